/*
 * Draws three stacked title boxes that animate in sequence over a 100-frame timeline. The
 * constructor sets up the paints, three centered text layers and fifteen single-segment tracks.
 * Twelve of the tracks run from 0 to 1, and three run from a ±2000 offset to 0. notifyChanged
 * measures the text and derives each box size and the size of the whole block. onDraw reads every
 * track at currentFrame to place bars and wipes, then draws each title's text clipped to its wipe
 * rectangle. notifyChanged must run before onDraw, because drawing depends on the sizes it stores.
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

/**
 * Animation: "Dynamic Titles"
 * Description: Three stacked titles, each revealed by sliding bars and a wipe, with the text sliding in.
 * Timeline: 0-100 (Still frame: 50)
 */
public class DynamicTitlesView extends TextAnimView {

    // Keyframe Track data
    public KeyframeTrack bar1GrowTrack = new KeyframeTrack();
    public KeyframeTrack bar1ShrinkTrack = new KeyframeTrack();
    public KeyframeTrack bar1RightTrack = new KeyframeTrack();
    public KeyframeTrack title1WipeTrack = new KeyframeTrack();
    public KeyframeTrack bar2GrowTrack = new KeyframeTrack();
    public KeyframeTrack bar2ShrinkTrack = new KeyframeTrack();
    public KeyframeTrack bar2RightTrack = new KeyframeTrack();
    public KeyframeTrack title2WipeTrack = new KeyframeTrack();
    public KeyframeTrack bar3GrowTrack = new KeyframeTrack();
    public KeyframeTrack bar3ShrinkTrack = new KeyframeTrack();
    public KeyframeTrack bar3RightTrack = new KeyframeTrack();
    public KeyframeTrack title3WipeTrack = new KeyframeTrack();
    /**
     * The slide tracks hold a horizontal pixel offset that is added to each title's text center.
     * They are not fractions of the box width like the other tracks.
     */
    public KeyframeTrack title1SlideTrack = new KeyframeTrack();
    public KeyframeTrack title2SlideTrack = new KeyframeTrack();
    public KeyframeTrack title3SlideTrack = new KeyframeTrack();

    /**
     * These are measured text sizes set in notifyChanged. The title sizes add padding around them,
     * and totalWidth and totalHeight size the whole stacked block.
     */
    public float line1Width;
    public float line1Height;
    public float line2Width;
    public float line2Height;
    public float line3Width;
    public float title1Width;
    public float title1Height;
    public float title2Width;
    public float title2Height;
    public float title3Width;
    public float title3Height;
    public float totalWidth;
    public float totalHeight;

    // Easing shared by all tracks
    public BezierEasing easeCurve = new BezierEasing(0.15f, 0, 0.1f, 1, false);

    /**
     * Each pair is a {start, end} frame span for one track, applied in declaration order in the
     * constructor: B to bar1Grow, C to bar1Shrink, and so on to P for title3Slide. The latest end
     * is frame 50, the still frame, so every span has ended by then.
     */
    public static final int[] trackBRange = {2, 22};
    public static final int[] trackCRange = {2, 14};
    public static final int[] trackDRange = {12, 32};
    public static final int[] trackERange = {24, 36};
    public static final int[] trackFRange = {2, 14};
    public static final int[] trackGRange = {2, 22};
    public static final int[] trackHRange = {12, 32};
    public static final int[] trackIRange = {24, 36};
    public static final int[] trackJRange = {8, 28};
    public static final int[] trackKRange = {8, 20};
    public static final int[] trackLRange = {18, 38};
    public static final int[] trackMRange = {30, 42};
    public static final int[] trackNRange = {2, 44};
    public static final int[] trackORange = {2, 44};
    public static final int[] trackPRange = {8, 50};

    // Staggered Dynamic Titles
    public RectF title1Clip = new RectF();
    /**
     * Each clip rect is rebuilt during onDraw's box pass and then reused as the clip for that
     * title's text. The box passes must therefore run before the text passes, or the text would
     * clip to the previous frame's rectangle.
     */
    public RectF title2Clip = new RectF();
    public RectF title3Clip = new RectF();

    public DynamicTitlesView(Context context) {
        super(context);

        // Index 0 paints the grow/shrink bars and the wipe fill, and index 1 paints the bar that
        // grows from the opposite side.
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(Color.parseColor("#1E1E1E"));
        shapePaints[1].setColor(Color.parseColor("#FFF21E"));

        textLayers = new TextLayer[]{new TextLayer(70), new TextLayer(70), new TextLayer(70)};

        textLayers[0].text = "DYNAMIC TITLES";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFF21E"));

        textLayers[1].text = "SOCIAL MEDIA FAST TITLES";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFF21E"));

        textLayers[2].text = "FULL COLOR CONTROL";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.parseColor("#FFF21E"));

