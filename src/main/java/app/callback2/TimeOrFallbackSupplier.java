/*
 * Supplies the timeline's current time as a Long, unless it equals a time fixed at construction,
 * in which case a fixed fallback is returned. Every mode applies this same rule, and the current
 * time is read on each get.
 */
package app.callback2;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class TimeOrFallbackSupplier implements Supplier {
    public final int mode;
    public final CompositionActivity activity;
    public final long expectedTime;
    public final long fallbackTime;

    public TimeOrFallbackSupplier(CompositionActivity activity, long compareTime, long fallbackVal, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.expectedTime = compareTime;
        this.fallbackTime = fallbackVal;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
            CompositionActivity compositionActivity = this.activity;
            long compareTime = this.expectedTime;
            long fallbackVal = this.fallbackTime;
            long curTime = compositionActivity.timeLineView.getCurrentTime();
            // Example: with expected 5000 and fallback 0, a current time of 5000 yields 0 and 4200
            // yields 4200.
            return Long.valueOf(curTime != compareTime ? curTime : fallbackVal);
            default:
            CompositionActivity activity = this.activity;
            long expectedTime = this.expectedTime;
            long fallbackTime = this.fallbackTime;
            long currentTime = activity.timeLineView.getCurrentTime();
            return Long.valueOf(currentTime != expectedTime ? currentTime : fallbackTime);
        }
    }
}
