/*
 * Media clip with a third-party resource type and URL whose constructor sets a source range of a
 * caller-given length.
 */
package com.prinevio.videoeditor.model.project.clip;

import android.text.TextUtils;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class ImageClip extends MediaClip {

    /**
     * 三方资源类型
     */
    @FieldKey("bl")
    public int thirdPartType = 0;
    /**
     * 三方资源信息
     */
    @FieldKey("bm")
    public String thirdPartResUrl = null;

    public ImageClip() {
        super();
    }

    public ImageClip(int id, long glbBeginTme, int thirdPartType, String thirdPartResUrl, MediaMetadata mediaMetadata, long duration) {
        super(id, glbBeginTme, mediaMetadata);
        // Negative lengths are rejected; zero is accepted and gives an empty range.
        if (duration < 0) {
            throw new IllegalArgumentException("initDuratoin->" + duration);
        }
        // 以媒体中间一帧为源开始时间
        srcStartTime = this.mediaDuration / 2;
        // A mediaDuration field of 4,000,000 and a duration of 3,000,000 give a range of 2,000,000
        // to 5,000,000.
        srcEndTime = this.srcStartTime + duration;

        this.thirdPartType = thirdPartType;
        this.thirdPartResUrl = thirdPartResUrl;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> resIdSet = super.collectResId();
        return resIdSet;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        HashSet<String> thridPartResUrls = new HashSet<>();
        // Reported only when thirdPartType is nonzero and the URL is neither null nor empty.
        if (thirdPartType != 0 && !TextUtils.isEmpty(thirdPartResUrl)) {
            thridPartResUrls.add(thirdPartResUrl);
        }
        return thridPartResUrls;
    }
}