        // A bar's grow and shrink tracks start together, but shrink ends sooner (frames 2–14
        // against 2–22). The bar's far edge therefore races ahead, and the near edge catches up by
        // frame 22, leaving the bar zero wide. The opposite bar starts at frame 12 and the wipe at
        // frame 24, which gives the staggered reveal.
        bar1GrowTrack.addKeyframe(trackBRange[0], trackBRange[1], 0, 1, easeCurve);
        bar1ShrinkTrack.addKeyframe(trackCRange[0], trackCRange[1], 0, 1, easeCurve);
        bar1RightTrack.addKeyframe(trackDRange[0], trackDRange[1], 0, 1, easeCurve);
        title1WipeTrack.addKeyframe(trackERange[0], trackERange[1], 0, 1, easeCurve);
        // Title 2 reuses title 1's spans; its opposite direction comes from onDraw measuring from
        // the right edge. Title 3 follows the same pattern shifted six frames later (8, 18 and
        // 30).
        bar2GrowTrack.addKeyframe(trackFRange[0], trackFRange[1], 0, 1, easeCurve);
        bar2ShrinkTrack.addKeyframe(trackGRange[0], trackGRange[1], 0, 1, easeCurve);
        bar2RightTrack.addKeyframe(trackHRange[0], trackHRange[1], 0, 1, easeCurve);
        title2WipeTrack.addKeyframe(trackIRange[0], trackIRange[1], 0, 1, easeCurve);
        bar3GrowTrack.addKeyframe(trackJRange[0], trackJRange[1], 0, 1, easeCurve);
        bar3ShrinkTrack.addKeyframe(trackKRange[0], trackKRange[1], 0, 1, easeCurve);
        bar3RightTrack.addKeyframe(trackLRange[0], trackLRange[1], 0, 1, easeCurve);
        title3WipeTrack.addKeyframe(trackMRange[0], trackMRange[1], 0, 1, easeCurve);
        // The text of titles 1 and 3 slides in from 2000 px to the right and title 2 from 2000 px
        // to the left, all ending centered at offset 0.
        title1SlideTrack.addKeyframe(trackNRange[0], trackNRange[1], 2000, 0, easeCurve);
        title2SlideTrack.addKeyframe(trackORange[0], trackORange[1], -2000, 0, easeCurve);
        title3SlideTrack.addKeyframe(trackPRange[0], trackPRange[1], 2000, 0, easeCurve);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        // Staggered Dynamic Titles
        line1Width = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        // The 70 / 3f line gap (about 23.3) is passed identically here and in onDraw's drawLines
        // calls, so the drawn lines match the measured height.
        line1Height = measureSplit(textLayers[0].text, '\n', 70 / 3f, textLayers[0].fillPaint, true);
        line2Width = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        line2Height = measureSplit(textLayers[1].text, '\n', 70 / 3f, textLayers[1].fillPaint, true);
        line3Width = maxLineWidth(splitText(textLayers[2].text, '\n'), textLayers[2].fillPaint);
        float line3Height = measureSplit(textLayers[2].text, '\n', 70 / 3f, textLayers[2].fillPaint, true);

        // Each box adds 124 px of width and 30 px of height around its text. For example, line
        // widths of 500, 700 and 600 give boxes 624, 824 and 724 wide, so totalWidth is 824.
        title1Width = line1Width + 124;
        title1Height = line1Height + 30;
        title2Width = line2Width + 124;
        title2Height = line2Height + 30;
        title3Width = line3Width + 124;
        title3Height = line3Height + 30;

