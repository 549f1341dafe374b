/*
 * Supplies the timeline's current time as a Long, with one rule for every mode: when the playhead
 * sits exactly at the project duration it returns 0 instead, so a position at the end maps back to
 * the start. Both values are read fresh on each get.
 */
package app.callback2;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class CurrentTimeSupplier implements Supplier {
    public final int mode;
    public final CompositionActivity activity;

    public CurrentTimeSupplier(CompositionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        long defaultVal = 0L;
        switch (this.mode) {
            case 0:
            CompositionActivity compositionActivity = this.activity;
            long curTime = compositionActivity.timeLineView.getCurrentTime();
            // Example: with duration 10000, a current time of 10000 returns 0 and 4000 returns
            // 4000.
            if (curTime != compositionActivity.projectSession.timelineEditor.getProjectDuration()) {
                defaultVal = curTime;
            }
            return Long.valueOf(defaultVal);
            default:
            CompositionActivity activity = this.activity;
            long time = activity.timeLineView.getCurrentTime();
            if (time != activity.projectSession.timelineEditor.getProjectDuration()) {
                defaultVal = time;
            }
            return Long.valueOf(defaultVal);
        }
    }
}
