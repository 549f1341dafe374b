package com.prinevio.videoeditor.config.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.ResItemConfig;

import app.ui.misc.BillingHelper;

import serialization.FieldKey;

import util.StringUtils;

import app.util.DisplayUtils;
import app.util.JsonUtils;

import assets.AppContextHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.image.ImageOptions;

/**
 * One animated (frame sequence) sticker: refRes lists its frame images (asset paths), extra
 * holds frame_cnt, frame_rate, width and height. Groups are listed in c/si/b/f.json, each group's
 * stickers in c/si/b/<groupId>.json; the first group holds the user's favorites.
 */
public class FxStickerConfig extends ResItemConfig {


    public static final String FAVORITE_JSON_FN_KEY = "FxStickerConfig";

    public String resId;
    public String file;
    @FieldKey("groupName")
    public String groupId;
    /** The frame images, in order (asset paths). */
    public List<String> refRes;
    public LinkedHashMap<String, String> extra;

    /**
     * The catalogue and the favorites, saved as whole configs (the list is rewritten on each
     * change, so the saved order equals the display order).
     */
    private static final Catalogue<FxStickerConfig, FxStickerGroupConfig> catalogue = new Catalogue<FxStickerConfig, FxStickerGroupConfig>(FAVORITE_JSON_FN_KEY) {
        @Override
        protected void fill() {
            // Favorites are read before the catalogue so the loop below can flag matching entries.
            String json = FavoriteResHelper.atomicReadJsonContent(FAVORITE_JSON_FN_KEY);
            if (!TextUtils.isEmpty(json)) {
                List<FxStickerConfig> list = JsonUtils.fromJsonParametric(json, ArrayList.class, FxStickerConfig.class);
                if (list != null) {
                    // These are copies deserialized from the favorite file, distinct objects from
                    // catalogue entries with the same resId. Removal still works because equals
                    // compares resId only.
                    favoriteConfigList.addAll(list);
                    for (FxStickerConfig favoriteConfig : list) {
                        favoriteConfigIdMap.put(favoriteConfig.resId, favoriteConfig);
                    }
                }
            }
            FxStickerGroupConfig favoriteGroup = new FxStickerGroupConfig();
            favoriteGroup.id = "Favorite";
            favoriteGroup.publishV = "1.0.0";
            // getByGroup("Favorite") shows add/remove without a reload. It is always the first group.
            addFavoriteGroup(favoriteGroup);

            AppContextHolder contextHolder = AppContextHolder.getInstance();
            DataJson<FxStickerGroupConfig> structure = parse(contextHolder.readAsset("c/si/b/f.json"), FxStickerGroupConfig.class);
            if (structure != null && structure.data != null) {
                // Every group in f.json is listed, even if its own file fails to parse. Such groups
                // are skipped below, so getByGroup returns null for them.
                groups.addAll(structure.data);
                for (FxStickerGroupConfig group : structure.data) {
                    // Per-group file: group id "Lineart" reads "c/si/b/Lineart.json".
                    DataJson<FxStickerConfig> configsJs = parse(contextHolder.readAsset("c/si/b/" + group.id + ".json"), FxStickerConfig.class);
                    if (configsJs == null) {
                        continue;
                    }
                    List<FxStickerConfig> data = configsJs.data;
                    // A parsed group file must have a data array; addAll throws on null.
                    configs.addAll(data);
                    for (FxStickerConfig config : data) {
                        // A resId repeated across groups keeps the later entry here, while configs
                        // holds both.
                        configIdMap.put(config.resId, config);
                        if (favoriteConfigIdMap.containsKey(config.resId)) {
                            config.favorite = true;
                        }
                    }
                    // Each group gets its own list copy, sharing element objects with configs.
                    groupMap.put(group.id, new ArrayList<>(data));
                }
            }
        }

        @Override
        protected void saveFavorites() {
            FavoriteResHelper.atomicWriteJsonContent(FAVORITE_JSON_FN_KEY, JsonUtils.toJson(favoriteConfigList));
        }
    };

    /**
     * Favorites are ordered most recent first. Re-adding an existing favorite moves it to the
     * front. An unknown resId is ignored.
     */
    public static void addFavorite(String resId) {
        catalogue.addFavorite(resId);
    }

    public static void removeFavorite(String resId) {
        catalogue.removeFavorite(resId);
    }

    public static Map<String, List<FxStickerConfig>> getConfigsMap() {
        return catalogue.getConfigsMap();
    }

    public static List<FxStickerGroupConfig> getGroups() {
        return catalogue.getGroups();
    }

    public static List<FxStickerConfig> getConfigs() {
        return catalogue.getConfigs();
    }

    public static FxStickerConfig getById(String resId) {
        return catalogue.getById(resId);
    }

    public static List<FxStickerConfig> getByGroup(String groupId) {
        return catalogue.getByGroup(groupId, false);
    }

    @Override
    public String toString() {
        return "FxStickerConfig{" +
                "resId=" + resId +
                ", extra=" + extra +
                '}';
    }

    @Override
    public String resId() {
        return resId;
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String displayName() {
        return "";
    }

    @Override
    public boolean displayIsNone() {
        // Only an empty resId counts as the "none" item.
        return StringUtils.isEqual(resId, "");
    }

    @Override
    public void displayLoadPreview(Context context, ImageView view) {
        view.setVisibility(View.VISIBLE);
        // The middle frame shows the sticker.
        String frame = refRes == null || refRes.isEmpty() ? null : refRes.get(refRes.size() / 2);
        Glide.with(context).load(frame == null ? null : "file:///android_asset/" + frame)
                .apply(new ImageOptions().placeholder(R.drawable.a46)).into(view);
        view.setBackgroundResource(R.drawable.ev);
        int padding = DisplayUtils.dpToPx(5f);
        view.setPadding(padding, padding, padding, padding);
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return true;
    }

    @Override
    public boolean isRMRes() {
        return true;
    }

    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_STICKER");
    }
}
