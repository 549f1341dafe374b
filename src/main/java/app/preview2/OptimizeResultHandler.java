package app.preview2;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.util.PairConsumer;

import java.util.List;
import java.util.Map;

/**
 * End of the optimization chain of MediaLibraryActivity: each selected video that got a smaller
 * copy is pointed at that copy (path, size, type video/mp4), the others keep their file, and the
 * selection is returned. Nothing is returned when the user cancelled (1001).
 */
public final class OptimizeResultHandler implements PairConsumer<Map<MediaMetadata, MediaMetadata>, Map<MediaMetadata, EndCause>> {
    public final MediaLibraryActivity activity;
    public final List<MediaMetadata> metadataList;
    public final List<Integer> mediaIndexList;

    public OptimizeResultHandler(MediaLibraryActivity activity, List<MediaMetadata> metadataList, List<Integer> mediaIndexList) {
        this.activity = activity;
        this.metadataList = metadataList;
        this.mediaIndexList = mediaIndexList;
    }

    @Override
    public void accept(Map<MediaMetadata, MediaMetadata> results, Map<MediaMetadata, EndCause> errors) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        for (EndCause cause : errors.values()) {
            if (cause != null && cause.errCode == 1001) {
                return;
            }
        }
        for (int i = 0; i < metadataList.size() && i < mediaIndexList.size(); i++) {
            MediaMetadata resized = results.get(metadataList.get(i));
            int index = mediaIndexList.get(i);
            if (resized == null || index < 0 || index >= activity.selectedMedia.size()) {
                continue;
            }
            LocalMedia media = activity.selectedMedia.get(index);
            media.setPath(resized.filePath);
            media.setUriString(null);
            media.setMediaType("video/mp4");
            media.setWidth(resized.w);
            media.setHeight(resized.h);
        }
        activity.finishWithMedia(activity.selectedMedia);
    }
}
