/*
 * Applies a color picked in the color picker dialog to the current tab of a TextColorEditPanel3
 * through that class's static helper, then passes the panel's text params to the panel's listener
 * if one is set.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu.TextColorListener;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;

import java.util.Objects;

public class TextColorSelectListener implements ColorPickerDialog.SelectionListener {

    public final TextColorEditPanel3 panel;

    public TextColorSelectListener(TextColorEditPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public void onColorSelected(boolean fromCustom, int color) {
        TextColorEditPanel3.applyColorToTab(panel, color);
        // The listener field is cast to TextColorListener here, so whatever is assigned to it must
        // implement that interface or the cast throws ClassCastException.
        if (panel.listener != null) {
            ((TextColorListener) panel.listener).onTextParamsChanged(panel.textParams);
        }
        Objects.requireNonNull(panel);
    }

}
