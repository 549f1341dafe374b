/*
 * Draws an animated callout: a slanted leader line rises from an anchor point to a spot beside a
 * white text box, with rings and arcs animating around both ends of the line. notifyChanged
 * measures the text and lays out the box, the two tail points and the padded bounds; onDraw then
 * samples keyframe tracks and draws from those cached shapes, so layout must run before the first
 * draw. The box, text and leader tracks read the current frame directly, while the ring, dot,
 * line, arc, box and label tracks read an index from progressTrack that climbs to 120 and falls
 * back, so those effects play forward and then in reverse.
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
import app.textanim3.EasingDelegate;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.FloatInterpolator;
import app.titles.SwitchInterpolator;
import java.util.List;

public class CalloutView3 extends TextAnimView {
    /**
     * Whole callout area plus a 5% pad on each side, rebuilt in notifyChanged and returned by
     * getFitRect and getAnimateMaxWidth.
     */
    public RectF bounds = new RectF();

    /**
     * Text area inset 40 on every side inside bubbleRect; its height also sets how far the text
     * slides in.
     */
    public RectF textRect = new RectF();
    public float textWidth = 0f;

    /**
     * Rectangle drawn white and opened from its vertical center by scaleTrack; it is also the clip
     * for the text.
     */
    public RectF bubbleRect = new RectF();
    /**
     * Lower-left end of the leader line, at the bubble's bottom height; the filled dot and three
     * arcs of radius 56, 68 and 80 are centered here.
     */
    public PointF tailStart = new PointF();
    /**
     * Upper end of the leader line, 40 left of the bubble at its top height; the ring, the four
     * dashes and the radius-40 arc are centered here.
     */
    public PointF tailEnd = new PointF();
    /**
     * Scratch oval shared by every drawArc call in onDraw, so each block sets it again before
     * drawing.
     */
    public RectF arcRect = new RectF();


    /**
     * Sampled with currentFrame: these five drive the box, text and leader lines in onDraw.
     */
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public KeyframeTrack scaleFadeTrack = new KeyframeTrack();
    public KeyframeTrack heightTrack = new KeyframeTrack();
    public KeyframeTrack widthTrack = new KeyframeTrack();
    public KeyframeTrack progressTrack = new KeyframeTrack();


    /**
     * Sampled with the index from progressTrack rather than the frame, so these play backward once
     * that index starts falling.
     */
    public KeyframeTrack ringTrack = new KeyframeTrack();
    public KeyframeTrack dotTrack = new KeyframeTrack();
    public KeyframeTrack lineTrack = new KeyframeTrack();
    public KeyframeTrack lineFadeTrack = new KeyframeTrack();
    public KeyframeTrack arcTrack = new KeyframeTrack();
    public KeyframeTrack arcFadeTrack = new KeyframeTrack();
    public KeyframeTrack boxTrack = new KeyframeTrack();
    public KeyframeTrack boxFadeTrack = new KeyframeTrack();
    public KeyframeTrack labelTrack = new KeyframeTrack();
    public KeyframeTrack labelFadeTrack = new KeyframeTrack();


    /**
     * Each times/values pair lists start and end frames and values for one or two keyframes, read
     * in pairs of indices by the constructor.
     */
    public static final int[] scaleTimes = new int[]{0, 30, 211, 241};
    public static final float[] scaleValues = new float[]{0f, 1f, 1f, 0f};
    
    public static final int[] alphaTimes = new int[]{0, 30, 211, 241};
    /**
     * Runs opposite to scaleValues, so the text offset in onDraw is largest while the box is
     * closed.
     */
    public static final float[] alphaValues = new float[]{1f, 0f, 0f, 1f};
    
    public static final int[] heightTimes = new int[]{0, 40, 201, 241};
    public static final float[] heightValues = new float[]{0f, 1f, 1f, 0f};
    
    public static final int[] widthTimes = new int[]{36, 76, 169, 209};
    public static final float[] widthValues = new float[]{0f, 1f, 1f, 0f};
    

    /**
     * Rises to 120 by frame 120 and returns to 0 at frame 241, mirroring the secondary effects
     * around the still frame.
     */
    public static final int[] progressTimes = new int[]{0, 120, 121, 241};
    public static final float[] progressValues = new float[]{0f, 120f, 120f, 0f};
    
    /**
     * Goes past 1 to 1.16 and settles back, an overshoot; onDraw reuses ringValues[1] as the peak
     * size when it scales the dashes.
     */
    public static final int[] ringTimes = new int[]{0, 26, 60};
    public static final float[] ringValues = new float[]{0f, 1.16f, 1f};
    
    public static final int[] dotTimes = new int[]{24, 64};
    public static final float[] dotValues = new float[]{0f, 1f};
    
    /**
     * Index 0 and 1 feed the growing track, index 2 and 3 the trailing fade track, which starts 12
     * frames later so the drawn arc grows and is then eaten from its start.
     */
    public static final int[] lineTimes = new int[]{10, 74, 22, 86};
    public static final float[] lineValues = new float[]{0f, 1f, 0f, 1f};
    
    public static final int[] arcTimes = new int[]{0, 26, 60};
    public static final float[] arcValues = new float[]{0f, 1.16f, 1f};
    
    /**
     * Timing for arcFadeTrack, the radius-56 arc that sweeps open from 0 to 360 degrees.
     */
    public static final int[] textTimes = new int[]{0, 48};
    public static final float[] textValues = new float[]{0f, 1f};
    
    /**
     * Same lead-and-trail layout as lineTimes, but 6 frames earlier, for the radius-68 arc.
     */
    public static final int[] boxTimes = new int[]{4, 66, 16, 78};
    public static final float[] boxValues = new float[]{0f, 1f, 0f, 1f};
    
    public static final int[] labelTimes = new int[]{10, 74, 22, 86};
    public static final float[] labelValues = new float[]{0f, 1f, 0f, 1f};
    
    public CalloutView3(Context context) {
        super(context);

        // One Bezier easing is shared by most keyframes; the remaining ones get adapters built
        // from this view and an integer.
        BezierEasing curve1 = new BezierEasing(0.51f, 0.f, 0.12f, 0.99f, false);
        scaleTrack.addKeyframe(scaleTimes[0], scaleTimes[1], scaleValues[0], scaleValues[1], curve1);
        scaleTrack.addKeyframe(scaleTimes[2], scaleTimes[3], scaleValues[2], scaleValues[3], curve1);
        scaleFadeTrack.addKeyframe(alphaTimes[0], alphaTimes[1], alphaValues[0], alphaValues[1], curve1);
        scaleFadeTrack.addKeyframe(alphaTimes[2], alphaTimes[3], alphaValues[2], alphaValues[3], curve1);
        heightTrack.addKeyframe(heightTimes[0], heightTimes[1], heightValues[0], heightValues[1], new EasingAdapter2(this, 10));
        heightTrack.addKeyframe(heightTimes[2], heightTimes[3], heightValues[2], heightValues[3], new SwitchInterpolator(this, 7));
        widthTrack.addKeyframe(widthTimes[0], widthTimes[1], widthValues[0], widthValues[1], new CurveAdapter(this, 10));
        widthTrack.addKeyframe(widthTimes[2], widthTimes[3], widthValues[2], widthValues[3], new DelegatingInterpolator(this, 12));
        // These two keyframes pass no easing object, so they use whatever addKeyframe does by
        // default.
        progressTrack.addKeyframe(progressTimes[0], progressTimes[1], progressValues[0], progressValues[1]);
        progressTrack.addKeyframe(progressTimes[2], progressTimes[3], progressValues[2], progressValues[3]);
        ringTrack.addKeyframe(ringTimes[0], ringTimes[1], ringValues[0], ringValues[1], new EasingDelegate(this, 13));
        // The second keyframe starts at the frame the first ends, continuing from the overshoot
        // value 1.16 down to 1.
        ringTrack.addKeyframe(ringTimes[1], ringTimes[2], ringValues[1], ringValues[2], curve1);
        dotTrack.addKeyframe(dotTimes[0], dotTimes[1], dotValues[0], dotValues[1], curve1);
        lineTrack.addKeyframe(lineTimes[0], lineTimes[1], lineValues[0], lineValues[1], curve1);
        lineFadeTrack.addKeyframe(lineTimes[2], lineTimes[3], lineValues[2], lineValues[3], curve1);
        arcTrack.addKeyframe(arcTimes[0], arcTimes[1], arcValues[0], arcValues[1], new FloatInterpolator(this, 11));
        arcTrack.addKeyframe(arcTimes[1], arcTimes[2], arcValues[1], arcValues[2], curve1);
        arcFadeTrack.addKeyframe(textTimes[0], textTimes[1], textValues[0], textValues[1], curve1);
        boxTrack.addKeyframe(boxTimes[0], boxTimes[1], boxValues[0], boxValues[1], curve1);
        boxFadeTrack.addKeyframe(boxTimes[2], boxTimes[3], boxValues[2], boxValues[3], curve1);
        labelTrack.addKeyframe(labelTimes[0], labelTimes[1], labelValues[0], labelValues[1], curve1);
        labelFadeTrack.addKeyframe(labelTimes[2], labelTimes[3], labelValues[2], labelValues[3], curve1);

        // Index 0 fills the bubble; index 1 draws every line, arc and dot and has its style and
        // width reset in onDraw before each group.
        shapePaints = new Paint[] {new Paint(), new Paint()};
        for(int i=0; i<2; i++) {
            shapePaints[i].setAntiAlias(true);
            shapePaints[i].setStyle(Paint.Style.FILL);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setStyle(Paint.Style.STROKE);

        // One centered black text layer, also measured in notifyChanged.
        textLayers = new TextLayer[] {new TextLayer(100)};
        for(TextLayer t : textLayers) {
            t.setAlign(Paint.Align.CENTER);
            t.fillPaint.setColor(Color.parseColor("#000000"));
        }

        textLayers[0].text = "CALLOUT 01";

    }

    @Override
    public void notifyChanged() {
        int vwidth = getWidth();
        int vheight = getHeight();


        // Measures with a copy of the layer's fill paint, so the layer's paint is not altered.
        Paint tp = new Paint();
        tp.set(textLayers[0].fillPaint);
        String[] l = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(l, tp);

        // The same 20f is passed to drawLines in onDraw, keeping the measured height consistent
        // with the drawn lines.
        float textheight = measureSplit(
                textLayers[0].text,
                '\n',
                20f,
                tp,
                true);



        // Bubble is text plus 40 padding each side; with text 200 wide and 50 tall this gives bw
        // 280 and bh 130.
        float bw = 40f + 40f + textWidth;
        float bh = 40f + 40f + textheight;
        // Horizontal run of the leader is twice the bubble height, 260 in the example, with a 40
        // gap (tailx) before the bubble.
        float tw = bh*2f;
        float tailx = 40f;
        // The 80 margin equals the radius of the largest arc around tailStart; in the example
        // totalw is 280+260+40+80=660 and totalh is 130+40+80=250.
        float totalw = bw + tw + tailx + 80f;
        float totalh = bh + tailx + 80f;


        // Bubble sits against the right edge of the centered area; with center (cx, cy) the
        // example gives left cx+50 and top cy-125+40=cy-85.
        float bubbleLeft = center.x + totalw/2f - bw;
        float bubbleTop = center.y - totalh/2f + tailx;


        bubbleRect.set(bubbleLeft, bubbleTop, center.x + totalw/2f, bubbleTop+bh);
        // Example: tailStart is (cx+50-40-260, cy+45) = (cx-250, cy+45), exactly 80 from the left
        // and bottom edges, and tailEnd is (cx+10, cy-85), 40 below the top.
        tailStart.set(bubbleRect.left - tailx - tw, bubbleRect.bottom);
        tailEnd.set(bubbleRect.left - tailx, bubbleRect.top);

        textRect.set(bubbleRect.left + 40f,
                bubbleRect.top + 40f,
                bubbleRect.right - 40f,
                bubbleRect.bottom - 40f);

        // Unpadded edges of the whole callout; in the example a 660-wide area adds 33 per side, so
        // bounds is 726 wide.
        float left = center.x - totalw/2f;
        float right = center.x + totalw/2f;
        float top = center.y - totalh/2f;
        float bot = center.y + totalh/2f;

        // bounds padded by 5% on each side
        bounds.set(left - 0.05f*(right - left),
                top - 0.05f*(bot - top),
                right + 0.05f*(right - left),
                bot + 0.05f*(bot - top));
    }

    @Override
    public float getAnimateMaxHeight() {
        // Height comes from the base class, while width follows the callout bounds.
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    @Override
    public RectF getFitRect() {
        // Returns the field itself, so later calls to notifyChanged change the rectangle a caller
        // already holds.
        return bounds;
    }

    @Override
    public int getStillFrame() {
        // Frame 120 is where progressTrack peaks and where scale, height and width tracks sit on
        // their held value of 1.
        return 120;
    }

    @Override
    public int getTotalFrame() {
        // 241 matches the last keyframe frame of the scale, fade, height and progress tracks.
        return 241;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float currentH = heightTrack.valueAt(currentFrame);
        final float currentW = widthTrack.valueAt(currentFrame);

        // The cast drops the fraction, so the secondary tracks are sampled only at whole indices,
        // e.g. 59.7 reads as 59.
        final int progressIdx = (int) progressTrack.valueAt(currentFrame);
        float ringValue = ringTrack.valueAt(progressIdx);
        float dotValue = dotTrack.valueAt(progressIdx);
        float lineValue = lineTrack.valueAt(progressIdx);
        float lineFadeValue = lineFadeTrack.valueAt(progressIdx);
        float arcValue = arcTrack.valueAt(progressIdx);
        float arcFadeValue = arcFadeTrack.valueAt(progressIdx);
        float boxValue = boxTrack.valueAt(progressIdx);
        float boxFadeValue = boxFadeTrack.valueAt(progressIdx);
        float labelValue = labelTrack.valueAt(progressIdx);
        float labelFadeValue = labelFadeTrack.valueAt(progressIdx);

        // Paint state is left over from the previous frame's last group, so style and width are
        // set again here.
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setStrokeWidth(5f);
        // Grows from tailStart toward tailEnd; tailEnd is up and to the right, so adding |dx| and
        // subtracting |dy| scaled by currentH reaches tailEnd exactly at 1.
        canvas.drawLine(
                tailStart.x,
                tailStart.y,
                tailStart.x + currentH * Math.abs(tailStart.x - tailEnd.x),
                tailStart.y - currentH * Math.abs(tailStart.y - tailEnd.y),
                shapePaints[1]);

        // Vertical line below tailEnd, reaching the bubble's bottom height when currentW is 1.
        canvas.drawLine(
                tailEnd.x,
                tailEnd.y,
                tailEnd.x,
                tailEnd.y + (bubbleRect.height() * currentW),
                shapePaints[1]);

        shapePaints[1].setStrokeWidth(3f);
        shapePaints[1].setStyle(Paint.Style.FILL);
        // Filled dot at the anchor, radius 20 at rest and 23.2 at the 1.16 overshoot.
        if(arcValue > 0f) {
            float img_rad = 20f * arcValue;
            canvas.drawCircle(
                    tailStart.x,
                    tailStart.y,
                    img_rad,
                    shapePaints[1]);
        }
        shapePaints[1].setStyle(Paint.Style.STROKE);

        // Arc from 0 degrees sweeping arcFadeValue of a full turn, radius 56.
        if(arcFadeValue > 0f) {
            float arc_radius = 40f * 1.4f;
            arcRect.set(
                    tailStart.x - arc_radius,
                    tailStart.y - arc_radius,
                    tailStart.x + arc_radius,
                    tailStart.y + arc_radius);

            canvas.drawArc(arcRect, 0f, arcFadeValue*360f, false, shapePaints[1]);
        }

        // Head at 360*(1-boxValue) and tail at 360*(1-boxFadeValue); e.g. box 0.5 and fade 0.2
        // give start 180 and length 108, so the arc grows backward from 0 degrees and its tail
        // follows.
        if((boxValue - boxFadeValue) > 0f) {
            float sweepStart = (1f - boxValue) * 360f;
            float sweepLen = 360f * ((1f - boxFadeValue) - (1f - boxValue));
            float arc_radius = 40f * 1.70f;
            arcRect.set(
                    tailStart.x - arc_radius,
                    tailStart.y - arc_radius,
                    tailStart.x + arc_radius,
                    tailStart.y + arc_radius);

            canvas.drawArc(arcRect, sweepStart, sweepLen, false, shapePaints[1]);
        }

        // Opposite direction to the box arc: starts at 360*labelFadeValue and ends at
        // 360*labelValue, so it grows forward from 0 degrees.
        float vval = labelValue - labelFadeValue;
        if(vval > 0f) {
            float sweepStart = labelFadeValue * 360f;
            float sweepLen = 360f * vval;
            float arc_radius = 40f * 2.f;
            arcRect.set(
                    tailStart.x - arc_radius,
                    tailStart.y - arc_radius,
                    tailStart.x + arc_radius,
                    tailStart.y + arc_radius);

            canvas.drawArc(arcRect, sweepStart, sweepLen, false, shapePaints[1]);
        }

        // Width 1.5 applies to the dashes and the radius-40 arc drawn after the ring.
        shapePaints[1].setStrokeWidth(1.5f);
        shapePaints[1].setStyle(Paint.Style.FILL);

        // Filled ring at tailEnd, about 13.3 at rest and about 15.5 at the 1.16 overshoot.
        if(ringValue > 0f) {
            float ring_rad = ringValue * 13.333333f;
            canvas.drawCircle(
                    tailEnd.x,
                    tailEnd.y,
                    ring_rad,
                    shapePaints[1]);
        }
        shapePaints[1].setStyle(Paint.Style.STROKE);
        if(dotValue > 0f) {
            // Scale runs from 0.58 to 1, so dashes start at radius 0.58*26.67, about 15.5, the
            // ring's peak, and expand to 26.67.
            float scaleBase = ringValues[1] / 2f;
            float scale = scaleBase + (1.0f - scaleBase)*dotValue;
            float dot_radius = scale * 26.666666f;
            arcRect.set(
                    tailEnd.x - dot_radius,
                    tailEnd.y - dot_radius,
                    tailEnd.x + dot_radius,
                    tailEnd.y + dot_radius);

            // Four 70-degree dashes starting at 10, 100, 190 and 280 degrees, leaving 20-degree
            // gaps.
            for(int i=0; i<4; i++) {
                float sweepStart = 10f + 90f*i;
                float sweepLen = 70f;
                canvas.drawArc(arcRect, sweepStart, sweepLen, false, shapePaints[1]);
            }
        }

        // Drawn only while the lead track is ahead of the fade track, from 360*lineFadeValue to
        // 360*lineValue.
        float sweepStart = lineFadeValue * 360f;
        float sweepLen = 360f * (lineValue - lineFadeValue);
        if(sweepLen > 0f) {
            float arc_radius = 40f;
            arcRect.set(
                    tailEnd.x - arc_radius,
                    tailEnd.y - arc_radius,
                    tailEnd.x + arc_radius,
                    tailEnd.y + arc_radius);
            canvas.drawArc(arcRect, sweepStart, sweepLen, false, shapePaints[1]);
        }

        final float finalTextTrackValue = scaleTrack.valueAt(currentFrame);
        final float scaleValue = scaleFadeTrack.valueAt(currentFrame);
        // scaleFadeTrack falls from 1 to 0 as the box opens, so the text starts one text-rect
        // height below center and slides up; e.g. height 50 at 0.5 gives an offset of 25.
        float textBaselineSize = textRect.height() * scaleValue;
        if(finalTextTrackValue > 0f) {
            // Opened band is centered vertically on the bubble and spans its full width; 0.5 on a
            // 130 bubble gives a band 65 tall.
            float inside_size = bubbleRect.height() * finalTextTrackValue;
            canvas.drawRect(
                    bubbleRect.left,
                    bubbleRect.centerY() - inside_size/2f,
                    bubbleRect.right,
                    bubbleRect.centerY() + inside_size/2f,
                    shapePaints[0]);
            // Clip confines the text to the opened band; save/restore keeps the clip from
            // affecting later drawing on this canvas.
            canvas.save();
            canvas.clipRect(
                    bubbleRect.left,
                    bubbleRect.centerY() - inside_size/2f,
                    bubbleRect.right,
                    bubbleRect.centerY() + inside_size/2f
            );
            drawLines(
                    canvas,
                    textLayers[0],
                    '\n',
                    textRect.centerX(),
                    textRect.centerY() + textBaselineSize,
                    20f);
            canvas.restore();
        }
    }


}
