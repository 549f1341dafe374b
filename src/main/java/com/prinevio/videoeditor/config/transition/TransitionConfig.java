package com.prinevio.videoeditor.config.transition;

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
 * A transition between two clips: a fragment shader (refRes "fs", under assets t/<groupId>/)
 * mixing the two frames by progress, with uniforms from extra. Groups are listed in
 * c/tr/tr.json, each group's transitions in c/tr/<groupId>.json. The first group is the
 * user's favorites; the empty id "" is "no transition".
 */
public class TransitionConfig implements IConfigAdapterModel {
    public static final String FAVORITE_JSON_FN_KEY = "TransitionConfig";
    public static final String GROUP_FEATURED = "Featured";

    public String tranResId;
    public String displayName;
    public String groupId;
    /** Resource files by role ("fs": the fragment shader file). */
    public LinkedHashMap<String, String> refRes;
    /** Shader uniforms ("glUniform1f:name" -> value) or, with "tranType", a video transition. */
    public LinkedHashMap<String, String> extra;
    /** The preview image path under assets t/. */
    public String thumb;
    public boolean pro;
    @Exported
    public boolean favorite;

    private static List<TransitionConfig> configs;
    private static Map<String, TransitionConfig> configIdMap;
    private static Map<String, List<TransitionConfig>> groupMap;
    private static List<TransitionGroupConfig> groups;
    private static List<TransitionConfig> favoriteConfigList;
    private static Map<String, TransitionConfig> favoriteConfigIdMap;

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

        TransitionGroupConfig favoriteGroup = new TransitionGroupConfig();
        favoriteGroup.id = FavoriteResHelper.GROUP_ID_FAVORITE;
        favoriteGroup.publishV = "1.0.0";
        groups.add(favoriteGroup);
        groupMap.put(favoriteGroup.id, favoriteConfigList);

        AppContextHolder holder = AppContextHolder.getInstance();
        GroupsJson groupsJson = JsonParser.parse(holder.readAsset("c/tr/tr.json"), GroupsJson.class);
        if (groupsJson != null && groupsJson.data != null) {
            for (TransitionGroupConfig group : groupsJson.data) {
                ConfigsJson configsJson = JsonParser.parse(holder.readAsset("c/tr/" + group.id + ".json"), ConfigsJson.class);
                if (configsJson == null || configsJson.data == null) continue;
                groups.add(group);
                List<TransitionConfig> list = new ArrayList<>();
                for (TransitionConfig c : configsJson.data) {
                    c.groupId = group.id;
                    configs.add(c);
                    configIdMap.put(c.tranResId, c);
                    list.add(c);
                }
                groupMap.put(group.id, list);
            }
        }
        if (favoriteIds != null) {
            for (String id : favoriteIds) {
                TransitionConfig c = configIdMap.get(id);
                if (c != null && !favoriteConfigIdMap.containsKey(id)) {
                    c.favorite = true;
                    favoriteConfigList.add(c);
                    favoriteConfigIdMap.put(id, c);
                }
            }
        }
    }

    public static TransitionConfig getConfig(String tranResId) {
        if (configIdMap == null) loadConfigs();
        return tranResId == null ? null : configIdMap.get(tranResId);
    }

    public static List<TransitionConfig> getConfigs() {
        if (configs == null) loadConfigs();
        return configs;
    }

    /** The transitions of a group; null for an unknown group. */
    public static List<TransitionConfig> getByGroupId(String groupId) {
        if (groupMap == null) loadConfigs();
        return groupMap.get(groupId);
    }

    public static Map<String, List<TransitionConfig>> getConfigsMap() {
        if (groupMap == null) loadConfigs();
        return groupMap;
    }

    public static List<TransitionGroupConfig> getGroups() {
        if (groups == null) loadConfigs();
        return groups;
    }

    /** Puts the transition first in the favorites (moving it there if it already is one). */
    public static synchronized void addFavorite(String tranResId) {
        TransitionConfig c = getConfig(tranResId);
        if (c == null) return;
        favoriteConfigList.remove(c);
        favoriteConfigList.add(0, c);
        favoriteConfigIdMap.put(tranResId, c);
        c.favorite = true;
        saveFavorites();
    }

    public static synchronized void removeFavorite(String tranResId) {
        if (favoriteConfigIdMap == null) loadConfigs();
        TransitionConfig c = favoriteConfigIdMap.remove(tranResId);
        if (c == null) return;
        favoriteConfigList.remove(c);
        c.favorite = false;
        saveFavorites();
    }

    private static void saveFavorites() {
        List<String> ids = new ArrayList<>(favoriteConfigIdMap.size());
        for (TransitionConfig c : favoriteConfigList) ids.add(c.tranResId);
        FavoriteResHelper.atomicWriteJsonContent(FAVORITE_JSON_FN_KEY, JsonUtils.toJson(ids));
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        if (TextUtils.isEmpty(thumb)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load("file:///android_asset/t/" + thumb).into(imageView);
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

    /** Whether pro transitions may be used: the app's billing check for the transition SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_TRANSITION");
    }

    @Override
    public boolean isAnimationRes() {
        return false;
    }

    @Override
    public boolean displayIsNone() {
        return TextUtils.isEmpty(tranResId);
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String resId() {
        return tranResId;
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return !TextUtils.isEmpty(tranResId);
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(tranResId, ((TransitionConfig) o).tranResId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tranResId);
    }

    @Override
    public String toString() {
        return "TransitionConfig{tranResId=" + tranResId + ", refRes=" + refRes + '}';
    }

    /** Shape of c/f/f.json. */
    public static class GroupsJson {
        public int version;
        public List<TransitionGroupConfig> data;
    }

    /** Shape of c/f/&lt;groupId&gt;.json. */
    public static class ConfigsJson {
        public int version;
        public ArrayList<TransitionConfig> data;
    }
}
