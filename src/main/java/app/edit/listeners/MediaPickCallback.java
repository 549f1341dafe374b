/*
 * Receives a media path and result code, as built by ClipVideoSizeTask, marks the function row
 * used and refreshes it; only code 1000 builds video metadata from the path and replaces the
 * current clip with it.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.media2.MediaType;
import app.util.PairConsumer;

public final class MediaPickCallback implements PairConsumer<String, Integer> {

    public final ClipEditMenu.FuncListRvAdapter adapter;
    public final ClipEditMenu.FuncItem holder;
    public final int position;

    public MediaPickCallback(ClipEditMenu.FuncListRvAdapter adapter,ClipEditMenu.FuncItem holder,int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void accept(final String path, Integer code) {
        // Nothing is touched once the activity is finishing or destroyed, so a late result cannot
        // update a closed screen.
        if (adapter.menu.activity.isFinishing() || adapter.menu.activity.isDestroyed()) {
            return;
        }
        holder.panelType.setHasBeenUsed(true);
        adapter.notifyItemChanged(position);

        // code is unboxed for this test, so a null code throws NullPointerException; any other
        // value leaves the clip unchanged.
        if (code == 1000) {
            final MediaMetadata mmd = new MediaMetadata(MediaType.VIDEO,path,path,0);
            ClipEditMenu.replaceClipWithMedia(adapter.menu,mmd,adapter.menu.currentClip);
        }
    }
}
