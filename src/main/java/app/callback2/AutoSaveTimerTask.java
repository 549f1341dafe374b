/*
 * Timer tick that autosaves the CompositionActivity while holding the activity's lock, so the
 * stateFlag check and the save happen as one step.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

import java.util.TimerTask;

public class AutoSaveTimerTask extends TimerTask {
    public final CompositionActivity activity;

    public AutoSaveTimerTask(CompositionActivity compositionActivity) {
        this.activity = compositionActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        synchronized (this.activity.lock) {
            CompositionActivity compositionActivity = this.activity;
            // While stateFlag is true the tick is skipped; this task does not cancel itself.
            if (!compositionActivity.stateFlag) {
                compositionActivity.autoSave(false);
            }
        }
    }
}
