package com.prinevio.videoeditor.activity.splash;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.config.ConfigAsyncLoader;

import app.callback2.ExportTask;
import app.dispatch.TaskRunnable;

/**
 * Launcher page. It loads the configs once (ConfigAsyncLoader) behind a loading view, then opens
 * the home page (TaskRunnable 5, DispatchRunnable 4); a failed load takes ExportTask 2.
 * Touches are ignored while loading.
 */
public class SplashActivity extends Activity {
    public static final int requestCode = 0;

    public View configLoadingView;

    public boolean touchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        configLoadingView = findViewById(R.id.config_loading_view);
        configLoadingView.setVisibility(View.VISIBLE);
        setActivityTouchEnabled(false);
        ConfigAsyncLoader.ins().loadIfNeed(new TaskRunnable(this, 5), new ExportTask(this, 2));
    }

    public void setActivityTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
