/*
 * Plays a three-part animated title: a two-line heading and a two-line subtitle typed in character
 * by character, and a stroked frame around a caption that swings in about the Y axis while its
 * outline is drawn along its perimeter. The constructor registers keyframe tracks, paints and text
 * layers. notifyChanged measures the text and fills the rects, frame path measure and bounds that
 * the draw methods read, so it must run before onDraw. Each onDraw samples the tracks at
 * currentFrame, may shrink everything about the centre, then draws the frame and the typed lines.
 */
package app.titles;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextPaint;
import androidx.appcompat.widget.d_2;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;

public class ChristmasTitleView extends TextAnimView {

    /**
     * Final shrink of the whole composition from full size to 0.2 over frames 215–303; onDraw
     * applies a canvas scale only while the value is below 1.
     */
    public static final int[] scaleFrameRange = {215, 303};
    public static final float[] scaleRange    = {1.0f, 0.2f};

    /**
     * Zoom and rotation share frames 136–212, so the frame lies flat at its natural size at the
     * same moment.
     */
    public static final int[] zoomFrameRange = {136, 212};
    public static final float[] zoomRange    = {1.2f, 1.0f};

    public static final int[] rotateFrameRange = {136, 212};
    public static final float[] rotateDegrees  = {-90f, 0f}; // from -90 around Y to flat

    /**
     * Two tracks are built from these four entries: the first pair drives fadeInAnimator and the
     * second drives fadeOutAnimator. The values are used as fractions of the frame path length,
     * not as alpha: they give the start and end of the stroked segment.
     */
    public static final int[] fadeInFrameRange = {132, 214, 227, 277};
    public static final float[] fadeInAlphaRange    = {1f, 0f, 1f, 0f};

    public static final int[] line1FadeFrameRange = {0, 70, 239, 301};
    public static final float[] line1FadeAlphaRange = {0f, 1f, 1f, 0f};

    public static final int[] line2FadeFrameRange = {40, 152, 225, 283};
    public static final float[] line2FadeAlphaRange = {0f, 1f, 1f, 0f};

    public static final int[] line3FadeFrameRange = {152, 198, 235, 273};
    public static final float[] line3FadeAlphaRange = {0f, 1f, 1f, 0f};

    /**
     * Union of the title lines and the frame, padded by 10% in notifyChanged and returned as the
     * fit rect.
     */
    public RectF bounds        = new RectF();
    public RectF line1Rect     = new RectF();
    public float line1Height   = 0f;
    public float line1Width    = 0f;
    public RectF line2Rect     = new RectF();
    public float line2Height   = 0f;
    public float line2Width    = 0f;
    public RectF line3Rect     = new RectF();
    public float line3Height   = 0f;
    public float line3Width    = 0f;
    public RectF frameRect     = new RectF();
    public Path framePath      = new Path();
    public Camera frameCamera  = new Camera();
    public Matrix frameMatrix  = new Matrix();
    public PathMeasure framePathMeasure = new PathMeasure();
    public float framePathLength = 0f;

    public KeyframeTrack scaleAnimator     = new KeyframeTrack();
    public KeyframeTrack zoomAnimator      = new KeyframeTrack();
    public KeyframeTrack rotateAnimator    = new KeyframeTrack();
    public KeyframeTrack fadeInAnimator    = new KeyframeTrack();
    public KeyframeTrack fadeOutAnimator   = new KeyframeTrack();
    public KeyframeTrack line1Animator     = new KeyframeTrack();
    public KeyframeTrack line2Animator     = new KeyframeTrack();
    public KeyframeTrack line3Animator     = new KeyframeTrack();

