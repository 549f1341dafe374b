/*
 * Keeps a list of recently added local sounds, newest first, and saves it as JSON in the app's
 * files directory. A lazily created shared instance holds the list and the directory.
 */
package app.music.recent;

import android.text.TextUtils;

import app.util.FileUtils;
import app.util.JsonUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.audio.SoundInfo;

import java.io.File;
import java.util.List;

public class RecentMusicManager {
    public static RecentMusicManager instance;
    public List<SoundInfo> recentSounds;

    public File filesDir = MyApplication.context.getFilesDir();

    /**
     * Double-checked locking, so concurrent first calls create only one instance.
     */
    public static RecentMusicManager getInstance() {
        if (instance == null) {
            synchronized (RecentMusicManager.class) {
                if (instance == null) {
                    instance = new RecentMusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search comparing localPath with equals, so two entries with the same path count as
     * duplicates.
     */
    public boolean containsPath(String localPath, List<SoundInfo> recentSounds) {
        for (SoundInfo info : recentSounds) {
            if (info.localPath.equals(localPath)) {
                return true;
            }
        }
        return false;
    }

    public void addRecent(SoundInfo soundInfo) {
        // Does nothing while recentSounds is null or the path is already present. Otherwise it
        // inserts at the front and rewrites the whole file, and any failure is rethrown unchecked.
        if (recentSounds != null && !containsPath(soundInfo.localPath, recentSounds)) {
            recentSounds.add(0, soundInfo);
            final List<SoundInfo> recentSounds = this.recentSounds;
            try {
                File saveFile = new File(filesDir, "user_recent_add_local_music.json");
                String str = JsonUtils.toJson(recentSounds);
                // An empty JSON string leaves the existing file untouched.
                if (!TextUtils.isEmpty(str)) {
                    FileUtils.writeStringToFile(str, saveFile.getPath());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
