/*
 * Animates a two-branch line chart with labels. notifyChanged measures the four text layers and
 * builds the upper and lower polylines, their PathMeasures, the label boxes and the fit rectangle.
 * onDraw then reads the keyframe tracks at currentFrame to reveal parts of those paths, pulse
 * rings at the origin and bring in the labels. notifyChanged has to run after the text or centre
 * changes and before drawing, because onDraw only reads the lengths, ratios, boxes and origin it
 * stores. The still frame, 108, is the end of the last label track, and the clip runs to 216.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import keyframe.KeyframeTrack;

public class WaveChart extends TextAnimView {

    /**
     * Start and end frame, then start and end value, of the grey line reveal; each frames/values
     * pair below uses the same layout.
     */
    public static final int[] strokeFrames0 = new int[]{0,60};
    public static final float[] strokeValues0 = new float[]{0, 1};

    /**
     * Two ranges in one array. 10–70 drives strokeAnim1, the trailing end of the red highlight,
     * and 0–60 drives strokeAnim2, its leading end, so the leading end sets off ten frames
     * earlier.
     */
    public static final int[] frames1 = new int[]{10, 70, 0, 60};
    public static final float[] values1 = new float[]{0, 1, 0, 1};
    /**
     * frames2 (48–88) types in the left names and frames3 (78–108) fades in the right values, so
     * the values begin as the names are nearly done.
     */
    public static final int[] frames2 = new int[]{48,88};
    public static final float[] values2 = new float[]{0, 1};
    public static final int[] frames3 = new int[]{78,108};
    public static final float[] values3 = new float[]{0, 1};
    /**
     * frames4 grows the first origin ring during the line reveal; frames5 drives the second ring,
     * which onDraw replays every 60 frames after frame 60.
     */
    public static final int[] frames4 = new int[]{0,60};
    public static final float[] values4 = new float[]{0, 1};
    public static final int[] frames5 = new int[]{60,90};
    public static final float[] values5 = new float[]{0, 1};

    /**
     * Area reported through getFitRect and getAnimateMaxWidth; rebuilt by notifyChanged.
     */
    public RectF fitRect = new RectF();

    public float textHeight0 = 0;
    public float textWidth0 = 0;
    public float textHeight1 = 0;
    public float textWidth1 = 0;
    public float textHeight2 = 0;
    public float textWidth2 = 0;
    public float textHeight3 = 0;
    public float textWidth3 = 0;
    public RectF box0 =  new RectF();
    public RectF box1 =  new RectF();
    public RectF box2 =  new RectF();
    public RectF box3 =  new RectF();

    /**
     * Fraction of the path the highlight's trailing end can reach, (length - maxWidth) / length;
     * it stays 1 until notifyChanged runs.
     */
    public float progressRatio = 1;
    public float pathLength = 0;
    private float progressRatio1 = 1;
    private float pathLength1 = 0;
    public PathMeasure measure0 = new PathMeasure();
    public PathMeasure measure1 = new PathMeasure();
    public Path path = new Path();
    /**
     * Rounds the polyline corners with radius 20 once onDraw sets it on both paints.
     */
    public CornerPathEffect pathEffect = new CornerPathEffect(20);
    public PointF origin = new PointF();

    public KeyframeTrack strokeAnim0 = new KeyframeTrack();
    public KeyframeTrack strokeAnim1 = new KeyframeTrack();
    public KeyframeTrack strokeAnim2 = new KeyframeTrack();
    public KeyframeTrack dotAnim0 = new KeyframeTrack();
    public KeyframeTrack dotAnim1 = new KeyframeTrack();
    public KeyframeTrack dotAnim2 = new KeyframeTrack();
    public KeyframeTrack dotAnim3 = new KeyframeTrack();

    public WaveChart(Context context) {
        super(context);

        // Shared by the two origin rings, so both grow along the same curve.
        BezierEasing easing = new BezierEasing(0.18f, 0.18f, 0.0f, 0.92f, false);

        // Type 5 makes FloatInterpolator cast this view to WaveChart and call its easeInOutCubic.
        strokeAnim0.addKeyframe(strokeFrames0[0], strokeFrames0[1], strokeValues0[0], strokeValues0[1], new FloatInterpolator(this,5));
        strokeAnim1.addKeyframe(frames1[0], frames1[1], values1[0], values1[1], new DelegatingMapper(this, 10));
        strokeAnim2.addKeyframe(frames1[2], frames1[3], values1[2], values1[3], new MultiCurveMapper(this, 6));

        dotAnim0.addKeyframe(frames2[0], frames2[1], values2[0], values2[1]);
        dotAnim1.addKeyframe(frames3[0], frames3[1], values3[0], values3[1]);
        dotAnim2.addKeyframe(frames4[0], frames4[1], values4[0], values4[1], easing);
        dotAnim3.addKeyframe(frames5[0], frames5[1], values5[0], values5[1], easing);

        // Index 0 is the thin grey base line; index 1 is the red highlight, rings and dot. onDraw
        // resets their width and style every frame because it switches paint 1 to FILL for the
        // dot.
        shapePaints = new Paint[]{new Paint(), new Paint()};

        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#4d4d4d"));

        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FF0000"));

        // Layers 0 and 2 are left-aligned names typed above each branch, and layers 1 and 3 are
        // right-aligned values faded in below it; notifyChanged and onDraw both rely on this
        // order.
        textLayers = new TextLayer[]{new TextLayer(80), new TextLayer(50), new TextLayer(80), new TextLayer(50)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "DATA 01";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.RIGHT);
        textLayers[1].text = "0.097";
        textLayers[1].fillPaint.setColor(Color.parseColor("#FF0000"));
        textLayers[2].setAlign(Paint.Align.LEFT);
        textLayers[2].text = "DATA 02";
        textLayers[2].fillPaint.setColor(Color.WHITE);
        textLayers[3].setAlign(Paint.Align.RIGHT);
        textLayers[3].text = "0.034";
        textLayers[3].fillPaint.setColor(Color.parseColor("#FF0000"));

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint temp = new Paint();
        // Measures with a copy so the layer's own paint is left as it was; the 35 spacing matches
        // the gap onDraw adds between lines.
        temp.set(textLayers[0].fillPaint);
        textWidth0 = maxLineWidth(splitText(textLayers[0].text, '\n'), temp);
        textHeight0 = measureSplit(textLayers[0].text, '\n', 35, temp, true);

        temp.set(textLayers[1].fillPaint);
        textWidth1 = maxLineWidth(splitText(textLayers[1].text, '\n'), temp);
        textHeight1 = measureSplit(textLayers[1].text, '\n', 35, temp, true);

        temp.set(textLayers[2].fillPaint);
        textWidth2 = maxLineWidth(splitText(textLayers[2].text, '\n'), temp);
        textHeight2 = measureSplit(textLayers[2].text, '\n', 35, temp, true);

        temp.set(textLayers[3].fillPaint);
        textWidth3 = maxLineWidth(splitText(textLayers[3].text, '\n'), temp);
        textHeight3 = measureSplit(textLayers[3].text, '\n',  35, temp, true);

        // The widest label sets the length of the flat final run of both paths, so every label
        // fits over it.
        float maxWidth = Math.max(Math.max(textWidth0, textWidth1), Math.max(textWidth2, textWidth3));

        // Each branch ends at least 200 above or below centre, or further if the text between that
        // branch and the centre is taller. 2.25 is half the 4.5 grey stroke, the same offset each
        // path starts with at the origin.
        float dy1 = center.y - (Math.max(200, 60 + textHeight1) + 2.25f);
        float dy2 = center.y + Math.max(200, 60 + textHeight2) + 2.25f;
        // The chart spans maxWidth + 530 centred on center.x. centerX is its right edge and
        // origin.x sits 30 in from its left edge, so centerX - origin.x equals maxWidth + 500; for
        // center.x 540 and maxWidth 300, centerX is 955 and origin.x is 155.
        float centerX = center.x + (maxWidth + 500f + 30f) / 2f;

        // Boxes are right-aligned at centerX; each name box sits 32.25 above its line and each
        // value box 32.25 below it.
        box0.set(centerX - textWidth0, dy1 - 32.25f - textHeight0, centerX, dy1 - 32.25f);
        box1.set(centerX - textWidth1, dy1 + 32.25f, centerX, dy1 + 32.25f + textHeight1);

        box2.set(centerX - textWidth2, dy2 - 32.25f - textHeight2, centerX, dy2 - 32.25f);
        box3.set(centerX - textWidth3, dy2 + 32.25f, centerX, dy2 + 32.25f + textHeight3);

        origin.set(center.x - (maxWidth + 500f + 30f) / 2f + 30, center.y);

        // Each path runs flat for 200, slants to its branch height by origin.x + 400, then runs
        // flat to centerX. With the numbers above, that last run spans 655 to 955, exactly
        // maxWidth under the labels.
        Path path1 = new Path();
        path1.moveTo(origin.x, origin.y - 2.25f);
        path1.lineTo(origin.x + 200, origin.y - 2.25f);
        path1.lineTo(origin.x + 400, dy1);
        path1.lineTo(origin.x + 500, dy1);
        path1.lineTo(centerX, dy1);
        measure0.setPath(path1, false);

        Path path2 = new Path();
        path2.moveTo(origin.x, origin.y + 2.25f);
        path2.lineTo(origin.x + 200, origin.y + 2.25f);
        path2.lineTo(origin.x + 400, dy2);
        path2.lineTo(origin.x + 500, dy2);
        path2.lineTo(centerX, dy2);
        measure1.setPath(path2, false);

        // measure1 keeps its own length and ratio, since the branches may bend by different
        // amounts.
        pathLength = measure0.getLength();
        pathLength1 = measure1.getLength();
        // With length 1000 and maxWidth 300 the ratio is 0.7, so the highlight's trailing end
        // stops at 700 and the last 300, under the labels, stays red.
        progressRatio = (pathLength - maxWidth) / pathLength;
        progressRatio1 = (pathLength1 - maxWidth) / pathLength1;

        float x = origin.x - 15;
        float y = box0.top;
        float endX = centerX;
        float endY = box3.bottom;
        // Pads the span from 15 left of the origin to centerX, and from the top name box to the
        // bottom value box, by 5% of that span on each side.
        float offsetX = (endX - x) * 0.05f;
        float offsetY = (endY - y) * 0.05f;
        fitRect.set(x - offsetX, y - offsetY, endX + offsetX, endY + offsetY);
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public float getAnimateMaxWidth() {
        return  fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int frame = currentFrame;

        // strokeAnim0 reveals both grey lines together, while strokeAnim1 and strokeAnim2 give the
        // trailing and leading ends of the red highlight.
        float line0Percent = strokeAnim0.valueAt(frame);
        float line1Percent = strokeAnim1.valueAt(frame);
        float line2Percent = strokeAnim2.valueAt(frame);

        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setPathEffect(pathEffect);
        shapePaints[0].setStrokeWidth(4.5f);

        path.reset();
        // Adds a zero-length contour at (0,0); getSegment is called with startWithMoveTo true, so
        // the segment begins its own contour after it.
        path.lineTo(0, 0);
        measure0.getSegment(pathLength * 0, pathLength * line0Percent, path, true);
        canvas.drawPath(path, shapePaints[0]);

        path.reset();
        path.lineTo(0, 0);
        measure1.getSegment(pathLength1 * 0, pathLength1 * line0Percent, path, true);
        canvas.drawPath(path, shapePaints[0]);

        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setPathEffect(pathEffect);
        shapePaints[1].setStrokeWidth(13.5f);

        path.reset();
        path.lineTo(0, 0);
        // The leading end follows strokeAnim2 over the whole length, while the trailing end,
        // scaled by progressRatio, stops maxWidth short of the end, so the highlight sweeps out
        // and settles on the label run.
        measure0.getSegment(pathLength * line1Percent * progressRatio, pathLength * line2Percent, path, true);
        canvas.drawPath(path, shapePaints[1]);

        path.reset();
        path.lineTo(0, 0);
        measure1.getSegment(pathLength1 * line1Percent * progressRatio1, pathLength1 * line2Percent, path, true);
        canvas.drawPath(path, shapePaints[1]);

        // The first ring grows to radius 30 over frames 0–60, and the filled dot drawn after it
        // has a fifth of that radius.
        float percentC2 = dotAnim2.valueAt(currentFrame);
        float cr1 = 30 * percentC2;

        shapePaints[1].setStrokeWidth(2.25f);
        canvas.drawCircle(origin.x, origin.y, cr1, shapePaints[1]);

        if(currentFrame > frames5[0]){
            // Folds later frames back into 60–119: frame 75 stays 75, frame 130 becomes 70 and
            // frame 180 becomes 60, so the second ring replays every 60 frames.
            int offsetFrame = frames5[0] + currentFrame % frames5[0];//loop
            float percentC3 = dotAnim3.valueAt(offsetFrame);
            float cr2 = 30 * percentC3;
            canvas.drawCircle(origin.x, origin.y, cr2, shapePaints[1]);
        }

        // Switched to FILL last so the rings above stay outlined; the next onDraw sets STROKE
        // again.
        shapePaints[1].setStyle(Paint.Style.FILL);
        canvas.drawCircle(origin.x, origin.y, cr1 / 5.0f, shapePaints[1]);

        int fade = currentFrame;

        float a0 = dotAnim0.valueAt(fade);
        float a1 = dotAnim1.valueAt(fade);
        // Names start at the box's left edge, with the first baseline one line height below its
        // top.
        drawTypedText(canvas, textLayers[0], box0.left, box0.top + measureLineHeight(textLayers[0].fillPaint), a0);
        drawTypedText(canvas, textLayers[2], box2.left, box2.top + measureLineHeight(textLayers[2].fillPaint), a0);

        // Multi-line values step the baseline down by 35 plus one line height per non-empty line,
        // and empty lines are skipped without moving down. A single line is drawn with the box
        // bottom as its baseline.
        if(textLayers[1].text.contains("\n")){
            String[] lines = textLayers[1].text.split("\n");

            float y = box1.top + measureLineHeight(textLayers[1].fillPaint);
            for (String line:lines) {
                if(line.length() > 0){
                    drawFadingText(canvas, line, textLayers[1], box1.right, y, a1);
                    y += 35 + measureLineHeight(textLayers[1].fillPaint);
                }
            }
        }else{
            drawFadingText(canvas, textLayers[1].text, textLayers[1], box1.right, box1.bottom, a1);
        }
        if(textLayers[3].text.contains("\n")){
            String[] lines = textLayers[3].text.split("\n");
            float y = box3.top + measureLineHeight(textLayers[3].fillPaint);
            for (String line:lines) {
                if(line.length() > 0){
                    drawFadingText(canvas, line, textLayers[3], box3.right, y, a1);
                    y += 35 + measureLineHeight(textLayers[3].fillPaint);
                }
            }
        }else{
            drawFadingText(canvas, textLayers[3].text, textLayers[3], box3.right, box3.bottom, a1);
        }

    }
    /**
     * Types text in from left to right. percent sets how many characters have appeared, and the
     * newest seven of them are still settling, drawn lower, fainter and some with a character code
     * one lower.
     */
    public void drawTypedText(Canvas c, TextLayer text, float x, float y, float percent){
        if(text == null)
            return;
        char[] chars = text.text.toCharArray();
        Paint fill = text.fillPaint;
        TextPaint stroke = text.strokePaint;

        // The extra 8 lets the last character finish settling at percent 1. For a 7-character
        // label, percent 0.5 gives bp 7 and every character is still settling, while percent 1
        // gives bp 15 and none is.
        int bp = (int) ((8 + chars.length) * percent);

        float cx = x;
        float cy = y;
        for (int i = 0; i < Math.min(bp, chars.length); i++) {
            int char_ = chars[i];
            int alpha = fill.getAlpha();
            float offstY = 0;
            if(char_ == '\n'){
                cx = x;
                cy += 35 + measureLineHeight(fill);
                continue;
            }
            else if(i > bp - 8){
                float cWidth = 8;
                float sp = 20;
                float dd = (bp - i);
                offstY = sp * ((cWidth - dd) / cWidth);
                if(dd < 4)
                    char_--;
                text.setAlpha((int) (alpha * 0.7f * dd / 8));
            }
            drawTextWithStroke(c, String.valueOf((char) char_), cx, cy + offstY, fill, stroke);
            cx += fill.measureText(String.valueOf((char) char_));
            // Restores the alpha read at the top of this pass, so one character's fade does not
            // carry over to the next.
            text.setAlpha(alpha);
        }
    }

    /**
     * Percent 0 draws nothing and percent 1 draws every character at full alpha; in between, the
     * characters within four of the reveal point are faded.
     */
    public void drawFadingText(Canvas ctx, String text, TextLayer layer, float x, float y, float percent){
        if (layer == null) return;
        int cct = 4;
        char[] chars = text.toCharArray();
        Paint fill = layer.fillPaint;
        TextPaint stroke = layer.strokePaint;
        // characters are drawn right to left, down to the index reached by the progress
        int offset = chars.length - (int) (percent * (chars.length + cct));
        for (int i = chars.length -1; i >= Math.max(offset, 0); i--) {
            char char_ =  chars[i];

            float alpha = fill.getAlpha();
            // For a 5-character value at percent 0.5, offset is 5 - 4 = 1, so indices 4 to 1 are
            // drawn, index 4 at 0.525 of its alpha and index 1 at 0. At percent 1 offset is -4 and
            // every cd is at least 4, so no character fades.
            float cd = Math.abs(offset - i);
            if(cd < cct){
                cd = alpha * 0.7f * cd / cct;
                layer.setAlpha((int) cd);
            }

            drawTextWithStroke(ctx, String.valueOf(char_), x, y, fill, stroke);
            x -= fill.measureText(String.valueOf(char_));
            // Puts back the alpha read for this character so the next one starts from the layer's
            // own value.
            layer.setAlpha((int) alpha);

        }
    }

    @Override
    public int getTotalFrame() {
        // Runs 108 frames past the still frame, during which the second origin ring keeps
        // replaying.
        return 216;
    }

    @Override
    public int getStillFrame() {
        return 108;
    }
}
