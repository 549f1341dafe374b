/*
 * Abstract audio attachment built on a media file's metadata, with volume and speed settings. When
 * it is created, the source range covers the whole file. The title comes from the file name. The
 * metadata object is shared by reference when cloning or copying, while VolumeParams gets its own
 * instance on clone and is copied in place on value copy. Keyframe diffing and interpolation only
 * involve VolumeParams.
 */
package com.prinevio.videoeditor.model.project.attachment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import app.util.ContentUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class Audio extends AttachmentBase implements VolumeAdjustable, SpeedAdjustable, BasedOnMediaFile {

    /**
     * This reference is passed between instances as is: clone keeps it and
     * copyValueWithoutKFInfoMap assigns it, so the instances share one metadata object.
     */
    @FieldKey("f")
    public MediaMetadata mmd;

    @FieldKey("g")
    public VolumeParams volumeParams = new VolumeParams();

    public Audio() {
    }

    /**
     * The item covers the whole file: the source runs from 0 to mmd.durationUs, and mediaDuration
     * is set to that same length, so a 4,000,000 µs file gives the range 0 to 4,000,000.
     */
    public Audio(int id, long timeStartUs, @NonNull MediaMetadata mmd, int layerIndex) {
        super(id, timeStartUs, layerIndex);
        setMediaMetadata(mmd);
        this.volumeParams = new VolumeParams();

        this.srcStartTime = 0;
        this.srcEndTime = mmd.durationUs;
        this.mediaDuration = srcEndTime;
    }

    @NonNull
    @Override
    public AttachmentBase clone() throws CloneNotSupportedException {
        Audio audio = (Audio) super.clone();
        // Only the volume settings are copied into a new object; the clone still points at the
        // same MediaMetadata as the original.
        audio.volumeParams = new VolumeParams(this.volumeParams);
        return audio;
    }

    @NonNull
    @Override
    public VolumeParams getVolumeParams() {
        return volumeParams;
    }

    @NonNull
    @Override
    public MediaMetadata getMediaMetadata() {
        return mmd;
    }

    @Override
    public void setMediaMetadata(@NonNull MediaMetadata mmd) {
        this.mmd = mmd;
    }

    @Override
    public SpeedParam getSpeedParam() {
        // Returns the speedParam inherited from the base class.
        return speedParam;
    }

    @Override
    public String getTitle() {
        String mmdTitle = "";

        // With no metadata or an empty filePath the title is empty. A content URI takes its name
        // from absPath, and any other value takes its name from filePath itself.
        if (mmd != null && !TextUtils.isEmpty(mmd.filePath)) {
            String filePath;

            if (ContentUriUtils.isContentUri(mmd.filePath)) {
                filePath = mmd.absPath;
            } else {
                filePath = mmd.filePath;
            }

            // A content URI whose absPath is empty returns an empty title early.
            if (TextUtils.isEmpty(filePath)) {
                return "";
            }
            File file = new File(filePath );

            // The audio-file check looks at the original filePath, not the resolved path. For a
            // path ending in "song.mp3" that passes the check, the title is just "song.mp3";
            // otherwise the R.string.mp text is appended after the name.
            if (ContentUriUtils.isAudioFile(mmd.filePath)) {
                mmdTitle = file.getName();
            } else {
                mmdTitle = file.getName() + MyApplication.context.getResources().getString(R.string.mp);
            }
        }

        return mmdTitle;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object) {
        super.copyValueWithoutKFInfoMap(object);

        if (object instanceof Audio) {
            final Audio that = (Audio) object;

            // The metadata reference is copied, while the volume values are written into this
            // item's existing VolumeParams.
            this.mmd = that.mmd;
            this.volumeParams.copyValue(that.volumeParams);
        }
    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase itemBase) {
        List<Class<?>> result = new ArrayList<>();
        if (itemBase instanceof Audio) {
            Audio that = (Audio) itemBase;
            // Only the volume parameters can report a keyframe difference, so the list holds at
            // most VolumeParams.class.
            if (VolumeParams.isAnyKfPropDiff(this.volumeParams, that.volumeParams)) {
                result.add(VolumeParams.class);
            }
        }
        return result;
    }

    @Override
    public void interpolate(TimelineItemBase from, TimelineItemBase outVal, long outAtTimeUs,
                            TimelineItemBase inVal, long inAtTimeUs, long renderAtTimeUs,
                            TimelineItemBase outValOriginal, TimelineItemBase inValOriginal) {
        // A non-null neighbour that is not an Audio throws ClassCastException at the cast; a null
        // neighbour is passed to VolumeParams.interpolate as null.
        if (from instanceof Audio) {
            final Audio fromAudio = (Audio) from;
            final Audio outAudio = (Audio) outVal;
            final Audio inAudio = (Audio) inVal;

            VolumeParams.interpolate(fromAudio.volumeParams,
                    outAudio == null ? null : outAudio.volumeParams, outAtTimeUs,
                    inAudio == null ? null : inAudio.volumeParams, inAtTimeUs, renderAtTimeUs);

        }
    }
}
