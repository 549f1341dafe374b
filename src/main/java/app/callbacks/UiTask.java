package app.callbacks;

import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.splash.SplashActivity;

import app.util.ToastUtils;
import editor.listeners.UiActionRunnable;

/**
 * Lambda holder run on the UI thread: mode picks the body and the type target is cast to.
 * Modes in use: 4 SplashActivity (the config load failed: hide the loading view, tell the user,
 * and close the splash two seconds later).
 */
public final class UiTask implements Runnable {
    public final Object target;
    public final int mode;

    public UiTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                SplashActivity activity = (SplashActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.configLoadingView.setVisibility(View.GONE);
                ToastUtils.show(activity.getString(R.string.splash_load_failed));
                activity.configLoadingView.postDelayed(new UiActionRunnable(activity, 4), 2000L);
                return;
            }
            default:
                throw new IllegalArgumentException("UiTask mode " + mode);
        }
    }
}
