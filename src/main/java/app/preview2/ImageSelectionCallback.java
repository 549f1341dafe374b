package app.preview2;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.SelectedImageAdapter;

/**
 * The selected strip's listener in MediaLibraryActivity: removals and reorders in the strip reach
 * the activity's media panel through host.
 */
public final class ImageSelectionCallback implements SelectedImageAdapter.OnItemActionListener {
    public final MediaLibraryActivity host;

    public ImageSelectionCallback(MediaLibraryActivity host) {
        this.host = host;
    }
}
