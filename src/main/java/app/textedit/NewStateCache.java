/*
 * Keeps four lists of integer ids read from a JSON file in the app's external files directory,
 * using the entry stored under the current app version code. loadState fills the lists under the
 * instance lock. markGroupNew loads them on first use, appends a group id once, and then hands a
 * runnable to MainThread.executor. Read and parse failures are swallowed, leaving the lists empty
 * or partly filled.
 */
package app.textedit;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;

import app.assets.FileHelper;
import app.assets.MainThread;
import app.context.AppContext;
import json.JSON;
import json.JSONArray;
import json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class NewStateCache {

    public static volatile NewStateCache instance;

    public boolean loaded;

    public List<Integer> categoryIds;
    public List<Integer> groupIds;
    public List<Integer> animIds;
    public List<Integer> materialIds;

    public static NewStateCache getInstance() {
        if (instance == null) {
            synchronized (NewStateCache.class) {
                if (instance == null) {
                    instance = new NewStateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicate ids are ignored: the runnable is queued only when group.id is not already in
     * groupIds.
     */
    public void markGroupNew(HTTextAnimGroup group) {
        if (groupIds == null) {
            loadState(null);
        }

        if (!groupIds.contains(group.id)) {
            groupIds.add(group.id);

            Runnable runnable = new androidx.activity.f(this, 12);

            MainThread.executor.execute(runnable);
        }
    }

    /**
     * Reloads only when nothing was loaded yet or animIds is null or empty, so an entry without
     * "ai" ids is parsed again on every call.
     */
    public synchronized void loadState(final StateLoadListener listener) {
        if (!loaded || animIds == null || animIds.size() <= 0) {
            // The lists are replaced before reading, so a reload discards their earlier contents.
            categoryIds = new ArrayList<>(5);
            groupIds = new ArrayList<>(10);
            animIds = new ArrayList<>(100);
            materialIds = new ArrayList<>(100);

            try {
                String path = AppContext.context.getExternalFilesDir("c") + File.separator + "hype_text_anim_new_state.json";
                File targetFile = new File(path);

                // A missing file leaves all four lists empty but still marks the state loaded.
                if (targetFile.exists()) {
                    JSONObject map = JSON.parseObject(FileHelper.readStreamToString(new FileInputStream(targetFile)));

                    // state is stored per app version code
                    PackageManager manager = AppContext.context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(AppContext.context.getPackageName(), 0);
                    // For example, versionCode 42 selects the object under key "42"; entries under
                    // other keys are ignored.
                    String versionCode = info.versionCode + "";

                    JSONObject versionObj = map.getJSONObject(versionCode);

                    if (versionObj != null) {
                        // Keys map in order: "c" to categoryIds, "g" to groupIds, "ai" to animIds
                        // and "mi" to materialIds. Each array is optional, and a missing one
                        // leaves its list empty.
                        JSONArray ids = versionObj.getJSONArray("c");
                        if (ids != null) {
                            for (int i = 0; i < ids.size(); i++) {
                                categoryIds.add(ids.getInteger(i));
                            }
                        }

                        ids = versionObj.getJSONArray("g");
                        if (ids != null) {
                            for (int i = 0; i < ids.size(); i++) {
                                groupIds.add(ids.getInteger(i));
                            }
                        }

                        ids = versionObj.getJSONArray("ai");
                        if (ids != null) {
                            for (int i = 0; i < ids.size(); i++) {
                                animIds.add(ids.getInteger(i));
                            }
                        }

                        ids = versionObj.getJSONArray("mi");
                        if (ids != null) {
                            for (int i = 0; i < ids.size(); i++) {
                                materialIds.add(ids.getInteger(i));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.toString();
            }
            // Set even after an exception, so the next call reloads only if animIds came out
            // empty.
            loaded = true;
        }
    }

    public interface StateLoadListener {

    }
}
