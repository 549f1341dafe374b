package display;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import notch.CompleteListener;

/**
 * Keeps the notch measurer used for the notch padding of app.window.StatusBarUtils.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Null until initNotchScreen, and stays null below API 28, where no notch can be measured.
     */
    public CompleteListener notchScreen;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void initNotchScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        notchScreen = new CompleteListener() {
            @Override
            public int getNotchHeight(Window window) {
                WindowInsets insets = window.getDecorView().getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                return cutout == null ? 0 : cutout.getSafeInsetTop();
            }
        };
    }
}
