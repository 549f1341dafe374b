package com.prinevio.videoeditor.config.filter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.ui.AnimTextView;
import com.prinevio.videoeditor.config.ui.ConfigAdapterHelpersKt;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.json.JsonParser;
import app.ui.misc.BillingHelper;
import app.util.JsonUtils;
import assets.AppContextHolder;
import serialization.Exported;

/**
 * A colour filter: a LUT image (refRes "lut", under assets filterres/) applied to clips and
 * effects. Groups are listed in c/f/f.json, each group's filters in c/f/&lt;groupId&gt;.json.
 * The first group is the user's favorites; the empty id "" is "no filter".
 */
public class FilterConfig implements IConfigAdapterModel {
    public static final String FAVORITE_JSON_FN_KEY = "FilterConfig";
    public static final String GROUP_FILTER = "Filter";

    public String filterId;
    public String displayName;
    public String groupId;
    /** Resource files by role ("lut": the LUT image name). */
    public Map<String, String> refRes;
    /** The preview image name under filterres/. */
    public String thumb;
    public boolean pro;
    @Exported
    public boolean favorite;

    private static List<FilterConfig> configs;
    private static Map<String, FilterConfig> configIdMap;
    private static Map<String, List<FilterConfig>> groupMap;
    private static List<FilterGroupConfig> groups;
    private static List<FilterConfig> favoriteConfigList;
    private static Map<String, FilterConfig> favoriteConfigIdMap;

    public static synchronized void loadConfigs() {
        if (configs != null) return;
        configs = new ArrayList<>();
        configIdMap = new LinkedHashMap<>();
        groupMap = new LinkedHashMap<>();
        groups = new ArrayList<>();
        favoriteConfigList = new ArrayList<>();
        favoriteConfigIdMap = new LinkedHashMap<>();

        String json = FavoriteResHelper.atomicReadJsonContent(FAVORITE_JSON_FN_KEY);
        List<String> favoriteIds = TextUtils.isEmpty(json) ? null : JsonUtils.fromJsonParametric(json, ArrayList.class, String.class);

        FilterGroupConfig favoriteGroup = new FilterGroupConfig();
        favoriteGroup.id = FavoriteResHelper.GROUP_ID_FAVORITE;
        favoriteGroup.publishV = "1.0.0";
        groups.add(favoriteGroup);
        groupMap.put(favoriteGroup.id, favoriteConfigList);

        AppContextHolder holder = AppContextHolder.getInstance();
        GroupsJson groupsJson = JsonParser.parse(holder.readAsset("c/f/f.json"), GroupsJson.class);
        if (groupsJson != null && groupsJson.data != null) {
            for (FilterGroupConfig group : groupsJson.data) {
                ConfigsJson configsJson = JsonParser.parse(holder.readAsset("c/f/" + group.id + ".json"), ConfigsJson.class);
                if (configsJson == null || configsJson.data == null) continue;
                groups.add(group);
                List<FilterConfig> list = new ArrayList<>();
                for (FilterConfig c : configsJson.data) {
                    c.groupId = group.id;
                    configs.add(c);
                    configIdMap.put(c.filterId, c);
                    list.add(c);
                }
                groupMap.put(group.id, list);
            }
        }
        if (favoriteIds != null) {
            for (String id : favoriteIds) {
                FilterConfig c = configIdMap.get(id);
                if (c != null && !favoriteConfigIdMap.containsKey(id)) {
                    c.favorite = true;
                    favoriteConfigList.add(c);
                    favoriteConfigIdMap.put(id, c);
                }
            }
        }
    }

    public static FilterConfig getConfig(String filterId) {
        if (configIdMap == null) loadConfigs();
        return filterId == null ? null : configIdMap.get(filterId);
    }

    public static List<FilterConfig> getConfigs() {
        if (configs == null) loadConfigs();
        return configs;
    }

    /** The filters of a group (the live list when copy is false, else a copy); null for an unknown group. */
    public static List<FilterConfig> getByCategory(String groupId, boolean copy) {
        if (groupMap == null) loadConfigs();
        List<FilterConfig> list = groupMap.get(groupId);
        return list == null || !copy ? list : new ArrayList<>(list);
    }

    public static Map<String, List<FilterConfig>> getConfigsMap() {
        if (groupMap == null) loadConfigs();
        return groupMap;
    }

    public static List<FilterGroupConfig> getGroups() {
        if (groups == null) loadConfigs();
        return groups;
    }

    /** Puts the filter first in the favorites (moving it there if it already is one). */
    public static synchronized void addFavorite(String filterId) {
        FilterConfig c = getConfig(filterId);
        if (c == null) return;
        favoriteConfigList.remove(c);
        favoriteConfigList.add(0, c);
        favoriteConfigIdMap.put(filterId, c);
        c.favorite = true;
        saveFavorites();
    }

    public static synchronized void removeFavorite(String filterId) {
        if (favoriteConfigIdMap == null) loadConfigs();
        FilterConfig c = favoriteConfigIdMap.remove(filterId);
        if (c == null) return;
        favoriteConfigList.remove(c);
        c.favorite = false;
        saveFavorites();
    }

    private static void saveFavorites() {
        List<String> ids = new ArrayList<>(favoriteConfigIdMap.size());
        for (FilterConfig c : favoriteConfigList) ids.add(c.filterId);
        FavoriteResHelper.atomicWriteJsonContent(FAVORITE_JSON_FN_KEY, JsonUtils.toJson(ids));
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        if (TextUtils.isEmpty(thumb)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load("file:///android_asset/filterres/" + thumb).into(imageView);
    }

    @Override
    public void displayLoadPreviewHypeText(Context context, ImageView imageView) {
        ConfigAdapterHelpersKt.bindIcon(this, context, imageView);
    }

    @Override
    public void displayLoadPreviewForTypeface(Context context, ImageView imageView, TextView textView) {
        ConfigAdapterHelpersKt.bindIconAndLabel(this, context, imageView, textView);
    }

    @Override
    public void displayLoadPreviewForAnimationRes(AnimTextView animTextView) {
        ConfigAdapterHelpersKt.bindAnimText(this, animTextView);
    }

    @Override
    public String displayName() {
        return displayName;
    }

    @Override
    public boolean isRMRes() {
        return false;
    }

    @Override
    public boolean isPro() {
        return pro;
    }

    /** Whether pro filters may be used: the app's billing check for the filter SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_FILTER");
    }

    @Override
    public boolean isAnimationRes() {
        return false;
    }

    @Override
    public boolean displayIsNone() {
        return TextUtils.isEmpty(filterId);
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String resId() {
        return filterId;
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return !TextUtils.isEmpty(filterId);
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(filterId, ((FilterConfig) o).filterId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(filterId);
    }

    @Override
    public String toString() {
        return "FilterConfig{filterId=" + filterId + ", refRes=" + refRes + '}';
    }

    /** Shape of c/f/f.json. */
    public static class GroupsJson {
        public int version;
        public List<FilterGroupConfig> data;
    }

    /** Shape of c/f/&lt;groupId&gt;.json. */
    public static class ConfigsJson {
        public int version;
        public ArrayList<FilterConfig> data;
    }
}
