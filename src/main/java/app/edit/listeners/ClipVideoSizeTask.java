/*
 * Replaces the menu's current clip with its media through ClipEditMenu.replaceClipWithMedia,
 * except that videos whose longer side exceeds 1280 go through a resized copy first. A resized
 * copy on record that passes a_2.fileExists is handed straight to MediaPickCallback with code
 * 1000; otherwise a new output file is created, the wait screen shown and a PipExportRunnable
 * started in the background with the same callback. In the resize path the row is marked used
 * inside the callback rather than here.
 */
package app.edit.listeners;

import android.text.TextUtils;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import files.AssetPaths;
import app.callback2.PipExportRunnable;
import app.media2.MediaType;
import app.stock.StoragePaths;
import app.stock.UserStockManager;

import java.io.IOException;

public final class ClipVideoSizeTask implements Runnable{

    public final ClipEditMenu.FuncListRvAdapter adapter;
    public final ClipEditMenu.FuncItem holder;
    public final int position;

    public ClipVideoSizeTask(ClipEditMenu.FuncListRvAdapter adapter,ClipEditMenu.FuncItem holder,int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {

        // currentClip must implement BasedOnMediaFile, otherwise this cast throws
        // ClassCastException.
        BasedOnMediaFile baseOnMediaFile = (BasedOnMediaFile) adapter.menu.currentClip;
        MediaMetadata mmd = baseOnMediaFile.getMediaMetadata();
        // Example: 1920x1080 gives a longer side of 1920 and takes the resize branch; 1280x720
        // gives 1280, not above the limit, so it is replaced directly.
        if (mmd.mediaType == MediaType.VIDEO && Math.max(mmd.w, mmd.h) > 1280) {
            CompositionActivity activity = adapter.menu.activity;
            MediaPickCallback callback = new MediaPickCallback(adapter, holder, position);
            if (mmd.mediaType != MediaType.VIDEO) {
                throw new RuntimeException("???" + mmd);
            }
            String resizePath = UserStockManager.getInstance().getResizeVideoPath(mmd.filePath);
            if (!TextUtils.isEmpty(resizePath) && androidx.constraintlayout.solver.a_2.fileExists(resizePath)) {
                callback.accept(resizePath, 1000);
            } else {
                String outputPath = StoragePaths.getInstance().createResizeVideoPath();
                try {
                    // An IOException here becomes a RuntimeException before the wait screen is
                    // shown, so no background work starts.
                    AssetPaths.createFile(outputPath);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                activity.setWaitScreen(true);
                activity.runInBackground(new PipExportRunnable(activity, outputPath, mmd, callback, 0));
            }
        } else {
            holder.panelType.setHasBeenUsed(true);
            adapter.notifyItemChanged(position);
            ClipEditMenu.replaceClipWithMedia(adapter.menu,mmd,adapter.menu.currentClip);
        }
    }
}
