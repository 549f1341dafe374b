/*
 * One category of sounds with an internal name, a display name, a source kind and its sound
 * entries.
 */
package com.prinevio.videoeditor.audio;

import serialization.FieldKey;

import java.util.ArrayList;

//from:1表示音乐，2表示音效
public class SoundGroupConfig {
    public static final int MUSIC = 1;
    public static final int SOUND = 2;

    public String category;
    public String categoryDisplayName;
    public int from;

    @FieldKey("list") public ArrayList<SoundInfo> sounds;
}
