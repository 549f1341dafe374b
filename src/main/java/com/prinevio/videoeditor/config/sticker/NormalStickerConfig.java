/*
 * Holds one regular sticker and, through static state, the whole sticker catalogue and the user's
 * favorites. loadConfigs fills every static collection in one pass. It first reads the saved
 * favorites, then adds a hand-built Favorite group whose list is the favorites list itself, then
 * reads the group index asset and one asset per group, flagging each sticker whose resId is a
 * favorite. The synchronized getters call loadConfigs lazily and return the shared collections
 * directly. addFavorite and removeFavorite update the favorites list, its id map and the favorite
 * flag, then rewrite the whole list to storage in its current order.
 */
package com.prinevio.videoeditor.config.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.json.JsonParser;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.ui.AnimTextView;
import com.prinevio.videoeditor.config.ui.ConfigAdapterHelpersKt;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;

import app.ui.misc.BillingHelper;

import serialization.FieldKey;

import util.StringUtils;

import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.ApiConfig;

import assets.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.image.ImageOptions;

public class NormalStickerConfig implements IConfigAdapterModel {


    public static final String EMOJI = "emoji";
    /**
     * Key under which FavoriteResHelper stores and reads the JSON favorites list; changing it
     * means previously saved favorites are no longer found.
     */
    public static final String FAVORITE_JSON_FN_KEY = "NormalStickerConfig";

    public String resId;
    public String file;
    @FieldKey("groupName")
    public String groupId;
    public LinkedHashMap<String, String> extra;

    public boolean pro;
    /**
     * Set at load time when the resId is among the saved favorites, and updated by addFavorite and
     * removeFavorite; it is not recomputed from the favorites map when read.
     */
    public boolean favorite;

    public static String DEF_NORMAL_STICKER_RES_ID = "sticker_ej_1";
    /**
     * A null value means the catalogue has not been loaded yet. loadConfigs checks only this field
     * to decide whether it has already run.
     */
    private static List<NormalStickerConfig> configs;
    /**
     * Maps a resId to its catalogue object; if a resId occurs in more than one group, the last one
     * loaded wins.
     */
    private static Map<String, NormalStickerConfig> configIdMap;
    //目录分组相关配置
    private static Map<String, List<NormalStickerConfig>> groupMap;
    /**
     * Holds the Favorite group first, then the groups in asset order. A group whose sticker asset
     * fails to parse stays in this list but is absent from groupConfigIdMap and groupMap.
     */
    private static List<NormalStickerGroupConfig> groups;
    private static Map<String, NormalStickerGroupConfig> groupConfigIdMap;

    /**
     * 收藏的资源map和action队列  保存收藏次序
     */
    private static List<NormalStickerConfig> favoriteConfigList;
    /**
     * Mirrors favoriteConfigList by resId, so membership checks do not scan the list.
     */
    private static Map<String, NormalStickerConfig> favoriteConfigIdMap;

    /**
     * Adds a favorite or moves it to the front, so the list runs from the most recently added.
     * With favorites [a, b], adding b gives [b, a] and adding c gives [c, b, a]. A resId not in
     * the catalogue is ignored.
     */
    public static void addFavorite(String resId) {
        // Loading first guarantees favoriteConfigIdMap is non-null for the containsKey check
        // below.
        if (favoriteConfigList == null) {
            loadConfigs();
        }
        // Only stickers present in the catalogue can be favorited, so the object inserted is the
        // catalogue object.
        NormalStickerConfig config = NormalStickerConfig.getById(resId);
        if (config != null) {
            if (favoriteConfigIdMap.containsKey(resId)) {
                //存在则收藏内部移动至首位
                favoriteConfigList.remove(config);
                favoriteConfigList.add(0, config);
            } else {
                favoriteConfigList.add(0, config);
                favoriteConfigIdMap.put(config.resId, config);
            }
            config.favorite = true;
            // The whole list is serialized on every change, which keeps the favorite order across
            // restarts.
            FavoriteResHelper.atomicWriteJsonContent(FAVORITE_JSON_FN_KEY, JsonUtils.toJson(favoriteConfigList));
        }
    }

