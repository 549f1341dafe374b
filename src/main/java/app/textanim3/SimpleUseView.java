/*
 * Animates a title that is revealed between two copies of an icon over a 240-frame clip. The
 * constructor lays keyframes on frames 0, 30, 60 and 120. notifyChanged then measures the text and
 * rewrites the end values that depend on it, so it must run before drawing for the sizes to fit
 * the text. onDraw samples the tracks at currentFrame and draws the text through a slanted clip
 * that widens as scale grows. It then draws the icon twice, the second copy turned 180° and moved
 * the opposite way.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class SimpleUseView extends TextAnimView {

    /**
     * Segment bounds shared by the tracks: the fade-in runs from 0 to 60, the rotation from 30 to
     * 60, and the clip and icon spread from 60 to 120.
     */
    public static final int STEP_FRAMES[] = {0, 30, 60, 120};

    /**
     * sin 225° ≈ −0.7071, so |1/SIN_225| ≈ 1.414 is the diagonal stretch used for the clip and the
     * left track. TAN_225 ≈ 1 makes the clip edges run at 45°.
     */
    public static final float SIN_225 = (float) Math.sin(Math.toRadians(225.0));
    public static final float TAN_225 = (float) Math.tan(Math.toRadians(225.0));
    public static final int LOOP_FRAMES[] = {60, 120};

    public KeyframeTrack ringTimeline = new KeyframeTrack();
    public KeyframeTrack leftTimeline = new KeyframeTrack();
    public KeyframeTrack rotateTimeline = new KeyframeTrack();
    public KeyframeTrack offsetTimeline = new KeyframeTrack();
    public KeyframeTrack distanceTimeline = new KeyframeTrack();
    public KeyframeTrack scaleTimeline = new KeyframeTrack();
    public KeyframeTrack zoomTimeline = new KeyframeTrack();
    public KeyframeTrack alphaTimeline = new KeyframeTrack();

    public BezierEasing easing = new BezierEasing(0.3f, 0f, 0, 1, false);

    public float textHeight;
    public float textWidth;
    /**
     * Starts at 314, the ring track's start value, until notifyChanged sets it to 66 plus half the
     * text width.
     */
    public float animWidth = 66 + 248;
    public float animHeight = 66;
    public float iconSize;
    public RectF bounds = new RectF();

    public Paint paint = new Paint();

    public SimpleUseView(Context context) {
        super(context);
        int i = 0;
        textLayers = new TextLayer[]{
                new TextLayer(245),
        };
        {
            textLayers[i].text = "SIMPLE TO USE";
            textLayers[i].setAlign(Paint.Align.CENTER);
        }
        ringTimeline.addKeyframe(STEP_FRAMES[2], STEP_FRAMES[3], 314, animWidth, easing);
        leftTimeline.addKeyframe(STEP_FRAMES[0], STEP_FRAMES[1], 0, 158, easing);
        leftTimeline.addKeyframe(STEP_FRAMES[1], STEP_FRAMES[2], 158, 320, easing);
        rotateTimeline.addKeyframe(STEP_FRAMES[1], STEP_FRAMES[2], 0, 360, easing);
        // The offset, distance and scale tracks start and end at 0 here, and notifyChanged sets
        // their end values from the measured text. Until then scale stays 0, so the clip test in
        // onDraw fails and the title is not drawn.
        offsetTimeline.addKeyframe(STEP_FRAMES[2], STEP_FRAMES[3], 0, 0, easing);
        distanceTimeline.addKeyframe(STEP_FRAMES[2], STEP_FRAMES[3], 0, 0, easing);
        scaleTimeline.addKeyframe(STEP_FRAMES[2], STEP_FRAMES[3], 0, 0, easing);
        zoomTimeline.addKeyframe(LOOP_FRAMES[0], LOOP_FRAMES[1], 1.5f, 1, easing);
        alphaTimeline.addKeyframe(STEP_FRAMES[0], STEP_FRAMES[2], 0, 255, easing);
        loadPictures();
        mirror = true;
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    @Override
    public int getStillFrame() {
        return 120;
    }

    @Override
    public void notifyChanged() {
        String[] lines = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(lines, textLayers[0].fillPaint);
        // The same 81.666664f is passed to drawLines in onDraw, so change both together to keep
        // the measured height matching the drawn text.
        textHeight = measureSplit(textLayers[0].text, '\n', 81.666664f, textLayers[0].fillPaint, true);
        animHeight = 66 + textHeight / 2;
        animWidth = 66 + textWidth / 2;
        iconSize = 490;
        bounds.set(center.x - iconSize / 2, center.y - iconSize / 2, center.x + iconSize / 2, center.y + iconSize / 2);
        // The getKeyframe indices follow the order of the addKeyframe calls in the constructor, so
        // reordering those calls breaks these writes.
        ringTimeline.getKeyframe(0).endValue = animWidth;
        leftTimeline.getKeyframe(0).endValue = 158 + textHeight;
        leftTimeline.getKeyframe(1).startValue = 158 + textHeight;
        // The second segment adds the slant: 320 plus textHeight·√2. For example, a textHeight of
        // 100 gives about 461.4.
        leftTimeline.getKeyframe(1).endValue = 320 + textHeight * Math.abs(1f / SIN_225);
        // With textWidth 400 and textHeight 100 this is 200 + 50 − 122.5 = 127.5, the distance
        // each icon copy moves apart from the centre.
        offsetTimeline.getKeyframe(0).endValue = textWidth / 2 + textHeight / 2 - iconSize / 4;
        distanceTimeline.getKeyframe(0).endValue = textHeight / 2;
        scaleTimeline.getKeyframe(0).endValue = textWidth / 2 + textHeight / 2;
    }

    @Override
    public float getAnimateMaxHeight() {
        return animHeight * 2 + textHeight / 2;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animWidth * 2 + textHeight + iconSize / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float zoom = zoomTimeline.valueAt(currentFrame);
        float scale = scaleTimeline.valueAt(currentFrame);
        // 20 / 2 is integer division and gives 10, so the half-gap is 10·√2 ≈ 14.14. left passes
        // right, and the title is drawn, only once scale exceeds about 14.14.
        float left = center.x + scale - 20 / 2 * Math.abs(1f / SIN_225);
        float right = center.x - scale + 20 / 2 * Math.abs(1f / SIN_225);

        if (left > right) {
            // slanted clip that reveals the title between the two icons
            Path clipPath = new Path();
            PointF clipPoint = new PointF();

            // Parallelogram 4·animHeight tall, centred on center.y. With TAN_225 ≈ 1 its sides
            // lean 45°, and its width is left − right = 2·scale − 28.28, so a scale of 100 gives
            // about 171.7.
            clipPoint.set(left - animHeight * 2 * TAN_225, center.y + animHeight * 2);
            clipPath.moveTo(clipPoint.x, clipPoint.y);
            clipPoint.offset(animHeight * 4 * TAN_225, -animHeight * 4);
            clipPath.lineTo(clipPoint.x, clipPoint.y);
            clipPoint.offset(right - left, 0);
            clipPath.lineTo(clipPoint.x, clipPoint.y);
            clipPoint.offset(-animHeight * 4 * TAN_225, animHeight * 4);
            clipPath.lineTo(clipPoint.x, clipPoint.y);
            clipPath.close();
            canvas.clipPath(clipPath);
            // Zoom is applied after the clip is set, so it scales the text without moving the clip
            // edges.
            canvas.scale(zoom, zoom, center.x, center.y);
            drawLines(canvas, textLayers[0], '\n', center.x, center.y, 81.666664f);
        }
        canvas.restore();
        if (hasPicture(0)) {
            canvas.save();
            float angle = rotateTimeline.valueAt(currentFrame);
            float currentLeft = offsetTimeline.valueAt(currentFrame);
            float currentTop = distanceTimeline.valueAt(currentFrame);

            paint.setAlpha((int) alphaTimeline.valueAt(currentFrame));
            {
                canvas.save();
                // The two copies move in opposite directions by the same offset and turn 180°
                // apart, so they mirror each other across the centre.
                canvas.translate(-currentLeft - iconSize / 4, -currentTop);
                canvas.rotate(angle, center.x, center.y);
                canvas.drawBitmap(pictures[0], pictureBounds[0], bounds, paint);
                canvas.restore();
            }
            {
                canvas.save();
                canvas.translate(currentLeft + iconSize / 4, currentTop);
                canvas.rotate(angle + 180, center.x, center.y);
                canvas.drawBitmap(pictures[0], pictureBounds[0], bounds, paint);
                canvas.restore();
            }
            canvas.restore();
        }
    }
}
