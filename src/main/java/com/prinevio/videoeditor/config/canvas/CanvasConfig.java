/*
 * Catalog of canvas aspect presets in two groups, border ratios and social-platform sizes, built
 * once and shared through static caches. getConfigs, getByType and getById each call the
 * synchronized loadConfigs on first use. It builds a flat list, a per-type SparseArray and an id
 * map, then publishes them. Each instance carries a width/height pair whose ratio drives aspect
 * matching in findEqAspectConfig. Helpers classify the original and fit placeholder ids and load a
 * preview image from app assets. Equality and hashing use only the id.
 */
package com.prinevio.videoeditor.config.canvas;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;

import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CanvasConfig {
    public static final int TYPE_BORDER_RATIO = 0;
    public static final int TYPE_SOCIAL_PLATFORM = 1;

    public static final String BORDER_RATIO_16X9 = "16x9";

    public static final String BORDER_RATIO_ORIGINAL_ID = "BORDER_RATIO_ORIGINAL";
    public static final String BORDER_RATIO_FIT_ID = "BORDER_RATIO_FIT";

    public static final String SOCIAL_PLATFORM_ORIGINAL_ID = "SOCIAL_PLATFORM_ORIGINAL";
    public static final String SOCIAL_PLATFORM_FIT_ID = "SOCIAL_PLATFORM_FIT";

    /**
     * All three caches are volatile and assigned only at the end of loadConfigs, so a non-null
     * value is always fully built.
     */
    private static volatile List<CanvasConfig> configs;
    private static volatile Map<String, CanvasConfig> idConfigMap;
    private static volatile SparseArray<List<CanvasConfig>> groupedByType;

    public String id;
    public int type;
    /**
     * The placeholder entries use 0 and 0 here, so their ratio is NaN.
     */
    public float w, h;
    public int displayNameResId;

    public static boolean isOriginal(String canvasId) {
        return TextUtils.equals(canvasId, BORDER_RATIO_ORIGINAL_ID)
                || TextUtils.equals(canvasId, SOCIAL_PLATFORM_ORIGINAL_ID);
    }

    public static boolean isFit(String canvasId) {
        return TextUtils.equals(canvasId, BORDER_RATIO_FIT_ID)
                || TextUtils.equals(canvasId, SOCIAL_PLATFORM_FIT_ID);
    }

    /**
     * True for any of the four original or fit ids; null or any other id gives false.
     */
    public static boolean isUnspecific(String canvasId) {
        return TextUtils.equals(canvasId, BORDER_RATIO_ORIGINAL_ID)
                || TextUtils.equals(canvasId, BORDER_RATIO_FIT_ID)
                || TextUtils.equals(canvasId, SOCIAL_PLATFORM_ORIGINAL_ID)
                || TextUtils.equals(canvasId, SOCIAL_PLATFORM_FIT_ID);
    }

    public CanvasConfig(String id, int type, float w, float h, int displayNameResId) {
        this.id = id;
        this.type = type;
        this.w = w;
        this.h = h;
        this.displayNameResId = displayNameResId;
    }

    public void loadPreview(Context context, ImageView imageView) {
        if (TextUtils.equals(id, BORDER_RATIO_ORIGINAL_ID)
                || TextUtils.equals(id, SOCIAL_PLATFORM_ORIGINAL_ID)) {
            // Placeholder ids get fixed images before any type check, so their type does not
            // matter here.
            Glide.with(context).load("file:///android_asset/thumbnail/size/s_original.png").into(imageView);
        } else if (TextUtils.equals(id, BORDER_RATIO_FIT_ID)
                || TextUtils.equals(id, SOCIAL_PLATFORM_FIT_ID)) {
            Glide.with(context).load("file:///android_asset/thumbnail/size/s_fit.png").into(imageView);
        } else {
            if (type == TYPE_BORDER_RATIO) {
                // The asset name comes from the id, for example "16x9" loads s_16x9.png and
                // "youtube" loads icon_social_platform_youtube.png; other type values load
                // nothing.
                Glide.with(context).load("file:///android_asset/thumbnail/size/s_" + id + ".png").into(imageView);
            } else if (type == TYPE_SOCIAL_PLATFORM) {
                Glide.with(context).load("file:///android_asset/thumbnail/size/icon_social_platform_" + id + ".png").into(imageView);
            }
        }
    }

    public float floatValue() {
        // 0/0 for the placeholder entries gives NaN, and other entries give width over height, for
        // example 16/9 ≈ 1.7778.
        return w / h;
    }

    public boolean aspectEq(float f) {
        // The tolerance is 0.01, so NaN ratios never match because any comparison with NaN is
        // false.
        return Math.abs(floatValue() - f) < 0.01f;
    }

    public static CanvasConfig findEqAspectConfig(float aspectRatio, int preferTapType) {
        final List<CanvasConfig> preferTypeList, otherList;
        // Any type other than TYPE_BORDER_RATIO prefers the social-platform list.
        if (preferTapType == TYPE_BORDER_RATIO) {
            preferTypeList = getByType(TYPE_BORDER_RATIO);
            otherList = getByType(TYPE_SOCIAL_PLATFORM);
        } else {
            preferTypeList = getByType(TYPE_SOCIAL_PLATFORM);
            otherList = getByType(TYPE_BORDER_RATIO);
        }
        final List<CanvasConfig> all = new ArrayList<>();
        for (CanvasConfig config : preferTypeList) {
            if (isAspectEqual(aspectRatio, config))
                all.add(config);
        }
        final int size = all.size();
        // The first match in list order wins. For example, 1.7778 with social preference matches
        // youtube (3750/2110 ≈ 1.7773), while with border preference it matches "16x9".
        if (size > 0) return all.get(0);
        // The other group is searched only when the preferred group has no match; if neither
        // matches, the result is null.
        all.clear();
        for (CanvasConfig config : otherList) {
            if (isAspectEqualFallback(aspectRatio, config))
                all.add(config);
        }
        if (all.size() > 0) return all.get(0);
        return null;
    }

    private static boolean isAspectEqualFallback(float f, CanvasConfig config) {
        return config.aspectEq(f);
    }

    private static boolean isAspectEqual(float f, CanvasConfig config) {
        return config.aspectEq(f);
    }

    /**
     * configs中一定包含所有的config
     */
    public static List<CanvasConfig> getConfigs() {
        // A cheap unsynchronized check; loadConfigs re-checks under the class lock, so concurrent
        // first calls build the catalog only once.
        if (configs == null) {
            loadConfigs();
        }
        return configs;
    }

    public static synchronized void loadConfigs() {
        // The guard tests configs, which is assigned last below, so a partial earlier build can't
        // exist when this returns.
        if (configs != null) {
            return;
        }
        List<CanvasConfig> configs = new ArrayList<>();
        SparseArray<List<CanvasConfig>> groupedByType = new SparseArray<>();
        Map<String, CanvasConfig> idConfigMap = new HashMap<>();


        {
            List<CanvasConfig> temp = new ArrayList<>();
            groupedByType.put(TYPE_BORDER_RATIO, temp);
            temp.add(new CanvasConfig(BORDER_RATIO_ORIGINAL_ID, TYPE_BORDER_RATIO, 0, 0, R.string.g4));
            temp.add(new CanvasConfig("9x16", TYPE_BORDER_RATIO, 9, 16, R.string.g2));
            temp.add(new CanvasConfig("16x9", TYPE_BORDER_RATIO, 16, 9, R.string.fz));
            temp.add(new CanvasConfig("1x1", TYPE_BORDER_RATIO, 1, 1, R.string.g0));
            temp.add(new CanvasConfig("4x3", TYPE_BORDER_RATIO, 4, 3, R.string.g1));
            temp.add(new CanvasConfig("3x4", TYPE_BORDER_RATIO, 3, 4, R.string.hn));
            temp.add(new CanvasConfig("2x1", TYPE_BORDER_RATIO, 2, 1, R.string.g6));

            temp.add(new CanvasConfig("9x19.5", TYPE_BORDER_RATIO, 9, 19.5f, R.string.a8));
            temp.add(new CanvasConfig("2.35x1", TYPE_BORDER_RATIO, 2.35f, 1, R.string.hp));
            temp.add(new CanvasConfig("4x5", TYPE_BORDER_RATIO, 4, 5, R.string.ho));
            temp.add(new CanvasConfig("1.85x1", TYPE_BORDER_RATIO, 1.85f, 1, R.string.g5));
            temp.add(new CanvasConfig("19.5x9", TYPE_BORDER_RATIO, 19.5f, 9, R.string.hr));

        }
        {
            List<CanvasConfig> temp = new ArrayList<>();
            groupedByType.put(TYPE_SOCIAL_PLATFORM, temp);
            temp.add(new CanvasConfig(SOCIAL_PLATFORM_ORIGINAL_ID, TYPE_SOCIAL_PLATFORM, 0, 0, R.string.g4));
            temp.add(new CanvasConfig(SOCIAL_PLATFORM_FIT_ID, TYPE_SOCIAL_PLATFORM, 0, 0, R.string.g3));

            temp.add(new CanvasConfig("youtube", TYPE_SOCIAL_PLATFORM, 3750, 2110, R.string.hs));

            temp.add(new CanvasConfig("snapchat", TYPE_SOCIAL_PLATFORM, 2250, 4000, R.string.ht));
            temp.add(new CanvasConfig("ins", TYPE_SOCIAL_PLATFORM, 4096, 4096, R.string.g9));

            temp.add(new CanvasConfig("ins_story", TYPE_SOCIAL_PLATFORM, 2160, 3840, R.string.g_));
            temp.add(new CanvasConfig("ins_portrait", TYPE_SOCIAL_PLATFORM, 3240, 4050, R.string.gb));

            temp.add(new CanvasConfig("fb_post", TYPE_SOCIAL_PLATFORM, 3000, 1576, R.string.gd));
        }


        synchronized (CanvasConfig.class) {
            // SparseArray iterates by ascending key, so border ratios (key 0) come before social
            // platforms (key 1) in the flat list.
            for (int key = 0; key < groupedByType.size(); key++)
                configs.addAll(groupedByType.get(groupedByType.keyAt(key)));
        }
        for (CanvasConfig canvasConfig : configs) {
            // Ids are distinct across both groups; a duplicate id would keep only the later entry
            // in the map.
            idConfigMap.put(canvasConfig.id, canvasConfig);
        }
        CanvasConfig.idConfigMap = idConfigMap;
        CanvasConfig.groupedByType = groupedByType;
        // Assigned last so that a reader that sees configs as non-null also sees the map and the
        // grouped array.
        CanvasConfig.configs = configs;
    }

    public static List<CanvasConfig> getByType(int type) {
        if (groupedByType == null) {
            loadConfigs();
        }
        // Types other than the two loaded keys return null.
        return groupedByType.get(type);
    }

    public static CanvasConfig getById(String id) {
        if (idConfigMap == null) {
            loadConfigs();
        }
        // Unknown ids return null; BORDER_RATIO_FIT_ID has no catalog entry, so it also returns
        // null.
        return idConfigMap.get(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CanvasConfig that = (CanvasConfig) o;
        // Two configs with the same id are equal even if their sizes differ; hashCode matches by
        // hashing only the id.
        return StringUtils.isEqual(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
