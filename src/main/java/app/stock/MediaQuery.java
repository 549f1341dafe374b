package app.stock;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Settings of one MediaStore query of the media selector: which loader (0 images and videos,
 * 1 images, 2 videos, 3 audio), the duration bounds, the query's uri, columns and arguments, and
 * the grouping of rows into folders.
 */
public class MediaQuery {
    public static final Uri queryUri = MediaStore.Files.getContentUri("external");
    /** Columns read by position: id, path, MIME type, width, height, duration. */
    public static final String[] PROJECTION = {"_id", "_data", "mime_type", "width", "height", "duration"};
    public static final String[] projection = PROJECTION;
    /** media_type of images and videos in MediaStore.Files. */
    public static final String[] allSelectionArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    /** Gets the result of a finished query: the folders, and a second list. */
    public interface QueryCallback {
        void onQueryResult(List items, List others);
    }

    public final Activity activity;
    public final Context context;
    public final int loaderId;
    /** Selector kind of the items (MediaMimeType.ofAll/ofImage/ofVideo/ofAudio). */
    public final int mediaType;
    public final boolean isGif;
    public final long videoMaxS;
    public final long videoMinS;
    /** Set once a cursor has been handed on; later loads are ignored. */
    public boolean loaded;

    public MediaQuery(Activity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.activity = activity;
        this.context = activity;
        this.loaderId = type;
        this.mediaType = type == 1 ? MediaMimeType.ofImage()
                : type == 2 ? MediaMimeType.ofVideo()
                : type == 3 ? MediaMimeType.ofAudio() : MediaMimeType.ofAll();
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public static String[] getSelectionArgsForMediaType(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }

    /**
     * The SQL duration bounds: at least the larger of exMinLimit and the query's minimum, at most
     * the smaller of exMaxLimit (when not 0) and the query's maximum.
     */
    public static String getDurationCondition(MediaQuery query, long exMaxLimit, long exMinLimit) {
        long maxS = query.videoMaxS == 0 ? Long.MAX_VALUE : query.videoMaxS;
        if (exMaxLimit != 0) {
            maxS = Math.min(maxS, exMaxLimit);
        }
        long minS = Math.max(exMinLimit, query.videoMinS);
        return String.format(Locale.US, "%d <%s duration and duration <= %d", minS, minS == 0 ? "" : "=", maxS);
    }

    /** The folder holding path (by its parent directory), added to folders when new. */
    public static LocalMediaFolder getOrCreateFolder(MediaQuery query, String path, String uriString, String pictureType, int fileColumnsId, List<LocalMediaFolder> folders) {
        File folderFile = new File(path).getParentFile();
        String folderPath = folderFile == null ? "" : folderFile.getAbsolutePath();
        for (LocalMediaFolder folder : folders) {
            if (folderPath.equals(folder.getPath())) {
                return folder;
            }
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(folderFile == null ? "" : folderFile.getName());
        folder.setPath(folderPath);
        folder.setFirstImagePath(path);
        folder.pictureType = pictureType;
        folder.fileColumnsId = fileColumnsId;
        folders.add(folder);
        return folder;
    }
}
