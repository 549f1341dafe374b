/*
 * Animates a two-line title card: a stroked box opens at center while shifting in from the right,
 * and each label scales down, slides in from the left and fades in, clipped to the box interior,
 * before everything plays out in reverse. The constructor loads fixed frame/value pairs into
 * keyframe tracks, notifyChanged measures both text layers to lay out textBounds and fitRect, and
 * onDraw samples every track at currentFrame. notifyChanged must run before drawing, since
 * textBounds and textWidth stay zero until then.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import keyframe.Easing;
import keyframe.KeyframeTrack;
import anim.view.TextAnimView;

public class SmoothMotionView extends TextAnimView {

    // The curves the tracks below are built with.
    public final Easing.Interpolator LINEAR = t -> t;
    public final Easing.Interpolator FIRST_CURVE = new FirstCurveAdapter(this, 1);
    public final Easing.Interpolator SECOND_CURVE = new SecondCurveAdapter(this, 1);
    public final Easing.Interpolator MIXED_CURVE = new MixedCurveMapper(this, 0);
    public final Easing.Interpolator REVERSE_CURVE = new ReverseCurveMapper(this, 0);
    public final Easing.Interpolator FIRST_BACK = new ForwardCurveMapper(this, 0);
    public final Easing.Interpolator BOUNCE_OUT = this::easeOutBounce;
    /**
     * FIRST_SINE and SECOND_SINE reference the same easeOutSine method, so label2's fade-in and
     * fade-out share one curve shape.
     */
    public final Easing.Interpolator FIRST_SINE = this::easeOutSine;
    public final Easing.Interpolator SECOND_SINE = this::easeOutSine;

    public RectF fitRect = new RectF();
    public RectF textBounds = new RectF();
    public RectF clipRect = new RectF();

    public float textWidth = 0.0F;
    public float textHeight = 0.0F;

    public float line1Width = 0.0F;
    public float line1Height = 0.0F;

    public float line2Width = 0.0F;
    public float line2Height = 0.0F;

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    /**
     * Scales the box about center from 1.25 to 1 over frames 56–91; frame 91 is also what
     * getStillFrame reports.
     */
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public static final int[] scaleInFrames = {56, 91};
    public static final float[] scaleInValues = {1.25F, 1F};

    // 出入场动画共用轨道
    public KeyframeTrack fadeTrack = new KeyframeTrack();
    /**
     * onDraw multiplies the textBounds width by this value to get the box width, so the box opens
     * over frames 0–50 and closes over 92–142.
     */
    public static final int[] fadeFrames = {0, 50, 92, 142};
    public static final float[] fadeValues = {0.0001F, 1F, 1F, 0.0001F};

    // 出入场动画共用轨道
    public KeyframeTrack offsetXTrack = new KeyframeTrack();
    /**
     * Horizontal shift for both the box and the clip: 437.4 to the right at frame 0, 0 at frame
     * 50, and back to 437.4 by frame 142.
     */
    public static final int[] growFrames = {0, 50, 92, 142};
    public static final float[] growValues = {437.4F, 0, 0, 437.4F};

    // 出入场动画共用轨道
    public KeyframeTrack fadeOutTrack = new KeyframeTrack();
    /**
     * Opacity of the box stroke, multiplied by 255 in onDraw: fully opaque from frame 15 to 127
     * and transparent at frames 0 and 142.
     */
    public static final int[] slideFrames = {0, 15, 127, 142};
    public static final float[] slideValues = {0, 1F, 1F, 0};

    // label1
    public KeyframeTrack label1ScaleTrack = new KeyframeTrack();
    /**
     * label1 scales from 1.25 to 1 over frames 53–88 and label2 over frames 50–85, so label2
     * settles three frames sooner.
     */
    public static final int[] labelFrames = {53, 88};
    public static final int[] lineFrames = {50, 85};
    public static final float[] labelScaleValues = {1.25F, 1F};

    // label2
    public KeyframeTrack label2ScaleTrack = new KeyframeTrack();

    // label1
    public KeyframeTrack shiftTrack = new KeyframeTrack();
    /**
     * Letter spacing for label1 and, through the shiftFrames arrays below, label2: -0.2 at the
     * ends and 0 between frames 50 and 92.
     */
    public static final int[] offsetFrames = {0, 50, 92, 127};
    public static final float[] offsetValues = {-0.2F, 0, 0, -0.2F};

    // label2
    public KeyframeTrack offsetYTrack = new KeyframeTrack();
    public static final int[] shiftFrames = {0, 50, 92, 127};
    public static final float[] shiftValues = {-0.2F, 0, 0, -0.2F};

    // label1
    public KeyframeTrack dropTrack = new KeyframeTrack();
    /**
     * label1 starts 500 to the left of its resting x and slides back out to the left between
     * frames 92 and 127.
     */
    public static final int[] dropFrames = {0, 50, 92, 127};
    public static final float[] dropValues = {-500, 0, 0, -500};

    // label2
    public KeyframeTrack riseTrack = new KeyframeTrack();
    /**
     * label2's slide starts at frame 3 instead of 0, so it trails label1 on the way in, but both
     * leave together.
     */
    public static final int[] riseFrames = {3, 53, 92, 127};
    public static final float[] riseValues = {-500, 0, 0, -500};

    // label1
    public KeyframeTrack tailAlphaTrack = new KeyframeTrack();
    /**
     * tailFrames time label1's alpha and tailAlphaFrames time label2's, both using
     * tailAlphaValues; label2 starts fading at frame 92 and is gone by 113, before label1 begins
     * fading at 106.
     */
    public static final int[] tailFrames = {0, 30, 106, 127};
    public static final int[] tailAlphaFrames = {0, 33, 92, 113};
    public static final float[] tailAlphaValues = {0, 1F, 1F, 0};

    // label2
    public KeyframeTrack tailScaleTrack = new KeyframeTrack();

    /**
     * Each addKeyframe call passes a pair of frames, the matching pair of values and a curve;
     * two-segment tracks use indices 0–1 for the entrance and 2–3 for the exit.
     */
    public SmoothMotionView(Context context) {
        super(context);
        scaleTrack.addKeyframe(scaleInFrames[0], scaleInFrames[1], scaleInValues[0], scaleInValues[1], LINEAR);
        fadeTrack.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], LINEAR);
        fadeTrack.addKeyframe(fadeFrames[2], fadeFrames[3], fadeValues[2], fadeValues[3], LINEAR);
        // first curve
        offsetXTrack.addKeyframe(growFrames[0], growFrames[1], growValues[0], growValues[1], FIRST_CURVE);
        offsetXTrack.addKeyframe(growFrames[2], growFrames[3], growValues[2], growValues[3], FIRST_CURVE);
        // second curve
        fadeOutTrack.addKeyframe(slideFrames[0], slideFrames[1], slideValues[0], slideValues[1], SECOND_CURVE);
        fadeOutTrack.addKeyframe(slideFrames[2], slideFrames[3], slideValues[2], slideValues[3], MIXED_CURVE);


        label1ScaleTrack.addKeyframe(labelFrames[0], labelFrames[1], labelScaleValues[0], labelScaleValues[1], REVERSE_CURVE);
        label2ScaleTrack.addKeyframe(lineFrames[0], lineFrames[1], labelScaleValues[0], labelScaleValues[1], REVERSE_CURVE);

        shiftTrack.addKeyframe(offsetFrames[0], offsetFrames[1], offsetValues[0], offsetValues[1], REVERSE_CURVE);
        shiftTrack.addKeyframe(offsetFrames[2], offsetFrames[3], offsetValues[2], offsetValues[3], MIXED_CURVE);

        offsetYTrack.addKeyframe(shiftFrames[0], shiftFrames[1], shiftValues[0], shiftValues[1], MIXED_CURVE);
        offsetYTrack.addKeyframe(shiftFrames[2], shiftFrames[3], shiftValues[2], shiftValues[3], SECOND_CURVE);

        dropTrack.addKeyframe(dropFrames[0], dropFrames[1], dropValues[0], dropValues[1], SECOND_CURVE);
        dropTrack.addKeyframe(dropFrames[2], dropFrames[3], dropValues[2], dropValues[3], MIXED_CURVE);

        riseTrack.addKeyframe(riseFrames[0], riseFrames[1], riseValues[0], riseValues[1], MIXED_CURVE);
        riseTrack.addKeyframe(riseFrames[2], riseFrames[3], riseValues[2], riseValues[3], MIXED_CURVE);

        tailAlphaTrack.addKeyframe(tailFrames[0], tailFrames[1], tailAlphaValues[0], tailAlphaValues[1], FIRST_BACK);
        tailAlphaTrack.addKeyframe(tailFrames[2], tailFrames[3], tailAlphaValues[2], tailAlphaValues[3], BOUNCE_OUT);
        tailScaleTrack.addKeyframe(tailAlphaFrames[0], tailAlphaFrames[1], tailAlphaValues[0], tailAlphaValues[1], FIRST_SINE);
        tailScaleTrack.addKeyframe(tailAlphaFrames[2], tailAlphaFrames[3], tailAlphaValues[2], tailAlphaValues[3], SECOND_SINE);

        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setStrokeWidth(40);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setColor(Color.parseColor("#fb3066"));
        // Layer 0 is built with 180, the same size notifyChanged sets before measuring. Both
        // layers are left aligned because onDraw starts both at the left edge of the text block.
        textLayers = new TextLayer[]{new TextLayer(180), new TextLayer(96)};

        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "SMOOTH MOTION";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "Seamless a";
        textLayers[1].fillPaint.setColor(Color.WHITE);

    }

    /**
     * Recomputes textBounds and fitRect from the current texts. Call it after the text or center
     * changes.
     */
    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        textLayers[0].setTextSize(180);
        textLayers[0].setLetterSpacing(0.12F);
        // A scratch Paint keeps measurement from altering the layers' fill paints. It is reloaded
        // from each layer before that layer is measured.
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        line1Width = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
        line1Height = measureSplit(textLayers[0].text, '\n', 45F, paint, true);
        paint.set(textLayers[1].fillPaint);
        line2Width = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
        line2Height = measureSplit(textLayers[1].text, '\n', 45F, paint, true);
        // Widest line, plus 20 on each side, plus 180. For example, lines of 1000 and 600 give
        // 1000 + 40 + 180 = 1220.
        textWidth = Math.max(line1Width, line2Width) + 20 * 2 + 180;
        textHeight = line1Height + line2Height + 45F;
        // textBounds reaches 80 beyond the text block on every side, so a 1220-wide block gives
        // 1380-wide bounds.
        textBounds.set(center.x - (textWidth / 2 + 80), center.y - (textHeight / 2 + 80), textWidth / 2 + 80 + center.x, textHeight / 2 + 80 + center.y);

        // 计算自适应范围
        float adjustWidth = (textBounds.width() + 80) / 0.8F;
        float adjustHeight = (textBounds.height() + 80) / 0.8F;
        // fitRect adds 80 more and divides by 0.8, so bounds plus 80 fill 80% of it: (1380 + 80) /
        // 0.8 = 1825 wide.
        fitRect.set(center.x - adjustWidth / 2, center.y - adjustHeight / 2, center.x + adjustWidth / 2, center.y + adjustHeight / 2);
    }

    /**
     * Both sizes come straight from fitRect, so they read zero until notifyChanged has run.
     */
    @Override
    public float getAnimateMaxHeight() {
        return fitRect.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }


    @Override
    public int getStillFrame() {
        return scaleInFrames[1];
    }

    @Override
    public int getTotalFrame() {
        return fadeFrames[3];
    }

    /**
     * Every drawing step sits inside its own save/restore, so a scale or clip never carries into
     * the next step.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float shapeScale = scaleTrack.valueAt(currentFrame);
        float offsetX = fadeTrack.valueAt(currentFrame);
        float offsetX2 = offsetXTrack.valueAt(currentFrame);
        float extendX = fadeOutTrack.valueAt(currentFrame);

        // background
        canvas.save();
        canvas.scale(shapeScale, shapeScale, center.x, center.y);
        float bgWidth = textBounds.width() * offsetX;
        shapePaints[0].setAlpha((int) (extendX * 255));
        shapePaints[0].setStrokeWidth(40);
        // The 40-wide stroke is centered on edges that sit 20 outside bgWidth and textBounds, so
        // in unscaled coordinates its inner edge coincides with clipRect below.
        canvas.drawRect(center.x - (bgWidth + 40) / 2 + offsetX2, textBounds.top - 20, center.x + (bgWidth + 40) / 2 + offsetX2, textBounds.bottom + 20, shapePaints[0]);
        canvas.restore();

        // label1
        clipRect.set(center.x - bgWidth / 2 + offsetX2, textBounds.top, center.x + bgWidth / 2 + offsetX2, textBounds.bottom);

        float label1Scale = label1ScaleTrack.valueAt(currentFrame);
        float label1OffsetX = shiftTrack.valueAt(currentFrame);
        float label1AlphaValue2 = tailAlphaTrack.valueAt(currentFrame);
        float label1DropOffset = dropTrack.valueAt(currentFrame);
        canvas.save();
        canvas.scale(label1Scale, label1Scale, center.x, center.y);
        canvas.clipRect(clipRect);
        // Letter spacing comes from shiftTrack each frame, overriding the 0.12 set in
        // notifyChanged.
        textLayers[0].setLetterSpacing(label1OffsetX);
        textLayers[0].setAlpha((int) (label1AlphaValue2 * 255));
        // Starts at the left edge of the text block, half of line1Height below its top; the
        // dropTrack offset moves it sideways, and the clip hides whatever falls outside the box.
        drawLines(canvas, textLayers[0], '\n', center.x - textWidth / 2 + label1DropOffset, center.y - textHeight / 2 + line1Height / 2, 0);
        canvas.restore();

        // label2
        float label2LetterSpacing = label2ScaleTrack.valueAt(currentFrame);
        float label2OffsetY = offsetYTrack.valueAt(currentFrame);
        float label2AlphaValue2 = tailScaleTrack.valueAt(currentFrame);
        float label2RiseOffset = riseTrack.valueAt(currentFrame);
        canvas.save();
        // Despite the variable's name, this label2ScaleTrack value is a canvas scale about center.
        canvas.scale(label2LetterSpacing, label2LetterSpacing, center.x, center.y);
        canvas.clipRect(clipRect);
        textLayers[1].setLetterSpacing(label2OffsetY);
        textLayers[1].setAlpha((int) (label2AlphaValue2 * 255));
        // Placed half of line2Height above the bottom of the text block; riseTrack's offset moves
        // it sideways.
        drawLines(canvas, textLayers[1], '\n', center.x - textWidth / 2 + label2RiseOffset, textHeight / 2 + center.y - line2Height / 2, 45);
        canvas.restore();
    }
}
