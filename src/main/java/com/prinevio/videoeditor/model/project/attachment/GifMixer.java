/*
 * Mixer attachment for a GIF that can be speed-adjusted. The source range is one full loop of the
 * GIF. An optional third-party resource URL is kept and reported only when a third-party type is
 * set. Local resource ids are always an empty set.
 */
package com.prinevio.videoeditor.model.project.attachment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class GifMixer extends Mixer implements SpeedAdjustable {

    @FieldKey("j")
    public int thirdPartType = 0;

    @FieldKey("k")
    public String thirdPartResUrl = null;

    public GifMixer(int id, long timeStartUs, int thirdPartType, String thirdPartResUrl,
                    @NonNull MediaMetadata mmd, int layerIndex) {
        // mmd.durationUs must be non-zero because it is a long divisor. With a mediaDuration of
        // 10,000,000 and a GIF of 2,000,000, half is 5,000,000, which rounds down to 4,000,000, so
        // the range ends at 6,000,000.
        super(id, timeStartUs, mmd, layerIndex);
        // start is aligned down to a whole multiple of the GIF duration
        this.srcStartTime = mediaDuration / 2 / mmd.durationUs * mmd.durationUs;
        this.srcEndTime = srcStartTime + mmd.durationUs;

        this.thirdPartType = thirdPartType;
        this.thirdPartResUrl = thirdPartResUrl;
    }

    public GifMixer() {
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> thirdPartResources = new HashSet<>();

        // A type of 0 or an empty URL means nothing is reported, so the set holds at most one URL.
        if (thirdPartType != 0 && !TextUtils.isEmpty(thirdPartResUrl)) {
            thirdPartResources.add(thirdPartResUrl);
        }

        return thirdPartResources;
    }

    @Override
    public SpeedParam getSpeedParam() {
        // Returns the speedParam inherited from the base class.
        return speedParam;
    }
}
