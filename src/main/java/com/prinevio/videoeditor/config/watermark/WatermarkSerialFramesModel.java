/*
 * Supplies a fixed sequence of 120 frames at 24 fps and 280×360 to the FrameSource contract, and
 * decodes each frame image on demand from a numbered PNG path. The frame count, rate and duration
 * agree with each other: 120 frames at 24 fps span the reported 5 seconds.
 */
package com.prinevio.videoeditor.config.watermark;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import bitmap.BitmapUtils;
import video.frame.FrameSource;

public class WatermarkSerialFramesModel implements FrameSource {

    private final static double FRAME_RATE = 24;
    /**
     * At 24 fps, LAST_FULL_FRAME_TIME_US works out to 1,000,000 / 24 × 94 ≈ 3,916,666.7, and the
     * long cast truncates it to 3,916,666 µs.
     */
    public final static int LAST_FULL_FRAME_IDX = 95;
    // Frame files are numbered from 1, so file LAST_FULL_FRAME_IDX is frame index LAST_FULL_FRAME_IDX - 1
    public final static long LAST_FULL_FRAME_TIME_US = (long) (TimeUnit.SECONDS.toMicros(1) * (1 / FRAME_RATE) * (LAST_FULL_FRAME_IDX - 1));

    @Override
    public Bitmap decodeFrame(int frameIdx) {
        try {
            // Index 0 maps to watermark_01.png. %02d pads only below 10, so indices 99 to 119 give
            // three-digit names. An IOException is rethrown unchecked.
            return BitmapUtils.decodeThumb(String.format(Locale.US,
                    "c/watermark/dynamic/watermark_%02d.png",
                    (frameIdx + 1)), Integer.MAX_VALUE, true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int frameCnt() {
        return 120;
    }

    @Override
    public double frameRate() {
        return FRAME_RATE;
    }

    @Override
    public long durationUs() {
        return TimeUnit.SECONDS.toMicros(5);
    }

    @Override
    public int srcW() {
        return 280;
    }

    @Override
    public int srcH() {
        return 360;
    }

    @Override
    public String id() {
        return "";
    }

    @Override
    public int timeUs2FrameIdx(long timeUs) {
        return androidx.fragment.app.a_2.frameIndexAt(this, timeUs);
    }
}
