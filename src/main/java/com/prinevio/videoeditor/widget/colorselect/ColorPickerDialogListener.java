/*
 * Holds the ColorPickerDialog that is given to its ColorSelectPanel as that panel's colour-change
 * listener.
 */
package com.prinevio.videoeditor.widget.colorselect;

public class ColorPickerDialogListener implements ColorSelectPanel.ColorChangeListener {
    public final ColorPickerDialog picker;

    public ColorPickerDialogListener(ColorPickerDialog picker) {
        this.picker = picker;
    }
}
