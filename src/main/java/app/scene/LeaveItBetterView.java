/*
 * Lays out a three-line left-aligned text block with a fixed-width picture slot and a thin
 * vertical bar to its left, and animates all three. Each line is typed word by word, the bar grows
 * and shrinks about its centre, and the picture moves inside a clip at the slot. notifyChanged
 * measures the lines and fills every bounds rect. onDraw samples the tracks at currentFrame and
 * scales the scene about a moving pivot, then draws the picture, the bar and the lines in that
 * order. It calls drawTypedLine once for each line that is showing.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;

import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;

import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.FloatInterpolator;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;

import ui.callout.InterpolatorAdapter;

public class LeaveItBetterView extends TextAnimView {

    public RectF fitBounds = new RectF();
    public RectF line1Bounds = new RectF();
    public RectF line2Bounds = new RectF();
    public RectF line3Bounds = new RectF();
    public float line1Width = 0f;
    public float line2Width = 0f;
    public float line3Width = 0f;

    /**
     * Bar 12 wide and as tall as the whole text block, set 70 to the left of the first line.
     */
    public RectF labelBounds = new RectF();
    /**
     * Slot for the picture: boxWidth wide and one "A" glyph tall at size 400, aligned with the
     * first line's top.
     */
    public RectF titleBounds = new RectF();
    /**
     * Height of "A" at size 400; onDraw scales it by finalAnim to move the picture vertically.
     */
    public float textHeight = 0f;
    /**
     * Fixed slot width of 200; onDraw doubles it to get the picture's horizontal travel.
     */
    public float boxWidth = 0f;
    /**
     * Reused each frame as the destination rect of the picture bitmap.
     */
    public RectF clipBounds = new RectF();

    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack zoomAnim = new KeyframeTrack();
    public KeyframeTrack alphaAnim = new KeyframeTrack();
    public KeyframeTrack labelWidthAnim = new KeyframeTrack();
    public KeyframeTrack line1Anim = new KeyframeTrack();
    public KeyframeTrack line2Anim = new KeyframeTrack();
    public KeyframeTrack line3Anim = new KeyframeTrack();
    public KeyframeTrack glowAnim = new KeyframeTrack();
    public KeyframeTrack finalAnim = new KeyframeTrack();

    public String[] textLines;

    /**
     * Tables are read in pairs, as start and end frame with start and end value. Their names do
     * not match the tracks that use them: fadeIn drives scaleAnim, fadeOut drives zoomAnim,
     * lineTwo, lineThree and glow drive lines one to three, and lineOne drives the bar's height
     * and width.
     */
    public static final int[] fadeInFrames = {31, 67, };
    public static final float[] fadeInAlpha = {1f, 0f, };
    public static final int[] fadeOutFrames = {31, 103, };
    public static final float[] fadeOutAlpha = {0.88f, 1f, };
    public static final int[] lineOneFrames = {14, 62, 118, 145, };
    public static final float[] lineOneAlpha = {0f, 1f, 1f, 0f, };
    public static final int[] lineTwoFrames = {0, 74, 107, 155, };
    public static final float[] lineTwoAlpha = {0f, 1f, 1f, 0f, };
    public static final int[] lineThreeFrames = {14, 72, 104, 152, };
    public static final float[] lineThreeAlpha = {0f, 1f, 1f, 0f, };
    public static final int[] glowFrames = {24, 82, 114, 162, };
    public static final float[] glowAlpha = {0f, 1f, 1f, 0f, };
    public static final int[] finalFrames = {24, 50, 118, 178, };
    public static final float[] finalOffsets = {-1f, 0f, 0f, -2f, };

    public LeaveItBetterView(Context context) {
        super(context);

        // scaleAnim goes from 1 to 0 over frames 31–67; onDraw multiplies it by the fit height, so
        // the scale pivot starts one fit-height below centre and rises to centre.
        scaleAnim.addKeyframe(
                fadeInFrames[0], fadeInFrames[1],
                fadeInAlpha[0], fadeInAlpha[1],
                new InterpolatorAdapter(this, 15));
        zoomAnim.addKeyframe(
                fadeOutFrames[0], fadeOutFrames[1],
                fadeOutAlpha[0], fadeOutAlpha[1],
                new SwitchInterpolator(this, 21));
        line1Anim.addKeyframe(
                lineTwoFrames[0], lineTwoFrames[1],
                lineTwoAlpha[0], lineTwoAlpha[1],
                new CurveAdapter(this, 24));
        line1Anim.addKeyframe(
                lineTwoFrames[2], lineTwoFrames[3],
                lineTwoAlpha[2], lineTwoAlpha[3],
                new DelegatingInterpolator(this, 26));
        line2Anim.addKeyframe(
                lineThreeFrames[0], lineThreeFrames[1],
                lineThreeAlpha[0], lineThreeAlpha[1],
                new EasingDelegate(this, 27));
        line2Anim.addKeyframe(
                lineThreeFrames[2], lineThreeFrames[3],
                lineThreeAlpha[2], lineThreeAlpha[3],
                new FloatInterpolator(this, 25));
        line3Anim.addKeyframe(
                glowFrames[0], glowFrames[1],
                glowAlpha[0], glowAlpha[1],
                new DelegatingMapper(this, 28));
        line3Anim.addKeyframe(
                glowFrames[2], glowFrames[3],
                glowAlpha[2], glowAlpha[3],
                new MultiCurveMapper(this, 24));
        alphaAnim.addKeyframe(
                lineOneFrames[0], lineOneFrames[1],
                lineOneAlpha[0], lineOneAlpha[1],
                new ViewCurveMapper(this, 25));
        // Only an exit segment (1→0 over frames 118–145) feeds the bar width, while the bar height
        // has only an entrance segment.
        labelWidthAnim.addKeyframe(
                lineOneFrames[2], lineOneFrames[3],
                lineOneAlpha[2], lineOneAlpha[3],
                new SwitchCallback(this, 27));
        // Horizontal picture offset, from −1 to 0 over frames 24–50, i.e. from 400 left of its
        // rest position to rest.
        glowAnim.addKeyframe(
                finalFrames[0], finalFrames[1],
                finalOffsets[0], finalOffsets[1],
                new SwitchEase(this, 21));
        // Vertical picture offset, from 0 to −2 over frames 118–178, moving the picture up by two
        // title-glyph heights.
        finalAnim.addKeyframe(
                finalFrames[2], finalFrames[3],
                finalOffsets[2], finalOffsets[3],
                new EasingAdapter2(this, 24));

        shapePaints = new Paint[]{new Paint(), new Paint()};
        // Index 0 fills the bar; index 1 at size 400 is only used in notifyChanged to measure the
        // title glyph height.
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#2D8DDF"));

        shapePaints[1].setTextSize(400);
        shapePaints[1].setTextAlign(Paint.Align.CENTER);
        shapePaints[1].setColor(Color.parseColor("#2D8DDF"));
        shapePaints[1].setFakeBoldText(true);

        textLayers = new TextLayer[]{new TextLayer(80f)};
        // Left alignment matches drawTypedLine, which places each word by its left x.
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "LEAVE IT\nBETTER THAN YOU\nFOUND IT";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);

        loadPictures();
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        textLines = splitText(textLayers[0].text, '\n');

        Paint p = new Paint();
        // line one
        p.set(textLayers[0].fillPaint);
        // A missing second or third line gets width 0, so it does not affect the widest-line
        // maximum below.
        line1Width = p.measureText(textLines[0]);
        // line two
        if (textLines.length < 2) {
            line2Width = 0f;
        }else {
            line2Width = p.measureText(textLines[1]);
        }
        // line three
        if (textLines.length < 3) {
            line3Width = 0f;
        }else {
            line3Width = p.measureText(textLines[2]);
        }

        // line height
        float lineHeight = measureSplit("A", '\n', 35f, p, true);

        p.set(shapePaints[1]);
        Rect rect = new Rect();
        p.getTextBounds("A", 0, 1, rect);
        // title glyph height & title box width
        textHeight = Math.abs(rect.height());
        boxWidth = 200f;

        // total width: title box, gap, label, gap and text
        float fontWidth = Math.max(line1Width, Math.max(line2Width, line3Width));
        // Total width is the 200 slot, a 70 gap, the 12 bar, another 70 gap and the widest line.
        // For a 700 widest line that is 1052; with center.x 540, the text starts at 366, the slot
        // spans 14–214 and the bar spans 284–296.
        float boxWidth = this.boxWidth + fontWidth + 140f + 12f;

        // From here on, textHeight and boxWidth refer to these locals (the text block height and
        // the total width); the fields are reached through this.
        float textHeight = measureLines(textLines, 35f, textLayers[0].fillPaint, true);
        // The text block is right-aligned to the total width's right edge, and the lines are
        // stacked 35 apart from the block's top.
        float left = center.x + boxWidth / 2f - fontWidth;
        float top = center.y - textHeight / 2f;
        float right = left + line1Width;
        float bottom = top + lineHeight;
        line1Bounds.set(left, top, right, bottom);
        if (textLines.length >= 2) {
            top = bottom + 35f;
            bottom = top + lineHeight;
            right = left + line2Width;
            line2Bounds.set(left, top, right, bottom);
        }
        if (textLines.length >= 3) {
            top = bottom + 35f;
            bottom = top + lineHeight;
            right = left + line3Width;
            line3Bounds.set(left, top, right, bottom);
        }
        // title bounds
        left = center.x - boxWidth / 2f;
        right = left + this.boxWidth;
        top = line1Bounds.top;
        bottom = top + this.textHeight;
        titleBounds.set(left, top, right, bottom);

        // label rect
        top = line1Bounds.top;
        // This uses the local text block height, so the bar spans all lines, while the title slot
        // above uses the field glyph height.
        bottom = top + textHeight;
        right = line1Bounds.left - 70f;
        left = right - 12f;
        labelBounds.set(left, top, right, bottom);

        // 动画范围
        float totalHeight = Math.max(textHeight, 400f);
        left = center.x - boxWidth / 2f;
        right = center.x + boxWidth / 2f;
        top = center.y - totalHeight / 2f;
        bottom = center.y + totalHeight / 2f;
        float marginX = (right - left) * 0.1f;
        fitBounds.set(left - marginX,
                      top,
                      right + marginX,
                      bottom);
    }

    /**
     * Reveals a line word by word as value goes from 0 to 1. Words after floor(words × value) are
     * skipped, and the word at that index is lowered in proportion to its remaining progress. For
     * "BETTER THAN YOU" at value 0.5, linePos is 1 and local progress is 0.5, so "BETTER" sits on
     * the baseline, "THAN" is 0.55 × (height + 35) lower, and "YOU" is not drawn. At value 1,
     * linePos equals the word count and all words rest.
     */
    public void drawTypedLine(Canvas canvas, TextLayer textLayer, RectF bounds, float value, String text){
        if(textLayer == null) {
            return;
        }
        String[] words = text.split(" ");
        int linePos = (int) (words.length * value);

        Paint fillPaint = textLayer.fillPaint;
        TextPaint strokePaint = textLayer.strokePaint;

        float left = bounds.left;
        float bottom = bounds.bottom;
        for (int i = 0; i < words.length; i++){
            String word = words[i];
            if (i > linePos){
                continue;
            }
            float yDelta = 0f;
            // the word currently being typed rises into place
            if (i == linePos){
                float p = (value - (float) linePos / words.length) * words.length;
                yDelta = (1f -p) * ((bounds.height() + 35f)*1.1f);
            }
            // The baseline is the bounds' bottom; the caller's clip cuts off the part of a rising
            // word that is still below the line.
            drawTextWithStroke(canvas, word+" ", left, bottom + yDelta, fillPaint, strokePaint);
            left += fillPaint.measureText(word+" ");
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        return fitBounds.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitBounds.width();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float scaleParam = scaleAnim.valueAt(currentFrame);
        float scaleOffset = fitBounds.height() * scaleParam;
        float scale = zoomAnim.valueAt(currentFrame);
        canvas.save();
        // Scale is eased from 0.88 to 1 about a pivot that moves from below the scene up to
        // center.
        canvas.scale(scale, scale, center.x, center.y + scaleOffset);
        float value = alphaAnim.valueAt(currentFrame);
        float labelHeight = labelBounds.height() * value;
        value = labelWidthAnim.valueAt(currentFrame);
        float labelWidth = labelBounds.width() * value;
        value = glowAnim.valueAt(currentFrame);
        // This reads the boxWidth field (200), not the notifyChanged local, so the full horizontal
        // travel is 400.
        float dx = value * boxWidth * 2f;
        value = finalAnim.valueAt(currentFrame);
        float dy = value * textHeight;
        // draw picture
        if(hasPicture(0)) {
            // The 400×400 picture is centred on the slot's centre x and its bottom sits on the
            // slot's bottom, both shifted by the animated offsets.
            float left = titleBounds.centerX() + dx - 200f;
            float top = titleBounds.bottom + dy - 400f;
            float right = left + 400f;
            float bottom = top + 400f;
            clipBounds.set(left, top, right, bottom);

            canvas.save();
            // The clip runs from one slot-width left of the slot's centre to its right edge, and
            // from one slot-height above its centre to its bottom, so the picture is cut at the
            // slot's right and bottom edges as it moves.
            float clipLeft = titleBounds.centerX() - titleBounds.width() * 1f;
            float clipTop = titleBounds.centerY() - titleBounds.height() * 1f;
            float clipRight = titleBounds.right;
            float clipBottom = titleBounds.bottom;
            canvas.clipRect(clipLeft,clipTop,clipRight,clipBottom);
            canvas.drawBitmap(pictures[0], pictureBounds[0], clipBounds, null);
            canvas.restore();
        }
        // draw label rect
        if (labelHeight > 1f && labelWidth > 1f) {
            float left = labelBounds.centerX() - labelWidth / 2f;
            float top = labelBounds.centerY() - labelHeight / 2f;
            float right = labelBounds.centerX() + labelWidth / 2f;
            float bottom = labelBounds.centerY() + labelHeight / 2f;
            canvas.drawRect(left, top, right, bottom, shapePaints[0]);
        }
        float p1 = line1Anim.valueAt(currentFrame);
        float p2 = line2Anim.valueAt(currentFrame);
        float p3 = line3Anim.valueAt(currentFrame);
        // draw text line1
        if (p1 > 0f) {
            canvas.save();
            float left = line1Bounds.left;
            // The clip is the line's own width, extended 35 above and below, so words typed into
            // place appear only inside their own line.
            float top = line1Bounds.top - 35f;
            float right = line1Bounds.right;
            float bottom = line1Bounds.bottom + 35f;
            canvas.clipRect(left, top, right, bottom);

            drawTypedLine(canvas, textLayers[0], line1Bounds, p1, textLines[0]);
            canvas.restore();
        }
        // draw text line2
        if (p2 > 0f && textLines.length >= 2) {
            canvas.save();
            float left = line2Bounds.left;
            float top = line2Bounds.top - 35f;
            float right = line2Bounds.right;
            float bottom = line2Bounds.bottom + 35f;
            canvas.clipRect(left, top, right, bottom);

            drawTypedLine(canvas, textLayers[0], line2Bounds, p2, textLines[1]);
            canvas.restore();
        }
        // draw text line3
        if (p3 > 0f && textLines.length >= 3) {
            canvas.save();
            float left = line3Bounds.left;
            float top = line3Bounds.top - 35f;
            float right = line3Bounds.right;
            float bottom = line3Bounds.bottom + 35f;
            canvas.clipRect(left, top, right, bottom);

            drawTypedLine(canvas, textLayers[0], line3Bounds, p3, textLines[2]);
            canvas.restore();
        }

        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 103 is the latest end of any entrance segment (the zoom) and comes just before the
        // first exit segment, which starts at 104.
        return 103;
    }

    @Override
    public int getTotalFrame() {
        // Frame 178 is the last frame of any table, where the picture finishes moving up.
        return 178;
    }
}
