/*
 * Carries the ColorPickerDialog that CircleHueView reads back from its listener so that it can
 * write the picked hue and saturation.
 */
package com.prinevio.videoeditor.widget.colorselect;

public class CircleHueListener implements CircleHueView.CircleHueMoveListener {
    public final ColorPickerDialog picker;

    public CircleHueListener(ColorPickerDialog picker) {
        this.picker = picker;
    }
}
