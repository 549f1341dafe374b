/*
 * Holds an animatable property value: a base value v plus key frames in a TreeMap keyed by
 * timeline offset, so the keys stay sorted. get(double) finds the key frames around an offset and
 * passes their values to the subclass's interpolate. It falls back to v when key frames are
 * missing.
 */
package com.prinevio.videoeditor.model.prop;

import androidx.annotation.NonNull;

import math.MathUtils;

import java.util.Map;
import java.util.TreeMap;

public abstract class PropBase<T> {
    public T v;
    public final TreeMap<Double, T> keyFrameInfo = new TreeMap<>();

    public T get() {
        return v;
    }

    public void set(T v) {
        this.v = v;
    }

    // 在相邻的两个关键帧之间插值
    public T get(double timelineOffset) {
        Map.Entry<Double, T> leftEntry = keyFrameInfo.floorEntry(timelineOffset);
        Map.Entry<Double, T> rightEntry = keyFrameInfo.ceilingEntry(timelineOffset);
        // With no key frame at or before the offset but one after it, the base value is returned
        // unchanged.
        if (leftEntry == null && rightEntry != null) {
            return v;
        }
        T v1 = (leftEntry == null) ? v : leftEntry.getValue();
        double p1 = leftEntry == null ? 0 : leftEntry.getKey();
        T v2 = rightEntry == null ? v : rightEntry.getValue();
        double p2 = rightEntry == null ? 0 : rightEntry.getKey();
        if (v1 == null && v2 == null) {
            return v;
        }
        if (v1 == null) {
            return v2;
        }
        if (v2 == null) {
            return v1;
        }
        return interpolate(v1, v2, MathUtils.progress(timelineOffset, p1, p2));
    }

    public void set(double timelineOffset, T v) {
        // Setting a key frame at an offset that already has one replaces the earlier value.
        keyFrameInfo.put(timelineOffset, v);
    }

    public abstract T interpolate(@NonNull T v1, @NonNull T v2, float alpha);
}
