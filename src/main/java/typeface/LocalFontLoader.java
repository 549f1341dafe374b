package typeface;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from font files by path and keeps them. A path that is missing or cannot be read
 * as a font gives Typeface.DEFAULT, which callers take as a failed load.
 */
public class LocalFontLoader {
    private static LocalFontLoader instance;

    public static synchronized LocalFontLoader getInstance() {
        if (instance == null) {
            instance = new LocalFontLoader();
        }
        return instance;
    }

    private final Map<String, Typeface> cache = new HashMap<>();

    public synchronized Typeface getTypeface(String path) {
        if (TextUtils.isEmpty(path)) return Typeface.DEFAULT;
        Typeface typeface = cache.get(path);
        if (typeface != null) return typeface;
        try {
            File file = new File(path);
            typeface = file.isFile() ? Typeface.createFromFile(file) : null;
        } catch (Exception e) {
            typeface = null;
        }
        if (typeface == null) typeface = Typeface.DEFAULT;
        cache.put(path, typeface);
        return typeface;
    }
}
