package com.prinevio.videoeditor.qvs.utils.entity;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A rectangle (x, y: top-left; w, h) rotated by r degrees about a pivot (px, py) given in the
 * same coordinates as x and y. Used for content crop rectangles and positions inside a media
 * frame; the public fields are what the project JSON stores.
 */
public final class Pos {
    public float x;
    public float y;
    public float w;
    public float h;
    public float r;
    public float px;
    public float py;

    public Pos() {
    }

    public Pos(@NonNull Pos src) {
        copyValue(src);
    }

    public Pos(float x, float y, float w, float h, float r, float px, float py) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.r = r;
        this.px = px;
        this.py = py;
    }

    public float x() { return x; }
    public float y() { return y; }
    public float w() { return w; }
    public float h() { return h; }
    public float r() { return r; }
    public float px() { return px; }
    public float py() { return py; }

    public float cx() { return x + w / 2f; }
    public float cy() { return y + h / 2f; }

    public Pos r(float r) {
        this.r = r;
        return this;
    }

    public Pos setPos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Pos setSize(float w, float h) {
        this.w = w;
        this.h = h;
        return this;
    }

    public Pos setPivotPos(float px, float py) {
        this.px = px;
        this.py = py;
        return this;
    }

    /** Width over height. */
    public double aspect() {
        return w * 1d / h;
    }

    /** Scales position, size and pivot about (sx0, sy0). */
    public Pos scale(float sx, float sy, float cx, float cy) {
        x = cx + (x - cx) * sx;
        y = cy + (y - cy) * sy;
        px = cx + (px - cx) * sx;
        py = cy + (py - cy) * sy;
        w *= sx;
        h *= sy;
        return this;
    }

    public Pos copyValue(@NonNull Pos src) {
        x = src.x;
        y = src.y;
        w = src.w;
        h = src.h;
        r = src.r;
        px = src.px;
        py = src.py;
        return this;
    }

    /**
     * out becomes the rectangle (areaX, areaY, areaW, areaH, rotated areaR) seen from a base whose
     * top-left is (baseX, baseY) and rotation baseR about (pivotX, pivotY): its centre rotated back
     * by baseR about the pivot and taken relative to the base's top-left, the same size, rotation
     * areaR - baseR; its pivot is its centre.
     */
    public static void relativeTo(@NonNull Pos out, float baseX, float baseY, float baseR, float pivotX, float pivotY,
                                  float areaX, float areaY, float areaW, float areaH, float areaR) {
        double rad = Math.toRadians(-baseR);
        float cx = areaX + areaW / 2f - pivotX;
        float cy = areaY + areaH / 2f - pivotY;
        float rx = (float) (cx * Math.cos(rad) - cy * Math.sin(rad)) + pivotX - baseX;
        float ry = (float) (cx * Math.sin(rad) + cy * Math.cos(rad)) + pivotY - baseY;
        out.w = areaW;
        out.h = areaH;
        out.x = rx - areaW / 2f;
        out.y = ry - areaH / 2f;
        out.r = areaR - baseR;
        out.px = rx;
        out.py = ry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Pos p = (Pos) o;
        return Float.compare(p.x, x) == 0 && Float.compare(p.y, y) == 0 && Float.compare(p.w, w) == 0
                && Float.compare(p.h, h) == 0 && Float.compare(p.r, r) == 0
                && Float.compare(p.px, px) == 0 && Float.compare(p.py, py) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, w, h, r, px, py);
    }

    @Override
    public String toString() {
        return "Pos{x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + ", r=" + r + ", px=" + px + ", py=" + py + '}';
    }
}
