/*
 * Receives the loaded log list from CrashRecorder and posts ListUpdateTaskG to the activity's UI
 * thread to apply it.
 */
package listeners.crash;

import com.prinevio.videoeditor.crash.acitivity.CrashBrowseActivity;

import java.util.List;

import app.crash.FlushCallback;

public class LoadCallbackG implements FlushCallback {
    public final CrashBrowseActivity activity;

    public LoadCallbackG(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The cast is unchecked: a result that is not a List throws here.
        List list = (List) result;
        activity.runOnUiThread(new ListUpdateTaskG(this, list));
    }
}
