/*
 * Draws dots over a curve: sample dots along each segment, a dot at each key point and a ringed
 * marker at the current point. setPoints copies the lists, requires points and curveList to match
 * in size and builds one segment per neighbouring pair. It builds a BezierSegment where the smooth
 * flag is set and a LinearSegment otherwise. onDraw walks segments and curveList by the same
 * index.
 */
package ui.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import segment.CurveSegment;
import bezier.BezierSegment;
import bezier.LinearSegment;
import interpolation.InterpolatorType;

/**
 * @description 绘制曲线上的采样点、关键点及当前点
 */
public class CurvePointView extends View {

    public final Paint paint = new Paint();
    public final List<PointF> points = new ArrayList<>();
    public final List<InterpolatorType> curveList = new ArrayList<>();
    public final List<Boolean> smoothFlags = new ArrayList<>();
    public final List<CurveSegment> segments = new ArrayList<>();
    /**
     * NaN coordinates mean no current point, so onDraw skips the marker until one is set.
     */
    public final PointF currentPoint = new PointF(Float.NaN, Float.NaN);
    /**
     * Reused by every sample in onDraw, so drawing allocates no points.
     */
    public final PointF tempPoint = new PointF();

    /**
     * Radii in pixels: key points use dotRadiusLarge, while the current point draws
     * dotRadiusMedium in white and then dotRadiusSmall in highlightColor on top, leaving a white
     * ring.
     */
    public static final int dotRadiusLarge = DisplayUtils.dpToPx(4f);
    public static final int dotRadiusMedium = DisplayUtils.dpToPx(7.5f);
    public static final int dotRadiusSmall = DisplayUtils.dpToPx(6f);
    public static final int shadowDotRadius = DisplayUtils.dpToPx(2f);
    public static final int highlightColor = Color.parseColor("#ba44ff");

    static {
        DisplayUtils.dpToPx(1.5f);
    }

    public CurvePointView(Context context) {
        super(context, null, 0);
        // Software layer so the shadow layer set on the paint below is drawn on the circles.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setShadowLayer(DisplayUtils.dpToPx(1.5f), 0, 0, Color.BLACK);
    }

    public void setCurrentPoint(float x, float y) {
        currentPoint.set(x, y);
        invalidate();
    }

    public void setPoints(List<PointF> points, List<InterpolatorType> curveList, List<Boolean> smoothFlags) {
        this.points.clear();
        this.curveList.clear();
        this.smoothFlags.clear();
        this.segments.clear();

        if (points != null) this.points.addAll(points);
        if (curveList != null) this.curveList.addAll(curveList);
        if (smoothFlags != null) this.smoothFlags.addAll(smoothFlags);

        // onDraw reads curveList.get(i) for each segment, so mismatched sizes are rejected; the
        // new lists are already copied, so the view is left with no segments.
        if (this.points.size() != this.curveList.size())
            throw new RuntimeException("???");

        // 构建曲线线段
        segments.clear();
        // n points give n-1 segments and fewer than two give none; smoothFlags is read by the same
        // index, so it needs at least n-1 entries or get throws.
        int pointCount = this.points.size();
        for (int i = 0; i < pointCount - 1; i++) {
            // p0 是当前点，p1 是下一个点，p2 是前一个点，p3 是再后一个点
            PointF p0 = this.points.get(i);
            PointF p1 = this.points.get(i + 1);

            // 防止索引越界，在边界情况下使用相邻点代替
            PointF p2 = (i - 1 >= 0) ? this.points.get(i - 1) : p0; // 前一个点，如果没有则使用当前点
            // For three points, segment 0 uses p2=p0 and p3=point 2, and segment 1 uses p2=point 0
            // and p3=p1.
            PointF p3 = (i + 2 < pointCount) ? this.points.get(i + 2) : p1; // 再后一个点，如果没有则使用下一个点

            // 平滑的点之间使用 BezierSegment，否则使用直线段
            if (this.smoothFlags.get(i)) {
                segments.add(new BezierSegment(p2, p0, p1, p3));
            } else {
                segments.add(new LinearSegment(p0, p1));
            }
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int segmentCount = segments.size();
        for (int i = 0; i < segmentCount; i++) {
            CurveSegment seg = segments.get(i);
            InterpolatorType interpolatorType = curveList.get(i);
            // One fourteenth: samples run from 1/14 to just below 1, skipping the ends where key
            // point dots are drawn.
            float tStep = 0.071428575f;
            for (float t = tStep; t < 1; t += tStep) {
                // The interpolator reshapes t before it is mapped onto the segment, so the dot
                // spacing follows the easing curve.
                float progress = (float) interpolatorType.valueWithT(t);
                seg.pointAt(tempPoint, progress);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(tempPoint.x, tempPoint.y, shadowDotRadius, paint);
            }
        }

        // 绘制曲线点
        for (PointF p : points) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dotRadiusLarge, paint);
        }

        // 绘制当前点
        if (!Float.isNaN(currentPoint.x) && !Float.isNaN(currentPoint.y)) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(currentPoint.x, currentPoint.y, dotRadiusMedium, paint);
            paint.setColor(highlightColor);
            canvas.drawCircle(currentPoint.x, currentPoint.y, dotRadiusSmall, paint);
        }
    }

    public void setCurPointF(PointF tmpPointF) {
        // A null argument clears the current point by setting NaN.
        if (tmpPointF != null) {
            setCurrentPoint(tmpPointF.x, tmpPointF.y);
        } else {
            setCurrentPoint(Float.NaN, Float.NaN);
        }
    }
}
