/*
 * Abstract clip backed by a media file: the constructor stores the MediaMetadata through
 * setMediaMetadata and takes the clip's frame rate from it.
 */
package com.prinevio.videoeditor.model.project.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

/**
 * 表示媒体资源.
 */
public abstract class MediaClip extends ClipBase implements BasedOnMediaFile {

    /**
     * 媒体文件信息
     */
    @FieldKey("bn")
    public MediaMetadata mediaMetadata;

    public MediaClip() {
        super();
    }

    public MediaClip(int id, long glbBeginTme, @NonNull MediaMetadata mediaMetadata) {
        // The id and begin time go to ClipBase's int and long parameters in that order.
        super(id, glbBeginTme);
        setMediaMetadata(mediaMetadata);
        // mediaMetadata must be non-null, since it is read here.
        this.frameRate = mediaMetadata.frameRate;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object tll) {
        super.copyValueWithoutKFInfoMap(tll);
        if (tll instanceof MediaClip) {
            MediaClip o = (MediaClip) tll;
            // Only the reference is copied, so both clips then share one MediaMetadata object.
            this.mediaMetadata = o.mediaMetadata;
        }
    }

    @NonNull
    @Override
    public MediaMetadata getMediaMetadata() {
        return mediaMetadata;
    }

    @Override
    public void setMediaMetadata(MediaMetadata mediaMetadata) {
        this.mediaMetadata = mediaMetadata;
    }


}
