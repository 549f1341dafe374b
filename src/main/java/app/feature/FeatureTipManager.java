/*
 * Decides whether a "new" tip should show for each panel or edit feature. Each enum constant
 * judges its own newness by passing its publish version to isBeforeVersion, which compares it with
 * "1.5.1". It reads or writes its used flag through the singleton, which keeps an ArrayMap cache
 * in front of a private SharedPreferences file. EFFECT, STICKER and FILTER, and the edit constants
 * FX and FILTER, instead base the tip on their config groups. MyApplication.context must be set
 * before the first getInstance call.
 */
package app.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.filter.FilterGroupConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.fx.FxGroupConfig;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.FxStickerGroupConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerGroupConfig;

public class FeatureTipManager {
    /**
     * Constants without a version argument get "0.0.0", which compares below "1.5.1", so isNewNow
     * is false for them.
     */
    public enum PanelFeature implements Feature2{
        MIXER,
        TEXT,

        EFFECT{
            @Override
            public boolean shouldShowNewTip() {
                // Returns true only if at least one fx group is new now and none of the new groups
                // has been used. The first used new group ends the scan with false, and groups
                // that are not new are ignored. For example, two new unused groups give true, and
                // no new groups give false.
                boolean allNonNew = true;
                for (FxGroupConfig config : FxConfig.getGroups()) {
                    if (config.isNewNow()) {
                        if (config.hasBeenUsed()) {
                            return false;
                        }
                        allNonNew = false;
                    }
                }
                return !allNonNew;
            }
        },
        STICKER{
            @Override
            public boolean shouldShowNewTip() {
                boolean allNonNew = true;
                // Fx and normal sticker groups count together, so a used new group in either list
                // stops the tip.
                for (FxStickerGroupConfig config : FxStickerConfig.getGroups()) {
                    if (config.isNewNow()) {
                        if (config.hasBeenUsed()) {
                            return false;
                        }
                        allNonNew = false;
                    }
                }
                for (NormalStickerGroupConfig config : NormalStickerConfig.getGroups()) {
                    if (config.isNewNow()) {
                        if (config.hasBeenUsed()) {
                            return false;
                        }
                        allNonNew = false;
                    }
                }
                return !allNonNew;
            }
        },
        AUDIO,
        FILTER{
            @Override
            public boolean shouldShowNewTip() {
                boolean allNonNew = true;
                // Same rule as EFFECT, applied to filter groups.
                for (FilterGroupConfig config : FilterConfig.getGroups()) {
                    if (config.isNewNow()) {
                        if (config.hasBeenUsed()) {
                            return false;
                        }
                        allNonNew = false;
                    }
                }
                return !allNonNew;
            }
        },
        ADJUST,
        /**
         * compareVersion("1.5.1", "1.2.5") returns 1 at the second part (5 > 2), so HT is not new
         * by its version.
         */
        HT("1.2.5");

        public final String publishV;

        @Override
        public boolean hasBeenUsed() {
            return FeatureTipManager.getInstance().isFeatureUsed(this);
        }

        @Override
        public void setHasBeenUsed(boolean hasBeenUsed) {
            FeatureTipManager.getInstance().setFeatureUsed(this, hasBeenUsed);
        }

        @Override
        public boolean isNewNow() {
            return FeatureTipManager.isBeforeVersion(publishV);
        }

        @Override
        public String featureName() {
            // The result forms the preference key, so renaming a constant or its enum loses the
            // stored flag.
            return this.getClass().getSimpleName() + "_" + this.name();
        }

        PanelFeature() {
            this.publishV = "0.0.0";
        }

        PanelFeature(String publishV) {
            this.publishV = publishV;
        }

        public boolean shouldShowNewTip() {
            // Default rule for constants without an override: the feature is new and has not been
            // used yet.
            return isNewNow() && !hasBeenUsed();
        }
    }

    public enum EditFeature implements Feature2 {
        ANIMATION,

        FX{
            @Override
            public boolean shouldShowNewTip() {
                // Same group rule as PanelFeature.EFFECT.
                boolean allNonNew = true;
                for (FxGroupConfig config : FxConfig.getGroups()) {
                    if (config.isNewNow()) {
                        if (config.hasBeenUsed()) {
                            return false;
                        }
                        allNonNew = false;
                    }
                }
                return !allNonNew;
            }
        },
        FILTER{
            @Override
            public boolean shouldShowNewTip() {
                boolean allNonNew = true;
                for (FilterGroupConfig config : FilterConfig.getGroups()) {
                    if (config.isNewNow()) {
                        if (config.hasBeenUsed()) {
                            return false;
                        }
                        allNonNew = false;
                    }
                }
                return !allNonNew;
            }
        },
        MASK,
        CHROMA,
        BLENDING,

        CROP,
        MIRROR,
        BASIC,

        MOTION_BLUR,
        BACKGROUND,

        DURATION,
        ADJUST,
        OPACITY,
        TEXT_CONTENT,
        TEXT_COLOR,
        FONT,
        TEXT_SPACING,
        /**
         * With four parts, comparison with "1.5.1" still ends at the second part (5 > 2), so the
         * result is 1 and SPEED is not new.
         */
        SPEED("1.2.7.1"),
        VOLUME,
        REVERSE,
        DELETE,
        DETACH_AUDIO,
        FREEZE("1.1.6"),
        COPY,
        LOCK,

