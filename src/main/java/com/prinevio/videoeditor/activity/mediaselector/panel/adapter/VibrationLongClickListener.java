/*
 * Gives a short vibration on each long press of a selected-media cell, using the adapter's
 * vibrator. It returns false, so the long click counts as not consumed.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.os.Vibrator;
import android.view.View;

public class VibrationLongClickListener implements View.OnLongClickListener {

    public final SelectedImageAdapter adapter;

    public VibrationLongClickListener(SelectedImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Vibrator vibrator = adapter.vibrator;
        if (vibrator != null) {
            // Any vibration still running is stopped first, so quick repeated presses restart a
            // single 60 ms pulse.
            vibrator.cancel();
            adapter.vibrator.vibrate(DURATION_SHORT);
        }
        return false;
    }

    /**
     * Pulse length in milliseconds.
     */
    private static final long DURATION_SHORT = 60;
}
