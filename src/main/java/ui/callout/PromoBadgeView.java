/*
 * Draws an animated promotional badge: a slanted card that spins and bounces in, a circle with a
 * short caption, percent and "OFF" text, and a ribbon banner that unfolds in four stages before
 * the title slides into place. The constructor builds keyframe tracks on a shared frame timeline
 * and sets up paints and text layers. notifyChanged measures the texts and lays out every
 * rectangle and the badge outline around the inherited center point. onDraw reads each track at
 * currentFrame, rebuilds the fold paths from that progress, and paints back pieces first, then the
 * rotated badge, the text and circle, and the front banner pieces.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.BounceInterpolator;

import keyframe.KeyframeTrack;
import keyframe.Easing;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

/**
 * Each frame array pairs by index with its value array. Several tracks share boundary frames (75,
 * 93, 115, 167), so one phase starts as the previous one ends, and the last frame, 215, closes the
 * animation.
 */
public class PromoBadgeView  extends TextAnimView {

    public static final int[] scaleFrames = {0, 31, 75};
    public static final float[] scaleValues = {0f, 1.5f, 1.0f};
    public static final int[] rotateFrames = {0, 31, 75};
    public static final float[] rotateValues = {272f, 11f, 0f};
    public static final int[] shadowFrames = {75, 93};
    public static final float[] shadowValues = {8f, 1f};
    public static final int[] alphaFrames = {93, 115};
    public static final float[] alphaValues = {0f, 1f};
    public static final int[] percentScaleFrames = {115, 131, 146, 167, 195};
    public static final float[] percentScaleValues = {0f, 1f, 2f, 3f, 4f};
    public static final int[] longScaleFrames = {167, 215};
    public static final float[] longScaleValues = {1f, 0f};

    public RectF fitRect = new RectF();

    public RectF titleBounds = new RectF();
    public float titleHeight = 0;
    public float titleWidth = 0;
    public RectF ribbonRect = new RectF();
    public float superHeight = 0;
    public float superWidth = 0;
    public RectF percentRect = new RectF();
    public float percentHeight = 0;
    public float percentWidth = 0;
    public RectF offRect = new RectF();
    public float offHeight = 0;
    public float offWidth = 0;
    public RectF badgeRect = new RectF();
    public Path badgePath = new Path();
    public PointF circleCenter = new PointF();
    public Path clipPath = new Path();
    public float circleRadius = 0;
    public float innerRadius = 0;
    public RectF bannerRect = new RectF();
    public RectF tailRect = new RectF();
    public Path bannerPath = new Path();
    public Path leftFoldPath = new Path();
    public Path rightFoldPath = new Path();
    public Path bottomFoldPath = new Path();

    public Camera camera3d = new Camera();
    public Matrix transformMatrix = new Matrix();

    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack rotateAnim = new KeyframeTrack();
    public KeyframeTrack shadowAnim = new KeyframeTrack();
    public KeyframeTrack fadeAnim = new KeyframeTrack();
    public KeyframeTrack foldAnim = new KeyframeTrack();
    public KeyframeTrack sparkAnim = new KeyframeTrack();

