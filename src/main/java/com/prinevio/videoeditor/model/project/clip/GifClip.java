/*
 * Media clip with a third-party resource type and URL, speed adjustment through the inherited
 * speedParam, and a constructor that aligns its source range to whole media lengths.
 */
package com.prinevio.videoeditor.model.project.clip;

import android.text.TextUtils;

import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class GifClip extends MediaClip implements SpeedAdjustable {

    /**
     * 三方资源类型
     */
    @FieldKey("bj")
    public int thirdPartType = 0;
    /**
     * 三方资源信息
     */
    @FieldKey("bk")
    public String thirdPartResUrl = null;

    public GifClip() {
        super();
    }

    public GifClip(int id, long glbBeginTime, int thirdPartType, String thirdPartResUrl, MediaMetadata mediaMetadata) {
        super(id, glbBeginTime, mediaMetadata);
        long h = this.mediaDuration / 2;   // 以中间一帧判断
        // Half of mediaDuration is rounded down to a multiple of durationUs by integer division,
        // and the range then spans one media length: mediaDuration 10,000,000 and durationUs
        // 3,000,000 give h 5,000,000, then start 3,000,000 and end 6,000,000.
        srcStartTime = h / mediaMetadata.durationUs * mediaMetadata.durationUs;
        srcEndTime = this.srcStartTime + mediaMetadata.durationUs;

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

    @Override
    public SpeedParam getSpeedParam() {
        return speedParam;
    }
}
