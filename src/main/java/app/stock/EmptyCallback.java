/*
 * Download callback whose three handlers all do nothing, so a download started with it has no
 * success, error or progress handling; the helper argument is not stored.
 */
package app.stock;

import app.util.DownloadManager;

public class EmptyCallback implements DownloadManager.DownloadCallback {
    public EmptyCallback(PixabayStockHelper pixabayStockHelper) {
    }

    @Override // app.util.DownloadManager.DownloadCallback
    public void onSuccess(String path) {
    }

    @Override // app.util.DownloadManager.DownloadCallback
    public void onError(int code) {
    }

    @Override // app.util.DownloadManager.DownloadCallback
    public void onProgress(int progress) {
    }
}
