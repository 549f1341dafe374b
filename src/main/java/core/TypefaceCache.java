package core;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in typefaces already created from the font assets, keyed by typeface config id, so
 * each font file is read once (TimelineEditor.loadTypeface).
 */
public class TypefaceCache {
    public static TypefaceCache instance;

    public final Map<String, Typeface> typefaces = new HashMap<>();
}
