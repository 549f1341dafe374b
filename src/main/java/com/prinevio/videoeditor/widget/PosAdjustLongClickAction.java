/*
 * Relays long-press events from a LongClickImageView to the listener held by a PosAdjustView.
 * Repeat ticks are only logged. Release reports the view's current value as changed, and cancel
 * reports it as a step.
 */
package com.prinevio.videoeditor.widget;

import android.util.Log;

public class PosAdjustLongClickAction implements LongClickImageView.RepeatListener {
    public final PosAdjustView adjustView;
    public PosAdjustLongClickAction(PosAdjustView adjustView) {
        this.adjustView = adjustView;
    }
    @Override
    public void onRepeat() {
        Log.e("PosAdjustView", "repeatAction: ");
    }

    @Override
    public void onRelease() {
        Log.e("PosAdjustView", "onLongClickEnd: ");
        // The listener is optional, and with none set release only writes its log line.
        if (adjustView.changeListener != null)
            adjustView.changeListener.onValueChanged(null, adjustView.value);
    }

    @Override
    public void onCancel() {
        Log.e("PosAdjustView", "onLongClickStart: ");
        if (adjustView.changeListener != null)
            adjustView.changeListener.onValueStep(adjustView.value);
    }
}