        totalWidth = Math.max(Math.max(title1Width, title2Width), title3Width);
        // The three boxes are stacked with a 12 px gap between them. The same 12 is added in
        // onDraw when placing title 2, so the two values must change together.
        totalHeight = (title1Height + 12) + (title2Height + 12) + title3Height;
    }

    @Override
    public int getTotalFrame() {
        return 100;
    }

    @Override
    public int getStillFrame() {
        // Frame 50 is where the last keyframe span (title 3's slide) ends.
        return 50;
    }

    @Override
    public float getAnimateMaxWidth() {
        return totalWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return totalHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Staggered Dynamic Titles
        canvas.save();
        // Every box is left-aligned to the block's left edge, so shorter titles leave empty space
        // at the block's right.
        float title1Left = center.x - totalWidth / 2;
        float title1Right = title1Left + title1Width;
        float title1Top = center.y - totalHeight / 2;
        float title1Bottom = title1Top + title1Height;

        // Both bar edges are fractions of the box width measured from the left edge. With grow at
        // 0.4 and shrink at 1.0 on a 624 px box, the bar spans about 250 to 624 px from the left
        // edge.
        float bar1LeftStart = title1Left + bar1GrowTrack.valueAt(currentFrame) * title1Width;
        float bar1LeftEnd = title1Left + bar1ShrinkTrack.valueAt(currentFrame) * title1Width;
        canvas.drawRect(bar1LeftStart, title1Top, bar1LeftEnd, title1Bottom, shapePaints[0]);

        // The bar in the second paint grows leftward from the box's right edge.
        float bar1RightWidth = bar1RightTrack.valueAt(currentFrame) * title1Width;
        canvas.drawRect(title1Right - bar1RightWidth, title1Top, title1Right, title1Bottom, shapePaints[1]);

        // The wipe opens from the left edge and is filled with the bar paint. Its rectangle is
        // stored for the text clip that follows.
        float title1WipeRight = title1Left + title1WipeTrack.valueAt(currentFrame) * title1Width;
        title1Clip.set(title1Left, title1Top, title1WipeRight, title1Bottom);
        canvas.drawRect(title1Clip, shapePaints[0]);
        canvas.restore();

        canvas.save();
        float title2Left = center.x - totalWidth / 2;
        float title2Right = title2Left + title2Width;
        // Title 2 sits directly below title 1, plus the 12 px gap.
        float title2Top = center.y - totalHeight / 2 + title1Height + 12;
        float title2Bottom = title2Top + title2Height;

        // Title 2 mirrors title 1: the bar edges are measured leftward from the right edge, the
        // opposite bar grows from the left, and the wipe opens from right to left.
        float bar2LeftStart = title2Right - bar2GrowTrack.valueAt(currentFrame) * title2Width;
        float bar2LeftEnd = title2Right - bar2ShrinkTrack.valueAt(currentFrame) * title2Width;
        canvas.drawRect(bar2LeftStart, title2Top, bar2LeftEnd, title2Bottom, shapePaints[0]);

        float bar2RightWidth = bar2RightTrack.valueAt(currentFrame) * title2Width;
        canvas.drawRect(title2Left, title2Top, title2Left + bar2RightWidth, title2Bottom, shapePaints[1]);

        float title2WipeLeft = title2Right - title2WipeTrack.valueAt(currentFrame) * title2Width;
        title2Clip.set(title2WipeLeft, title2Top, title2Right, title2Bottom);
        canvas.drawRect(title2Clip, shapePaints[0]);
        canvas.restore();

        canvas.save();
        float title3Left = center.x - totalWidth / 2;
        float title3Right = title3Left + title3Width;
        // Title 3 is anchored to the block's bottom edge rather than stacked from the top. With
        // the heights from notifyChanged, this places it exactly 12 px below title 2.
        float title3Bottom = center.y + totalHeight / 2;
        float title3Top = title3Bottom - title3Height;

        float bar3LeftStart = title3Left + bar3GrowTrack.valueAt(currentFrame) * title3Width;
        float bar3LeftEnd = title3Left + bar3ShrinkTrack.valueAt(currentFrame) * title3Width;
        canvas.drawRect(bar3LeftStart, title3Top, bar3LeftEnd, title3Bottom, shapePaints[0]);

        float bar3RightWidth = bar3RightTrack.valueAt(currentFrame) * title3Width;
        canvas.drawRect(title3Right - bar3RightWidth, title3Top, title3Right, title3Bottom, shapePaints[1]);

        float title3WipeRight = title3Left + title3WipeTrack.valueAt(currentFrame) * title3Width;
        title3Clip.set(title3Left, title3Top, title3WipeRight, title3Bottom);
        canvas.drawRect(title3Clip, shapePaints[0]);
        canvas.restore();

        canvas.save();
        // The text's x is the box center shifted by the slide offset. Its y is the clip's center,
        // which equals the box center because the clip spans the full box height.
        float title1TextCenter = center.x - totalWidth / 2 + title1Width / 2;
        float title1Offset = title1SlideTrack.valueAt(currentFrame);
        // Clipping to the current wipe rectangle makes the sliding text visible only where the
        // wipe has opened.
        canvas.clipRect(title1Clip);
        drawLines(canvas, textLayers[0], '\n', title1TextCenter + title1Offset, title1Clip.centerY(), 70 / 3f);
        canvas.restore();

        canvas.save();
        float title2TextCenter = center.x - totalWidth / 2 + title2Width / 2;
        float title2Offset = title2SlideTrack.valueAt(currentFrame);
        canvas.clipRect(title2Clip);
        drawLines(canvas, textLayers[1], '\n', title2TextCenter + title2Offset, title2Clip.centerY(), 70 / 3f);
        canvas.restore();

        canvas.save();
        float title3TextCenter = center.x - totalWidth / 2 + title3Width / 2;
        float title3Offset = title3SlideTrack.valueAt(currentFrame);
        canvas.clipRect(title3Clip);
        drawLines(canvas, textLayers[2], '\n', title3TextCenter + title3Offset, title3Clip.centerY(), 70 / 3f);
        canvas.restore();
    }
}
