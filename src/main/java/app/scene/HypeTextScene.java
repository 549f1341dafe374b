/*
 * Plays a title made of a picture and two text lines, "Only on" above and "Hype Text" below, each
 * placed, scaled and faded by its own keyframe tracks, which onDraw samples at currentFrame. The
 * instance initializer builds every track from the shared frame-range arrays, so the picture, the
 * upper line and the lower line run on staggered schedules within 180 frames. notifyChanged must
 * run before layout or drawing, because it caches the text width that both the size reports and
 * the draw positions use.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;

import app.textanim3.EasingDelegate;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.SwitchCallback;
import app.textanim3.MultiCurveMapper;
import app.textanim3.ViewCurveMapper;
import app.textanim3.DelegatingMapper;

import app.titles.CurveAdapter;
import app.titles.FloatInterpolator;
import app.titles.RotateListener;

import keyframe.KeyframeTrack;

public class HypeTextScene extends TextAnimView {
    public static final int[] onlyOnRange = {70, 118};
    public static final int[] hypeRange = {onlyOnRange[0] - 5, onlyOnRange[1] - 7};
    public static final int[] hypeTextRange = {hypeRange[0] - 5, hypeRange[1] - 4};
    /**
     * Frames 6 to 66 bring the picture in and frames 149 to 180 take it out; the last entry is
     * also the scene length.
     */
    public static final int[] slideRange = {6, 66, 149, 180};
    /**
     * Upper line's schedule: entries 0 to 1 fade and drop it in, 2 to 3 fade it out while it
     * slides left, and 3 to 4 add a final slow drift.
     */
    public static final int[] fadeRange = {3, 63, 119, 149, 169};
    /**
     * The lower line's schedule: it enters three frames before the upper line and leaves three
     * frames after it.
     */
    public static final int[] blockRange = {0, 60, 122, 152, 172};
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public KeyframeTrack onlyOnTrack = new KeyframeTrack();
    public KeyframeTrack hypeTrack = new KeyframeTrack();
    public KeyframeTrack blockTrack = new KeyframeTrack();
    public KeyframeTrack offsetTrack = new KeyframeTrack();
    public KeyframeTrack alphaTrack = new KeyframeTrack();
    public KeyframeTrack lineTrack = new KeyframeTrack();
    public KeyframeTrack lineOffsetTrack = new KeyframeTrack();
    public KeyframeTrack hypeAlphaTrack = new KeyframeTrack();
    public KeyframeTrack hypeOffsetTrack = new KeyframeTrack();
    public KeyframeTrack hypeLineTrack = new KeyframeTrack();
    public KeyframeTrack fadeTrack = new KeyframeTrack();
    public BezierEasing easeIn = new BezierEasing(0.6f, 1f, 0.6f, 0f, true);
    public BezierEasing easeOut = new BezierEasing(0.3f, 0f, 0.4f, 1f, false);
    public BezierEasing easeInFast = new BezierEasing(0.4f, 1f, 0.4f, 0f, true);
    public BezierEasing easeLine = new BezierEasing(0.82f, 1f, 0.54f, 0f, true);
    /**
     * Width of the whole composition, the wider text line plus 350 for the picture column; it
     * stays zero until notifyChanged runs.
     */
    public float textWidth;
    public PointF textPoint = new PointF();
    public RectF textRect = new RectF();
    public RectF bitmapRect = new RectF();
    public Paint paint = new Paint();

    {
        // The picture zooms from 1.35 down to 1 over frames 70 to 118, ending exactly at the still
        // frame.
        scaleTrack.addKeyframe(onlyOnRange[0], onlyOnRange[1], 1.35f, 1f, new CurveAdapter(this, 25));

        onlyOnTrack.addKeyframe(hypeRange[0], hypeRange[1], 1.35f, 1f, new DelegatingInterpolator(this, 27));

        hypeTrack.addKeyframe(hypeTextRange[0], hypeTextRange[1], 1.35f, 1f, new EasingDelegate(this, 28));

        // Height of the band the picture is centered on, growing to 212 and shrinking back; onDraw
        // uses only the band's middle, so the picture moves by half of this value.
        blockTrack.addKeyframe(slideRange[0], slideRange[1], 0, 212, new FloatInterpolator(this, 26));
        blockTrack.addKeyframe(slideRange[2], slideRange[3], 212, 0, easeIn);

        // Drops the picture in from 500 above its resting place.
        offsetTrack.addKeyframe(slideRange[0], slideRange[1], -500f, 0f, new DelegatingMapper(
                this, 29));

        alphaTrack.addKeyframe(fadeRange[0], fadeRange[1], 0, 255, easeOut);
        alphaTrack.addKeyframe(fadeRange[2], fadeRange[3], 255, 0, easeInFast);

        lineTrack.addKeyframe(fadeRange[0], fadeRange[1], -500f, 0f, new MultiCurveMapper(
                this, 25));

        // The upper line slides 265 left during its fade-out and then creeps another 20 over
        // frames 149 to 169; the clip in onDraw hides whatever moves left of the text column.
        lineOffsetTrack.addKeyframe(fadeRange[2], fadeRange[3], 0, -265, easeLine);
        lineOffsetTrack.addKeyframe(fadeRange[3], fadeRange[4], -265, -285);

        hypeAlphaTrack.addKeyframe(blockRange[0], blockRange[1], 0, 255, easeOut);
        hypeAlphaTrack.addKeyframe(blockRange[2], blockRange[3], 255, 0, easeInFast);
        hypeOffsetTrack.addKeyframe(blockRange[0], blockRange[1], -500f, 0f, new ViewCurveMapper(
                this, 26));

        hypeLineTrack.addKeyframe(blockRange[2], blockRange[3], 0, -265, easeLine);
        hypeLineTrack.addKeyframe(blockRange[3], blockRange[4], -265, -285);
        // Picture alpha goes from 0 to 255 on the way in and back to 0 on the way out, in step
        // with the picture's slide.
        fadeTrack.addKeyframe(slideRange[0], slideRange[1], 0, 255, new SwitchCallback(
                this, 28));
        fadeTrack.addKeyframe(slideRange[2], slideRange[3], 255, 0, new RotateListener(
                this, 22));
    }


    public HypeTextScene(Context context) {
        super(context);
        TextLayer[] textLayers = {new TextLayer(100f), new TextLayer(100f)};
        this.textLayers = textLayers;
        textLayers[0].text = "Only on";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "Hype Text";
        textLayers[1].setAlign(Paint.Align.LEFT);
        loadPictures();
    }

    @Override
    public void notifyChanged() {
        textWidth = Math.max(measureLayerWidth(textLayers[0]), measureLayerWidth(textLayers[1])) + 350f;
    }

    @Override
    public float getAnimateMaxHeight() {
        // The band is 212 high and the picture 400, both scaled by the 1.35 peak zoom: 540 with a
        // picture, 286.2 without.
        return Math.max(212, hasPicture(0) ? 400f : 0) * 1.35f;
    }

    @Override
    public float getAnimateMaxWidth() {
        return textWidth * 1.35f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hasPicture(0)) {
            canvas.save();
            float scale = scaleTrack.valueAt(currentFrame);
            canvas.scale(scale, scale, center.x, center.y);

            float textTop = offsetTrack.valueAt(currentFrame);
            float textHeight = blockTrack.valueAt(currentFrame);
            // Subtracting 106, half the full band height, puts the band's middle on center.y once
            // the offset reaches 0.
            textPoint.set(center.x, center.y + textTop - 106f);
            textRect.set(textPoint.x - 200f, textPoint.y, textPoint.x + 200f, textPoint.y + textHeight);
            float textLeft = center.x - textWidth / 2f;
            // The picture's center follows the band's middle: with offset 0 and a 212 band, imgTop
            // is center.y minus 200, so the 400-square picture is vertically centered.
            float imgTop = textRect.centerY() - 200f;
            bitmapRect.set(textLeft, imgTop, textLeft + 400f, imgTop + 400f);
            float alpha = fadeTrack.valueAt(currentFrame);
            paint.setAlpha((int) alpha);
            canvas.drawBitmap(pictures[0], pictureBounds[0], bitmapRect, paint);

            canvas.restore();
        }
        {
            canvas.save();
            float scale = onlyOnTrack.valueAt(currentFrame);
            canvas.scale(scale, scale, center.x, center.y);

            float imageOffset = 400f;
            // Text starts 350 right of the composition's left edge (the 400 picture minus a 50
            // overlap), which keeps the widest line inside textWidth.
            float textLeft = center.x - textWidth / 2f + imageOffset + -50f;
            // Clips off everything left of the text start while leaving the rest of the canvas
            // open, so the leftward exit slides the words out of view behind that edge.
            canvas.clipRect(textLeft, center.y - canvas.getHeight(), center.x + canvas.getWidth(), center.y + canvas.getHeight());
            float left = lineOffsetTrack.valueAt(currentFrame);
            float top = lineTrack.valueAt(currentFrame);
            float alpha = alphaTrack.valueAt(currentFrame);
            textLayers[0].setAlpha((int) alpha);
            drawLines(canvas, textLayers[0], '\n', textLeft + left, center.y - 53f + top,
                    20f);
            canvas.restore();
        }
        {
            canvas.save();
            float scale = hypeTrack.valueAt(currentFrame);
            canvas.scale(scale, scale, center.x, center.y);

            float imageOffset = 400f;
            float textLeft = center.x - textWidth / 2f + imageOffset + -50f;
            canvas.clipRect(textLeft, center.y - canvas.getHeight(), center.x + canvas.getWidth(), center.y + canvas.getHeight());
            float left = hypeLineTrack.valueAt(currentFrame);
            // Vertical drop of 500 for the lower line, paired with its fade-in.
            float top = hypeOffsetTrack.valueAt(currentFrame);
            float alpha = hypeAlphaTrack.valueAt(currentFrame);
            textLayers[1].setAlpha((int) alpha);
            drawLines(canvas, textLayers[1], '\n', textLeft + left, (center.y + 53f) + top,
                    20f);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        return onlyOnRange[1];
    }

    @Override
    public int getTotalFrame() {
        return slideRange[3];
    }
}
