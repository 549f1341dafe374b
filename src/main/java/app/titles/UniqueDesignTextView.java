/*
 * Animates a square box with a large "S" inside it at the view centre, four labels placed around
 * the box that reveal one character at a time, and then a 3D camera spin and a fade. The
 * constructor turns the static frame/value arrays into keyframe tracks and sets up the paints and
 * text. `notifyChanged` measures the text and lays out every rect around `center`, along with the
 * padded `bounds`. `onDraw` reads each track at `currentFrame`, builds a camera matrix once the
 * spin has started, and draws the box, letter and labels inside one transformed canvas layer. All
 * rects start empty, so `notifyChanged` has to run before drawing gives a usable layout.
 */
package app.titles;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import java.util.ArrayList;

/**
 * Complex text view with multiple animated elements
 */
public class UniqueDesignTextView extends TextAnimView {

    // Box scale, rotation and alpha
    public static final int[] circleScaleFrames = new int[]{30, 70, 118, 169, 213, 252};
    /**
     * Six frames give five scale segments, each frame paired with the value at the same index: 1.4
     * → 2.1 → 1.8 → 1.1 → 1.6, ending at 1.0 on frame 252.
     */
    public static final float[] circleScaleValues = new float[]{1.4f, 2.1f, 1.8f, 1.1f, 1.6f, 1.0f};

    /**
     * These five frames are the first five scale frames, so each turn lines up with a scale
     * change; `onDraw` negates the angle before `canvas.rotate`.
     */
    public static final int[] circleRotateFrames = new int[]{30, 70, 118, 169, 213};
    public static final float[] circleRotateValues = new float[]{0, -90, 0, 90, 0};

    public static final int[] circleAlphaFrames = new int[]{319, 334};
    /**
     * Fades the box, letter and labels together through `setPaintAlpha`, over frames 319 to 334 of
     * the 338.
     */
    public static final float[] circleAlphaValues = new float[]{1f, 0f};

    // 3D Camera properties
    public static final int[] cameraDepthFrames = new int[]{278, 337};
    /**
     * Depth, offset and perspective run on a 0..1 scale; `onDraw` multiplies them by half the
     * bounds width, 0.3 of the bounds height and 1000.
     */
    public static final float[] cameraDepthValues = new float[]{0f, 1f};

    public static final int[] cameraOffsetFrames = new int[]{278, 337};
    public static final float[] cameraOffsetValues = new float[]{0, 1f};

    public static final int[] cameraPerspectiveFrames = new int[]{278, 337};
    public static final float[] cameraPerspectiveValues = new float[]{0f, 1f};

    public static final int[] cameraRotateXFrames = new int[]{293, 327};
    public static final float[] cameraRotateXValues = new float[]{0, -52};

    public static final int[] cameraRotateYFrames = new int[]{283, 335};
    public static final float[] cameraRotateYValues = new float[]{0, 79};

    public static final int[] cameraRotateZFrames = new int[]{253, 338};
    /**
     * Frame 253 is the earliest camera frame, and `onDraw` uses it as the threshold for building
     * the camera matrix. The end frame, 338, equals `getTotalFrame`.
     */
    public static final float[] cameraRotateZValues = new float[]{0, -720};

    // Letter and text properties
    public static final int[] letterScaleFrames = new int[]{0, 18};
    /**
     * The box grows from nothing over the first 18 frames. The letter offset starts at frame 16,
     * overlapping that growth, and slides the "S" up into place.
     */
    public static final float[] letterScaleValues = new float[]{0f, 1f};

    public static final int[] letterOffsetFrames = new int[]{16, 37};
    public static final float[] letterOffsetValues = new float[]{1f, 0f};

    // Text animation properties (split for each label)
    public static final int[] leftTextFrames = new int[]{85, 114};
    /**
     * The reveal windows run in sequence: bottom (42–72), left (85–114), top (125–154), then right
     * (173–202). Each track's 0..1 output becomes `drawAnimatedLine`'s progress.
     */
    public static final float[] leftTextValues = new float[]{0f, 1f};

