/*
 * Draws a timed callout: a white bar holding centred black text, tied by two stroked lines to a
 * ring marker, with a small pentagon, arcs and a pulse dot animated around it over 241 frames. The
 * constructor loads the KeyframeTrack fields from the static time/value tables. notifyChanged
 * measures the text and derives every rectangle, point and the pentagon path from it. onDraw
 * samples the tracks and draws, so it depends on notifyChanged having filled that geometry first.
 * Several tracks are sampled at the frame read from starTrack rather than at currentFrame, so
 * their effects play forward and then backward.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.FloatInterpolator;
import app.titles.SwitchInterpolator;

public class CalloutView extends TextAnimView {

    /**
     * 30 + 181 + 30 gives 241 frames in all, and stillFrame is 30 + 181/2 = 30 + 90 = 120 by
     * integer division, the frame where starTrack peaks.
     */
    static final int inDuration = 30,midDuration = 181,outDuration = 30;
    static final int stillFrame = inDuration + midDuration/2;
    static final int totalDuration = inDuration + midDuration + outDuration;

    /**
     * The constructor reads each table in pairs: indices 0-1 form one keyframe span and 2-3
     * another, so times must ascend within a span. These values feed bubbleScaleTrack, the
     * bubble's visible height fraction.
     */
    public static final int scaleXTimes[] = new int[]{0, 30, 211, 241};
    public static final float scaleXValues[] = new float[]{0, 1, 1, 0};

    /**
     * These feed bubbleAlphaTrack, which runs 1 to 0 while the bubble opens and back to 1 as it
     * closes; onDraw uses it to slide the text, not to set alpha.
     */
    public static final int scaleYTimes[] = new int[]{0, 30, 211, 241};
    public static final float scaleYValues[] = new float[]{1, 0, 0, 1};

    public static final int alphaTimes[] = new int[]{0, 40, 201, 241};
    public static final float alphaValues[] = new float[]{0, 1, 1, 0};

    /**
     * These feed ringAlphaTrack, which stretches the vertical line from the pentagon centre down
     * to the anchor's height.
     */
    public static final int ringTimes[] = new int[]{36, 76, 169, 209};
    public static final float ringValues[] = new float[]{0, 1, 1, 0};

    /**
     * starTrack rises from 0 to 120 over frames 0-120 and falls back over 121-241, so tracks
     * sampled at its value reverse in the second half.
     */
    public static final int starTimes[] = new int[]{0, 120, 121, 241};
    public static final float starValues[] = new float[]{0, 120, 120, 0};

    /**
     * An overshoot from 0 to 1.2 that settles at 1. pulseTrack uses these values, and tailTrack
     * uses the identical tailTimes/tailValues.
     */
    public static final int textTimes[] = new int[]{0, 26, 60 };
    public static final float textValues[] = new float[]{0, 1.2f, 1};

    public static final int pulseTimes[] = new int[]{0, 48 };
    public static final float pulseValues[] = new float[]{0, 1};

    public static final int glowTimes[] = new int[]{36, 76};
    public static final float glowValues[] = new float[]{1, 1.4f};

    /**
     * The spans are 10-74 for tipTrack and 22-86 for spokeTrack, in starFrame units. The trailing
     * end starts and stops 12 frames after the leading end, which makes the arc travel.
     */
    public static final int arrowTimes[] = new int[]{10, 74,22, 86};
    public static final float arrowValues[] = new float[]{0, 1, 0, 1};

    public static final int tailTimes[] = new int[]{0, 26, 60 };
    public static final float tailValues[] = new float[]{0, 1.2f, 1};

    /**
     * The same lead-and-trail pairing for the pentagon outline: 10-116 for textTrack and 22-120
     * for underlineTrack.
     */
    public static final int dotTimes[] = new int[]{10, 116,22, 120};
    public static final float dotValues[] = new float[]{0, 1, 0, 1};

    /**
     * fitRect is the whole callout padded by 5% on each side. clipRect is the bubble inset by 40,
     * which is exactly the text block.
     */
    public RectF fitRect = new RectF();
    public RectF clipRect = new RectF();

    public float textWidth = 0;
    public RectF bubbleRect = new RectF();
    /**
     * anchorPoint is the centre of both rings and the pulse dot, placed on the bubble's bottom
     * edge.
     */
    public PointF anchorPoint = new PointF();

    public RectF ringRect = new RectF();
    /**
     * innerRingRect reaches 80 on each side of the anchor, twice ringRect's 40, so the travelling
     * arc circles outside the fixed ring.
     */
    public RectF innerRingRect = new RectF();
    public PointF starCenter = new PointF();
    public Path starPath = new Path();
    /**
     * The perimeter is cached so onDraw can cut segments by fraction without measuring the path
     * again.
     */
    public float starPathLength = 0;
    public PathMeasure starMeasure = new PathMeasure();

    /**
     * Scratch path, refilled on each segment draw instead of being allocated per frame.
     */
    public Path segmentPath = new Path();

    public KeyframeTrack bubbleScaleTrack = new KeyframeTrack();
    public KeyframeTrack bubbleAlphaTrack = new KeyframeTrack();
    public KeyframeTrack ringTrack = new KeyframeTrack();
    public KeyframeTrack ringAlphaTrack = new KeyframeTrack();
    public KeyframeTrack starTrack = new KeyframeTrack();
    public KeyframeTrack pulseTrack = new KeyframeTrack();
    public KeyframeTrack glowTrack = new KeyframeTrack();
    public KeyframeTrack arrowTrack = new KeyframeTrack();
    public KeyframeTrack tipTrack = new KeyframeTrack();
    public KeyframeTrack spokeTrack = new KeyframeTrack();
    public KeyframeTrack tailTrack = new KeyframeTrack();
    public KeyframeTrack textTrack = new KeyframeTrack();
    public KeyframeTrack underlineTrack = new KeyframeTrack();

    public CalloutView(Context context) {
        super(context);

        // A single easing instance shared by several tracks.
        final BezierEasing sharp = new BezierEasing(0.51f, 0.0f, 0.12f, 0.99f, false);

        // Arguments are start frame, end frame, start value, end value and easing, taken from
        // indices 0-1; the second call uses indices 2-3 for the closing span.
        bubbleScaleTrack.addKeyframe(scaleXTimes[0], scaleXTimes[1],
                scaleXValues[0], scaleXValues[1], new EasingAdapter2(this, 8));
        bubbleScaleTrack.addKeyframe(scaleXTimes[2], scaleXTimes[3], scaleXValues[2], scaleXValues[3], new DelegatingInterpolator(this, 10));

        bubbleAlphaTrack.addKeyframe(scaleYTimes[0], scaleYTimes[1],
                scaleYValues[0], scaleYValues[1], new EasingDelegate(this, 11));
        bubbleAlphaTrack.addKeyframe(scaleYTimes[2], scaleYTimes[3], scaleYValues[2], scaleYValues[3], new FloatInterpolator(this, 9));

        ringTrack.addKeyframe(alphaTimes[0], alphaTimes[1], alphaValues[0], alphaValues[1], new DelegatingMapper(this, 14));
        ringTrack.addKeyframe(alphaTimes[2], alphaTimes[3], alphaValues[2], alphaValues[3], new MultiCurveMapper(this, 10));

        ringAlphaTrack.addKeyframe(ringTimes[0], ringTimes[1], ringValues[0], ringValues[1], new ViewCurveMapper(this, 10));
        ringAlphaTrack.addKeyframe(ringTimes[2], ringTimes[3], ringValues[2], ringValues[3], new SwitchCallback(this, 11));
        // starTrack gets no easing argument, unlike the other tracks.
        starTrack.addKeyframe(starTimes[0], starTimes[1], starValues[0], starValues[1]);
        starTrack.addKeyframe(starTimes[2], starTimes[3], starValues[2], starValues[3]);

        // Both spans meet at frame 26, so the rise to 1.2 and the settle to 1 run back to back.
        pulseTrack.addKeyframe(textTimes[0], textTimes[1], textValues[0], textValues[1], new EasingAdapter3(this, 5));
        pulseTrack.addKeyframe(textTimes[1], textTimes[2], textValues[1], textValues[2], sharp);
        glowTrack.addKeyframe(pulseTimes[0], pulseTimes[1], pulseValues[0], pulseValues[1], new InterpolatorAdapter(this, 0));
        arrowTrack.addKeyframe(glowTimes[0], glowTimes[1], glowValues[0], glowValues[1], new SwitchInterpolator(this, 5));
        tipTrack.addKeyframe(arrowTimes[0], arrowTimes[1], arrowValues[0], arrowValues[1], sharp);
        spokeTrack.addKeyframe(arrowTimes[2], arrowTimes[3], arrowValues[2], arrowValues[3], sharp);
        tailTrack.addKeyframe(tailTimes[0], tailTimes[1], tailValues[0], tailValues[1], new CurveAdapter(this, 8));
        tailTrack.addKeyframe(tailTimes[1], tailTimes[2], tailValues[1], tailValues[2], sharp);

        textTrack.addKeyframe(dotTimes[0], dotTimes[1], dotValues[0], dotValues[1], sharp);
        underlineTrack.addKeyframe(dotTimes[2], dotTimes[3], dotValues[2], dotValues[3], sharp);

          // Index 0 fills the bubble. Index 1 switches between stroke and fill inside onDraw for
          // every line, arc, dot and pentagon.
          shapePaints = new Paint[]{new Paint(), new Paint()};
      for (int i = 0; i < shapePaints.length; i++) {
          shapePaints[i].setAntiAlias(true);
          shapePaints[i].setStyle(Paint.Style.FILL);
      }
      shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
      shapePaints[1].setColor(Color.parseColor("#FFFFFF"));

      textLayers = new TextLayer[] {new TextLayer(100)};
      textLayers[0].setAlign(Paint.Align.CENTER);
      textLayers[0].text = "CALLOUT 01";
      textLayers[0].fillPaint.setColor(Color.parseColor("#000000"));
      textLayers[0].fillPaint.setFakeBoldText(true);
      textLayers[0].strokePaint.setFakeBoldText(true);
    }

    @Override public int getTotalFrame() {
        return totalDuration;
    }

    @Override public int getStillFrame() {
        return stillFrame;
    }

    @Override
    public void notifyChanged() {
        int w = getWidth(), h = getHeight();

        // Measures with a copy, so the layer's own fillPaint is not handed to the measuring
        // helpers.
        Paint tempPaint = new Paint();
        tempPaint.set(textLayers[0].fillPaint);

        String[] idxText = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(idxText, tempPaint);
        float textHeight = measureSplit(textLayers[0].text, '\n', 20, tempPaint, true);

        // Example: textWidth 300 and textHeight 100 give a 380×180 bubble, calloutW = 40 + 360 +
        // 40 + 380 + 40 = 860 and calloutH = 260.
        float bubbleW = textWidth + 80, bubbleH = textHeight + 80, spokeL = 40, edge = 40;
        float calloutW = spokeL + bubbleH * 2 + edge + bubbleW + edge;
        float calloutH = bubbleH + 80;

        // The callout box is centred on the inherited center; the bubble sits at its top-left.
        float left = center.x - calloutW / 2, top = center.y - calloutH / 2;
        bubbleRect.set(left, top, left + bubbleW, top + bubbleH);

        // The anchor lies spokeL + 2·bubbleH right of the bubble. In the example that is left +
        // 780, which leaves 2·edge = 80 to the callout's right edge.
        anchorPoint.set(bubbleRect.right + spokeL + bubbleH * 2, bubbleRect.bottom);

        ringRect.set(anchorPoint.x - 40, anchorPoint.y - 40,
                anchorPoint.x + 40, anchorPoint.y + 40);
        innerRingRect.set(anchorPoint.x - 80 , anchorPoint.y - 80,
                anchorPoint.x + 80 , anchorPoint.y + 80);

        // five-point polygon around the star centre, traced later by starMeasure
        starCenter.set(bubbleRect.right + spokeL, bubbleRect.top);
        // Vertices sit at 0°, 72°, 144°, 216° and 288° on radius 15, forming a regular pentagon
        // that winds clockwise on screen because y grows downward. Each side is about 17.6, so the
        // perimeter is about 88.2.
        float starCX = starCenter.x, starCY = starCenter.y;
        float starRadius = 15, starAngle = (float) (Math.PI * 2 / 5);
        starPath.reset();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                starPath.moveTo(starCX + starRadius, starCY);
            } else {
                float angle = i * starAngle;
                starPath.lineTo((float)(starCX + starRadius * Math.cos(angle)), (float)(starCY + starRadius * Math.sin(angle)));
            }
        }
        starPath.close();
        // The contour is closed by close(), so the measured length includes the edge back to the
        // first vertex.
        starMeasure.setPath(starPath, false);
        starPathLength = starMeasure.getLength();

        // Insetting by the 40 added in bubbleW/bubbleH leaves textWidth × textHeight, centred on
        // the bubble.
        clipRect.set(bubbleRect.left + 40, bubbleRect.top + 40,
                bubbleRect.right - 40, bubbleRect.bottom - 40);

        // left and top are recomputed with the same values as before. In the example, 860×260 pads
        // by 43 and 13 to give a 946×286 fitRect.
        float padW = 0.05f * calloutW, padH = 0.05f * calloutH;
        left = center.x - calloutW / 2;
        top = center.y - calloutH / 2.0f;
        fitRect.set(left - padW, top - padH, left + calloutW + padW, top + calloutH + padH);
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Width comes from fitRect, so it includes the 5% padding on both sides.
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the ring, line and bubble tracks use currentFrame; the rest use the mirrored
        // starFrame.
        float ringProg = ringTrack.valueAt(currentFrame), ringA = ringAlphaTrack.valueAt(currentFrame);
        // The cast truncates, so tracks sampled at starFrame advance in whole-frame steps.
        int starFrame = (int) starTrack.valueAt(currentFrame);
        float pulseS = pulseTrack.valueAt(starFrame), glowS = glowTrack.valueAt(starFrame);
        float arrowS = arrowTrack.valueAt(starFrame), tipS = tipTrack.valueAt(starFrame), spokS = spokeTrack.valueAt(starFrame);
        float tailS = tailTrack.valueAt(starFrame), textS = textTrack.valueAt(starFrame), underlineS = underlineTrack.valueAt(starFrame);

        // Style and width are reset here on every draw because this paint is left in FILL at the
        // end of the previous pass.
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setStrokeWidth(5);
        // The star centre lies left of and above the anchor, so subtracting the absolute gaps
        // moves the line toward it; at ringProg 1 the line ends exactly at the star centre.
        canvas.drawLine(anchorPoint.x, anchorPoint.y, anchorPoint.x - Math.abs(anchorPoint.x - starCenter.x) * ringProg,
                anchorPoint.y - Math.abs(anchorPoint.y - starCenter.y) * ringProg, shapePaints[1]);
        // The vertical line grows down from the star centre and reaches the anchor's y, the bubble
        // bottom, at ringA 1.
        canvas.drawLine(starCenter.x, starCenter.y, starCenter.x, starCenter.y + Math.abs(anchorPoint.y - starCenter.y) * ringA, shapePaints[1]);

        shapePaints[1].setStrokeWidth(3);
        // At glowS 1 the arc sweeps a full 360° ring around the anchor.
        canvas.drawArc(ringRect, 0, 360 * glowS, false, shapePaints[1]);

        // Example: tipS 0.5 and spokS 0.2 give an arc from 72° sweeping 108°. The arc is skipped
        // until the leading end pulls ahead.
        float degrees = 360 * (tipS - spokS);
        if (degrees > 0) {
            canvas.drawArc(innerRingRect, 360 * spokS, degrees, false, shapePaints[1]);
        }
        // arrowS starts at 1, so the two opposite quarter arcs appear only while the ring is
        // scaling up toward 1.4 about the anchor.
        if (arrowS > 1) {
            canvas.save();
            canvas.scale(arrowS, arrowS, anchorPoint.x, anchorPoint.y);
            canvas.drawArc(ringRect, 90, 90, false, shapePaints[1]);
            canvas.drawArc(ringRect, 270, 90, false, shapePaints[1]);
            canvas.restore();
        }

        // star outline segments, drawn at two scales in opposite directions
        shapePaints[1].setStrokeWidth(1.5f);
        // The outline is cut between the trailing and leading fractions. Example: underlineS 0.2
        // and textS 0.5 with a length of about 88.2 give the span 17.6-44.1, and the mirrored copy
        // gives 44.1-70.6.
        if (textS - underlineS > 0) {
            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            starMeasure.getSegment(starPathLength * underlineS, starPathLength * textS, segmentPath, true);
            canvas.save();
            canvas.scale(1.4f, 1.4f, starCenter.x, starCenter.y);
            canvas.drawPath(segmentPath, shapePaints[1]);
            canvas.restore();

            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            // The mirrored span reads the same fractions from the far end of the path, so this
            // copy travels the other way around the pentagon.
            starMeasure.getSegment(starPathLength * (1 - textS), starPathLength * (1 - underlineS), segmentPath, true);
            canvas.save();
            canvas.scale(1.8f, 1.8f, starCenter.x, starCenter.y);
            canvas.drawPath(segmentPath, shapePaints[1]);
            canvas.restore();
        }
        shapePaints[1].setStyle(Paint.Style.FILL);
        // The radius is pulseS·20, drawn under a further pulseS scale, so the visible radius is
        // 20·pulseS², which is 28.8 at the 1.2 overshoot.
        if (pulseS > 0) {
            canvas.save();
            canvas.scale(pulseS, pulseS, anchorPoint.x, anchorPoint.y);
            canvas.drawCircle(anchorPoint.x, anchorPoint.y, pulseS * 20, shapePaints[1]);
            canvas.restore();
        }

        // The filled pentagon grows from the star centre, overshoots to 1.2 and settles at its
        // base size.
        if (tailS > 0) {
            canvas.save();
            canvas.scale(tailS, tailS, starCenter.x, starCenter.y);
            canvas.drawPath(starPath, shapePaints[1]);
            canvas.restore();
        }

        // 气泡
        float bubbleS = bubbleScaleTrack.valueAt(currentFrame);
        // bubbleA shifts the text by up to one full text-block height; at 0.5 with a 100-high
        // block the text sits 50 below centre.
        float bubbleA = bubbleAlphaTrack.valueAt(currentFrame);
        float textScrollY = clipRect.height() * bubbleA;

        // The bar keeps its full width and opens vertically about the bubble's centre line.
        if (bubbleS > 0) {
            float bh = bubbleRect.height() * bubbleS;
            canvas.drawRect(bubbleRect.left, bubbleRect.centerY() - bh / 2,
                    bubbleRect.right, bubbleRect.centerY() + bh / 2, shapePaints[0]);
            canvas.save();
            // The clip matches the visible bar, so text pushed below it by textScrollY stays
            // hidden until it slides in.
            canvas.clipRect(bubbleRect.left, bubbleRect.centerY() - bh / 2,
                    bubbleRect.right, bubbleRect.centerY() + bh / 2);
            // The line gap of 20 matches the 20 passed to measureSplit in notifyChanged.
            drawLines(canvas, textLayers[0], '\n', clipRect.centerX(), clipRect.centerY() + textScrollY, 20);
            canvas.restore();
        }
    }
}
