/*
 * Forwards long-press callbacks to the listener held by a PosAdjustView. Repeat ticks are only
 * logged, release reports the current value as changed, and cancel reports that same value as a
 * step.
 */
package com.prinevio.videoeditor.widget;

import android.util.Log;

public class PosAdjustLongClickHandler implements LongClickImageView.RepeatListener {
    public final PosAdjustView adjustView;
    public PosAdjustLongClickHandler(PosAdjustView adjustView) {
        this.adjustView = adjustView;
    }
    @Override
    public void onRepeat() {
        Log.e("PosAdjustView", "repeatAction: ");
    }

    @Override
    public void onRelease() {
        Log.e("PosAdjustView", "onLongClickEnd: ");
        if (adjustView.changeListener != null)
            adjustView.changeListener.onValueChanged(null, adjustView.value);
    }

    @Override
    public void onCancel() {
        Log.e("PosAdjustView", "onLongClickStart: ");
        // Cancel passes the current value through onValueStep, never onValueChanged, and with no
        // listener set only the log line runs.
        if (adjustView.changeListener != null)
            adjustView.changeListener.onValueStep(adjustView.value);
    }
}
