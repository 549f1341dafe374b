package com.prinevio.videoeditor.qvs.utils.entity;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import serialization.Exported;

import java.util.Objects;

/**
 * A rectangle with float position (x, y: top-left) and size (w, h), rotated by r degrees about
 * its centre. The public fields are what the project JSON stores; callers may also set them
 * directly, so everything derived (corners, bounds) is computed on demand.
 */
public final class AreaF {
    public float x;
    public float y;
    public float w;
    public float h;
    public float r;

    /** Scratch objects, made on first use (not part of the data). */
    @Exported
    private Matrix tempMat;
    @Exported
    private final float[] tempPts = new float[8];

    private Matrix mat() {
        if (tempMat == null) tempMat = new Matrix();
        return tempMat;
    }

    public AreaF() {
    }

    public AreaF(@NonNull AreaF src) {
        copyValue(src);
    }

    public AreaF(@NonNull Area src) {
        copyValue(src);
    }

    public AreaF(float x, float y, float w, float h, float r) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.r = r;
    }

    public float x() { return x; }
    public float y() { return y; }
    public float w() { return w; }
    public float h() { return h; }
    public float r() { return r; }

    public int xi() { return Math.round(x); }
    public int yi() { return Math.round(y); }
    public int wi() { return Math.round(w); }
    public int hi() { return Math.round(h); }

    public float cx() { return x + w / 2f; }
    public float cy() { return y + h / 2f; }

    public AreaF r(float r) {
        this.r = r;
        return this;
    }

    public AreaF setRotation(float r) {
        return r(r);
    }

    public AreaF rotate(float dr) {
        this.r += dr;
        return this;
    }

    public AreaF setPos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public AreaF setSize(float w, float h) {
        this.w = w;
        this.h = h;
        return this;
    }

    public AreaF setCenterPos(float cx, float cy) {
        this.x = cx - w / 2f;
        this.y = cy - h / 2f;
        return this;
    }

    public AreaF move(float dx, float dy) {
        x += dx;
        y += dy;
        return this;
    }

    /** Width over height (infinite or NaN for zero height). */
    public double aspect() {
        return w * 1d / h;
    }

    public float area() {
        return w * h;
    }

    /** New size of the given area with the current aspect; x, y stay. */
    public AreaF setAreaKeepAspect(float area) {
        if (area < 0) throw new IllegalArgumentException("area->" + area);
        double a = aspect();
        float nh = (float) Math.sqrt(area / a);
        return setSize((float) (nh * a), nh);
    }

    /** New aspect (w / h) with the same area and centre. */
    public AreaF setSizeWithAspectKeepAreaAndCenterPos(double aspect) {
        float cx = cx(), cy = cy();
        double area = w * (double) h;
        float nh = (float) Math.sqrt(area / aspect);
        setSize((float) (nh * aspect), nh);
        return setCenterPos(cx, cy);
    }

    /** Scales the unrotated rectangle about (px, py); r is kept. */
    public AreaF scale(float sx, float sy, float px, float py) {
        float nx = px + (x - px) * sx;
        float ny = py + (y - py) * sy;
        w *= sx;
        h *= sy;
        x = nx;
        y = ny;
        return this;
    }

    public AreaF scale(float sx, float sy) {
        return scale(sx, sy, cx(), cy());
    }

    /** Fills a cw x ch container with content of aspect a, overflowing it (centred, r = 0 kept). */
    public AreaF centerCrop(float cw, float ch, double a) {
        if (cw <= 0 || ch <= 0 || Double.isNaN(a) || a <= 0)
            throw new RuntimeException("containerW->" + cw + ", containerH->" + ch + " a->" + a);
        if (a > cw * 1d / ch) {
            h = ch;
            w = (float) (ch * a);
        } else {
            w = cw;
            h = (float) (cw / a);
        }
        x = (cw - w) / 2f;
        y = (ch - h) / 2f;
        return this;
    }

    /** Fits content of aspect a inside a cw x ch container, letterboxed and centred. */
    public AreaF fitCenter(float cw, float ch, double a) {
        if (cw <= 0 || ch <= 0 || Double.isNaN(a) || a <= 0)
            throw new RuntimeException("containerW->" + cw + ", containerH->" + ch + " a->" + a);
        if (a > cw * 1d / ch) {
            w = cw;
            h = (float) (cw / a);
        } else {
            h = ch;
            w = (float) (ch * a);
        }
        x = (cw - w) / 2f;
        y = (ch - h) / 2f;
        return this;
    }

    public AreaF copyValue(@NonNull AreaF src) {
        x = src.x;
        y = src.y;
        w = src.w;
        h = src.h;
        r = src.r;
        return this;
    }

    public AreaF copyValue(@NonNull Area src) {
        x = src.x();
        y = src.y();
        w = src.w();
        h = src.h();
        r = src.r();
        return this;
    }

    /** The four corners after rotation, as x,y pairs: top-left, top-right, bottom-right, bottom-left. */
    public float[] corners(float[] out) {
        out[0] = x; out[1] = y;
        out[2] = x + w; out[3] = y;
        out[4] = x + w; out[5] = y + h;
        out[6] = x; out[7] = y + h;
        Matrix m = mat();
        m.reset();
        m.setRotate(r, cx(), cy());
        m.mapPoints(out);
        return out;
    }

    /** Bounding box of the rotated rectangle. */
    public float outX() {
        float[] c = corners(tempPts);
        return Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6]));
    }

    public float outY() {
        float[] c = corners(tempPts);
        return Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7]));
    }

    public float outW() {
        float[] c = corners(tempPts);
        return Math.max(Math.max(c[0], c[2]), Math.max(c[4], c[6])) - Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6]));
    }

    public float outH() {
        float[] c = corners(tempPts);
        return Math.max(Math.max(c[1], c[3]), Math.max(c[5], c[7])) - Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7]));
    }

    /** Whether the point lies in the rotated rectangle (edges count as inside). */
    public boolean contains(float px, float py) {
        float[] p = {px, py};
        Matrix m = mat();
        m.reset();
        m.setRotate(-r, cx(), cy());
        m.mapPoints(p);
        return p[0] >= x && p[0] <= x + w && p[1] >= y && p[1] <= y + h;
    }

    /** Whether every corner of inner lies inside outer (both rotated), within a small tolerance. */
    public static boolean isFullyCoveredBy(@NonNull AreaF inner, @NonNull AreaF outer) {
        float[] c = inner.corners(new float[8]);
        Matrix m = new Matrix();
        m.setRotate(-outer.r, outer.cx(), outer.cy());
        m.mapPoints(c);
        final float eps = 0.01f;
        for (int i = 0; i < 8; i += 2) {
            if (c[i] < outer.x - eps || c[i] > outer.x + outer.w + eps
                    || c[i + 1] < outer.y - eps || c[i + 1] > outer.y + outer.h + eps) return false;
        }
        return true;
    }

    /** Scales area about its centre, keeping its aspect, by the least factor that makes it cover target. */
    public static void scaleToFullyCoverTargetAreaF(@NonNull AreaF area, @NonNull AreaF target) {
        if (area.w <= 0 || area.h <= 0) return;
        float[] c = target.corners(new float[8]);
        Matrix m = new Matrix();
        m.setRotate(-area.r, area.cx(), area.cy());
        m.mapPoints(c);
        float cx = area.cx(), cy = area.cy();
        float s = 1f;
        for (int i = 0; i < 8; i += 2) {
            s = Math.max(s, 2f * Math.abs(c[i] - cx) / area.w);
            s = Math.max(s, 2f * Math.abs(c[i + 1] - cy) / area.h);
        }
        if (s > 1f) area.scale(s, s, cx, cy);
    }

    /**
     * out becomes area seen from base: area's centre rotated by -base.r about (pivotX, pivotY) and
     * taken relative to base's top-left; same size; rotation relative to base's.
     */
    public static void relativeTo(@NonNull AreaF out, @NonNull AreaF base, @NonNull AreaF area, float pivotX, float pivotY) {
        float[] p = {area.cx(), area.cy()};
        Matrix m = new Matrix();
        m.setRotate(-base.r, pivotX, pivotY);
        m.mapPoints(p);
        out.setSize(area.w, area.h);
        out.setCenterPos(p[0] - base.x, p[1] - base.y);
        out.r = area.r - base.r;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AreaF a = (AreaF) o;
        return Float.compare(a.x, x) == 0 && Float.compare(a.y, y) == 0 && Float.compare(a.w, w) == 0
                && Float.compare(a.h, h) == 0 && Float.compare(a.r, r) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, w, h, r);
    }

    @Override
    public String toString() {
        return "AreaF{x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + ", r=" + r + '}';
    }
}
