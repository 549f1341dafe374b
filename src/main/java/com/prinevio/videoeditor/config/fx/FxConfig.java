package com.prinevio.videoeditor.config.fx;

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
import com.prinevio.videoeditor.effect.FxEffectConfig;
import com.prinevio.videoeditor.effect.FxEffectGroupConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ui.misc.BillingHelper;
import app.util.JsonUtils;
import serialization.Exported;

/**
 * An effect of the effect panel, built from the effect catalogue (FxEffectConfig, lottie/cf.json):
 * the id EffectFactory renders, its title, category (group) and thumbnail. The first group holds
 * the user's favorites; the empty id "" is "no effect".
 */
public class FxConfig implements IConfigAdapterModel {
    public static final String FAVORITE_JSON_FN_KEY = "FxConfig";

    public String id;
    public String displayName;
    public String groupId;
    public String thumbPath;
    public boolean pro;
    @Exported
    public boolean favorite;

    private static List<FxConfig> configs;
    private static Map<String, FxConfig> configIdMap;
    private static Map<String, List<FxConfig>> groupMap;
    private static List<FxGroupConfig> groups;
    private static List<FxConfig> favoriteConfigList;

    public FxConfig() {
    }

    public FxConfig(FxEffectConfig effect) {
        id = effect.id;
        displayName = effect.title;
        groupId = effect.category;
        pro = effect.pro;
        thumbPath = TextUtils.isEmpty(effect.thumbnail) ? null : effect.getGlideThumbPath();
    }

    public static synchronized void loadConfigs() {
        if (configs != null) return;
        configs = new ArrayList<>();
        configIdMap = new LinkedHashMap<>();
        groupMap = new LinkedHashMap<>();
        groups = new ArrayList<>();
        favoriteConfigList = new ArrayList<>();

        FxGroupConfig favoriteGroup = new FxGroupConfig();
        favoriteGroup.id = FavoriteResHelper.GROUP_ID_FAVORITE;
        favoriteGroup.publishV = "1.0.0";
        groups.add(favoriteGroup);
        groupMap.put(favoriteGroup.id, favoriteConfigList);

        List<FxEffectGroupConfig> effectGroups = FxEffectConfig.getFxEffectGroupConfigList();
        if (effectGroups != null) {
            for (FxEffectGroupConfig g : effectGroups) {
                FxGroupConfig group = new FxGroupConfig();
                group.id = g.category;
                group.displayName = g.displayName;
                group.publishV = "1.0.0";
                List<FxConfig> list = new ArrayList<>();
                if (g.effects != null) {
                    for (FxEffectConfig e : g.effects) {
                        FxConfig c = new FxConfig(e);
                        if (c.groupId == null) c.groupId = g.category;
                        configs.add(c);
                        configIdMap.put(c.id, c);
                        list.add(c);
                    }
                }
                groups.add(group);
                groupMap.put(group.id, list);
            }
        }
        String json = FavoriteResHelper.atomicReadJsonContent(FAVORITE_JSON_FN_KEY);
        List<String> favoriteIds = TextUtils.isEmpty(json) ? null : JsonUtils.fromJsonParametric(json, ArrayList.class, String.class);
        if (favoriteIds != null) {
            for (String fid : favoriteIds) {
                FxConfig c = configIdMap.get(fid);
                if (c != null && !c.favorite) {
                    c.favorite = true;
                    favoriteConfigList.add(c);
                }
            }
        }
    }

    public static FxConfig getConfig(String id) {
        if (configIdMap == null) loadConfigs();
        return id == null ? null : configIdMap.get(id);
    }

    /** The effects of a group (the live list when copy is false, else a copy); null for an unknown group. */
    public static List<FxConfig> getByCategory(String groupId, boolean copy) {
        if (groupMap == null) loadConfigs();
        List<FxConfig> list = groupMap.get(groupId);
        return list == null || !copy ? list : new ArrayList<>(list);
    }

    public static Map<String, List<FxConfig>> getConfigsMap() {
        if (groupMap == null) loadConfigs();
        return groupMap;
    }

    public static List<FxGroupConfig> getGroups() {
        if (groups == null) loadConfigs();
        return groups;
    }

    public static synchronized void addFavorite(String id) {
        FxConfig c = getConfig(id);
        if (c == null) return;
        favoriteConfigList.remove(c);
        favoriteConfigList.add(0, c);
        c.favorite = true;
        saveFavorites();
    }

    public static synchronized void removeFavorite(String id) {
        FxConfig c = getConfig(id);
        if (c == null || !favoriteConfigList.remove(c)) return;
        c.favorite = false;
        saveFavorites();
    }

    private static void saveFavorites() {
        List<String> ids = new ArrayList<>();
        for (FxConfig c : favoriteConfigList) ids.add(c.id);
        FavoriteResHelper.atomicWriteJsonContent(FAVORITE_JSON_FN_KEY, JsonUtils.toJson(ids));
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        if (TextUtils.isEmpty(thumbPath)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(thumbPath).into(imageView);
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

    /** Whether pro effects may be used: the app's billing check for the effect SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_EFFECT");
    }

    @Override
    public boolean isAnimationRes() {
        return false;
    }

    @Override
    public boolean displayIsNone() {
        return TextUtils.isEmpty(id);
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String resId() {
        return id;
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((FxConfig) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "FxConfig{id=" + id + '}';
    }
}
