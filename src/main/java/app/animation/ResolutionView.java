/*
 * Draws an animated frame around two right-aligned text lines. notifyChanged sizes frameRect from
 * the measured text and stores its outline in pathMeasure. onDraw samples the keyframe tracks at
 * currentFrame and draws that outline twice, first as a stroke that collapses toward the right
 * edge and then as a fill, before sliding and fading both lines inside a clip. The frame and value
 * tables below feed the tracks built in the instance initializer, and each pair of entries is one
 * segment's start and end. onDraw relies on notifyChanged having set frameRect, pathMeasure,
 * textBlockHeight and the line heights.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import androidx.appcompat.widget.a_2;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class ResolutionView extends TextAnimView {

    /**
     * Scale falls from 1 to 0.8 between frames 82 and 123, and 123 is also the still frame
     * returned below.
     */
    public static final int[] scaleFrames = {82, 123};
    public static final float[] scaleValues = {1f, 0.8f};
    /**
     * The stroke's width factor runs from 1 to 0 over frames 134 to 174, and 174 is the total
     * frame count, so the outline has collapsed by the last frame.
     */
    public static final int[] strokeFrames = {134, 174};
    public static final float[] strokeValues = {1f, 0f};
    /**
     * Four-entry tables hold two segments: entries 0 and 1 drive the start track and entries 2 and
     * 3 drive the end track. Both start at 0.5, so the fill's path segment opens outward from the
     * middle of the measured outline length.
     */
    public static final int[] pathFrames = {10, 80, 10, 80 };
    public static final float[] pathValues = {0.5f, 0f, 0.5f, 1f};
    /**
     * These entries drive clipAnim and clipEndAnim, which cut the stroked outline, and that cut
     * opens from 0.5 out to 0 and 1 over frames 0 to 70.
     */
    public static final int[] fillFrames = {0, 70, 0, 70};
    public static final float[] fillValues = {0.5f, 0f, 0.5f, 1f};
    /**
     * These entries drive the two text scale tracks, and the second line starts three frames and
     * ends four frames after the first.
     */
    public static final int[] clipFrames = {75, 116, 78, 120 };
    public static final float[] clipValues = {1f, 0.8f, 1f, 0.8f};
    /**
     * This is the first line's horizontal offset: 916 to 0 on entry (frames 34 to 74) and back to
     * 916 on exit (frames 124 to 164), on the same frames as the alpha table below.
     */
    public static final int[] textFrames = {34, 74, 124, 164};
    public static final float[] textValues = {916, 0, 0, 916};
    public static final int[] textAlphaFrames = {34, 74, 124, 164};
    public static final float[] textAlphaValues = {0, 1, 1, 0};
    /**
     * These tables have the same shape as the first line's but sit five frames later, so the
     * second line trails the first.
     */
    public static final int[] secondTextFrames = {39, 79, 129, 169};
    public static final float[] secondTextValues = {907, 0, 0, 907};
    public static final int[] secondAlphaFrames = {39, 79, 129, 169};
    public static final float[] secondAlphaValues = {0, 1, 1, 0};

    public KeyframeTrack scaleAnim = new KeyframeTrack();

    public KeyframeTrack strokeAnim = new KeyframeTrack();

    public KeyframeTrack pathStartAnim = new KeyframeTrack();
    public KeyframeTrack pathEndAnim = new KeyframeTrack();

    public KeyframeTrack clipAnim = new KeyframeTrack();
    public KeyframeTrack clipEndAnim = new KeyframeTrack();

    public KeyframeTrack firstTextScaleAnim = new KeyframeTrack();
    public KeyframeTrack secondTextScaleAnim = new KeyframeTrack();
    public KeyframeTrack textAnim = new KeyframeTrack();

    public KeyframeTrack textAlphaAnim = new KeyframeTrack();

    public KeyframeTrack secondTextOffsetAnim = new KeyframeTrack();
    public KeyframeTrack secondAlphaAnim = new KeyframeTrack();
    /**
     * This is frameRect grown by 15 on every side, which covers half of the 30-wide stroke; it is
     * returned as the fit rect and as the maximum animated size.
     */
    public RectF bounds = new RectF();

    {
        // Entry segments use step1 for both offset and alpha; exits use step2 for offset and step3
        // for alpha, and strokeAnim uses easein.
        BezierEasing easein = new BezierEasing(0.630f, 0.000f, 0.740f, 0.930f, false);
        BezierEasing step1 = new BezierEasing(0.400f, 0.390f, 0.360f, 1.000f, false);
        BezierEasing step2 = new BezierEasing(0.750f, 0.010f, 0.730f, 1.000f, false);
        BezierEasing step3 = new BezierEasing(0.640f, 0.110f, 0.600f, 0.890f, false);

        // scaleAnim is the only track whose callback calls notifyChanged; the other callback
        // tracks only call invalidate.
        scaleAnim.addSegmentWithCallback(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], value -> notifyChanged());
        strokeAnim.addKeyframe(strokeFrames[0], strokeFrames[1], strokeValues[0], strokeValues[1], easein);

        pathStartAnim.addSegmentWithCallback(pathFrames[0], pathFrames[1], pathValues[0], pathValues[1], value -> invalidate());
        pathEndAnim.addSegmentWithCallback(pathFrames[2], pathFrames[3], pathValues[2], pathValues[3], value -> invalidate());

        clipAnim.addSegmentWithCallback(fillFrames[0], fillFrames[1], fillValues[0], fillValues[1], value -> invalidate());
        clipEndAnim.addSegmentWithCallback(fillFrames[2], fillFrames[3], fillValues[2], fillValues[3], value -> invalidate());

        firstTextScaleAnim.addSegmentWithCallback(clipFrames[0], clipFrames[1], clipValues[0], clipValues[1], value -> invalidate());
        secondTextScaleAnim.addSegmentWithCallback(clipFrames[2], clipFrames[3], clipValues[2], clipValues[3], value -> invalidate());

        textAnim.addKeyframe(textFrames[0], textFrames[1], textValues[0], textValues[1], step1);
        textAnim.addKeyframe(textFrames[2], textFrames[3], textValues[2], textValues[3], step2);

        textAlphaAnim.addKeyframe(textAlphaFrames[0], textAlphaFrames[1], textAlphaValues[0], textAlphaValues[1], step1);
        textAlphaAnim.addKeyframe(textAlphaFrames[2], textAlphaFrames[3], textAlphaValues[2], textAlphaValues[3], step3);

        // These values are the second line's x offset (907 to 0 to 907), read as secondTextOffset
        // in onDraw.
        secondTextOffsetAnim.addKeyframe(secondTextFrames[0], secondTextFrames[1], secondTextValues[0], secondTextValues[1], step1);
        secondTextOffsetAnim.addKeyframe(secondTextFrames[2], secondTextFrames[3], secondTextValues[2], secondTextValues[3], step2);

        secondAlphaAnim.addKeyframe(secondAlphaFrames[0], secondAlphaFrames[1], secondAlphaValues[0], secondAlphaValues[1], step1);
        secondAlphaAnim.addKeyframe(secondAlphaFrames[2], secondAlphaFrames[3], secondAlphaValues[2], secondAlphaValues[3], step3);

        // A single paint serves both the stroke pass and the fill pass, so onDraw sets its style
        // before each use.
        shapePaints = new Paint[]{
                new Paint(),
        };
        shapePaints[0].setStrokeWidth(30f);
        shapePaints[0].setColor(Color.parseColor("#ee4d60"));

        // Both lines are right-aligned to match the anchor x that onDraw derives from
        // frameRect.right.
        textLayers = new TextLayer[]{
                new TextLayer(240f),
                new TextLayer(120f)
        };
        textLayers[0].setAlign(Paint.Align.RIGHT);
        textLayers[0].text = "HIGH RESOLUTION";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.RIGHT);
        textLayers[1].text = "4k, 2k, 1080p";
        textLayers[1].fillPaint.setColor(Color.WHITE);
    }

    public ResolutionView(Context context) {
        super(context);
    }

    @Override
    public void notifyChanged() {
        float w = getWidth();
        float h = getHeight();

        //measure text width
        final Paint textPaint = new Paint();
        // The layer's paint is copied so the measurements use that layer's current settings. The
        // expression 90 / 2 below is integer division, so the spacing passed to measureSplit is
        // 45, the same value drawLines gets in onDraw.
        textPaint.set(textLayers[0].fillPaint);
        // 测量第一行宽度
        firstTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), textPaint);
        // 测量第一行高度
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 90 / 2, textPaint, true);

        //measure text width
        textPaint.set(textLayers[1].fillPaint);
        // 测量第二行宽度
        secondTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), textPaint);
        // 测量第二行高度
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 90 / 2, textPaint, true);

        // 设置文本块高度
        textBlockHeight = firstTextHeight + secondTextHeight + 68;

        // Worked example: w1 = 1000 gives a frameRect width of 1000 + 240 + 2×70 + 2×15 = 1410,
        // and textBlockHeight 368 gives a height of 70 + 368 + 70 + 30 = 538, both centred on
        // center.
        float w1 = Math.max(firstTextWidth, secondTextWidth);

        {
            float x = center.x;
            float y = center.y;
            float hgap = 70;
            float vgap = 70;
            frameRect.set(
                    x - (w1 + 240) / 2 - hgap - 15f,
                    y - (vgap + textBlockHeight + vgap) / 2 - 15f,
                    x + (w1 + 240) / 2 + hgap + 15f,
                    y + (vgap + textBlockHeight + vgap) / 2 + 15f
            );

            // 设置path
            Path path = new Path();
            // The outline starts at the bottom-left corner, runs up, across the top and down the
            // right side, then back along the bottom to 15 past the left edge.
            path.moveTo(frameRect.left, frameRect.bottom);
            path.lineTo(frameRect.left, frameRect.top);
            path.lineTo(frameRect.right, frameRect.top);
            path.lineTo(frameRect.right, frameRect.bottom);
            path.lineTo(frameRect.left - 15, frameRect.bottom);
            // forceClosed is true, so the measured length also includes the closing run back to
            // the starting corner.
            pathMeasure.setPath(path, true);
        }


        {
            float ww = frameRect.width() + 30;
            float wh = frameRect.height() + 30;
            bounds.set(center.x - ww / 2,
                    center.y - wh / 2,
                    center.x + ww / 2,
                    center.y + wh / 2);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // clipStart and clipEnd are fractions of the outline length, not pixel values.
        float scale = scaleAnim.valueAt(currentFrame);
        float strokeScale = strokeAnim.valueAt(currentFrame);
        float clipStart = clipAnim.valueAt(currentFrame);
        float clipEnd = clipEndAnim.valueAt(currentFrame);

        // 描边
        {
            // Scaling about the frame's right edge and vertical centre keeps that edge fixed while
            // the whole frame shrinks from 1 to 0.8.
            canvas.save();
            // 画布的中心定位到右边差中间
            canvas.scale(scale, scale, frameRect.right, center.y);
            // The matrix squeezes only x, also about the right edge, so the outline collapses
            // toward the right side as strokeScale falls. The fill block below reuses this matrix,
            // so this line must run before it.
            matrix.setScale(strokeScale, 1f, frameRect.right, center.y);

            path.reset();
            path.lineTo(0f, 0f);
            final float len = pathMeasure.getLength();
            // Example: with clipStart 0.25 and clipEnd 0.75 on an outline 4000 long, the part from
            // length 1000 to 3000 is copied into path.
            pathMeasure.getSegment(clipStart * len, clipEnd * len, path, true);
            path.transform(matrix);
            // Below 0.01 the squeezed outline is not drawn at all.
            if (strokeScale > 0.01) {
                shapePaints[0].setStrokeWidth(30f);
                shapePaints[0].setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, shapePaints[0]);
            }

            canvas.restore();
        }



        // The fill has its own start and end tracks (frames 10 to 80), so it opens ten frames
        // after the stroke.
        float pathStart = pathStartAnim.valueAt(currentFrame);
        float pathEnd = pathEndAnim.valueAt(currentFrame);

        // 底座
        {
            canvas.save();
            canvas.scale(scale, scale, frameRect.right, center.y);
            path.reset();
            path.lineTo(0f, 0f);
            final float len = pathMeasure.getLength();
            pathMeasure.getSegment(pathStart * len, pathEnd * len, path, true);
            path.transform(matrix);

            // The style must be reset here because the stroke block set the shared paint to
            // STROKE. Filling an open segment shades the region between it and its implied closing
            // line.
            shapePaints[0].setStyle(Paint.Style.FILL);
            canvas.drawPath(path, shapePaints[0]);
            canvas.restore();
        }

        // The clip keeps the frame's vertical extent and right edge; only its left edge follows
        // strokeScale.
        clipRect.set(a_2.minusWidthFraction(frameRect, strokeScale, frameRect.right), frameRect.top, frameRect.right, frameRect.bottom );

        // Each line is scaled about the same right-edge anchor as the frame and then clipped to
        // clipRect, so a line offset past the right edge stays hidden until it slides in.
        float firstTextScale = firstTextScaleAnim.valueAt(currentFrame);
        float firstTextOffset = textAnim.valueAt(currentFrame);
        float firstTextAlpha = textAlphaAnim.valueAt(currentFrame);

        {
            canvas.save();
            canvas.scale(firstTextScale, firstTextScale, frameRect.right, center.y);

            canvas.clipRect(clipRect);
            float pr = 70;
            float pt = 15;
            // The anchor sits 85 inside the frame's right edge (70 of padding plus 15).
            float x = frameRect.right - pr - pt;
            // Each y is half of its own line's height inside the top or bottom of the text block.
            // Example: heights 200 and 100 give a block of 368, with the first y at center.y − 84
            // and the second at center.y + 134.
            float y = center.y - textBlockHeight / 2 + firstTextHeight / 2;

            // Alpha values from 0 to 1 become 0 to 255, so 0.5 gives 127.
            textLayers[0].setAlpha( (int) (firstTextAlpha * 255) );
            drawLines(canvas, textLayers[0], '\n', x + firstTextOffset, y, 90 / 2);

            canvas.restore();
        }


        float secondTextScale = secondTextScaleAnim.valueAt(currentFrame);
        float secondTextOffset = secondTextOffsetAnim.valueAt(currentFrame);
        float secondTextAlpha = secondAlphaAnim.valueAt(currentFrame);

        {
            canvas.save();
            canvas.scale(secondTextScale, secondTextScale, frameRect.right, center.y);
            canvas.clipRect(clipRect);

            float pr = 70;
            float pt = 15;
            float x = frameRect.right - pr - pt;
            float y = center.y + (textBlockHeight / 2 - secondTextHeight / 2);

            textLayers[1].setAlpha( (int) (secondTextAlpha * 255) );
            drawLines(canvas, textLayers[1], '\n', x + secondTextOffset, y, 90 / 2);

            canvas.restore();
        }
    }

    /**
     * The height and width fields below are written by notifyChanged and read by onDraw; they stay
     * 0 until notifyChanged runs.
     */
    public float textBlockHeight = 0f;

    public float firstTextHeight = 0f;
    public float firstTextWidth = 0f;
    public float secondTextHeight = 0f;
    public float secondTextWidth = 0f;

    /**
     * matrix, path and pathMeasure are reused for every frame, and path is reset before each
     * segment copy.
     */
    public Matrix matrix = new Matrix();
    public Path path = new Path();
    public PathMeasure pathMeasure = new PathMeasure();

    public RectF clipRect = new RectF();
    /**
     * frameRect is set only in notifyChanged, while clipRect is rebuilt on every frame in onDraw.
     */
    public RectF frameRect = new RectF();

    @Override
    public RectF getFitRect() {
        return bounds;
    }
    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }
    @Override
    public float getAnimateMaxHeight() {
        return bounds.height();
    }

    @Override
    public int getStillFrame() {
        // This is the frame where the scale segment ends.
        return 123;
    }

    @Override
    public int getTotalFrame() {
        // This is the frame where the stroke collapse ends.
        return 174;
    }
}
