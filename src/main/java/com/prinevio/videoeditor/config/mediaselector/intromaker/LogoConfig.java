/*
 * Describes a logo image by used path, original path, crop matrix and shape id.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import android.text.TextUtils;

public class LogoConfig {
    public static final String LOGO_PRESET_USE_NAME = "LogoPreset";
    public static final String LOGO_PRESET_USE_NAME_X = "";

    public String usedPath;
    public String originalPath;
    public float[] cropMatrix;
    public String shapeId;

    /**
     * True only for a non-empty usedPath containing LogoPreset; a null config or path gives false.
     */
    public static boolean isLogoPreset(LogoConfig logoConfig) {
        return logoConfig != null && !TextUtils.isEmpty(logoConfig.usedPath)
                && logoConfig.usedPath.contains(LOGO_PRESET_USE_NAME);
    }

    public LogoConfig copy() {
        LogoConfig logoConfig = new LogoConfig();
        logoConfig.usedPath = this.usedPath;
        logoConfig.originalPath = this.originalPath;
        // The crop matrix array is shared with the copy, not cloned.
        logoConfig.cropMatrix = this.cropMatrix;
        logoConfig.shapeId = this.shapeId;

        return logoConfig;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof LogoConfig) {
                LogoConfig other = (LogoConfig) obj;
                return this == obj || TextUtils.equals(other.usedPath, usedPath);
            }
        }

        return false;
    }
}