    public static final int[] topTextFrames = new int[]{125, 154};
    public static final float[] topTextValues = new float[]{0f, 1f};

    public static final int[] rightTextFrames = new int[]{173, 202};
    public static final float[] rightTextValues = new float[]{0f, 1f};

    public static final int[] bottomTextFrames = new int[]{42, 72};
    public static final float[] bottomTextValues = new float[]{0f, 1f};

    // Layout bounds
    public RectF bounds = new RectF();

    // Text layer rects (separate for each label)
    public RectF leftLabelRect = new RectF();
    /**
     * Width and height are those of the unrotated text. The top and bottom label rects are built
     * with the two swapped.
     */
    public float leftLabelHeight = 0;
    public float leftLabelWidth = 0;

    public RectF topLabelRect = new RectF();
    public float topLabelHeight = 0;
    public float topLabelWidth = 0;

    public RectF rightLabelRect = new RectF();
    public float rightLabelHeight = 0;
    public float rightLabelWidth = 0;

    public RectF bottomLabelRect = new RectF();
    public float bottomLabelHeight = 0;
    public float bottomLabelWidth = 0;

    // Shape layer rects
    public RectF circleRect = new RectF();
    /**
     * Box of the measured "S", centred on `center`; its bottom serves as the drawing baseline.
     */
    public RectF letterRect = new RectF();

    // Camera and matrix for the 3D transform
    public Camera camera = new Camera();
    public Matrix matrix = new Matrix();
    /**
     * Scratch array for the nine matrix entries, refilled each frame when the perspective terms
     * are rescaled.
     */
    public float[] matrixValues = new float[9];

    // Keyframe tracks
    public KeyframeTrack circleScaleTrack = new KeyframeTrack();
    public KeyframeTrack circleRotateTrack = new KeyframeTrack();
    public KeyframeTrack circleAlphaTrack = new KeyframeTrack();

    public KeyframeTrack cameraDepthTrack = new KeyframeTrack();
    public KeyframeTrack cameraOffsetTrack = new KeyframeTrack();
    public KeyframeTrack cameraPerspectiveTrack = new KeyframeTrack();
    public KeyframeTrack cameraRotateXTrack = new KeyframeTrack();
    public KeyframeTrack cameraRotateYTrack = new KeyframeTrack();
    public KeyframeTrack cameraRotateZTrack = new KeyframeTrack();

    public KeyframeTrack letterScaleTrack = new KeyframeTrack();
    public KeyframeTrack letterOffsetTrack = new KeyframeTrack();

    // Text reveal tracks for each label
    public KeyframeTrack leftTextTrack = new KeyframeTrack();
    public KeyframeTrack topTextTrack = new KeyframeTrack();
    public KeyframeTrack rightTextTrack = new KeyframeTrack();
    public KeyframeTrack bottomTextTrack = new KeyframeTrack();

