/*
 * Reveals a text through a slanted window that opens outward from the center while the text
 * settles from 1.5 times to normal size, and draws two copies of a picture that fade in, spin a
 * full turn, then part to opposite sides. onDraw reads every element from keyframe tracks at
 * currentFrame. notifyChanged measures the text and overwrites the tracks' end values, so it must
 * run before the motion fits the text.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;

import keyframe.KeyframeTrack;

public class SimpleTextScene extends TextAnimView {
    public static final int[] SCENE_FRAMES = {0, 30, 60, 120};
    /**
     * About -0.7071, so |1/SIN_225| is about 1.414; TAN_225 is about 1, a 45 degree slant.
     */
    public static final float SIN_225 = (float) Math.sin(Math.toRadians(225.0));
    public static final float TAN_225 = (float) Math.tan(Math.toRadians(225.0));
    public static final int[] PULSE_FRAMES = {60, 120};
    public KeyframeTrack mainTrack = new KeyframeTrack();
    public KeyframeTrack leftTrack = new KeyframeTrack();
    public KeyframeTrack rotateTrack = new KeyframeTrack();
    public KeyframeTrack offsetXTrack = new KeyframeTrack();
    public KeyframeTrack offsetYTrack = new KeyframeTrack();
    public KeyframeTrack slideTrack = new KeyframeTrack();
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public KeyframeTrack alphaTrack = new KeyframeTrack();
    public BezierEasing easeOut = new BezierEasing(0.3f, 0f, 0f, 1f, false);
    //cache
    public float textWidth;
    public float lineHeight;
    public float bitmapSize;
    /**
     * Half the clip-window height: a 66 margin plus half the text height once notifyChanged has
     * run.
     */
    public float halfHeight = 66f;
    public float halfWidth = 314f;
    public RectF bitmapRect = new RectF();
    public Paint paint = new Paint();

    {
        mainTrack.addKeyframe(SCENE_FRAMES[2], SCENE_FRAMES[3],
                314f, halfWidth, easeOut);

        leftTrack.addKeyframe(SCENE_FRAMES[0], SCENE_FRAMES[1], 0, 158, easeOut);
        leftTrack.addKeyframe(SCENE_FRAMES[1], SCENE_FRAMES[2], 158, 320, easeOut);

        rotateTrack.addKeyframe(SCENE_FRAMES[1], SCENE_FRAMES[2], 0, 360, easeOut);
        // These three tracks end at 0 until notifyChanged sets their end values from the measured
        // text, so before that they produce no movement over frames 60 to 120.
        offsetXTrack.addKeyframe(SCENE_FRAMES[2], SCENE_FRAMES[3], 0, 0, easeOut);
        offsetYTrack.addKeyframe(SCENE_FRAMES[2], SCENE_FRAMES[3], 0, 0, easeOut);
        slideTrack.addKeyframe(SCENE_FRAMES[2], SCENE_FRAMES[3], 0, 0, easeOut);

        // The text starts at 1.5 times its size and settles to normal over frames 60 to 120.
        scaleTrack.addKeyframe(PULSE_FRAMES[0], PULSE_FRAMES[1], 1.5f, 1f, easeOut);

        // Picture alpha climbs to 255 over frames 0 to 60.
        alphaTrack.addKeyframe(SCENE_FRAMES[0], SCENE_FRAMES[2], 0f, 255f, easeOut);
    }

    public SimpleTextScene(Context context) {
        super(context);
        TextLayer[] textLayers = {new TextLayer(245f)};
        this.textLayers = textLayers;
        textLayers[0].text = "SIMPLE TO USE";
        textLayers[0].setAlign(Paint.Align.CENTER);
        loadPictures();
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        final float maxLineWidth = maxLineWidth(splitText(textLayers[0].text, '\n'),
                textLayers[0].fillPaint);
        textWidth = maxLineWidth;
        this.lineHeight = measureSplit(textLayers[0].text, '\n', 81.666664f,
                textLayers[0].fillPaint, true);
        halfHeight = 66f + this.lineHeight / 2f;
        halfWidth = 66f + textWidth / 2f;

        bitmapSize = 490f;
        // Uses center as it stands when notifyChanged runs.
        bitmapRect.set(center.x - bitmapSize / 2f, center.y - bitmapSize / 2f,
                center.x + bitmapSize / 2f, center.y + bitmapSize / 2f);

        mainTrack.getKeyframe(0).endValue = halfWidth;
        leftTrack.getKeyframe(0).endValue = 158f + lineHeight;
        leftTrack.getKeyframe(1).startValue = 158f + lineHeight;
        leftTrack.getKeyframe(1).endValue = 320f + lineHeight * Math.abs(1f / SIN_225);
        // At rest each picture copy is shifted sideways by this plus bitmapSize/4 and vertically
        // by lineHeight/2, one copy in each direction.
        offsetXTrack.getKeyframe(0).endValue = textWidth / 2f + lineHeight / 2f - bitmapSize / 2f;
        offsetYTrack.getKeyframe(0).endValue = lineHeight / 2f;
        // The window's edges end up half a text width plus half a line height out from the center.
        slideTrack.getKeyframe(0).endValue = textWidth / 2f + lineHeight / 2f;
    }

    @Override
    public float getAnimateMaxHeight() {
        return 2 * halfHeight + lineHeight / 2f;
    }

    @Override
    public float getAnimateMaxWidth() {
        return 2 * halfWidth + lineHeight;
    }

    @Override
    public int getStillFrame() {
        return SCENE_FRAMES[3];
    }

    @Override
    public int getTotalFrame() {
        // 240 frames, twice the still frame.
        return SCENE_FRAMES[3] * 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        {
            canvas.save();
            float scale = scaleTrack.valueAt(currentFrame);
            float slide = slideTrack.valueAt(currentFrame);
            float translateX = slide;
            float leftRight = center.x + translateX;
            float halfTwo = 20f / 2f;
            // Each edge sits 14.14 (the square root of 2 times 10) inside its slid position.
            float leftLine = leftRight - Math.abs(1f / SIN_225) * halfTwo;
            leftRight = center.x - translateX;
            float rightLine = leftRight + Math.abs(1f / SIN_225) * halfTwo;
            // The window exists only once slide exceeds 14.14, so at slide 0 no text is drawn.
            // Example: slide 200 gives a window 2 × 200 − 28.28 = 371.7 wide.
            if (leftLine > rightLine) {
                // the text is only visible inside a slanted band between the two lines
                Path path = new Path();
                PointF temp = new PointF();
                // Starts at the bottom of a parallelogram 4 × halfHeight tall, centered on
                // center.y, whose sides lean at 45 degrees.
                temp.set(leftLine - 2f * halfHeight * TAN_225, center.y + 2f * halfHeight);
                float v = halfHeight;
                path.moveTo(temp.x, temp.y);
                temp.offset(4f * v * TAN_225, -4f * v);
                path.lineTo(temp.x, temp.y);
                temp.offset(rightLine - leftLine, 0);
                path.lineTo(temp.x, temp.y);
                float v1 = halfHeight;
                temp.offset(-4f * v1 * TAN_225, 4f * v1);
                path.lineTo(temp.x, temp.y);
                path.close();
                canvas.clipPath(path);

                // Scaling after the clip keeps the window itself from being scaled with the text.
                canvas.scale(scale, scale, center.x, center.y);
                drawLines(canvas, textLayers[0], '\n', center.x, center.y,
                        81.666664f);
            }
            canvas.restore();
        }

        {
            if (hasPicture(0)) {
                canvas.save();
                float rotate = rotateTrack.valueAt(currentFrame);
                float translateX = offsetXTrack.valueAt(currentFrame);
                float translateY = offsetYTrack.valueAt(currentFrame);
                paint.setAlpha((int) alphaTrack.valueAt(currentFrame));

                canvas.save();
                // Translating before rotating about center spins each copy about its own middle,
                // because bitmapRect is centered on center.
                canvas.translate(-translateX - bitmapSize / 4f, -translateY);
                canvas.rotate(rotate, center.x, center.y);
                canvas.drawBitmap(pictures[0], pictureBounds[0], bitmapRect, paint);
                canvas.restore();

                canvas.save();
                // The second copy mirrors the first with the opposite shift and a half turn more,
                // so while offsetX is 0 the two centers sit 245 apart, half the picture size.
                canvas.translate(translateX + bitmapSize / 4f, translateY);
                canvas.rotate(rotate + 180, center.x, center.y);
                canvas.drawBitmap(pictures[0], pictureBounds[0], bitmapRect, paint);
                canvas.restore();
                canvas.restore();
            }
        }
    }
}
