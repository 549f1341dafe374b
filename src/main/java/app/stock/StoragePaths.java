/*
 * Computes and creates the app's working directories on external storage and hands out their
 * paths, held in fields of one shared, lazily created instance. initDirs picks a base folder by
 * API level, creates the editor root folder under it, then creates each subfolder and fills all
 * the path fields at once. Each getter and path builder runs initDirs while its field is still
 * empty, and calls mkdirs again if the folder has gone missing. When storage is unavailable,
 * initDirs shows a toast and returns false, and the getters return null.
 */
package app.stock;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.util.ToastUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StoragePaths {

    // ---- Constants ----
    public static final String RESULT_DIR = Environment.DIRECTORY_DCIM + "/VidCutResult";

    // ---- Singleton ----
    public static volatile StoragePaths instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths();
                }
            }
        }
        return instance;
    }

    // ---- Date format ----
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US);

    // ---- Directory paths (lazy-initialized) ----
    public String tempDir;
    /**
     * Every path field ends in a slash except rootDir, which comes from File.getPath and has none.
     */
    public String rootDir;
    public String cacheDir;
    public String coverDir;
    public String errorDir;
    public String reverseConfigDir;
    public String resizeConfigDir;
    public String resizeVideosDir;
    public String audiosDir;
    public String documentDir;
    public String externalResultDir;
    public String imagesDir;
    public String videosDir;

    // ---- Helpers ----

    // Appends "(n)" to the path, keeping earlier suffixes, as long as the check reports it taken
    public final String uniquePath(String base) {
        String result = base;
        // For base a.mp4 with a.mp4 and a.mp4(1) both taken, the loop yields a.mp4(1)(2); the
        // suffix goes after the extension.
        for (int i = 1; androidx.constraintlayout.solver.a_2.fileExists(result); i++) {
            result = result + "(" + i + ")";
        }
        return result;
    }

    /**
     * Names differ only by the millisecond timestamp, so two calls within the same millisecond
     * return the same path.
     */
    public String createFreezeFramePath() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(imagesDir)) {
            initDirs();
        }
        File dir = new File(imagesDir);
        try {
            if (!dir.exists()) dir.mkdirs();
        } catch (Exception ignored) {}
        dir.exists();
        sb.append(imagesDir);
        sb.append("mn_freeze_frame/mn_freeze_frame_");
        sb.append(System.currentTimeMillis());
        sb.append(".mp4");
        return sb.toString();
    }

    /**
     * The result has the form resizeVideosDir + ae_resize_video_<millis>.mp4, and this method does
     * not look at what initDirs returns.
     */
    public String createResizeVideoPath() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(resizeVideosDir)) {
            initDirs();
        }
        File dir = new File(resizeVideosDir);
        if (!dir.exists()) dir.mkdirs();
        sb.append(resizeVideosDir);
        sb.append("ae_resize_video_");
        sb.append(System.currentTimeMillis());
        sb.append(".mp4");
        return sb.toString();
    }

    // ---- Getters (lazy init) ----

    public String getAudiosDir() {
        // An empty or null field counts as uninitialized; if initDirs fails, the field stays unset
        // and this getter returns null.
        if (TextUtils.isEmpty(audiosDir)) {
            if (!initDirs()) return null;
        }
        File dir = new File(audiosDir);
        // mkdirs runs again whenever the folder was deleted after init, so callers get a folder
        // that exists as long as creation succeeds.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return audiosDir;
    }

    /**
     * This getter and the three that follow repeat the steps of getAudiosDir, each for its own
     * field.
     */
    public String getDocumentDir() {
        if (TextUtils.isEmpty(documentDir)) {
            if (!initDirs()) return null;
        }
        File dir = new File(documentDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return documentDir;
    }

    public String getCacheDir() {
        if (TextUtils.isEmpty(cacheDir)) {
            if (!initDirs()) return null;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cacheDir;
    }

    public String getResizeConfigDir() {
        if (TextUtils.isEmpty(resizeConfigDir)) {
            if (!initDirs()) return null;
        }
        File dir = new File(resizeConfigDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return resizeConfigDir;
    }

    public String getReverseConfigDir() {
        if (TextUtils.isEmpty(reverseConfigDir)) {
            if (!initDirs()) return null;
        }
        File dir = new File(reverseConfigDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return reverseConfigDir;
    }

    // ---- Initialization ----

    public boolean initDirs() {
        String mainDir;
        // API 29 and below use the shared external storage root and require it to be mounted;
        // newer versions use the app's own external files directory, where no mount check is made.
        if (Build.VERSION.SDK_INT <= 29) {
            // Check storage state (Android 10 and below)
            if (!Environment.getExternalStorageState().equals("mounted")) {
                ToastUtils.show(MyApplication.context.getResources().getString(R.string.xp));
                return false;
            }

            File storageRoot = Environment.getExternalStorageDirectory();
            mainDir = storageRoot != null ? storageRoot.toString() : "";

            // Create result directory
            externalResultDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder().append(storageRoot.toString())
                    .append("/"), RESULT_DIR, "/");
            File resultDir = new File(externalResultDir);
            if (!resultDir.exists()) {
                resultDir.mkdirs();
            }
        } else {
            // Android 11+ uses app-specific external storage
            File externalFiles = MyApplication.context.getExternalFilesDir(null);
            mainDir = externalFiles != null ? externalFiles.getAbsolutePath() : "";
        }

        // An empty base, such as a null result from getExternalFilesDir, aborts before any editor
        // folder is created.
        if (TextUtils.isEmpty(mainDir)) {
            ToastUtils.show(MyApplication.context.getResources().getString(R.string.xp));
            return false;
        }

        // Root directory
        String videoEditorPath = androidx.appcompat.view.a_2.concat(mainDir, "/VidCut_video_editor_ec/");
        File videoEditorDir = new File(videoEditorPath);
        if (!videoEditorDir.exists()) {
            videoEditorDir.mkdirs();
        }
        // getPath drops the trailing slash of the joined root path, so each subfolder suffix below
        // supplies its own leading slash.
        rootDir = videoEditorDir.getPath();

        // Sub-directories
        tempDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/temp/");
        File temp = new File(tempDir);
        if (!temp.exists()) {
            temp.mkdirs();
        }

        // The .works folders and the other dot-prefixed folders have hidden names on Unix-like
        // file systems.
        cacheDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.works/c/");
        File cache = new File(cacheDir);
        if (!cache.exists()) {
            cache.mkdirs();
        }

        coverDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.works/cover/");
        File cover = new File(coverDir);
        if (!cover.exists()) {
            cover.mkdirs();
        }

        imagesDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.works/images/");
        File images = new File(imagesDir);
        if (!images.exists()) {
            images.mkdirs();
        }

        videosDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.works/videos/");
        File videos = new File(videosDir);
        if (!videos.exists()) {
            videos.mkdirs();
        }

        audiosDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.works/audios/");
        File audios = new File(audiosDir);
        if (!audios.exists()) {
            audios.mkdirs();
        }

        documentDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.works/document/");
        File doc = new File(documentDir);
        if (!doc.exists()) {
            doc.mkdirs();
        }

        errorDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.error/");
        File error = new File(errorDir);
        if (!error.exists()) {
            error.mkdirs();
        }

        reverseConfigDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.reverse_video_config/");
        File reverseConfig = new File(reverseConfigDir);
        if (!reverseConfig.exists()) {
            reverseConfig.mkdirs();
        }

        resizeConfigDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.resize_video_config/");
        File resizeConfig = new File(resizeConfigDir);
        if (!resizeConfig.exists()) {
            resizeConfig.mkdirs();
        }

        resizeVideosDir = androidx.appcompat.widget.b_2.appendAndToString(new StringBuilder(), rootDir, "/.resize_videos/");
        File resizeVideo = new File(resizeVideosDir);
        if (!resizeVideo.exists()) {
            resizeVideo.mkdirs();
        }

        // True means every path field except possibly externalResultDir now holds a value; mkdirs
        // results are not checked, so a folder may still be missing.
        return true;
    }
}
