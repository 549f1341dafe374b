/*
 * Draws a stroked rectangle that grows from its top-left corner to frame a centered four-line
 * quote. A red crosshair grows and travels diagonally across and past that rectangle, and the
 * quote slides diagonally into place inside the rectangle's interior. Every track shares one
 * BezierEasing. notifyChanged measures the text into textBounds and fitRect, which onDraw and the
 * size getters read, so it must run first.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;

public class TextRevealView extends TextAnimView {

    public RectF fitRect = new RectF();
    public RectF textBounds = new RectF();
    public RectF clipRect = new RectF();

    public float textWidth = 0;
    public float textHeight = 0;

    @Override
    public RectF getFitRect() {
        // Padding is divided by fitScale, so it narrows as fitScale grows, and a fitScale of 0
        // gives infinite padding. A new RectF is built on every call, and getAnimateMaxWidth and
        // getAnimateMaxHeight each call this twice.
        float padding = 20.0F / fitScale;
        return new RectF(fitRect.left - padding, fitRect.top - padding, fitRect.right + padding, fitRect.bottom + padding);
    }

    /**
     * Crosshair position as a fraction of textBounds; ending at 1.05 carries it 5% past the right
     * and bottom edges.
     */
    public static final int[] fadeInFrames = {20, 70};
    public static final float[] fadeInValues = {0.0F, 1.05F};
    public KeyframeTrack fadeInTrack = new KeyframeTrack();

    /**
     * Crosshair arm length, in units of 100. Its keyframes end at frame 20, where the movement
     * keyframes begin.
     */
    public static final int[] scaleFrames = {0, 20};
    public static final float[] scaleValues = {0.0F, 1.0F};
    public KeyframeTrack scaleTrack = new KeyframeTrack();

    /**
     * Indices 0–1 scale the rectangle's width and 2–3 its height, both from 0 to 1.
     */
    public static final int[] crossFrames = {21, 71};
    public static final float[] crossValues = {0.F, 1F, 0F, 1F};
    public KeyframeTrack crossTrack = new KeyframeTrack();
    public KeyframeTrack crossTrack2 = new KeyframeTrack();

    /**
     * Both text offsets run from 1 to 0 in multiples of textHeight, over the same frames as the
     * rectangle.
     */
    public static final int[] lineFrames = {21, 71};
    public static final float[] lineValues = {1F, 0F, 1F, 0F};
    public KeyframeTrack lineTrack = new KeyframeTrack();
    public KeyframeTrack lineTrack2 = new KeyframeTrack();

    public TextRevealView(Context context) {
        super(context);
        float controlX1 = 0.44f;
        float controlY1 = 0.00f;
        float controlX2 = 0.15f;
        float controlY2 = 0.88f;
        BezierEasing easing = new BezierEasing(controlX1, controlY1, controlX2, controlY2, false);
        fadeInTrack.addKeyframe(fadeInFrames[0], fadeInFrames[1], fadeInValues[0], fadeInValues[1], easing);
        scaleTrack.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], easing);
        crossTrack.addKeyframe(crossFrames[0], crossFrames[1], crossValues[0], crossValues[1], easing);
        crossTrack2.addKeyframe(crossFrames[0], crossFrames[1], crossValues[2], crossValues[3], easing);
        lineTrack.addKeyframe(lineFrames[0], lineFrames[1], lineValues[0], lineValues[1], easing);
        lineTrack2.addKeyframe(lineFrames[0], lineFrames[1], lineValues[2], lineValues[3], easing);

        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(Color.parseColor("#8b33f6"));
        shapePaints[1].setColor(Color.RED);
        textLayers = new TextLayer[]{new TextLayer(140)};
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "TO GET SOMETHING\nYOU NEVER HAD\nYOU HAVE TO DO SOMETHING\nYOU NEVER DID";
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        // Measuring on a copy leaves the layer's paint untouched; 140 matches the size onDraw
        // sets.
        Paint tempPaint = new Paint(textLayers[0].fillPaint);
        tempPaint.setTextSize(140);
        textWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), tempPaint);
        textHeight = measureSplit(textLayers[0].text, '\n', 30f, tempPaint, true);
        // 12.5 is half the 25-wide stroke drawn on textBounds, so the stroke's inner edge stays
        // 130 from the text at the sides and 200 above and below.
        float halfLineWidth = 2.5F * 5;
        textBounds.set(center.x - 65 * 2 - textWidth / 2 - halfLineWidth, center.y - 100 * 2 - textHeight / 2 - halfLineWidth, center.x + 65 * 2 + textWidth / 2 + halfLineWidth, center.y + 100 * 2 + textHeight / 2 + halfLineWidth);
        float adjustWidth = textBounds.width() * 1F;
        float adjustHeight = textBounds.height() * 1F;
        float addWidth = (fadeInValues[1] - 1F) * adjustWidth;
        float addHeight = 0;
        float offsetSize = 50F;
        // For text 1800 by 700, textBounds is 2085 by 1125; addWidth is 0.05 × 2085 = 104.25, so
        // fitRect is 2289.25 by 1275, with the extra width on the right and 100 of margin at the
        // bottom.
        fitRect.set(center.x - adjustWidth / 2 - offsetSize, center.y - adjustHeight / 2 - offsetSize, center.x + adjustWidth / 2 + addWidth + offsetSize, center.y + adjustHeight / 2 + addHeight + offsetSize * 2);
    }

    @Override
    public float getAnimateMaxWidth() {
        // With fitScale 1, padding adds 20 per side, so a 2289.25-wide fitRect reports 2329.25.
        return Math.abs(getFitRect().right - getFitRect().left);
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public int getStillFrame() {
        // Frame 70, where the crosshair stops. The total of 140 runs well past the last keyframe
        // at 71.
        return fadeInFrames[1];
    }

    @Override
    public int getTotalFrame() {
        return 140;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int frame = this.currentFrame;
        float fadeInValue = fadeInTrack.valueAt(frame);
        float scaleValue = scaleTrack.valueAt(frame);
        float crossValue = crossTrack.valueAt(frame);
        float crossValue2 = crossTrack2.valueAt(frame);

        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(25);
        float boxWidth = textBounds.right - textBounds.left;
        float boxHeight = textBounds.bottom - textBounds.top;
        // The rectangle stays anchored at the top-left of textBounds; at a crossValue of 0.5, its
        // right edge sits halfway across.
        canvas.drawRect(textBounds.left, textBounds.top, textBounds.left + boxWidth * crossValue, textBounds.top + boxHeight * crossValue2, shapePaints[0]);
        // The 12.5 inset is half the stroke width, which keeps the clip on the stroke's inner
        // edge.
        clipRect.set(textBounds.left + 12.5F, textBounds.top + 12.5F, textBounds.left + boxWidth * crossValue - 12.5F, textBounds.top + boxHeight * crossValue2 - 12.5F);

        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setStrokeWidth(25);
        float offsetX = fadeInValue * (textBounds.right - textBounds.left) + textBounds.left;
        float offsetY = fadeInValue * (textBounds.bottom - textBounds.top) + textBounds.top;
        float offsetSize = scaleValue * 100;
        canvas.drawLine(offsetX, offsetY - offsetSize / 2, offsetX, offsetY + offsetSize / 2, shapePaints[1]);
        canvas.drawLine(offsetX - offsetSize / 2, offsetY, offsetX + offsetSize / 2, offsetY, shapePaints[1]);

        int frame1 = this.currentFrame;
        canvas.save();
        canvas.clipRect(clipRect);
        // Text starts textHeight to the right of and below center, and slides diagonally to center
        // by frame 71.
        float lineOffsetX = lineTrack.valueAt(frame1) * textHeight;
        float lineOffsetY = lineTrack2.valueAt(frame1) * textHeight;
        textLayers[0].setTextSize(140);
        float originX = center.x + lineOffsetX;
        float originY = center.y + lineOffsetY;
        // The layer is center aligned, so originX is each line's midpoint; 30 matches the value
        // given to measureSplit.
        drawLines(canvas, textLayers[0], '\n', originX, originY, 30f);
        canvas.restore();
    }
}
