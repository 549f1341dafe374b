/*
 * Links the dialog's ColorSeekBar to its ColorPickerDialog. Touch positions set the value channel,
 * and every progress change sets the darkness of the hue circle.
 */
package com.prinevio.videoeditor.widget.colorselect;

public class ColorSeekBarListener implements ColorSeekBar.ColorSeekBarMoveListener {
    public final ColorPickerDialog picker;

    public ColorSeekBarListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onTrackingStart() {

    }

    @Override
    public final void onProgressChanged(float picked_x, float picked_percent, boolean fromUser) {
        // Only touch changes write V, as 1 − percent, so the setPercent calls from syncViews do
        // not loop back into the dialog.
        if (fromUser) {
            picker.hsv[2] = 1.0F - picked_percent;
            this.picker.onHsvChanged(true);
        }

        this.picker.binding.circleHueView.setRadialColor(picked_percent);
    }

    @Override
    public final void onTrackingStop(float picked_percent) {

    }
}
