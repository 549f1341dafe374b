/*
 * Does for Unsplash photos what PixabayStockHelper does for videos. It builds the .jpg path of a
 * downloaded image, reports whether that image is on disk or still downloading, and starts search
 * and hot-tag downloads through DownloadManager. Search results and tag files both land in the
 * same stock_config folder under MyApplication.context's files dir. fetchHotTags rebuilds that
 * folder path by hand instead of calling PixabayStockHelper.getConfigDir.
 */
package app.stock;

import android.net.Uri;

import androidx.constraintlayout.solver.a_2;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import app.util.ApiConfig;
import app.util.DownloadManager;

import java.util.Objects;

//Unsplash 图片的存储路径，以及热门标签文件的下载
public class UnsplashImageHelper {
    public static UnsplashImageHelper instance;

    public UnsplashImageHelper() {
    }

    public static UnsplashImageHelper getInstance() {
        if (instance == null) {
            synchronized (UnsplashImageHelper.class) {
                if (instance == null) {
                    instance = new UnsplashImageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param upId 资源存储时使用的文件名（不含扩展名）
     */
    public static String getUnsplashImagePath(String upId) {
        // For example, upId "abc" gives <filesDir>/stock_unsplash_images/abc.jpg. The folder is
        // not created here.
        return getUnsplashImageDir() + upId + ".jpg";
    }

    public static String getUnsplashImageDir() {
        return MyApplication.context.getFilesDir().getAbsolutePath() + "/stock_unsplash_images/";
    }

    //2：文件已存在，1：正在下载，-1：都不是
    public int checkStockStatus(String uid, String upId) {
        // A file on disk takes precedence over a pending download registered under uid.
        if (a_2.fileExists(getUnsplashImagePath(upId))) {
            return 2;
        } else if (DownloadManager.getInstance().callbacks.containsKey(uid)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Fetches the first page of photos matching keywords into the config dir, as UnsplashInfo JSON;
     * empty keywords fetch the most popular photos, as a JSON array of UnsplashImageInfo.
     */
    public void searchPhotos(String keywords, DownloadManager.DownloadCallback callback) {
        // Empty keywords switch to the plain photos listing instead of the search endpoint. Both
        // requests ask for page 1 with 30 items.
        String url = ApiConfig.getInstance().url(keywords.isEmpty() ? "photos?page=1&per_page=30"
                : "search/photos?query=" + Uri.encode(keywords) + "&page=1&per_page=30");
        // The file name comes from keywords.hashCode(), so a repeated search overwrites its
        // earlier result. Empty keywords give unsplash_search_0.json.
        DownloadManager.getInstance().download(url, PixabayStockHelper.getConfigDir(), "unsplash_search_" + keywords.hashCode() + ".json", callback);
    }

    public void fetchHotTags() {
        String tagsUrl = String.format("c/thirdpart_stock/unsplash_hot_tags_%s.json", MyApplication.context.getResources().getString(R.string.yt));
        Objects.requireNonNull(ApiConfig.getInstance());
        String unsplashTagsFileName = String.format("unsplash_hot_tags_%s.json", MyApplication.context.getResources().getString(R.string.yt));
        // Unlike the Pixabay helper, there is no daily popular fetch here. The listener it passes
        // has empty methods, so the download only leaves the file on disk.
        DownloadManager.getInstance().download(ApiConfig.getInstance().url(tagsUrl), MyApplication.context.getFilesDir().getAbsolutePath()+"/stock_config/", unsplashTagsFileName, new UnsplashTagsListener(this));
    }

}
