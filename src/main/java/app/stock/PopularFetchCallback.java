/*
 * Handles the result of a download tied to spKey. On success it records the key in shared
 * preferences. On error it falls back to fetching a default popular.json into the helper's config
 * directory.
 */
package app.stock;

import app.util.ApiConfig;
import app.util.DownloadManager;

import java.util.Objects;

public class PopularFetchCallback implements DownloadManager.DownloadCallback {
    public final PixabayStockHelper owner;
    public final String spKey;

    public PopularFetchCallback(PixabayStockHelper pixabayStockHelper, String key) {
        this.owner = pixabayStockHelper;
        this.spKey = key;
    }

    @Override // app.util.DownloadManager.DownloadCallback
    public void onSuccess(String path) {
        // The key is stored under sp_pix1 only when the check on the returned path passes.
        if (androidx.constraintlayout.solver.a_2.fileExists(path)) {
            SharedPrefsHelper.getInstance().putString2("sp_pix1", this.spKey);
        }
    }

    @Override // app.util.DownloadManager.DownloadCallback
    public void onError(int code) {
        PixabayStockHelper helper = this.owner;
        Objects.requireNonNull(helper);
        // The fallback's SilentCallback ignores the outcome, so a failed fallback ends the chain
        // with no further retry.
        String dataUrl = String.format("intromaker/remake/server_vlogstar/%s/popular.json", "default");
        Objects.requireNonNull(ApiConfig.getInstance());
        DownloadManager.getInstance().download(
                ApiConfig.getInstance().url(dataUrl),
                PixabayStockHelper.getConfigDir(),
                "popular.json",
                new SilentCallback(helper));
    }

    @Override // app.util.DownloadManager.DownloadCallback
    public void onProgress(int progress) {
    }
}
