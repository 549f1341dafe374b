/*
 * Holds the settings of one video export: destination, source and temp paths, duration, frame
 * size, frame rate, bit rates, key-frame interval and audio flag. The constructor rejects
 * non-positive values and odd dimensions and, when createDest is false, requires the destination
 * file to exist. Presets turns a quality preset number and a sample aspect ratio into such a
 * config. calcExportSize picks a size from the preset's resolution tier, caps it and aligns it to
 * an AVC encoder's alignment, and calcBitRate multiplies pixels per second by the preset's bits
 * per pixel.
 */
package app.export2;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.io.File;

import numeric.ExportThreadConfig;
import math.MathUtils;

public final class ExportConfig {
    private static final java.lang.String TAG = "ExportConfig";

    public final String destPath;
    public final long durationUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int bitRate;
    /**
     * Every Presets factory passes 10.
     */
    public final int iFrameInterval;
    public final boolean hasAudio;
    /**
     * Every Presets factory passes 192 * 1000.
     */
    public final int audioBitRate;
    public final boolean createDest;
    public final String sourcePath;
    public final String tempDir;

    public ExportConfig(String destPath, boolean createDest, String sourcePath, String tempDir,
                        long durationUs,
                        int width, int height,
                        float frameRate, int bitRate, int iFrameInterval, boolean hasAudio,
                        int aBitRate) {

        // Width and height must be even, so 1280x720 passes and 1281x720 throws; the arguments are
        // logged first because the exception has no message.
        if (durationUs <= 0 || width <= 0 || height <= 0 || frameRate <= 0 || bitRate <= 0 || iFrameInterval <= 0 || width % 2 != 0 || height % 2 != 0 || aBitRate <= 0) {
            Log.d(TAG, "ExportConfig() called with: destPath = [" + destPath + "], durationUs = [" + durationUs + "], width = [" + width + "], height = [" + height + "], frameRate = [" + frameRate + "], bitRate = [" + bitRate + "], iFrameInterval = [" + iFrameInterval + "], hasAudio = [" + hasAudio + "], aBitRate = [" + aBitRate + "]");
            throw new IllegalArgumentException();
        }
        // When createDest is false the destination must already exist; the Presets factories pass
        // their isInternal argument here.
        if (!createDest && !new File(destPath).exists()) {
            throw new IllegalArgumentException("destPath->" + destPath + " not exists.");
        }

        this.destPath = destPath;
        this.createDest = createDest;
        this.sourcePath = sourcePath;
        this.tempDir = tempDir;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.iFrameInterval = iFrameInterval;
        this.hasAudio = hasAudio;
        this.audioBitRate = aBitRate;
    }

    @Override
    public String toString() {
        return "ExportConfig{" +
                "destPath='" + destPath + '\'' +
                ", durationUs=" + durationUs +
                ", vWidth=" + width +
                ", vHeight=" + height +
                ", vFrameRate=" + frameRate +
                ", vBitRate=" + bitRate +
                ", vIFrameInterval=" + iFrameInterval +
                ", hasAudio=" + hasAudio +
                ", aBitRate=" + audioBitRate +
                '}';
    }

    public static final class Presets {
        /**
         * calcExportSize compares sampleAR against its floatValue to decide which side gets the
         * tier's length.
         */
        public static final ExportThreadConfig SQUARE_RATIO = new ExportThreadConfig(1, 1);

        public static ExportConfig create(int preset, float sampleAR, @NonNull String destPath, boolean isInternal, String sourcePath, String tempDir,
                                          @NonNull long durationUs, float frameRate, boolean hasAudio) {
            int[] sizes = calcExportSize(preset, sampleAR);
            final int width = sizes[0]; //EVEN NUMBER REQUIRED
            final int height = sizes[1];
            // The bit rate is computed from the final aligned size.
            final int bitRate = calcBitRate(preset, frameRate, width, height);
            return new ExportConfig(destPath, isInternal, sourcePath, tempDir, durationUs, width, height, frameRate, bitRate, 10, hasAudio, 192 * 1000);
        }

        /**
         * Sizing is the same as in create, but the caller's bit rate is used unchanged.
         */
        public static ExportConfig createWithBitRate(int preset, float sampleAR, @NonNull String destPath, boolean isInternal, String sourcePath, String tempDir,
                                                     @NonNull long durationUs, float frameRate, int bitRate, boolean hasAudio) {
            int[] sizes = calcExportSize(preset, sampleAR);
            final int width = sizes[0]; //EVEN NUMBER REQUIRED
            final int height = sizes[1];
            return new ExportConfig(destPath, isInternal, sourcePath, tempDir, durationUs, width, height, frameRate, bitRate, 10, hasAudio, 192 * 1000);
        }

        /**
         * The metadata supplies frame rate, duration and audio flag, and fixedA() serves as the
         * aspect ratio.
         */
        public static ExportConfig fromMetadata(int preset, @NonNull String destPath, boolean isInternal, String sourcePath, String tempDir, @NonNull MediaMetadata metadata) {
            float frameRate = (float) metadata.frameRate;
            return create(preset, (float) metadata.fixedA(),
                    destPath,
                    isInternal,
                    sourcePath,
                    tempDir, metadata.durationUs,
                    frameRate,
                    metadata.hasAudio);
        }

