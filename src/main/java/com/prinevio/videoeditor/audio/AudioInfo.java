/*
 * Pairs a SoundInfo with a source type, one of the three constants; the constructor stores both as
 * given without checking them.
 */
package com.prinevio.videoeditor.audio;

public class AudioInfo {
    public static final int RECORDER     = 10;
    public static final int VIDEO_AUDIO  = 13;
    public static final int LOCAL_AUDIO  = 12;


    public int audioType;
    public SoundInfo soundInfo;

    public AudioInfo(int audioType, SoundInfo soundInfo) {
        this.audioType = audioType;
        this.soundInfo = soundInfo;
    }
}
