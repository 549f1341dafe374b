/*
 * Draws two stacked boxes under a vertical skew of -5 degrees. The upper box holds the first text
 * layer and the lower box holds the second; the upper box is right-aligned and starts halfway
 * across the lower box. Each box is painted as yellow and dark strips whose edges follow 0-to-1
 * tracks scaled by the box width. The last strip of each box is kept as a clip rect, and its text
 * slides in horizontally from 2000 away. notifyChanged sets every size and must run before onDraw.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class SocialTitleView extends TextAnimView {
    //start frame, end frame

    public static final int[] rightBoxEndRange = {32, 44};
    /**
     * Each pair is a {start, end} frame range for the track of the same name. Every range ends by
     * frame 52, the still frame.
     */
    public static final int[] rightBoxStartRange = {20, 40};
    public static final int[] leftBoxStartRange = {10, 30};
    public static final int[] leftBoxEndRange = {10, 22};


    public static final int[] secondBoxOffsetRange = {24, 36};
    public static final int[] secondBoxWidthRange = {12, 32};
    public static final int[] secondBoxStartRange = {2, 14};
    public static final int[] secondBoxEndRange = {2, 22};

    public static final int[] titleOffsetRange = {10, 52};
    public static final int[] subtitleOffsetRange = {2, 44};

    public float totalWidth, totalHeight;
    public float firstBoxWidth, firstBoxHeight;
    public float secondBoxWidth, secondBoxHeight;
    public float firstTextWidth, firstTextHeight, secondTextWidth;

    /**
     * Track roles as used in onDraw. The leftBox tracks move both edges of a yellow strip leftward
     * from the upper box's right edge. rightBoxStart grows a dark strip from its left edge, and
     * rightBoxEnd grows the yellow final strip from its right edge.
     */
    public KeyframeTrack leftBoxStartAnimator = new KeyframeTrack();
    public KeyframeTrack leftBoxEndAnimator = new KeyframeTrack();
    public KeyframeTrack rightBoxStartAnimator = new KeyframeTrack();
    public KeyframeTrack rightBoxEndAnimator = new KeyframeTrack();

    /**
     * In the lower box, the start/end pair moves a dark strip's edges right from the left edge.
     * The width track grows a yellow strip leftward from the right edge, and the offset track
     * grows the dark final strip from the left edge.
     */
    public KeyframeTrack secondBoxStartAnimator = new KeyframeTrack();
    public KeyframeTrack secondBoxEndAnimator = new KeyframeTrack();
    public KeyframeTrack secondBoxWidthAnimator = new KeyframeTrack();
    public KeyframeTrack secondBoxOffsetAnimator = new KeyframeTrack();

    public KeyframeTrack titleOffsetAnimator = new KeyframeTrack();
    public KeyframeTrack subtitleOffsetAnimator = new KeyframeTrack();

    public BezierEasing easing = new BezierEasing(0.150f, 0.000f, 0.100f, 1.000f, false);

    public Matrix skewMatrix = new Matrix();
    public RectF firstClipRect = new RectF();
    public RectF secondClipRect = new RectF();

    @Override
    public int getStillFrame() {
        return 52;
    }

    @Override
    public int getTotalFrame() {
        return 104;
    }


    @Override
    public float getAnimateMaxHeight() {
        // The height of the skewed fit rect, so the corners raised and lowered by the skew are
        // included.
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }


    @Override
    public float getAnimateMaxWidth() {
        return totalWidth;
    }

    @Override
    public RectF getFitRect() {
        // A vertical skew about center moves a point by (x - center.x) times skewK. The edges at
        // plus or minus totalWidth/2 therefore shift by up to half the width times the tangent,
        // and the rect grows by that amount at top and bottom. For a width of 1000 that is about
        // 43.7 on each side.
        float skewK = (float) Math.tan(Math.toRadians(-5));

        return new RectF(
                center.x - totalWidth / 2, center.y - totalHeight / 2 + 0.5f * totalWidth * skewK,
                center.x + totalWidth / 2, center.y + totalHeight / 2 - 0.5f * totalWidth * skewK);
    }

    public SocialTitleView(Context context) {
        super(context);
        //设置画笔对象
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(Color.parseColor("#FFF21E"));
        shapePaints[1].setColor(Color.parseColor("#1E1E1E"));


        // Text sizes 34 and 50 match the line spacings 34/3 and 50/3 used in measuring and
        // drawing.
        textLayers = new TextLayer[]{new TextLayer(34f), new TextLayer(50f)};
        textLayers[0].text = "SOCIAL MEDIA FAST TITLES";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#1E1E1E"));

        textLayers[1].text = "SIMPLE TITLES";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFFFFFFF"));


        leftBoxStartAnimator.addKeyframe(
                leftBoxStartRange[0], leftBoxStartRange[1],
                0, 1, easing);
        leftBoxEndAnimator.addKeyframe(
                leftBoxEndRange[0], leftBoxEndRange[1],
                0, 1, easing);

        rightBoxStartAnimator.addKeyframe(
                rightBoxStartRange[0], rightBoxStartRange[1],
                0, 1, easing);
        rightBoxEndAnimator.addKeyframe(
                rightBoxEndRange[0], rightBoxEndRange[1],
                0, 1, easing);


        secondBoxStartAnimator.addKeyframe(
                secondBoxStartRange[0], secondBoxStartRange[1],
                0, 1, easing);
        secondBoxEndAnimator.addKeyframe(
                secondBoxEndRange[0], secondBoxEndRange[1],
                0, 1, easing);
        secondBoxWidthAnimator.addKeyframe(
                secondBoxWidthRange[0], secondBoxWidthRange[1],
                0, 1, easing);

        secondBoxOffsetAnimator.addKeyframe(
                secondBoxOffsetRange[0], secondBoxOffsetRange[1],
                0, 1, easing);

        // The title starts 2000 to the right and the subtitle 2000 to the left; both ease to 0 and
        // show only inside their clip rects.
        titleOffsetAnimator.addKeyframe(titleOffsetRange[0], titleOffsetRange[1],
                2000, 0, easing);

        subtitleOffsetAnimator.addKeyframe(subtitleOffsetRange[0], subtitleOffsetRange[1],
                -2000, 0, easing);
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        String[] widths = splitText(textLayers[0].text, '\n');
        firstTextWidth = maxLineWidth(widths, textLayers[0].fillPaint);
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 34f / 3, textLayers[0].fillPaint, true);

        widths = splitText(textLayers[1].text, '\n');
        secondTextWidth = maxLineWidth(widths, textLayers[1].fillPaint);
        float secondTextHeight = measureSplit(textLayers[1].text, '\n', 50f / 3, textLayers[1].fillPaint, true);

        // Each box is its text plus 124 across and 30 down. For example, a title 500 by 40 gives a
        // 624 by 70 box.
        firstBoxWidth = firstTextWidth + 124;
        firstBoxHeight = firstTextHeight + 30;
        secondBoxWidth = secondTextWidth + 124;
        secondBoxHeight = secondTextHeight + 30;

        // The upper box is shifted right by half the lower box's width, so the total width is the
        // upper width plus half the lower width. The boxes are stacked with a gap of 12.
        totalWidth = firstBoxWidth + secondBoxWidth / 2;
        totalHeight = firstBoxHeight + secondBoxHeight + 12;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The skew is concatenated before the first save, so it stays in effect for every draw and
        // clip that follows in this call.
        skewMatrix.setSkew(0, (float) Math.tan(Math.toRadians(-5)), center.x, center.y);
        canvas.concat(skewMatrix);

        canvas.save();
        float left = center.x + totalWidth / 2 - firstBoxWidth;
        float right = left + firstBoxWidth;
        float top = center.y - totalHeight / 2;
        float bottom = top + firstBoxHeight;

        // Both edges are measured leftward from the box's right edge, so this strip moves across
        // from right to left.
        canvas.drawRect(
                left + firstBoxWidth - leftBoxStartAnimator.valueAt(currentFrame) * firstBoxWidth, top,
                left + firstBoxWidth - leftBoxEndAnimator.valueAt(currentFrame) * firstBoxWidth, bottom,
                shapePaints[0]);

        canvas.drawRect(
                left, top,
                left + rightBoxStartAnimator.valueAt(currentFrame) * firstBoxWidth, bottom,
                shapePaints[1]);

        // The final yellow strip is stored in the skewed canvas coordinates. The clipRect below
        // runs under the same matrix, so the title is cut exactly to this strip.
        firstClipRect.set(left + firstBoxWidth - rightBoxEndAnimator.valueAt(currentFrame) * firstBoxWidth, top,
                right, bottom);
        canvas.drawRect(firstClipRect, shapePaints[0]);
        canvas.restore();


        canvas.save();
        left = center.x - totalWidth / 2;
        right = left + secondBoxWidth;
        // The lower box sits below the upper box plus the gap of 12.
        top = center.y - totalHeight / 2 + firstBoxHeight + 12;
        bottom = top + secondBoxHeight;
        canvas.drawRect(
                left + secondBoxStartAnimator.valueAt(currentFrame) * secondBoxWidth, top,
                left + secondBoxEndAnimator.valueAt(currentFrame) * secondBoxWidth, bottom,
                shapePaints[1]);

        canvas.drawRect(
                right - secondBoxWidthAnimator.valueAt(currentFrame) * secondBoxWidth, top,
                right, bottom,
                shapePaints[0]);
        secondClipRect.set(
                left, top,
                left + secondBoxOffsetAnimator.valueAt(currentFrame) * secondBoxWidth, bottom
        );
        canvas.drawRect(secondClipRect, shapePaints[1]);

        canvas.restore();


        canvas.save();
        left = center.x + totalWidth / 2 - firstBoxWidth;
        // The title x is the upper box's center plus the sliding offset. The y is the clip rect's
        // center, which is the box center because the strip spans the full height.
        float offset = left + firstBoxWidth / 2 + titleOffsetAnimator.valueAt(currentFrame);
        canvas.clipRect(firstClipRect);
        drawLines(canvas, textLayers[0],
                '\n',
                offset, firstClipRect.centerY(), 34f / 3);
        canvas.restore();

        canvas.save();
        right = center.x - totalWidth / 2 + secondBoxWidth;
        // right - secondBoxWidth is the lower box's left edge, so this is the lower box's center
        // plus the sliding subtitle offset.
        offset = secondBoxWidth / 2 + ((right - secondBoxWidth) + subtitleOffsetAnimator.valueAt(currentFrame));
        canvas.clipRect(secondClipRect);
        drawLines(canvas, textLayers[1],
                '\n',
                offset, secondClipRect.centerY(), 50f / 3);
        canvas.restore();
    }
}
