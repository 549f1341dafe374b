package app.preview2;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import app.mediaselector.panel.MediaPanelView;

import java.util.List;

/**
 * The media panel's listener in MediaLibraryActivity: a chosen folder becomes the current one and
 * names the album tab; a changed selection refreshes the selected strip.
 */
public final class FolderSelectCallback implements MediaPanelView.SelectionListener {
    public final MediaLibraryActivity activity;

    public FolderSelectCallback(MediaLibraryActivity activity) {
        this.activity = activity;
    }

    public void onFolderSelected(LocalMediaFolder folder) {
        activity.currentFolder = folder;
        if (activity.albumFlagTv != null && folder != null) {
            activity.albumFlagTv.setText(folder.getName());
        }
    }

    public void onSelectedListChanged(List<LocalMedia> selectedMedia) {
        activity.refreshSelectedList(selectedMedia, selectedMedia.size() - 1, false);
    }

    /** A resized video was added to the selection. */
    public void onMediaSelected(List<LocalMedia> selectedMedia) {
        onSelectedListChanged(selectedMedia);
    }
}
