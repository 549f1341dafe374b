/*
 * Draws an animated callout made of two stacked white bubbles with black text, a two-segment tail
 * line leading to them, and rings and arcs that pulse at the tail's two ends. The constructor
 * fills keyframe tracks from the static frame and value tables, then sets up three paints and two
 * text layers. notifyChanged measures the text and lays out the bubbles, tail points and fit
 * rectangle, and onDraw reads that layout every frame. Lines and bubbles follow the timeline frame
 * directly. Ring and arc tracks are sampled at a shape frame that stepTrack derives from the
 * timeline frame, so those shapes play forward to the still frame and then backward.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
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

public class CalloutView2 extends TextAnimView {

    /** Linear blend from end (t = 0) to start (t = 1): end + (start - end) * t. */
    public static float swap(float t, int start, int end) {
        // For example, swap(0.25f, 10, 2) gives 2 + (10 - 2) * 0.25 = 4.
        return end + (start - end) * t;
    }

    /**
     * Four-entry tables hold two segments: entries 0–1 and entries 2–3, with values at the same
     * indices. Names don't tell which track a table feeds; the constructor does (ringFrames feeds
     * bubbleATrack, bubbleFrames feeds lineTrackA).
     */
    public static final int[] ringFrames = new int[]{14, 44, 199, 229};
    public static final float[] ringAlphas = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
    public static final int[] ringInnerFrames = new int[]{28, 58, 185, 215};
    public static final float[] ringInnerAlphas = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
    public static final int[] arcFrames = new int[]{14, 44, 199, 229};
    public static final float[] arcAlphas = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
    public static final int[] arcInnerFrames = new int[]{28, 58, 185, 215};
    public static final float[] arcInnerAlphas = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
    public static final int[] bubbleFrames = new int[]{0, 40, 201, 241};
    public static final float[] bubbleAlphas = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
    public static final int[] tailFrames = new int[]{36, 76, 169, 209};
    public static final float[] tailAlphas = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
    public static final int[] textFrames = new int[]{0, 120, 121, 241};
    public static final float[] textOffsets = new float[]{0.0f, 120.0f, 120.0f, 0.0f};
    /**
     * Three-entry tables are two segments sharing the middle key, so the value overshoots to 1.16
     * at frame 26 and settles to 1 by frame 60.
     */
    public static final int[] pulseFrames = new int[]{0, 26, 60};
    public static final float[] pulseScales = new float[]{0.0f, 1.16f, 1.0f};
    public static final int[] shadowFrames = new int[]{24, 64};
    public static final float[] shadowAlphas = new float[]{0.0f, 1.0f};
    /**
     * Entries 0–1 feed arcTrack and entries 2–3 feed pulseTrack. The 12-frame lag between them is
     * what gives the arc drawn in onDraw its length.
     */
    public static final int[] glowFrames = new int[]{10, 74, 22, 86};
    public static final float[] glowAlphas = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
    public static final int[] dotFrames = new int[]{0, 26, 60};
    public static final float[] dotScales = new float[]{0.0f, 1.16f, 1.0f};
    public static final int[] fadeFrames = new int[]{0, 48};
    public static final float[] fadeAlphas = new float[]{0.0f, 1.0f};
    /**
     * Split the same way as glowFrames: entries 0–1 feed dotTrack and entries 2–3 feed fadeTrack,
     * 12 frames apart.
     */
    public static final int[] sweepFrames = new int[]{4, 66, 16, 78};
    public static final float[] sweepAlphas = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
    public static final int[] finishFrames = new int[]{10, 74, 22, 86};
    public static final float[] finishAlphas = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
    public KeyframeTrack arcTrack = new KeyframeTrack();
    /**
     * Scratch bounds reused by every drawArc call in onDraw; each use sets it first.
     */
    public RectF arcRect = new RectF();
    public KeyframeTrack bubbleATrack = new KeyframeTrack();
    public KeyframeTrack bubbleBTrack = new KeyframeTrack();
    public RectF bubbleRectA = new RectF();
    public RectF bubbleRectB = new RectF();
    public KeyframeTrack dotTrack = new KeyframeTrack();
    public KeyframeTrack fadeTrack = new KeyframeTrack();
    public KeyframeTrack finishTrack = new KeyframeTrack();
    public KeyframeTrack glowTrack = new KeyframeTrack();
    public KeyframeTrack innerRingTrack = new KeyframeTrack();
    public KeyframeTrack lineTrackA = new KeyframeTrack();
    public KeyframeTrack lineTrackB = new KeyframeTrack();
    public KeyframeTrack pulseTrack = new KeyframeTrack();
    /**
     * Layout bounds plus 5% padding on each side, filled by notifyChanged and returned by
     * getFitRect.
     */
    public RectF fitRect = new RectF();
    public KeyframeTrack ringTrack = new KeyframeTrack();
    public KeyframeTrack shadowTrack = new KeyframeTrack();
    public KeyframeTrack stepTrack = new KeyframeTrack();
    public KeyframeTrack sweepTrack = new KeyframeTrack();
    public float textHeightA = 0.0f;
    public float textWidthA = 0.0f;
    public RectF textRectA = new RectF();
    public float textWidthB = 0.0f;
    public RectF textRectB = new RectF();
    /**
     * tailPointA is the tail's far end, level with bubble A's bottom; tailPointB is its bend, left
     * of and above bubble A. Both are set in notifyChanged.
     */
    public PointF tailPointA = new PointF();
    public PointF tailPointB = new PointF();
    public KeyframeTrack tailTrackA = new KeyframeTrack();
    public KeyframeTrack tailTrackB = new KeyframeTrack();

    public CalloutView2(Context context) {
        super(context);
        // One easing instance is shared by every segment below that passes bezierEasing.
        BezierEasing bezierEasing = new BezierEasing(0.51f, 0.0f, 0.12f, 0.99f, false);
        // Bubble A reveal fraction: rises 0 to 1 over frames 14–44 and falls back over 199–229.
        this.bubbleATrack.addKeyframe(ringFrames[0], ringFrames[1], ringAlphas[0], ringAlphas[1], new InterpolatorAdapter2(this, 0));
        this.bubbleATrack.addKeyframe(ringFrames[2], ringFrames[3], ringAlphas[2], ringAlphas[3], new EasingDelegate(this, 12));
        // Bubble B's reveal starts 14 frames after bubble A's and ends 14 frames before it.
        this.bubbleBTrack.addKeyframe(ringInnerFrames[0], ringInnerFrames[1], ringInnerAlphas[0], ringInnerAlphas[1], new FloatInterpolator(this, 10));
        this.bubbleBTrack.addKeyframe(ringInnerFrames[2], ringInnerFrames[3], ringInnerAlphas[2], ringInnerAlphas[3], new DelegatingMapper(this, 15));
        // Slide factors for the bubble text: 1 at the start of each reveal, falling to 0 once the
        // bubble is open, then rising again while it closes.
        this.tailTrackA.addKeyframe(arcFrames[0], arcFrames[1], arcAlphas[0], arcAlphas[1], new MultiCurveMapper(this, 11));
        this.tailTrackA.addKeyframe(arcFrames[2], arcFrames[3], arcAlphas[2], arcAlphas[3], new ViewCurveMapper(this, 11));
        this.tailTrackB.addKeyframe(arcInnerFrames[0], arcInnerFrames[1], arcInnerAlphas[0], arcInnerAlphas[1], new SwitchCallback(this, 12));
        this.tailTrackB.addKeyframe(arcInnerFrames[2], arcInnerFrames[3], arcInnerAlphas[2], arcInnerAlphas[3], new EasingAdapter3(this, 6));
        // Progress of the diagonal tail line: drawn out over frames 0–40 and retracted over
        // 201–241.
        this.lineTrackA.addKeyframe(bubbleFrames[0], bubbleFrames[1], bubbleAlphas[0], bubbleAlphas[1], new InterpolatorAdapter(this, 1));
        this.lineTrackA.addKeyframe(bubbleFrames[2], bubbleFrames[3], bubbleAlphas[2], bubbleAlphas[3], new InterpolatorAdapter2(this, 1));
        // The horizontal line starts at frame 36, just before the diagonal one reaches tailPointB
        // at frame 40.
        this.lineTrackB.addKeyframe(tailFrames[0], tailFrames[1], tailAlphas[0], tailAlphas[1], new EasingAdapter2(this, 9));
        this.lineTrackB.addKeyframe(tailFrames[2], tailFrames[3], tailAlphas[2], tailAlphas[3], new SwitchInterpolator(this, 6));
        // Maps the timeline frame to the shape frame: forward up to the still frame, then backward.
        this.stepTrack.addKeyframe(textFrames[0], textFrames[1], textOffsets[0], textOffsets[1]);
        this.stepTrack.addKeyframe(textFrames[2], textFrames[3], textOffsets[2], textOffsets[3]);
        // Outer ring scale at tailPointA, overshooting to 1.16 before settling at 1.
        this.ringTrack.addKeyframe(pulseFrames[0], pulseFrames[1], pulseScales[0], pulseScales[1], new CurveAdapter(this, 9));
        this.ringTrack.addKeyframe(pulseFrames[1], pulseFrames[2], pulseScales[1], pulseScales[2], bezierEasing);
        this.innerRingTrack.addKeyframe(shadowFrames[0], shadowFrames[1], shadowAlphas[0], shadowAlphas[1], bezierEasing);
        this.arcTrack.addKeyframe(glowFrames[0], glowFrames[1], glowAlphas[0], glowAlphas[1], bezierEasing);
        this.pulseTrack.addKeyframe(glowFrames[2], glowFrames[3], glowAlphas[2], glowAlphas[3], bezierEasing);
        // Same overshoot curve as ringTrack, used for the small circle at tailPointB.
        this.shadowTrack.addKeyframe(dotFrames[0], dotFrames[1], dotScales[0], dotScales[1], new DelegatingInterpolator(this, 11));
        this.shadowTrack.addKeyframe(dotFrames[1], dotFrames[2], dotScales[1], dotScales[2], bezierEasing);
        this.glowTrack.addKeyframe(fadeFrames[0], fadeFrames[1], fadeAlphas[0], fadeAlphas[1], bezierEasing);
        this.dotTrack.addKeyframe(sweepFrames[0], sweepFrames[1], sweepAlphas[0], sweepAlphas[1], bezierEasing);
        this.fadeTrack.addKeyframe(sweepFrames[2], sweepFrames[3], sweepAlphas[2], sweepAlphas[3], bezierEasing);
        this.sweepTrack.addKeyframe(finishFrames[0], finishFrames[1], finishAlphas[0], finishAlphas[1], bezierEasing);
        this.finishTrack.addKeyframe(finishFrames[2], finishFrames[3], finishAlphas[2], finishAlphas[3], bezierEasing);
        Paint[] paints = new Paint[]{new Paint(), new Paint(), new Paint()};
        this.shapePaints = paints;
        for (int i = 0; i < 3; i++) {
            paints[i].setStyle(Paint.Style.FILL);
            this.shapePaints[i].setAntiAlias(true);
        }

        paints = this.shapePaints;
        // Paint 0 fills bubble A and paint 1 fills bubble B; paint 2 is switched to stroke for the
        // tail lines, rings and arcs.
        paints[0].setColor(Color.parseColor("#FFFFFF"));
        paints[1].setColor(Color.parseColor("#FFFFFF"));
        paints[2].setColor(Color.parseColor("#FFFFFF"));
        paints[2].setStyle(Paint.Style.STROKE);
        // Layer 0 is bubble A's text and layer 1 is bubble B's. Both are centred, so drawLines is
        // given each text rectangle's centre.
        TextLayer[] layers = new TextLayer[]{new TextLayer(100.0f), new TextLayer(60.0f)};
        this.textLayers = layers;
        for (int i = 0; i < 2; i++) {
            layers[i].setAlign(Paint.Align.CENTER);
            layers[i].fillPaint.setColor(Color.parseColor("#000000"));
        }

        this.textLayers[0].text = "YOUR TEXT HERE";
        this.textLayers[1].text = "CALLOUT 03";
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        paint.set(this.textLayers[0].fillPaint);
        // Width is that of the widest line after splitting on newlines. Height comes from
        // measureSplit with the same 20 used as the last argument of drawLines in onDraw.
        this.textWidthA = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[0].text, '\n'), paint);
        this.textHeightA = measureSplit(this.textLayers[0].text, '\n', 20.0f, paint, true);
        paint.set(this.textLayers[1].fillPaint);
        this.textWidthB = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[1].text, '\n'), paint);
        float measureSplit = measureSplit(this.textLayers[1].text, '\n', 20.0f, paint, true);
        // Bubble A pads its text by 40 on each side and bubble B by 20, matching the insets that
        // build textRectA and textRectB below.
        float bubbleWidthA = this.textWidthA + 80.0f;
        float bubbleHeightA = this.textHeightA + 80.0f;
        float bubbleWidthB = this.textWidthB + 40.0f;
        float bubbleHeightB = measureSplit + 40.0f;
        float max = Math.max(bubbleWidthA, bubbleWidthB);
        // The tail's horizontal reach is twice bubble A's height.
        float tailLength = bubbleHeightA * 2.0f;
        // Bubble width, tail and the 80px ring around the tail's end.
        float totalWidth = max + tailLength + 40.0f + 80.0f;
        float centerX = this.center.x;
        float halfWidth = totalWidth / 2.0f;
        // Bubbles sit against the layout's right edge, so the tail and rings fill the space on the
        // left. Example: text A 200×100 and text B 150×60 give bubbles 280×180 and 190×100, so max
        // = 280 and the tail is 360. Then totalWidth = 760, and with centre x 500 the bubbles run
        // from left = 600 to right = 880.
        float left = centerX + halfWidth - Math.max(bubbleWidthA, bubbleWidthB);
        PointF point = this.center;
        float right = point.x + halfWidth;
        float centerY = point.y;
        // Covers both bubbles, the 20 gap between them, the 30 by which tailPointB sits above
        // bubble A, and 40 for the largest arc radius around tailPointB. With the example heights
        // and centre y 400 this gives halfHeight 185, so top = 285.
        float halfHeight = (bubbleHeightA + bubbleHeightB + 20.0f + 30.0f + 40.0f) / 2.0f;
        float top = centerY - halfHeight + 30.0f + 40.0f;
        // Bubble A spans the full width of the wider bubble (right - left = max).
        this.bubbleRectA.set(left, top, right, bubbleHeightA + top);
        float topB = this.bubbleRectA.bottom + 20.0f;
        // Bubble B shares bubble A's left edge but keeps its own width, so it can be narrower.
        this.bubbleRectB.set(left, topB, bubbleWidthB + left, bubbleHeightB + topB);
        RectF ret1 = this.bubbleRectA;
        // 40 plus the 80-radius arc around this point make up the 120 added to totalWidth. In the
        // example the point is (200, 465), and 200 - 80 reaches the layout's left edge at 120.
        this.tailPointA.set(ret1.left - 40.0f - tailLength, ret1.bottom);
        ret1 = this.bubbleRectA;
        // In the example this is (560, 255); 255 - 40 lands on the layout's top at 215.
        this.tailPointB.set(ret1.left - 40.0f, ret1.top - 30.0f);
        ret1 = this.bubbleRectA;
        float innerLeft = ret1.left + 40.0f;
        float innerRight = ret1.right - 40.0f;
        float innerTop = ret1.top + 40.0f;
        float innerBottom = ret1.bottom - 40.0f;
        this.textRectA.set(innerLeft, innerTop, innerRight, innerBottom);
        ret1 = this.bubbleRectB;
        innerLeft = ret1.left + 20.0f;
        innerRight = ret1.right - 20.0f;
        innerTop = ret1.top + 20.0f;
        innerBottom = ret1.bottom - 20.0f;
        this.textRectB.set(innerLeft, innerTop, innerRight, innerBottom);
        point = this.center;
        float fitLeft = point.x - halfWidth;
        float fitRight = point.x + halfWidth;
        float fitTop = point.y - halfHeight;
        float fitBottom = point.y + halfHeight;
        // Pads by 5% of each dimension per side; a 760 width gains 38 on each side.
        float padX = (fitRight - fitLeft) * 0.05f;
        float padY = (fitBottom - fitTop) * 0.05f;
        this.fitRect.set(fitLeft - padX, fitTop - padY, fitRight + padX, fitBottom + padY);
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Includes the fitRect padding, so the 760 example reports 836.
        return this.fitRect.width();
    }

    @Override
    public int getStillFrame() {
        // Matches the turning point of stepTrack at frame 120, where shapes reach their final
        // state.
        return 120;
    }

    @Override
    public int getTotalFrame() {
        // Frame 241 is where lineTrackA, the bubble tables and stepTrack all end.
        return 241;
    }

    @Override
    public RectF getFitRect() {
        return this.fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineProgressA = this.lineTrackA.valueAt(this.currentFrame);
        float lineProgressB = this.lineTrackB.valueAt(this.currentFrame);
        // The cast truncates the shape frame to an int before the ring and arc tracks are sampled.
        int shapeFrame = (int) this.stepTrack.valueAt(this.currentFrame);
        float ringValue = this.ringTrack.valueAt(shapeFrame);
        float innerRingValue = this.innerRingTrack.valueAt(shapeFrame);
        float arcValue = this.arcTrack.valueAt(shapeFrame);
        float pulseValue = this.pulseTrack.valueAt(shapeFrame);
        float shadowValue = this.shadowTrack.valueAt(shapeFrame);
        float glowValue = this.glowTrack.valueAt(shapeFrame);
        float dotValue = this.dotTrack.valueAt(shapeFrame);
        float fadeValue = this.fadeTrack.valueAt(shapeFrame);
        float sweepValue = this.sweepTrack.valueAt(shapeFrame);
        float finishValue = this.finishTrack.valueAt(shapeFrame);
        this.shapePaints[2].setStyle(Paint.Style.STROKE);
        this.shapePaints[2].setStrokeWidth(5.0f);
        PointF point = this.tailPointA;
        float startX = point.x;
        float startY = point.y;
        // The end point moves from tailPointA toward tailPointB. It goes right by the x gap and up
        // by the y gap in proportion, reaching tailPointB at progress 1.
        float endX = Math.abs(startX - this.tailPointB.x) * lineProgressA + startX;
        float tailY = this.tailPointA.y;
        canvas.drawLine(startX, startY, endX, tailY - Math.abs(tailY - this.tailPointB.y) * lineProgressA, this.shapePaints[2]);
        point = this.tailPointB;
        float lineX = point.x;
        float lineY = point.y;
        // Grows rightward from tailPointB to bubble A's right edge at the same height.
        canvas.drawLine(lineX, lineY, (this.bubbleRectA.right - lineX) * lineProgressB + lineX, lineY, this.shapePaints[2]);
        this.shapePaints[2].setStrokeWidth(3.0f);
        if (ringValue > 0.0f) {
            point = this.tailPointA;
            // At the 1.16 overshoot the radius is about 30.9, and it settles at about 26.7.
            canvas.drawCircle(point.x, point.y, ringValue * 26.666666f, this.shapePaints[2]);
        }
        if (innerRingValue > 0.0f) {
            // At innerRingValue 0 the radius is 0.58 × 53.33 ≈ 30.9, the outer ring's overshoot
            // radius. At 1 it reaches 53.33, so the arcs grow outward from there.
            float baseScale = pulseScales[1] / 2.0f;
            float radius = ((1.0f - pulseScales[1] / 2.0f) * innerRingValue + baseScale) * 53.333332f;
            point = this.tailPointA;
            this.arcRect.set(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
            // Four 70-degree arcs starting at 10, 100, 190 and 280 degrees, leaving 20-degree
            // gaps.
            for (int i = 0; i < 4; i++) {
                canvas.drawArc(this.arcRect, i * 90.0f + 10.0f, 70.0f, false, this.shapePaints[2]);
            }
        }
        // arcTrack leads pulseTrack by 12 frames, so the arc's tail chases its head around the
        // 80-radius circle. Nothing is drawn once they are equal.
        float arcSweep = (arcValue - pulseValue) * 360.0f;
        if (arcSweep > 0.0f) {
            point = this.tailPointA;
            this.arcRect.set(point.x - 80.0f, point.y - 80.0f, point.x + 80.0f, point.y + 80.0f);
            canvas.drawArc(this.arcRect, pulseValue * 360.0f, arcSweep, false, this.shapePaints[2]);
        }
        this.shapePaints[2].setStrokeWidth(1.5f);
        // Small dot at the tail's bend; its radius reaches 11.6 at the overshoot and settles at
        // 10.
        if (shadowValue > 0.0f) {
            point = this.tailPointB;
            canvas.drawCircle(point.x, point.y, shadowValue * 10.0f, this.shapePaints[2]);
        }
        if (glowValue > 0.0f) {
            point = this.tailPointB;
            this.arcRect.set(point.x - 28.0f, point.y - 28.0f, point.x + 28.0f, point.y + 28.0f);
            canvas.drawArc(this.arcRect, 0.0f, glowValue * 360.0f, false, this.shapePaints[2]);
        }
        // The sweep (1 - fade - (1 - dot)) × 360 reduces to (dot - fade) × 360. Its start angle,
        // (1 - dot) × 360, runs backward as dotValue grows.
        if (dotValue - fadeValue > 0.0f) {
            float dotStart = 1.0f - dotValue;
            point = this.tailPointB;
            this.arcRect.set(point.x - 34.0f, point.y - 34.0f, point.x + 34.0f, point.y + 34.0f);
            canvas.drawArc(this.arcRect, dotStart * 360.0f, (1.0f - fadeValue - dotStart) * 360.0f, false, this.shapePaints[2]);
        }
        // finishTrack trails sweepTrack by 12 frames, so this 40-radius arc starts where
        // finishValue has reached and spans the gap between the two.
        float sweepArc = sweepValue - finishValue;
        if (sweepArc > 0.0f) {
            point = this.tailPointB;
            this.arcRect.set(point.x - 40.0f, point.y - 40.0f, point.x + 40.0f, point.y + 40.0f);
            canvas.drawArc(this.arcRect, finishValue * 360.0f, sweepArc * 360.0f, false, this.shapePaints[2]);
        }
        float bubbleAValue = this.bubbleATrack.valueAt(this.currentFrame);
        float bubbleBValue = this.bubbleBTrack.valueAt(this.currentFrame);
        float tailAValue = this.tailTrackA.valueAt(this.currentFrame);
        // Bubble A's text is pushed down by up to 60% of its text box height. Bubble B's text is
        // pushed right by up to the full width of its box, then slides into place as the factors
        // fall to 0.
        float textOffsetA = this.textRectA.height() * tailAValue * 0.6f;
        float tailBValue = this.tailTrackB.valueAt(this.currentFrame);
        float textOffsetB = this.textRectB.width() * tailBValue;
        // The bubble grows upward from its bottom edge. The same rectangle clips the text, so only
        // the revealed part of the text shows.
        if (bubbleAValue > 0.0f) {
            float revealHeight = this.bubbleRectA.height() * bubbleAValue;
            RectF ret1 = this.bubbleRectA;
            float rectLeft = ret1.left;
            float rectBottom = ret1.bottom;
            canvas.drawRect(rectLeft, rectBottom - revealHeight, ret1.right, rectBottom, this.shapePaints[0]);
            // save and restore keep the clip from reaching bubble B and later draws.
            canvas.save();
            ret1 = this.bubbleRectA;
            rectLeft = ret1.left;
            rectBottom = ret1.bottom;
            canvas.clipRect(rectLeft, rectBottom - revealHeight, ret1.right, rectBottom);
            drawLines(canvas, this.textLayers[0], '\n', this.textRectA.centerX(), this.textRectA.centerY() + textOffsetA, 20.0f);
            canvas.restore();
        }
        if (bubbleBValue > 0.0f) {
            float revealHeight = this.bubbleRectB.height() * bubbleBValue;
            RectF ret1 = this.bubbleRectB;
            float rectLeft = ret1.left;
            float rectBottom = ret1.bottom;
            canvas.drawRect(rectLeft, rectBottom - revealHeight, ret1.right, rectBottom, this.shapePaints[1]);
            canvas.save();
            ret1 = this.bubbleRectB;
            rectLeft = ret1.left;
            rectBottom = ret1.bottom;
            canvas.clipRect(rectLeft, rectBottom - revealHeight, ret1.right, rectBottom);
            drawLines(canvas, this.textLayers[1], '\n', this.textRectB.centerX() + textOffsetB, this.textRectB.centerY(), 20.0f);
            canvas.restore();
        }
    }
}
