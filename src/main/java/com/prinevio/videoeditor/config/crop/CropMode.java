package com.prinevio.videoeditor.config.crop;

/**
 * The crop frames of the crop panel, in the panel's order: free, the media's own aspect, and the
 * fixed ratios. None of them is a shaped (masked) frame.
 */
public final class CropMode {
    public static final CropMode[] CROP_MODES = {
            new CropMode("CROP_MODE_FREE", 0f, false),
            new CropMode("CROP_MODE_ORIGINAL", 0f, false),
            new CropMode("CROP_MODE_1_1", 1f, false),
            new CropMode("CROP_MODE_16_9", 16f / 9f, false),
            new CropMode("CROP_MODE_9_16", 9f / 16f, false),
            new CropMode("CROP_MODE_4_3", 4f / 3f, false),
            new CropMode("CROP_MODE_3_4", 3f / 4f, false),
    };

    public final String id;
    /** Width over height of the frame; 0 when the frame follows the user or the media. */
    public final float aspect;
    public final boolean hasMask;

    public CropMode(String id, float aspect, boolean hasMask) {
        this.id = id;
        this.aspect = aspect;
        this.hasMask = hasMask;
    }

    public static CropMode getById(String id) {
        for (CropMode mode : CROP_MODES) {
            if (mode.id.equals(id)) return mode;
        }
        return null;
    }

    /** The aspect of the mode with that id, 1 for an unknown id. */
    public static float getAspect(String id) {
        CropMode mode = getById(id);
        return mode == null || mode.aspect <= 0 ? 1f : mode.aspect;
    }

    public static boolean isCropModeHasMask(String id) {
        CropMode mode = getById(id);
        return mode != null && mode.hasMask;
    }
}
