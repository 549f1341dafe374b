package app.statusbar;

import android.app.Activity;
import android.os.Build;

import device.notch.NotchCallback;
import device.notch.NotchScreen;
import device.notch.NotchScreenManager;
import device.notch.NotchTask;
import device.notch.WindowFlagsHelper;

import db.StatusBarState;

import java.util.Objects;

public class StatusBarHelper {
    /**
     * Below API 26 nothing is changed and the callback is never called.
     */
    public static void apply(Activity activity, int statusMode, NotchCallback callback) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        // Mode 3 skips the notch-area window setup.
        if (statusMode != 3) {
            WindowFlagsHelper modeHelper = (WindowFlagsHelper) NotchScreenManager.getInstance().getScreen();
            Objects.requireNonNull(modeHelper);
            if (Build.VERSION.SDK_INT >= 28) {
                modeHelper.prepareApi28(activity);
            } else {
                modeHelper.prepareLegacy(activity);
            }
        }
        if (statusMode == 1) {
            // FLAG_FULLSCREEN, plus SYSTEM_UI_FLAG_FULLSCREEN with
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (4 + 1024).
            activity.getWindow().addFlags(1024);
            activity.getWindow().getDecorView().setSystemUiVisibility(1028);
        } else if (statusMode == 2) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Translucent status must be cleared or
            // setStatusBarColor has no effect. Translucent navigation is then set and the status
            // bar made transparent.
            activity.getWindow().addFlags(Integer.MIN_VALUE);
            activity.getWindow().clearFlags(67108864);
            activity.getWindow().addFlags(134217728);
            activity.getWindow().setStatusBarColor(0);
        }
        NotchScreen screen = NotchScreenManager.getInstance().getScreen();
        NotchCallback wrapper = new StatusBarStateListener(activity, callback);
        // Throws ClassCastException if the manager holds another screen type.
        WindowFlagsHelper flagsHelper = (WindowFlagsHelper) screen;
        if (flagsHelper.statusBarState != null) {
            flagsHelper.statusBarState = null;
        }
        // A fresh state for each call, so an earlier result is never reused.
        flagsHelper.statusBarState = new StatusBarState();
        flagsHelper.statusBarState.manufacturer = Build.MANUFACTURER;
        // Posted so the check runs on the UI thread after the decor view is attached and has a
        // screen position.
        activity.getWindow().getDecorView().post(new NotchTask(flagsHelper, activity, wrapper));
    }
}
