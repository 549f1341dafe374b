/*
 * Animates a "BUY NOW" button over 120 frames. A rounded pill widens from its centre and then
 * pulses. The label is revealed one character at a time, with the next character fading in. An
 * icon slides up and grows below the pill's right side. notifyChanged must run after the text
 * changes and before drawing, because it builds the line offsets, sizes the pill and sets the
 * reveal and slide keyframes that onDraw reads. onDraw works from currentFrame and those cached
 * fields, swapping textLayers[0].text line by line and restoring it at the end.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

public class BuyNowView extends TextAnimView {
    public KeyframeTrack scaleAnimator = new KeyframeTrack();
    public KeyframeTrack pulseAnimator = new KeyframeTrack();
    public KeyframeTrack textRevealAnimator = new KeyframeTrack();
    public KeyframeTrack iconScaleAnimator = new KeyframeTrack();
    public KeyframeTrack iconSlideAnimator = new KeyframeTrack();
    /**
     * Frames 0-60 widen the pill, 70-80 shrink it to 0.9 and 80-90 return it to 1.
     */
    public static final int[] SCALE_FRAMES = new int[]{0, 60, 70, 80, 90};
    public static final int[] ICON_FRAMES = new int[]{40, 45, 70};
    /**
     * Text is drawn only within frames 30-119; frame 119 is also the still frame and the last of
     * 120 frames.
     */
    public static final int[] FADE_FRAMES = new int[]{30, 119};
    public float boxWidth;
    public float boxHeight;
    public float textWidth;
    /**
     * Height of the whole text block including line gaps, as returned by measureSplit; onDraw's
     * local lineHeight shadows it with the height of a single line.
     */
    public float lineHeight;
    public String[] lines;
    /**
     * Entry i is the index in text where line i starts, with each '\n' counted as one character;
     * one extra last entry holds text.length() so every line has an end bound.
     */
    public int[] lineOffsets;
    public String text;
    public float maxWidth;
    public float maxHeight;
    public Bitmap iconBitmap;


    public BuyNowView(Context context) {
        super(context);
        shapePaints = new Paint[]{
          new Paint(),
        };
        shapePaints[0].setColor(Color.parseColor("#6101EA"));
        textLayers = new TextLayer[]{
          new TextLayer(50)
        };
        textLayers[0].text = "BUY NOW";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].fillPaint.setColor(Color.parseColor("#ffffff"));
        // Scales only the pill's width; its height stays boxHeight throughout.
        scaleAnimator.addKeyframe(SCALE_FRAMES[0], SCALE_FRAMES[1], 0, 1, new EasingAdapter2(this, 21));
        pulseAnimator.addKeyframe(SCALE_FRAMES[2], SCALE_FRAMES[3], 1, 0.9f, new SwitchInterpolator(this, 18));
        pulseAnimator.addKeyframe(SCALE_FRAMES[3], SCALE_FRAMES[4], 0.9f, 1, new CurveAdapter(this, 21));
        // notifyChanged sets the end value to the text length, so over frames 30-119 the value
        // runs from 0 up to the number of characters.
        textRevealAnimator.addKeyframe(FADE_FRAMES[0], FADE_FRAMES[1], 0, 0);
        iconScaleAnimator.addKeyframe(ICON_FRAMES[0], ICON_FRAMES[1], 0, 1, new DelegatingInterpolator(this, 23));
        // notifyChanged sets the start value to maxHeight, so the icon moves up from maxHeight to
        // 1 over frames 40-70.
        iconSlideAnimator.addKeyframe(ICON_FRAMES[0], ICON_FRAMES[2], 0, 1, new EasingDelegate(this, 24));
        if (iconBitmap == null || (iconBitmap.isRecycled())) {
            iconBitmap = BitmapUtil.decodeAsset("/animExtraPicture/shop_107.png");
        }
    }

    @Override
    public int getStillFrame() {
        return FADE_FRAMES[1];
    }

    @Override
    public int getTotalFrame() {
        return FADE_FRAMES[1] + 1;
    }

    @Override
    public void notifyChanged() {
        text = textLayers[0].text;
        lines = TextAnimView.splitText(textLayers[0].text, '\n');
        lineOffsets = new int[lines.length + 1];
        // For "BUY\nNOW" the lines are "BUY" and "NOW" with offsets 0 and 4, and the last entry
        // becomes 7, so the newline costs one reveal step.
        for (int i = 0, offset = 0; i < lines.length; i++) {
            lineOffsets[i] = offset;
            offset = offset + lines[i].length() + 1;
        }
        lineOffsets[lineOffsets.length - 1] = text.length();
        textWidth = TextAnimView.maxLineWidth(lines, textLayers[0].fillPaint);
        // The 16.666666f gap is the same one onDraw adds after each drawn line, so the measured
        // block height matches the drawn layout.
        lineHeight = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);
        // The pill pads the text by 110 on each side and 50 above and below; the icon position
        // subtracts that same 110.
        boxWidth = textWidth + 220f;
        boxHeight = lineHeight + 100f;
        maxWidth = boxWidth;
        maxHeight = boxHeight;
        // Because the end value counts newlines too, at frame 119 the reveal value reaches the
        // sentinel offset and every line passes the full-line test.
        textRevealAnimator.getKeyframe(0).endValue = textLayers[0].text.length();
        iconSlideAnimator.getKeyframe(0).startValue = maxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //绘制box
        float scale = pulseAnimator.valueAt(currentFrame);
        float width = boxWidth * scaleAnimator.valueAt(currentFrame);
        canvas.scale(scale, scale, center.x, center.y);
        canvas.drawRoundRect(center.x - width / 2, center.y - boxHeight / 2,
                center.x + width / 2, center.y + boxHeight / 2,
                boxHeight / 2, boxHeight / 2, shapePaints[0]);
        canvas.restore();
        //绘制文字
        canvas.save();
        if (FADE_FRAMES[0] <= currentFrame && currentFrame <= FADE_FRAMES[1]) {
            float lineHeight = TextAnimView.measureLineHeight(textLayers[0].fillPaint);
            // Uses the block-height field, not the local single-line height, to find the top of
            // the text block.
            float y = center.y - this.lineHeight / 2f;
            float charNum = textRevealAnimator.valueAt(currentFrame);
            // Lines the reveal has not reached yet fail both tests, so they are skipped and y does
            // not advance.
            for (int i = 0; i < lines.length; i++) {
                // The line is fully revealed, so it is drawn whole and centred on its own width.
                if (charNum >= lineOffsets[i + 1]) {
                    textLayers[0].text = lines[i];
                    float startX = center.x - textLayers[0].fillPaint.measureText(lines[i]) / 2f;
                    drawSplitText(canvas, textLayers[0], '\n', startX, y + lineHeight / 2f, null);
                    y += lineHeight + 16.666666f;
                } else if (lineOffsets[i] <= charNum && charNum < lineOffsets[i + 1]) {
                    //绘制部分
                    int charCount = (int) charNum - lineOffsets[i];
                    // For "BUY NOW" at a reveal value of 2.4, charCount is 2: "BU" is drawn,
                    // startX moves past its width, and "Y" is drawn at alpha 102.
                    float startX = center.x - textLayers[0].fillPaint.measureText(lines[i]) / 2f;
                    if (charCount > 0) {
                        textLayers[0].text = lines[i].substring(0, charCount);
                        drawSplitText(canvas, textLayers[0], '\n',
                                startX, y + lineHeight / 2f,
                                null);
                        startX += textLayers[0].fillPaint.measureText(textLayers[0].text);
                    }
                    //绘制未绘制部份
                    if (charCount < lines[i].length()) {
                        textLayers[0].text = lines[i].substring(charCount, charCount + 1);
                        // Alpha is the fractional part of the reveal value times 255, so each
                        // character fades in during its own reveal step.
                        int alpha = (int) ((255 * (charNum - (int) charNum)));
                        textLayers[0].fillPaint.setAlpha(alpha);
                        drawSplitText(canvas, textLayers[0], '\n',
                                startX, y + lineHeight / 2f,
                                null);
                        //恢复透明度
                        textLayers[0].fillPaint.setAlpha(255);
                    }
                    y += lineHeight + 16.666666f;
                }
            }
            // Restores the full text, because the loop overwrote the layer's text with single
            // lines or fragments.
            textLayers[0].text = text;
        }
        canvas.restore();
        //绘制icon
        canvas.save();
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            iconBitmap = BitmapUtil.decodeAsset("/animExtraPicture/shop_107.png");
        }
        // Since maxWidth is textWidth + 220, this puts x at center.x + textWidth / 2 - 20, just
        // left of the text's right end.
        float x = center.x + maxWidth / 2 - 110 - 20;
        // The icon starts 50 below the pill's bottom edge, plus the slide offset, minus 20; when
        // the slide ends at 1, its top sits 31 below the pill.
        float y = center.y + maxHeight / 2 + 50;
        y += iconSlideAnimator.valueAt(currentFrame) - 20;
        // The icon scales from 0 up to half size at most, about its own centre, so it grows in
        // place.
        scale = iconScaleAnimator.valueAt(currentFrame) * 0.5f;
        canvas.scale(scale, scale, x + iconBitmap.getWidth() / 2f, y + iconBitmap.getHeight() / 2f);
        canvas.drawBitmap(iconBitmap, x, y, null);
        canvas.restore();
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }
}
