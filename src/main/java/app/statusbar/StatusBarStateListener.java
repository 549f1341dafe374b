/*
 * Filters a notch result before passing it to the wrapped callback: if the window's root view
 * already starts on screen at or below the notch height, the notch is cleared to zero size because
 * it cannot overlap content.
 */
package app.statusbar;

import android.app.Activity;
import android.view.View;

import device.notch.NotchCallback;

import db.StatusBarState;

public final class StatusBarStateListener implements NotchCallback {
    public final Activity activity;
    public final NotchCallback delegate;

    public StatusBarStateListener(Activity activity, NotchCallback delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onNotchResult(StatusBarState statusBarState) {
        if (statusBarState.hasNotch) {
            View rootView = activity.getWindow().getDecorView().getRootView();
            if (rootView != null) {
                int[] loc = new int[2];
                rootView.getLocationOnScreen(loc);
                // The window already starts below the notch, so it does not apply.
                if (loc[1] >= statusBarState.notchHeight) {
                    statusBarState.hasNotch = false;
                    statusBarState.notchWidth = 0;
                    statusBarState.notchHeight = 0;
                }
            }
        }
        // A null delegate is allowed; the result is then adjusted but not forwarded.
        NotchCallback cb = delegate;
        if (cb != null) {
            cb.onNotchResult(statusBarState);
        }
    }
}
