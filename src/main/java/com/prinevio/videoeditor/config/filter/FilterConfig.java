package com.prinevio.videoeditor.config.filter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.config.ResItemConfig;

import java.util.List;
import java.util.Map;

import app.ui.misc.BillingHelper;

/**
 * A colour filter: a LUT image (refRes "lut", under assets filterres/) applied to clips and
 * effects. Groups are listed in c/f/f.json, each group's filters in c/f/&lt;groupId&gt;.json.
 * The first group is the user's favorites; the empty id "" is "no filter".
 */
public class FilterConfig extends ResItemConfig {
    public static final String FAVORITE_JSON_FN_KEY = "FilterConfig";
    public static final String GROUP_FILTER = "Filter";

    public String filterId;
    public String displayName;
    public String groupId;
    /** Resource files by role ("lut": the LUT image name). */
    public Map<String, String> refRes;
    /** The preview image name under filterres/. */
    public String thumb;

    private static final Catalogue<FilterConfig, FilterGroupConfig> catalogue = new Catalogue<FilterConfig, FilterGroupConfig>(FAVORITE_JSON_FN_KEY) {
        @Override
        protected void fill() {
            addFavoriteGroup(favoriteGroup(new FilterGroupConfig()));
            readGroups("c/f/", "f.json", FilterGroupConfig.class, FilterConfig.class, (c, groupId) -> c.groupId = groupId);
            readFavoriteIds();
        }
    };

    public static void loadConfigs() {
        catalogue.load();
    }

    public static FilterConfig getConfig(String filterId) {
        return catalogue.getById(filterId);
    }

    public static List<FilterConfig> getConfigs() {
        return catalogue.getConfigs();
    }

    /** The filters of a group (the live list when copy is false, else a copy); null for an unknown group. */
    public static List<FilterConfig> getByCategory(String groupId, boolean copy) {
        return catalogue.getByGroup(groupId, copy);
    }

    public static Map<String, List<FilterConfig>> getConfigsMap() {
        return catalogue.getConfigsMap();
    }

    public static List<FilterGroupConfig> getGroups() {
        return catalogue.getGroups();
    }

    /** Puts the filter first in the favorites (moving it there if it already is one). */
    public static void addFavorite(String filterId) {
        catalogue.addFavorite(filterId);
    }

    public static void removeFavorite(String filterId) {
        catalogue.removeFavorite(filterId);
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        loadThumb(context, imageView, "file:///android_asset/filterres/", thumb);
    }

    @Override
    public String displayName() {
        return displayName;
    }

    /** Whether pro filters may be used: the app's billing check for the filter SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_FILTER");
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
    public String toString() {
        return "FilterConfig{filterId=" + filterId + ", refRes=" + refRes + '}';
    }
}
