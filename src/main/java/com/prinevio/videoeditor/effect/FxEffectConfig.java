/*
 * Describes one visual effect entry and keeps a lazily built, process-wide catalog of all effects
 * read from the bundled asset lottie/cf.json. Each static getter calls loadConfigs when its own
 * backing field is still null. loadConfigs parses a list of groups, gives every effect its group's
 * category, then flattens the effects into one ordered list and an id-keyed map. The four static
 * fields are shared by all callers. Equality and hashing use the id alone, so one effect matches
 * across copies.
 */
package com.prinevio.videoeditor.effect;

import android.text.TextUtils;
import android.util.Log;

import app.media.TextBuilder;

import util.StringUtils;

import serialization.Exported;
import serialization.FieldKey;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;

import com.fasterxml.jackson.databind.DeserializationFeature;

import files.AssetPaths;

public class FxEffectConfig {

    public String id;
    public String title;
    public String thumbnail;
    public String category;
    public boolean pro;
    /**
     * Read and written under a short key instead of the field name.
     */
    @FieldKey("ppss")
    public boolean suggestSettingProgress;
    @FieldKey("cdmm")
    public long cycleDurationMs;

    public FxEffectConfig() {
    }

    /**
     * Copies every field one by one; the String fields end up pointing at the same objects as the
     * source.
     */
    public FxEffectConfig(FxEffectConfig config) {
        this.id = config.id;
        this.title = config.title;
        this.thumbnail = config.thumbnail;
        this.category = config.category;
        this.pro = config.pro;
        this.suggestSettingProgress = config.suggestSettingProgress;
        this.cycleDurationMs = config.cycleDurationMs;
    }

    /**
     * The built-in "no effect" entry: its empty id makes isEmpty true, and it is never added to
     * the loaded catalog.
     */
    public static class NormalEffectConfig extends FxEffectConfig {

        public NormalEffectConfig() {
            this.id = "";
            this.title = "Normal";
            this.thumbnail = "Normal.webp";
            this.pro = false;
        }

        @Override
        public String getGlideThumbPath() {
            return TextBuilder.newBuilder("file:///android_asset/p_images/thumbnail/fxEffect/")
                    .append(thumbnail)
                    .toString();
        }
    }

    public static FxEffectConfig createNormalConfig() {
        return new NormalEffectConfig();
    }

    /**
     * Keyed by effect id, and insertion-ordered so iteration follows the JSON order; when two
     * effects share an id, the later one replaces the earlier in the map.
     */
    private static Map<String, FxEffectConfig> fxEffectConfigLongSparseArray;
    private static List<FxEffectConfig> fxEffectConfigList;
    private static Map<String, FxEffectGroupConfig> fxEffectGroupConfigMap;
    private static List<FxEffectGroupConfig> fxEffectGroupConfigList;
    private static final String TAG = "FxEffectConfig";

    @Exported
    public boolean isEmpty() {
        // True for the Normal entry, whose id is the empty string.
        return StringUtils.isEqual(this.id, "");
    }

    @Exported
    public boolean isVip() {
        return this.pro;
    }

    @Exported
    public String getGlideThumbPath() {
        String webpBgThumbnail = this.thumbnail;
        try {
            webpBgThumbnail = this.thumbnail.substring(0, this.thumbnail.lastIndexOf("."));
            webpBgThumbnail = webpBgThumbnail + ".webp";
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return TextBuilder.newBuilder("file:///android_asset/p_images/thumbnail/fxEffect/").append(category).append("/").append(webpBgThumbnail).toString();
    }

    /**
     * Returns null for an id that is not in the catalog.
     */
    public static FxEffectConfig getFxEffectConfig(String effectId) {
        if (fxEffectConfigLongSparseArray == null) {
            loadConfigs();
        }
        return fxEffectConfigLongSparseArray.get(effectId);
    }

    public static List<FxEffectConfig> getFxEffectConfigList() {
        if (fxEffectConfigList == null) {
            loadConfigs();
        }
        // Callers get a read-only view of the shared list, not a copy.
        return Collections.unmodifiableList(fxEffectConfigList);
    }

    public static FxEffectGroupConfig getFxEffectGroupConfig(String category) {
        if (fxEffectGroupConfigMap == null) {
            loadConfigs();
        }
        return fxEffectGroupConfigMap.get(category);
    }

    public static List<FxEffectGroupConfig> getFxEffectGroupConfigList() {
        if (fxEffectGroupConfigList == null) {
            loadConfigs();
        }
        return Collections.unmodifiableList(fxEffectGroupConfigList);
    }

    /**
     * Rebuilds all four static fields from the asset; calling it again replaces them with new
     * objects.
     */
    public static void loadConfigs() {
        try {
            final String configString = AssetPaths.readText("lottie/cf.json");
            TypeReference<List<FxEffectGroupConfig>> typeRef = new TypeReference<List<FxEffectGroupConfig>>() {};
            // Changes the shared mapper itself, so every later use of JsonUtils.mapper also
            // ignores unknown JSON properties.
            JsonUtils.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            fxEffectGroupConfigList = JsonUtils.mapper.readValue(configString, typeRef);

            fxEffectGroupConfigMap = new HashMap<>();
            for (FxEffectGroupConfig effectGroupConfig : fxEffectGroupConfigList) {
                // A group with no display name shows its category instead.
                if (TextUtils.isEmpty(effectGroupConfig.displayName)) {
                    effectGroupConfig.displayName = effectGroupConfig.category;
                }
                // Overwrites each effect's category with its group's; getGlideThumbPath uses that
                // value as the thumbnail folder.
                Iterator<FxEffectConfig> iterator = effectGroupConfig.effects.iterator();
                while (iterator.hasNext()) {
                    iterator.next().category = effectGroupConfig.category;
                }
                // If two groups share a category, the map keeps the later one, but both stay in
                // the group list.
                fxEffectGroupConfigMap.put(effectGroupConfig.category, effectGroupConfig);
            }

            // Flattened in group order, then in each group's effect order.
            fxEffectConfigList = new ArrayList<>();
            for (FxEffectGroupConfig effectGroupConfig : fxEffectGroupConfigList) {
                fxEffectConfigList.addAll(effectGroupConfig.effects);
            }

            fxEffectConfigLongSparseArray = new LinkedHashMap<>();
            for (FxEffectConfig config : fxEffectConfigList) {
                fxEffectConfigLongSparseArray.put(config.id, config);
            }
        } catch (Exception e) {
            Log.e(TAG, "loadConfigs: ", e);
        }
    }

    @Override
    public int hashCode() {

        // Hashes the id alone, to match equals.
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // The exact-class check means a NormalEffectConfig never equals a plain FxEffectConfig,
        // even with the same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FxEffectConfig config = (FxEffectConfig) obj;
        return StringUtils.isEqual(this.id, config.id);
    }
}
