/*
 * Lays out up to three lines of text to the right of a large closing quote glyph and a narrow
 * vertical bar, then animates the group over frames 0–178. notifyChanged measures the text and
 * fills the bounds fields, and onDraw reads them on every frame, so the layout must be computed
 * before drawing (onDraw indexes lines). The constructor turns the static frame/value tables into
 * keyframe tracks. Each frame, onDraw asks those tracks for progress values to scale the group,
 * slide the quote glyph, grow the bar and reveal each line word by word through drawRevealedLine.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;
import app.callback2.PanelCallbacks;
import app.edit.listeners.SbtEditCallback;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;

public class QuoteView extends TextAnimView {
    /**
     * Padded bounding box of the whole block, returned by getFitRect and used for the animation's
     * maximum width and for the opening vertical offset in onDraw.
     */
    public RectF fitRect = new RectF();
    public KeyframeTrack fitAnimator, scaleAnimator, line1Animator, line2Animator, line3Animator, barHeightAnimator, barWidthAnimator, quoteOffsetXAnimator, quoteOffsetYAnimator;

    // State
    public RectF line1Bounds = new RectF();
    public RectF line2Bounds = new RectF();
    public RectF line3Bounds = new RectF();
    /**
     * A width stays 0 when its line is absent, so it never wins the max in maxLineWidth.
     */
    public float line1Width = 0, line2Width = 0, line3Width = 0;
    public RectF barBounds = new RectF();
    public RectF quoteBounds = new RectF();
    public float quoteHeight = 0;
    public float quoteWidth = 0;
    /**
     * Null until notifyChanged runs; onDraw indexes it without a check.
     */
    public String[] lines;

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // Layout constants; lineSpacing is also passed to measureSplit and measureLines so
        // measured heights agree with the line advance below.
        float margin = 140;
        float lineSpacing = 35;
        float quoteDistance = 12;
        float barWidth = 70;
        float barDistance = 12;

        // Split lines and get boundary
        lines = TextAnimView.splitText(textLayers[0].text, '\n');
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        line1Width = paint.measureText(lines[0]);
        if(lines.length < 2){
            line2Width = 0;
        }else {
            line2Width = paint.measureText(lines[1]);
        }

        if(lines.length < 3){
            line3Width = 0;
        }else {
            line3Width = paint.measureText(lines[2]);
        }

        // Height is measured on a single "A", so every line gets the same box height whatever its
        // content.
        float lineHeight = measureSplit("A", '\n', lineSpacing, paint, true);
        // The paint is switched to the 400-size bold quote paint: quoteHeight comes from the cap
        // height of "A" and quoteWidth from the quote glyph itself.
        paint.set(shapePaints[0]);
        Rect rect = new Rect();
        paint.getTextBounds("A", 0, 1, rect);
        quoteHeight = Math.abs(rect.height());
        quoteWidth = paint.measureText("”", 0, 1);

        float maxLineWidth = Math.max(line1Width, Math.max(line2Width, line3Width));
        // Example: with quoteWidth 150 and maxLineWidth 600, totalWidth = 140 + 150 + 12 + 600 =
        // 902.
        float totalWidth = margin + quoteWidth + quoteDistance + maxLineWidth;
        float totalHeight = measureLines(lines, lineSpacing, textLayers[0].fillPaint, true);

        // Lines end at the right edge of the block; the quote mark sits at its left edge
        float startX = center.x + totalWidth / 2.0f - maxLineWidth;
        float startY = center.y - (totalHeight / 2.0f);


        line1Bounds.set(startX, startY, startX + line1Width, startY + lineHeight);
        if(lines.length >= 2) {
            // Each following line moves down by one lineHeight plus lineSpacing; bounds of absent
            // lines keep their earlier values.
            startY += lineHeight + lineSpacing;
            line2Bounds.set(startX, startY, startX + line2Width, startY + lineHeight);

        }

        if(lines.length >= 3) {
            startY += lineHeight + lineSpacing;
            line3Bounds.set(startX, startY, startX + line3Width, startY + lineHeight);
        }


        quoteBounds.set(center.x - totalWidth / 2.0f, line1Bounds.top, center.x - totalWidth / 2.0f + quoteWidth, line1Bounds.top + quoteHeight);
        // The bar spans from line1Bounds.left - 82 to line1Bounds.left - 70, so it is 12 wide,
        // sits 70 left of the text, and is as tall as the whole text block.
        barBounds.set(line1Bounds.left - barWidth - barDistance, line1Bounds.top, line1Bounds.left - barWidth, line1Bounds.top + totalHeight);

        fitRect.set(center.x - totalWidth / 2.0f, center.y - totalHeight / 2.0f, center.x + totalWidth / 2.0f, center.y + totalHeight / 2.0f);

        // Pads by 10% of the width on each side and 10 vertically; for a width of 902 that is 90.2
        // per side.
        float padOffset = (fitRect.right - fitRect.left) * 0.1f;
        fitRect.set(fitRect.left - padOffset, fitRect.top - 10, fitRect.right + padOffset, fitRect.bottom + 10);
    }

    public QuoteView(Context context) {
        super(context);

        fitAnimator = new KeyframeTrack();
        scaleAnimator = new KeyframeTrack();
        line1Animator = new KeyframeTrack();
        line2Animator = new KeyframeTrack();
        line3Animator = new KeyframeTrack();
        barHeightAnimator = new KeyframeTrack();
        barWidthAnimator = new KeyframeTrack();
        quoteOffsetXAnimator = new KeyframeTrack();
        quoteOffsetYAnimator = new KeyframeTrack();

        // Single-segment tracks animate once. Two-segment tracks use table entries 0–1 for the
        // first segment and entries 2–3 for the second, so lines rise in and later fall out.
        fitAnimator.addKeyframe(fitFrames[0], fitFrames[1], fitValues[0], fitValues[1], new CurveAdapter(this, 0));
        scaleAnimator.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], new FloatInterpolator(this, 1));

        line1Animator.addKeyframe(line1Frames[0], line1Frames[1], line1Values[0], line1Values[1], new DelegatingMapper(this, 6));
        line1Animator.addKeyframe(line1Frames[2], line1Frames[3], line1Values[2], line1Values[3], new MultiCurveMapper(this, 2));

        line2Animator.addKeyframe(line2Frames[0], line2Frames[1], line2Values[0], line2Values[1], new ViewCurveMapper(this, 2));
        line2Animator.addKeyframe(line2Frames[2], line2Frames[3], line2Values[2], line2Values[3], new SwitchCallback(this, 3));

        line3Animator.addKeyframe(line3Frames[0], line3Frames[1], line3Values[0], line3Values[1], new PanelCallbacks(this, 29));
        line3Animator.addKeyframe(line3Frames[2], line3Frames[3], line3Values[2], line3Values[3], new SbtEditCallback(this, 24));

        barHeightAnimator.addKeyframe(barHeightFrames[0], barHeightFrames[1], barHeightValues[0], barHeightValues[1], new SwitchEase(this, 0));
        // The width track reads entries 2–3 of the bar-height tables. The bar therefore grows in
        // height over frames 14–62 and collapses in width over frames 118–145.
        barWidthAnimator.addKeyframe(barHeightFrames[2], barHeightFrames[3], barHeightValues[2], barHeightValues[3], new EasingAdapter2(this, 1));

        quoteOffsetXAnimator.addKeyframe(quoteFrames[0], quoteFrames[1], quoteValues[0], quoteValues[1], new DelegatingInterpolator(this, 2));
        quoteOffsetYAnimator.addKeyframe(quoteFrames[2], quoteFrames[3], quoteValues[2], quoteValues[3], new EasingDelegate(this, 3));

        // Paint 0 draws the quote glyph centred on its x so onDraw can position it by the box
        // centre; paint 1 fills the bar.
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setTextSize(400.0f);
        shapePaints[0].setTextAlign(Paint.Align.CENTER);
        shapePaints[0].setColor(Color.parseColor("#2D8DDF"));
        shapePaints[0].setFakeBoldText(true);

        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#2D8DDF"));

        textLayers = new TextLayer[]{new TextLayer(80)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "LEAVE IT\nBETTER THAN YOU\nFOUND IT";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);

    }

    @Override
    public float getAnimateMaxWidth() {
        // Only the width comes from fitRect; the height is left to the superclass.
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last quote keyframe, when the glyph has slid fully back out.
        return 178;
    }

    @Override
    public int getStillFrame() {
        // Frame 103 is where the scale track reaches 1 and every line has reached full reveal.
        return 103;
    }

    /**
     * Splits the text on spaces and draws each word with a trailing space, so the x advance
     * includes the gap. visibleCount = floor(words × progress). Later words are skipped, and the
     * word at visibleCount is pushed down by the part of its slot not yet reached. Example: 3
     * words at progress 0.5 gives visibleCount 1, percentage 0.5 − 0.333 = 0.167, offset (1 − 0.5)
     * × animHeight × 1.1. At progress 1 no index equals 3, so all words rest on the baseline.
     */
    public void drawRevealedLine(Canvas canvas, TextLayer titleLayer, RectF lineRect, float revealProgress, String text) {
        if(null == titleLayer)
            return;
        String[] items = text.split(" ");
        int visibleCount = (int) (items.length * revealProgress);
        String suffix;
        int index;

        float textEndY = lineRect.bottom;
        float textEndX = lineRect.left;
        // The extra 35 matches the clip margin in onDraw, so a word starting below the line lies
        // outside the clip.
        float animHeight = lineRect.height() + 35;
        Paint paint = titleLayer.fillPaint;
        TextPaint textPaint = titleLayer.strokePaint;

        float animOffset;
        float percentage;
        for(index = 0; index < items.length; index++){
            suffix = items[index];
            if(index > visibleCount)
                continue;
            animOffset = 0;
            if(index == visibleCount){
                percentage = revealProgress - (((float)visibleCount)/items.length);
                animOffset = (1 - percentage * items.length) * animHeight * 1.1f;
            }

            drawTextWithStroke(canvas, suffix + " ", textEndX, textEndY + animOffset, paint, textPaint);

            textEndX += paint.measureText(suffix + " ");

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float revealProgress = fitAnimator.valueAt(currentFrame);
        // The fit track goes 1→0 over frames 31–67, moving the scale pivot from one fitRect height
        // below centre up to the centre.
        float offsetY = revealProgress * fitRect.height();
        float scaleFactor = scaleAnimator.valueAt(currentFrame);
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor, center.x, center.y + offsetY);
        revealProgress = barHeightAnimator.valueAt(currentFrame);
        float barHeight = revealProgress * barBounds.height();
        float barWidth = barWidthAnimator.valueAt(currentFrame) * barBounds.width();
        // Quote values go −1→0 over frames 24–50 and back to −1 over frames 118–178. At −1 the
        // glyph sits two widths left and half a height up, mostly outside the clip.
        float quoteOffsetX = quoteOffsetXAnimator.valueAt(currentFrame) * quoteWidth * 2;
        float quoteOffsetY = quoteOffsetYAnimator.valueAt(currentFrame) * quoteHeight / 2;

        // Quote mark
        canvas.save();
        // The clip starts half a box width left of the box and ends at its right and bottom edges,
        // so the glyph appears to slide in from behind an edge.
        canvas.clipRect(quoteBounds.centerX() - quoteBounds.width(), quoteBounds.centerY() - quoteBounds.height() / 2.0f, quoteBounds.right, quoteBounds.bottom);
        canvas.drawText("”", quoteBounds.centerX() + quoteOffsetX, quoteBounds.bottom + quoteOffsetY, shapePaints[0]);
        canvas.restore();

        // Vertical Bar
        if(barHeight > 1 && barWidth > 1){
            canvas.drawRect(barBounds.centerX() - barWidth / 2.0f, barBounds.centerY() - barHeight / 2.0f, barBounds.centerX() + barWidth / 2.0f, barBounds.centerY() + barHeight / 2.0f, shapePaints[1]);
        }

        float line1Progress = line1Animator.valueAt(currentFrame);
        float line2Progress = line2Animator.valueAt(currentFrame);
        float line3Progress = line3Animator.valueAt(currentFrame);

        // Line 1
        if(line1Progress > 0){
            canvas.save();
            // The 35 margin above and below lets a rising word show only once it enters this band.
            canvas.clipRect(line1Bounds.left, line1Bounds.top - 35, line1Bounds.right, line1Bounds.bottom + 35);
            drawRevealedLine(canvas, textLayers[0], line1Bounds, line1Progress, lines[0]);
            canvas.restore();
        }

        // Line 2
        if(line2Progress > 0 && lines.length >= 2){
            canvas.save();
            canvas.clipRect(line2Bounds.left, line2Bounds.top - 35, line2Bounds.right, line2Bounds.bottom + 35);
            drawRevealedLine(canvas, textLayers[0], line2Bounds, line2Progress, lines[1]);
            canvas.restore();
        }

        // Line 3
        if(line3Progress > 0 && lines.length >= 3){
            canvas.save();
            canvas.clipRect(line3Bounds.left, line3Bounds.top - 35, line3Bounds.right, line3Bounds.bottom + 35);
            drawRevealedLine(canvas, textLayers[0], line3Bounds, line3Progress, lines[2]);
            canvas.restore();
        }

        // Pairs with the save before scaling.
        canvas.restore();
    }

    /**
     * Frame lists pair with value lists by index: values[i] applies at frames[i], and each
     * consecutive pair forms one keyframe segment.
     */
    public static final int[] fitFrames = {31, 67};
    public static final float[] fitValues = {1, 0};
    public static final int[] scaleFrames = {31, 103};
    public static final float[] scaleValues = {0.88f, 1};
    public static final int[] barHeightFrames = {14, 62, 118, 145};
    public static final float[] barHeightValues = {0, 1, 1, 0};
    public static final int[] line1Frames = {0, 74, 107, 155};
    public static final float[] line1Values = {0, 1, 1, 0};
    public static final int[] line2Frames = {14, 72, 104, 152};
    public static final float[] line2Values = {0, 1, 1, 0};
    public static final int[] line3Frames = {24, 82, 114, 162};
    public static final float[] line3Values = {0, 1, 1, 0};
    public static final int[] quoteFrames = {24, 50, 118, 178};
    public static final float[] quoteValues = {-1, 0, 0, -1};
}
