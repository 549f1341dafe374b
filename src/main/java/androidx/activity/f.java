/*
 * Runs on the mode chosen at construction: mode 12 saves NewStateCache's four id lists as one JSON
 * object nested under the installed version code, while any other mode returns without work;
 * failures while writing are printed, not thrown.
 */
package androidx.activity;

import android.content.pm.PackageInfo;

import app.context.AppContext;
import app.textedit.NewStateCache;
import json.JSON;
import json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runnable lambda holder (decompiler split), by mode. 12: writes NewStateCache's id lists to
 * c/hype_text_anim_new_state.json under the installed version code, the file loadState reads.
 */
public final class f implements Runnable {
    public final Object target;
    public final int mode;

    public f(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 12: {
                NewStateCache cache = (NewStateCache) target;
                try {
                    File file = new File(AppContext.context.getExternalFilesDir("c"), "hype_text_anim_new_state.json");
                    PackageInfo info = AppContext.context.getPackageManager()
                            .getPackageInfo(AppContext.context.getPackageName(), 0);
                    JSONObject state = new JSONObject();
                    state.put("c", cache.categoryIds);
                    state.put("g", cache.groupIds);
                    state.put("ai", cache.animIds);
                    state.put("mi", cache.materialIds);
                    JSONObject root = new JSONObject();
                    // The root holds only the current version's key, so state stored under an
                    // earlier version code is dropped; e.g. version code 57 writes
                    // {"57":{"c":…,"g":…,"ai":…,"mi":…}}.
                    root.put(String.valueOf(info.versionCode), state);
                    // The stream replaces any earlier file contents and is closed even when the
                    // write fails.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(JSON.toJSONString(root).getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                // Unknown modes are ignored rather than rejected.
                break;
        }
    }
}
