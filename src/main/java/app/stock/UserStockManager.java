/*
 * Keeps the user's local records: project outlines, favourite and recently used stock, the
 * third-party resource info those point to, stock search history, and maps from source videos to
 * resized, resized-clip and reversed copies. Each record is loaded lazily from a JSON file on
 * first access, falls back to an empty object when the file is missing or unreadable, and is then
 * cached in a field. Writes serialise public fields through saveJson. saveStockData first prunes
 * resource info that neither favourites nor recent items still reference, then writes all three in
 * the background.
 */
package app.stock;

import android.text.TextUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.ProjectCompat;
import com.prinevio.videoeditor.model.project.ProjectOutline;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.userdata.UserRecentlyUsedStock;
import com.prinevio.videoeditor.model.userdata.UserSavedStockIndex;
import com.prinevio.videoeditor.model.userdata.UserSavedThirdPartRes;
import com.prinevio.videoeditor.model.userdata.UserStockSearchHistory;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import event.ProjectListChangedEvent;
import files.AssetPaths;
import imaging.BitmapUtils;
import util.StringUtils;
import app.dispatch.EditMenuLabelSupplier;
import app.edit.listeners.ValueSupplier;
import app.media2.MediaType;
import app.thumb2.ThumbExtractor;
import app.util.BackgroundExecutor;
import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.PublicFieldJsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserStockManager {

    public static volatile UserStockManager instance;

    /**
     * Set by ensureDataDir from StoragePaths' cache dir. It holds user_ps.json and the .ecv
     * project files, and the stock JSON files use the same cache dir string.
     */
    public File dataDir;
    public File coverDir;

    /**
     * Stays null until getProjectOutlines loads it. deleteProjectOutline skips the list work while
     * it is still null.
     */
    public List<ProjectOutline> projectOutlines;

    /**
     * Stays null until getFavoriteStockIndexes runs. addFavoriteStock silently does nothing before
     * then.
     */
    public List<UserSavedStockIndex> favoriteStockIndexes;

    public UserRecentlyUsedStock recentlyUsedStock;
    public UserSavedThirdPartRes savedThirdPartRes;

    public UserStockSearchHistory searchHistory;

    /**
     * Holds each pair in both directions, so looking up either the original or the resized path
     * returns the other.
     */
    public Map<String, String> resizeVideoMap;

    public Map<String, String> resizeClipMap;
    public Map<String, String> reverseVideoMap;

    /**
     * dataDir is set first. If StoragePaths' coverDir is still empty, its folders are initialised
     * on demand before the cover folder is created. The last call loads, or creates, the
     * third-party resource info as part of construction.
     */
    public UserStockManager() {
        ensureDataDir();
        if (null == coverDir) {
            StoragePaths storagePaths = StoragePaths.getInstance();
            if (TextUtils.isEmpty(storagePaths.coverDir)) {
                storagePaths.initDirs();
            }
            File storagePathsCoverDir = new File(storagePaths.coverDir);

            if (!storagePathsCoverDir.exists()) {
                storagePathsCoverDir.mkdirs();
            }
            coverDir = new File(storagePaths.coverDir);
        }
        if (!coverDir.exists()) {
            coverDir.mkdir();
        }

        getSavedThirdPartRes();
    }

    public static UserStockManager getInstance() {
        if (instance == null) {
            synchronized (UserStockManager.class) {
                if (instance == null) {
                    instance = new UserStockManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addFavoriteStock(int stockType, Object stockObject) {
        if (null != favoriteStockIndexes) {
            // The index is built against the saved resource info. A duplicate, meaning the same
            // type with an equal string id or long id, is dropped without writing. Otherwise the
            // new index goes to the front, so the list stays newest first.
            UserSavedStockIndex userStockIndex = UserSavedStockIndex.genUserStockIndex(stockType, stockObject, getSavedThirdPartRes());

            if (isStockSaved(userStockIndex.stockType, userStockIndex.stockLongId, userStockIndex.stockStrId)) {
                return;
            } else {
                favoriteStockIndexes.add(0, userStockIndex);
            }
            saveStockData();
        }
    }

    public synchronized void addRecentlyUsedStock(int stockType, Object stockObject) {
        // getRecentlyUsedStock always returns an object, so this branch always runs. Nothing is
        // written to disk here; the record is saved later by saveStockData.
        if (null != getRecentlyUsedStock()) {
            UserSavedStockIndex userStockIndex = UserSavedStockIndex.genUserStockIndex(stockType, stockObject, getSavedThirdPartRes());
            recentlyUsedStock.addRecentlyUsedStock(stockType, userStockIndex);
        }
    }

    /**
     * Returns mkdir's result when the folder was missing. mkdir creates only one level, so it
     * fails if the parent is also absent.
     */
    public final boolean ensureDataDir() {

        if (dataDir == null) {
            dataDir = new File(StoragePaths.getInstance().getCacheDir());
        }
        if (!dataDir.exists()) {
            return dataDir.mkdir();
        }
        return true;
    }

    //移除既不在收藏中、也不在最近使用中的第三方资源信息（4：Pixabay，5：Unsplash）
    public final void pruneThirdPartRes() {
        // For each saved resource key, scans the favourites and the matching recent list, and
        // keeps the key if any index of the right type carries it. Pixabay keys are compared with
        // stockLongId and Unsplash keys with stockStrId. Removal goes through the iterator so the
        // map can shrink while it is walked.
        boolean needRemove;
        Iterator<Map.Entry<String, PixabayVideoInfo>> pixabayIterator = getSavedThirdPartRes().pixabayVideoInfoMap.entrySet().iterator();
        while (pixabayIterator.hasNext()) {
            var pixId = pixabayIterator.next().getKey();
            needRemove = true;
            for (UserSavedStockIndex stock : getFavoriteStockIndexes()) {
                if (stock.stockType == 4) {
                    if (StringUtils.isEqual(stock.stockLongId, pixId)) {
                        needRemove = false;
                        break;
                    }
                }
            }
            for (UserSavedStockIndex stock : getRecentlyUsedStock().pixabayInfos) {
                if (stock.stockType == 4) {
                    if (StringUtils.isEqual(stock.stockLongId, pixId)) {
                        needRemove = false;
                        break;
                    }
                }
            }

            if (needRemove) {
                pixabayIterator.remove();
            }

        }

        Iterator<Map.Entry<String, UnsplashImageInfo>> unsplashIterator = getSavedThirdPartRes().unsplashImageInfoMap.entrySet().iterator();
        while (unsplashIterator.hasNext()) {
            var pixId = unsplashIterator.next().getKey();
            needRemove = true;
            for (UserSavedStockIndex stock : getFavoriteStockIndexes()) {
                if (stock.stockType == 5) {
                    if (stock.stockStrId.equals(pixId)) {
                        needRemove = false;
                        break;
                    }
                }
            }
            for (UserSavedStockIndex stock : getRecentlyUsedStock().unsplashInfos) {
                if (stock.stockType == 5) {
                    if (stock.stockStrId.equals(pixId)) {
                        needRemove = false;
                        break;
                    }
                }
            }
            if (needRemove) {
                unsplashIterator.remove();
            }

        }

    }

    public synchronized void removeFavoriteStock(int stockType, Object stockObject) {
        if (null == favoriteStockIndexes) {
            return;
        }

        // Passing null resource info is enough here, because only the type and ids are needed for
        // matching.
        UserSavedStockIndex userStockIndex = UserSavedStockIndex.genUserStockIndex(stockType, stockObject, null);
        // Returns early when nothing matches, which avoids a needless prune and background write.
        if (!isStockSaved(userStockIndex.stockType, userStockIndex.stockLongId, userStockIndex.stockStrId)) {
            return;
        }


        var it = getFavoriteStockIndexes().iterator();
        while (it.hasNext()) {
            var value = it.next();
            // Every matching entry is removed, not only the first. A match needs the same type and
            // either equal long ids or a non-empty, equal string id.
            if (value.stockType == userStockIndex.stockType && (StringUtils.isEqual(value.stockLongId, userStockIndex.stockLongId) || !TextUtils.isEmpty(value.stockStrId) && (value.stockStrId.equals(userStockIndex.stockStrId)))) {
                it.remove();
            }
        }

        saveStockData();
    }

    /**
     * Deletes the cover image, drops the outline and rewrites user_ps.json; the .ecv project file
     * itself is left in place. The list-changed event is posted even when the outlines were never
     * loaded.
     */
    public final synchronized void deleteProjectOutline(ProjectOutline projectOutline) {
        if (null != projectOutlines) {
            var coverFile = new File(projectOutline.coverPath);
            if (coverFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                coverFile.delete();
            }
            projectOutlines.remove(projectOutline);
            saveProjectOutlines();
        }

        MyApplication.eventBusDef().post(new ProjectListChangedEvent());
    }

    /**
     * Loads user_resize_clip_videos.json once. A parse exception and a null result both give an
     * empty map, and entries with an empty key or value are dropped.
     */
    public final Map<String, String> getResizeClipMap() {
        if (resizeClipMap == null) {
            var configPath = StoragePaths.getInstance().getResizeConfigDir() + "user_resize_clip_videos.json";
            var configF = new File(configPath);
            if (configF.exists()) {
                try {
                    resizeClipMap = JsonUtils.fromJson(AssetPaths.readFile(configF.getPath()), Map.class);
                } catch (Exception ignore) {
                    resizeClipMap = new HashMap<>();
                }
                if (null == resizeClipMap) {
                    resizeClipMap = new HashMap<>();
                }
            } else {
                resizeClipMap = new HashMap<>();
            }
            Iterator<Map.Entry<String, String>> iterator = resizeClipMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String originPath = entry.getKey();
                String resizedPath = entry.getValue();
                if (TextUtils.isEmpty(originPath) || TextUtils.isEmpty(resizedPath)) {
                    iterator.remove();
                }
            }
        }
        return resizeClipMap;
    }

    /**
     * Returns null both for empty input and for a path that has no resized clip.
     */
    public synchronized String getResizeClipPath(String originPath) {
        if (TextUtils.isEmpty(originPath)) {
            return null;
        }
        if (getResizeClipMap().containsKey(originPath)) {
            return getResizeClipMap().get(originPath);
        } else {
            return null;
        }
    }

    /**
     * Same loading rules as getResizeClipMap, applied to user_resize_videos.json.
     * putResizeVideoPair fills this map in both directions.
     */
    public final Map<String, String> getResizeVideoMap() {
        if (resizeVideoMap == null) {
            var configPath = StoragePaths.getInstance().getResizeConfigDir() + "user_resize_videos.json";
            var configF = new File(configPath);
            if (configF.exists()) {
                try {
                    resizeVideoMap = JsonUtils.fromJson(AssetPaths.readFile(configF.getPath()), Map.class);
                } catch (Exception ignore) {
                    resizeVideoMap = new HashMap<>();
                }
                if (null == resizeVideoMap) {
                    resizeVideoMap = new HashMap<>();
                }
            } else {
                resizeVideoMap = new HashMap<>();
            }
            Iterator<Map.Entry<String, String>> iterator = resizeVideoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String originPath = entry.getKey();
                String resizedPath = entry.getValue();
                if (TextUtils.isEmpty(originPath) || TextUtils.isEmpty(resizedPath)) {
                    iterator.remove();
                }
            }
        }
        return resizeVideoMap;
    }

    public synchronized String getResizeVideoPath(String originPath) {
        if (TextUtils.isEmpty(originPath)) {
            return null;
        }
        if (getResizeVideoMap().containsKey(originPath)) {
            return getResizeVideoMap().get(originPath);
        } else {
            return null;
        }
    }

    /**
     * Goes through getProjectOutlines, so the first call loads and prunes the list. Returns the
     * first outline whose savedPath equals key, or null.
     */
    public ProjectOutline findProjectOutline(String key) {
        for (ProjectOutline projectOutline : getProjectOutlines()) {
            if (!TextUtils.isEmpty(projectOutline.savedPath) && projectOutline.savedPath.equals(key)) {
                return projectOutline;
            }
        }
        return null;
    }



    /**
     * Returns null when the file is missing or cannot be read or parsed.
     */
    public synchronized Project loadProject(String savedPath) {
        Project project = null;
        File savedFile = new File(savedPath);
        if (savedFile.exists()) {
            try {
                String jsonString = AssetPaths.readFile(savedFile.getPath());
                var user_id_new = MyApplication.context.getFilesDir().getAbsolutePath() + "/";
                var user_id_old = "/data/user/0/com.prinevio.videoeditor/files/";
                // Absolute paths written under the fixed old files-dir prefix are rewritten to the
                // current getFilesDir path before parsing. replaceAll reads that prefix as a
                // regular expression, in which each dot matches any character.
                jsonString = jsonString.replaceAll(user_id_old, user_id_new);
                project = PublicFieldJsonUtils.fromJsonPublicFields(jsonString, Project.class);
            } catch (Exception ignore) {
                return project;
            }
            // Compatibility upgrades run on the parsed project. If they throw, the project is
            // still returned as parsed.
            try {
                ProjectCompat.compat(project);
            } catch (Exception ignore) {
            }
        }
        return project;
    }

    /**
     * The name comes from the current millisecond, so two calls in the same millisecond return the
     * same path.
     */
    public synchronized String newCoverPath() {
        long timeStamp = System.currentTimeMillis();
        return new File(coverDir, String.format("user_%s_p_cover.jpg", timeStamp)).getPath();
    }

    /**
     * Writes a project's cover: the first frame of its first clip, taken by the extractor its
     * timeline thumbnails come from (for a video, the one ThumbManager.loadThumb tries first), about
     * the size of the home row's cover. Nothing is written when no frame comes out.
     */
    public void saveCover(ClipBase firstClip, String coverPath) {
        // The cast requires a clip backed by a media file; any other clip type throws here.
        MediaMetadata media = ((BasedOnMediaFile) firstClip).getMediaMetadata();
        // The media type chooses the supplier: a ValueSupplier for video, an EditMenuLabelSupplier
        // otherwise. The value from get() is cast to ThumbExtractor.
        ThumbExtractor extractor = (ThumbExtractor) (media.mediaType == MediaType.VIDEO
                ? new ValueSupplier(media, 4) : new EditMenuLabelSupplier(media, 5)).get();
        List<ThumbExtractor.AccurateFrameItem> frames = new ArrayList<>();
        // side is 80 dp converted to pixels, and init receives the pixel area. For example, at
        // density 3 that is 240 × 240 = 57600.
        int side = DisplayUtils.dpToPx(80.0F);
        if (extractor.init(side * side)) {
            // Asks for a single frame in the one-unit window that starts at the clip's
            // srcStartTime.
            extractor.extractAccurate(frames, firstClip.srcStartTime, firstClip.srcStartTime + 1, 1, 1, null);
        }
        // Release runs even when init failed.
        extractor.release();
        if (!frames.isEmpty()) {
            // Only the first frame is saved, and its bitmap is recycled afterwards, so frames must
            // not be used after this point.
            BitmapUtils.saveBitmap(frames.get(0).frame, coverPath);
            BitmapUtils.recycle(frames.get(0).frame);
        }
    }

    /**
     * The first call reads user_ps.json, where any read or parse failure gives an empty list. It
     * then drops outlines whose project file and p_1 variant are both missing, and writes the list
     * back if any were dropped. Later calls return the cached list without checking the disk
     * again.
     */
    public synchronized List<ProjectOutline> getProjectOutlines() {
        boolean requireUpdate = false;
        if (projectOutlines == null) {
            List<ProjectOutline> userProjects = null;
            String jsonSavedPath = new File(dataDir, "user_ps.json").getPath();
            if (!TextUtils.isEmpty(jsonSavedPath)) {
                File jsonSaved = new File(jsonSavedPath);
                if (jsonSaved.exists()) {
                    try {
                        userProjects = PublicFieldJsonUtils.fromJsonPublicFieldsParametric(AssetPaths.readFile(jsonSaved.getPath()), ArrayList.class, ProjectOutline.class);
                    } catch (Exception ignore) {
                    }
                }
            }
            if (null == userProjects) {
                userProjects = new ArrayList<>();
            }
            projectOutlines = userProjects;

            //移除工程文件已不存在的记录
            Iterator<ProjectOutline> iterator = projectOutlines.iterator();
            while (iterator.hasNext()) {
                var outline = iterator.next();
                boolean project_file_exist = projectFileExists(outline.savedPath);
                if (!project_file_exist) {
                    iterator.remove();
                    requireUpdate = true;
                }
            }
        }
        if (requireUpdate) {
            saveProjectOutlines();
        }

        return projectOutlines;
    }

    /**
     * The name ends in p.ecv, the suffix projectFileExists relies on to find the p_1 variant.
     */
    public synchronized String newProjectPath() {
        long timeStamp = System.currentTimeMillis();
        return new File(dataDir, String.format("user_%s_p.ecv", timeStamp)).getPath();
    }

    /**
     * Differs from the resize maps in two ways: it parses with PublicFieldJsonUtils, and it also
     * drops pairs where either file no longer exists on disk.
     */
    public final Map<String, String> getReverseVideoMap() {
        if (reverseVideoMap == null) {
            var configPath = StoragePaths.getInstance().getReverseConfigDir() + "user_reverse_videos.json";
            var configF = new File(configPath);
            if (configF.exists()) {
                try {
                    reverseVideoMap = PublicFieldJsonUtils.fromJsonPublicFields(AssetPaths.readFile(configF.getPath()), Map.class);
                } catch (Exception ignore) {
                    reverseVideoMap = new HashMap<>();
                }
                if (null == reverseVideoMap) {
                    reverseVideoMap = new HashMap<>();
                }
            } else {
                reverseVideoMap = new HashMap<>();
            }
            Iterator<Map.Entry<String, String>> iterator = reverseVideoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String originPath = entry.getKey();
                String reversePath = entry.getValue();
                if (TextUtils.isEmpty(originPath) || TextUtils.isEmpty(reversePath)) {
                    iterator.remove();
                } else {
                    File originFile = new File(originPath);
                    File reverseFile = new File(reversePath);
                    if (!originFile.exists() || !reverseFile.exists()) {
                        iterator.remove();
                    }
                }
            }
        }
        return reverseVideoMap;
    }

    /**
     * The first call reads user_stock_favorite_index.json and passes the indexes to
     * checkThirdPartRes together with the saved resource info. A missing or unreadable file ends
     * up as an empty list, so the result is never null and is not reloaded later.
     */
    public synchronized List<UserSavedStockIndex> getFavoriteStockIndexes() {
        if (favoriteStockIndexes == null) {
            var configPath = StoragePaths.getInstance().getCacheDir() + "user_stock_favorite_index.json";
            var configF = new File(configPath);
            if (configF.exists()) {
                try {
                    favoriteStockIndexes = JsonUtils.fromJsonParametric(AssetPaths.readFile(configF.getPath()), ArrayList.class, UserSavedStockIndex.class);
                } catch (Exception ignore) {
                }
            }


            if (null != favoriteStockIndexes) {
                UserSavedStockIndex.checkThirdPartRes(getSavedThirdPartRes(), favoriteStockIndexes);
            }
        }
        if (null == favoriteStockIndexes) {
            favoriteStockIndexes = new ArrayList<>();
        }
        return favoriteStockIndexes;
    }

    /**
     * Loads user_stock_recently_used_index.json once and checks both lists against the saved
     * resource info. init() runs on every call, whether the object was just loaded, just created
     * or already cached.
     */
    public synchronized UserRecentlyUsedStock getRecentlyUsedStock() {
        if ( null == recentlyUsedStock ) {
            String configPath = StoragePaths.getInstance().getCacheDir() + "user_stock_recently_used_index.json";
            File configF = new File(configPath);
            if (configF.exists()) {
                try {
                    recentlyUsedStock = JsonUtils.fromJson(AssetPaths.readFile(configF.getPath()), UserRecentlyUsedStock.class);
                } catch (Exception ignored) {
                }
            }
            if (null != recentlyUsedStock) {
                UserSavedStockIndex.checkThirdPartRes(getSavedThirdPartRes(), recentlyUsedStock.pixabayInfos);
                UserSavedStockIndex.checkThirdPartRes(getSavedThirdPartRes(), recentlyUsedStock.unsplashInfos);
            }
        }
        if (null == recentlyUsedStock) {
            recentlyUsedStock = new UserRecentlyUsedStock();
            recentlyUsedStock.init();
        } else {
            recentlyUsedStock.init();
        }
        return recentlyUsedStock;
    }

    /**
     * The stock page's past keywords, newest first; a bad or missing file gives empty lists.
     */
    public synchronized UserStockSearchHistory getSearchHistory() {
        if (searchHistory == null) {
            File configF = new File(StoragePaths.getInstance().getCacheDir() + "user_stock_search_history.json");
            if (configF.exists()) {
                try {
                    searchHistory = JsonUtils.fromJson(AssetPaths.readFile(configF.getPath()), UserStockSearchHistory.class);
                } catch (Exception ignored) {
                }
            }
            if (searchHistory == null) {
                searchHistory = new UserStockSearchHistory();
            }
            // Unlike getRecentlyUsedStock, init runs only once, when the history is first built.
            searchHistory.init();
        }
        return searchHistory;
    }

    /** Writes the search history in the background. */
    public synchronized void saveSearchHistory() {
        // The lambda reads the searchHistory field when it runs on the executor, not when it is
        // queued. saveJson there waits for this object's lock.
        BackgroundExecutor.executor.execute(() -> saveJson(searchHistory, StoragePaths.getInstance().getCacheDir() + "user_stock_search_history.json"));
    }

    /**
     * A failed or missing load leaves the field null, and it is replaced by a fresh init()-ed
     * object. Init does not run on a record loaded from disk.
     */
    public synchronized UserSavedThirdPartRes getSavedThirdPartRes() {
        if (savedThirdPartRes == null) {
            var configPath = StoragePaths.getInstance().getCacheDir() + "user_stock_saved_res.json";
            var configF = new File(configPath);
            if (configF.exists()) {
                try {
                    savedThirdPartRes = JsonUtils.fromJson(AssetPaths.readFile(configF.getPath()), UserSavedThirdPartRes.class);
                } catch (Exception ignored) {
                }
            }
        }
        if (null == savedThirdPartRes) {
            savedThirdPartRes = new UserSavedThirdPartRes();
            savedThirdPartRes.init();

        }
        return savedThirdPartRes;
    }

    /**
     * For example, .../user_123_p.ecv also checks .../user_123_p_1.ecv, and the project exists if
     * either file is present.
     */
    public final boolean projectFileExists(String projectFilePath) {
        if (TextUtils.isEmpty(projectFilePath)) {
            return false;
        }
        File projectFile_1 = new File(projectFilePath);
        File projectFile_2 = new File(projectFilePath.replace("p.ecv","p_1.ecv"));
        boolean project_1_exist = projectFile_1.exists();
        boolean project_2_exist = projectFile_2.exists();

        return (project_1_exist || project_2_exist);
    }

    /**
     * A match needs the same type and either a non-empty, equal string id or equal long ids.
     */
    public synchronized boolean isStockSaved(int stockType, String longId, String strId) {
        if (null == getFavoriteStockIndexes()) {
            return false;
        }
        for (UserSavedStockIndex stockIndex : getFavoriteStockIndexes()) {
            if (stockType == stockIndex.stockType && (!TextUtils.isEmpty(stockIndex.stockStrId) && stockIndex.stockStrId.equals(strId) || StringUtils.isEqual(stockIndex.stockLongId, longId))) {
                return true;
            }
        }
        return false;
    }



    /**
     * For example, storing A→B adds both A:B and B:A. The whole map is then written synchronously
     * on the calling thread.
     */
    public synchronized void putResizeVideoPair(String originPath, String resizedPath) {
        if (TextUtils.isEmpty(originPath) || TextUtils.isEmpty(resizedPath)) {
            return;
        }

        getResizeVideoMap().put(originPath, resizedPath);
        getResizeVideoMap().put(resizedPath, originPath);

        var resizeConfigPath = StoragePaths.getInstance().getResizeConfigDir() + "user_resize_videos.json";
        saveJson(getResizeVideoMap(), resizeConfigPath);
    }


    /**
     * Pruning runs on the calling thread while holding the lock. The background task serialises
     * whatever the fields hold when it runs, and each saveJson call takes this object's lock
     * again.
     */
    public synchronized void saveStockData() {
        pruneThirdPartRes();

        //在后台线程中写入收藏、最近使用和第三方资源信息
        final Runnable runnableCommand = () -> {
            saveJson(favoriteStockIndexes, StoragePaths.getInstance().getCacheDir() + "user_stock_favorite_index.json");
            saveJson(recentlyUsedStock, StoragePaths.getInstance().getCacheDir() + "user_stock_recently_used_index.json");
            saveSavedThirdPartRes();
        };

        BackgroundExecutor.executor.execute(runnableCommand);
    }

    /**
     * When the serialised JSON is empty, nothing is written. Exceptions are printed and swallowed,
     * so callers get no failure signal.
     */
    public final synchronized void saveJson(Object object, String savedPath) {
        try {
            var json = PublicFieldJsonUtils.toJsonPublicFields(object);
            if (!TextUtils.isEmpty(json)) {
                AssetPaths.writeFile(savedPath, json);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Written synchronously to dataDir/user_ps.json, the same file getProjectOutlines reads.
     */
    public final synchronized void saveProjectOutlines() {
        String jsonSavedPath = new File(dataDir, "user_ps.json").getPath();
        saveJson(projectOutlines, jsonSavedPath);
    }

    /**
     * Goes through getSavedThirdPartRes, so a fresh empty record is created and written if none
     * was loaded.
     */
    public final void saveSavedThirdPartRes() {
        var configPath = StoragePaths.getInstance().getCacheDir() + "user_stock_saved_res.json";
        saveJson(getSavedThirdPartRes(), configPath);

    }



}
