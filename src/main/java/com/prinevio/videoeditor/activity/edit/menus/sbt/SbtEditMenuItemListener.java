package com.prinevio.videoeditor.activity.edit.menus.sbt;

import dialog.ImportFontsDialog;

/**
 * Holds a TextFontSelectListener for ImportFontsDialog.ItemListener and adds no behaviour of its
 * own.
 */
public class SbtEditMenuItemListener implements ImportFontsDialog.ItemListener {

    public final SbtEditMenu.TextFontSelectListener listener;

    public SbtEditMenuItemListener(SbtEditMenu.TextFontSelectListener listener) {
        this.listener = listener;
    }

}
