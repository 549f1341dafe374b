/*
 * Exposes an animated sticker as a FrameSource. The constructor reads the frame count and frame
 * rate from the sticker's FxStickerConfig extras, derives the duration in microseconds from them,
 * and takes the source width and height from AppHelper. Frames are decoded on demand, one per
 * index, by looking up the index in the config's refRes and loading that path through
 * AppContextHolder.
 */
package app.sticker.frame;

import android.graphics.Bitmap;

import com.prinevio.videoeditor.config.sticker.FxStickerConfig;

import app.media.AppHelper;
import assets.AppContextHolder;
import video.frame.FrameSource;

import java.util.Objects;

public class StickerFrameSource implements FrameSource {
    public final double frameRate;
    public final int srcWidth, srcHeight;
    public final int frameCount;
    public final FxStickerConfig config;
    public final long durationUs;

    public StickerFrameSource(String effectID) {
        // AppHelper must be initialised before construction; a null instance throws
        // NullPointerException here.
        Objects.requireNonNull(AppHelper.getInstance());
        // An id with no FxStickerConfig entry is rejected here, before its extras are read.
        if (FxStickerConfig.getById(effectID) == null)
            throw new IllegalArgumentException(androidx.appcompat.view.a_2.concat("", effectID));
        config = FxStickerConfig.getById(effectID);
        FxStickerConfig countConfig = FxStickerConfig.getById(effectID);
        String frameCount = countConfig.extra.get("frame_cnt");
        if (frameCount == null)
            throw new RuntimeException("???" + countConfig);
        // A non-numeric frame_cnt or frame_rate throws NumberFormatException from the parse call.
        this.frameCount = Integer.parseInt(frameCount);
        FxStickerConfig rateConfig = FxStickerConfig.getById(effectID);
        String frameRate = rateConfig.extra.get("frame_rate");
        if (frameRate == null)
            throw new RuntimeException("???" + rateConfig);
        this.frameRate = Float.parseFloat(frameRate);
        FxStickerConfig durationConfig = FxStickerConfig.getById(effectID);

        String frameCnt = durationConfig.extra.get("frame_cnt");
        String frameRateStr = durationConfig.extra.get("frame_rate");
        if (frameCnt == null || frameRateStr == null) {
            throw new RuntimeException("???" + durationConfig);
        }

        int duration = Integer.parseInt(frameCnt);
        float rate = Float.parseFloat(frameRateStr);
        // Worked example: frame_cnt 48 and frame_rate 24 give 48 / 24 * 1,000,000 = 2,000,000 µs.
        // The double result is truncated toward zero by the long cast, and a rate of 0 gives
        // infinity, which the cast turns into Long.MAX_VALUE.
        durationUs = (long) (duration * 1.0 / rate * 1_000_000L);
        // xy holds the width first, then the height.
        int[] xy = AppHelper.getFxStickerSize(effectID);
        srcWidth = xy[0];
        srcHeight = xy[1];
    }

    @Override
    public long durationUs() {
        return durationUs;
    }

    @Override
    public double frameRate() {
        return frameRate;
    }

    @Override
    public int frameCnt() {
        return frameCount;
    }

    @Override
    public int srcW() {
        return srcWidth;
    }

    @Override
    public int srcH() {
        return srcHeight;
    }

    @Override
    public String id() {
        // Reports the config's resId, not the effectID that was passed in.
        return config.resId;
    }

    @Override
    public int timeUs2FrameIdx(long timeUs) {
        return androidx.fragment.app.a_2.frameIndexAt(this, timeUs);
    }

    @Override
    public Bitmap decodeFrame(int frameIdx) {
        String pathKey = config.refRes.get(frameIdx);
        // A null path for the index yields a null bitmap instead of a load attempt.
        if (pathKey == null)
            return null;
        return AppContextHolder.getInstance().loadBitmap(pathKey);
    }
}
