/*
 * Handles a tab click that loads logs into the list. A tab that is already selected is ignored;
 * otherwise the selection moves to the clicked view, the tab colors are refreshed, and
 * CrashRecorder is asked to load logs, which come back through LoadCallbackE.
 */
package listeners.crash;

import android.view.View;

import com.prinevio.videoeditor.crash.acitivity.CrashBrowseActivity;

import app.crash.CrashRecorder;

public class AllLogsTabClickListener implements View.OnClickListener {
    public final CrashBrowseActivity activity;

    public AllLogsTabClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }
        CrashBrowseActivity.clearSelection(activity);
        v.setSelected(true);
        activity.updateTabColors();
        // LoadCallbackE applies the result only while the resolved tab is still selected.
        CrashRecorder.getInstance().loadLogs(new LoadCallbackE(activity), true, true);
    }
}
