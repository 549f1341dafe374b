/*
 * Reacts to actions on the rows of a resolved crash log list. A change in resolve status reloads
 * whichever resolved tab is showing and then queues a CrashFlushTask on the recorder's executor. A
 * row click shows the entry's trace in one dialog that is kept on the activity.
 */
package listeners.crash;

import com.prinevio.videoeditor.crash.acitivity.CrashBrowseActivity;
import com.prinevio.videoeditor.crash.adapter.CrashLogAdapter;

import app.crash.CrashFlushTask;
import app.crash.CrashRecorder;
import crashlog.CrashLogEntry;

public class CrashLogItemAltListener implements CrashLogAdapter.OnLogActionListener {
    public final CrashBrowseActivity activity;

    public CrashLogItemAltListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResolveChanged(int position, CrashLogEntry item) {
        // Only a visible resolved tab is reloaded, with the same flags its tab click uses; with
        // another tab selected nothing is reloaded.
        if (activity.resolvedTab.isSelected()) {
            CrashRecorder.getInstance().loadLogs(new LoadCallbackE(activity), true, true);
        } else if (activity.anrResolvedTab.isSelected()) {
            CrashRecorder.getInstance().loadLogs(new LoadCallbackG(activity), true, false);
        }

        // The flush is queued whichever tab is selected.
        CrashRecorder recorder = CrashRecorder.getInstance();
        recorder.executor.execute(new CrashFlushTask(recorder));
    }

    @Override
    public void onItemClick(int position, CrashLogEntry item) {
        // The dialog is created on the first click and reused afterwards, so each later click only
        // swaps the entry it shows.
        if (activity.dialog == null) {
            activity.dialog = new CrashLogDialog(activity);
        }
        activity.dialog.crashItem = item;
        activity.dialog.show();
    }
}
