/*
 * Applies a status bar mode to an activity on Android 8.0 and later, then starts notch detection,
 * whose result reaches the caller through a StatusBarStateListener wrapper. Mode 1 hides the
 * status bar and mode 2 makes it transparent. Mode 3 skips the notch helper's preparation step,
 * and any other value only prepares and detects.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import device.notch.NotchCallback;
import device.notch.NotchScreen;
import device.notch.NotchScreenManager;
import device.notch.NotchTask;
import device.notch.WindowFlagsHelper;

import db.StatusBarState;

import java.util.Objects;

public class StatusBarHelper {
    public static void apply(Activity activity, int statusMode, NotchCallback callback) {
        // Below API 26 it returns at once, so the callback is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (statusMode != 3) {
            // The cast requires the manager's screen to be a WindowFlagsHelper; any other type
            // throws ClassCastException.
            WindowFlagsHelper modeHelper = (WindowFlagsHelper) NotchScreenManager.getInstance().getScreen();
            Objects.requireNonNull(modeHelper);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                modeHelper.prepareApi28(activity);
            } else {
                modeHelper.prepareLegacy(activity);
            }
        }
        if (statusMode == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (statusMode == 2) {
            // Translucent status must be cleared or setStatusBarColor has no effect. Translucent
            // navigation is then set and the status bar made transparent.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(0);
        }
        NotchScreen screen = NotchScreenManager.getInstance().getScreen();
        NotchCallback wrapper = new StatusBarStateListener(activity, callback);
        WindowFlagsHelper flagsHelper = (WindowFlagsHelper) screen;
        if (flagsHelper.statusBarState != null) {
            flagsHelper.statusBarState = null;
        }
        // Each call creates a fresh state, so values from an earlier detection do not carry over.
        flagsHelper.statusBarState = new StatusBarState();
        flagsHelper.statusBarState.manufacturer = Build.MANUFACTURER;
        // Posting to the decor view defers detection until the view's message queue runs it, after
        // apply has returned.
        activity.getWindow().getDecorView().post(new NotchTask(flagsHelper, activity, wrapper));
    }
}
