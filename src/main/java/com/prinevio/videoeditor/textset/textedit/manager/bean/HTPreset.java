package com.prinevio.videoeditor.textset.textedit.manager.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.a_2;

import app.util.ApiConfig;
import app.context.AppContext;
import strings.StringBuilders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Objects;

import serialization.FieldKey;

/**
 * Fields tagged with FieldKey are read from the preset data. The untagged fields below hold UI
 * state and per-item event flags.
 */
public class HTPreset extends HTBaseItem implements Serializable {

    private static final String TAG = "HTPreset";

    /**
     * Matched against the ids in HTTextAnimGroup.items to place this preset in a group.
     */
    @FieldKey("id")
    public int id;

    @FieldKey("pro")
    public int pro;

    @FieldKey("animId")
    public int animId;

    @FieldKey("projectFile")
    @Nullable
    public String projectFile;

    @FieldKey("presetVideo")
    public String presetVideo;

    @FieldKey("presetImage")
    public String presetImage;

    /**
     * A value of 1 makes the owning group report new content in HTTextAnimGroup.hasNew.
     */
    @FieldKey("isNew")
    public int isNew;

    @FieldKey("aspect")
    public int[] aspect;

    /**
     * 用于ui处理的字段
     */
    public int groupType;

    public boolean hasSendShowFirebase;

    public boolean hasSendClickFirebase;

    /**
     * 预览视频的下载地址
     */
    public String getPreviewUrl() {
        ApiConfig config = ApiConfig.getInstance();
        getPreviewTypePath();
        Objects.requireNonNull(config);
        // The relative path uses the same homeanim/videoThumb folder as the asset path, so a
        // presetVideo of 12.mp4 is requested as homeanim/videoThumb/12.mp4.
        return config.url("homeanim/videoThumb/" + presetVideo);
    }

    /**
     * 预览小图的下载地址
     */
    public String getPreviewSmallUrl() {
        ApiConfig config = ApiConfig.getInstance();
        getPreviewSmallTypePath();
        Objects.requireNonNull(config);
        return config.url("homeanim/pictureThumbSmall/" + presetImage);
    }

    /**
     * 预览视频默认资源的位置
     */
    public String getPreviewAssetPath(boolean hasAssetPrefix) {
        // The path is assembled from /homeanim/, videoThumb, the platform file separator and
        // presetVideo.
        String path = a_2.builderOf("/homeanim/", "videoThumb").append(File.separator).append(presetVideo).toString();
        if (hasAssetPrefix) {
            return androidx.appcompat.view.a_2.concat("file:///android_asset/", path);
        } else {
            return path;
        }
    }

    /**
     * 预览小图默认资源的位置
     */
    public String getPreviewSmallAssetPath(boolean hasAssetPrefix) {
        // The literal is never empty, so the first branch is always taken: a separator is appended
        // after pictureThumbSmall, before presetImage.
        String path = a_2.builderOf("/homeanim/",
                !TextUtils.isEmpty("pictureThumbSmall")
                        ? StringBuilders.newBuilder("pictureThumbSmall").append(File.separator).toString()
                        : "pictureThumbSmall").append(presetImage).toString();
        if (hasAssetPrefix) {
            return androidx.appcompat.view.a_2.concat("file:///android_asset/", path);
        } else {
            return path;
        }
    }

    /**
     * Builds the path of the downloaded preview video inside the app-specific external files
     * directory for the videoThumb type, followed by the separator and presetVideo. Unlike the
     * asset paths, this is a filesystem path.
     */
    public String getPreviewContextPath() {
        StringBuilder context = new StringBuilder();
        context.append(AppContext.context.getExternalFilesDir(getPreviewTypePath()));
        context.append(File.separator);
        context.append(presetVideo);
        String path = context.toString();
        return path;
    }

    public boolean isPreviewInAsset() {
        boolean hasAsset = false;
        // Opening and closing the stream is the existence test: AssetManager.open throws
        // IOException when no such bundled file exists, which leaves the result false.
        try {
            InputStream input = AppContext.context.getAssets().open(
                    getPreviewTypePath() + "/" + presetVideo);
            input.close();
            hasAsset = true;
        } catch (IOException e) {
            String s = e.toString();
        }
        return hasAsset;
    }

    /**
     * Runs the same existence test as isPreviewInAsset, for the small preview image under
     * pictureThumbSmall.
     */
    public boolean isPreviewSmallInAsset() {
        boolean hasAsset = false;
        try {
            InputStream input = AppContext.context.getAssets().open(
                    getPreviewSmallTypePath() + "/" + presetImage);
            input.close();
            hasAsset = true;
        } catch (IOException e) {
            String s = e.toString();
        }
        return hasAsset;
    }

    /**
     * Directory part that getPreviewContextPath and isPreviewInAsset use; each caller adds its own
     * separator before the file name.
     */
    private String getPreviewTypePath() {
        return "/homeanim/videoThumb";
    }

    /**
     * Directory part that isPreviewSmallInAsset uses before the separator and presetImage.
     */
    private String getPreviewSmallTypePath() {
        String videoThumb = "/homeanim/pictureThumbSmall";
        return videoThumb;
    }

}
