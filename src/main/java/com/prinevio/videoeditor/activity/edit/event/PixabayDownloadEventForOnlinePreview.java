/*
 * Same shape as the numeric-id download event but keyed by a String id, with type, progress, and
 * success and failure flags.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class PixabayDownloadEventForOnlinePreview {
    public int type;
    public String id;
    public int progress;
    public boolean downloadFailed;
    public boolean downloadSuccess;

    /**
     * Here too downloadSuccess precedes downloadFailed, unlike the field order.
     */
    public PixabayDownloadEventForOnlinePreview(int type, String id, int progress, boolean downloadSuccess, boolean downloadFailed) {
        this.type = type;
        this.id = id;
        this.progress = progress;
        this.downloadFailed = downloadFailed;
        this.downloadSuccess = downloadSuccess;
    }
}
