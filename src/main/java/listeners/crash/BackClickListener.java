/*
 * Closes the crash browser screen when the clicked view is tapped, by finishing the activity
 * passed to the constructor.
 */
package listeners.crash;

import android.view.View;

import com.prinevio.videoeditor.crash.acitivity.CrashBrowseActivity;

public class BackClickListener implements View.OnClickListener {
    public final CrashBrowseActivity activity;

    public BackClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
