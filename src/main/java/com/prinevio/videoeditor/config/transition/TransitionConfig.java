package com.prinevio.videoeditor.config.transition;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.config.ResItemConfig;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.misc.BillingHelper;

/**
 * A transition between two clips: a fragment shader (refRes "fs", under assets t/<groupId>/)
 * mixing the two frames by progress, with uniforms from extra. Groups are listed in
 * c/tr/tr.json, each group's transitions in c/tr/<groupId>.json. The first group is the
 * user's favorites; the empty id "" is "no transition".
 */
public class TransitionConfig extends ResItemConfig {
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

    private static final Catalogue<TransitionConfig, TransitionGroupConfig> catalogue = new Catalogue<TransitionConfig, TransitionGroupConfig>(FAVORITE_JSON_FN_KEY) {
        @Override
        protected void fill() {
            addFavoriteGroup(favoriteGroup(new TransitionGroupConfig()));
            readGroups("c/tr/", "tr.json", TransitionGroupConfig.class, TransitionConfig.class, (c, groupId) -> c.groupId = groupId);
            readFavoriteIds();
        }
    };

    public static void loadConfigs() {
        catalogue.load();
    }

    public static TransitionConfig getConfig(String tranResId) {
        return catalogue.getById(tranResId);
    }

    public static List<TransitionConfig> getConfigs() {
        return catalogue.getConfigs();
    }

    /** The transitions of a group; null for an unknown group. */
    public static List<TransitionConfig> getByGroupId(String groupId) {
        return catalogue.getByGroup(groupId, false);
    }

    public static Map<String, List<TransitionConfig>> getConfigsMap() {
        return catalogue.getConfigsMap();
    }

    public static List<TransitionGroupConfig> getGroups() {
        return catalogue.getGroups();
    }

    /** Puts the transition first in the favorites (moving it there if it already is one). */
    public static void addFavorite(String tranResId) {
        catalogue.addFavorite(tranResId);
    }

    public static void removeFavorite(String tranResId) {
        catalogue.removeFavorite(tranResId);
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        loadThumb(context, imageView, "file:///android_asset/t/", thumb);
    }

    @Override
    public String displayName() {
        return displayName;
    }

    /** Whether pro transitions may be used: the app's billing check for the transition SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_TRANSITION");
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
    public String toString() {
        return "TransitionConfig{tranResId=" + tranResId + ", refRes=" + refRes + '}';
    }
}
