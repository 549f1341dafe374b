/*
 * Draws a three-row title card in which each row's coloured bars sweep across and then a box grows
 * to hold a line of text that slides in from off-screen. The constructor sets up the paints and
 * the three text layers, and registers one keyframe on each track. notifyChanged measures the text
 * into column sizes, and onDraw reads those sizes together with each track's value at
 * currentFrame. notifyChanged must run after any text change and before drawing, because onDraw
 * only reads the stored sizes. Every rect that onDraw fills is later used as a clip for its text,
 * so the bars have to be drawn before the text.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class DynamicTitlesAnimation extends TextAnimView {

    /**
     * Each pair is the start and end frame given to one track in the constructor. The pairing
     * follows the constructor calls, not the array names: for example, rightBarInAnim uses
     * midBarInFrames (frames 12 to 32) and lastBarInAnim uses rightBarOutFrames.
     */
    public static final int[] midBarOutFrames = {24, 36};
    public static final int[] midBarInFrames = {12, 32};
    public static final int[] leftBarInFrames = {2, 22};
    public static final int[] leftBarOutFrames = {2, 14};
    public static final int[] rightBarInFrames = {24, 36};
    public static final int[] rightBarOutFrames = {12, 32};
    public static final int[] titleBarInFrames = {2, 14};
    public static final int[] titleBarOutFrames = {2, 22};
    public static final int[] lastBarInFrames = {30, 42};
    public static final int[] lastBarOutFrames = {18, 38};
    public static final int[] thirdBarInFrames = {8, 28};
    public static final int[] thirdBarOutFrames = {8, 20};
    public static final int[] leftTextSlideFrames = {2, 44};
    public static final int[] midTextSlideFrames = {2, 44};
    public static final int[] rightTextSlideFrames = {8, 50};

    /**
     * Each track gets a single keyframe. The bar tracks run from 0 to 1 and are multiplied by a
     * column width in onDraw. The three text-slide tracks run from ±2000 to 0 and are added to
     * center.x as a pixel offset.
     */
    public KeyframeTrack leftBarInAnim = new KeyframeTrack();
    public KeyframeTrack leftBarOutAnim = new KeyframeTrack();
    public KeyframeTrack rightBarInAnim = new KeyframeTrack();
    public KeyframeTrack rightBarOutAnim = new KeyframeTrack();
    public KeyframeTrack titleBarInAnim = new KeyframeTrack();
    public KeyframeTrack titleBarOutAnim = new KeyframeTrack();
    public KeyframeTrack lastBarInAnim = new KeyframeTrack();
    public KeyframeTrack lastBarOutAnim = new KeyframeTrack();
    public KeyframeTrack thirdBarInAnim = new KeyframeTrack();
    public KeyframeTrack thirdBarOutAnim = new KeyframeTrack();
    public KeyframeTrack thirdTextBarAnim = new KeyframeTrack();
    public KeyframeTrack firstTextBarAnim = new KeyframeTrack();
    public KeyframeTrack leftTextSlideAnim = new KeyframeTrack();
    public KeyframeTrack midTextSlideAnim = new KeyframeTrack();
    public KeyframeTrack rightTextSlideAnim = new KeyframeTrack();

    /**
     * All fifteen tracks share this one easing instance.
     */
    public BezierEasing easing = new BezierEasing(0.15F, 0.0F, 0.1F, 1.0F, false);
    /**
     * The measured text sizes and the padded column sizes are written only by notifyChanged. Until
     * it runs they stay 0, so every rect in onDraw has zero size and nothing visible is drawn.
     */
    public float firstTextWidth;
    public float firstTextHeight;
    public float secondTextWidth;
    public float secondTextHeight;
    public float thirdTextWidth;
    public float firstColumnWidth;
    public float firstColumnHeight;
    public float secondColumnWidth;
    public float secondColumnHeight;
    public float thirdColumnWidth;
    public float thirdColumnHeight;
    public float maxWidth;
    public float maxHeight;

    /**
     * These boxes are recomputed on every onDraw from the eased tracks and then reused as the clip
     * for their row's text.
     */
    public RectF firstRect = new RectF();
    public RectF secondRect = new RectF();
    public RectF thirdRect = new RectF();

    public DynamicTitlesAnimation(Context context) {
        super(context);

        // shapePaints[0] fills the boxes that hold the first and third lines, and the text colours
        // are chosen to contrast with them. The first and third layers share shapePaints[1]'s
        // colour string, while the second line, whose box uses shapePaints[1], takes
        // shapePaints[0]'s colour.
        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#1E1E1E"));

        shapePaints[1] = new Paint();
        shapePaints[1].setColor(Color.parseColor("#FFF21E"));

        // All three layers are centred at size 70, so the x passed to drawLines is the middle of
        // each line.
        textLayers = new TextLayer[3];
        textLayers[0] = new TextLayer(70F);
        textLayers[1] = new TextLayer(70F);
        textLayers[2] = new TextLayer(70F);

        textLayers[0].text = "DYNAMIC TITLES";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFF21E"));

        textLayers[1].text = "SOCIAL MEDIA FAST TITLES";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#1E1E1E"));

        textLayers[2].text = "FULL COLOR CONTROL";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.parseColor("#FFF21E"));

        // The in and out tracks of a bar feed its two edges. When they share a start but end at
        // different frames, one edge leads and the other catches up, so the bar grows and then
        // collapses to zero width.
        leftBarInAnim.addKeyframe(leftBarInFrames[0], leftBarInFrames[1], 0.0F, 1.0F, easing);
        leftBarOutAnim.addKeyframe(leftBarOutFrames[0], leftBarOutFrames[1], 0.0F, 1.0F, easing);
        rightBarInAnim.addKeyframe(midBarInFrames[0], midBarInFrames[1], 0.0F, 1.0F, easing);
        rightBarOutAnim.addKeyframe(midBarOutFrames[0], midBarOutFrames[1], 0.0F, 1.0F, easing);
        titleBarInAnim.addKeyframe(titleBarInFrames[0], titleBarInFrames[1], 0.0F, 1.0F, easing);
        titleBarOutAnim.addKeyframe(titleBarOutFrames[0], titleBarOutFrames[1], 0.0F, 1.0F, easing);
        lastBarInAnim.addKeyframe(rightBarOutFrames[0], rightBarOutFrames[1], 0.0F, 1.0F, easing);
        lastBarOutAnim.addKeyframe(rightBarInFrames[0], rightBarInFrames[1], 0.0F, 1.0F, easing);
        thirdBarInAnim.addKeyframe(thirdBarInFrames[0], thirdBarInFrames[1], 0.0F, 1.0F, easing);
        thirdBarOutAnim.addKeyframe(thirdBarOutFrames[0], thirdBarOutFrames[1], 0.0F, 1.0F, easing);
        thirdTextBarAnim.addKeyframe(lastBarOutFrames[0], lastBarOutFrames[1], 0.0F, 1.0F, easing);
        firstTextBarAnim.addKeyframe(lastBarInFrames[0], lastBarInFrames[1], 0.0F, 1.0F, easing);
        // The text offsets start 2000 px off to the side and ease to 0. The first and third lines
        // come in from the right, the middle one from the left, and the third starts and ends 6
        // frames later than the others.
        leftTextSlideAnim.addKeyframe(leftTextSlideFrames[0], leftTextSlideFrames[1], 2000.0F, 0.0F, easing);
        midTextSlideAnim.addKeyframe(midTextSlideFrames[0], midTextSlideFrames[1], -2000.0F, 0.0F, easing);
        rightTextSlideAnim.addKeyframe(rightTextSlideFrames[0], rightTextSlideFrames[1], 2000.0F, 0.0F, easing);

        this.mirror = true;
    }

    @Override
    public void notifyChanged() {
        // Widths come from the widest line after splitting on '\n'. Heights use a line gap of
        // 35×2/3 ≈ 23.3, the same value passed to drawLines in onDraw, so the measured size
        // matches what is drawn.
        this.firstTextWidth = maxLineWidth(splitText(this.textLayers[0].text, '\n'), this.textLayers[0].fillPaint);
        this.firstTextHeight = measureSplit(this.textLayers[0].text, '\n', 35f * 2f / 3f, this.textLayers[0].fillPaint, true);
        this.secondTextWidth = maxLineWidth(splitText(this.textLayers[1].text, '\n'), this.textLayers[1].fillPaint);
        this.secondTextHeight = measureSplit(this.textLayers[1].text, '\n', 35f * 2f / 3f, this.textLayers[1].fillPaint, true);
        this.thirdTextWidth = maxLineWidth(splitText(this.textLayers[2].text, '\n'), this.textLayers[2].fillPaint);
        // thirdColumnHeight briefly holds the raw text height here. The padding is added to it
        // further down.
        this.thirdColumnHeight = measureSplit(this.textLayers[2].text, '\n', 35f * 2f / 3f, this.textLayers[2].fillPaint, true);

        // Each column is the text plus 124 px of width, which is 62 px per side once centred, and
        // 30 px of height. For example, text 500×70 gives a 624×100 column.
        this.firstColumnWidth = this.firstTextWidth + 124.0F;
        this.firstColumnHeight = this.firstTextHeight + 30.0F;
        this.secondColumnWidth = this.secondTextWidth + 124.0F;
        this.secondColumnHeight = this.secondTextHeight + 30.0F;
        this.thirdColumnWidth = this.thirdTextWidth + 124.0F;
        this.thirdColumnHeight = this.thirdColumnHeight + 30.0F;

        // maxWidth is the widest column. maxHeight stacks all three columns plus 24, which covers
        // the two 12 px gaps that onDraw leaves between rows. For example, three rows 100 px tall
        // give 324.
        this.maxWidth = Math.max(this.thirdColumnWidth, Math.max(this.firstColumnWidth, this.secondColumnWidth));
        this.maxHeight = this.firstColumnHeight + this.secondColumnHeight + this.thirdColumnHeight + 24.0F;
    }

    @Override
    public float getAnimateMaxHeight() {
        // Returns the stacked height from the last notifyChanged call.
        return this.maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        // Returns the widest padded column from the last notifyChanged call.
        return this.maxWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Each row is centred on center.x using its own width. The first row's top is the top of
        // the whole stack.
        float left = this.center.x - this.firstColumnWidth / 2.0F;
        float right = left + this.firstColumnWidth;
        float top = this.center.y - this.maxHeight / 2.0F;
        float bottom = top + this.firstColumnHeight;

        // The left edge moves with leftBarInAnim (frames 2–22) and the right edge with
        // leftBarOutAnim (frames 2–14). The right edge therefore sweeps across first, and the left
        // follows until both reach 1 and the bar has zero width at the right side.
        canvas.drawRect(left + this.firstColumnWidth * this.leftBarInAnim.valueAt(this.currentFrame),
                top,
                left + this.firstColumnWidth * this.leftBarOutAnim.valueAt(this.currentFrame),
                bottom,
                this.shapePaints[0]);

        // This bar grows leftward from the right edge over frames 12–32 and stays full width after
        // that.
        canvas.drawRect(right - this.firstColumnWidth * this.rightBarInAnim.valueAt(this.currentFrame),
                top,
                right,
                bottom,
                this.shapePaints[1]);

        // firstRect grows from the left edge over frames 24–36 and covers the earlier bar. The
        // same rect later clips the first line, so the text only shows where this box has been
        // revealed.
        this.firstRect.set(left,
                top,
                left + this.firstColumnWidth * this.rightBarOutAnim.valueAt(this.currentFrame),
                bottom);
        canvas.drawRect(this.firstRect, this.shapePaints[0]);
        canvas.restore();

        canvas.save();
        left = this.center.x - this.secondColumnWidth / 2.0F;
        right = left + this.secondColumnWidth;
        // The second row starts below the first row plus a 12 px gap. For example, with rows 100
        // px tall the first row spans cy−162 to cy−62 and the second spans cy−50 to cy+50.
        top = this.center.y - this.maxHeight / 2.0F + this.firstColumnHeight + 12.0F;
        bottom = top + this.secondColumnHeight;

        // This mirrors the first row's sweep from the right. The near edge follows titleBarInAnim
        // (ending at 14) and the far edge follows titleBarOutAnim (ending at 22), so the bar
        // travels leftward and collapses at the left side.
        canvas.drawRect(right - this.secondColumnWidth * this.titleBarInAnim.valueAt(this.currentFrame),
                top,
                right - this.secondColumnWidth * this.titleBarOutAnim.valueAt(this.currentFrame),
                bottom,
                this.shapePaints[1]);

        // This bar grows from the left over frames 12–32.
        canvas.drawRect(left,
                top,
                left + this.secondColumnWidth * this.lastBarInAnim.valueAt(this.currentFrame),
                bottom,
                this.shapePaints[0]);

        // secondRect grows from the right over frames 24–36 and becomes the clip for the middle
        // line.
        this.secondRect.set(right - this.secondColumnWidth * this.lastBarOutAnim.valueAt(this.currentFrame),
                top,
                right,
                bottom);
        canvas.drawRect(this.secondRect, this.shapePaints[1]);
        canvas.restore();

        canvas.save();
        left = this.center.x - this.thirdColumnWidth / 2.0F;
        right = left + this.thirdColumnWidth;
        // The third row is anchored to the bottom of the stack. In the 100 px example it spans
        // cy+62 to cy+162, which leaves the same 12 px gap below the second row.
        bottom = this.center.y + this.maxHeight / 2.0F;
        top = bottom - this.thirdColumnHeight;

        // The out edge (frames 8–20) leads the in edge (frames 8–28), so this bar sweeps left to
        // right and vanishes at the right.
        canvas.drawRect(left + this.thirdColumnWidth * this.thirdBarInAnim.valueAt(this.currentFrame),
                top,
                left + this.thirdColumnWidth * this.thirdBarOutAnim.valueAt(this.currentFrame),
                bottom,
                this.shapePaints[0]);

        // This bar grows from the right over frames 18–38.
        canvas.drawRect(right - this.thirdColumnWidth * this.thirdTextBarAnim.valueAt(this.currentFrame),
                top,
                right,
                bottom,
                this.shapePaints[1]);

        // thirdRect grows from the left over frames 30–42, the last box to appear, and clips the
        // third line.
        this.thirdRect.set(left,
                top,
                left + this.thirdColumnWidth * this.firstTextBarAnim.valueAt(this.currentFrame),
                bottom);
        canvas.drawRect(this.thirdRect, this.shapePaints[0]);
        canvas.restore();

        canvas.save();
        // left is reused as the text's horizontal offset. The clip to firstRect hides the text
        // outside the revealed box, so it appears only as it slides into the growing rect.
        left = this.leftTextSlideAnim.valueAt(this.currentFrame);
        canvas.clipRect(this.firstRect);
        drawLines(canvas, this.textLayers[0], '\n', this.center.x + left, this.firstRect.centerY(), 35f * 2f / 3f);
        canvas.restore();

        canvas.save();
        // The middle line starts 2000 px left of centre and eases to centre over frames 2–44,
        // clipped to secondRect.
        left = this.midTextSlideAnim.valueAt(this.currentFrame);
        canvas.clipRect(this.secondRect);
        drawLines(canvas, this.textLayers[1], '\n', this.center.x + left, this.secondRect.centerY(), 35f * 2f / 3f);
        canvas.restore();

        canvas.save();
        // The third line slides over frames 8–50, so it is the last element to settle.
        left = this.rightTextSlideAnim.valueAt(this.currentFrame);
        canvas.clipRect(this.thirdRect);
        drawLines(canvas, this.textLayers[2], '\n', this.center.x + left, this.thirdRect.centerY(), 35f * 2f / 3f);
        canvas.restore();
    }

    @Override
    public int getTotalFrame() {
        // The full animation runs 100 frames.
        return 100;
    }

    @Override
    public int getStillFrame() {
        // Frame 50 is the latest keyframe end (rightTextSlideFrames), so every track has finished
        // its keyframe by this frame.
        return 50;
    }
}