    public PromoBadgeView(Context context) {
        super(context);

        // One cubic-bezier easing is shared by the first and last fold stages and by the title
        // slide track.
        BezierEasing bezierEasing = new BezierEasing(0.53f, 0f, 0.08f, 0.90f, false);
        // Scale goes from 0 to 1.5 over frames 0–31 with an overshoot interpolator. It then
        // settles from 1.5 to 1.0 over frames 31–75 with a bounce, so the badge pops in larger
        // than its final size.
        scaleAnim.addCurve(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1],
                (start, end, time, duration) -> {
                    BackOutInterpolator lInterpolater = new BackOutInterpolator();
                    return start + (end - start) * lInterpolater.getInterpolation(time / duration);
                });
        scaleAnim.addCurve(scaleFrames[1], scaleFrames[2], scaleValues[1], scaleValues[2],
                (start, end, time, duration) -> {
                    BounceInterpolator lInterpolater = new BounceInterpolator();
                    return start + (end - start) * lInterpolater.getInterpolation(time / duration);
                });
        // The badge turns around the Y axis from 272° to 11° with elastic easing over frames 0–31,
        // then to 0° by frame 75.
        rotateAnim.addCurve(rotateFrames[0], rotateFrames[1], rotateValues[0], rotateValues[1],
                (start, end, time, duration) -> lerp(start, end,
                        Easing.ELASTIC_INOUT.apply(time / duration)));
        // This segment and the shadow keyframe below take no easing argument, unlike the fold
        // stages.
        rotateAnim.addKeyframe(rotateFrames[1], rotateFrames[2], rotateValues[1], rotateValues[2]);
        shadowAnim.addKeyframe(shadowFrames[0], shadowFrames[1], shadowValues[0], shadowValues[1]);
        // The normalized time is eased and then scaled into the value range, so over frames 93–115
        // the value runs 0 to 1. onDraw multiplies the ring radius by it rather than using it as
        // opacity.
        fadeAnim.addCurve(alphaFrames[0], alphaFrames[1], alphaValues[0], alphaValues[1],
                (start, end, time, duration) -> Easing.SINE_INOUT.apply(time / duration) * (end - start) + start);
        // Each of the four fold segments raises the value by exactly 1: 0→1 over 115–131, 1→2 over
        // 131–146, 2→3 over 146–167, 3→4 over 167–195. Which unit the value is in therefore tells
        // onDraw which banner piece is unfolding.
        foldAnim.addKeyframe(percentScaleFrames[0], percentScaleFrames[1], percentScaleValues[0], percentScaleValues[1], bezierEasing);
        foldAnim.addKeyframe(percentScaleFrames[1], percentScaleFrames[2], percentScaleValues[1], percentScaleValues[2]);
        foldAnim.addKeyframe(percentScaleFrames[2], percentScaleFrames[3], percentScaleValues[2], percentScaleValues[3]);
        foldAnim.addKeyframe(percentScaleFrames[3], percentScaleFrames[4], percentScaleValues[3], percentScaleValues[4], bezierEasing);
        // Falls from 1 to 0 over frames 167–215. onDraw turns this into the title's horizontal
        // offset.
        sparkAnim.addKeyframe(longScaleFrames[0], longScaleFrames[1], longScaleValues[0], longScaleValues[1], bezierEasing);

        // Paint slots by index: 0 fills the badge body, 1 fills banner pieces, 2 fills the circle,
        // 3 strokes the ring around it.
        shapePaints = new Paint[] { new Paint(), new Paint(), new Paint(), new Paint() };
        // Background
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#FFAD0C"));
        // Banner
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#E92C0C"));
        // Circle
        shapePaints[2].setStyle(Paint.Style.FILL);
        shapePaints[2].setAntiAlias(true);
        shapePaints[2].setColor(Color.parseColor("#16A7C0"));
        // Stroke
        shapePaints[3].setStyle(Paint.Style.STROKE);
        shapePaints[3].setAntiAlias(true);
        shapePaints[3].setStrokeWidth(12.0f);
        shapePaints[3].setColor(Color.parseColor("#FF0000"));

        // Text layers
        textLayers = new TextLayer[] { new TextLayer(90.0f), new TextLayer(130.0f),
                new TextLayer(150.0f), new TextLayer(160.0f) };
        for (TextLayer item : textLayers) {
            item.setAlign(Paint.Align.CENTER);
            item.fillPaint.setColor(Color.WHITE);
            item.fillPaint.setFakeBoldText(true);
            item.strokePaint.setFakeBoldText(true);
        }
        textLayers[0].text = "VERY SPECIAL TITLE";
        textLayers[1].text = "SUPER\nTITLE!";
        textLayers[2].text = "%50";
        textLayers[3].text = "OFF";

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        int lWidth = getWidth();
        int lHeight = getHeight();

