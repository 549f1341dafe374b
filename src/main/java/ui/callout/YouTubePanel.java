/*
 * Draws an animated callout: an icon that scales and rotates in at the left, a rounded bar swept
 * open and shut by three stacked fills, and two text runs uncovered by a clip that trails the top
 * fill. The constructor sets up five keyframe tracks, paints, text layers and the icon bitmap.
 * notifyChanged turns the measured text into cached rects around center. onDraw samples every
 * track at currentFrame and draws from those rects, so the layout must be computed before the
 * first draw and again after text, paints or center change.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;
import app.assets.BitmapUtil;

public class YouTubePanel extends TextAnimView {

    /**
     * Icon tracks: frames 0–60 go from the first value to the second, and frames 250–310 go from
     * the third to the fourth.
     */
    public static final int[] fadeFrames = {0, 60, 250, 310};
    public static final float[] fadeAlphas = {0, 1, 1, 0};
    public static final int[] slideFrames = {0, 60, 250, 310};
    public static final float[] slideOffsets = {-77, 0, 0, -77};

    /**
     * Staggered bar timing. In, the text track starts at 43, the icon track at 50 and the pulse
     * track at 55; out, they start at 171, 164 and 152, so the top bar retracts first and the
     * paint 2 bar last.
     */
    public static final int[] pulseFrames = {55, 151, 152, 248};
    public static final int[] iconFrames = {50, 146, 164, 260};
    public static final int[] textFrames = {43, 139, 171, 267};

    /**
     * 0→1→0 values reused by the three bar tracks as width fractions of bubbleRect.
     */
    public static final float[] bubbleAlphas = {0, 1, 1, 0};

    public RectF fitRect = new RectF();
    public RectF textRect1 = new RectF();
    public float textHeight1 = 0, textWidth1 = 0;
    public RectF textRect2 = new RectF();
    public float textHeight2 = 0, textWidth2 = 0;

    public RectF bubbleRect = new RectF();

    public RectF iconRect = new RectF();
    /**
     * Icon image owned here; loadBitmap fills it and bitmapSrcRect together.
     */
    public Bitmap bitmap;
    public Rect bitmapSrcRect = new Rect();

    public KeyframeTrack fadeAnimator = new KeyframeTrack();
    public KeyframeTrack slideAnimator = new KeyframeTrack();
    public KeyframeTrack pulseAnimator = new KeyframeTrack();
    public KeyframeTrack iconAnimator = new KeyframeTrack();
    public KeyframeTrack textAnimator = new KeyframeTrack();

    public YouTubePanel(Context context) {
        super(context);
        // Every track receives two easeInOutCubic segments taken from its arrays at indices 0–1
        // and 2–3.
        fadeAnimator.addKeyframe(fadeFrames[0], fadeFrames[1], fadeAlphas[0], fadeAlphas[1], this::easeInOutCubic);
        fadeAnimator.addKeyframe(fadeFrames[2], fadeFrames[3], fadeAlphas[2], fadeAlphas[3], this::easeInOutCubic);
        slideAnimator.addKeyframe(slideFrames[0], slideFrames[1], slideOffsets[0], slideOffsets[1], this::easeInOutCubic);
        slideAnimator.addKeyframe(slideFrames[2], slideFrames[3], slideOffsets[2], slideOffsets[3], this::easeInOutCubic);

        pulseAnimator.addKeyframe(pulseFrames[0], pulseFrames[1], bubbleAlphas[0], bubbleAlphas[1], this::easeInOutCubic);
        pulseAnimator.addKeyframe(pulseFrames[2], pulseFrames[3], bubbleAlphas[2], bubbleAlphas[3], this::easeInOutCubic);

        iconAnimator.addKeyframe(iconFrames[0], iconFrames[1], bubbleAlphas[0], bubbleAlphas[1], this::easeInOutCubic);
        iconAnimator.addKeyframe(iconFrames[2], iconFrames[3], bubbleAlphas[2], bubbleAlphas[3], this::easeInOutCubic);

        textAnimator.addKeyframe(textFrames[0], textFrames[1], bubbleAlphas[0], bubbleAlphas[1], this::easeInOutCubic);
        textAnimator.addKeyframe(textFrames[2], textFrames[3], bubbleAlphas[2], bubbleAlphas[3], this::easeInOutCubic);

        // Index 0 is the white top bar and the paint for the bitmap; indices 1 and 2 fill the
        // lower bars.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (int i = 0, count = shapePaints.length; i < count; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#F62530"));
        shapePaints[2].setColor(Color.parseColor("#B31D25"));

        textLayers = new TextLayer[]{new TextLayer(100f),new TextLayer(100f)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "youtube.com/";
        textLayers[1].fillPaint.setColor(Color.parseColor("#EA0E1A"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "MyChannel";
        // Fake bold is set on both paints of layer 1. notifyChanged measures from a copy of
        // fillPaint, so the widths include the bolding.
        textLayers[1].fillPaint.setFakeBoldText(true);
        textLayers[1].strokePaint.setFakeBoldText(true);

        // Loads the icon up front so the first draw does not decode it.
        loadBitmap();
    }

    @Override
    public void notifyChanged() {
        float w = getWidth(), h = getHeight();

        // Each layer is measured through a copy of its fill paint, leaving the layer untouched.
        // The width is the widest line between '\n' breaks, and the height is what measureSplit
        // returns for a gap argument of 20.
        Paint p = new Paint();
        p.set(textLayers[0].fillPaint);
        String[] splited = TextAnimView.splitText(textLayers[0].text, '\n');
        textWidth1 = TextAnimView.maxLineWidth(splited, p);
        textHeight1 = measureSplit(textLayers[0].text, '\n', 20f, p, true);

        p.set(textLayers[1].fillPaint);
        splited = TextAnimView.splitText(textLayers[1].text, '\n');
        textWidth2 = TextAnimView.maxLineWidth(splited, p);
        textHeight2 = measureSplit(textLayers[1].text, '\n', 20f, p, true);

        // Example: widths 400 and 300, taller text 120. bubbleHeight is 120 + 160 = 280,
        // bubbleWidth is 400 + 300 + 400 = 1100, and bubbleWidth2 is 1100 + 140 = 1240. startX is
        // center.x − 690, so the bar spans center.x − 550 to + 690 and the square icon spans
        // center.x − 690 to − 410.
        float bubbleHeight = Math.max(textHeight1, textHeight2) + 20 * 8;
        float bubbleWidth = textWidth1 + textWidth2 + 20 * 20;


        float startY = center.y - bubbleHeight / 2.0f;


        float bubbleWidth2 = bubbleWidth + bubbleHeight / 2.0f;
        // the icon circle overlaps the bubble by half its size; the whole group is centered
        float startX = center.x - (bubbleWidth2 + bubbleHeight / 2.0f) / 2.0f;
        float bubbleLeft = startX + bubbleHeight / 2.0f;
        bubbleRect.set(bubbleLeft, startY, bubbleWidth2 + bubbleLeft, center.y + bubbleHeight / 2.0f);

        iconRect.set(startX, startY, bubbleHeight + startX, center.y + bubbleHeight / 2.0f);
        // Text 2 is set 200 in from the bar's right end and text 1 abuts it on the left; both are
        // vertically centered. In the example, text 2 spans center.x + 190 to + 490 and text 1
        // spans center.x − 210 to + 190.
        textRect2.set(bubbleRect.right - 10 * 20 - textWidth2, center.y - textHeight2 / 2.0f, bubbleRect.right - 10 * 20, center.y + textHeight2 / 2.0f);
        textRect1.set(textRect2.left - textWidth1, center.y - textHeight1 / 2.0f, textRect2.left, center.y + textHeight1 / 2.0f);

        // Grows the group bounds by 5% of width and height per side. In the example that is 1380 ×
        // 0.05 = 69 horizontally and 280 × 0.05 = 14 vertically.
        fitRect.set(iconRect.left - (bubbleRect.right - iconRect.left) * 0.05f,
                bubbleRect.top - (bubbleRect.bottom - bubbleRect.top) * 0.05f,
                bubbleRect.right + (bubbleRect.right - iconRect.left) * 0.05f,
                bubbleRect.bottom + (bubbleRect.bottom - bubbleRect.top) * 0.05f);
    }

    /**
     * Decodes the asset only when there is no bitmap or it has been recycled, so repeated calls
     * cost nothing while it is valid. The source rect is set only after a successful decode; on
     * failure bitmap stays null and the next call tries again.
     */
    public final void loadBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.decodeAsset("/animExtraPicture/social_1.png");
            if (bitmap != null) bitmapSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }


    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Zero until the first notifyChanged sets fitRect.
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        // Hands out the field itself rather than a copy.
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The five tracks are read at one shared currentFrame per draw.
        float fadeAlpha = fadeAnimator.valueAt(currentFrame);
        float slideOffset = slideAnimator.valueAt(currentFrame);
        float pulseRatio = pulseAnimator.valueAt(currentFrame);
        float iconAlpha = iconAnimator.valueAt(currentFrame);
        float textAlpha = textAnimator.valueAt(currentFrame);


        // The bars start at the same left edge with corner radius 45, and each one's width is
        // bubbleRect's width times its track value. Each bar is skipped at value 0, or when the
        // bar painted over it reads 1 and hides it completely. Painting in the order 2, 1, 0
        // leaves paint 0 on top.
        if (iconAlpha < 1 && textAlpha > 0)
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.left + bubbleRect.width() * textAlpha, bubbleRect.bottom, 45, 45, shapePaints[2]);

        if (pulseRatio < 1 && iconAlpha > 0)
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.left + bubbleRect.width() * iconAlpha, bubbleRect.bottom, 45, 45, shapePaints[1]);
        if (pulseRatio > 0)
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.left + bubbleRect.width() * pulseRatio, bubbleRect.bottom, 45, 45, shapePaints[0]);


        // Scale by the fade value and rotate by the slide value (in degrees), both about the
        // icon's center. Restore undoes this before the text is drawn.
        canvas.save();
        canvas.scale(fadeAlpha, fadeAlpha, iconRect.centerX(), iconRect.centerY());
        canvas.rotate(slideOffset, iconRect.centerX(), iconRect.centerY());
        // Reloads here so a bitmap recycled after construction is decoded again before use.
        loadBitmap();
        if (bitmap != null) canvas.drawBitmap(bitmap, bitmapSrcRect, iconRect, shapePaints[0]);
        canvas.restore();


        // Example: bar left at center.x − 550, width 1240, ratio 0.4 gives skewX = center.x − 154.
        // That exceeds text 1's left edge at center.x − 210, so its first 56 show while text 2
        // stays hidden.
        float ratio = pulseAnimator.valueAt(currentFrame);
        // the text is revealed a little behind the edge of the white bar
        float skewX = bubbleRect.left + bubbleRect.width() * ratio - 100;

        // No text is drawn until the trailing edge passes text 1's left edge; the clip then hides
        // all text to the right of it.
        if (skewX > textRect1.left) {
            canvas.save();
            canvas.clipRect(bubbleRect.left, bubbleRect.top, skewX, bubbleRect.bottom);
            drawLines(canvas, textLayers[0], '\n', textRect1.left, textRect1.centerY(),20);
            drawLines(canvas, textLayers[1], '\n', textRect2.left, textRect2.centerY(),20);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // The pulse rise ends here, so skewX sits 100 short of the bar's right end. That is beyond
        // text 2's end, which is 200 in, so both texts are fully visible.
        return 151;
    }

    @Override
    public int getTotalFrame() {
        // The last fade and slide frame, where the icon's scale has returned to 0.
        return 310;
    }
}
