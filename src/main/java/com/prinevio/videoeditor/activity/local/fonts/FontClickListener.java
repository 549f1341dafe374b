/*
 * Click-listener type for the local font list that keeps the import activity it was built with.
 */
package com.prinevio.videoeditor.activity.local.fonts;

public class FontClickListener implements LocalFontAdapter.OnItemClickListener {
    public final ImportFontsActivity activity;

    public FontClickListener(ImportFontsActivity fontsActivity) {
        this.activity = fontsActivity;
    }
}
