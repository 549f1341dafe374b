/*
 * Holds one download update keyed by a numeric id: its type, progress, and success and failure
 * flags, all public and mutable.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class DownloadEventForOnlinePreview {
    public int type;
    public long id;
    public int progress;
    public boolean downloadFailed;
    public boolean downloadSuccess;

    /**
     * downloadSuccess comes before downloadFailed in this signature, the reverse of the field
     * order, so callers passing positional booleans must follow the parameters.
     */
    public DownloadEventForOnlinePreview(int type, long id, int progress, boolean downloadSuccess, boolean downloadFailed) {
        this.type = type;
        this.id = id;
        this.progress = progress;
        this.downloadFailed = downloadFailed;
        this.downloadSuccess = downloadSuccess;
    }
}
