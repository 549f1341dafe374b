/*
 * Loads the preset colour strings once from the asset JSON into an unmodifiable list, and each
 * preset parses its string to an ARGB int on first use and keeps it. Lookups, the int array,
 * equality and hashing all go through that int, so "#FF0000" and "#FFFF0000" count as the same
 * preset.
 */
package com.prinevio.videoeditor.config.color;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.json.JsonParser;
import assets.AppContextHolder;

/**
 * A preset colour of the colour pickers (text, background), read from c/co/co.json as
 * "#RRGGBB"/"#AARRGGBB" strings. A colour of 0 (fully transparent) is the "no colour" item.
 */
public class ColorConfig {
    public String color;

    /**
     * Cache for colorInt(); isParsed is needed because 0 is both a valid parsed value and the
     * default.
     */
    private int parsed;
    private boolean isParsed;

    private static List<ColorConfig> configs;

    public ColorConfig() {
    }

    public ColorConfig(String color) {
        this.color = color;
    }

    /**
     * Parses once and reuses the result; any string parseColor rejects, including null, becomes 0,
     * the transparent "no colour" value.
     */
    public int colorInt() {
        if (!isParsed) {
            try {
                parsed = Color.parseColor(color);
            } catch (Exception e) {
                parsed = 0;
            }
            isParsed = true;
        }
        return parsed;
    }

    public static synchronized void loadConfigs() {
        // Guard against reading the asset twice; a missing or unparsable file leaves an empty list
        // rather than null.
        if (configs != null) return;
        List<ColorConfig> list = new ArrayList<>();
        ConfigsJson json = JsonParser.parse(AppContextHolder.getInstance().readAsset("c/co/co.json"), ConfigsJson.class);
        if (json != null && json.data != null) {
            for (String c : json.data) list.add(new ColorConfig(c));
        }
        configs = Collections.unmodifiableList(list);
    }

    public static List<ColorConfig> getColorConfigs() {
        if (configs == null) loadConfigs();
        return configs;
    }

    public static int[] getColorConfigsAsArray() {
        List<ColorConfig> list = getColorConfigs();
        int[] colors = new int[list.size()];
        for (int i = 0; i < colors.length; i++) colors[i] = list.get(i).colorInt();
        return colors;
    }

    /** The preset of that colour, or null. */
    public static ColorConfig getConfigByColorInt(int colorInt) {
        // Returns the first preset whose parsed int matches, so duplicates in the JSON resolve to
        // the earlier entry.
        for (ColorConfig c : getColorConfigs()) {
            if (c.colorInt() == colorInt) return c;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares parsed values, not strings, which keeps equals consistent with hashCode below.
        return colorInt() == ((ColorConfig) o).colorInt();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(colorInt());
    }

    @Override
    public String toString() {
        return "ColorConfig{" + color + '}';
    }

    /** Shape of c/co/co.json. */
    public static class ConfigsJson {
        public int version;
        public List<String> data;
    }
}