    /**
     * Tracks are built only here, from the static arrays. The base class's `shapePaints` and
     * `textLayers` are replaced with this view's two shape paints and four labels.
     */
    public UniqueDesignTextView(Context context) {
        super(context);

        // Define easing curves
        BezierEasing easing1 = new BezierEasing(1f, -0.35f, 0f, 0.9f, false);
        BezierEasing easing2 = new BezierEasing(1f, 0.17f, 0.42f, 0.98f, false);
        BezierEasing easing3 = new BezierEasing(0.67f, 0.00f, 0.12f, 1.00f, false);
        BezierEasing easing4 = new BezierEasing(0.53f, 0.00f, 0.05f, 0.80f, false);
        BezierEasing easing5 = new BezierEasing(0.42f, -0.36f, 0.52f, 0.34f, false);
        BezierEasing easing6 = new BezierEasing(0.68f, 0.07f, 0.73f, 1.00f, false);
        BezierEasing easing7 = new BezierEasing(0.88f, 0.43f, 0.38f, 2.50f, false);

        // Initialize all tracks
        circleScaleTrack.addKeyframe(circleScaleFrames[0], circleScaleFrames[1], circleScaleValues[0], circleScaleValues[1], new FloatInterpolator(this, 7));
        // Each segment starts at the frame and value where the one before it ended, so the scale
        // track runs unbroken from frame 30 to 252.
        circleScaleTrack.addKeyframe(circleScaleFrames[1], circleScaleFrames[2], circleScaleValues[1], circleScaleValues[2], easing1);
        circleScaleTrack.addKeyframe(circleScaleFrames[2], circleScaleFrames[3], circleScaleValues[2], circleScaleValues[3], easing2);
        circleScaleTrack.addKeyframe(circleScaleFrames[3], circleScaleFrames[4], circleScaleValues[3], circleScaleValues[4], easing3);
        circleScaleTrack.addKeyframe(circleScaleFrames[4], circleScaleFrames[5], circleScaleValues[4], circleScaleValues[5], new DelegatingMapper(this, 12));

        circleRotateTrack.addKeyframe(circleRotateFrames[0], circleRotateFrames[1], circleRotateValues[0], circleRotateValues[1], new MultiCurveMapper(this, 8));
        circleRotateTrack.addKeyframe(circleRotateFrames[1], circleRotateFrames[2], circleRotateValues[1], circleRotateValues[2], new ViewCurveMapper(this, 8));
        circleRotateTrack.addKeyframe(circleRotateFrames[2], circleRotateFrames[3], circleRotateValues[2], circleRotateValues[3], easing4);
        circleRotateTrack.addKeyframe(circleRotateFrames[3], circleRotateFrames[4], circleRotateValues[3], circleRotateValues[4], new SwitchCallback(this, 9));

        // The alpha, X/Y rotation, letter offset and text reveal tracks use the `addKeyframe`
        // overload without an easing argument.
        circleAlphaTrack.addKeyframe(circleAlphaFrames[0], circleAlphaFrames[1], circleAlphaValues[0], circleAlphaValues[1]);

        // Depth and offset share both frames and easing, so they move in step.
        cameraDepthTrack.addKeyframe(cameraDepthFrames[0], cameraDepthFrames[1], cameraDepthValues[0], cameraDepthValues[1], easing7);
        cameraOffsetTrack.addKeyframe(cameraOffsetFrames[0], cameraOffsetFrames[1], cameraOffsetValues[0], cameraOffsetValues[1], easing7);
        cameraPerspectiveTrack.addKeyframe(cameraPerspectiveFrames[0], cameraPerspectiveFrames[1], cameraPerspectiveValues[0], cameraPerspectiveValues[1], easing6);

        cameraRotateXTrack.addKeyframe(cameraRotateXFrames[0], cameraRotateXFrames[1], cameraRotateXValues[0], cameraRotateXValues[1]);
        cameraRotateYTrack.addKeyframe(cameraRotateYFrames[0], cameraRotateYFrames[1], cameraRotateYValues[0], cameraRotateYValues[1]);
        cameraRotateZTrack.addKeyframe(cameraRotateZFrames[0], cameraRotateZFrames[1], cameraRotateZValues[0], cameraRotateZValues[1], easing5);

        letterScaleTrack.addKeyframe(letterScaleFrames[0], letterScaleFrames[1], letterScaleValues[0], letterScaleValues[1], easing7);
        letterOffsetTrack.addKeyframe(letterOffsetFrames[0], letterOffsetFrames[1], letterOffsetValues[0], letterOffsetValues[1]);

        // Initialize text reveal tracks for each label
        leftTextTrack.addKeyframe(leftTextFrames[0], leftTextFrames[1], leftTextValues[0], leftTextValues[1]);
        topTextTrack.addKeyframe(topTextFrames[0], topTextFrames[1], topTextValues[0], topTextValues[1]);
        rightTextTrack.addKeyframe(rightTextFrames[0], rightTextFrames[1], rightTextValues[0], rightTextValues[1]);
        bottomTextTrack.addKeyframe(bottomTextFrames[0], bottomTextFrames[1], bottomTextValues[0], bottomTextValues[1]);

        // Setup shape paints
        shapePaints = new Paint[]{
                new Paint(), // Box paint
                new Paint(), // Letter paint
        };

        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#D31145"));

        shapePaints[1].setTextSize(160);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#D31145"));
        // Centre alignment lets `drawText` at `letterRect.centerX()` centre the glyph
        // horizontally.
        shapePaints[1].setTextAlign(Paint.Align.CENTER);
        shapePaints[1].setFakeBoldText(true);

        // Setup text layers for each label
        textLayers = new TextLayer[]{
                new TextLayer(120),
                new TextLayer(120),
                new TextLayer(120),
                new TextLayer(120)
        };

        // Left alignment matters because `drawAnimatedLine` draws each character starting at a
        // running x measured from the label's left edge.
        for (int i = 0; i < 4; i++) {
            textLayers[i].setAlign(Paint.Align.LEFT);
            textLayers[i].fillPaint.setColor(Color.WHITE);
            textLayers[i].fillPaint.setFakeBoldText(true);
            textLayers[i].strokePaint.setFakeBoldText(true);
        }

        // Set default text for each label
        textLayers[0].text = "UNIQUE";
        // `notifyChanged` measures whatever `text` holds, so the rects only match new text after
        // another `notifyChanged` call.
        textLayers[1].text = "CREATIVE";
        textLayers[2].text = "DESIGN";
        textLayers[3].text = "MODERN";
    }