        // A scratch paint copies each layer's fill paint in turn, so measuring uses that layer's
        // settings without changing the layer. The 20f spacing argument matches the one later
        // passed to drawLines.
        Paint lPaint = new Paint();
        lPaint.set(textLayers[0].fillPaint);
        titleWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), lPaint);
        titleHeight = measureSplit(textLayers[0].text, '\n', 20f, lPaint, true);
        lPaint.set(textLayers[1].fillPaint);
        superWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), lPaint);
        superHeight = measureSplit(textLayers[1].text, '\n', 20f, lPaint, true);
        lPaint.set(textLayers[2].fillPaint);
        percentWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), lPaint);
        percentHeight = measureSplit(textLayers[2].text, '\n', 20f, lPaint, true);
        lPaint.set(textLayers[3].fillPaint);
        offWidth = maxLineWidth(splitText(textLayers[3].text, '\n'), lPaint);
        offHeight = measureSplit(textLayers[3].text, '\n', 20f, lPaint, true);

        // Construct badge
        float circleRadius = (float) Math.sqrt(Math.pow(superWidth, 2) + Math.pow(superHeight, 2))
                / 2.0f;
        // The local circleRadius just above is half the diagonal of the caption text box. For
        // example, a 300×400 caption gives 250, so the circle encloses the text. The width takes
        // the larger of the title plus 120 and the text column plus the circle term plus 160.
        float badgeWidth = Math.max(titleWidth + 120,
                Math.max(percentWidth, offWidth)
                        + androidx.appcompat.widget.d_2.centeredEndPlus(superWidth, 2.0f, circleRadius, 80f) + 160);
        // The height stacks the taller of the caption block (plus 80) and the percent and "OFF"
        // block (plus a 20 gap), then the banner height (title plus 120), and a further 120 + 80
        // of spacing.
        float badgeHeight = Math.max(superHeight + 80, percentHeight + offHeight + 20)
                + (titleHeight + 120) + 120 + 80;

        // The badge is centered on the inherited center point, so that point must be set before
        // this method runs.
        float left = center.x - badgeWidth / 2.0f;
        float right = center.x + badgeWidth / 2.0f;
        float top = center.y - badgeHeight / 2.0f;
        float bottom = center.y + badgeHeight / 2.0f;

        // Badge
        badgeRect.set(left, top, right, bottom);
        // Only the top-left corner differs from the rectangle: it is moved 60 inward and raised 80
        // above the top edge, giving the slanted card outline.
        badgePath.reset();
        badgePath.moveTo(right, bottom);
        badgePath.lineTo(right, top);
        badgePath.lineTo(left + 60f, top - 80);
        badgePath.lineTo(left, bottom);
        badgePath.lineTo(right, bottom);

        // Ribbon
        ribbonRect.set(badgeRect.right - superWidth, badgeRect.top, badgeRect.right,
                badgeRect.top + superHeight);
        // The caption box sits in the badge's top-right corner, and the circle is centered on it,
        // so it overhangs the corner.
        circleCenter.set(ribbonRect.centerX(), ribbonRect.centerY());
        // The ring radius is the text half-diagonal plus 40, and the filled circle is 40 larger
        // still. This writes the field, not the local of the same name. With the 250 example they
        // come to 290 and 330.
        innerRadius = circleRadius + 40;
        this.circleRadius = innerRadius + 10 * 4;

        // Banner
        bannerRect.set(badgeRect.left - 30, badgeRect.bottom - 60 - titleHeight - 120,
                badgeRect.right + 30, badgeRect.bottom - 60);
        // The tail strip lies 80 below the badge, is 80 high, and is inset 160 from the left and
        // 80 from the right. The fold paths start from it.
        tailRect.set(badgeRect.left + 160, badgeRect.bottom + 80, badgeRect.right - 80,
                badgeRect.bottom + 80 + 80);

        // Title
        titleBounds.set(center.x - titleWidth / 2, bannerRect.top + 10 * 6,
                center.x + titleWidth / 2, bannerRect.bottom - 10 * 6);

        // Percent
        percentRect.set(badgeRect.left + 80, badgeRect.top + 60,
                badgeRect.left + 80 + percentWidth, badgeRect.top + 60 + percentHeight);

        // Off
        offRect.set(badgeRect.left + 80, percentRect.bottom + 20,
                badgeRect.left + 80 + offWidth, percentRect.bottom + 20 + offHeight);

        // Bounds cover the badge, the banner, the full circle and 80 below the tail. They are then
        // padded on each side by 5% of their span: a span 1000 wide gets 50 added at each end.
        float fitLeft = Math.min(badgeRect.left, bannerRect.left);
        float fitRight = Math.max(bannerRect.right, circleCenter.x + this.circleRadius);
        float fitTop = Math.min(badgeRect.top, circleCenter.y - this.circleRadius);
        float fitBottom = 80 + this.tailRect.bottom;
        fitRect.set(fitLeft - (fitRight - fitLeft) * 0.05f, fitTop - (fitBottom - fitTop) * 0.05f,
                fitRight + (fitRight - fitLeft) * 0.05f, fitBottom + (fitBottom - fitTop) * 0.05f);
    }

    @Override
    public float getAnimateMaxHeight() {
        // Only the width is derived from fitRect; the height keeps the inherited value.
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Reflects the layout from the most recent notifyChanged, and is empty before the first
        // call.
        return fitRect.width();
    }

    @Override
    public int getStillFrame() {
        // Frame 215 is the last keyframe of the timeline, where every track has reached its final
        // value.
        return longScaleFrames[1];
    }

    @Override
    public int getTotalFrame() {
        // The total is twice the still frame, 430 frames.
        return longScaleFrames[1] * 2;
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every track is sampled at the same frame, so the phases stay in step.
        float scale = scaleAnim.valueAt(currentFrame);
        float rotation = rotateAnim.valueAt(currentFrame);
        float circleScale = shadowAnim.valueAt(currentFrame);
        float alpha = fadeAnim.valueAt(currentFrame);
        // The slide value falls from 1 to 0, so the title starts 40% of its box width to the right
        // and ends centered.
        float titleSparkleX = sparkAnim.valueAt(currentFrame) * titleBounds.width() * 0.4f;

        // Progress of each fold stage
        float foldLeft = Math.min(foldAnim.valueAt(currentFrame), 1f);
        float foldTopLeft = androidx.appcompat.view.a_2.valueMinusOffsetCapped(foldAnim, currentFrame, 1.0f, 1.0f);
        float foldTopRight = androidx.appcompat.view.a_2.valueMinusOffsetCapped(foldAnim, currentFrame, 2.0f, 1.0f);
        float foldBottom = androidx.appcompat.view.a_2.valueMinusOffsetCapped(foldAnim, currentFrame, 3.0f, 1.0f);

        {
            // Paths are rebuilt only while their stage has progress, so a piece never drawn keeps
            // no stale geometry in use. At progress 0 the moving vertices sit on the fixed edge,
            // and the quadrilateral has no area.
            if (foldLeft > 0f) {
                bannerPath.reset();
                // The moving edge slides from x = left+120 and left+150 toward tailRect.left and
                // left+30 as progress goes to 1. It drops 60 on the way, giving a slanted flap
                // left of the tail.
                bannerPath.moveTo(tailRect.left + 30.0f + 120.0f, tailRect.bottom + 60);
                bannerPath.lineTo(tailRect.left + 120.0f, tailRect.top + 60);
                bannerPath.lineTo(tailRect.left + 120.0f * (1f - foldLeft),
                        tailRect.top + 60 * (1f - foldLeft));
                bannerPath.lineTo(tailRect.left + 30.0f + 120.0f * (1f - foldLeft),
                        tailRect.bottom + 60 * (1f - foldLeft));
                bannerPath.lineTo(tailRect.left + 30.0f + 120.0f, tailRect.bottom + 60);
            }
            if (foldTopLeft > 0f) {
                leftFoldPath.reset();
                // The triangle widens from the left edge across the tail width minus 30 and rises
                // by the tail height plus 60, sweeping upward as progress grows.
                leftFoldPath.moveTo(tailRect.left, tailRect.top);
                leftFoldPath.lineTo(tailRect.left + 30f, tailRect.bottom);
                leftFoldPath.lineTo(tailRect.left + 30f +
                        foldTopLeft * (tailRect.width() - 30f), tailRect.bottom);
                leftFoldPath.lineTo(tailRect.left + 30f + foldTopLeft * (tailRect.width() - 30f),
                        tailRect.bottom - foldTopLeft * (tailRect.height() + 60f));
                leftFoldPath.lineTo(tailRect.left, tailRect.top);
            }
            if (foldTopRight > 0f) {
                // Each far corner is linearly interpolated from the tail's right edge toward the
                // banner's left, top and bottom. At progress 1 this piece connects the tail to the
                // banner.
                float right2 = tailRect.right - foldTopRight * (tailRect.right - bannerRect.left);
                float top2 = tailRect.top - 60f - foldTopRight * ((tailRect.top - 60f) - bannerRect.top);
                float bottom2 = tailRect.bottom - foldTopRight * (tailRect.bottom - bannerRect.bottom);
                rightFoldPath.reset();
                rightFoldPath.moveTo(tailRect.right, tailRect.top - 60f);
                rightFoldPath.lineTo(tailRect.right, tailRect.bottom);
                rightFoldPath.lineTo(right2, bottom2);
                rightFoldPath.lineTo(right2, top2);
                rightFoldPath.lineTo(tailRect.right, tailRect.top - 60f);
            }
            if (foldBottom > 0f) {
                // This piece grows across the banner from its left edge. Its upper vertex reaches
                // the banner width plus 30 and rises up to 60, and the title is later clipped to
                // it.
                bottomFoldPath.reset();
                bottomFoldPath.moveTo(bannerRect.left, bannerRect.top);
                bottomFoldPath.lineTo(bannerRect.left, bannerRect.bottom);
                bottomFoldPath.lineTo(androidx.appcompat.widget.a_2.plusWidthFraction(bannerRect, foldBottom, bannerRect.left),
                        bannerRect.bottom);
                bottomFoldPath.lineTo(bannerRect.left + foldBottom * (bannerRect.width() + 30f),
                        bannerRect.top - 60f * foldBottom);
                bottomFoldPath.lineTo(bannerRect.left, bannerRect.top);
            }
        }

        // Main shape
        {
            // The back pieces are drawn first in a darker shade: HSV value at 75%, so a V of 0.8
            // becomes 0.6. The original color is restored afterward because the front pieces reuse
            // this paint.
            int color = shapePaints[1].getColor();
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.75f;
            int colorShadow = Color.HSVToColor(hsv);
            shapePaints[1].setColor(colorShadow);
            if (foldLeft > 0f) canvas.drawPath(bannerPath, shapePaints[1]);
            if (foldTopRight > 0f) canvas.drawPath(rightFoldPath, shapePaints[1]);
            shapePaints[1].setColor(color);

            float pivotX = badgeRect.centerX();
            float pivotY = badgeRect.centerY();

            // Camera builds a 3D Y-axis rotation matrix. save/restore keeps the camera's own state
            // from accumulating rotation across frames.
            camera3d.save();
            transformMatrix.reset();
            camera3d.rotateY(rotation);
            camera3d.getMatrix(transformMatrix);
            camera3d.restore();

            // Dividing the perspective terms by screen density keeps the 3D depth looking the same
            // on high-density screens, where they would otherwise exaggerate it.
            float density = getContext().getResources().getDisplayMetrics().density;
            float[] values = new float[9];
            transformMatrix.getValues(values);
            values[6] /= density;
            values[7] /= density;
            transformMatrix.setValues(values);
            // The camera matrix rotates about the origin, so translating to the badge center
            // before and back after makes it turn about that center.
            transformMatrix.preTranslate(-pivotX, -pivotY);
            transformMatrix.postTranslate(pivotX, pivotY);

            canvas.save();
            canvas.concat(transformMatrix);
            // The scale is applied inside the rotated space, so it also grows from the badge
            // center.
            canvas.scale(scale, scale, badgeRect.centerX(), badgeRect.centerY());
            canvas.drawPath(badgePath, shapePaints[0]);
            canvas.restore();
        }

        // Percent
        if (currentFrame > shadowFrames[0]) {
            // The percent and "OFF" text appear only after frame 75, once the badge has settled,
            // each tilted 4° about its bottom-left corner.
            canvas.save();
            canvas.rotate(4.0f, percentRect.left, percentRect.bottom);
            drawLines(canvas, textLayers[2], '\n', percentRect.centerX(),
                    percentRect.centerY(), 20f);
            canvas.restore();
            canvas.save();
            canvas.rotate(4.0f, offRect.left, offRect.bottom);
            drawLines(canvas, textLayers[3], '\n', offRect.centerX(),
                    offRect.centerY(), 20f);
            canvas.restore();
        }

        // Circle
        if (currentFrame > shadowFrames[0]) {
            // The filled circle shrinks from 8× to its size over frames 75–93. The stroked ring is
            // drawn unscaled and grows with the fade value.
            canvas.save();
            canvas.scale(circleScale, circleScale, circleCenter.x, circleCenter.y);
            canvas.drawCircle(circleCenter.x, circleCenter.y, circleRadius, shapePaints[2]);
            canvas.restore();
            canvas.drawCircle(circleCenter.x, circleCenter.y, innerRadius * alpha, shapePaints[3]);
            // The clip circle is 40 smaller than the ring, so the caption is drawn only once its
            // radius would be positive. It is then revealed from the center outward and tilted
            // −10°.
            if (innerRadius * alpha > (10 * 4)) {
                clipPath.reset();
                clipPath.addCircle(circleCenter.x, circleCenter.y, innerRadius * alpha - (10 * 4),
                        Path.Direction.CW);
                canvas.save();
                canvas.clipPath(clipPath);
                canvas.rotate(-10.0f, circleCenter.x, circleCenter.y);
                drawLines(canvas, textLayers[1], '\n', ribbonRect.centerX(),
                        ribbonRect.centerY(), 20f);
                canvas.restore();
            }
        }

        // Banner
        {
            // These front pieces are drawn at full color over the badge, unlike the darker back
            // pieces.
            if (foldTopLeft > 0f) canvas.drawPath(leftFoldPath, shapePaints[1]);
            if (foldBottom > 0f) {
                canvas.drawPath(bottomFoldPath, shapePaints[1]);

                canvas.save();
                // Clipping to the growing bottom piece reveals the title only where the banner has
                // already unfolded.
                canvas.clipPath(bottomFoldPath);
                canvas.rotate(-2.0f, titleBounds.left, titleBounds.centerY());
                drawLines(canvas, textLayers[0], '\n',
                        titleBounds.centerX() + titleSparkleX, titleBounds.centerY(), 20f);
                canvas.restore();
            }
        }
    }

}
