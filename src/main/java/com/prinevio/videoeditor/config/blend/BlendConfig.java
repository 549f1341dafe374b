package com.prinevio.videoeditor.config.blend;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.config.ResItemConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.misc.BillingHelper;
import assets.AppContextHolder;
import blend.BlendMode;

/**
 * A blend mode of a mixer layer: its id (one of blend.BlendMode's ids), its name and the asset
 * path of its two-texture fragment shader (inputImageTexture = layer, inputImageTexture2 = what is
 * under it, opacity). Read from c/bl/bl.json.
 */
public class BlendConfig extends ResItemConfig {
    public String blendResId;
    public String displayName;
    /** Asset path of the fragment shader. */
    public String path;

    private static List<BlendConfig> configs;
    private static Map<String, BlendConfig> configIdMap;

    public static synchronized void loadConfigs() {
        if (configs != null) return;
        List<BlendConfig> list = new ArrayList<>();
        Map<String, BlendConfig> map = new LinkedHashMap<>();
        DataJson<BlendConfig> json = parse(AppContextHolder.getInstance().readAsset("c/bl/bl.json"), BlendConfig.class);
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

    /** The mode's own name (its string resource) when known, else the configured one. */
    @Override
    public String displayName() {
        BlendMode mode = BlendMode.getBlendModeById(blendResId);
        if (mode != null && com.prinevio.videoeditor.MyApplication.context != null) {
            return com.prinevio.videoeditor.MyApplication.context.getString(mode.nameResId);
        }
        return displayName;
    }

    /** Whether pro blend modes may be used: the app's billing check for the blending SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_BLENDING_MODE");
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
}
