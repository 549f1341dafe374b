/*
 * Reads and writes booleans in the SharedPreferences file called name, opened in private mode on
 * each call; writes use apply, which updates memory at once and saves to disk asynchronously.
 */
package prefs;

import android.content.Context;

public class PrefsStore {

    public Context context;
    public String name;

    public PrefsStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return context.getSharedPreferences(name, 0).getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        context.getSharedPreferences(name, 0).edit().putBoolean(key, value).apply();
    }

}
