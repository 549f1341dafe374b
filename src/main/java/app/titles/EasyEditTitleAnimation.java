/*
 * Draws three stacked words on a tilted layout. Two coloured boxes slide in from opposite sides,
 * and the title and closing words slide against them, showing as hollow cut-outs inside the boxes
 * and as solid white outside. The middle word rises out of a clipped slot first. The constructor
 * builds the tracks, paints and text layers. notifyChanged derives the box rects and a rotated fit
 * rect from the measured text. onDraw reads both every frame. onDraw must store the moved boxes
 * before it uses them as clips, and it must clear and then restore each text layer's transfer mode
 * around the knockout draw.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class EasyEditTitleAnimation extends TextAnimView {

    /**
     * For each group, frames [0]→[1] ease from offsets[0] to offsets[1], then frames [1]→[2] go
     * from offsets[1] to offsets[2]. offsets[3]→[4] is a separate vertical track over the first
     * span. The values are fractions of a box's width or height.
     */
    public static final int[] slideInFrames = {20, 50, 126};
    public static final float[] slideInOffsets = {2f, 0f, -0.2f, -0.2f, 0f};
    public static final int[] slideOutFrames = {20, 50, 126};
    public static final float[] slideOutOffsets = {-2f, 0f, 0.2f, 0.2f, 0f};
    /**
     * This drives the middle word's rise: −1 to 0 over frames 10–30.
     */
    public static final int[] fadeFrames = {10, 30};
    public static final float[] fadeValues = {-1f, 0f};
    public static final int[] settleFrames = {20, 50, 126};
    public static final float[] settleOffsets = {-2f, 0f, 0.2f, 0.2f, 0f};
    public static final int[] finishFrames = {20, 50, 126};
    public static final float[] finishOffsets = {2f, 0f, -0.2f, -0.2f, 0f};

    /**
     * bounds is the padded box pair after the −11° rotation, and is reported as the fit rect.
     */
    public RectF bounds = new RectF();
    /**
     * These hold each box's position after this frame's offsets, in the skewed space it was drawn
     * in. They are written in the box block and read later as clips.
     */
    public RectF animatedTopBox = new RectF();
    public RectF animatedBottomBox = new RectF();

    public float totalTextHeight = 0;
    public float firstTextHeight = 0;
    public float firstTextWidth = 0;
    public float secondTextHeight = 0;
    public float secondTextWidth = 0;
    public float thirdTextWidth = 0;

    public RectF topBox = new RectF();
    public RectF bottomBox = new RectF();
    /**
     * Drawing text with this mode erases the pixels under the glyphs, which cuts the letters out
     * of the box beneath.
     */
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public KeyframeTrack topSlideInAnim = new KeyframeTrack();
    public KeyframeTrack topFadeAnim = new KeyframeTrack();
    public KeyframeTrack bottomSlideInAnim = new KeyframeTrack();
    public KeyframeTrack bottomFadeAnim = new KeyframeTrack();
    public KeyframeTrack midSlideInAnim = new KeyframeTrack();
    public KeyframeTrack titleSlideInAnim = new KeyframeTrack();
    public KeyframeTrack titleFadeAnim = new KeyframeTrack();
    public KeyframeTrack lastSlideInAnim = new KeyframeTrack();
    public KeyframeTrack lastFadeAnim = new KeyframeTrack();

    public EasyEditTitleAnimation(Context context) {
        super(context);

        // Only the first segment of each track gets this easing. The second segments are added
        // without an easing argument.
        BezierEasing slideEasing = new BezierEasing(0.35F, 0.01F, 0.09F, 0.92F, false);

        // For example, with a 600 px wide top box the box starts 1200 px right of its place, eases
        // in by frame 50, then drifts to −120 px by frame 126. It also starts 0.2 box heights
        // above its place.
        topSlideInAnim.addKeyframe(slideInFrames[0], slideInFrames[1], slideInOffsets[0], slideInOffsets[1], slideEasing);
        topSlideInAnim.addKeyframe(slideInFrames[1], slideInFrames[2], slideInOffsets[1], slideInOffsets[2]);
        topFadeAnim.addKeyframe(slideInFrames[0], slideInFrames[1], slideInOffsets[3], slideInOffsets[4], slideEasing);

        // The bottom box mirrors the top one: it comes from 2 widths to the left, drifts to +0.2,
        // and drops in from 0.2 heights below.
        bottomSlideInAnim.addKeyframe(slideOutFrames[0], slideOutFrames[1], slideOutOffsets[0], slideOutOffsets[1], slideEasing);
        bottomSlideInAnim.addKeyframe(slideOutFrames[1], slideOutFrames[2], slideOutOffsets[1], slideOutOffsets[2]);
        bottomFadeAnim.addKeyframe(slideOutFrames[0], slideOutFrames[1], slideOutOffsets[3], slideOutOffsets[4], slideEasing);

        midSlideInAnim.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], slideEasing);

        // The title text runs opposite to its box, coming from the left while the top box comes
        // from the right, so the two cross as they settle.
        titleSlideInAnim.addKeyframe(settleFrames[0], settleFrames[1], settleOffsets[0], settleOffsets[1], slideEasing);
        titleSlideInAnim.addKeyframe(settleFrames[1], settleFrames[2], settleOffsets[1], settleOffsets[2]);
        titleFadeAnim.addKeyframe(settleFrames[0], settleFrames[1], settleOffsets[3], settleOffsets[4], slideEasing);

        // The last word runs opposite to the bottom box, coming from the right.
        lastSlideInAnim.addKeyframe(finishFrames[0], finishFrames[1], finishOffsets[0], finishOffsets[1], slideEasing);
        lastSlideInAnim.addKeyframe(finishFrames[1], finishFrames[2], finishOffsets[1], finishOffsets[2]);
        lastFadeAnim.addKeyframe(finishFrames[0], finishFrames[1], finishOffsets[3], finishOffsets[4], slideEasing);

        // A single fill paint draws both boxes.
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#f4360c"));

        // The first and last words use size 200 and the middle word uses 100. notifyChanged
        // re-applies these sizes before measuring.
        textLayers = new TextLayer[3];

        textLayers[0] = new TextLayer(200f);
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "EASY";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1] = new TextLayer(100f);
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "TO";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        textLayers[2] = new TextLayer(200f);
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].text = "EDIT";
        textLayers[2].fillPaint.setColor(Color.WHITE);

        this.mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // Resetting the sizes first means the measured widths always correspond to 200/100/200,
        // whatever size was set on the layers before.
        textLayers[0].setTextSize(200f);
        textLayers[1].setTextSize(100f);
        textLayers[2].setTextSize(200f);

        // Measuring is done on a copy of each fill paint, using a line gap of 35, the same gap
        // used in onDraw.
        Paint temp = new Paint();

        temp.set(textLayers[0].fillPaint);
        firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), temp);
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 35f, temp, true);

        temp.set(textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), temp);
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 35f, temp, true);

        temp.set(textLayers[2].fillPaint);
        thirdTextWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), temp);
        float thirdHeight = measureSplit(textLayers[2].text, '\n', 35f, temp, true);

        // totalTextHeight is built from the three heights and 180 through sum4. The box tops and
        // bottoms below are measured from it.
        totalTextHeight = androidx.appcompat.widget.d_2.sum4(firstTextHeight, secondTextHeight, thirdHeight, 180f);

        // Both boxes share the wider of the two large words plus 160 px. For example, 700 px text
        // gives 860 px, or 80 px per side.
        float boxWidth = Math.max(firstTextWidth, thirdTextWidth) + 160f;

        // topBox runs from the top of the total height down to 30 px above the middle word. For
        // example, if the middle word is 100 px tall, the bottom edge is at cy−80.
        topBox.set(center.x - boxWidth / 2f, center.y - totalTextHeight / 2f,
                center.x + boxWidth / 2f, center.y - (secondTextHeight / 2f + 30f));

        // bottomBox mirrors topBox from below the middle word down to the bottom of the total
        // height.
        bottomBox.set(center.x - boxWidth / 2f, androidx.appcompat.widget.d_2.centeredEndPlus(secondTextHeight, 2f, center.y, 30f),
                center.x + boxWidth / 2f, center.y + totalTextHeight / 2f);

        // bounds encloses both boxes with a 30 px margin on every side.
        bounds.set(topBox.left - 30f, topBox.top - 30f, topBox.right + 30f, bottomBox.bottom + 30f);

        // This applies the same −11° rotation as onDraw. mapRect returns the axis-aligned rect
        // around the rotated corners, so bounds grows to cover the tilted layout.
        Matrix matrix = new Matrix();
        matrix.setRotate(-11.0f, center.x, center.y);
        matrix.mapRect(bounds);
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Returns the width of the rotated bounds.
        return bounds.width();
    }

    @Override
    public RectF getFitRect() {
        // Returns the same rotated rect that sets the reported width.
        return bounds;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Everything is drawn rotated about the centre. The rotation is undone at the end of
        // onDraw.
        canvas.rotate(-11.0f, center.x, center.y);

        //draw rect
        if(currentFrame >= slideInFrames[0]) {
            // The boxes are drawn only from frame 20. Earlier frames show the middle word alone.
            float topSlideOffset = topSlideInAnim.valueAt(currentFrame);
            float slideInTopX = topBox.width() * topSlideOffset;
            float fadeTopOffset = topFadeAnim.valueAt(currentFrame);
            float slideInTopY = topBox.height() * fadeTopOffset;

            float bottomSlideOffset = bottomSlideInAnim.valueAt(currentFrame);
            float slideBottomX = bottomBox.width() * bottomSlideOffset;
            float slideBottomFade = bottomFadeAnim.valueAt(currentFrame);
            float slideBottomY = bottomBox.height() * slideBottomFade;

            canvas.save();
            // Translating, skewing and translating back makes the skew pivot on the centre. The
            // horizontal skew factor is the tangent of the given angle.
            canvas.translate(center.x, center.y);
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            canvas.drawRect(topBox.left + slideInTopX, topBox.top + slideInTopY, topBox.right + slideInTopX, topBox.bottom + slideInTopY, shapePaints[0]);
            // The moved rect is saved in the skewed space so the text blocks below can clip
            // against exactly where the box was drawn.
            animatedTopBox.set(topBox.left + slideInTopX, topBox.top + slideInTopY, topBox.right + slideInTopX, topBox.bottom + slideInTopY);
            canvas.drawRect(bottomBox.left + slideBottomX, bottomBox.top + slideBottomY, bottomBox.right + slideBottomX, bottomBox.bottom + slideBottomY, shapePaints[0]);
            animatedBottomBox.set(bottomBox.left + slideBottomX, bottomBox.top + slideBottomY, bottomBox.right + slideBottomX, bottomBox.bottom + slideBottomY);
            canvas.restore();
        }

        //draw second text
        float slideMidHeight = measureSplit(textLayers[1].text, '\n', 35f, textLayers[1].fillPaint, false);
        // This starts at (10 + height) below centre and rises to centre by frame 30. For example,
        // a 100 px line starts 110 px low.
        float fadeMidY = (10f + slideMidHeight) * midSlideInAnim.valueAt(currentFrame);
        canvas.save();
        // Until frame 30 the word is clipped to its own final box, so it appears to rise out of a
        // slot. After that no clip is applied.
        if(currentFrame <= fadeFrames[1]) {
            canvas.clipRect(center.x - secondTextWidth / 2f, center.y - slideMidHeight / 2f, center.x + secondTextWidth / 2f, center.y + slideMidHeight / 2f);
        }
        drawLines(canvas, textLayers[1], '\n', center.x, center.y - fadeMidY, 35f);
        canvas.restore();

        //foreground of topbox
        if(currentFrame >= settleFrames[0]) {
            float titleSlideOffsetNorm = titleSlideInAnim.valueAt(currentFrame);
            float titleSlideX = topBox.width() * titleSlideOffsetNorm;
            float titleFadeOffsetNorm = titleFadeAnim.valueAt(currentFrame);
            float titleFadeY = topBox.height() * titleFadeOffsetNorm;

            // The first pass erases the title's glyph shapes, leaving hollow letters wherever they
            // cross the box.
            textLayers[0].fillPaint.setXfermode(clearMode);
            textLayers[0].strokePaint.setXfermode(clearMode);
            drawLines(canvas, textLayers[0], '\n', topBox.centerX() + titleSlideX, topBox.centerY() + titleFadeY, 35f);
            // The mode is reset because the paints persist. Without this reset the second pass and
            // later frames would also erase.
            textLayers[0].fillPaint.setXfermode(null);
            textLayers[0].strokePaint.setXfermode(null);

            canvas.save();
            // The skew is reapplied so the DIFFERENCE clip matches the skewed box. The opposite
            // skew then cancels it, so the text itself is drawn unskewed while the clip stays
            // skewed.
            canvas.translate(center.x, center.y);
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            canvas.clipRect(animatedTopBox, Region.Op.DIFFERENCE);
            canvas.translate(center.x, center.y);
            canvas.skew(-(float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            // The second pass paints the title normally, but only outside the box. Inside the box
            // the erased cut-out from the first pass remains.
            drawLines(canvas, textLayers[0], '\n', topBox.centerX() + titleSlideX, topBox.centerY() + titleFadeY, 35f);
            canvas.restore();

            //foreground of bottombox
            float lastSlideOffsetNorm = lastSlideInAnim.valueAt(currentFrame);
            // The last word uses the bottom box's size for its offsets, just as the title uses the
            // top box's size.
            float lastSlideX = bottomBox.width() * lastSlideOffsetNorm;
            float lastFadeOffsetNorm = lastFadeAnim.valueAt(currentFrame);
            float lastFadeY = bottomBox.height() * lastFadeOffsetNorm;

            // Same two-pass knockout for the last word against the bottom box.
            textLayers[2].fillPaint.setXfermode(clearMode);
            textLayers[2].strokePaint.setXfermode(clearMode);
            drawLines(canvas, textLayers[2], '\n', bottomBox.centerX() + lastSlideX, bottomBox.centerY() + lastFadeY, 35f);
            textLayers[2].fillPaint.setXfermode(null);
            textLayers[2].strokePaint.setXfermode(null);

            canvas.save();
            canvas.translate(center.x, center.y);
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            canvas.clipRect(animatedBottomBox, Region.Op.DIFFERENCE);
            canvas.translate(center.x, center.y);
            canvas.skew(-(float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            drawLines(canvas, textLayers[2], '\n', bottomBox.centerX() + lastSlideX, bottomBox.centerY() + lastFadeY, 35f);
            canvas.restore();
        }

        // This undoes the opening rotation so the canvas leaves onDraw unrotated.
        canvas.rotate(11.0f, center.x, center.y);
    }

    @Override
    public int getTotalFrame() {
        // The full animation runs 252 frames.
        return 252;
    }

    @Override
    public int getStillFrame() {
        // Frame 126 is the latest keyframe end across all tracks, so every track has finished by
        // this frame.
        return 126;
    }
}
