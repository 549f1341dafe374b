package typeface;

/**
 * The loader of built-in typefaces; TimelineEditor.loadTypeface makes sure the single instance
 * exists before it creates a typeface from the font assets under "fontres/".
 */
public class TypefaceLoader {
    public static TypefaceLoader instance;

    public static final String FONT_ASSET_DIR = "fontres/";
}
