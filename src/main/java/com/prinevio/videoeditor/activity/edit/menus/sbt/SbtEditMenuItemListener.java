/*
 * Holds the TextFontSelectListener given at construction, for use as an ImportFontsDialog item
 * listener.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import dialog.ImportFontsDialog;

public class SbtEditMenuItemListener implements ImportFontsDialog.ItemListener {

    public final TextFontSelectListener listener;

    public SbtEditMenuItemListener(TextFontSelectListener listener) {
        this.listener = listener;
    }

}
