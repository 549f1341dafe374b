package app.assets;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Typefaces already loaded, by asset name, shared by the whole process. */
public final class FontCache {
    public static final FontCache newInstance = new FontCache();

    public final Map<String, Typeface> typefaces = new ConcurrentHashMap<>();

    private FontCache() {
    }
}