        public static int[] calcExportSize(int preset, float sampleAR) {
            int maxLen_;
            int minLen_;
            int[] sizes = new int[2];

            // Presets come in groups of three per tier for the shorter side: 1-3 give 360, 4-6
            // give 480, 7-9 give 720, 10-12 give 1080, 13-15 give 1440 and 16-18 give 2160. Any
            // other preset yields a size of 0, which the constructor rejects.
            switch (preset) {
                case 1:
                case 2:
                case 3:
                    minLen_ = 360;
                    break;

                case 4:
                case 5:
                case 6:
                    minLen_ = 480;
                    break;

                case 7:
                case 8:
                case 9:
                    minLen_ = 720;
                    break;

                case 10:
                case 11:
                case 12:
                    minLen_ = 1080;
                    break;

                case 13:
                case 14:
                case 15:
                    minLen_ = 1440;
                    break;

                case 16:
                case 17:
                case 18:
                    minLen_ = 2160;
                    break;

                default:
                    minLen_ = 0;
                    break;
            }

            ExportThreadConfig ratio1 = SQUARE_RATIO;
            // Example, preset 7: sampleAR 16/9 gives height 720 and width round(720 × 1.778) =
            // 1280; sampleAR 0.5625 gives width 720 and height round(720 / 0.5625) = 1280. A ratio
            // of exactly 1 takes the else branch and comes out square.
            if (MathUtils.DoubleCompare.compare(sampleAR, ratio1.floatValue()) > 0) {
                //wider, so has fix height.
                sizes[1] = minLen_;
                sizes[0] = Math.round(sizes[1] * sampleAR);
            } else {
                sizes[0] = minLen_;
                sizes[1] = Math.round(sizes[0] / sampleAR);
            }

            // The caps on the longer side run 640, 720, 1280, 1920, 2560 and 3840 across the same
            // tiers.
            switch (preset) {
                case 1:
                case 2:
                case 3:
                    maxLen_ = 640;
                    break;

                case 4:
                case 5:
                case 6:
                    maxLen_ = 720;
                    break;

                case 7:
                case 8:
                case 9:
                    maxLen_ = 1280;
                    break;

                case 10:
                case 11:
                case 12:
                    maxLen_ = 1920;
                    break;

                case 13:
                case 14:
                case 15:
                    maxLen_ = 2560;
                    break;

                case 16:
                case 17:
                case 18:
                    maxLen_ = 3840;
                    break;

                default:
                    maxLen_ = 0;
                    break;
            }

            // If a side exceeds the cap, the longer side is set to the cap and the other
            // recomputed. Example: preset 4 with 16/9 gives 853x480, which becomes 720x405; preset
            // 7 with ratio 2.4 gives 1728x720, which becomes 1280x533.
            if (sizes[0] > maxLen_ || sizes[1] > maxLen_) {
                if (MathUtils.DoubleCompare.compare(sampleAR, ratio1.floatValue()) > 0) {
                    sizes[0] = maxLen_;
                    sizes[1] = Math.round(sizes[0] / sampleAR);
                } else {
                    sizes[1] = maxLen_;
                    sizes[0] = Math.round(sizes[1] * sampleAR);
                }
            }

            boolean vcap_;
            int i, len; //find suit encoder
            float len_;
            int tryCount = MediaCodecList.getCodecCount();
            // Stops at the first encoder listing AVC with capabilities and rounds each side down
            // to its alignment; with an alignment of 16, 533 becomes 528 and 1280 stays.
            for (i = 0, vcap_ = false; i < tryCount && !vcap_; ++i) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

                if (info.isEncoder()) {
                    String[] types = info.getSupportedTypes();

                    for (String type : types) {
                        if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(type)) {
                            MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);

                            if (cap != null) {
                                MediaCodecInfo.VideoCapabilities vcap = cap.getVideoCapabilities();
                                int avcwa = vcap.getWidthAlignment();
                                int avcha = vcap.getHeightAlignment();
                                vcap_ = true;

                                len_ = 1.0F * sizes[0];
                                len = (int) (len_ / avcwa);
                                sizes[0] = avcwa * len;

                                len_ = 1.0F * sizes[1];
                                len = (int) (len_ / avcha);
                                sizes[1] = avcha * len;
                                break;
                            }
                        }
                    }
                }
            }
            if (!vcap_) {
                Log.e(TAG, "calcExportSize: no capability info found???");
                //We will ensure the result is a multiple of 8
                len = 16 / 2;
                len_ = 1.0F * sizes[0] / len;
                len = Math.round(len_) * len;
                sizes[0] = len;

                len = 16 / 2;
                len_ = 1.0F * sizes[1] / len;
                len = Math.round(len_) * len;
                sizes[1] = len;
            }
            return sizes;
        }

        public static int calcBitRate(int preset, float frameRate, int width, int height) {
            float BR_BITS_PER_PIXEL;

            // The position within a tier picks the bits per pixel: first 0.25, second 0.38, third
            // 0.5; any other preset throws.
            switch (preset) {
                case 1:
                case 4:
                case 7:
                case 10:
                case 13:
                case 16:
                    BR_BITS_PER_PIXEL = 0.25f;
                    break;

                case 2:
                case 5:
                case 8:
                case 11:
                case 14:
                case 17:
                    BR_BITS_PER_PIXEL = 0.38f;
                    break;

                case 3:
                case 6:
                case 9:
                case 12:
                case 15:
                case 18:
                    BR_BITS_PER_PIXEL = 0.5f;
                    break;

                default:
                    throw new RuntimeException("Unknown???");
            }

            // Example: preset 8 at 1280x720 and 30 fps gives 0.38 × 921600 × 30, about 10.5
            // million, truncated to an int.
            return (int) (BR_BITS_PER_PIXEL * width * height * frameRate);
        }
    }
}
