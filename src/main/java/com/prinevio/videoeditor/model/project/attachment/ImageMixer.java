/*
 * Mixer attachment for a still image, with an optional third-party resource URL. The source range
 * is placed at half of mediaDuration and lasts the requested durationUs. The URL is reported only
 * when a third-party type is set, and local resource ids are always empty.
 */
package com.prinevio.videoeditor.model.project.attachment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class ImageMixer extends Mixer {

    @FieldKey("n")
    public int thirdPartType = 0;

    @FieldKey("o")
    public String thirdPartResUrl = null;

    public ImageMixer() {
    }

    public ImageMixer(int id, long timeStartUs, int thirdPartType, String thirdPartResUrl,
                      @NonNull MediaMetadata mmd, long durationUs, int layerIndex) {
        super(id, timeStartUs, mmd, layerIndex);
        // With mediaDuration 10,000,000 and durationUs 3,000,000 the range is 5,000,000 to
        // 8,000,000.
        this.srcStartTime = mediaDuration / 2;
        this.srcEndTime = srcStartTime + durationUs;

        this.thirdPartType = thirdPartType;
        this.thirdPartResUrl = thirdPartResUrl;
    }

    @NonNull
    @Override
    public ImageMixer clone() throws CloneNotSupportedException {
        return (ImageMixer) super.clone();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> thirdPartResources = new HashSet<>();

        // Nothing is reported when the type is 0 or the URL is empty.
        if (thirdPartType != 0 && !TextUtils.isEmpty(thirdPartResUrl)) {
            thirdPartResources.add(thirdPartResUrl);
        }

        return thirdPartResources;
    }
}