    /**
     * Looks the sticker up in the favorites map rather than the catalogue, so a favorite whose
     * resId has left the catalogue can still be removed.
     */
    public static void removeFavorite(String resId) {
        if (favoriteConfigIdMap == null) {
            loadConfigs();
        }
        NormalStickerConfig config = favoriteConfigIdMap.get(resId);
        if (config != null) {
            favoriteConfigIdMap.remove(resId);
            favoriteConfigList.remove(config);
            config.favorite = false;
            // The stored favorite may be a disk copy, so the catalogue object's flag is cleared
            // separately when the resId is still in the catalogue.
            NormalStickerConfig catalogueConfig = configIdMap.get(config.resId);
            if (catalogueConfig != null) {
                catalogueConfig.favorite = false;
            }
            FavoriteResHelper.atomicWriteJsonContent(FAVORITE_JSON_FN_KEY, JsonUtils.toJson(favoriteConfigList));
        }
    }

    /**
     * Returns the shared map itself. Its Favorite entry is the same list object that addFavorite
     * and removeFavorite modify.
     */
    public static synchronized Map<String, List<NormalStickerConfig>> getConfigsMap() {
        if (groupMap == null) {
            loadConfigs();
        }
        return groupMap;
    }

    public static synchronized List<NormalStickerGroupConfig> getGroups() {
        if (groups == null) {
            loadConfigs();
        }
        return groups;
    }

    public static synchronized List<NormalStickerConfig> getConfigs() {
        if (configs == null) {
            loadConfigs();
        }
        return configs;
    }

    public static synchronized NormalStickerConfig getById(String resId) {
        if (configIdMap == null) {
            loadConfigs();
        }
        // Returns null for an unknown resId, and also for stickers of a group whose asset failed
        // to parse.
        return configIdMap.get(resId);
    }

    public static synchronized List<NormalStickerConfig> getByGroup(String groupId) {
        if (groupMap == null) {
            loadConfigs();
        }
        // For "Favorite" this returns the favorites list itself. Other groups get the copy made at
        // load time, so editing it does not change configs.
        return groupMap.get(groupId);
    }

    public static synchronized NormalStickerGroupConfig getGroupConfigById(String groupId) {
        if (groupConfigIdMap == null) {
            loadConfigs();
        }
        return groupConfigIdMap.get(groupId);
    }

