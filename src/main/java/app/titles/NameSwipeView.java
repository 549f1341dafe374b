/*
 * Animates a rounded name box that grows from its center, with the name rising inside it and a
 * rounded button on its right whose fill and label slide in from the left. The constructor creates
 * five single-segment tracks. notifyChanged measures both texts, sizes the button and box, and
 * writes the measured values into those segments. onDraw evaluates the tracks at currentFrame.
 * notifyChanged has to run before drawing, because the constructor builds the size-based keyframes
 * while boxWidth and boxHeight are still zero.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

/**
 * Animation: "Name Swipe"
 * Description: Name title in a growing box with a sliding "Swipe Up" button
 * Timeline: 0-224 (Still frame: 112)
 */
public class NameSwipeView extends TextAnimView {

    // Keyframe tracks
    public KeyframeTrack boxWidthTrack = new KeyframeTrack();
    public KeyframeTrack boxHeightTrack = new KeyframeTrack();
    public KeyframeTrack swipeSlideTrack = new KeyframeTrack();
    /**
     * nameAlphaTrack supplies a vertical pixel offset for the name, and swipeAlphaTrack a
     * horizontal pixel offset for the label. No paint alpha is set from either track.
     */
    public KeyframeTrack nameAlphaTrack = new KeyframeTrack();
    public KeyframeTrack swipeAlphaTrack = new KeyframeTrack();

    // Layout dimensions
    public float nameTextWidth;
    public float nameTextHeight;
    public float swipeTextWidth;
    public float boxWidth;
    public float boxHeight;
    public float swipeBoxWidth;
    public float swipeBoxHeight;
    public float totalWidth;
    public float totalHeight;

    // Easing shared by all tracks
    public BezierEasing easeCurve = new BezierEasing(0.75f, 0, 0.25f, 1, false);

    // Config
    public static final int[] nameFrames = {2, 92};
    /**
     * Each array is a {start, end} frame pair. nameFrames drives both box tracks, nameSlideValues
     * the button fill slide, swipeFrames the name offset and swipeAlphaValues the label offset.
     * The last end, 112, is the still frame.
     */
    public static final int[] nameSlideValues = {18, 108};
    public static final int[] swipeFrames = {4, 94};
    public static final int[] swipeAlphaValues = {22, 112};

    // Transforms
    public RectF nameBounds = new RectF();
    public RectF swipeBounds = new RectF();
    public Path swipePath = new Path();

    public NameSwipeView(Context context) {
        super(context);

        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(Color.parseColor("#181818"));  // name fill
        shapePaints[1].setColor(Color.parseColor("#32FD83"));  // swipe fill

        textLayers = new TextLayer[]{new TextLayer(60f), new TextLayer(35f)};

        textLayers[0].text = "Dana Whitfield";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].text = "Swipe Up";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#181818"));

        // Setup tracks
        boxWidthTrack.addKeyframe(nameFrames[0], nameFrames[1], boxWidth * 0.67f, boxWidth, easeCurve);
        boxHeightTrack.addKeyframe(nameFrames[0], nameFrames[1], 0, boxHeight, easeCurve);
        swipeSlideTrack.addKeyframe(nameSlideValues[0], nameSlideValues[1], -55f, 0f, easeCurve);
        // Both offsets run from zero to zero at this point; notifyChanged supplies their start
        // values.
        nameAlphaTrack.addKeyframe(swipeFrames[0], swipeFrames[1], 0f, 0f, easeCurve);
        swipeAlphaTrack.addKeyframe(swipeAlphaValues[0], swipeAlphaValues[1], 0f, 0f, easeCurve);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        // Name text
        nameTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        nameTextHeight = measureSplit(textLayers[0].text, '\n', 20f, textLayers[0].fillPaint, true);

        // Swipe text
        swipeTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        // The gap 11.666667 is one third of 35, just as 20 is one third of 60 for the name layer.
        // onDraw passes the same gaps.
        float swipeTextHeight = measureSplit(textLayers[1].text, '\n', 11.666667f, textLayers[1].fillPaint, true);

        // Swipe box with padding
        swipeBoxWidth = swipeTextWidth + 60;
        swipeBoxHeight = swipeTextHeight + 20;

        // Name box holds the name and the swipe box
        boxWidth = nameTextWidth + 90 + swipeBoxWidth;
        boxHeight = nameTextHeight + 40;

