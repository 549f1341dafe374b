/*
 * Models an integer rectangle rotated by r degrees about its own center. It keeps two derived
 * values in step with that rectangle: the four rotated corner points, and the axis-aligned box
 * that encloses them. Every mutator writes x, y, w, h or r and then calls calcOtherProps. That
 * method runs calcCrds before calcOut, because calcOut reads the corners calcCrds produces. The
 * temp fields are scratch buffers shared by every call on the same instance.
 */
package com.prinevio.videoeditor.qvs.utils.entity;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import math.MathUtils;

import serialization.Exported;

import java.util.List;
import java.util.Objects;

final public class Area {

    /**
     * Rotated corners as x,y pairs in the order top-left, top-right, bottom-right, bottom-left;
     * calcOut takes their min and max.
     */
    private final float[] crds = new float[8];
    /**
     * Position and size, also center as the pivot
     */
    private int x, y, w, h;
    private float r;
    /**
     * Axis-aligned bounding box of the rotated corners, truncated to int; all zero on a new Area
     * until a mutator runs.
     */
    private int outX, outY, outW, outH;
    // temp variables
    @Exported
    private final Matrix tempMat = new Matrix();
    @Exported
    private final float[] tempCordsForScaling = new float[8];
    @Exported
    private final int[] tempSize = new int[2];
    @Exported
    private final float[] tempP = new float[2];

    public Area() {
    }

    public Area(@NonNull Area area) {
        copyValue(area);
    }

    /**
     * Matrix.setRotate takes degrees and pivots on the float center, so odd sizes rotate about a
     * half pixel.
     */
    private void calcCrds() {
        crds[0] = x;
        crds[1] = y;
        crds[2] = x + w;
        crds[3] = y;
        crds[4] = x + w;
        crds[5] = y + h;
        crds[6] = x;
        crds[7] = y + h;

        tempMat.reset();
        tempMat.setRotate(r,
                x + w / 2f,
                y + h / 2f);
        tempMat.mapPoints(crds);
    }

    /**
     * Sets the absolute angle, whereas rotate adds to the current one.
     */
    public Area r(float r) {
        this.r = r;
        calcOtherProps();
        return this;
    }

    public Area move(int dx, int dy) {
        x += dx;
        y += dy;
        calcOtherProps();
        return this;
    }

    public Area rotate(float r) {
        this.r += r;
        calcOtherProps();
        return this;
    }

    public Area scale(float sx, float sy) {
        // The pivot is the center cast to int, so w=5 at x=0 pivots at 2 rather than 2.5.
        return scale(sx, sy, (int) cx(), (int) cy());
    }

    public float cx() {
        return x + w / 2f;
    }

    public float cy() {
        return y + h / 2f;
    }

    public Area setCenterPos(int cx, int cy) {
        // Integer division drops the half pixel: cx=10 with w=5 gives x=8, so cx() then returns
        // 10.5.
        this.x = cx - w / 2;
        this.y = cy - h / 2;
        calcOtherProps();
        return this;
    }

    /**
     * Scales the unrotated rectangle and leaves r untouched; only the top-left corner and the
     * opposite corner values are read back, and a negative factor makes w or h negative.
     */
    public Area scale(float sx, float sy, int px, int py) {
        tempCordsForScaling[0] = x;
        tempCordsForScaling[1] = y;
        tempCordsForScaling[2] = x + w();
        tempCordsForScaling[3] = y;
        tempCordsForScaling[4] = x + w();
        tempCordsForScaling[5] = y + h();
        tempCordsForScaling[6] = x;
        tempCordsForScaling[7] = y + h();

        tempMat.reset();
        tempMat.setScale(sx, sy, px, py);
        tempMat.mapPoints(tempCordsForScaling);

        this.x = Math.round(tempCordsForScaling[0]);
        this.y = Math.round(tempCordsForScaling[1]);
        // Width is taken from the rounded x, so rounding errors do not build up between edges.
        this.w = Math.round(tempCordsForScaling[2] - this.x);
        this.h = Math.round(tempCordsForScaling[5] - this.y);

        calcOtherProps();
        return this;
    }

    /**
     * max or equal to container, and keep inner
     */
    public Area centerCrop(int w, int h, double a) {
        if (w <= 0 || h <= 0 || Double.isNaN(a) || a <= 0)
            throw new RuntimeException("containerW->" + w + ", containerH->" + h + " a->" + a);

        // a is width over height; content wider than the container fills its height and overflows
        // sideways, e.g. 100x100 with a=2 gives w=200 at x=-50.
        if (a > w * 1d / h) {
            this.y = 0;
            this.h = h;
            this.w = (int) (h * a);
            this.x = (w - this.w) / 2;
        } else {
            this.x = 0;
            this.w = w;
            this.h = (int) (w / a);
            this.y = (h - this.h) / 2;
        }
        calcOtherProps();
        return this;
    }

    /**
     * min or equal to container, and keep inner
     */
    public Area fitCenter(int w, int h, double a) {
        if (w <= 0 || h <= 0 || Double.isNaN(a) || a <= 0)
            throw new RuntimeException("containerW->" + w + ", containerH->" + h + " a->" + a);
        // Here the wider content fills the width instead, e.g. 100x100 with a=2 gives w=100, h=50
        // at y=25.
        if (a > w * 1d / h) {
            this.x = 0;
            this.w = w;
            this.h = (int) (w / a);
            this.y = (h - this.h) / 2;
        } else {
            this.y = 0;
            this.h = h;
            this.w = (int) (h * a);
            this.x = (w - this.w) / 2;
        }
        calcOtherProps();
        return this;
    }

