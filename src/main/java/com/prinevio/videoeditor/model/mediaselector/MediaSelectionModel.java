/*
 * Fluent builder for launching the media library screen. Each constructor takes a config from
 * MediaSelectionConfig.getCleanInstance and sets its type. Each chained method writes one field of
 * that config and returns this. forResult then opens MediaLibraryActivity through a fragment or
 * activity held weakly by the MediaResultHelper. The intent carries no extras, so the settings
 * exist only in the config object.
 */
package com.prinevio.videoeditor.model.mediaselector;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.FloatRange;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.config.mediaselector.MediaSelectionConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.preview2.MediaResultHelper;

public class MediaSelectionModel {

    private MediaResultHelper selector;
    private MediaSelectionConfig selectionConfig;

    public MediaSelectionModel(MediaResultHelper selector, int mimeType) {
        this.selector = selector;
        selectionConfig = MediaSelectionConfig.getCleanInstance();
        selectionConfig.mimeType = mimeType;
    }

    /**
     * Sets the camera field, which is separate from the isCamera field set by isCamera(boolean).
     */
    public MediaSelectionModel(MediaResultHelper selector, int mimeType, boolean camera) {
        this.selector = selector;
        selectionConfig = MediaSelectionConfig.getCleanInstance();
        selectionConfig.camera = camera;
        selectionConfig.mimeType = mimeType;
    }

    public MediaSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        selectionConfig.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    /**
     * Does nothing if the activity has already been collected. When a live fragment exists, it
     * starts the screen so that the fragment gets onActivityResult. Otherwise the activity does.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaLibraryActivity.class);
        WeakReference<Fragment> fragmentRef = selector.fragmentRef;
        Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // Called on the activity after the start call in both branches. It sets the enter
        // animation for the new screen and 0, meaning none, for the exit.
        activity.overridePendingTransition(R.anim.ae, 0);
    }

    public MediaSelectionModel imageSpanCount(int imageSpanCount) {
        selectionConfig.imageSpanCount = imageSpanCount;
        return this;
    }

    public MediaSelectionModel isAudioSelect(boolean isAudioSelect) {
        selectionConfig.isAudioSelect = isAudioSelect;
        return this;
    }

    public MediaSelectionModel isCamera(boolean isCamera) {
        selectionConfig.isCamera = isCamera;
        return this;
    }

    public MediaSelectionModel isDragFrame(boolean isDragFrame) {
        selectionConfig.isDragFrame = isDragFrame;
        return this;
    }

    public MediaSelectionModel isGif(boolean isGif) {
        selectionConfig.isGif = isGif;
        return this;
    }

    public MediaSelectionModel isReplaceSelect(boolean isReplaceSelect) {
        selectionConfig.isReplaceSelect = isReplaceSelect;
        return this;
    }

    public MediaSelectionModel isMixerSelect(boolean isMixerSelect) {
        selectionConfig.isMixerSelect = isMixerSelect;
        return this;
    }

    public MediaSelectionModel isShowTutorial(boolean isShowTutorial) {
        selectionConfig.isShowTutorial = isShowTutorial;
        return this;
    }

    public MediaSelectionModel maxSelectNum(int maxSelectNum) {
        selectionConfig.maxSelectNum = maxSelectNum;
        return this;
    }

    public MediaSelectionModel minSelectNum(int minSelectNum) {
        selectionConfig.minSelectNum = minSelectNum;
        return this;
    }

    public MediaSelectionModel needCheckAudioTracker(boolean needCheckAudioTracker) {
        selectionConfig.needCheckAudioTracker = needCheckAudioTracker;
        return this;
    }

    public MediaSelectionModel recordVideoSecond(int recordVideoSecond) {
        selectionConfig.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /**
     * A null list becomes an empty one, so the config never holds null here.
     */
    public MediaSelectionModel selectionMedia(List<LocalMedia> medias) {
        if (medias == null) medias = new ArrayList<>();
        selectionConfig.selectionMedias = medias;
        return this;
    }

    public MediaSelectionModel selectionMode(int selectionMode) {
        selectionConfig.selectionMode = selectionMode;
        return this;
    }

    public MediaSelectionModel setFirstDiy(boolean isFirstDiy) {
        selectionConfig.isFirstDiy = isFirstDiy;
        return this;
    }

    /**
     * Writes the same field as isMixerSelect; the two methods are interchangeable.
     */
    public MediaSelectionModel setMixSelect(boolean isMixSelect) {
        selectionConfig.isMixerSelect = isMixSelect;
        return this;
    }

    public MediaSelectionModel setOutputCameraPath(String outputCameraPath) {
        selectionConfig.outputCameraPath = outputCameraPath;
        return this;
    }

    public MediaSelectionModel setSelfShotHandler(MediaSelectionConfig.SelfCameraHandler selfCameraHandler) {

        selectionConfig.selfCameraHandler = selfCameraHandler;
        return this;
    }

    /**
     * The annotation only guides lint; values below 0.1 are still stored unchanged at runtime.
     */
    public MediaSelectionModel sizeMultiplier(@FloatRange(from = 0.1f) float sizeMultiplier) {
        selectionConfig.sizeMultiplier = sizeMultiplier;
        return this;
    }

    public MediaSelectionModel synOrAsy(boolean synOrAsy) {
        selectionConfig.synOrAsy = synOrAsy;
        return this;
    }

    public MediaSelectionModel theme(@StyleRes int themeStyleId) {
        selectionConfig.themeStyleId = themeStyleId;
        return this;
    }

    public MediaSelectionModel imageFormat(String format) {
        selectionConfig.suffixType = format;
        return this;
    }

    /**
     * Converts seconds to milliseconds, e.g. 15 becomes 15000. Inputs above 2147483 overflow int.
     */
    public MediaSelectionModel videoMaxSecond(int videoMaxSecond) {
        selectionConfig.videoMaxSecond = videoMaxSecond * 1000;
        return this;
    }

    /**
     * Same seconds-to-milliseconds conversion as videoMaxSecond, e.g. 3 becomes 3000.
     */
    public MediaSelectionModel videoMinSecond(int videoMinSecond) {
        selectionConfig.videoMinSecond = videoMinSecond * 1000;
        return this;
    }

    public MediaSelectionModel videoQuality(int videoQuality) {
        selectionConfig.videoQuality = videoQuality;
        return this;
    }

    public MediaSelectionModel isShowJumpToStock(boolean jumpToStockFlag) {
        selectionConfig.isShowJumpToStock = jumpToStockFlag;
        return this;
    }
}
