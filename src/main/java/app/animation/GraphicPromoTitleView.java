/*
 * Draws an animated promo title: light bars and a top bar swing and slide into a frame, a band
 * grows upward at its bottom, then a name rises into the upper part and a caption drops into the
 * band. The constructor builds eased keyframe tracks from the static frame and value arrays and
 * sets up three shape paints and two text layers. notifyChanged measures the texts and fixes
 * frameRect and lowerRect around center, which onDraw needs before its shapes have size. onDraw
 * draws all shapes under one translate and rotate, stores the band's rect in clipRect, then draws
 * the texts without that transform, the caption clipped to clipRect, so the shape block must come
 * first.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class GraphicPromoTitleView extends TextAnimView {
    /**
     * Each track takes one frames/values pair by index; the pairs feed tracks under different
     * names, for example textRotateFrames feeds textSlideAnimator and exitFrames feeds
     * textRotateAnimator.
     */
    public final static int[] introFrames = new int[]{0, 400};
    public final static float[] introScales = new float[]{1f, 1f};
    public final static int[] scaleFrames = new int[]{0, 80};
    public final static float[] scaleValues = new float[]{1f, 0f};
    public final static int[] rotateFrames = new int[]{0, 80};
    public final static float[] rotateValues = new float[]{271f, 0f};
    public final static int[] widthFrames = new int[]{14, 70};
    public final static float[] widthValues = new float[]{0.2f, 1f};
    public final static int[] heightFrames = new int[]{70, 130};
    public final static float[] heightValues = new float[]{0f, 1f};
    public final static int[] barFrames = new int[]{74, 122};
    public final static float[] barValues = new float[]{0f, 1f};
    public final static int[] fadeFrames = new int[]{80, 128};
    public final static float[] fadeValues = new float[]{0f, 1f};
    public final static int[] slideFrames = new int[]{68, 142};
    public final static float[] slideValues = new float[]{0f, 1f};
    public final static int[] textFrames = new int[]{20, 94};
    public final static float[] textValues = new float[]{0f, 1f};
    public final static int[] textRotateFrames = new int[]{62, 122};
    public final static float[] textRotateValues = new float[]{1.5f, 0f};
    public final static int[] exitFrames = new int[]{62, 122};
    public final static float[] exitValues = new float[]{-20f, 0};
    public final static int[] finalFrames = new int[]{88, 136};
    public final static float[] finalValues = new float[]{-1f, 0};

    public RectF animateRect = new RectF();
    /**
     * The larger of the name's width and the caption's width plus 160.
     */
    public float maxWidth = 0;
    public float firstTextHeight = 0;
    public float firstTextWidth = 0;
    public float secondTextHeight = 0;
    public float secondTextWidth = 0;
    /**
     * Rewritten in each onDraw to the current band and read later in the same call as the
     * caption's clip; it holds coordinates before the shape translate and rotate.
     */
    public RectF clipRect = new RectF();
    /**
     * Content box padded by 80 on every side; the shape sizes in onDraw are fractions of its width
     * and height.
     */
    public RectF frameRect = new RectF();
    /**
     * Bottom strip of the content box where the band and caption appear.
     */
    public RectF lowerRect = new RectF();

    public KeyframeTrack introAnimator = new KeyframeTrack();
    public KeyframeTrack slideAnimator = new KeyframeTrack();
    public KeyframeTrack rotateAnimator = new KeyframeTrack();
    public KeyframeTrack barWidthAnimator = new KeyframeTrack();
    public KeyframeTrack barHeightAnimator = new KeyframeTrack();
    public KeyframeTrack lineHeightAnimator = new KeyframeTrack();
    public KeyframeTrack lineOffsetAnimator = new KeyframeTrack();
    public KeyframeTrack heightAnimator = new KeyframeTrack();
    public KeyframeTrack widthAnimator = new KeyframeTrack();
    public KeyframeTrack textSlideAnimator = new KeyframeTrack();
    public KeyframeTrack textRotateAnimator = new KeyframeTrack();
    public KeyframeTrack textRevealAnimator = new KeyframeTrack();

    public GraphicPromoTitleView(Context context) {
        super(context);
        {
            // One easing curve shared by every track except introAnimator, which is added without
            // an easing argument.
            BezierEasing movement = new BezierEasing(0.38f, 0f, 0f, 0.89f, false);
            introAnimator.addKeyframe(introFrames[0], introFrames[1], introScales[0], introScales[1]);
            slideAnimator.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], movement);
            rotateAnimator.addKeyframe(rotateFrames[0], rotateFrames[1], rotateValues[0], rotateValues[1], movement);
            barWidthAnimator.addKeyframe(widthFrames[0], widthFrames[1], widthValues[0], widthValues[1], movement);
            barHeightAnimator.addKeyframe(heightFrames[0], heightFrames[1], heightValues[0], heightValues[1], movement);
            lineHeightAnimator.addKeyframe(barFrames[0], barFrames[1], barValues[0], barValues[1], movement);
            lineOffsetAnimator.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], movement);
            heightAnimator.addKeyframe(slideFrames[0], slideFrames[1], slideValues[0], slideValues[1], movement);
            widthAnimator.addKeyframe(textFrames[0], textFrames[1], textValues[0], textValues[1], movement);
            textSlideAnimator.addKeyframe(textRotateFrames[0], textRotateFrames[1], textRotateValues[0], textRotateValues[1], movement);
            textRotateAnimator.addKeyframe(exitFrames[0], exitFrames[1], exitValues[0], exitValues[1], movement);
            textRevealAnimator.addKeyframe(finalFrames[0], finalFrames[1], finalValues[0], finalValues[1], movement);
        }

        {
            // Paint 0 draws the bars and the inner strip, paint 1 the top bar, paint 2 the band
            // that covers the strip.
            shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
            shapePaints[0].setStrokeWidth(40);
            shapePaints[0].setColor(Color.parseColor("#EEEEEE"));
            shapePaints[1].setStrokeWidth(40);
            shapePaints[1].setColor(Color.parseColor("#feb900"));
            shapePaints[2].setStrokeWidth(40);
            shapePaints[2].setColor(Color.parseColor("#2e2e2e"));

            textLayers = new TextLayer[]{new TextLayer(240), new TextLayer(130)};
            textLayers[0].setAlign(Paint.Align.CENTER);
            textLayers[0].text = "MARA VENTON";
            textLayers[0].fillPaint.setColor(Color.WHITE);

            textLayers[1].setAlign(Paint.Align.CENTER);
            textLayers[1].text = "GRAPHIC PROMOTOR";
            textLayers[1].fillPaint.setColor(Color.WHITE);
        }
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 45, paint, true);

        paint.set(textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 45, paint, true);

        // Example: name 1000 wide, caption 700 wide, heights 200 and 100 give maxWidth max(1000,
        // 860) = 1000 and contentHeight 500, so frameRect is 1160 by 660.
        maxWidth = Math.max(firstTextWidth, secondTextWidth + 160);
        float contentHeight = firstTextHeight + secondTextHeight + 200;
        frameRect.set(
                center.x - maxWidth / 2 - 80,
                center.y - contentHeight / 2 - 80,
                center.x + maxWidth / 2 + 80,
                center.y + contentHeight / 2 + 80
        );
        // With the example above, lowerRect is 1000 wide and 220 tall (caption height plus 120),
        // its bottom at center.y + 250.
        lowerRect.set(
                center.x - maxWidth / 2,
                center.y + contentHeight / 2 - (secondTextHeight + 120),
                center.x + maxWidth / 2,
                center.y + contentHeight / 2
        );
        animateRect.set(frameRect);
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateRect.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateRect.width();
    }

    @Override
    public RectF getFitRect() {
        // A new rect each call: animateRect's size plus 20 on every side, centred on center.
        return new RectF(center.x - animateRect.width() / 2 - 20, center.y - animateRect.height() / 2 - 20,
                center.x + animateRect.width() / 2 + 20, center.y + animateRect.height() / 2 + 20);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int animProgress = currentFrame;
        // scale eases from 1 to 0 over frames 0 to 80, so the shapes start one frame width to the
        // right and slide in while rotate unwinds from 271 degrees about a point 20 px below the
        // frame's top centre.
        float scale = slideAnimator.valueAt(animProgress);
        float rotate = rotateAnimator.valueAt(animProgress);
        canvas.save();
        canvas.translate(frameRect.width() * scale, 0);
        {
            canvas.save();
            canvas.rotate(rotate, frameRect.centerX(), frameRect.top + 20);
            // Each horizontal bar spans m to min(width, 2m) from its edge, so it grows, then
            // shrinks and vanishes. Width 1000: at 0.3 it covers 300–600, at 0.7 it covers
            // 700–1000, and at 1 it is empty.
            float middleMaskSlide = widthAnimator.valueAt(animProgress) * frameRect.width();

            shapePaints[0].setStyle(Paint.Style.FILL);
            canvas.drawRect(frameRect.left + middleMaskSlide, frameRect.top - 120, Math.min(frameRect.right, frameRect.left + middleMaskSlide * 2), frameRect.top - 80, shapePaints[0]);
            canvas.drawRect(frameRect.right - middleMaskSlide, frameRect.top + 80, Math.max(frameRect.left, frameRect.right - middleMaskSlide * 2), frameRect.top + 120, shapePaints[0]);

            // Same pattern vertically: the two 40 px bars at 0.3 of the width either side of
            // centre run from top + s to min(top + 2s, bottom).
            float sideMaskSlide = heightAnimator.valueAt(animProgress) * frameRect.height();

            shapePaints[0].setStyle(Paint.Style.FILL);
            canvas.drawRect(frameRect.centerX() - frameRect.width() * 0.3f, frameRect.top + sideMaskSlide, frameRect.centerX() - frameRect.width() * 0.3f + 40, Math.min(frameRect.top + sideMaskSlide * 2, frameRect.bottom), shapePaints[0]);
            canvas.drawRect(frameRect.centerX() + frameRect.width() * 0.3f, frameRect.top + sideMaskSlide, frameRect.centerX() + frameRect.width() * 0.3f - 40, Math.min(frameRect.top + sideMaskSlide * 2, frameRect.bottom), shapePaints[0]);

            float barSlide = barWidthAnimator.valueAt(animProgress) * frameRect.width();
            float barHeight = barHeightAnimator.valueAt(animProgress) * frameRect.height();
            // The floor of 40 keeps the top bar visible before its height track starts growing at
            // frame 70, while its width runs from 0.2 to 1 of the frame.
            barHeight = Math.max(barHeight, 40);
            canvas.drawRect(frameRect.centerX() - barSlide / 2, frameRect.top, frameRect.centerX() + barSlide / 2, frameRect.top + barHeight, shapePaints[1]);

            // The band's centre sits half its height above lowerRect.bottom, so it grows upward
            // from the bottom edge.
            float totalHeight = lowerRect.height() * lineOffsetAnimator.valueAt(animProgress);
            float centerY = lowerRect.bottom - totalHeight / 2;

            float lineHeight = lowerRect.height() * lineHeightAnimator.valueAt(animProgress);
            // The strip's track starts at frame 74, before the band's at 80, so the strip shows
            // around the band until the band, drawn after it at full height, covers it.
            canvas.drawRect(lowerRect.left, centerY - lineHeight / 2, lowerRect.right, centerY + lineHeight / 2, shapePaints[0]);
            canvas.drawRect(lowerRect.left, centerY - totalHeight / 2, lowerRect.right, centerY + totalHeight / 2, shapePaints[2]);

            // Recorded here because the caption block needs the band's current extent after this
            // transform is restored.
            clipRect.set(lowerRect.left, centerY - totalHeight / 2, lowerRect.right, centerY + totalHeight / 2);

            canvas.restore();
        }

        canvas.restore();
        animProgress = currentFrame;

        {
            canvas.save();
            // The clip ends at lowerRect's vertical centre, hiding the name until it rises above
            // that line.
            canvas.clipRect(frameRect.left, frameRect.top, frameRect.right, lowerRect.centerY());
            float slider = textSlideAnimator.valueAt(animProgress) * frameRect.height();
            float rotation = textRotateAnimator.valueAt(animProgress);
            // frameRect.height() / 2 equals contentHeight / 2 + 80, so at slider 0 the name is
            // centred in its own height at the top of the content box. With heights 200 and 100
            // that is center.y - 150; the slide starts 1.5 frame heights lower.
            float centerY = center.y - frameRect.height() / 2 + 80 + firstTextHeight / 2 + slider;
            canvas.rotate(rotation, center.x, centerY);
            drawLines(canvas, textLayers[0], '\n', center.x, centerY, 45);
            canvas.restore();
        }

        {
            canvas.save();
            canvas.clipRect(clipRect);
            // The reveal runs from -1 to 0, so the caption starts one lowerRect height above its
            // centre and drops into the band, visible only inside clipRect.
            float slider = textRevealAnimator.valueAt(animProgress) * lowerRect.height();
            drawLines(canvas, textLayers[1], '\n', center.x, lowerRect.centerY() + slider, 45);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // Frame 142 is the latest end frame among the tracks onDraw reads, where the vertical bars
        // finish.
        return 142;
    }

    @Override
    public int getTotalFrame() {
        // Twice the still frame.
        return 284;
    }
}