    public ChristmasTitleView(Context context) {
        super(context);

        // One easing curve instance is shared by the scale and zoom tracks.
        BezierEasing bezierEasing = new BezierEasing(0.9f, 0.06f, 0.54f, 1.0f, false);
        scaleAnimator.addKeyframe(scaleFrameRange[0], scaleFrameRange[1], scaleRange[0], scaleRange[1], bezierEasing);
        zoomAnimator.addKeyframe(zoomFrameRange[0], zoomFrameRange[1], zoomRange[0], zoomRange[1], bezierEasing);
        rotateAnimator.addKeyframe(rotateFrameRange[0], rotateFrameRange[1], rotateDegrees[0], rotateDegrees[1], new CurveAdapter(this, 3));
        fadeInAnimator.addKeyframe(fadeInFrameRange[0], fadeInFrameRange[1], fadeInAlphaRange[0], fadeInAlphaRange[1], new DelegatingInterpolator(this, 5));
        fadeOutAnimator.addKeyframe(fadeInFrameRange[2], fadeInFrameRange[3], fadeInAlphaRange[2], fadeInAlphaRange[3], new EasingDelegate(this, 6));
        line1Animator.addKeyframe(line1FadeFrameRange[0], line1FadeFrameRange[1], line1FadeAlphaRange[0], line1FadeAlphaRange[1]);
        line1Animator.addKeyframe(line1FadeFrameRange[2], line1FadeFrameRange[3], line1FadeAlphaRange[2], line1FadeAlphaRange[3]);
        line2Animator.addKeyframe(line2FadeFrameRange[0], line2FadeFrameRange[1], line2FadeAlphaRange[0], line2FadeAlphaRange[1], new FloatInterpolator(this, 4));
        line2Animator.addKeyframe(line2FadeFrameRange[2], line2FadeFrameRange[3], line2FadeAlphaRange[2], line2FadeAlphaRange[3], new DelegatingMapper(this, 9));
        line3Animator.addKeyframe(line3FadeFrameRange[0], line3FadeFrameRange[1], line3FadeAlphaRange[0], line3FadeAlphaRange[1]);
        line3Animator.addKeyframe(line3FadeFrameRange[2], line3FadeFrameRange[3], line3FadeAlphaRange[2], line3FadeAlphaRange[3]);

        // The 25 px stroke width also appears as 25 and 25 * 0.5 in notifyChanged's frame and
        // bounds maths, so those numbers must change with it.
        shapePaints = new Paint[1];

        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#D31145"));
        shapePaints[0].setStrokeWidth(25f);

        textLayers = new TextLayer[3];
        textLayers[0] = new TextLayer(160f);
        textLayers[1] = new TextLayer(100f);
        textLayers[2] = new TextLayer(80f);

        for(int i = 0 ; i < textLayers.length ; i++) {
            TextLayer layer = textLayers[i];
            layer.setAlign(Paint.Align.LEFT);
            layer.fillPaint.setColor(Color.WHITE);
            layer.fillPaint.setFakeBoldText(true);
            layer.strokePaint.setFakeBoldText(true);
        }

        textLayers[0].text = "MERRY\nCHRISTMAS";

        textLayers[1].text = "MAY IT BRING YOU LOVE,PEACE & JOY\n25% OFF FOR POPULAR ITEMS";

        textLayers[2].text = "ENVATO MARKET";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.parseColor("#D31145"));
    }

    @Override
    public void notifyChanged() {

        getWidth();
        getHeight();

        // Scratch paint copied from each layer's fill paint, so measuring never changes the
        // layer's own paint.
        Paint extraPaint = new Paint();

        extraPaint.set(textLayers[0].fillPaint);
        line1Width = maxLineWidth(splitText(textLayers[0].text, '\n'), extraPaint);
        line1Height = measureSplit(textLayers[0].text, '\n', 20, extraPaint, true);

        extraPaint.set(textLayers[1].fillPaint);
        line2Width = maxLineWidth(splitText(textLayers[1].text, '\n'), extraPaint);
        line2Height = measureSplit(textLayers[1].text, '\n', 20, extraPaint, true);

        extraPaint.set(textLayers[2].fillPaint);
        line3Width = maxLineWidth(splitText(textLayers[2].text, '\n'), extraPaint);
        line3Height = measureSplit(textLayers[2].text, '\n', 20, extraPaint, true);

        Math.max(line1Width, Math.max(line2Width, line3Width + 30 * 8 + 50));
        // Covers the three text blocks plus the fixed gaps and frame padding used below, so the
        // stack is vertically centred on center.y.
        float totalHeight = line1Height + line2Height + line3Height + 30 * 8 + 20 * 7 + 50;

        // Calculate rects, each centered horizontally
        float top = center.y - totalHeight / 2;
        line1Rect.set(center.x - line1Width / 2, top, center.x + line1Width / 2, top + line1Height);

        top = line1Rect.bottom + (20 + 100);
        line2Rect.set(center.x - line2Width / 2, top, center.x + line2Width / 2, top + line2Height);

        top = d_2.sum4(line2Rect.bottom, 120f, 25f, 70f);
        line3Rect.set(center.x - line3Width / 2, top, center.x + line3Width / 2, top + line3Height);

        // Calculate frame rect that close to line3Rect
        float left = line3Rect.left - 30 * 4 - 25 * 0.5f;
        float right = line3Rect.right + 30 * 4 + 25 * 0.5f;
        top = line3Rect.top - 70 - 25;
        float bottom = line3Rect.bottom + 70 + 25;

        frameRect.set(left, top, right, bottom);

        // Create a path for line/frame length measurement
        Path path = new Path();
        // Starts and ends at the bottom centre and runs right, up, left, down and back, so segment
        // distances are measured from the bottom middle.
        path.moveTo(frameRect.centerX(), frameRect.bottom);
        path.lineTo(frameRect.right, frameRect.bottom);
        path.lineTo(frameRect.right, frameRect.top);
        path.lineTo(frameRect.left, frameRect.top);
        path.lineTo(frameRect.left, frameRect.bottom);
        path.lineTo(frameRect.centerX(), frameRect.bottom);

        // measure path length for segment cutting
        framePathMeasure.setPath(path, true);
        framePathLength = framePathMeasure.getLength();

        // Compute bounds
        float minLeft = Math.min(line1Rect.left, Math.min(line2Rect.left, frameRect.left));
        float maxRight = Math.max(line1Rect.right, Math.max(line2Rect.right, frameRect.right));
        top = line1Rect.top;
        // Half the stroke width is added below the frame, so the outer half of the stroke stays
        // inside the bounds.
        bottom = frameRect.bottom + 25 * 0.5f;

        bounds.set(minLeft, top, maxRight, bottom);

        // 10% of the size is added on each side: a 1000 by 800 union becomes 1200 by 960.
        float padding = bounds.width() * 0.1f;
        float padding2 = bounds.height() * 0.1f;
        bounds.set(bounds.left - padding, bounds.top - padding2, bounds.right + padding, bounds.bottom + padding2);
    }

    public void drawRotatingFrame(Canvas canvas) {
        float degrees = rotateAnimator.valueAt(currentFrame);
        float scale = zoomAnimator.valueAt(currentFrame);
        float startPercent = fadeInAnimator.valueAt(currentFrame);
        float endPercent = fadeOutAnimator.valueAt(currentFrame);
        float percent3 = line3Animator.valueAt(currentFrame);

        // The camera is saved and restored around the rotation, so the Y angle does not build up
        // across frames; only the resulting matrix is kept.
        frameCamera.save();
        frameMatrix.reset();
        frameCamera.rotateY(degrees);
        frameCamera.getMatrix(frameMatrix);
        frameCamera.restore();

        // scale the perspective terms by the screen density
        float canvasPixelRatio = getContext().getResources().getDisplayMetrics().density;

        float[] values = new float[9];
        frameMatrix.getValues(values);
        values[6] /= canvasPixelRatio;      // MPERSP_0
        values[7] /= canvasPixelRatio;      // MPERSP_1
        frameMatrix.setValues(values);

        // rotate around the frame center
        frameMatrix.preTranslate(-this.frameRect.centerX(), -this.frameRect.centerY());
        frameMatrix.postTranslate(this.frameRect.centerX(), this.frameRect.centerY());

        // Actually draw this scaled-matrixed-frame
        framePath.reset();
        framePath.lineTo(0, 0);
        // Keeps only the part of the perimeter between the start and end fractions; with a 2130
        // perimeter, start 0.5 and end 1 draw from 1065 to 2130, ending at the bottom centre.
        framePathMeasure.getSegment(framePathLength * startPercent, framePathLength * endPercent, framePath, true);

        canvas.save();
        // Zoom is applied before the camera matrix, both about the frame centre, so the frame
        // scales and turns in place.
        canvas.scale(scale, scale, this.frameRect.centerX(), this.frameRect.centerY());
        canvas.concat(frameMatrix);

        canvas.drawPath(framePath, shapePaints[0]);

        if(percent3 > 0f) {
            drawLines(canvas, textLayers[2], '\n', line3Rect.centerX(), line3Rect.centerY(), 20f);
        }
        canvas.restore();
    }

    public void drawTitleLines(Canvas canvas) {
        float percent1 = line1Animator.valueAt(currentFrame);
        float percent2 = line2Animator.valueAt(currentFrame);

        if(percent1 > 0f) {
            drawTypedLine(canvas, textLayers[0], line1Rect.centerX(), line1Rect.top, line1Rect.height(), percent1);
        }

        if(percent2 > 0f) {
            drawTypedLine(canvas, textLayers[1], line2Rect.centerX(), line2Rect.top, line2Rect.height(), percent2);
        }
    }

    /**
     * Types a multi-line layer one character at a time with each line centred on centerX; the last
     * three revealed characters are drawn smaller and lower, which gives a pressing effect.
     */
    public void drawTypedLine(Canvas canvas, TextLayer textLayer, float centerX, float top, float height, float percent) {
        if(textLayer == null) {
            return;
        }
        final char[] chars = textLayer.text.toCharArray();
        final String[] lines = textLayer.text.split("\n");
        final Paint fillPaint = textLayer.fillPaint;
        final TextPaint strokePaint = textLayer.strokePaint;

        final float lineSpacing = 20f;
        // Adding three lets the trailing pressed characters settle: at percent 1 every index is
        // below lastIndex - 3, so every character is drawn at full size. For 15 characters at
        // percent 0.5, lastIndex is 9 and characters 0–8 are shown.
        final int lastIndex = (int)((chars.length + 3f) * percent);
        final float pressDuration = 3f;
        final float pressScale = 0.8f;
        final float charScale = (1f - pressScale) / (pressDuration);
        final float originalTextSize = fillPaint.getTextSize();

        int lineIndex = 0;
        float textLength = fillPaint.measureText(lines[lineIndex]);

        float x = centerX - textLength / 2;
        // y is a baseline: one line height below top, then one line height plus 20 further for
        // each wrap.
        float y = top + measureLineHeight(fillPaint);

        drawLoop:
        for(int i = 0 ; i < Math.min(lastIndex, chars.length) ; i++) {
            final char c = chars[i];
            final String str = String.valueOf(c);

            // Newlines are not drawn; they move x and y to the next line's centred start. If the
            // split lines run out first, drawing stops.
            if(c == '\n') {
                // wrap line
                lineIndex++;
                if(lineIndex < lines.length) {
                    textLength = fillPaint.measureText(lines[lineIndex]);
                    x = centerX - textLength / 2;
                    y += measureLineHeight(fillPaint) + lineSpacing;
                }
                else {
                    break drawLoop;
                }
            }
            else {
                // Draw char
                float descent = 0;
                float scale = 1f;
                float moveY = 0f;

                // Up down effects
                if (i < lastIndex - pressDuration) {
                    textLayer.setTextSize(originalTextSize);
                } else {
                    // With lastIndex 9: i = 8 gives 9 - 8 = 1, then 3 - 1 = 2, scale 0.8 + 0.067 *
                    // 2 ≈ 0.93 and a drop of two thirds of height; i = 6 gives 0, scale 0.8 and no
                    // drop.
                    int index = lastIndex - i;
                    index = (int) (pressDuration - index);
                    scale = scale * (pressScale + charScale * index);
                    textLayer.setTextSize(originalTextSize * scale);

                    descent = index / pressDuration * height;
                    moveY = descent;
                }

                // The horizontal shift is a quarter of the drop, so lowered characters also move
                // right.
                drawTextWithStroke(canvas, str, x + descent / 4, y + moveY, fillPaint, strokePaint);

                // restore the original size
                textLayer.setTextSize(originalTextSize);

                // The advance is measured after the size is reset.
                x += fillPaint.measureText(str);
            }
        }
    }

    @Override
    public RectF getFitRect() {
        // Bounds hold real values only after notifyChanged has run.
        return bounds;
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At a value of 1 or more the view draws without the extra save and scale.
        float scale = scaleAnimator.valueAt(currentFrame);

        if(scale < 1f) {
            canvas.save();
            // Scaling about center shrinks the frame and the title lines together toward the
            // middle of the view.
            canvas.scale(scale, scale, center.x, center.y);

            drawRotatingFrame(canvas);
            drawTitleLines(canvas);

            canvas.restore();
        }
        else {
            drawRotatingFrame(canvas);
            drawTitleLines(canvas);
        }
    }

    @Override
    public int getStillFrame() {
        // By frame 214 the rotation, the zoom and the path start fraction have all reached their
        // last keyframe values.
        return 214;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last frame of the shrink track, 303.
        return 293 + 10;
    }
}
