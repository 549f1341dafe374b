/*
 * A runnable that defers one of two jobs chosen at construction, with target cast to the type that
 * job needs. One job refreshes a row of the attachment edit menu and, for a video attachment
 * backed by a media file, asks the activity to build a reversed copy, with a callback built on the
 * adapter. The other scrolls the media library's selected list to the stored position.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.media2.MediaType;

public final class SbtDeferredAction implements Runnable {
    // 0: reverse the selected video attachment; otherwise scroll the media library list
    public final int mode;
    public final int position;
    public final Object target;

    public SbtDeferredAction(Object target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // In mode 0 target must be the menu adapter and in any other mode the media
                // library activity, or the cast throws ClassCastException.
                SbtEditMenu.SbtEditFuncAdapter sbtEditFuncAdapter = (SbtEditMenu.SbtEditFuncAdapter) this.target;
                int i = this.position;
                sbtEditFuncAdapter.notifyItemChanged(i);
                AttachmentBase attachmentBase = sbtEditFuncAdapter.menu.currentAttachment;
                // Attachments not backed by a media file, or whose media is not video, get only
                // the row refresh.
                if (attachmentBase instanceof BasedOnMediaFile) {
                    MediaMetadata mediaMetadata = ((BasedOnMediaFile) attachmentBase).getMediaMetadata();
                    if (mediaMetadata.mediaType == MediaType.VIDEO) {
                        sbtEditFuncAdapter.menu.activity.createReverseVideo(mediaMetadata, new SbtEditCallback(sbtEditFuncAdapter, 1));
                    }
                }
                return;
            default:
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) this.target;
                // Here position is an index into the selected list rather than a menu row.
                mediaLibraryActivity.selectedRecycler.scrollToPosition(this.position);
                return;
        }
    }
}
