package config;

import android.content.Context;

import com.prinevio.videoeditor.MyApplication;

/**
 * The app-wide configuration holder, created on first use with the application context.
 */
public final class AppConfig {
    private static AppConfig instance;

    public final Context context;

    private AppConfig(Context context) {
        this.context = context;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(MyApplication.context);
        }
        return instance;
    }
}
