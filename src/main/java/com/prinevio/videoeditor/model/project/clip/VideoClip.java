/*
 * A timeline video clip: MediaClip plus volume settings, a type code, a green-screen resource id
 * and third-party resource fields. The full constructor spans the whole media file in source time.
 * The keyframe-diff, copy, interpolation and clone overrides run the MediaClip version first and
 * then add the volume part. The resource collectors add the green-screen id and the third-party
 * URL.
 */
package com.prinevio.videoeditor.model.project.clip;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.media.TextBuilder;

import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoClip extends MediaClip implements SpeedAdjustable, VolumeAdjustable {
    /**
     * Set at creation and replaced in this class only by clone's copy, which keeps getVolumeParams
     * non-null.
     */
    @FieldKey("bo")
    public VolumeParams volumeParams = new VolumeParams();
    @FieldKey("bp")
    public int type = 0;
    /**
     * An empty id is left out by collectResId.
     */
    @FieldKey("bq")
    public String greenScreenResId = "";
    @FieldKey("br")
    public int thirdPartType = 0;
    /**
     * Read in this class only by collectThirdPartResUrl, and only when thirdPartType is non-zero.
     */
    @FieldKey("bs")
    public String thirdPartResUrl = null;

    public VideoClip() {
    }

    /**
     * A file with durationUs 5,000,000 gives srcStartTime 0, srcEndTime 5,000,000 and the same
     * mediaDuration. A null mediaMetadata throws NullPointerException.
     */
    public VideoClip(int id, long glbBeginTime, int type, String greenScreenResId, int thirdPartType, String thirdPartResUrl, MediaMetadata mediaMetadata) {
        super(id, glbBeginTime, mediaMetadata);
        this.srcStartTime = 0L;
        this.srcEndTime = mediaMetadata.durationUs;
        this.mediaDuration = mediaMetadata.durationUs;
        this.type = type;
        this.greenScreenResId = greenScreenResId;
        this.thirdPartType = thirdPartType;
        this.thirdPartResUrl = thirdPartResUrl;
    }

    /**
     * itemBase must be a VideoClip or the cast throws ClassCastException. The list from MediaClip
     * must be mutable so VolumeParams.class can be added.
     */
    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase itemBase) {
        List<Class<?>> out = super.collectDiffKFPropClass(itemBase);
        VideoClip cmp = (VideoClip) itemBase;
        if (VolumeParams.isAnyKfPropDiff(volumeParams, cmp.volumeParams)) {
            out.add(VolumeParams.class);
        }
        return out;
    }

    /**
     * MediaClip may return null, so a new set is made before the id is added.
     */
    @Override
    public Set<String> collectResId() {
        Set<String> out = super.collectResId();
        if (out == null)
            out = new HashSet<>();
        if (!StringUtils.isEqual(greenScreenResId, ""))
            out.add(greenScreenResId);
        return out;
    }

    /**
     * Always a new set, empty unless thirdPartType is non-zero and the URL is neither null nor
     * empty.
     */
    @Override
    public Set<String> collectThirdPartResUrl() {
        HashSet<String> out = new HashSet<>();
        if (thirdPartType != 0) {
            if (!TextUtils.isEmpty(thirdPartResUrl)) {
                out.add(thirdPartResUrl);
            }
        }
        return out;
    }

    /**
     * Any other object type gets only the MediaClip part copied.
     */
    @Override
    public void copyValueWithoutKFInfoMap(Object o) {
        super.copyValueWithoutKFInfoMap(o);
        if (o instanceof VideoClip) {
            this.volumeParams.copyValue(((VideoClip) o).volumeParams);
            this.type = ((VideoClip) o).type;
            this.greenScreenResId = ((VideoClip) o).greenScreenResId;
        }
    }

    @Override
    public SpeedParam getSpeedParam() {
        return speedParam;
    }

    @NonNull
    @Override
    public VolumeParams getVolumeParams() {
        return volumeParams;
    }

    /**
     * Only out is type-checked; from and to are cast unchecked, so each must be a VideoClip or
     * null. A null side reaches VolumeParams.interpolate as null.
     */
    @Override
    public void interpolate(
            TimelineItemBase out,
            TimelineItemBase from,
            long fromTime,
            TimelineItemBase to,
            long toTime,
            long time,
            TimelineItemBase leftPlaceHolder,
            TimelineItemBase rightPlaceHolder) {
        super.interpolate(out, from, fromTime, to, toTime, time, leftPlaceHolder, rightPlaceHolder);
        if (out instanceof VideoClip) {
            VideoClip outVideoClip = (VideoClip) out;
            VideoClip fromVideoClip = (VideoClip) from;
            VideoClip toVideoClip = (VideoClip) to;
            VolumeParams.interpolate(outVideoClip.volumeParams, fromVideoClip == null ? null : fromVideoClip.volumeParams, fromTime, toVideoClip == null ? null : toVideoClip.volumeParams, toTime, time);
        }
    }

    @Override
    public String toString() {
        return TextBuilder.create("VideoClip{speed=").append(speed)
                .append(", volumeParams=").append(volumeParams)
                .append(", mediaMetadata=").append(mediaMetadata)
                .append(", id=").append(id)
                .append(", glbBeginTime=").append(glbBeginTime)
                .append(", srcStartTime=").append(srcStartTime)
                .append(", srcEndTime=").append(srcEndTime)
                .append('}')
                .toString();
    }

    /**
     * A separate VolumeParams keeps volume edits on the clone from reaching this clip.
     */
    @NonNull
    @Override
    public VideoClip clone() throws CloneNotSupportedException {
        VideoClip prj = (VideoClip) super.clone();
        prj.volumeParams = new VolumeParams(this.volumeParams);
        return prj;
    }
}