    /**
     * Runs its body once per process; later calls return at once because configs is no longer
     * null. All collections are created before anything is read, so a parse failure leaves them
     * empty but non-null.
     */
    public static synchronized void loadConfigs() {
        if (configs != null) {
            return;
        }
        configs = new ArrayList<>();
        configIdMap = new LinkedHashMap<>();
        groupMap = new LinkedHashMap<>();
        groups = new ArrayList<>();
        groupConfigIdMap = new HashMap<>();
        //收藏
        favoriteConfigList = new ArrayList<>();
        favoriteConfigIdMap = new LinkedHashMap<>();
        // Favorites are read before the catalogue so that each catalogue sticker can be flagged as
        // it is loaded.
        String json = FavoriteResHelper.atomicReadJsonContent(FAVORITE_JSON_FN_KEY);
        if (!TextUtils.isEmpty(json)) {
            // These objects are distinct from the catalogue ones and carry whatever fields were
            // saved.
            List<NormalStickerConfig> list = JsonUtils.fromJsonParametric(json, ArrayList.class, NormalStickerConfig.class);
            if (list != null) {
                favoriteConfigList.addAll(list);
                for (NormalStickerConfig favoriteConfig : list) {
                    favoriteConfigIdMap.put(favoriteConfig.resId, favoriteConfig);
                }
            }
        }
        //手动配置收藏config
        NormalStickerGroupConfig favoriteGroup = new NormalStickerGroupConfig();
        favoriteGroup.groupId = "Favorite";
        favoriteGroup.publishV = "1.0.0";
        // The Favorite group shares the favorites list object, so later favorite changes appear in
        // this group without rebuilding the map.
        groupMap.put("Favorite", favoriteConfigList);
        groups.add(favoriteGroup);
        groupConfigIdMap.put(favoriteGroup.groupId, favoriteGroup);

        AppContextHolder contextHolder = AppContextHolder.getInstance();
        String json1 = contextHolder.readAsset("c/si/a/f.json");
        GroupConfigJsonStructure structure = JsonParser.parse(json1, GroupConfigJsonStructure.class);
        if (structure != null && structure.data != null) {
            // Every parsed group is added before its sticker file is checked, so groups stays
            // complete even when that file is missing.
            groups.addAll(structure.data);
            for (NormalStickerGroupConfig group : structure.data) {
                // Each group's stickers are read from an asset named after its groupId in the same
                // folder; for example, group "animals" reads animals.json.
                String hash = group.groupId + ".json";
                String json2 = contextHolder.readAsset("c/si/a/" + hash);
                NormalStickerConfigJsonStructure configsJs = JsonParser.parse(json2, NormalStickerConfigJsonStructure.class);
                // A group with no readable sticker file is left out of the maps but stays in
                // groups.
                if (configsJs == null) {
                    continue;
                }
                groupConfigIdMap.put(group.groupId, group);
                List<NormalStickerConfig> data = configsJs.data;
                configs.addAll(data);
                for (NormalStickerConfig normalStickerConfig : data) {
                    configIdMap.put(normalStickerConfig.resId, normalStickerConfig);
                    // Only the catalogue object is flagged here; the disk copy in
                    // favoriteConfigList keeps whatever flag it was saved with.
                    if (favoriteConfigIdMap.containsKey(normalStickerConfig.resId)) {
                        normalStickerConfig.favorite = true;
                    }
                }
                // A copy is stored so this group's list is a separate object from the entries
                // added to configs.
                groupMap.put(group.groupId, new ArrayList<>(data));
            }
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NormalStickerConfig that = (NormalStickerConfig) o;
        // Identity is resId alone, which is what lets favorites read from disk match catalogue
        // objects when they are removed from a list.
        return StringUtils.isEqual(resId, that.resId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{resId});
    }

    @Override
    public String toString() {
        return "NormalStickerConfig{" +
                "resId=" + resId +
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
    public boolean isAnimationRes() {
        return ConfigAdapterHelpersKt.isSelectable(this);
    }

    @Override
    public boolean displayIsNone() {
        // A sticker whose resId is the empty string counts as the "none" entry.
        return StringUtils.isEqual(resId, "");
    }

    @Override
    public void displayLoadPreviewForAnimationRes(AnimTextView animText) {
        ConfigAdapterHelpersKt.bindAnimText(this, animText);
    }

    @Override
    public void displayLoadPreviewForTypeface(Context context, ImageView typefaceImageView, TextView typefaceTextView) {
        ConfigAdapterHelpersKt.bindIconAndLabel(this, context, typefaceImageView, typefaceTextView);
    }

    @Override
    public void displayLoadPreviewHypeText(Context context, ImageView view) {
        ConfigAdapterHelpersKt.bindIcon(this, context, view);
    }

    @Override
    public void displayLoadPreview(Context context, ImageView view) {
        view.setVisibility(View.VISIBLE);
        // Previews always come from the server URL, built from file under stickerres/; local
        // assets are never used here.
        String loadObject = ApiConfig.getInstance().url("stickerres/" + file);
        Glide.with(context).load(loadObject).apply(new ImageOptions().placeholder(R.drawable.a46)).into(view);
        view.setBackgroundResource(R.drawable.ev);
        // Pads 5dp on every side, converted to pixels for the current screen density.
        int padding = DisplayUtils.dpToPx(5f);
        view.setPadding(padding, padding, padding, padding);
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return true;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean isPro() {
        return pro;
    }

    @Override
    public boolean isRMRes() {
        return true;
    }

    @Override
    public boolean isProAvailable() {
        BillingHelper.isValidSku("SKU_STICKER");
        return true;
    }

    public static class GroupConfigJsonStructure {
        public int version;
        public List<NormalStickerGroupConfig> data;
    }

    public static class NormalStickerConfigJsonStructure {
        public int version;
        public ArrayList<NormalStickerConfig> data;
    }
}
