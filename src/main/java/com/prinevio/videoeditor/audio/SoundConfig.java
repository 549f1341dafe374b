/*
 * Root of a sound catalog: a version number plus a list of sound groups.
 */
package com.prinevio.videoeditor.audio;

import java.util.List;

public class SoundConfig {
    public int version;
    public List<SoundGroupConfig> data;
}
