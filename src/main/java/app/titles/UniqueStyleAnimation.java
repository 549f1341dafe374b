/*
 * Draws two words tilted 11 degrees, the first above-left and the second below-right, framed by
 * two stroked bracket lines that grow in while the words slide into view. notifyChanged must run
 * first: it measures both text layers, places the two word rectangles corner to corner around the
 * centre, stores the two line paths in PathMeasure objects and computes the clip and fit
 * rectangles. Each frame, onDraw draws the grown part of each line on a skewed canvas, then draws
 * each word with a vertical offset inside a clip, so a word stays hidden until it slides past the
 * clip edge.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class UniqueStyleAnimation extends TextAnimView {
    /**
     * Area used for fitting: the words plus a 32 margin covering the stroked lines, after the
     * tilt.
     */
    public RectF fitBounds = new RectF();
    /**
     * Text clip, 20 above and below the words, which is the inner edge of the 12-wide lines drawn
     * 26 out.
     */
    public RectF clipBounds = new RectF();
    public RectF wordOneBounds = new RectF();
    public RectF wordTwoBounds = new RectF();
    public float wordOneHeight = 0f;
    public float wordOneWidth = 0f;
    public float wordTwoHeight = 0f;
    public float wordTwoWidth = 0f;

    /**
     * The measures hold the full strokes built in notifyChanged; each frame the paths receive the
     * grown segments.
     */
    public PathMeasure leftMeasure = new PathMeasure();
    public PathMeasure rightMeasure = new PathMeasure();
    public Path leftPath = new Path();
    public Path rightPath = new Path();

    public KeyframeTrack pathProgress = new KeyframeTrack();
    public KeyframeTrack wordOneProgress = new KeyframeTrack();
    public KeyframeTrack wordTwoProgress = new KeyframeTrack();

    /**
     * The lines grow from frame 0 to 40 and the words slide during 30..60, so the two overlap for
     * 10 frames.
     */
    public static final int[] pathFrames = new int[] { 0, 40 };
    public static final float[] pathValues = new float[] { 0, 1f };

    public static final int[] wordOneFrames = new int[] { 30, 60 };
    /**
     * Offsets are multiples of the word height plus 20: at -1.2 the first word starts above its
     * clip, and at 1.2 the second starts below it.
     */
    public static final float[] wordOneValues = new float[] { -1.2f, 0 };

    public static final int[] wordTwoFrames = new int[] { 30, 60 };
    public static final float[] wordTwoValues = new float[] { 1.2f, 0 };

    public UniqueStyleAnimation(Context context) {
        super(context);
        BezierEasing linear = new BezierEasing(1f, 0.12f, 0.58f, 1f, false);
        BezierEasing curve = new BezierEasing(0.43f, 0, 0.09f, 0.85f, false);
        pathProgress.addKeyframe(pathFrames[0], pathFrames[1], pathValues[0], pathValues[1], linear);
        wordOneProgress.addKeyframe(wordOneFrames[0], wordOneFrames[1], wordOneValues[0], wordOneValues[1], curve);
        wordTwoProgress.addKeyframe(wordTwoFrames[0], wordTwoFrames[1], wordTwoValues[0], wordTwoValues[1], curve);

        shapePaints = new Paint[] {
                new Paint(),
        };
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#f4360c"));

        textLayers = new TextLayer[] {
                new TextLayer(110),
                new TextLayer(110),
        };
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "UNIQUE";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "STYLE";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        int width = getWidth();
        int height = getHeight();

        Paint temp = new Paint();

        temp.set(textLayers[0].fillPaint);
        wordOneWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), temp);
        wordOneHeight = measureSplit(textLayers[0].text, '\n', 35, temp, true);

        temp.set(textLayers[1].fillPaint);
        wordTwoWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), temp);
        wordTwoHeight = measureSplit(textLayers[1].text, '\n', 35, temp, true);

        // Both widths plus a 100 gap set the horizontal extent; word one takes the left end and
        // word two the right end.
        float totalWidth = wordOneWidth + wordTwoWidth + 100;

        float left = center.x - totalWidth / 2f;
        // The words stack without overlap: word one ends exactly where word two begins, at
        // center.y + (h1 - h2)/2.
        float top = center.y - (wordOneHeight + wordTwoHeight) / 2f;
        wordOneBounds.set(left, top, left + wordOneWidth, top + wordOneHeight);

        float right = center.x + totalWidth / 2f;
        left = right - wordTwoWidth;
        float bottom = center.y + (wordOneHeight + wordTwoHeight) / 2f;
        top = bottom - wordTwoHeight;
        wordTwoBounds.set(left, top, right, bottom);

        clipBounds.set(
                wordOneBounds.left,
                wordOneBounds.top - 20,
                wordTwoBounds.right,
                wordTwoBounds.bottom + 20
        );

        // The lines run 26 outside the words and turn at each word's horizontal centre.
        float leftX = wordOneBounds.centerX();
        float leftY = wordOneBounds.top - 26;
        float rightX = wordTwoBounds.centerX();
        float rightY = wordTwoBounds.bottom + 26;
        // first stroke: along the top, then down past the bottom line
        Path linePath = new Path();
        linePath.moveTo(rightX, leftY);
        linePath.lineTo(leftX, leftY);
        // The extra 6, half the 12-pixel stroke width, carries this line to the outer edge of the
        // other line's stroke so the corner closes.
        linePath.lineTo(leftX, rightY + 6);
        // With forceClosed false, the measured length covers only the two drawn segments.
        leftMeasure.setPath(linePath, false);
        // second stroke: along the bottom, then up past the top line
        linePath.reset();
        linePath.moveTo(leftX, rightY);
        linePath.lineTo(rightX, rightY);
        linePath.lineTo(rightX, leftY - 6);
        rightMeasure.setPath(linePath, false);


        // The 32 margin is the 26 line offset plus half of the 12 stroke width.
        fitBounds.set(
                wordOneBounds.left,
                wordOneBounds.top - 32,
                wordTwoBounds.right,
                wordTwoBounds.bottom + 32
        );
        // mapRect replaces the rectangle with the axis-aligned bounds of its -11 degree rotation
        // about the centre.
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(-11, center.x, center.y);
        rotateMatrix.mapRect(fitBounds);
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitBounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rotate at the end of onDraw undoes this tilt.
        canvas.rotate(-11, center.x, center.y);

        float pathProgress = this.pathProgress.valueAt(currentFrame);
        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan((float) (-11 * Math.PI / 180)), 0);
        canvas.translate(-center.x, -center.y);

        // Each path is reset and then given the grown segment; a progress of 0.5 draws the first
        // half of each stroke's length from its starting point.
        leftPath.reset();
        leftPath.lineTo(0, 0);
        leftMeasure.getSegment(0, leftMeasure.getLength() * pathProgress, leftPath, true);
        rightPath.reset();
        rightPath.lineTo(0, 0);
        rightMeasure.getSegment(0, rightMeasure.getLength() * pathProgress, rightPath, true);

        // The 6, 26 and 32 offsets in notifyChanged all assume this 12-pixel width.
        shapePaints[0].setStrokeWidth(12);

        canvas.drawPath(leftPath, shapePaints[0]);
        canvas.drawPath(rightPath, shapePaints[0]);
        canvas.restore();

        float wordOneProgress = this.wordOneProgress.valueAt(currentFrame);
        // With a word height of 120, word one at frame 30 is offset -1.2*140 = -168, so its top is
        // 168 above rest and beyond the clip 20 above.
        float offset1 = wordOneProgress * (wordOneHeight + 20);
        float wordTwoProgress = this.wordTwoProgress.valueAt(currentFrame);
        float offset2 = wordTwoProgress * (wordTwoHeight + 20);

        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan((float) (-11 * Math.PI / 180)), 0);
        canvas.translate(-center.x, -center.y);
        // The clip is applied in skewed space, so its edges slant along with the lines.
        canvas.clipRect(clipBounds);
        {
            textLayers[0].fillPaint.setFakeBoldText(true);
            textLayers[0].strokePaint.setFakeBoldText(true);

            // Each word is drawn at the centre of its rectangle; the 35 gap matches measureSplit
            // in notifyChanged.
            drawLines(canvas, textLayers[0], '\n',
                    wordOneBounds.centerX(),
                    wordOneBounds.centerY() + offset1,
                    35);

            textLayers[1].fillPaint.setFakeBoldText(true);
            textLayers[1].strokePaint.setFakeBoldText(true);
            drawLines(canvas, textLayers[1], '\n',
                    wordTwoBounds.centerX(),
                    wordTwoBounds.centerY() + offset2,
                    35);
        }

        canvas.restore();
        // Undoes the -11 degree tilt from the start of onDraw.
        canvas.rotate(11, center.x, center.y);
    }

    @Override
    public int getTotalFrame() {
        return 120;
    }

    @Override
    public int getStillFrame() {
        // By frame 60 the lines have finished growing and both words are at rest.
        return 60;
    }
}
