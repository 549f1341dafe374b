package com.prinevio.videoeditor;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    public static Context context;

    public static EventBus eventBusDef() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
