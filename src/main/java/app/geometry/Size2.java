/*
 * Mutable integer width/height pair with value equality, ordering by area, and a "Size{width=...,
 * height=...}" string form. equals and hashCode both use the two fields, so equal sizes hash alike
 * in hashed collections.
 */
package app.geometry;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class Size2 implements Comparable{
    public int width;
    public int height;

    public Size2() {
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(@NonNull Object t0) {
        // Orders by area alone, so 2x8 and 4x4 compare as 0 while equals returns false. The
        // argument is cast, so a non-Size2 throws ClassCastException.
        return Integer.compare(this.width * this.height, ((Size2) t0).width * ((Size2) t0).height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Size2 size = (Size2) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{width, height});
    }

    @Override
    public String toString() {
        return "Size{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
