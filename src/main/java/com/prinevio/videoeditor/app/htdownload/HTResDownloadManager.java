package com.prinevio.videoeditor.app.htdownload;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;

import app.textedit.TextAnimLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches the sequence-frame resources of hype-text items that are neither in the assets nor on
 * disk yet. Items are fetched one after another through TextAnimLoader.
 */
public class HTResDownloadManager {

    public static final HTResDownloadManager inst = new HTResDownloadManager();

    /**
     * Ids of the items being downloaded now. Guard changes with the set's own lock.
     */
    public final Set<Integer> downloadingResIdSet = new HashSet<>();

    public interface Callback {
        /**
         * doneItems are the items that ended on disk; result.code 1 means all of them did.
         */
        void onComplete(List<HTTextAnimItem> doneItems, DownloadResult result);
    }

    /**
     * An item counts as downloaded when none of its sequence frames reports 0 (missing).
     */
    public boolean isDownloaded(HTTextAnimItem item) {
        if (item == null) {
            return false;
        }
        if (item.seqFrameItems == null) {
            return true;
        }
        for (HTSeqFrameItem frame : item.seqFrameItems) {
            if (frame.isDownloaded() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Downloads items from index next[0] on. next[0] is advanced past each finished item, so the
     * caller can read how far the batch got.
     */
    public void download(List<HTTextAnimItem> items, int[] next, Callback callback) {
        downloadFrom(items, next, new ArrayList<>(), callback);
    }

    private void downloadFrom(List<HTTextAnimItem> items, int[] next, List<HTTextAnimItem> done, Callback callback) {
        while (next[0] < items.size() && isDownloaded(items.get(next[0]))) {
            done.add(items.get(next[0]));
            next[0]++;
        }
        if (next[0] >= items.size()) {
            callback.onComplete(done, new DownloadResult(1, "downloaded", null));
            return;
        }
        HTTextAnimItem item = items.get(next[0]);
        synchronized (downloadingResIdSet) {
            downloadingResIdSet.add(item.id);
        }
        TextAnimLoader.loadFrames(item, item.seqFrameItems, new TextAnimLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                synchronized (downloadingResIdSet) {
                    downloadingResIdSet.remove(item.id);
                }
                // isDownloaded caches the file state, so make the frames look again.
                for (HTSeqFrameItem frame : item.seqFrameItems) {
                    frame.fileState = -1;
                }
                done.add(item);
                next[0]++;
                downloadFrom(items, next, done, callback);
            }

            @Override
            public void onFailure() {
                synchronized (downloadingResIdSet) {
                    downloadingResIdSet.remove(item.id);
                }
                callback.onComplete(done, new DownloadResult(0, "download failed: " + item.id, item));
            }

            @Override
            public void onProgress(long progress, long total, int index, int size) {
            }
        });
    }
}
