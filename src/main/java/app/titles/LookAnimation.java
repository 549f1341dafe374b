/*
 * Draws a title tilted 11 degrees: a red bar holding the white text and a white bar with the same
 * text cut out of it slide in from opposite sides, then drift by a tenth of their width until the
 * still frame. notifyChanged must run first, to size the two half-box rectangles and the rotated
 * fit rectangle from the measured text. For each half, onDraw skews the canvas, draws and clips to
 * the bar, then undoes the skew and draws the text, so the text stays upright inside a slanted
 * bar. The shared text layer's transfer mode is set to CLEAR only for the lower bar and reset
 * afterwards.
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
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class LookAnimation extends TextAnimView {

    public RectF fitBounds = new RectF();
    public float boxHeight = 0f;
    public float boxWidth = 0f;
    /**
     * Holds the width of the widest text line; boxWidth adds 160 on each side.
     */
    public float textHeight = 0f;

    public RectF topBounds = new RectF();
    public RectF bottomBounds = new RectF();

    /**
     * CLEAR erases destination pixels wherever the text paints, so the text shows as holes in the
     * white bar.
     */
    public PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public KeyframeTrack topProgress = new KeyframeTrack();
    public KeyframeTrack bottomProgress = new KeyframeTrack();

    /**
     * Values are fractions of the bar width: at frame 20 the top bar sits 1.5 widths to the right,
     * at frame 50 it is in place, and by frame 124 it has moved a tenth of a width to the left.
     */
    public static final int[] leftFrames = new int[] { 20, 50, 124 }; // right -> left -> end
    public static final float[] leftValues = new float[] { 1.5f, 0f, -0.1f };   // percentage of box width

    public static final int[] rightFrames = new int[] { 20, 50, 124 }; // left -> right -> end
    public static final float[] rightValues = new float[] { -1.5f, 0f, 0.1f };   // percentage of box width

    public LookAnimation(Context context) {
        super(context);
        // Both entry segments share this easing; the follow-on segments pass none.
        BezierEasing bezierEasing = new BezierEasing(0.87f, 0, 0.65f, 1f, false);
        topProgress.addKeyframe(leftFrames[0], leftFrames[1], leftValues[0], leftValues[1], bezierEasing);
        topProgress.addKeyframe(leftFrames[1], leftFrames[2], leftValues[1], leftValues[2]);
        bottomProgress.addKeyframe(rightFrames[0], rightFrames[1], rightValues[0], rightValues[1], bezierEasing);
        bottomProgress.addKeyframe(rightFrames[1], rightFrames[2], rightValues[1], rightValues[2]);

        shapePaints = new Paint[] {
                new Paint(),
                new Paint(),
        };
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#f4360c"));
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));

        textLayers = new TextLayer[] {
                new TextLayer(200),
        };
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "LOOK";
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        int width = getWidth();
        int height = getHeight();

        Paint temp = new Paint();
        temp.set(textLayers[0].fillPaint);
        float top = 0;
        textHeight = maxLineWidth(splitText(textLayers[0].text, '\n'), temp);
        // Height of the text lines with a 35 gap, plus 80 padding; drawLines in onDraw uses the
        // same 35.
        boxHeight = measureSplit(textLayers[0].text, '\n', 35, temp, true) + 80;
        boxWidth = textHeight + 160 * 2;

        // upper half of the box, shifted right
        top = (center.y - boxHeight / 2f);
        float right = center.x + boxWidth / 2f;
        float left = center.x - boxWidth / 2f;
        float bottom = center.y;
        // The top half covers the upper half of the box, shifted 80 to the right.
        topBounds.set(left + 80, top, right + 80, bottom);

        // lower half of the box, shifted left
        bottom = (center.y + boxHeight / 2f);
        left = center.x - boxWidth / 2f;
        top = center.y;
        right = center.x + boxWidth / 2f;
        // The bottom half covers the lower half of the box, shifted 120 to the left.
        bottomBounds.set(left - 120, top, right - 120, bottom);

        // The union of the two halves is then rotated -11 degrees about the centre; mapRect
        // replaces it with the axis-aligned bounds of the rotated rectangle, so the tilted bars
        // fit inside.
        fitBounds.set(
                bottomBounds.left,
                topBounds.top,
                topBounds.right,
                bottomBounds.bottom
        );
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

        // The matching rotate at the end of onDraw undoes this tilt instead of save/restore, so
        // the two calls must stay paired.
        canvas.rotate(-11, center.x, center.y);
        float topProgress = this.topProgress.valueAt(currentFrame);
        // For example, a 900-wide bar at a value of 1.5 is offset 1350 to the right.
        float offset1 = topProgress * topBounds.width();
        float bottomProgress = this.bottomProgress.valueAt(currentFrame);
        float offset2 = bottomProgress * bottomBounds.width();

        canvas.save();
        // Translating to the centre and back makes the skew pivot on the view centre; tan(-11°)
        // slants the bar's vertical edges.
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan((float) (-11 * Math.PI / 180)), 0);
        canvas.translate(-center.x, -center.y);
        canvas.drawRect(topBounds.left + offset1, topBounds.top, topBounds.right + offset1, topBounds.bottom, shapePaints[0]);
        // Clipping to the same slanted rectangle and then undoing the skew keeps the text upright
        // while its edges are cut by the bar's slant.
        canvas.clipRect(topBounds.left + offset1, topBounds.top, topBounds.right + offset1, topBounds.bottom);
        canvas.translate(center.x, center.y);
        canvas.skew((float) -Math.tan((float) (-11 * Math.PI / 180)), 0);
        canvas.translate(-center.x, -center.y);
        {
            drawLines(canvas, textLayers[0], '\n', center.x, center.y, 35);
        }
        canvas.restore();

        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan((float) (-11 * Math.PI / 180)), 0);
        canvas.translate(-center.x, -center.y);
        canvas.drawRect(bottomBounds.left + offset2, bottomBounds.top, bottomBounds.right + offset2, bottomBounds.bottom, shapePaints[1]);
        canvas.clipRect(bottomBounds.left + offset2, bottomBounds.top, bottomBounds.right + offset2, bottomBounds.bottom);
        canvas.translate(center.x, center.y);
        canvas.skew((float) -Math.tan((float) (-11 * Math.PI / 180)), 0);
        canvas.translate(-center.x, -center.y);

        // Text drawn in CLEAR mode erases the white bar's pixels inside the clip; setting the
        // modes back to null afterwards stops later draws of the shared layer from erasing.
        textLayers[0].fillPaint.setXfermode(xferMode);
        textLayers[0].strokePaint.setXfermode(xferMode);
        {
            drawLines(canvas, textLayers[0], '\n', center.x, center.y, 35);
        }
        textLayers[0].fillPaint.setXfermode(null);
        textLayers[0].strokePaint.setXfermode(null);

        canvas.restore();

        canvas.rotate(11, center.x, center.y);
    }

    @Override
    public int getTotalFrame() {
        // Twice the still frame of 124.
        return 248;
    }

    @Override
    public int getStillFrame() {
        return 124;
    }
}