    public Area setPos(int x, int y) {
        this.x = x;
        this.y = y;
        calcOtherProps();
        return this;
    }

    public Area setSize(int w, int h) {
        this.w = w;
        this.h = h;
        calcOtherProps();
        return this;
    }

    /**
     * Keeps the current aspect, so w and h must be nonzero first; area=200 with aspect 2 gives
     * h=10, w=20, and truncation can leave the result below the requested area.
     */
    public Area setAreaKeepAspect(int area) {
        if (area < 0)
            throw new IllegalArgumentException("area->" + area);
        final int[] size = tempSize;
        double a = aspect();
        size[1] = (int) Math.sqrt(area / a);
        size[0] = (int) (size[1] * a);
        return setSize(size[0], size[1]);
    }

    public int area() {
        // Plain int multiplication, so very large sizes overflow.
        return w * h;
    }

    private void calcOut() {
        outX = (int) MathUtils.min(
                crds[0],
                crds[2],
                crds[4],
                crds[6]);

        outY = (int) MathUtils.min(
                crds[1],
                crds[3],
                crds[5],
                crds[7]);

        outW = (int) (MathUtils.max(
                crds[0],
                crds[2],
                crds[4],
                crds[6])
                - outX);

        outH = (int) (MathUtils.max(
                crds[1],
                crds[3],
                crds[5],
                crds[7])
                - outY);
    }

    public double aspect() {
        return w * 1d / h;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the primary fields are compared, since the derived corners and box follow from
        // them; Float.compare tells 0.0 from -0.0.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Area area = (Area) obj;
        return x == area.x
                && y == area.y
                && w == area.w
                && h == area.h
                && Float.compare(area.r, r) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, w, h, r);
    }

    @Override
    public String toString() {
        return "Area{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + w +
                ", height=" + h +
                ", r=" + r +
                '}';
    }

    /**
     * Reads the values through AreaF's xi, yi, wi, hi and r accessors, then rebuilds the derived
     * data.
     */
    public Area copyValue(AreaF src) {
        this.x = src.xi();
        this.y = src.yi();
        this.w = src.wi();
        this.h = src.hi();
        this.r = src.r();
        calcOtherProps();
        return this;
    }

    /**
     * Derived fields are copied as they are rather than recomputed, so the result mirrors src
     * exactly.
     */
    public Area copyValue(Area src) {
        this.x = src.x;
        this.y = src.y;
        this.w = src.w;
        this.h = src.h;
        this.r = src.r;

        this.outX = src.outX;
        this.outY = src.outY;
        this.outW = src.outW;
        this.outH = src.outH;

        System.arraycopy(src.crds, 0, crds, 0, crds.length);
        return this;
    }

    public boolean outContains(int x, int y) {
        // Tests against the unrotated bounding box, including its edges.
        return x >= outX() && x <= outX() + outW() && y >= outY() && y <= outY() + outH();
    }

    /**
     * Rotates the point by -r around the center back into the unrotated frame, then tests it
     * against x, y, w, h inclusively.
     */
    public boolean contains(int x, int y) {
        tempP[0] = x;
        tempP[1] = y;
        tempMat.reset();
        tempMat.setRotate(-r, cx(), cy());
        tempMat.mapPoints(tempP);

        return tempP[0] >= x() && tempP[0] <= x() + w() && tempP[1] >= y() && tempP[1] <= y() + h();
    }

    /**
     * outX, outY, outW, outH
     */
    public void outRectOf(List<Area> areas) {
        // The result is the union of every area's bounding box, stored with r reset to 0 so that
        // the out box equals it.
        if (areas == null || areas.size() <= 0) throw new IllegalArgumentException("args empty");
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        x = Integer.MAX_VALUE;
        y = Integer.MAX_VALUE;
        for (Area area : areas) {
            x = x < area.outX() ? x : area.outX();
            y = y < area.outY() ? y : area.outY();

            int ar = area.outX() + area.outW();
            right = right > ar ? right : ar;

            int ab = area.outY() + area.outH();
            bottom = bottom > ab ? bottom : ab;
        }
        w = right - x;
        h = bottom - y;
        r = 0;
        calcOtherProps();
    }

    /**
     * out gets area's size, its center offset from centerArea's center, and the angle difference;
     * the offset is not rotated by centerArea's angle.
     */
    public static void relativeTo(@NonNull Area out, @NonNull Area centerArea, @NonNull Area area) {
        // Size must be set before setCenterPos, which derives x and y from w and h.
        out.setSize(area.w(), area.h());
        out.setCenterPos((int) (area.cx() - centerArea.cx()), (int) (area.cy() - centerArea.cy()));
        out.r(area.r() - centerArea.r());
    }

    private void calcOtherProps() {
        calcCrds();
        calcOut();
    }

    public int outX() {
        return outX;
    }

    public int outY() {
        return outY;
    }

    public int outW() {
        return outW;
    }

    public int outH() {
        return outH;
    }

    public int h() {
        return h;
    }

    public int w() {
        return w;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public float r() {
        return r;
    }
}
