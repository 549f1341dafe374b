/*
 * Draws text wrapped around circles that share the view centre, one line per ring, with each ring
 * turning in from -180 degrees and fading in, then turning on to 180 degrees and fading out.
 * notifyChanged splits the text and sets the inner radius so that the ring's circumference is
 * twice the widest line. It also pulls both exit keyframes earlier by 10 frames for each line
 * after the first. onDraw then rebuilds the shared path for each ring and samples both tracks with
 * each line lagging 10 frames. onDraw reads lines, which only notifyChanged assigns, so
 * notifyChanged must run first.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class CircularSwipeText extends TextAnimView {
    public float textWidth;
    public String[] lines;
    /**
     * Shared by notifyChanged and onDraw; onDraw resets it and re-adds a circle for every line.
     */
    public Path path;
    public static final int BASE_INDEX = 0;
    public float radius;
    /**
     * Rotation in degrees applied around the centre; keyframe 1 is the exit segment that
     * notifyChanged moves.
     */
    public KeyframeTrack rotationTrack = new KeyframeTrack();
    public KeyframeTrack alphaTrack = new KeyframeTrack();

    public CircularSwipeText(Context context) {
        super(context);
        path = new Path();
        textLayers = new TextLayer[]{new TextLayer(50)};
        textLayers[BASE_INDEX].text = "SWIPE UP TO SHOP";
        textLayers[BASE_INDEX].setAlign(Paint.Align.CENTER);
        rotationTrack.addEasedSegment(0, 60, -180, 0,
                (start, current, end, keyframe) -> keyframe.interpolator.getInterpolation((end - start) / (keyframe.endFrame - keyframe.startFrame)));
        // The exit starts at 160 - 60 + 1 = 101 and ends at 160, but notifyChanged overwrites both
        // frames once the line count is known.
        rotationTrack.addEasedSegment(getTotalFrame() - 60 + 1, getTotalFrame(), 0, 180,
                (start, current, end, keyframe) -> (end - start) / (keyframe.endFrame - keyframe.startFrame));

        alphaTrack.addEasedSegment(0, 30, 0, 255,
                (start, current, end, keyframe) -> (end - start) / (keyframe.endFrame - keyframe.startFrame));
        alphaTrack.addEasedSegment(getTotalFrame() - 30, getTotalFrame(), 255, 0,
                (start, current, end, keyframe) -> keyframe.interpolator.getInterpolation((end - start) / (keyframe.endFrame - keyframe.startFrame)));
    }


    @Override
    public void notifyChanged() {
        lines = splitText(textLayers[BASE_INDEX].text, '\n');
        textWidth = maxLineWidth(lines, textLayers[BASE_INDEX].fillPaint);
        float textHeight = measureSplit(textLayers[BASE_INDEX].text, '\n',
                16.666666F, textLayers[BASE_INDEX].fillPaint, true);
        // A width of 314 gives a radius of about 100, so the circumference 2πr is about 628, twice
        // the widest line.
        radius = (float) (textWidth / Math.PI);
        int count = lines.length;//圆周上面行数
        if (path == null) {
            path = new Path();
        }
        path.reset();
        path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        // 退场段按行数提前，每行错开 10 帧
        rotationTrack.getKeyframe(1).startFrame = getTotalFrame() - 60 + 1 - (lines.length - 1) * 10;
        rotationTrack.getKeyframe(1).endFrame = getTotalFrame() - (lines.length - 1) * 10;

        alphaTrack.getKeyframe(1).startFrame = getTotalFrame() - 30 - (lines.length - 1) * 10;
        alphaTrack.getKeyframe(1).endFrame = getTotalFrame() - (lines.length - 1) * 10;
    }

    @Override
    public float getAnimateMaxWidth() {
        // Takes the inner radius plus the measured text extent and doubles it; getAnimateMaxHeight
        // returns the same value because the rings form a circle.
        return (radius + measureSplit(textLayers[BASE_INDEX].text, '\n',
                16.666666F,
                textLayers[BASE_INDEX].fillPaint, false)) * 2;
    }

    @Override
    public float getAnimateMaxHeight() {
        return getAnimateMaxWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < lines.length; i++) {
            canvas.save();
            float radius1 = radius + (measureTextHeight(lines[i], textLayers[0].fillPaint) + 16.666666F) * i;
            // A quarter of the circumference (2πr / 4), used as the offset along the path where
            // the centred text is placed.
            float x = (float) (radius1 * Math.PI / 2);
            path.reset();
            path.addCircle(center.x, center.y, radius1, Path.Direction.CW);
            textLayers[0].setAlpha((int) alphaTrack.valueAt(currentFrame - i * 10));
            canvas.rotate(rotationTrack.valueAt(currentFrame - i * 10), center.x, center.y);
            canvas.drawTextOnPath(lines[i], path, x, 0, textLayers[0].fillPaint);
            // The outline is drawn over the fill only when a stroke paint exists and its width is
            // nonzero.
            if (textLayers[0].strokePaint != null && textLayers[0].strokePaint.getStrokeWidth() != 0) {
                canvas.drawTextOnPath(lines[i], path, x, 0, textLayers[0].strokePaint);
            }
            // Opacity is reset so the layer is not left faded after the loop.
            textLayers[BASE_INDEX].setAlpha(255);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getTotalFrame() {
        return 160;
    }
}
