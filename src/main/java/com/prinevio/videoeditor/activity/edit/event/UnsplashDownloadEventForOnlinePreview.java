/*
 * Download update keyed by a String id, with type, progress, and success and failure flags in
 * public mutable fields.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class UnsplashDownloadEventForOnlinePreview {
    public int type;
    public String id;
    public int progress;
    public boolean downloadFailed;
    public boolean downloadSuccess;

    /**
     * downloadSuccess is the fourth argument and downloadFailed the fifth, opposite to how the
     * fields are declared.
     */
    public UnsplashDownloadEventForOnlinePreview(int type, String id, int progress, boolean downloadSuccess, boolean downloadFailed) {
        this.type = type;
        this.id = id;
        this.progress = progress;
        this.downloadFailed = downloadFailed;
        this.downloadSuccess = downloadSuccess;
    }
}
