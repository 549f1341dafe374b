/*
 * One sound entry whose fields carry short field keys, plus a link to the group it belongs to.
 */
package com.prinevio.videoeditor.audio;

import app.media.TextBuilder;

import androidx.annotation.NonNull;

import serialization.Exported;
import serialization.FieldKey;

public class SoundInfo {
    public @FieldKey("t") String title;
    public @FieldKey("p") String filename;

    public @FieldKey("lp") String localPath;
    public @FieldKey("lu") String localUri;

    public @FieldKey("du") float duration; //歌曲播放时间

    public @FieldKey("s") String soundId;//唯一id
    public @FieldKey("fe") boolean free;

    public @Exported SoundGroupConfig owner;

    /**
     * Builds a one-line debug text from title, file name, duration, id and free flag; local paths
     * and owner are left out.
     */
    @NonNull @Override public String toString() {
        return TextBuilder.start("[title:").append(title)
                .append("--fileName:").append(filename)
                .append("--duration:").append(duration)
                .append("--id:").append(soundId)
                .append("--free:").append(free)
                .append("]").toString();
    }
}
