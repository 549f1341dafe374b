/*
 * Marks a clip-menu function row as used and refreshes that row, then, when the menu's current
 * clip is based on a media file whose type is video, calls the activity's createReverseVideo with
 * that metadata and a MultiCallback bound to the adapter with 1.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.media2.MediaType;

public final class ClipVideoCheckTask implements Runnable{

    public final ClipEditMenu.FuncListRvAdapter adapter;
    public final ClipEditMenu.FuncItem holder;
    public final int position;

    public ClipVideoCheckTask(ClipEditMenu.FuncListRvAdapter adapter,ClipEditMenu.FuncItem holder,int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // The mark and row refresh run before any media check, so images and clips not based on a
        // media file still show as used.
        holder.panelType.setHasBeenUsed(true);
            adapter.notifyItemChanged(position);
            ClipBase clipBase = adapter.menu.currentClip;
            if (clipBase instanceof BasedOnMediaFile) {
                MediaMetadata mmd =((BasedOnMediaFile) clipBase).getMediaMetadata();
                if(mmd.mediaType == MediaType.VIDEO) {
                    adapter.menu.activity.createReverseVideo(mmd,new MultiCallback(adapter,1));
                }
            }
    }
}
