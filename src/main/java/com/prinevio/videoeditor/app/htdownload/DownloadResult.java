package com.prinevio.videoeditor.app.htdownload;

/**
 * Outcome of an HTResDownloadManager batch. code 1 means every item is on disk; any other code is
 * a failure, message says why and item is the one that failed (null when none).
 */
public class DownloadResult {
    public final int code;
    public final String message;
    public final Object item;

    public DownloadResult(int code, String message, Object item) {
        this.code = code;
        this.message = message;
        this.item = item;
    }
}
