/*
 * Holds the display-side data of a text animation: id, pro, a new flag, an optional colour preset
 * and the small preview image name. It builds that image's remote URL and its bundled-asset path.
 * When previewSmallLocal is empty, both fall back to the id followed by .jpg.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import android.text.TextUtils;

import androidx.activity.result.a_2;
import androidx.appcompat.widget.d_2;

import app.util.ApiConfig;
import json.JSON;

import java.io.Serializable;
import java.util.Objects;

import serialization.FieldKey;

public class HTTextAnimShowItem implements Serializable {

    private static final String TAG = "HTTextAnimShowItem";

    public int id;

    public int pro;

    public boolean notCompleted;

    /**
     * Read from the key n; a value of 1 marks the owning group as having new content.
     */
    @FieldKey("n")
    public int isNew;

    @FieldKey("preset")
    public HTTextAnimShowPresetItem colorPreset;

    public String previewSmallLocal;

    public String packJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * hasAllValue is ignored: the copy always carries only id, pro and colorPreset, and shares the
     * preset object.
     */
    public HTTextAnimShowItem makeAnotherEntity(boolean hasAllValue) {
        HTTextAnimShowItem item = new HTTextAnimShowItem();
        item.copyFullValueFromEntity(this);
        return item;
    }

    /**
     * notCompleted, isNew and previewSmallLocal are left untouched, so a fresh copy keeps their
     * defaults.
     */
    public void copyFullValueFromEntity(HTTextAnimShowItem src) {
        id = src.id;
        pro = src.pro;
        colorPreset = src.colorPreset;
    }

    /**
     * 预览小图的下载地址
     */
    public String getPreviewSmallUrl() {
        Objects.requireNonNull(ApiConfig.getInstance());
        // For example, id 12 with no local name passes homeanim/pictureThumbSmall/12.jpg to
        // ApiConfig.url.
        return ApiConfig.getInstance().url("homeanim/pictureThumbSmall/" + (TextUtils.isEmpty(previewSmallLocal) ? id + ".jpg" : previewSmallLocal));
    }

    /**
     * 预览小图默认资源的位置，未指定本地文件名时使用 id + ".jpg"
     */
    public String getPreviewSmallLocalAssetPath(boolean hasAssetPrefix) {
        return a_2.builderOf(hasAssetPrefix ? "file:///android_asset/" : "", "/homeanim/pictureThumbSmall", "/")
                .append(TextUtils.isEmpty(previewSmallLocal) ? d_2.appendAndToString(new StringBuilder(), id, ".jpg")
                        : previewSmallLocal).toString();
    }
}
