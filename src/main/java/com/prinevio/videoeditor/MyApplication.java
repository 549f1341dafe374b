package com.prinevio.videoeditor;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.context.AppContext;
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
    }
}
