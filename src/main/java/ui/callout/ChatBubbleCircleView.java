/*
 * Draws an animated notification callout: a blue title panel holding a right-pointing triangle
 * inside an outlined circle, stacked above a white message card with time, name and body text. The
 * constructor turns the static frame/value tables into KeyframeTrack segments and sets up three
 * shape paints and four text layers. notifyChanged measures the texts and lays out every bounds
 * field around center. onDraw samples each track at currentFrame and turns the values into alphas
 * and translations before drawing. notifyChanged has to run before onDraw, because every rectangle
 * starts empty.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class ChatBubbleCircleView extends TextAnimView {
    /**
     * The constructor reads these as index pairs. Indices 0–9 form nine back-to-back segments,
     * where each end frame is the next start frame, and indices 10–11 form one separate segment.
     * Each frame is matched with the bodyValues entry at the same index.
     */
    public static final int[] bodyFrames = {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18,
            75, 111
    };
    /**
     * Over frames 0–18 the value alternates between 0 and a rising peak (0.2, 0.3, 0.6, 0.7) and
     * reaches 1 at frame 18. It then falls 1→0 over frames 75–111. circleAnimator is built from
     * these values and sets the title panel's opacity, so the panel flickers in.
     */
    public static final float[] bodyValues = {
            0f, 0.2f, 0f, 0.3f, 0f, 0.6f, 0f, 0.7f, 0f, 1f,
            1f, 0f
    };

    /**
     * These frames feed triangleAnimator. Paired with circleValues, the triangle's horizontal
     * offset factor runs -1→0 over frames 22–56.
     */
    public static final int[] circleFrames = {
            22, 56,
    };
    public static final float[] circleValues = {
            -1f, 0f,
    };
    /**
     * These frames feed innerAnimator, which sets the title panel's vertical offset and reaches -1
     * at frame 111. The last entry, 111, is also the total returned by getTotalFrame.
     */
    public static final int[] timeFrames = {
            75, 111,
    };
    public static final float[] timeValues = {
            0f, -1f,
    };
    /**
     * These frames drive cardAnimator with factor 1→0 over frames 28–74. onDraw multiplies the
     * factor by the card height, so the card rises from one full height below into place. Frame 74
     * is also returned by getStillFrame.
     */
    public static final int[] cardScaleFrames = {
            28, 74
    };
    public static final float[] cardScaleValues = {
            1f, 0f
    };
    /**
     * These frames feed timeAnimator, which sets the opacity of the card and its three text
     * layers. The card fades in 0→1 over 28–74 and out 1→0 over 75–111.
     */
    public static final int[] innerFrames = {
            28, 74,
            75, 111,
    };
    public static final float[] innerValues = {
            0f, 1f,
            1f, 0f
    };
    /**
     * Opacity of the outlined circle and triangle. They fade in over 22–56 together with their
     * slide and fade out over 75–111.
     */
    public static final int[] triangleFrames = {
            22, 56,
            75, 111
    };
    public static final float[] triangleValues = {
            0f, 1f,
            1f, 0f
    };

    /**
     * The whole layout padded by 5% on each side; it is set by notifyChanged and returned as both
     * the fit rect and the max width.
     */
    public RectF fitBounds = new RectF();

    /**
     * Measured text sizes and the rectangles where each text is placed. notifyChanged fills in the
     * widths and heights, then reads them back to build the bounds.
     */
    public RectF titleBounds = new RectF();
    public float titleHeight = 0;
    public float titleWidth = 0;
    public RectF timeBounds = new RectF();
    public float timeHeight = 0;
    public float timeWidth = 0;
    public RectF nameBounds = new RectF();
    public float nameHeight = 0;
    public float nameWidth = 0;
    public RectF bodyBounds = new RectF();
    public float bodyHeight = 0;
    public float bodyWidth = 0;

    public RectF cardBounds = new RectF();
    public RectF innerBounds = new RectF();
    /**
     * Resting centre of the outlined circle and of the triangle inside it, before the per-frame
     * horizontal slide is added.
     */
    public PointF circleCenter = new PointF();
    /**
     * Reused every frame: onDraw resets and rebuilds it instead of allocating a new path each
     * draw.
     */
    public Path trianglePath = new Path();

    public KeyframeTrack cardAnimator = new KeyframeTrack();
    public KeyframeTrack timeAnimator = new KeyframeTrack();
    public KeyframeTrack innerAnimator = new KeyframeTrack();
    public KeyframeTrack circleAnimator = new KeyframeTrack();
    public KeyframeTrack triangleAnimator = new KeyframeTrack();
    public KeyframeTrack triangleAlphaAnimator = new KeyframeTrack();

    public ChatBubbleCircleView(Context context) {
        super(context);
        // easeOut is used by every segment that ends at or before frame 74. easeIn is used by
        // every exit segment that starts at frame 75.
        BezierEasing easeOut = new BezierEasing(0.51f, 0f, 0.12f, 0.99f, false);
        BezierEasing easeIn = new BezierEasing(0.91f, 0f, 0.53f, 1f, false);
        cardAnimator.addKeyframe(cardScaleFrames[0], cardScaleFrames[1],
                cardScaleValues[0], cardScaleValues[1], easeOut);
        timeAnimator.addKeyframe(innerFrames[0], innerFrames[1],
                innerValues[0], innerValues[1], easeOut);
        timeAnimator.addKeyframe(innerFrames[2], innerFrames[3],
                innerValues[2], innerValues[3], easeIn);
        innerAnimator.addKeyframe(timeFrames[0], timeFrames[1],
                timeValues[0], timeValues[1], easeIn);
        // Nine consecutive segments over frames 0–18, added without an easing argument, make up
        // the flicker.
        circleAnimator.addKeyframe(bodyFrames[0], bodyFrames[1],
                bodyValues[0], bodyValues[1]);
        circleAnimator.addKeyframe(bodyFrames[1], bodyFrames[2],
                bodyValues[1], bodyValues[2]);
        circleAnimator.addKeyframe(bodyFrames[2], bodyFrames[3],
                bodyValues[2], bodyValues[3]);
        circleAnimator.addKeyframe(bodyFrames[3], bodyFrames[4],
                bodyValues[3], bodyValues[4]);
        circleAnimator.addKeyframe(bodyFrames[4], bodyFrames[5],
                bodyValues[4], bodyValues[5]);
        circleAnimator.addKeyframe(bodyFrames[5], bodyFrames[6],
                bodyValues[5], bodyValues[6]);
        circleAnimator.addKeyframe(bodyFrames[6], bodyFrames[7],
                bodyValues[6], bodyValues[7]);
        circleAnimator.addKeyframe(bodyFrames[7], bodyFrames[8],
                bodyValues[7], bodyValues[8]);
        circleAnimator.addKeyframe(bodyFrames[8], bodyFrames[9],
                bodyValues[8], bodyValues[9]);
        // Exit segment: the title panel fades 1→0 over 75–111 while innerAnimator lifts it.
        circleAnimator.addKeyframe(bodyFrames[10], bodyFrames[11],
                bodyValues[10], bodyValues[11],easeIn);
        triangleAnimator.addKeyframe(circleFrames[0], circleFrames[1],
                circleValues[0], circleValues[1], easeOut);
        triangleAlphaAnimator.addKeyframe(triangleFrames[0], triangleFrames[1],
                triangleValues[0], triangleValues[1], easeOut);
        triangleAlphaAnimator.addKeyframe(triangleFrames[2], triangleFrames[3],
                triangleValues[2], triangleValues[3], easeIn);

        // Paint 0 fills the white card, paint 1 the blue panel, and paint 2 both the circle
        // outline and the triangle. onDraw switches paint 2's style between STROKE and FILL.
        this.shapePaints = new Paint[]{
                new Paint(), new Paint(), new Paint()
        };
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#296fff"));
        shapePaints[2].setColor(Color.parseColor("#FFFFFF"));
        // The stroke width takes effect only while onDraw draws the circle in STROKE style.
        shapePaints[2].setStrokeWidth(5);

        // Layer 0 is the panel title, 1 the time, 2 the sender name and 3 the multi-line body.
        // notifyChanged and onDraw both index the layers in this order.
        this.textLayers = new TextLayer[]{
                new TextLayer(150),
                new TextLayer(60),
                new TextLayer(100),
                new TextLayer(90)
        };
        for (int i = 0; i < textLayers.length; i++) {
            textLayers[i].setAlign(Paint.Align.LEFT);
        }
        textLayers[0].fillPaint.setColor(Color.parseColor("#F4F2F2"));
        textLayers[0].text = "1 New message";
        textLayers[1].fillPaint.setColor(Color.parseColor("#4A4A4A"));
        textLayers[1].text = "11.15Pm, Sunday";
        textLayers[2].fillPaint.setColor(Color.parseColor("#4A4A4A"));
        textLayers[2].text = "Jordan Blake";
        textLayers[3].fillPaint.setColor(Color.parseColor("#434343"));
        // Explicit newlines separate the body lines. splitText and drawLines both break on '\n',
        // so each segment is drawn as one line.
        textLayers[3].text = "Hi, How things are going now. Hope you are doing well. \n" +
                "I have noting to write, So I am writting random stuff. You \n" +
                "can resize the shapes depending on your texts sizes. Its \n" +
                "totally easy to customize. ";
    }

    @Override
    public float getAnimateMaxWidth() {
        // Width of the 5%-padded layout; it is only meaningful after notifyChanged has run.
        return fitBounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public int getTotalFrame() {
        return timeFrames[timeFrames.length - 1];
    }

    @Override
    public int getStillFrame() {
        // Frame 74: the card has finished rising and is fully opaque, just before the exits begin
        // at 75.
        return cardScaleFrames[cardScaleFrames.length - 1];
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // Scratch paint that copies each layer's fill paint, so measuring uses that layer's
        // settings without changing the layer's own paint.
        Paint textPaint = new Paint();
        // Line height passed to measureSplit. onDraw gives drawLines the same 45f spacing, which
        // keeps measured and drawn heights in step.
        float textSize = 45f;

        textPaint.set(textLayers[0].fillPaint);
        titleWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textPaint);
        titleHeight = measureSplit(textLayers[0].text, '\n', textSize, textPaint, true);
        textPaint.set(textLayers[1].fillPaint);
        timeWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textPaint);
        timeHeight = measureSplit(textLayers[1].text, '\n', textSize, textPaint, true);
        textPaint.set(textLayers[2].fillPaint);
        nameWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), textPaint);
        nameHeight = measureSplit(textLayers[2].text, '\n', textSize, textPaint, true);
        textPaint.set(textLayers[3].fillPaint);
        bodyWidth = maxLineWidth(splitText(textLayers[3].text, '\n'), textPaint);
        bodyHeight = measureSplit(textLayers[3].text, '\n', textSize, textPaint, true);

        // Card height is the taller of the time and name rows, plus the body, an 80 gap and 280 of
        // padding. Card width is the wider of two options: the body with 140 margins on both
        // sides, or time and name side by side with three 140 margins.
        float cardHeight = Math.max(timeHeight, nameHeight) + bodyHeight + 80 + 280;
        float cardWidth = Math.max(bodyWidth + 140f * 2,
                timeWidth + nameWidth + 140f * 3);

        // Panel width is title + 280 + 360 + 80. Worked example with titleWidth 500 and left edge
        // 0: innerWidth is 1220 and the title spans 140–640. The circle centre sits at 1220 − 220
        // = 1000, so with radius 80 the circle spans 920–1080.
        float innerHeight = titleHeight + 280f;
        float innerWidth = titleWidth + 280f + 360f + 80f;

        // Both blocks share one left edge and are stacked with a 60 gap. The layout is as wide as
        // the wider block, as tall as both heights plus 60, and centred on center.
        float totalWidth = Math.max(innerWidth, cardWidth);
        float totalHeight = innerHeight + cardHeight + 60;

        float totalLeft = center.x - totalWidth / 2;
        float totalTop = center.y - totalHeight / 2;
        float totalRight = center.x + totalWidth / 2;
        float totalBottom = center.y + totalHeight / 2;

        // The card sits at the bottom of the layout and the panel at the top, both left-aligned to
        // totalLeft. The narrower block leaves empty space on its right.
        cardBounds.set(totalLeft, center.y + totalHeight / 2 - cardHeight,
                totalLeft + cardWidth,
                center.y + totalHeight / 2);
        innerBounds.set(center.x - totalWidth / 2,
                center.y - totalHeight / 2,
                center.x - totalWidth / 2 + innerWidth,
                center.y - totalHeight / 2 + innerHeight);
        circleCenter.set(innerBounds.right - 140 - 80, innerBounds.centerY());
        titleBounds.set(innerBounds.left + 140,
                innerBounds.top + 140,
                innerBounds.left + 140 + titleWidth,
                innerBounds.top + 140 + titleHeight);
        // Time is right-aligned 140 in from the card's right edge and sits 80 down. Name sits 140
        // in from the left and 140 down.
        timeBounds.set(cardBounds.right - timeWidth - 140,
                cardBounds.top + 80,
                cardBounds.right - 140,
                cardBounds.top + 80 + timeHeight);
        nameBounds.set(cardBounds.left + 140,
                cardBounds.top + 140,
                cardBounds.left + 140 + nameWidth,
                cardBounds.top + 140 + nameHeight);
        // The body starts below whichever of time or name ends lower once its gap is added. With
        // timeHeight = nameHeight = 50, both give card top + 270.
        bodyBounds.set(cardBounds.left + 140,
                Math.max(timeBounds.bottom + 140,
                        nameBounds.bottom + 80),
                cardBounds.left + 140 + bodyWidth,
                Math.max(timeBounds.bottom + 140,
                        nameBounds.bottom + 80) + bodyHeight);

        float scaleFactor = 0.05f;
        // Each side is padded by 5% of the layout's size, so a layout 1000 wide gives a fit rect
        // 1100 wide.
        fitBounds.set(center.x - totalWidth / 2 - (totalRight - totalLeft) * scaleFactor,
                center.y - totalHeight / 2 - (totalBottom - totalTop) * scaleFactor,
                center.x + totalWidth / 2 + (totalRight - totalLeft) * scaleFactor,
                center.y + totalHeight / 2 + (totalBottom - totalTop) * scaleFactor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every track is sampled at the same frame so all elements stay in sync.
        final int frame = currentFrame;
        // Card offset: one full card height below its place at frame 28, zero from frame 74.
        float cardTransY = cardAnimator.valueAt(frame) * cardBounds.height();
        float timeAlphaValue = timeAnimator.valueAt(frame);
        // Panel offset: zero before frame 75, then moving up to twice the panel height above its
        // place (factor -1) at frame 111.
        float innerTransY = innerBounds.height() * innerAnimator.valueAt(frame) * 2;
        float circleAlphaValue = circleAnimator.valueAt(frame);
        // The circle and triangle start 280 left of circleCenter at frame 22 and reach it at frame
        // 56.
        float triangleTransX = triangleAnimator.valueAt(frame) * 280;
        float triangleAlphaValue = triangleAlphaAnimator.valueAt(frame);

        // The title follows the panel's opacity; time, name and body follow the card's opacity.
        textLayers[0].setAlpha((int) (circleAlphaValue * 255));
        textLayers[1].setAlpha((int) (timeAlphaValue * 255));
        textLayers[2].setAlpha((int) (timeAlphaValue * 255));
        textLayers[3].setAlpha((int) (timeAlphaValue * 255));

        // Each 0–1 factor is scaled to the 0–255 alpha range.
        shapePaints[0].setAlpha((int) (timeAlphaValue * 255));
        shapePaints[1].setAlpha((int) (circleAlphaValue * 255));
        shapePaints[2].setAlpha((int) (triangleAlphaValue * 255));


        // The panel group is skipped while fully transparent. Its translate sits inside
        // save/restore, so it moves only the panel, the title, the circle and the triangle.
        if (circleAlphaValue > 0) {
            canvas.save();
            canvas.translate(0, innerTransY);
            canvas.drawRect(innerBounds, shapePaints[1]);
            drawLines(canvas, textLayers[0], '\n',
                    titleBounds.left, titleBounds.centerY(), 45f);
            //draw triangle
            if (triangleAlphaValue > 0) {
                // The circle is drawn as an outline, then the paint goes back to FILL for the
                // solid triangle.
                shapePaints[2].setStyle(Paint.Style.STROKE);
                canvas.drawCircle(circleCenter.x + triangleTransX, circleCenter.y,
                        80, shapePaints[2]);
                shapePaints[2].setStyle(Paint.Style.FILL);
                float triangleCenterX = circleCenter.x + triangleTransX;
                float triangleCenterY = circleCenter.y;
                trianglePath.reset();
                // The triangle's centroid lies on the circle centre: (30.222221 − 15.111111 −
                // 15.111111) / 3 = 0. A base half-height of 80·2/3/2 ≈ 26.67 gives a
                // right-pointing triangle about 53.33 tall.
                trianglePath.moveTo(triangleCenterX + 30.222221f,
                        triangleCenterY);
                trianglePath.lineTo(triangleCenterX - 15.111111f,
                        triangleCenterY - 80f * 2 / 3f / 2f);
                trianglePath.lineTo(triangleCenterX - 15.111111f,
                        triangleCenterY + 80f * 2 / 3f / 2f);
                trianglePath.lineTo(triangleCenterX + 30.222221f,
                        triangleCenterY);
                canvas.drawPath(trianglePath, shapePaints[2]);
            }
            canvas.restore();
        }
        // The card group is drawn after the panel, so where the two overlap the card paints over
        // it.
        if (timeAlphaValue > 0) {
            canvas.save();
            canvas.translate(0, cardTransY);
            canvas.drawRect(cardBounds, shapePaints[0]);
            drawLines(canvas, textLayers[1], '\n',
                    timeBounds.left, timeBounds.centerY(), 45f);
            drawLines(canvas, textLayers[2], '\n',
                    nameBounds.left, nameBounds.centerY(), 45f);
            drawLines(canvas, textLayers[3], '\n',
                    bodyBounds.left, bodyBounds.centerY(), 45f);
            canvas.restore();
        }

        // Restores full opacity on every paint after the frame, so this frame's alphas do not
        // carry into later uses of the paints.
        setPaintAlpha(255);
    }

    /**
     * Sets the same alpha on every shape paint and on both the fill and stroke paints of every
     * text layer.
     */
    public void setPaintAlpha(int alpha) {
        for (Paint paint : shapePaints) {
            paint.setAlpha(alpha);
        }
        for (TextLayer text : textLayers) {
            text.fillPaint.setAlpha(alpha);
            text.strokePaint.setAlpha(alpha);
        }
    }
}