        // Layout
        totalWidth = boxWidth;
        totalHeight = boxHeight;

        // Update keyframe values after measurement
        boxWidthTrack.getKeyframe(0).startValue = boxWidth * 0.67f;
        // Each track holds the single segment added in the constructor, so getKeyframe(0) reaches
        // it. The box width runs from 67% of the measured size to full.
        boxWidthTrack.getKeyframe(0).endValue = boxWidth;
        boxHeightTrack.getKeyframe(0).endValue = boxHeight;
        // The button fill starts one button width plus 55 px left of its rest position, fully
        // outside the rest-shaped clip. With a 200 px button, that is -255.
        swipeSlideTrack.getKeyframe(0).startValue = -(swipeBoxWidth + 55);
        // The name starts a full box height below its resting center and rises to offset 0.
        nameAlphaTrack.getKeyframe(0).startValue = boxHeight;
        // The label starts two button widths to the left of its rest position.
        swipeAlphaTrack.getKeyframe(0).startValue = -swipeBoxWidth * 2;
    }

    @Override
    public int getTotalFrame() {
        return 224;
    }

    @Override
    public int getStillFrame() {
        return 112;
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

        // ── Dynamic background box ──
        canvas.save();
        float boxWCur = boxWidthTrack.valueAt(currentFrame);
        float boxHCur = boxHeightTrack.valueAt(currentFrame);
        // totalWidth equals boxWidth, so boxLef reduces to center.x and boxBot to center.y. The
        // box therefore grows outward from the view center in both directions.
        float boxLef = center.x + totalWidth / 2 - boxWidth / 2;
        float boxTop = center.y - totalHeight / 2;
        float boxBot = boxTop + boxHeight / 2;
        nameBounds.set(boxLef - boxWCur / 2, boxBot - boxHCur / 2, boxLef + boxWCur / 2, boxBot + boxHCur / 2);
        canvas.drawRoundRect(nameBounds, 20f, 20f, shapePaints[0]);

        // ── Name text ──
        float nameTop = center.y - totalHeight / 2 + boxHeight / 2;
        float nameSlideVal = nameAlphaTrack.valueAt(currentFrame);
        // Clipping to the current box keeps the rising name hidden until it enters the box.
        canvas.clipRect(nameBounds);
        // The name is shifted left by half of (button width + 30) so it centers in the space left
        // of the button; a 200 px button gives a 115 px shift. nameTop also reduces to center.y.
        drawLines(canvas, textLayers[0], '\n', nameBounds.centerX() - (swipeBoxWidth + 30) / 2, nameTop + nameSlideVal, 20f);
        canvas.restore();

        // ── Swipe progress box ──
        canvas.save();
        // The button's right edge sits 30 px inside the full box's right edge, and the button is
        // vertically centered on the view.
        float swipeLef = center.x + totalWidth / 2 - 30 - swipeBoxWidth;
        swipeBounds.set(swipeLef, center.y - swipeBoxHeight / 2, swipeLef + swipeBoxWidth, center.y + swipeBoxHeight / 2);
        // round path
        swipePath.reset();
        swipePath.addRoundRect(swipeBounds, 15f, 15f, Path.Direction.CW);
        // The clip is the button's rest shape, captured before the offset, so the offset fill
        // slides through a fixed rounded window.
        canvas.clipPath(swipePath);
        float swipeOffset = swipeSlideTrack.valueAt(currentFrame);
        // The offset moves only x, so swipeBounds.centerY() stays at the view center for the label
        // below.
        swipeBounds.offset(swipeOffset, 0);
        canvas.drawRoundRect(swipeBounds, 15f, 15f, shapePaints[1]);

        // ── Swipe text ──
        float swipeTxtLeft = center.x + totalWidth / 2 - 30 - swipeBoxWidth / 2;
        float swipeAlphaVal = swipeAlphaTrack.valueAt(currentFrame);
        canvas.clipPath(swipePath);
        // The label's x is the center of the rest button plus the offset, even though its variable
        // is named swipeTxtLeft.
        drawLines(canvas, textLayers[1], '\n', swipeTxtLeft + swipeAlphaVal, swipeBounds.centerY(), 11.666667f);
        canvas.restore();
    }
}
