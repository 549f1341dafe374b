/*
 * Draws an animated title card: a name above two horizontal lines that cross the centre and a
 * caption below them, with two short lines sweeping outward past the lines. The constructor builds
 * one eased keyframe track per moving part from the static frame and value arrays, and sets up the
 * shape paints and text layers. notifyChanged measures both texts and stores the widths and rects
 * that onDraw reads, so it must run before drawing and again after the text or center changes.
 * onDraw samples each track at currentFrame and draws the lines first, then the clipped, rotated
 * texts on top.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class FoundationSeriesTitleView extends TextAnimView {
    /**
     * Each frames array holds a start and an end frame, and its values array holds the values at
     * those frames; the constructor pairs them by index into one track each. finalFrames and
     * finalValues carry two pairs, indices 0–1 and 2–3, one for each sweeping line.
     */
    public final static int[] introFrames = new int[]{0, 300};
    public final static float[] introScales = new float[]{1f, 1f};
    public final static int[] scaleFrames = new int[]{0, 60};
    public final static float[] scaleValues = new float[]{1.6f, 1f};
    public final static int[] leftRotateFrames = new int[]{36, 106};
    public final static float[] leftRotateValues = new float[]{20f, 0f};
    public final static int[] leftSlideFrames = new int[]{36, 106};
    public final static float[] leftSlideValues = new float[]{3f, 0f};
    public final static int[] rightSlideFrames = new int[]{36, 106};
    public final static float[] rightSlideValues = new float[]{-20f, 0f};
    public final static int[] lineFrames = new int[]{36, 106};
    public final static float[] lineValues = new float[]{-3f, 0f};
    public final static int[] leftFadeFrames = new int[]{0, 46};
    public final static float[] leftFadeValues = new float[]{0f, 1f};
    public final static int[] rightFadeFrames = new int[]{0, 46};
    public final static float[] rightFadeValues = new float[]{0.5f, 0f};
    public final static int[] leftTextFrames = new int[]{6, 52};
    public final static float[] leftTextValues = new float[]{0f, 1f};
    public final static int[] rightTextFrames = new int[]{6, 52};
    public final static float[] rightTextValues = new float[]{0.5f, 0f};
    public final static int[] finalFrames = new int[]{16, 90, 10, 74};
    public final static float[] finalValues = new float[]{0, 1, 0, 1};

    /**
     * Bounds of the whole animation, rebuilt by notifyChanged; its size answers getAnimateMaxWidth
     * and getAnimateMaxHeight.
     */
    public RectF animateRect = new RectF();
    /**
     * Height of the clip around the sweeping lines: both text heights plus 90 and 40.
     */
    public float clipHeight = 0;
    public RectF leftRect = new RectF();
    public RectF rightRect = new RectF();
    /**
     * Widest text plus 240. Every line length and offset in onDraw is a fraction of this, so it
     * stays 0 and the lines have no length until notifyChanged runs.
     */
    public float contentWidth4;
    public float leftTextHeight = 0;
    public float leftTextWidth = 0;
    public float rightTextHeight = 0;
    public float rightTextWidth = 0;

    public KeyframeTrack introAnimator = new KeyframeTrack();
    public KeyframeTrack lineLeftAnimator = new KeyframeTrack();
    public KeyframeTrack leftRotateAnimator = new KeyframeTrack();
    public KeyframeTrack leftSlideAnimator = new KeyframeTrack();
    public KeyframeTrack rightRotateAnimator = new KeyframeTrack();
    public KeyframeTrack rightSlideAnimator = new KeyframeTrack();
    public KeyframeTrack lineRightAnimator = new KeyframeTrack();
    public KeyframeTrack rightFadeAnimator = new KeyframeTrack();
    public KeyframeTrack lineTopAnimator = new KeyframeTrack();
    public KeyframeTrack lineTopInnerAnimator = new KeyframeTrack();
    public KeyframeTrack lineBottomAnimator = new KeyframeTrack();
    public KeyframeTrack lineBottomInnerAnimator = new KeyframeTrack();

    public FoundationSeriesTitleView(Context context) {
        super(context);
        {
            // One easing curve shared by every track except introAnimator, which is added without
            // an easing argument.
            BezierEasing movement = new BezierEasing(0.27f, 0f, 0.08f, 0.91f, false);
            introAnimator.addKeyframe(introFrames[0], introFrames[1], introScales[0], introScales[1]);
            lineLeftAnimator.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], movement);
            leftRotateAnimator.addKeyframe(leftRotateFrames[0], leftRotateFrames[1], leftRotateValues[0], leftRotateValues[1], movement);
            leftSlideAnimator.addKeyframe(leftSlideFrames[0], leftSlideFrames[1], leftSlideValues[0], leftSlideValues[1], movement);
            // rightRotateAnimator takes the rightSlide arrays, so the caption turns from -20 to 0
            // degrees over frames 36 to 106; rightSlideAnimator takes the line arrays, moving from
            // -3 to 0.
            rightRotateAnimator.addKeyframe(rightSlideFrames[0], rightSlideFrames[1], rightSlideValues[0], rightSlideValues[1], movement);
            rightSlideAnimator.addKeyframe(lineFrames[0], lineFrames[1], lineValues[0], lineValues[1], movement);
            // These two tracks give the first centre line's length (0 to 1) and centre offset (0.5
            // to 0) over frames 0 to 46.
            lineRightAnimator.addKeyframe(leftFadeFrames[0], leftFadeFrames[1], leftFadeValues[0], leftFadeValues[1], movement);
            rightFadeAnimator.addKeyframe(rightFadeFrames[0], rightFadeFrames[1],  rightFadeValues[0], rightFadeValues[1],  movement);
            lineTopAnimator.addKeyframe(leftTextFrames[0], leftTextFrames[1], leftTextValues[0], leftTextValues[1], movement);
            lineTopInnerAnimator.addKeyframe(rightTextFrames[0], rightTextFrames[1], rightTextValues[0], rightTextValues[1], movement);
            lineBottomAnimator.addKeyframe(finalFrames[0], finalFrames[1], finalValues[0], finalValues[1], movement);
            lineBottomInnerAnimator.addKeyframe(finalFrames[2], finalFrames[3], finalValues[2], finalValues[3], movement);
        }

        {
            // Both strokes are 40 px, matching the 40 px gap notifyChanged leaves between the two
            // text rects, so a line at center.y fills that gap.
            shapePaints = new Paint[]{new Paint(), new Paint()};
            shapePaints[0].setStrokeWidth(40);
            shapePaints[0].setColor(Color.parseColor("#EEEEEE"));
            shapePaints[1].setStrokeWidth(40);
            shapePaints[1].setColor(Color.parseColor("#FEB900"));

            // Layer 0 is left-aligned and drawn from leftRect.left; layer 1 is right-aligned and
            // drawn from rightRect.right.
            textLayers = new TextLayer[]{new TextLayer(240), new TextLayer(100)};
            textLayers[0].setAlign(Paint.Align.LEFT);
            textLayers[0].text = "HARI SELDON";
            textLayers[0].fillPaint.setColor(Color.WHITE);

            textLayers[1].setAlign(Paint.Align.RIGHT);
            textLayers[1].text = "FOUNDATION SERIES";
            textLayers[1].fillPaint.setColor(Color.WHITE);
        }
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        // Width is the longest newline-split line; height uses the same 45 spacing that onDraw
        // passes to drawLines.
        leftTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
        leftTextHeight = measureSplit(textLayers[0].text, '\n', 45, paint, true);

        paint.set(textLayers[1].fillPaint);
        rightTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
        rightTextHeight = measureSplit(textLayers[1].text, '\n', 45, paint, true);

        clipHeight = leftTextHeight + rightTextHeight + 90 + 40;
        float maxTextWidth = Math.max(leftTextWidth, rightTextWidth);
        // Example: texts 800 and 600 wide give maxTextWidth 800 and contentWidth4 1040.
        contentWidth4 = 240 + maxTextWidth;
        // text rects span the widest text only; contentWidth4 adds the margin used by the lines
        leftRect.set(center.x - maxTextWidth / 2, center.y - (leftTextHeight + 90 + 20), center.x + maxTextWidth / 2, center.y - 20);
        // The name's rect ends 20 px above centre and the caption's starts 20 px below it; each
        // adds 90 to its text height, so heights 200 and 100 give rects 290 and 190 tall.
        rightRect.set(center.x - maxTextWidth / 2, center.y + 20, center.x + maxTextWidth / 2, center.y + rightTextHeight + 90 + 20);

        // Doubling the taller rect keeps the frame symmetric about center.y: 290 and 190 give 290
        // * 2 + 40 = 620, the 40 covering the gap between rects.
        float frameHeight = Math.max(leftRect.height(), rightRect.height()) * 2 + 40;
        animateRect.set(center.x - contentWidth4 / 2, center.y - frameHeight / 2,
                center.x + contentWidth4 / 2, center.y + frameHeight / 2);
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateRect.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateRect.width();
    }

    @Override
    public RectF getFitRect() {
        // Returns the stored rect itself, whose values notifyChanged overwrites on its next run.
        return animateRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int animProgress = currentFrame;
        // The line is contentWidth4 * rLine long, centred at center.x + contentWidth4 * rOffset.
        // With width 1000 it starts as a point 500 px right of centre and by frame 46 spans 1000
        // px centred on center.x.
        float rLine = lineRightAnimator.valueAt(animProgress);
        float rOffset = rightFadeAnimator.valueAt(animProgress);
        canvas.drawLine(center.x - contentWidth4 * rLine / 2 + contentWidth4 * rOffset,
                center.y,
                center.x + contentWidth4 * rLine / 2 + contentWidth4 * rOffset,
                center.y,
                shapePaints[0]
        );

        // Same formula on tracks starting at frame 6, in paint 1; drawn after the first line, it
        // covers it once both reach full length at frame 52.
        float rTopLine = lineTopAnimator.valueAt(animProgress);
        float rTopOffset = lineTopInnerAnimator.valueAt(animProgress);
        canvas.drawLine(center.x - contentWidth4 * rTopLine / 2 + contentWidth4 * rTopOffset,
                center.y,
                center.x + contentWidth4 * rTopLine / 2 + contentWidth4 * rTopOffset,
                center.y,
                shapePaints[1]
        );

        {
            canvas.save();
            // The clip reaches 0.7 * contentWidth4 each side of centre and is clipHeight tall, so
            // the sweeping lines disappear as they move outward.
            canvas.clipRect(center.x - contentWidth4 * 0.35f * 2, center.y - clipHeight / 2,
                    center.x + contentWidth4 * 0.35f * 2, center.y + clipHeight / 2);
            float rBottomLine = lineBottomAnimator.valueAt(animProgress);
            float bottomLinePadding = 40;
            // The segment runs from contentWidth4 * r to 1.3 * contentWidth4 * r right of centre,
            // 85 px above it. With width 1000, r 0.5 gives 500–650, inside the clip; r 0.6 gives
            // 600–780, cut at 700; at r 1 it lies wholly outside.
            canvas.drawLine(center.x + contentWidth4 * rBottomLine, center.y - 45 - bottomLinePadding,
                    center.x + contentWidth4 * 1.3f * rBottomLine, center.y - 45 - bottomLinePadding, shapePaints[0]);

            float rTopBottomLine = lineBottomInnerAnimator.valueAt(animProgress);
            float innerBottomLinePadding = 40;
            // Mirrors the line above: it grows leftward, 85 px below centre, over frames 10 to 74.
            canvas.drawLine(center.x - contentWidth4 * rTopBottomLine, center.y + 45 + innerBottomLinePadding,
                    center.x - contentWidth4 * 1.3f * rTopBottomLine, center.y + 45 + innerBottomLinePadding, shapePaints[0]);
            canvas.restore();
        }

        animProgress = currentFrame;

        float leftRotateValue = leftRotateAnimator.valueAt(animProgress);
        float leftSlideValue = leftSlideAnimator.valueAt(animProgress);
        canvas.save();
        // The clip hides the name while it is out of its rect: leftSlide starts at 3, putting the
        // drawing anchor three rect heights below the rect's centre, and eases to 0 while the
        // rotation goes from 20 degrees to 0.
        canvas.clipRect(leftRect);
        // The pivot moves with the text, at the middle of its widest line and the same y it is
        // drawn from, so it turns about itself while sliding.
        canvas.rotate(leftRotateValue, leftRect.left + leftTextWidth / 2, leftRect.centerY() + leftRect.height() * leftSlideValue);
        drawLines(canvas, textLayers[0], '\n', leftRect.left, leftRect.centerY() + leftRect.height() * leftSlideValue, 45);
        canvas.restore();

        float rightRotateValue = rightRotateAnimator.valueAt(animProgress);
        float rightSlideValue = rightSlideAnimator.valueAt(animProgress);
        canvas.save();
        canvas.clipRect(rightRect);
        // The caption mirrors the name: it starts three rect heights above its rect's centre,
        // tilted -20 degrees, and pivots about the middle of its widest line measured from the
        // right edge.
        canvas.rotate(rightRotateValue, rightRect.right - rightTextWidth / 2, rightRect.centerY() + rightRect.height() * rightSlideValue);
        drawLines(canvas, textLayers[1], '\n', rightRect.right, rightRect.centerY() + rightRect.height() * rightSlideValue, 45);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 106 is the latest end frame among the tracks onDraw reads, where the rotations and
        // slides finish.
        return 106;
    }

    @Override
    public int getTotalFrame() {
        // Twice the still frame.
        return 212;
    }
}
