/*
 * Keeps one shared PrefsManager, created on the first getInstance call, holding a single
 * PrefsStore named after the package name plus "SpUtil"; getPrefs returns that store.
 */
package prefs;

import android.content.Context;

import app.context.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrefsManager {

    public Context context;
    public Map<String, PrefsStore> prefsCache;
    public String prefsName;
    public static PrefsManager instance = null;

    public PrefsManager() {
        prefsCache = new LinkedHashMap<>();
        // AppContext.context must be set before the first getInstance call, because the package
        // name is read from it here.
        context = AppContext.context;
        prefsName = context.getPackageName() + "SpUtil";
        if (prefsCache.get(prefsName) == null) {
            PrefsStore prefsStore = new PrefsStore(context, prefsName);
            prefsCache.put(prefsName, prefsStore);
        }
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }

        return instance;
    }

    public PrefsStore getPrefs() {
        return prefsCache.get(prefsName);
    }

}
