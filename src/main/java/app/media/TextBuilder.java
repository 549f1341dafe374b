package app.media;

import com.prinevio.videoeditor.ui.PopTextSeekBar;

import java.util.HashMap;

/** Small text helpers: a StringBuilder started with a prefix, label-id tables, seek bar values. */
public final class TextBuilder {
    private TextBuilder() {
    }

    /** A StringBuilder holding text, to append to. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return newBuilder(text);
    }

    public static StringBuilder create(String text) {
        return newBuilder(text);
    }

    public static StringBuilder start(String text) {
        return newBuilder(text);
    }

    public static StringBuilder begin(String text) {
        return newBuilder(text);
    }

    /** Puts four key -> value pairs into map: (key1, value1) ... (key4, value4). */
    @SuppressWarnings("unchecked")
    public static void putPairs(int value1, HashMap map, String key1, int value2, String key2,
                                int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    /** The value in min..max that progress stands for on the seek bar's own range. */
    public static double progressToValue(PopTextSeekBar seekBar, float progress, double min, double max) {
        float from = seekBar.getMin();
        float to = seekBar.getMax();
        double t = to == from ? 0 : (progress - from) / (double) (to - from);
        return min + (max - min) * t;
    }
}