        MOVE_TO_ANO_TRACK("1.1.8"),
        
        HT_CONTENT,
        HT_EFFECT,
        HT_FONT,
        HT_COLOR,
        HT_BORDER,
        HT_SHADOW,
        HT_SPEED;

        public final String publishV;

        @Override
        public boolean hasBeenUsed() {
            return FeatureTipManager.getInstance().isFeatureUsed(this);
        }

        @Override
        public void setHasBeenUsed(boolean hasBeenUsed) {
            FeatureTipManager.getInstance().setFeatureUsed(this, hasBeenUsed);
        }

        @Override
        public boolean isNewNow() {
            return FeatureTipManager.isBeforeVersion(publishV);
        }

        @Override
        public String featureName() {
            return this.getClass().getSimpleName() + "_" + this.name();
        }

        EditFeature() {
            this.publishV = "0.0.0";
        }

        EditFeature(String publishV) {
            this.publishV = publishV;
        }

        public boolean shouldShowNewTip() {
            return isNewNow() && !hasBeenUsed();
        }
    }

    public interface Feature2 {
        boolean hasBeenUsed();
        void setHasBeenUsed(boolean hasBeenUsed);
        boolean isNewNow();
        String featureName();
    }

    /**
     * Created by the first getInstance call; all features share it and its cache.
     */
    public static FeatureTipManager instance;
    public final SharedPreferences prefs;
    /**
     * Maps the full preference key to its flag. It is filled on the first read or on any write of
     * a key.
     */
    public final ArrayMap<String, Boolean> usedCache = new ArrayMap<>();

    /**
     * Splits both versions on dots and walks the parts from the left. It returns -1 or 1 at the
     * first unequal part, and uses Integer.compare at the final position. Empty versions or a
     * maxCompare below 1 throw IllegalArgumentException, and a part that is not a number throws
     * NumberFormatException.
     */
    public static int compareVersion(String vn0, String vn1, final int maxCompare) {
        // compares dot separated numeric versions
        if (TextUtils.isEmpty(vn0) || TextUtils.isEmpty(vn1) || maxCompare <= 0) {
            throw new IllegalArgumentException("vn0->" + vn0 + "\tvn1->" + vn1 + "\tmaxCompare->" + maxCompare);
        }
        String splitter = "\\.";
        String[] nums0 = vn0.split(splitter);
        String[] nums1 = vn1.split(splitter);

        // round to max
        int round = Math.max(nums1.length, nums0.length);
        for (int i = 0; i < round; ++i) {
            int n0 = Integer.parseInt(nums0[i]);
            int n1 = Integer.parseInt(nums1[i]);

            // This index is reached only when both versions have the same length, because a
            // shorter version returns at its own last part first. For example, "1.5.1" against
            // "1.5.2" gives -1.
            if (i == round - 1) {
                return Integer.compare(n0, n1);
            } else if (i == nums0.length - 1 && i < nums1.length - 1){
                return n0 > n1 ? 1 : -1;
            } else if (i == nums1.length - 1 && i < nums0.length - 1){
                return n1 > n0 ? -1 : 1;
            } else {
                if (n0 < n1) {
                    return -1;
                } else if (n0 > n1) {
                    return 1;
                }
            }
        }

        throw new RuntimeException("should not reach here. " + vn0 + " " + vn1);
    }

    public static FeatureTipManager getInstance() {
        if (instance == null) {
            instance = new FeatureTipManager();
        }
        return instance;
    }

    /**
     * Returns true when v is equal to or later than "1.5.1". For example, "1.5.1" compares to 0
     * and gives true, while "0.0.0" gives false. An empty v or any exception from the comparison
     * gives false.
     */
    public static boolean isBeforeVersion(String v) {
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        try {
            return compareVersion("1.5.1", v, 3) <= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public FeatureTipManager() {
        // Needs the application context already set, because the prefs are opened at construction.
        prefs = MyApplication.context.getSharedPreferences("SP_NEW_FEATURE_MANAGER", Context.MODE_PRIVATE);

    }

    /**
     * A key missing from the preferences reads as false, and that false is also cached. After the
     * first read, values come from the cache rather than from the preferences file.
     */
    public boolean isFeatureUsed(Feature2 feature) {
        String key = "SP_KEY_FEATURE_USED_" + feature.featureName();

        Boolean res = usedCache.get(key);
        if (res == null) {
            res = prefs.getBoolean(key, false);
            usedCache.put(key, res);
        }

        return res;
    }

    public void setFeatureUsed(Feature2 feature, boolean hasBeenUsed) {
        String key = "SP_KEY_FEATURE_USED_" + feature.featureName();

        Boolean res = usedCache.get(key);
        // Skips the write only when the cached value already matches. With no cached entry it
        // always writes. The cache is updated before apply, which persists in the background, so
        // later reads see the new value at once.
        if (res != null && res == hasBeenUsed) {
            return;
        }
        usedCache.put(key, hasBeenUsed);
        prefs.edit().putBoolean(key, hasBeenUsed).apply();
    }
}
