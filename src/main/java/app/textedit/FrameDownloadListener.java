/*
 * Receives status updates for one frame download. A final status counts down a shared latch and
 * records the frame's fileState. Any other status is relayed as progress to the callbacks
 * registered in TextAnimLoader.listenerMap under the same key.
 */
package app.textedit;

import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;

import app.download.DownloadHelper;
import app.download.DownloadStatus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FrameDownloadListener implements DownloadHelper.DownloadListener {
    /**
     * Shared across the frame downloads; only slot 0 is written here, set to false on a failure
     * and never to true.
     */
    public final Boolean[] results;
    public final CountDownLatch latch;
    public final HTSeqFrameItem item;
    public final String key;
    public final int index;
    public final List frames;

    public FrameDownloadListener(Boolean[] results, CountDownLatch latch, HTSeqFrameItem item, String key, int index, List frames) {
        this.results = results;
        this.latch = latch;
        this.item = item;
        this.key = key;
        this.index = index;
        this.frames = frames;
    }

    @Override
    public void onProgress(String url, long current, long total, DownloadStatus status) {
        // Failure still counts down, so the latch can reach zero even when downloads fail.
        if (status == DownloadStatus.FAIL) {
            results[0] = false;
            latch.countDown();
            item.fileState = 0;
        } else if (status == DownloadStatus.SUCCESS) {
            latch.countDown();
            item.fileState = 1;
        } else {
            // forward progress to every callback registered for this key
            if (TextAnimLoader.listenerMap == null || TextAnimLoader.listenerMap.get(key) == null) {
                return;
            }
            List<TextAnimLoader.LoadCallback> list = TextAnimLoader.listenerMap.get(key);
            for (int j = 0; j < list.size(); j++) {
                // Each callback gets the byte counts plus this listener's index and the size of
                // frames.
                list.get(j).onProgress(current, total, index, frames.size());
            }
        }
    }

}
