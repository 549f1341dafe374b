/*
 * Draws an animated percentage gauge: a polyline leader runs from a small pulsing dot to a ring,
 * the ring draws itself around a text label, and a white inner arc fills to the percentage parsed
 * from that label. The constructor sets fixed keyframe tracks and paints. notifyChanged must run
 * once the view has its size and text, since it lays out the text, ring and leader and measures
 * their paths. Each onDraw samples the tracks at currentFrame and cuts the drawn pieces out of
 * those measured paths, so path lengths stay zero and no path piece shows until notifyChanged has
 * run. The label is revealed character by character through drawTypedText.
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
import app.textanim3.DelegatingInterpolator;
import keyframe.KeyframeTrack;

public class GaugeView extends TextAnimView {
    /**
     * Keyframe windows and value ranges read by the constructor; which track uses which array is
     * decided there, e.g. textTrack is timed by dotFrames.
     */
    public static final int[] leadFrames = {0, 60};
    public static final float[] leadValues = {0.0f, 1.0f};
    public static final int[] arcFrames = {10, 70, 0, 60};
    public static final float[] arcValues = {0.0f, 0.85f, 0.0f, 1.0f};
    public static final int[] ringStartFrames = {60, 102};
    public static final float[] ringStartValues = {0.5f, 0.0f, 0.5f, 1.0f};
    public static final int[] ringEndFrames = {82, 152};
    public static final float[] ringEndValues = {0.0f, 1.0f};
    public static final int[] dotFrames = {90, 140};
    public static final float[] dotValues = {0.0f, 1.0f};
    public static final int[] textFrames = {0, 60};
    public static final float[] textValues = {0.0f, 1.0f};
    public static final int[] pulseFrames = {60, 90};
    public static final float[] pulseValues = {0.0f, 1.0f};
    public KeyframeTrack arcTrack;
    public PointF centerPoint;
    public CornerPathEffect cornerEffect;
    public RectF fitRect;
    public PathMeasure innerPathMeasure;
    public float innerLength;
    public KeyframeTrack leadTrack;
    public float mainLength;
    public PathMeasure mainPathMeasure;
    public KeyframeTrack pulseRingTrack;
    public KeyframeTrack pulseTrack;
    public KeyframeTrack ringEndTrack;
    public float ringLength;
    public RectF ringRect;
    public PathMeasure ringPathMeasure;
    public KeyframeTrack ringStartTrack;
    public KeyframeTrack tailTrack;
    public float textHeight;
    public KeyframeTrack textTrack;
    public RectF textRect;
    public float textWidth;
    public Path drawPath;
    public KeyframeTrack dotTrack;
    /**
     * Share of the inner arc to draw, from 0 to 1; notifyChanged sets it from a trailing percent
     * in the text and otherwise leaves it at 1.
     */
    public float progressFraction;

    public GaugeView(Context context) {
        super(context);
        this.fitRect = new RectF();
        this.textHeight = 0.0f;
        this.textWidth = 0.0f;
        this.textRect = new RectF();
        this.ringRect = new RectF();
        this.centerPoint = new PointF();
        this.drawPath = new Path();
        this.mainPathMeasure = new PathMeasure();
        this.ringPathMeasure = new PathMeasure();
        this.innerPathMeasure = new PathMeasure();
        // Rounds the leader's corners with a radius of 20 wherever the paints that carry it stroke
        // a bend.
        this.cornerEffect = new CornerPathEffect(20.0f);
        this.mainLength = 0.0f;
        this.ringLength = 0.0f;
        this.innerLength = 0.0f;
        this.progressFraction = 1.0f;
        this.leadTrack = new KeyframeTrack();
        this.arcTrack = new KeyframeTrack();
        this.tailTrack = new KeyframeTrack();
        this.ringStartTrack = new KeyframeTrack();
        this.ringEndTrack = new KeyframeTrack();
        this.dotTrack = new KeyframeTrack();
        this.textTrack = new KeyframeTrack();
        this.pulseTrack = new KeyframeTrack();
        this.pulseRingTrack = new KeyframeTrack();
        BezierEasing easeOut = new BezierEasing(0.75f, 0.06f, 0.78f, 0.9f, false);
        BezierEasing easeInOut = new BezierEasing(0.18f, 0.18f, 0.0f, 0.92f, false);
        // textTrack is the only track added without an interpolator.
        this.leadTrack.addKeyframe(leadFrames[0], leadFrames[1], leadValues[0], leadValues[1], easeOut);
        this.arcTrack.addKeyframe(arcFrames[0], arcFrames[1], arcValues[0], arcValues[1], easeOut);
        this.tailTrack.addKeyframe(arcFrames[2], arcFrames[3], arcValues[2], arcValues[3], easeOut);
        // Both ring tracks run over frames 60–102, the start moving from 0.5 toward 0 and the end
        // from 0.5 toward 1; the ring path starts at its rightmost point, so 0.5 is its leftmost
        // point, where the leader ends, and the ring opens out from that join.
        this.ringStartTrack.addKeyframe(ringStartFrames[0], ringStartFrames[1], ringStartValues[0], ringStartValues[1], new SwitchInterpolator(this, 2));
        this.ringEndTrack.addKeyframe(ringStartFrames[0], ringStartFrames[1], ringStartValues[2], ringStartValues[3], new CurveAdapter(this, 5));
        // dotTrack spans frames 82–152 and drives the white inner arc; textTrack spans 90–140 and
        // drives the label reveal.
        this.dotTrack.addKeyframe(ringEndFrames[0], ringEndFrames[1], ringEndValues[0], ringEndValues[1], new DelegatingInterpolator(this, 7));
        this.textTrack.addKeyframe(dotFrames[0], dotFrames[1], dotValues[0], dotValues[1]);
        this.pulseTrack.addKeyframe(textFrames[0], textFrames[1], textValues[0], textValues[1], easeInOut);
        this.pulseRingTrack.addKeyframe(pulseFrames[0], pulseFrames[1], pulseValues[0], pulseValues[1], easeInOut);
        // Index 0 strokes the gray leader, 1 the red leader tip, ring and pulse circles, 2 the
        // white inner arc; onDraw sets widths and styles each time it uses them.
        this.shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        this.shapePaints[0].setStyle(Paint.Style.STROKE);
        this.shapePaints[0].setAntiAlias(true);
        this.shapePaints[0].setColor(Color.parseColor("#4d4d4d"));
        this.shapePaints[1].setStyle(Paint.Style.STROKE);
        this.shapePaints[1].setAntiAlias(true);
        this.shapePaints[1].setColor(Color.parseColor("#FF0000"));
        this.shapePaints[2].setStyle(Paint.Style.STROKE);
        this.shapePaints[2].setAntiAlias(true);
        this.shapePaints[2].setColor(Color.parseColor("#FFFFFF"));
        float textSize = (float) 120;
        this.textLayers = new TextAnimView.TextLayer[]{new TextAnimView.TextLayer(textSize)};
        this.textLayers[0].setAlign(Paint.Align.LEFT);
        this.textLayers[0].text = "75%";
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#FF0000"));
        this.mirror = true;
    }

    @Override
    public int getTotalFrame() {
        // Every keyframe window added in the constructor ends by frame 152, the value
        // getStillFrame returns; the total is twice that.
        return 304;
    }

    @Override
    public int getStillFrame() {
        return 152;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int currentFrame = this.currentFrame;
        float leadValue = this.leadTrack.valueAt(currentFrame);
        float arcValue = this.arcTrack.valueAt(currentFrame);
        float tailValue = this.tailTrack.valueAt(currentFrame);
        float ringStartValue = this.ringStartTrack.valueAt(currentFrame);
        float ringEndValue = this.ringEndTrack.valueAt(currentFrame);
        float dotValue = this.dotTrack.valueAt(currentFrame);
        // getSegment is called with a leading moveTo, so this zero-length line at the origin stays
        // separate from the appended piece and adds nothing visible.
        this.drawPath.reset();
        this.drawPath.lineTo(0.0f, 0.0f);
        // The gray leader grows from the start of the polyline; its stroke width 26/6 is about
        // 4.33.
        this.mainPathMeasure.getSegment(0.0f, this.mainLength * leadValue, this.drawPath, true);
        this.shapePaints[0].setStyle(Paint.Style.STROKE);
        this.shapePaints[0].setPathEffect(this.cornerEffect);
        this.shapePaints[0].setStrokeWidth(26.0f / (float) 6);
        canvas.drawPath(this.drawPath, this.shapePaints[0]);
        this.drawPath.reset();
        this.drawPath.lineTo(0.0f, 0.0f);
        // arcTrack reaches 0.85 by frame 70 and tailTrack reaches 1 by frame 60, so once both
        // settle a red tip covers the last 15% of the leader.
        this.mainPathMeasure.getSegment(this.mainLength * arcValue, this.mainLength * tailValue, this.drawPath, true);
        this.shapePaints[1].setStyle(Paint.Style.STROKE);
        this.shapePaints[1].setPathEffect(this.cornerEffect);
        this.shapePaints[1].setStrokeWidth(39.0f / (float) 6);
        canvas.drawPath(this.drawPath, this.shapePaints[1]);
        this.drawPath.reset();
        this.drawPath.lineTo(0.0f, 0.0f);
        // The ring reuses paint 1 with the 6.5 width set in the step above, so it has to stay
        // after that step.
        this.ringPathMeasure.getSegment(this.ringLength * ringStartValue, this.ringLength * ringEndValue, this.drawPath, true);
        canvas.drawPath(this.drawPath, this.shapePaints[1]);
        this.drawPath.reset();
        this.drawPath.lineTo(0.0f, 0.0f);
        this.shapePaints[2].setStyle(Paint.Style.STROKE);
        this.shapePaints[2].setStrokeWidth((float) 13);
        // Example: text "75%" gives progressFraction 0.75, so once dotValue reaches 1 the white
        // arc covers three quarters of the inner circle, starting from its leftmost point.
        this.innerPathMeasure.getSegment(0.0f, this.innerLength * this.progressFraction * dotValue, this.drawPath, true);
        canvas.drawPath(this.drawPath, this.shapePaints[2]);
        // The pulse radius is the track value times 30, so it is at most 30; notifyChanged leaves
        // that much room below centerPoint.
        float pulseTotalHeight = this.pulseTrack.valueAt(this.currentFrame) * (60.0f / (float) 2);
        this.shapePaints[1].setStyle(Paint.Style.STROKE);
        this.shapePaints[1].setStrokeWidth(26.0f / (float) 8);
        PointF pulseCenter = this.centerPoint;
        canvas.drawCircle(pulseCenter.x, pulseCenter.y, pulseTotalHeight, this.shapePaints[1]);
        int pulseFrame = this.currentFrame;
        // Example: frame 130 gives 130 % 60 + 60 = 70, inside the 60–90 window of pulseRingTrack,
        // and frame 120 gives 60, the start of that window.
        if (pulseFrame > pulseFrames[0]) {
            // Repeat the pulse ring by wrapping the frame back into its keyframe range.
            int frame = (pulseFrame % pulseFrames[0]) + pulseFrames[0];
            float ringPulseHeight = this.pulseRingTrack.valueAt(frame) * (60.0f / (float) 2);
            PointF ringCenter = this.centerPoint;
            canvas.drawCircle(ringCenter.x, ringCenter.y, ringPulseHeight, this.shapePaints[1]);
        }
        // FILL is set only after both rings so they stay outlined, and onDraw resets paint 1 to
        // STROKE before its next use; the solid dot has a fifth of the pulse radius, at most 6.
        this.shapePaints[1].setStyle(Paint.Style.FILL);
        PointF centerCircle = this.centerPoint;
        canvas.drawCircle(centerCircle.x, centerCircle.y, pulseTotalHeight / 5.0f, this.shapePaints[1]);
        int textFrame = this.currentFrame;
        float textAlpha = this.textTrack.valueAt(textFrame);
        // Each line's baseline starts at textRect.top plus one line height and moves down by the
        // line height plus 35, the spacing notifyChanged passes to measureSplit; empty lines are
        // skipped without moving down.
        if (this.textLayers[0].text.contains("\n")) {
            String[] lines = this.textLayers[0].text.split("\n");
            float lineLeft = this.textRect.top + TextAnimView.measureLineHeight(this.textLayers[0].fillPaint);
            float lineSpacing = 35.0f;
            for (String line : lines) {
                if (line.length() > 0) {
                    drawTypedText(canvas, line, this.textLayers[0], this.textRect.left, lineLeft, textAlpha);
                    lineLeft = TextAnimView.measureLineHeight(this.textLayers[0].fillPaint) + lineSpacing + lineLeft;
                }
            }
            return;
        }
        TextAnimView.TextLayer[] textLayerArr = this.textLayers;
        String str = textLayerArr[0].text;
        TextAnimView.TextLayer textLayer = this.textLayers[0];
        RectF textRect = this.textRect;
        // Single-line text uses textRect.bottom as its baseline and textTrack's value as reveal
        // progress.
        drawTypedText(canvas, str, textLayer, textRect.left, textRect.bottom, textAlpha);
    }

    /**
     * With n characters, character i is drawn in full once progress reaches (i+1)/n and partly
     * from i/n; drawing stops at the first character progress has not reached, and empty text
     * draws nothing.
     */
    public void drawTypedText(Canvas canvas, String text, TextAnimView.TextLayer layer, float left, float bottom, float progress) {
        if (layer == null) {
            return;
        }
        // Characters appear one by one; the one being revealed fades in while its code shifts.
        char[] chars = text.toCharArray();
        Paint paint = layer.fillPaint;
        TextPaint textPaint = layer.strokePaint;
        // Despite its name this is the running x position, advanced by the measured width of each
        // character as drawn.
        float bottomPos = left;
        for (int i = 0; i < chars.length; i++) {
            float charPosition = (float) (i + 1) / ((float) chars.length);
            float baseChar = (float) i / ((float) chars.length);
            char c = chars[i];
            // Read before a partial character changes the layer's alpha, so the end of each pass
            // can set it back.
            float alpha = paint.getAlpha();
            if (progress >= charPosition) {
                drawTextWithStroke(canvas, String.valueOf(c), bottomPos, bottom, paint, textPaint);
                bottomPos += paint.measureText(String.valueOf(c));
            } else if (progress >= baseChar) {
                // Example: "75%" at progress 0.5 draws '7' in full; '5' has base 1/3, so f = 0.5,
                // alpha 127 and code 53 + 2 = 55, drawn as '7'; '%' has base 2/3 and ends the
                // loop.
                float f = (progress - baseChar) * ((float) chars.length);
                layer.setAlpha((int) (f * 255.0f));
                char ch = (char) ((int) (c + (4.0f * f)));
                drawTextWithStroke(canvas, String.valueOf(ch), bottomPos, bottom, paint, textPaint);
                bottomPos += paint.measureText(String.valueOf(ch));
            } else {
                return;
            }
            layer.setAlpha((int) alpha);
        }
    }

    @Override
    public RectF getFitRect() {
        return this.fitRect;
    }

    @Override
    public void notifyChanged() {
        int w = getWidth();
        int h = getHeight();
        Paint fillPaint = new Paint();
        fillPaint.set(this.textLayers[0].fillPaint);
        // Width of the widest line, measured with a copy of the fill paint.
        this.textWidth = anim.view.TextAnimView.maxLineWidth(anim.view.TextAnimView.splitText(this.textLayers[0].text, '\n'), fillPaint);
        String splitText = this.textLayers[0].text;
        char c = '\n';
        this.textHeight = measureSplit(splitText, c, 35.0f, fillPaint, true);
        // Example: textWidth 200 and textHeight 100 give diameter 360, radius 180 and halfSpan
        // 495; the text is centered at center.x + 315, so the ring's right edge lands on center.x
        // + halfSpan.
        float ringDiameter = Math.max(this.textWidth + 160.0f, this.textHeight + 160.0f);
        float halfSpan = (600.0f + ringDiameter + 30.0f) / 2.0f;
        float ringRadius = ringDiameter / 2.0f;
        PointF center = this.center;
        float leftX = center.x + halfSpan - ringRadius - (this.textWidth / 2.0f);
        float cy = center.y;
        float textHeight = this.textHeight;
        this.textRect.set(leftX, cy - (textHeight / 2.0f), this.textWidth + leftX, (textHeight / 2.0f) + cy);
        this.ringRect.set(this.textRect.centerX() - ringRadius, this.textRect.centerY() - ringRadius, this.textRect.centerX() + ringRadius, this.textRect.centerY() + ringRadius);
        // The pulse center sits 30 in from the left end of the span and 200 below the view center.
        this.centerPoint.set(this.center.x - halfSpan + 30.0f, this.center.y + 200.0f);
        // The leader goes 200 right, then diagonally to 400 right of its start at the ring's
        // center height, then straight to the ring's left edge; for ring diameter D that last leg
        // is (630 − D)/2 − (230 − D)/2 = 200 long whatever the text size.
        Path pathA = new Path();
        pathA.moveTo(this.centerPoint.x, this.centerPoint.y);
        pathA.lineTo(this.centerPoint.x + 200.0f, this.centerPoint.y);
        pathA.lineTo(this.centerPoint.x + 400.0f, this.ringRect.centerY());
        pathA.lineTo(this.ringRect.left, this.ringRect.centerY());
        this.mainPathMeasure.setPath(pathA, false);
        Path pathB = new Path();
        pathB.addArc(this.ringRect, 0.0f, 360.0f);
        this.ringPathMeasure.setPath(pathB, false);
        Path pathC = new Path();
        // Inner circle inset 26 on each side of the ring, starting at 180 degrees, its leftmost
        // point.
        pathC.addArc(this.ringRect.left + 26.0f, this.ringRect.top + 26.0f, this.ringRect.right - 26.0f, this.ringRect.bottom - 26.0f, 180.0f, 360.0f);
        this.innerPathMeasure.setPath(pathC, false);
        this.mainLength = this.mainPathMeasure.getLength();
        this.ringLength = this.ringPathMeasure.getLength();
        this.innerLength = this.innerPathMeasure.getLength();
        this.progressFraction = 1.0f;
        // A trailing percentage limits how much of the inner ring is drawn.
        String strA = this.textLayers[0].text;
        // Example: "75%" gives 0.75 and "150%" is capped at 1, while "%", "7.5%" or "-5%" keep 1.
        if (strA.length() >= 2 && strA.endsWith("%")) {
            String strC = strA.substring(0, strA.length() - 1);
            if (strC.matches("[0-9]+")) {
                this.progressFraction = Math.min(1.0f, Float.parseFloat(strC) / 100.0f);
            }
        }
        float left = this.center.x - halfSpan;
        float right = this.center.x + halfSpan;
        float top = this.ringRect.top;
        // The bottom edge takes the lower of the largest pulse circle (radius 30 below
        // centerPoint) and the ring.
        float bottom = Math.max(this.centerPoint.y + (60.0f / (float) 2), this.ringRect.bottom);
        // Pads 5% of the width and height on each side; a width of 990 adds 49.5 to the left and
        // to the right.
        this.fitRect.set(left - ((right - left) * 0.05f), top - ((bottom - top) * 0.05f), right + ((right - left) * 0.05f), bottom + ((bottom - top) * 0.05f));
    }

    @Override
    public float getAnimateMaxWidth() {
        // Only meaningful after notifyChanged; before that fitRect is the empty rectangle and this
        // returns 0.
        return this.fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

}
