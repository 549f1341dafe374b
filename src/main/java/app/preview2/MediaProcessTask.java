/*
 * Runnable that records the export outcome of one clip in a chain of clip exports and either
 * continues with the next clip or ends the chain. It releases the activity's exporter and stores
 * the result. Depending on errCode, it maps the clip to its new file or to null, saves the resize
 * mapping, updates progress and calls optimizeVideos with the next index. The maps it receives are
 * passed along the whole chain, so each task adds to the same mediaMap and results.
 */
package app.preview2;

import android.text.TextUtils;
import android.view.View;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.VideoExporter;
import app.media2.MediaType;
import app.stock.StoragePaths;
import app.stock.UserStockManager;
import app.util.PairConsumer;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.List;
import java.util.Map;

public final class MediaProcessTask implements Runnable {

    public final MediaLibraryActivity.ExportCallback owner;
    public final Map results;
    public final MediaMetadata metadata;
    public final EndCause result;
    public final Map mediaMap;
    public final PairConsumer callback;
    public final ExportConfig info;
    public final List mediaList;
    public final int index;

    @Override
    public final void run() {
        MediaLibraryActivity.ExportCallback owner = this.owner;
        Map results = this.results;
        MediaMetadata metadata = this.metadata;
        EndCause result = this.result;
        Map mediaMap = this.mediaMap;
        PairConsumer callback = this.callback;
        ExportConfig info = this.info;
        List mediaList = this.mediaList;
        int index = this.index;

        // The exporter for this clip is finished; destroying it and clearing the field means the
        // next step starts with no exporter left over.
        VideoExporter exporter = owner.activity.exporter;
        if (exporter != null) {
            exporter.destroy();
            owner.activity.exporter = null;
        }
        // Every outcome is recorded in results, including the one that stops the chain.
        results.put(metadata, result);
        // On errCode 1001 the chain stops here. There is no processNext call, the clip maps to
        // null, and the callback, if set, gets the partial maps.
        if (result.errCode == 1001) {
            owner.activity.cancelCount++;
            mediaMap.put(metadata, null);
            owner.activity.progressPanel.setVisibility(View.GONE);
            if (callback != null) {
                callback.accept(mediaMap, results);
            }
        } else {
            // On errCode 1000 the file at destPath replaces the clip. Any code other than 1000 and
            // 1001 maps the clip to null, and the chain still continues.
            if (result.errCode == 1000) {
                String path = info.destPath;
                UserStockManager mgr = UserStockManager.getInstance();
                String origin = metadata.filePath;
                // Record the resized clip in both directions and persist the mapping.
                synchronized (mgr) {
                    // Both paths must be non-empty for the mapping to be written; the clip is
                    // still mapped below either way.
                    if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(path)) {
                        mgr.getResizeClipMap().put(origin, path);
                        mgr.getResizeClipMap().put(path, origin);
                        String jsonPath = StoragePaths.getInstance().getResizeConfigDir() + "user_resize_clip_videos.json";
                        mgr.saveJson(mgr.getResizeClipMap(), jsonPath);
                    }
                }

                // The new entry is a video whose two path arguments are both the exported
                // destPath.
                mediaMap.put(metadata, new MediaMetadata(MediaType.VIDEO, path, path, 0));
                // Progress is only updated while the activity is still alive, e.g. with three
                // entries in mediaMap out of five clips it shows 3 of 5.
                if (!owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
                    owner.activity.exportProgressView.setProgressText(mediaMap.size(), mediaList.size());
                }
            } else {
                mediaMap.put(metadata, null);
            }

            // Continues the chain with the clip after this one, passing on the same maps and
            // callback.
            owner.activity.optimizeVideos(mediaMap, results, mediaList, index + 1, callback);
        }

    }

    public MediaProcessTask(MediaLibraryActivity.ExportCallback owner, Map results, MediaMetadata metadata, EndCause result, Map mediaMap, PairConsumer callback, ExportConfig info, List mediaList, int index) {
        this.owner = owner;
        this.results = results;
        this.metadata = metadata;
        this.result = result;
        this.mediaMap = mediaMap;
        this.callback = callback;
        this.info = info;
        this.mediaList = mediaList;
        this.index = index;
    }
}
