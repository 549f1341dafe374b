/*
 * Wraps a single SharedPreferences file, "videoeditor_sp" opened in private mode, behind a lazily
 * created singleton with synchronized read and write helpers. The static context must be assigned
 * before getInstance first runs, because the constructor opens the preferences from it. Writes use
 * apply(), which updates memory at once and commits to disk asynchronously.
 */
package app.stock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsHelper {
    public static volatile SharedPrefsHelper instance;

    public SharedPrefsHelper() {
        initPrefs();
    }

    public static boolean isContextReady() {
        return context != null;
    }

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    public static SharedPreferences prefs = null;
    public static volatile Context context;

    /**
     * prefs is static, so all instances share one handle. Each accessor calls this again, so a
     * null handle is reopened rather than dereferenced.
     */
    public final synchronized void initPrefs() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("videoeditor_sp", Activity.MODE_PRIVATE);
        }
    }

    public synchronized void putString2(String key, String value) {
        initPrefs();
        prefs.edit().putString(key, value).apply();
    }

    public synchronized void putInt2(String key, int value) {
        initPrefs();
        prefs.edit().putInt(key, value).apply();
    }

    public synchronized void putBoolean3(String key, boolean value) {
        initPrefs();
        prefs.edit().putBoolean(key, value).apply();
    }

    public synchronized String getString(String key) {
        // An empty or null key returns null without opening prefs. A key that is not stored also
        // yields null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        initPrefs();
        return prefs.getString(key, null);
    }

    public synchronized int getIntOrDefault(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        initPrefs();
        return prefs.getInt(key, defaultValue);
    }

    /**
     * -1 stands for "absent", so a stored -1 cannot be told apart from a missing key.
     */
    public synchronized int getInt(String key) {
        return getIntOrDefault(key, -1);
    }
}
