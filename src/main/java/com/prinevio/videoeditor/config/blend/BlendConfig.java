package com.prinevio.videoeditor.config.blend;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.config.ui.AnimTextView;
import com.prinevio.videoeditor.config.ui.ConfigAdapterHelpersKt;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.json.JsonParser;
import app.ui.misc.BillingHelper;
import assets.AppContextHolder;
import blend.BlendMode;

/**
 * A blend mode of a mixer layer: its id (one of blend.BlendMode's ids), its name and the asset
 * path of its two-texture fragment shader (inputImageTexture = layer, inputImageTexture2 = what is
 * under it, opacity). Read from c/bl/bl.json.
 */
public class BlendConfig implements IConfigAdapterModel {
    public String blendResId;
    public String displayName;
    /** Asset path of the fragment shader. */
    public String path;
    public boolean pro;

    private static List<BlendConfig> configs;
    private static Map<String, BlendConfig> configIdMap;

    public static synchronized void loadConfigs() {
        if (configs != null) return;
        List<BlendConfig> list = new ArrayList<>();
        Map<String, BlendConfig> map = new LinkedHashMap<>();
        ConfigsJson json = JsonParser.parse(AppContextHolder.getInstance().readAsset("c/bl/bl.json"), ConfigsJson.class);
        if (json != null && json.data != null) {
            for (BlendConfig c : json.data) {
                list.add(c);
                map.put(c.blendResId, c);
            }
        }
        configIdMap = map;
        configs = Collections.unmodifiableList(list);
    }

    public static List<BlendConfig> getConfigs() {
        if (configs == null) loadConfigs();
        return configs;
    }

    public static BlendConfig getConfigByBlendId(String blendId) {
        if (configIdMap == null) loadConfigs();
        return blendId == null ? null : configIdMap.get(blendId);
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        ConfigAdapterHelpersKt.bindIcon(this, context, imageView);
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

    /** The mode's own name (its string resource) when known, else the configured one. */
    @Override
    public String displayName() {
        BlendMode mode = BlendMode.getBlendModeById(blendResId);
        if (mode != null && com.prinevio.videoeditor.MyApplication.context != null) {
            return com.prinevio.videoeditor.MyApplication.context.getString(mode.nameResId);
        }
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

    /** Whether pro blend modes may be used: the app's billing check for the blending SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_BLENDING_MODE");
    }

    @Override
    public boolean isAnimationRes() {
        return false;
    }

    @Override
    public boolean displayIsNone() {
        return TextUtils.isEmpty(blendResId);
    }

    @Nullable
    @Override
    public String groupId() {
        return null;
    }

    @Override
    public String resId() {
        return blendResId;
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(blendResId, ((BlendConfig) o).blendResId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(blendResId);
    }

    /** Shape of c/bl/bl.json. */
    public static class ConfigsJson {
        public int version;
        public List<BlendConfig> data;
    }
}
