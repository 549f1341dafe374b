/*
 * Animates a price split into prefix, number and suffix. Over frames 0-60 the prefix slides up
 * inside a clipped column, and over frames 0-80 the number counts up from 0 to its value. From
 * frame 80 to 119, the alpha of all three parts goes 255, 0, 255, 0, 255. splitPrice derives the
 * parts and their widths from the text; both the constructor and notifyChanged call it, and
 * notifyChanged also resizes the bounds and sets the slide start. onDraw draws nothing on frame 0,
 * rebuilds the text layer for each part, and restores the full text and alpha at the end.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.EasingAdapter3;
import app.titles.FloatInterpolator;
import keyframe.KeyframeTrack;

public class PriceTagView extends TextAnimView {
    public KeyframeTrack fadeAnimator = new KeyframeTrack();
    public KeyframeTrack slideAnimator = new KeyframeTrack();
    public KeyframeTrack digitAnimator = new KeyframeTrack();
    public static final int ZERO = 0;
    //格式为: 前缀 数字 后缀
    //前缀
    public String prefixText;
    //数字
    public String numberText;
    //后缀
    public String suffixText;
    public float textWidth;
    public float textHeight;
    public String fullText;
    public float prefixWidth;
    public float numberWidth;
    public float maxWidth;
    public float maxHeight;


    public PriceTagView(Context context) {
        super(context);
        textLayers = new TextLayer[]{
                new TextLayer(100)
        };
        textLayers[0].text = "$199";
        textLayers[0].setAlign(Paint.Align.LEFT);
        // Holds the count-up fraction, 0 to 1 over frames 0-80, not an alpha.
        fadeAnimator.addKeyframe(0, 80, 0, 1, new FloatInterpolator(this, 22));
        // notifyChanged sets the start value to textHeight, so the prefix starts one text height
        // below its resting place and reaches it at frame 60.
        slideAnimator.addKeyframe(0, 60, 0, 0, new DelegatingMapper(this, 25));
        // These four keyframes drive the text alpha 255, 0, 255, 0, 255 across frames 80-119.
        digitAnimator.addKeyframe(80, 90, 255, 0, new MultiCurveMapper(this, 21));
        digitAnimator.addKeyframe(90, 100, 0, 255, new ViewCurveMapper(this, 22));
        digitAnimator.addKeyframe(100, 110, 255, 0, new SwitchCallback(this, 24));
        digitAnimator.addKeyframe(110, 119, 0, 255, new EasingAdapter3(this, 18));
        splitPrice(textLayers[0].text);
    }

    @Override
    public int getTotalFrame() {
        return 120;
    }

    @Override
    public void notifyChanged() {
        textWidth = TextAnimView.measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n', 33.333332f, textLayers[0].fillPaint, true);
        maxWidth = textWidth + 30f;
        maxHeight = textHeight + 30f;
        // Runs after measuring, so the part widths come from the same paint as the full-text
        // bounds.
        splitPrice(textLayers[0].text);
        slideAnimator.getKeyframe(0).startValue = textHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentFrame == 0) return;
        //绘制文本
        if (!fullText.isEmpty()) {
            canvas.save();
            // The alpha is set once here and applies to the prefix, number and suffix alike.
            textLayers[0].setAlpha((int) digitAnimator.valueAt(currentFrame));
            float x, y;
            if (!prefixText.isEmpty()) {
                x = center.x - textWidth / 2f;
                y = slideAnimator.valueAt(currentFrame);
                textLayers[0].text = prefixText;
                canvas.save();
                // The prefix is clipped to its own column and to the fit rect's top and bottom, so
                // it is cut off where it extends past the rect while it rises.
                canvas.clipRect(x, getFitRect().top, x + prefixWidth, getFitRect().bottom);
                drawLines(canvas, textLayers[0], '\n', x, center.y + y, 33.333332f);
                canvas.restore();
            }
            if (!numberText.isEmpty()) {
                // Right-aligned at the end of the full number, so a shorter count during the roll
                // keeps its right edge where the final digits end.
                x = center.x - textWidth / 2f + prefixWidth + numberWidth;
                y = center.y;
                textLayers[0].setAlign(Paint.Align.RIGHT);
                textLayers[0].text = numberText;
                int alpha;
                if (!numberText.isEmpty()) {
                    // Parses the first digit run on every frame; a run too long for a long makes
                    // parseLong throw NumberFormatException.
                    long tmp = Long.parseLong(numberText);
                    if (currentFrame <= fadeAnimator.getKeyframe(0).endFrame) {
                        // Rounds the frame down to an even number: frame 7 gives 3, then 6. The
                        // counted value therefore changes only every second frame.
                        int frame = (int)(currentFrame * 0.5f);
                        alpha = (int)(frame / 0.5f);
                        textLayers[0].text = String.valueOf((long) (tmp * fadeAnimator.valueAt(alpha)));
                    } else {
                        textLayers[0].text = String.valueOf(tmp);
                    }
                }
                drawLines(canvas, textLayers[0], '\n', x, y, 33.333332f);
                textLayers[0].setAlign(Paint.Align.LEFT);
            }
            if (!suffixText.isEmpty()) {
                // The suffix starts where the number ends; it uses left alignment again, which was
                // restored after the number.
                x = center.x - textWidth / 2f + prefixWidth + numberWidth;
                y = center.y;
                textLayers[0].text = suffixText;
                drawLines(canvas, textLayers[0], '\n', x, y, 33.333332f);
            }
            textLayers[0].text = fullText;
            textLayers[0].setAlpha(255);
            canvas.restore();
        }
    }

    @Override
    public RectF getFitRect() {
        return new RectF(center.x - maxWidth/2f, center.y - maxHeight/2f,
                center.x + maxWidth/2f, center.y + maxHeight/2f);
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth * 2;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight * 2;
    }

    /**
     * Splits on the first run of digits: "$199" gives "$", "199" and ""; "12.5%" gives "", "12"
     * and ".5%". Only the first run becomes the number.
     */
    public final void splitPrice(String price) {
        fullText = price;
        prefixText = "";
        numberText = "";
        suffixText = "";
        if (price.isEmpty()) return;
        int numberStart = -1;
        int numberEnd = -1;
        for (int i = 0; i < price.length(); i++) {
            if (Character.isDigit(price.charAt(i))) {
                if (numberStart == -1) {
                    numberStart = i;
                }
                // A digit run that reaches the last character ends at price.length().
                if (i == price.length() - 1) {
                    numberEnd = i + 1;
                    break;
                }
            } else {
                if (numberStart != -1) {
                    numberEnd = i;
                    break;
                }
            }
        }
        // A prefix exists only when the digits do not start at index 0.
        if (numberStart > 0) {
            prefixText = price.substring(0, numberStart);
        }
        if (numberStart != -1) {
            numberText = price.substring(numberStart, numberEnd);
        }
        // With no digits the whole text becomes the suffix; both measured widths are then 0, so
        // onDraw starts it at the left edge.
        if (numberStart == -1) {
            suffixText = price;
        } else if (numberEnd <= price.length()) {
            suffixText = price.substring(numberEnd);
        }
        prefixWidth = textLayers[0].fillPaint.measureText(prefixText);
        numberWidth = textLayers[0].fillPaint.measureText(numberText);
        textLayers[0].fillPaint.measureText(suffixText);
    }
}
