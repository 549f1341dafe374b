/*
 * A DownloadManager callback whose constructor and three methods are all empty. A download that
 * uses it only leaves its file on disk.
 */
package app.stock;

import app.util.DownloadManager;

public class UnsplashTagsListener implements DownloadManager.DownloadCallback{


    public UnsplashTagsListener(UnsplashImageHelper unsplashImageHelper) {

    }

    @Override
    public void onSuccess(String filePath) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onProgress(int percent) {

    }
}
