/*
 * Builds the effect panel's catalogue from the effect catalogue rather than from its own JSON. A
 * favorites group is added first, then one group for each effect category, with each effect
 * wrapped in an FxConfig. Favorite ids are read only after every group is filled. Static lookups
 * by id or group, and favorite edits, delegate to that single shared catalogue.
 */
package com.prinevio.videoeditor.config.fx;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.config.ResItemConfig;
import com.prinevio.videoeditor.effect.FxEffectConfig;
import com.prinevio.videoeditor.effect.FxEffectGroupConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.misc.BillingHelper;

/**
 * An effect of the effect panel, built from the effect catalogue (FxEffectConfig, lottie/cf.json):
 * the id EffectFactory renders, its title, category (group) and thumbnail. The first group holds
 * the user's favorites; the empty id "" is "no effect".
 */
public class FxConfig extends ResItemConfig {
    public static final String FAVORITE_JSON_FN_KEY = "FxConfig";

    public String id;
    public String displayName;
    public String groupId;
    public String thumbPath;

    private static final Catalogue<FxConfig, FxGroupConfig> catalogue = new Catalogue<FxConfig, FxGroupConfig>(FAVORITE_JSON_FN_KEY) {
        @Override
        protected void fill() {
            addFavoriteGroup(favoriteGroup(new FxGroupConfig()));
            // The effect catalogue may give null, in which case only the favorites group exists.
            List<FxEffectGroupConfig> effectGroups = FxEffectConfig.getFxEffectGroupConfigList();
            if (effectGroups != null) {
                for (FxEffectGroupConfig g : effectGroups) {
                    FxGroupConfig group = new FxGroupConfig();
                    // The tab id is the category name, and it is also the key its effect list is
                    // stored under in groupMap.
                    group.id = g.category;
                    group.displayName = g.displayName;
                    group.publishV = "1.0.0";
                    List<FxConfig> list = new ArrayList<>();
                    if (g.effects != null) {
                        for (FxEffectConfig e : g.effects) {
                            FxConfig c = new FxConfig(e);
                            // Effects without their own category take the group's. An effect whose
                            // category is set keeps it, even though it is listed under this group.
                            if (c.groupId == null) c.groupId = g.category;
                            addConfig(c, list);
                        }
                    }
                    groups.add(group);
                    // The list is keyed by the group id, so the effects of a category are found
                    // under that category even when the effect reports another groupId.
                    groupMap.put(group.id, list);
                }
            }
            // Runs last, after every config has been added by the loops above.
            readFavoriteIds();
        }
    };

    public FxConfig() {
    }

    /**
     * Copies the effect's id, title, category and pro flag. An empty or missing thumbnail leaves
     * thumbPath null instead of building a path.
     */
    public FxConfig(FxEffectConfig effect) {
        id = effect.id;
        displayName = effect.title;
        groupId = effect.category;
        pro = effect.pro;
        thumbPath = TextUtils.isEmpty(effect.thumbnail) ? null : effect.getGlideThumbPath();
    }

    public static FxConfig getConfig(String id) {
        return catalogue.getById(id);
    }

    /** The effects of a group (the live list when copy is false, else a copy); null for an unknown group. */
    public static List<FxConfig> getByCategory(String groupId, boolean copy) {
        return catalogue.getByGroup(groupId, copy);
    }

    public static Map<String, List<FxConfig>> getConfigsMap() {
        return catalogue.getConfigsMap();
    }

    public static List<FxGroupConfig> getGroups() {
        return catalogue.getGroups();
    }

    public static void addFavorite(String id) {
        catalogue.addFavorite(id);
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        // Passes an empty prefix, because thumbPath comes from getGlideThumbPath rather than from
        // a name under an asset folder.
        loadThumb(context, imageView, "", thumbPath);
    }

    @Override
    public String displayName() {
        return displayName;
    }

    /** Whether pro effects may be used: the app's billing check for the effect SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_EFFECT");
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
        // The "no effect" item has the empty id, and a null id is treated the same way, so neither
        // can be added to favorites.
        return !TextUtils.isEmpty(id);
    }

    @Override
    public String toString() {
        return "FxConfig{id=" + id + '}';
    }
}
