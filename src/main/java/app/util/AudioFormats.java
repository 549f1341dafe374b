/*
 * Keeps one shared set of audio file extensions, lowercase and without the leading dot, filled
 * once when the class loads so callers can test a bare extension with a set lookup.
 */
package app.util;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/// @summary 音频格式
public class AudioFormats {
    /**
     * Public, static and mutable, so any entry added or removed elsewhere is seen by every caller;
     * lookups are case-sensitive, so "MP3" is not found.
     */
    public static Set<String> audioExtensions = new HashSet<String>();

    static {
        audioExtensions.add("mp3");
        audioExtensions.add("m4a");
        audioExtensions.add("aac");
        audioExtensions.add("flac");
        audioExtensions.add("ogg");
        audioExtensions.add("ape");
        audioExtensions.add("wma");
        audioExtensions.add("wav");
        audioExtensions.add("amr");
        audioExtensions.add("m4r");
        audioExtensions.add("mp2");
        Uri.parse("content://media/external/audio/albumart");
    }
}
