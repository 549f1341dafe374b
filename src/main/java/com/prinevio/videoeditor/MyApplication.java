package com.prinevio.videoeditor;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.context.AppContext;
import app.crash.CrashRecorder;
import app.stock.SharedPrefsHelper;
import app.util.ApiConfig;

public class MyApplication extends Application {

    public static Context context;

    public static EventBus eventBusDef() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The other holders of the application context (hype-text resources, saved state, export).
        AppContext.context = context;
        ApiConfig.context = context;
        SharedPrefsHelper.context = context;
        // An uncaught exception is counted in the crash records (CrashBrowseActivity lists them),
        // then goes on to the handler that was there.
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                CrashRecorder.getInstance().recordCrash(e);
            } finally {
                if (next != null) {
                    next.uncaughtException(thread, e);
                } else {
                    // none (a plain JVM host): printed, as the JVM does without a handler
                    e.printStackTrace();
                }
            }
        });
    }
}
