/*
 * Builds on-device paths for downloaded Pixabay videos and the shared stock config folder, and
 * starts downloads through DownloadManager for video searches, a daily popular list and a hot-tags
 * file. Every path hangs off MyApplication.context's files dir, so that context must be set before
 * any method here runs. checkStockStatus combines a file check with DownloadManager's pending
 * callbacks, which are keyed by uid. fetchHotTags compares a stamp stored under "sp_pix1" in
 * SharedPrefsHelper with today's date before it fetches popular.json, but it fetches the tags file
 * on every call.
 */
package app.stock;

import android.net.Uri;
import android.text.TextUtils;

import androidx.constraintlayout.solver.a_2;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import app.util.ApiConfig;
import app.util.DownloadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

//Pixabay 视频的存储路径，以及热门配置文件的下载
public class PixabayStockHelper {
    public static PixabayStockHelper instance;

    public PixabayStockHelper() {
    }

    /**
     * Lazy double-checked creation. The constructor does nothing, so the instance holds no state
     * of its own.
     */
    public static PixabayStockHelper getInstance() {
        if (instance == null) {
            synchronized (PixabayStockHelper.class) {
                if (instance == null) {
                    instance = new PixabayStockHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param pixId 资源存储时使用的文件名（不含扩展名）
     */
    public static String getPixabayVideoPath(String pixId) {
        // For example, pixId "123" gives <filesDir>/stock_pixabay_videos/123.mp4. The folder is
        // not created here.
        return getPixabayVideoDir() + pixId + ".mp4";
    }

    public static String getPixabayVideoDir() {
        return MyApplication.context.getFilesDir().getAbsolutePath() + "/stock_pixabay_videos/";
    }

    public static String getConfigDir() {
        return MyApplication.context.getFilesDir().getAbsolutePath() + "/stock_config/";
    }

    //2：文件已存在，1：正在下载，-1：都不是
    public int checkStockStatus(String uid, String pixId) {
        // A file on disk takes precedence, so 2 is returned even while uid still has a pending
        // download callback. uid and pixId are separate keys and are checked independently.
        if (a_2.fileExists(getPixabayVideoPath(pixId))) {
            return 2;
        } else if (DownloadManager.getInstance().callbacks.containsKey(uid)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Fetches the first page of videos matching keywords (empty: the most popular ones) into the
     * config dir, as PixabayInfo JSON; callback gets the file.
     */
    public void searchVideos(String keywords, DownloadManager.DownloadCallback callback) {
        String url = ApiConfig.getInstance().url("api/videos/?q=" + Uri.encode(keywords) + "&page=1&per_page=20");
        // The cache name comes from keywords.hashCode(), so repeating a search overwrites the same
        // file. An empty keyword string hashes to 0 and gives pixabay_search_0.json.
        DownloadManager.getInstance().download(url, getConfigDir(), "pixabay_search_" + keywords.hashCode() + ".json", callback);
    }

    public void fetchHotTags() {
        String syncData = SharedPrefsHelper.getInstance().getString("sp_pix1");
        // Only a two-letter year field is cut to two digits, so "yyy" still prints the full year.
        // Today therefore reads as year, month and day run together.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyMMdd");
        String today = sdf.format(new Date());
        // The popular file is fetched when no stamp is stored or the stamp differs from today.
        // PopularFetchCallback receives the same today string that this check compares against.
        if (TextUtils.isEmpty(syncData) || !syncData.equalsIgnoreCase(today)) {
            String dataUrl = String.format("intromaker/remake/server_vlogstar/%s/popular.json", today);
            // The result is discarded. The call only throws if getInstance returns null.
            Objects.requireNonNull(ApiConfig.getInstance());
            DownloadManager.getInstance().download(ApiConfig.getInstance().url(dataUrl), getConfigDir(), "popular.json", new PopularFetchCallback(this, today));
        }
        // Both the remote path and the local file name end with the R.string.yt value, so each
        // value of that resource has its own cached tags file.
        String tagsUrl = String.format("c/thirdpart_stock/pixabay_hot_tags_%s.json", MyApplication.context.getResources().getString(R.string.yt));
        Objects.requireNonNull(ApiConfig.getInstance());
        String pixabayTagsFileName = String.format("pixabay_hot_tags_%s.json", MyApplication.context.getResources().getString(R.string.yt));
        DownloadManager.getInstance().download(ApiConfig.getInstance().url(tagsUrl), getConfigDir(), pixabayTagsFileName, new EmptyCallback(this));
    }

}
