/*
 * A Runnable with two jobs chosen by mode. Mode 0 removes a tutorial view from its container while
 * the hosting activity is neither finishing nor destroyed. Any other mode turns a media cursor
 * into a folder list. Each row with a supported video, image or audio mime type becomes a
 * LocalMedia, placed in its own folder and in an all-media folder built alongside; video and
 * picture items are also kept in per-type lists. The folders go to the callback's onQueryResult
 * with the all-media folder first, and a null cursor produces no call.
 */
package app.clicklistener;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditRandomTutorialView;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import app.callback2.EditorItemCallbacks;
import app.stock.FolderComparator;
import app.stock.MediaLoaderCallbacks;
import app.stock.MediaQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaLoadRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 removes the tutorial view, and any other value scans the
     * cursor. target, payload and extra are cast in run to types that depend on mode, and a
     * mismatch throws ClassCastException outside the try.
     */
    public final int mode;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public MediaLoadRunnable(Object target, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CompositionActivity activity = (CompositionActivity) this.target;
                RelativeLayout container = (RelativeLayout) this.payload;
                AnimParamEditRandomTutorialView tutorialView = (AnimParamEditRandomTutorialView) this.extra;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    container.removeView(tutorialView);
                }
                break;
            default:
                MediaLoaderCallbacks callbacks = (MediaLoaderCallbacks) this.target;
                Cursor data = (Cursor) this.payload;
                MediaQuery.QueryCallback callback = (MediaQuery.QueryCallback) this.extra;
                try {
                    List<LocalMediaFolder> folders = new ArrayList<>();
                    // Collects every accepted row across all folders; it is filled in and inserted
                    // only if at least one row is accepted.
                    LocalMediaFolder newFolder = new LocalMediaFolder();
                    List<LocalMedia> latestList = new ArrayList<>();
                    ArrayList<LocalMedia> imageList = new ArrayList<>();
                    ArrayList<LocalMedia> videoList = new ArrayList<>();
                    // handed to the callback as its second list; nothing is added to it here
                    ArrayList emptyList = new ArrayList<>();
                    if (data != null) {
                        // The do-while reads a row before moveToNext is checked, so an empty
                        // cursor must skip the loop; that case still reports an empty folder list.
                        if (data.getCount() > 0) {
                            data.moveToFirst();
                            do {
                                // Each column index is looked up by name for every row; a missing
                                // column throws IllegalArgumentException, which the catch below
                                // swallows, so no result is delivered.
                                int fileColumnsId = data.getInt(data.getColumnIndexOrThrow(MediaQuery.PROJECTION[0]));
                                String path = data.getString(data.getColumnIndexOrThrow(MediaQuery.PROJECTION[1]));
                                String pictureType = data.getString(data.getColumnIndexOrThrow(MediaQuery.PROJECTION[2]));
                                int width = data.getInt(data.getColumnIndexOrThrow(MediaQuery.PROJECTION[3]));
                                int height = data.getInt(data.getColumnIndexOrThrow(MediaQuery.PROJECTION[4]));
                                int duration = data.getInt(data.getColumnIndexOrThrow(MediaQuery.PROJECTION[5]));
                                // Rows with an empty or unsupported mime type are skipped and
                                // count toward no folder.
                                if (!TextUtils.isEmpty(pictureType)
                                        && (MediaMimeType.isAESurpportVideo(pictureType.toLowerCase())
                                        || MediaMimeType.isAESupportImage(pictureType.toLowerCase())
                                        || MediaMimeType.isAESupportAudio(pictureType.toLowerCase()))) {
                                    LocalMedia resultMedia = new LocalMedia(path, null, (long) duration, callbacks.source.mediaType, pictureType, width, height);
                                    resultMedia.fileColumnsId = fileColumnsId;
                                    LocalMediaFolder folder = MediaQuery.getOrCreateFolder(callbacks.source, path, null, pictureType, fileColumnsId, folders);
                                    folder.getImages().add(resultMedia);
                                    folder.setImageNum(folder.getImageNum() + 1);
                                    // Both counters rise by one per accepted row; for example,
                                    // three rows with one unsupported give the all-media folder a
                                    // count of 2.
                                    newFolder.setImageNum(newFolder.getImageNum() + 1);
                                    latestList.add(resultMedia);
                                    // A result of 2 adds the item to the video lists and 1 adds it
                                    // to the picture lists; any other result leaves it only in the
                                    // image lists and latestList.
                                    if (MediaMimeType.isMediaType(resultMedia.getMediaType()) == 2) {
                                        folder.getVideos().add(resultMedia);
                                        videoList.add(resultMedia);
                                    } else if (MediaMimeType.isMediaType(resultMedia.getMediaType()) == 1) {
                                        folder.getPictures().add(resultMedia);
                                        imageList.add(resultMedia);
                                    }
                                }
                            } while (data.moveToNext());
                            if (latestList.size() > 0) {
                                // Only the real folders are sorted; the all-media folder is
                                // inserted afterwards at index 0, so it stays first whatever the
                                // comparator returns.
                                Collections.sort(folders, new FolderComparator(callbacks.source));
                                folders.add(0, newFolder);
                                // The cover path, type and id come from the first accepted row, in
                                // cursor order.
                                newFolder.setFirstImagePath(latestList.get(0).getPath());
                                newFolder.pictureType = latestList.get(0).getMediaType();
                                newFolder.fileColumnsId = latestList.get(0).fileColumnsId;
                                newFolder.setName(callbacks.source.mediaType == MediaMimeType.ofAudio()
                                        ? callbacks.source.context.getString(R.string.ng)
                                        : callbacks.source.context.getString(R.string.n7));
                                // Its lists are replaced by the full accepted, video and picture
                                // lists collected above.
                                newFolder.setImages(latestList);
                                newFolder.setVideos(videoList);
                                newFolder.setPictures(imageList);
                            }
                            ((EditorItemCallbacks) callback).onQueryResult(folders, emptyList);
                        } else {
                            ((EditorItemCallbacks) callback).onQueryResult(folders, emptyList);
                        }
                    }
                } catch (Exception e) {
                    // Any exception inside the try, including a callback that is not an
                    // EditorItemCallbacks, is printed and swallowed, and onQueryResult may then
                    // never be reached.
                    e.printStackTrace();
                }
                break;
        }
    }
}