    /**
     * Builds the whole layout from `center` and the current text and paints. `bounds`, which this
     * sets, also feeds `getAnimateMaxWidth` and `getFitRect`.
     */
    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // Calculate separate measurements for each label
        Paint paint = new Paint();

        // Measure left label
        paint.set(textLayers[0].fillPaint);
        // Width is that of the widest line; height comes from `measureSplit` over all lines split
        // on '\n'.
        String[] lines = splitText(textLayers[0].text, '\n');
        leftLabelWidth = maxLineWidth(lines, paint);
        leftLabelHeight = measureSplit(textLayers[0].text, '\n', 20, paint, true);

        // Measure top label
        paint.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text, '\n');
        topLabelWidth = maxLineWidth(lines, paint);
        topLabelHeight = measureSplit(textLayers[1].text, '\n', 20, paint, true);

        // Measure right label
        paint.set(textLayers[2].fillPaint);
        lines = splitText(textLayers[2].text, '\n');
        rightLabelWidth = maxLineWidth(lines, paint);
        rightLabelHeight = measureSplit(textLayers[2].text, '\n', 20, paint, true);

        // Measure bottom label
        paint.set(textLayers[3].fillPaint);
        lines = splitText(textLayers[3].text, '\n');
        bottomLabelWidth = maxLineWidth(lines, paint);
        bottomLabelHeight = measureSplit(textLayers[3].text, '\n', 20, paint, true);

        // Calculate box and letter sizes
        paint.set(shapePaints[1]);
        // Measured with the letter paint (size 160, fake bold), not with a label paint.
        float letterWidth = paint.measureText("S", 0, 1);
        float letterHeight = measureTextHeight("S", paint);

        Log.d("HTUniqueDesignTextView", "initDefaultSize: ");

        float gap = 35;
        // The box is square, with its side set to the larger letter dimension plus a gap on each
        // side: an "S" 100 wide and 115 tall gives 115 + 70 = 185.
        float size = Math.max(letterWidth, letterHeight) + gap * 2;

        // Setup box rect
        float left = center.x - size / 2;
        float top = center.y - size / 2;
        float right = center.x + size / 2;
        float bottom = center.y + size / 2;
        circleRect.set(left, top, right, bottom);

        // Setup letter rect
        left = center.x - letterWidth / 2;
        top = center.y - letterHeight / 2;
        right = center.x + letterWidth / 2;
        bottom = center.y + letterHeight / 2;
        letterRect.set(left, top, right, bottom);

        // Position left label above the box
        left = circleRect.left;
        // Left edge aligns with the box, and the bottom sits one gap above the box top.
        bottom = circleRect.top - gap;
        right = left + leftLabelWidth;
        top = bottom - leftLabelHeight;
        leftLabelRect.set(left, top, right, bottom);

        // Position top label right of the box, rotated below
        left = circleRect.right + gap;
        top = circleRect.top;
        // Width and height are swapped so the rect stands upright against the box's right side, as
        // tall as the text is wide. The rotation at the end of this method turns it back.
        bottom = top + topLabelWidth;
        right = left + topLabelHeight;
        topLabelRect.set(left, top, right, bottom);

        // Position right label below the box
        right = circleRect.right;
        top = circleRect.bottom + gap;
        bottom = top + rightLabelHeight;
        // Right-aligned with the box, one gap below it.
        left = right - rightLabelWidth;
        rightLabelRect.set(left, top, right, bottom);

        // Position bottom label left of the box, rotated below
        bottom = circleRect.bottom;
        right = circleRect.left - gap;
        left = right - bottomLabelHeight;
        // Mirrors the top label: upright, one gap to the left of the box, with its bottom level
        // with the box bottom.
        top = bottom - bottomLabelWidth;
        bottomLabelRect.set(left, top, right, bottom);

        // Calculate overall bounds
        left = Math.min(rightLabelRect.left, bottomLabelRect.left);
        // Each extreme compares the two labels that can reach furthest that way, using the rects
        // while the side labels are still upright.
        right = Math.max(leftLabelRect.right, topLabelRect.right);
        top = Math.min(leftLabelRect.top, bottomLabelRect.top);
        bottom = Math.max(topLabelRect.bottom, rightLabelRect.bottom);

        // Adds 10% of the span to each side: a 600-wide span gains 60 px left and right, making
        // `bounds` 720 wide.
        float paddingH = (right - left) * 0.1f;
        float paddingV = (bottom - top) * 0.1f;
        bounds.set(left - paddingH, top - paddingV, right + paddingH, bottom + paddingV);

        // Setup text rotations
        matrix.reset();
        // This runs after `bounds` so that `bounds` keeps the upright footprint. `mapRect`
        // replaces the rect with the bounding box of its rotated self, which swaps width and
        // height back; `onDraw` later passes that height (the text height) as `viewHeight`.
        matrix.setRotate(-90, topLabelRect.centerX(), topLabelRect.top);
        matrix.mapRect(topLabelRect);
        matrix.reset();
        matrix.setRotate(+90, bottomLabelRect.centerX(), bottomLabelRect.bottom);
        matrix.mapRect(bottomLabelRect);
    }

    /**
     * Draws the label one character at a time. `rotate` is the 0..1 reveal progress; characters
     * before the newest are at rest, and the newest one slides into place from below and to the
     * right.
     */
    public void drawAnimatedLine(Canvas canvas, TextLayer textLayer, float x, float y, float viewHeight, float rotate) {
        if (textLayer == null) return;

        char[] chars = textLayer.text.toCharArray();
        Paint fil = textLayer.fillPaint;
        TextPaint str = textLayer.strokePaint;

        float baseTextSize = fil.getTextSize();
        // The +1 lets the last character finish its slide by progress 1. For "UNIQUE" (6 chars) at
        // 0.5, 7 × 0.5 = 3.5 truncates to 3, so characters 0–2 are drawn.
        int charToShow = (int) ((chars.length + 1) * rotate);

        for (int i = 0; i < Math.min(charToShow, chars.length); i++) {
            char ch = chars[i];
            float r = 0;
            // Every character before the newest one shown sits at its rest position.
            if (i < charToShow - 1) {
                r = 0;
            } else {
                // The last shown character slides in from below
                float cr = (chars.length + 1) * rotate - i - 1f;
                // `cr` is the newest character's own progress, in [0, 1). In the "UNIQUE" example
                // at 0.5, cr = 3.5 − 2 − 1 = 0.5, so r = 0.5 × 1.4 × viewHeight; at cr = 0 the
                // offset is the full 1.4 × viewHeight.
                r = (1f - (cr / 1f)) * viewHeight * 1.4f;
            }

            // Moving right by r/4 while moving down by r makes the slide diagonal.
            drawTextWithStroke(canvas, String.valueOf(ch), x + r / 4, y + r, fil, str);
            // Puts the layer's text size back to the value read before the loop.
            textLayer.setTextSize(baseTextSize);
            // Advances by the glyph width from the fill paint, so rest positions do not depend on
            // the slide offset.
            x += fil.measureText(String.valueOf(ch));
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        // Height comes from the base class, while width comes from the laid-out `bounds`.
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    @Override
    public RectF getFitRect() {
        // Returns the live field, so a caller that changes this rect changes the layout bounds.
        return bounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset every frame, so that before the camera starts the later `concat` applies the
        // identity.
        matrix.reset();
        if (currentFrame > cameraRotateZFrames[0]) {
            // Depth reaches at most half the bounds width; `translate` negates it, so it moves the
            // scene left.
            float depth = cameraDepthTrack.valueAt(currentFrame) * bounds.width() * 0.5f;
            float offset = cameraOffsetTrack.valueAt(currentFrame) * bounds.height() * 0.3f;
            float perspective = cameraPerspectiveTrack.valueAt(currentFrame) * 1000f;
            float rotateX = cameraRotateXTrack.valueAt(currentFrame);
            float rotateY = cameraRotateYTrack.valueAt(currentFrame);
            float rotateZ = cameraRotateZTrack.valueAt(currentFrame);

            camera.save();
            camera.translate(-depth, offset, perspective);
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            // The Z track runs 0 → −720 and is negated here, so this call receives 0 → 720
            // degrees, two full turns.
            camera.rotateZ(-rotateZ);
            camera.getMatrix(matrix);
            // The save/restore pair keeps camera state from piling up across frames; `getMatrix`
            // captures the transform before the restore.
            camera.restore();

            // Scale the perspective terms by the screen density
            float effectiveCameraZ = getContext().getResources().getDisplayMetrics().density;
            matrix.getValues(matrixValues);
            // Entries 6 and 7 are the perspective terms of the 3×3 matrix; dividing them by the
            // display density rescales the depth effect.
            matrixValues[6] /= effectiveCameraZ;
            matrixValues[7] /= effectiveCameraZ;

            matrix.setValues(matrixValues);
            // Pre- and post-translating around `center` makes the camera transform pivot on the
            // view centre instead of the canvas origin.
            matrix.preTranslate(-center.x, -center.y);
            matrix.postTranslate(center.x, center.y);
        }

        // Get animation values
        float circleScale = circleScaleTrack.valueAt(currentFrame);
        float circleRotate = circleRotateTrack.valueAt(currentFrame);
        float circleAlpha = circleAlphaTrack.valueAt(currentFrame);

        // Draws nothing unless both scale and alpha are positive.
        if (circleScale > 0 && circleAlpha > 0) {
            // One alpha covers the box, the letter and all four labels, so they fade together.
            setPaintAlpha((int) (circleAlpha * 255));
            canvas.save();
            canvas.scale(circleScale, circleScale, center.x, center.y);
            canvas.rotate(-circleRotate, center.x, center.y);

            // Concatenated after the scale and rotate, so the camera acts inside the box's scaled,
            // turned frame. The labels drawn below inherit it as well.
            canvas.concat(matrix);

            float letterScale = letterScaleTrack.valueAt(currentFrame);
            float letterOffset = letterOffsetTrack.valueAt(currentFrame);
            // At full offset the letter sits one letter height plus 35 px below its rest baseline:
            // a 115 px letter starts 150 px down.
            float letterOffs = letterOffset * (letterRect.height() + 35);

            canvas.save();
            // `letterScale` scales only the box; the "S" is not scaled by it.
            canvas.scale(letterScale, letterScale, circleRect.centerX(), circleRect.centerY());
            canvas.drawRect(circleRect, shapePaints[0]);
            canvas.restore();

            // Draw letter
            canvas.save();
            // Clipping to the unscaled box keeps the rising "S" hidden until it enters the box.
            canvas.clipRect(circleRect);
            canvas.drawText("S", letterRect.centerX(), letterRect.bottom + letterOffs, shapePaints[1]);
            canvas.restore();

            // Get individual text reveal values for each label
            float leftTextProgress = leftTextTrack.valueAt(currentFrame);
            float topTextProgress = topTextTrack.valueAt(currentFrame);
            float rightTextProgress = rightTextTrack.valueAt(currentFrame);
            float bottomTextProgress = bottomTextTrack.valueAt(currentFrame);

            // Draw each label with its own progress
            if (leftTextProgress > 0) {
                canvas.save();
                // The clip extends 35 px above and below the label. With a 100 px label, a
                // character starting 140 px below the baseline begins roughly out of view and
                // rises into it.
                canvas.clipRect(leftLabelRect.left, leftLabelRect.top - 35, leftLabelRect.right, leftLabelRect.bottom + 35);
                drawAnimatedLine(canvas, textLayers[0], leftLabelRect.left, leftLabelRect.bottom, leftLabelRect.height(), leftTextProgress);
                canvas.restore();
            }

            if (topTextProgress > 0) {
                canvas.save();
                // `-(-90)` is +90 degrees, turning the canvas so text laid out horizontally runs
                // along the upright strip at the box's right.
                canvas.rotate(-(-90), topLabelRect.left, topLabelRect.centerY());
                canvas.clipRect(topLabelRect.left, topLabelRect.top - 35, topLabelRect.right, topLabelRect.bottom + 35);
                drawAnimatedLine(canvas, textLayers[1], topLabelRect.left, topLabelRect.bottom, topLabelRect.height(), topTextProgress);
                canvas.restore();
            }

            if (rightTextProgress > 0) {
                canvas.save();
                canvas.clipRect(rightLabelRect.left, rightLabelRect.top - 35, rightLabelRect.right, rightLabelRect.bottom + 35);
                drawAnimatedLine(canvas, textLayers[2], rightLabelRect.left, rightLabelRect.bottom, rightLabelRect.height(), rightTextProgress);
                canvas.restore();
            }

            if (bottomTextProgress > 0) {
                canvas.save();
                // The opposite turn, −90 degrees, for the strip on the box's left.
                canvas.rotate(-(90), bottomLabelRect.left, bottomLabelRect.centerY());
                canvas.clipRect(bottomLabelRect.left, bottomLabelRect.top - 35, bottomLabelRect.right, bottomLabelRect.bottom + 35);
                drawAnimatedLine(canvas, textLayers[3], bottomLabelRect.left, bottomLabelRect.bottom, bottomLabelRect.height(), bottomTextProgress);
                canvas.restore();
            }

            // Pairs with the save taken before the box scale, undoing the scale, rotation and
            // camera transform.
            canvas.restore();
        }

        // Puts every paint back to opaque, so the fade does not carry into the next measurement or
        // frame.
        setPaintAlpha(0xff);
    }

    /**
     * Sets alpha on all eight paints: two shape paints plus fill and stroke for each of the four
     * labels.
     */
    public void setPaintAlpha(int alpha) {
        shapePaints[0].setAlpha(alpha);
        shapePaints[1].setAlpha(alpha);

        textLayers[0].fillPaint.setAlpha(alpha);
        textLayers[0].strokePaint.setAlpha(alpha);

        textLayers[1].fillPaint.setAlpha(alpha);
        textLayers[1].strokePaint.setAlpha(alpha);

        textLayers[2].fillPaint.setAlpha(alpha);
        textLayers[2].strokePaint.setAlpha(alpha);

        textLayers[3].fillPaint.setAlpha(alpha);
        textLayers[3].strokePaint.setAlpha(alpha);
    }

    @Override
    public int getStillFrame() {
        // Frame 252 is where the scale track ends and the box settles at scale 1.0.
        return 252;
    }

    @Override
    public int getTotalFrame() {
        // Frame 338 is the end of the Z rotation, the latest keyframe of any track.
        return 338;
    }
}
