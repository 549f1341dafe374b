/*
 * Draws an animated callout on a 241-frame timeline: a primary text box with a secondary label box
 * under it, a line down to a crosshair marker with arcs around it, and a horizontal line with dot,
 * ring and arc ornaments. The constructor loads the static times/values arrays into keyframe
 * tracks and sets up two white paints and two text layers. notifyChanged then measures the text
 * and lays out the boxes, anchor points and fitRect around the view's center. onDraw samples every
 * track at currentFrame and draws from that layout, so notifyChanged must have run first.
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
import app.textanim3.EasingDelegate;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import app.textanim3.ViewCurveMapper;
import app.titles.FloatInterpolator;

public class CalloutView5 extends TextAnimView {
    /**
     * Each times array pairs index by index with its values array: entries 0-1 form one keyframe
     * and entries 2-3 a second, so this track ramps 0 to 1 over frames 26 to 56 and back to 0 over
     * frames 187 to 217.
     */
    public static final int[] outerRingTimes = {26,56,187,217};
    public static final float[] outerRingValues = {0f,1f,1f,0f};
    public static final int[] innerRingTimes = {26,56,187,217};
    public static final float[] innerRingValues = {1f,0f,0f,1f};
    public static final int[] markTimes = {0,30,211,241};
    public static final float[] markValues = {1f,0f,0f,1f};
    public static final int[] crossTimes = {56,86,149,179};
    public static final float[] crossValues = {0f,1f,1f,0f};
    public static final int[] arcTimes = {0,40,201,241};
    public static final float[] arcValues = {0f,1f,1f,0f};
    public static final int[] pulseTimes = {36,76,169,209};
    public static final float[] pulseValues = {0f,1f,1f,0f};
    /**
     * These values are frame numbers, not percentages: the track rises to 120 by frame 120 and
     * falls back to 0 by frame 241, and onDraw feeds its output as the frame for the dot, ring and
     * sweep tracks.
     */
    public static final int[] lineTimes = {0,120,121,241};
    public static final float[] lineValues = {0f,120f,120f,0f};
    /**
     * Two keyframes share frame 26, so the value overshoots to 1.16 and then settles to 1 by frame
     * 60.
     */
    public static final int[] dotTimes = {0,26,60};
    public static final float[] dotValues = {0f,1.16f,1f};
    public static final int[] ringTimes = {24,64};
    public static final float[] ringValues = {0f,1f};
    /**
     * The two spans overlap: one track starts at frame 10 and the other at frame 22, so one leads
     * and the other trails by 12 frames.
     */
    public static final int[] sweepTimes = {10,74,22,86};
    public static final float[] sweepValues = {0f,1f,0f,1f};
    public static final int[] fadeTimes = {0,24};
    public static final float[] fadeValues = {0f,1f};
    public static final int[] tailTimes = {24,64};
    public static final float[] tailValues = {0f,1f};
    public static final int[] endTimes = {10,74,22,86};
    public static final float[] endValues = {0f,1f,0f,1f};

    /**
     * Rebuilt by notifyChanged and returned by getFitRect and getAnimateMaxWidth.
     */
    public RectF fitRect = new RectF();
    public RectF primaryTextBounds = new RectF();
    public float primaryTextHeight = 0;
    public float primaryTextWidth = 0;
    public RectF secondaryTextBounds = new RectF();
    public float secondaryTextWidth = 0f;
    public float totalWidth;
    public float totalHeight;
    public RectF secondaryBox = new RectF();
    public RectF primaryBox = new RectF();
    /**
     * Crosshair anchor, 300 px below midPoint; the vertical line, rotating cross and arcs are
     * drawn around it.
     */
    public PointF centerPoint = new PointF();
    /**
     * Meeting point of the vertical and horizontal lines, 20 px below the secondary box; the dot,
     * ring and small arc are centered here.
     */
    public PointF midPoint = new PointF();
    /**
     * Scratch rectangle reused by every drawArc call in onDraw, so each use must set it first.
     */
    public RectF arcRect = new RectF();

    public KeyframeTrack secondaryBoxAnim = new KeyframeTrack();
    public KeyframeTrack secondaryHeightAnim = new KeyframeTrack();
    public KeyframeTrack primaryBoxAnim = new KeyframeTrack();
    public KeyframeTrack spacingAnim = new KeyframeTrack();

    public KeyframeTrack lineGrowAnim = new KeyframeTrack();
    public KeyframeTrack crossGrowAnim = new KeyframeTrack();
    public KeyframeTrack circleGrowAnim = new KeyframeTrack();

    public KeyframeTrack dotAnim = new KeyframeTrack();
    public KeyframeTrack ringAnim = new KeyframeTrack();
    public KeyframeTrack sweepAnim = new KeyframeTrack();
    public KeyframeTrack sweepEndAnim = new KeyframeTrack();

    public KeyframeTrack crossAnim = new KeyframeTrack();
    public KeyframeTrack tailAnim = new KeyframeTrack();
    public KeyframeTrack endSweepAnim = new KeyframeTrack();
    public KeyframeTrack endFadeAnim = new KeyframeTrack();

    public CalloutView5(Context context) {
        super(context);
        // One easing instance is shared by every keyframe that does not get its own interpolator
        // object.
        BezierEasing easing = new BezierEasing(0.51f,0,0.12f,0.99f,false);
        secondaryBoxAnim.addKeyframe(outerRingTimes[0],outerRingTimes[1], outerRingValues[0], outerRingValues[1], easing);
        secondaryBoxAnim.addKeyframe(outerRingTimes[2],outerRingTimes[3], outerRingValues[2], outerRingValues[3], easing);

        secondaryHeightAnim.addKeyframe(innerRingTimes[0],innerRingTimes[1], innerRingValues[0], innerRingValues[1], easing);
        secondaryHeightAnim.addKeyframe(innerRingTimes[2],innerRingTimes[3], innerRingValues[2], innerRingValues[3], easing);

        primaryBoxAnim.addKeyframe(markTimes[0],markTimes[1], markValues[0], markValues[1], easing);
        primaryBoxAnim.addKeyframe(markTimes[2],markTimes[3], markValues[2], markValues[3], easing);

        spacingAnim.addKeyframe(crossTimes[0],crossTimes[1], crossValues[0], crossValues[1], easing);
        spacingAnim.addKeyframe(crossTimes[2],crossTimes[3], crossValues[2], crossValues[3], easing);

        lineGrowAnim.addKeyframe(arcTimes[0],arcTimes[1], arcValues[0], arcValues[1], new DelegatingInterpolator(this, 13));
        lineGrowAnim.addKeyframe(arcTimes[2],arcTimes[3], arcValues[2], arcValues[3], new EasingDelegate(this, 14));

        crossGrowAnim.addKeyframe(pulseTimes[0],pulseTimes[1], pulseValues[0], pulseValues[1], new FloatInterpolator(this, 12));
        crossGrowAnim.addKeyframe(pulseTimes[2],pulseTimes[3], pulseValues[2], pulseValues[3], new DelegatingMapper(this, 17));

        // No interpolator is passed because this track's output is a frame index, not an eased
        // percentage.
        circleGrowAnim.addKeyframe(lineTimes[0],lineTimes[1], lineValues[0], lineValues[1]);
        circleGrowAnim.addKeyframe(lineTimes[2],lineTimes[3], lineValues[2], lineValues[3]);

        dotAnim.addKeyframe(dotTimes[0],dotTimes[1], dotValues[0], dotValues[1], new MultiCurveMapper(this, 13));
        dotAnim.addKeyframe(dotTimes[1],dotTimes[2], dotValues[1], dotValues[2], easing);

        ringAnim.addKeyframe(ringTimes[0],ringTimes[1], ringValues[0], ringValues[1], easing);

        // sweepAnim takes the first span and sweepEndAnim the second, so onDraw can use their
        // difference as the length of an arc.
        sweepAnim.addKeyframe(sweepTimes[0],sweepTimes[1], sweepValues[0], sweepValues[1], easing);
        sweepEndAnim.addKeyframe(sweepTimes[2],sweepTimes[3], sweepValues[2], sweepValues[3], easing);

        crossAnim.addKeyframe(fadeTimes[0],fadeTimes[1], fadeValues[0], fadeValues[1], new ViewCurveMapper(this, 13));
        tailAnim.addKeyframe(tailTimes[0],tailTimes[1], tailValues[0], tailValues[1], easing);

        endSweepAnim.addKeyframe(endTimes[0],endTimes[1], endValues[0], endValues[1], easing);
        endFadeAnim.addKeyframe(endTimes[2],endTimes[3], endValues[2], endValues[3], easing);

        // Paint 0 fills the secondary box; paint 1 is switched to stroke and draws all lines, arcs
        // and circles.
        shapePaints = new Paint[]{new Paint(), new Paint()};
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }

        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setStyle(Paint.Style.STROKE);

        textLayers = new TextLayer[]{
                new TextLayer(100),
                new TextLayer(50)};

        for (int i = 0; i < textLayers.length; i++) {
            textLayers[i].setAlign(Paint.Align.CENTER);
            textLayers[i].fillPaint.setColor(Color.parseColor("#000000"));
        }

        // Primary text is white, while the secondary text keeps the black color set in the loop
        // above, so it shows on the white box.
        textLayers[0].text = "CALLOUT 36";
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[1].text = "SECONDARY TEXT";
    }



    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        // Fraction of the block's width and height added on each side when fitRect is built.
        float margin = 0.05f;
        // Measuring with a copy lets the letter spacing below change without touching the layer's
        // own paint.
        Paint temp = new Paint();
        temp.set(textLayers[0].fillPaint);
        primaryTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), temp);
        primaryTextHeight = measureSplit(textLayers[0].text, '\n', 20, temp, true);
        temp.set(textLayers[1].fillPaint);
        // Secondary width is measured at letter spacing 0.5, the spacing onDraw reaches when
        // spacingAnim is at 1.
        temp.setLetterSpacing(0.5f);
        secondaryTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), temp);
        float symbolDiameter = measureSplit(textLayers[1].text, '\n', 20, temp, true);

        //primary box height.
        float primaryHeight = primaryTextHeight + 0 + 80f;
        float primaryWidth = primaryTextWidth + 80f;
        // Despite being derived from text height, this value is used as the secondary box's height
        // and as half the extra block width.
        float circleR = symbolDiameter + 40f;
        float diamondHeightWidth = secondaryTextWidth + 40f;

        float gap = 20f;
        float outerGap = 300;
        float bottomCircleHeight = 80f;

        float blockWidth = circleR*2 + Math.max(primaryWidth, diamondHeightWidth);
        // Example: text height 100 gives primaryHeight 180; symbolDiameter 30 gives circleR 70;
        // blockHeight is 180+70+20+300+80 = 650, with 80 px left below centerPoint.
        float blockHeight = primaryHeight + circleR + gap + outerGap + bottomCircleHeight;
        totalWidth = blockWidth ;
        totalHeight = blockHeight;

        // secondary box sits right below the primary box
        float outerWidth = diamondHeightWidth;
        float outerHeight = circleR;
        float outerCircleLeft = center.x - outerWidth/2;
        // The secondary box starts where the primary box ends; with center.y 500 and blockHeight
        // 650, the primary box spans 175 to 355 and this box spans 355 to 425.
        float outerCircleTop = center.y - blockHeight/2 + primaryHeight;
        float outerCircleRight = center.x + outerWidth/2;
        float outerCircleBottom = outerHeight + outerCircleTop;
        secondaryBox.set(
                outerCircleLeft,
                outerCircleTop,
                outerCircleRight,
                outerCircleBottom
        );

        float innerHeight = primaryHeight;
        float innerWidth = primaryWidth;
        float innerCircleLeft = center.x - innerWidth/2;
        float innerCircleTop = center.y - totalHeight/2;
        float innerCircleRight = center.x + innerWidth/2;
        float innerCircleBottom = innerHeight + innerCircleTop;
        primaryBox.set(
                innerCircleLeft,
                innerCircleTop,
                innerCircleRight,
                innerCircleBottom
        );

        //dot top
        midPoint.set(center.x, secondaryBox.bottom + gap);
        // Continuing the example, midPoint lands at 445 and centerPoint at 745.
        centerPoint.set(center.x, midPoint.y + outerGap);

        float pw = primaryTextWidth;
        float tempTextLeft = center.x - pw/2;
        float ph = primaryTextHeight;
        // Adding 40 centers the text vertically, since primaryHeight adds 80 of padding to the
        // text height.
        float tempTextTop = center.y - totalHeight/2 + 40;
        float tempTextRight = pw/2 + center.x;
        float tempTextBottom = ph + tempTextTop;
        primaryTextBounds.set(tempTextLeft, tempTextTop, tempTextRight, tempTextBottom);

        // Secondary text area is the box inset by 20 px on each side, matching the 40 added to its
        // width.
        float dtLeft = secondaryBox.left + 20;
        float dtRight = secondaryBox.right - 20;
        float dtTop = secondaryBox.top + 20;
        float dtBottom = secondaryBox.bottom - 20;
        secondaryTextBounds.set(dtLeft,dtTop,dtRight,dtBottom);

        float horizontalFit = totalWidth;
        float verticalFit = totalHeight;
        RectF rect = fitRect;
        // The block is grown by margin on every side; a totalWidth of 1000 gives a fitRect 1100
        // wide.
        float realLeft = center.x - horizontalFit/2;
        float realRight = horizontalFit/2 + center.x;
        float realTop = center.y - verticalFit/2;
        float realBottom = verticalFit/2 + center.y;
        float m = margin;
        rect.set(realLeft - (realRight - realLeft)*m, realTop - (realBottom - realTop)*m,
                realRight + (realRight - realLeft)*m, realBottom + (realBottom - realTop)*m);
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Width comes from the layout, while the height is left to the superclass.
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Keyframe line to big circle
        float lineGrowPercent = lineGrowAnim.valueAt(currentFrame);
        float crossGrowPercent = crossGrowAnim.valueAt(currentFrame);
        float circleGrowFrame = circleGrowAnim.valueAt(currentFrame);
        // These four tracks are sampled at the remapped frame from circleGrowAnim, so their
        // animation plays forward up to frame 120 and in reverse afterwards.
        float dotGrowPercent = dotAnim.valueAt((int)circleGrowFrame);
        float smallCircleGrowPercent = ringAnim.valueAt((int)circleGrowFrame);
        float progressArc1 = sweepAnim.valueAt((int)circleGrowFrame);
        float progressArc2 = sweepEndAnim.valueAt((int)circleGrowFrame);

        float crossGrowFrame = crossAnim.valueAt(currentFrame);
        float fadePolygonPercent = tailAnim.valueAt(currentFrame);
        float polygonGrowPercent = endSweepAnim.valueAt(currentFrame);
        float polygonRCircleGrowPercent = endFadeAnim.valueAt(currentFrame);

        //vertical line from the lower circle up to the horizontal line
        shapePaints[1].setStyle(Paint.Style.STROKE);
        // The vertical line starts at the crosshair and grows upward toward midPoint by
        // lineGrowPercent of the distance between them.
        PointF top = centerPoint;
        PointF bottomCircleCenter = this.midPoint;
        shapePaints[1].setStrokeWidth(5f);

        //line cross
        canvas.drawLine(top.x, top.y, top.x, top.y - Math.abs(top.y - bottomCircleCenter.y)*lineGrowPercent, shapePaints[1]);
        // Two lines grow outward from midPoint, each reaching half the block width at full
        // progress.
        canvas.drawLine(bottomCircleCenter.x, bottomCircleCenter.y, bottomCircleCenter.x - totalWidth/2*crossGrowPercent, bottomCircleCenter.y, shapePaints[1]);
        canvas.drawLine(bottomCircleCenter.x, bottomCircleCenter.y, bottomCircleCenter.x + totalWidth/2*crossGrowPercent, bottomCircleCenter.y, shapePaints[1]);

        //polygon cross
        shapePaints[1].setStrokeWidth(3f);
        float grow = 0;
        if(crossGrowFrame > grow){
            float polygonR = 80f / 3;
            canvas.save();
            // The cross spins up to 180 degrees as crossAnim goes from 0 to 1; save and restore
            // keep the rotation off later drawing.
            canvas.rotate(crossGrowFrame * 180, top.x, top.y);
            canvas.drawLine(top.x, top.y - polygonR, top.x, top.y + polygonR, shapePaints[1]);
            canvas.drawLine(top.x - polygonR, top.y, top.x + polygonR, top.y, shapePaints[1]);
            canvas.restore();
        }

        if(fadePolygonPercent > 0) {
            // Four 60-degree arcs with 30-degree gaps, starting at -30, 60, 150 and 240 degrees,
            // widen from radius 80/3 to twice that as the track reaches 1.
            float polygonFadeRatio = 1 + fadePolygonPercent;
            float gapAngle = -30;
            float circleR = 80f / 3;
            circleR *= polygonFadeRatio;
            arcRect.set(top.x-circleR, top.y-circleR, top.x+circleR, top.y+circleR);
            for (int i = 0; i < 4; i++) {
                canvas.drawArc(arcRect, 90*i + gapAngle, 60, false, shapePaints[1]);
            }
        }
        // The head track starts 12 frames before the tail, so an arc opens, travels around and
        // closes to nothing once both reach 1 at frame 86.
        float arcLength = polygonGrowPercent - polygonRCircleGrowPercent;
        if(arcLength > 0){
            float circleR = 80f;
            RectF rect = arcRect;
            rect.set(top.x-circleR, top.y-circleR, top.x+circleR, top.y+circleR);
            canvas.drawArc(rect, polygonRCircleGrowPercent * 360, arcLength * 360, false, shapePaints[1]);
        }

        //big circle circle
        shapePaints[1].setStrokeWidth(1.5f);
        if(dotGrowPercent > 0){
            // Radius follows the dot track's overshoot, peaking near 15.5 px at 1.16 before
            // settling at about 13.3 px.
            float circleR = 80f / 6 * dotGrowPercent;
            canvas.drawCircle(bottomCircleCenter.x, bottomCircleCenter.y, circleR, shapePaints[1]);
        }
        if(smallCircleGrowPercent > 0){
            // The ring starts where the dot's overshoot peaked: at 0 the factor is 0.58, or about
            // 15.5 px, and at 1 it is 1, or about 26.7 px.
            float circleR = ((1f-dotValues[1] / 2) * smallCircleGrowPercent + dotValues[1] / 2) * (80f / 3);
            arcRect.set(bottomCircleCenter.x-circleR, bottomCircleCenter.y-circleR, bottomCircleCenter.x+circleR, bottomCircleCenter.y+circleR);
            float gapAngle = 15;
            for (int arc = 0; arc < 4; arc++) {
                canvas.drawArc(arcRect, 90*arc + gapAngle, 60, false, shapePaints[1]);
            }
        }
        // Same head-minus-tail scheme as the large arc, on a 40 px radius around midPoint.
        float realArcGrowPercent1 = (progressArc1 - progressArc2) * 360f;
        if(realArcGrowPercent1 > 0){
            float circleR = 40f;
            RectF rect = arcRect;
            rect.set(
                    bottomCircleCenter.x - circleR,
                    bottomCircleCenter.y - circleR,
                    bottomCircleCenter.x + circleR,
                    bottomCircleCenter.y + circleR);
            canvas.drawArc(rect, progressArc2*360, realArcGrowPercent1, false, shapePaints[1]);
        }

        float outerProgress = secondaryBoxAnim.valueAt(currentFrame);
        float outerHeightProgress = secondaryHeightAnim.valueAt(currentFrame);
        // Offset is three times the text area height at progress 1, pushing the text above the
        // clip; it drops into place as the track falls to 0.
        float outerCircleGrowHeight = secondaryTextBounds.height() * outerHeightProgress * 3f;
        float innerProgress = primaryBoxAnim.valueAt(currentFrame);
        float innerRectGrowHeight = primaryBox.height() * innerProgress;
        float textSpacing = spacingAnim.valueAt(currentFrame);


        //draw text
        //inner primary text
        canvas.save();
        // Clipping to the box hides the primary text while it is offset upward by up to the box's
        // full height, so it slides into view during frames 0-30.
        canvas.clipRect(primaryBox);
        drawLines(canvas, textLayers[0], '\n',
                primaryTextBounds.centerX(), primaryTextBounds.centerY() - innerRectGrowHeight,
                20);
        canvas.restore();

        //secondary box with text:
        if(outerProgress > 0) {
            float originSpacing = textLayers[1].fillPaint.getLetterSpacing();
            // Spacing moves from the layer's current value toward 0.5 as spacingAnim goes from 0
            // to 1.
            float letterSpacing = (0.5f - originSpacing)*textSpacing + originSpacing;
            float revealHeight = secondaryBox.height() * outerProgress;
            textLayers[1].setLetterSpacing(letterSpacing);
            // Box width is measured again each frame with the spacing in effect, so the white box
            // follows the text as it spreads.
            float boxWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint) + 40;
            canvas.drawRect((secondaryBox.centerX() - boxWidth/2), secondaryBox.top, (secondaryBox.centerX() + boxWidth/2), secondaryBox.top + revealHeight, shapePaints[0]);
            canvas.save();
            canvas.clipRect((secondaryBox.centerX() - boxWidth/2), secondaryBox.top, (secondaryBox.centerX() + boxWidth/2), secondaryBox.top + revealHeight);
            drawLines(canvas, textLayers[1], '\n',
                    secondaryTextBounds.centerX(), secondaryTextBounds.centerY() - outerCircleGrowHeight,
                    20);
            canvas.restore();
            // Writing back the value read keeps the spacing from building up across frames, since
            // originSpacing is read again on every draw.
            textLayers[1].setLetterSpacing(originSpacing);
        }
    }

    @Override
    public int getStillFrame() {
        // At frame 120 every in/out track is holding its full value and the remapped frame is at
        // its peak of 120, so the whole callout is shown.
        return 120;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last frame used by the keyframe arrays.
        return 241;
    }
}
