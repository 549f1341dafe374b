/*
 * States recorded for each download path; ING marks a transfer still in progress.
 */
package app.download;

public enum DownloadStatus {
    NOTRECOGNIZED,SUCCESS,FAIL,ING
}
