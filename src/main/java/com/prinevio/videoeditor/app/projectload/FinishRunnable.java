package com.prinevio.videoeditor.app.projectload;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.homepage.MainActivity;

import app.home.HomePageView;
import app.util.ToastUtils;

/**
 * Lambda holder: mode picks the body and the type target is cast to.
 */
public final class FinishRunnable implements Runnable {
    public final Object target;
    public final int mode;

    public FinishRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                // The saved project could not be read: drop the loading screen and say so.
                HomePageView view = (HomePageView) target;
                MainActivity activity = view.activity;
                if (activity != null) {
                    activity.showLoading(false);
                    ToastUtils.show(view.getResources().getString(R.string.w3));
                }
                return;
            }
            default:
                throw new IllegalArgumentException("FinishRunnable mode " + mode);
        }
    }
}
