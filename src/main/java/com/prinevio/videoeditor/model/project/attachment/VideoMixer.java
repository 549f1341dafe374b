/*
 * Mixer attachment that adds an effect type, a green-screen resource id, a third-party resource
 * type and URL, and volume parameters. The full constructor plays the whole media file from its
 * start. Copying, interpolation, keyframe diffing and cloning each run the Mixer version first and
 * then handle the volume group; resource collection adds the green-screen id to the inherited ids
 * and reports the third-party URL in a separate set.
 */
package com.prinevio.videoeditor.model.project.attachment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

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

public class VideoMixer extends Mixer implements SpeedAdjustable, VolumeAdjustable {
    /**
     * 特效的类型
     */
    @FieldKey("as")
    public int type = 0;
    /**
     * 特效的类型为绿幕的时候，使用的绿幕资源的ID
     */
    @FieldKey("at")
    public String greenScreenResId = "";
    /**
     * 三方资源类型
     */
    @FieldKey("au")
    public int thirdPartType = 0;
    /**
     * 三方资源信息
     */
    @FieldKey("av")
    public String thirdPartResUrl = null;

    /**
     * 音量调节参数
     */
    @FieldKey("ar")
    public VolumeParams volumeParams = new VolumeParams();

    public VideoMixer() {
        super();
    }

    public VideoMixer(int id, long glbBeginTime, int thirdPartType, String thirdPartResUrl, @NonNull MediaMetadata mediaMetadata, int trackIndex, int type, String greenScreenResId) {
        super(id, glbBeginTime, mediaMetadata, trackIndex);
        // Whatever range the superclass set is overwritten with the whole file: a durationUs of
        // 5,000,000 gives srcStartTime 0, mediaDuration 5,000,000 and srcEndTime 5,000,000.
        srcStartTime = 0;
        mediaDuration = mediaMetadata.durationUs;
        srcEndTime = mediaDuration;

        this.type = type;
        this.greenScreenResId = greenScreenResId;
        this.thirdPartType = thirdPartType;
        this.thirdPartResUrl = thirdPartResUrl;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object o) {
        super.copyValueWithoutKFInfoMap(o);
        if (o instanceof VideoMixer) {
            VideoMixer o1 = (VideoMixer) o;
            // Volume is copied into the existing object; the strings are assigned by reference,
            // which suffices because Java strings are immutable.
            this.volumeParams.copyValue(o1.volumeParams);
            this.type = o1.type;
            this.greenScreenResId = o1.greenScreenResId;
            this.thirdPartType = o1.thirdPartType;
            this.thirdPartResUrl = o1.thirdPartResUrl;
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

    @Override
    public void interpolate(TimelineItemBase curKframe, TimelineItemBase leftKframe, long leftLocalTime, TimelineItemBase rightKframe, long rightLocalTime, long curLocalTime, TimelineItemBase leftLeftKframe, TimelineItemBase rightRightKframe) {
        // Inherited parameters are interpolated by Mixer first; only the volume group is handled
        // here, and only when curKframe is a VideoMixer.
        super.interpolate(curKframe, leftKframe, leftLocalTime, rightKframe, rightLocalTime, curLocalTime, leftLeftKframe, rightRightKframe);
        if (curKframe instanceof VideoMixer) {
            VideoMixer curKframe_ = (VideoMixer) curKframe;
            VideoMixer leftKframe_ = (VideoMixer) leftKframe;
            VideoMixer rightKframe_ = (VideoMixer) rightKframe;
            VolumeParams.interpolate(curKframe_.volumeParams, leftKframe_ == null ? null : leftKframe_.volumeParams, leftLocalTime, rightKframe_ == null ? null : rightKframe_.volumeParams, rightLocalTime, curLocalTime);
        }
    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase tll) {
        List<Class<?>> allSpecificProps = super.collectDiffKFPropClass(tll);
        // tll is cast without a type check, so callers must pass a VideoMixer; the list returned
        // by Mixer must accept additions.
        if (VolumeParams.isAnyKfPropDiff(volumeParams, ((VideoMixer) tll).volumeParams)) {
            allSpecificProps.add(VolumeParams.class);
        }
        return allSpecificProps;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> resIds = super.collectResId();
        // A null set from Mixer is replaced so the green-screen id can still be added.
        if (resIds == null) {
            resIds = new HashSet<>();
        }
        // An id equal to the empty default is not added.
        if (!StringUtils.isEqual(greenScreenResId, "")) {
            resIds.add(greenScreenResId);
        }
        return resIds;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        HashSet<String> thridPartResUrls = new HashSet<>();
        // A URL is reported only when thirdPartType is nonzero and the URL is neither null nor
        // empty; the superclass version is not called.
        if (thirdPartType != 0 && !TextUtils.isEmpty(thirdPartResUrl)) {
            thridPartResUrls.add(thirdPartResUrl);
        }
        return thridPartResUrls;
    }

    @NonNull
    @Override
    public VideoMixer clone() throws CloneNotSupportedException {
        VideoMixer clz = (VideoMixer) super.clone();
        // Volume is rebuilt so the clone never shares it with this mixer.
        clz.volumeParams = new VolumeParams(this.volumeParams);
        return clz;
    }
}
