/*
 * Lets the user build a list of local and stock media and returns it to the caller as the activity
 * result. onCreate starts a MediaStore query, and onFoldersLoaded later builds a two-page pager
 * with the local media panel first and the stock panel second, plus a strip of selected clips. The
 * selectedMedia list is shared by the panel, the strip's adapter and this activity. The add button
 * either finishes at once with finishWithMedia, or first re-encodes oversized videos one at a time
 * through optimizeVideos. onActivityResult merges camera captures and preview decisions into the
 * selection, and EventBus handlers start stock downloads for the preview screens.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cache.ImageInfoCache;
import app.stock.PixabayStockHelper;
import app.stock.UnsplashImageHelper;
import app.util.DownloadManager;
import com.prinevio.videoeditor.activity.edit.event.PixabayDownloadEventForOnlinePreview;
import com.prinevio.videoeditor.activity.edit.event.UnsplashDownloadEventForOnlinePreview;
import app.callback2.EditorItemCallbacks;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.SbtDeferredAction;
import app.export2.DeviceCapabilityChecker;
import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.ExportListener;
import app.export2.VideoAudioPcmInput;
import app.export2.VideoExporter;
import app.export2.VideoFrameRenderer;
import files.AssetPaths;
import app.media.AppHelper;
import app.media.TextBuilder;
import app.media2.MediaType;
import app.mediaselector.panel.BasePanel;
import app.mediaselector.panel.MediaPanelView;
import app.mediaselector.panel.StockPanelView;
import app.preview2.FolderSelectCallback;
import app.preview2.MediaProcessTask;
import app.preview2.OptimizeResultHandler;
import app.preview2.ProgressUpdateAction;
import app.stock.MediaLoaderCallbacks;
import app.stock.MediaQuery;
import app.stock.StoragePaths;
import app.stock.UserStockManager;
import app.threading.MainHandlerHolder;
import app.ui.dialog.PermissionDialog;
import app.ui.misc.BillingHelper;
import app.ui.misc.Counter;
import app.util.BackgroundExecutor;
import app.util.ContentUriUtils;
import app.util.PairConsumer;
import app.util.PermissionHelper;
import app.util.ThumbnailTask;
import app.util.ToastUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.BaseBannerActivity;
import com.prinevio.videoeditor.activity.edit.event.PixabayOnlinePreviewDownloadEvent;
import com.prinevio.videoeditor.activity.edit.event.StockDownloadEvent;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.activity.edit.event.StockRefreshNumEvent;
import com.prinevio.videoeditor.activity.edit.event.UnsplashOnlinePreviewDownloadEvent;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.FoldersAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.MediaImageGridAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.SelectedImageAdapter;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.config.mediaselector.MediaSelectionConfig;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;
import com.prinevio.videoeditor.widget.OptExportProgressView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import toast.MediaTypePopup;

public class MediaLibraryActivity extends BaseBannerActivity implements View.OnClickListener, MediaTypePopup.OnPickListener {

    /**
     * Used as the enter-animation argument of overridePendingTransition and as insert index 0 when
     * camera captures are prepended to folder lists.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Copied from selectionConfig in onFoldersLoaded; the add button checks for oversized videos
     * only when this is below 2.
     */
    public int maxSelectNum;
    /**
     * Restored from saved state in onCreate, or taken from the MediaSelectionConfig singleton; it
     * is read before super.onCreate to pick the theme.
     */
    public MediaSelectionConfig selectionConfig;
    /**
     * Null until onFoldersLoaded runs; because it is then non-null, it also stops onFoldersLoaded
     * from building the screen a second time.
     */
    public MediaPanelView mediaPanel;
    public StockPanelView stockPanel;
    public MediaTypePopup pageController;
    /**
     * Path or content URI of the last camera capture; it is saved in onSaveInstanceState so a
     * REQUEST_CAMERA result can still be handled after the activity is recreated.
     */
    public String cameraPath;
    /**
     * For a content-URI capture, chooses whether MediaStore's Video table or its Images table is
     * queried.
     */
    public boolean isCameraForVideo;
    /**
     * When set, multi-select camera captures are prepended to its image list and to its video or
     * picture list.
     */
    public LocalMediaFolder currentFolder;
    /**
     * Created on the first checkCameraPermission call and reused afterwards, so its granted and
     * denied actions are the ones set on that first call.
     */
    public PermissionHelper permissionRequester;
    public MediaQuery mediaLoader;
    public int pendingRequestCode; // for check required permissions
    public ImageView backImage;
    public TextView albumFlagTv;
    public TextView mediaLibraryFlagTv;
    public ViewPager viewPager;
    public RelativeLayout selectedPanel;
    public TextView selectedCountText;
    public TextView addText;
    public RecyclerView selectedRecycler;
    public SelectedImageAdapter selectedAdapter;
    public View placeholderView;
    public RelativeLayout progressPanel;
    public OptExportProgressView exportProgressView;
    /**
     * Set when an optimization export starts; the add button does nothing while it is non-null.
     */
    public VideoExporter exporter;
    /** Number of video optimizations the user cancelled. */
    public int cancelCount;
    /**
     * Pager pages in order: index 0 is the media panel and index 1 the stock panel, which is what
     * the setCurrentItem(0) and setCurrentItem(1) calls in onClick rely on.
     */
    public final List<BasePanel> itemList = new ArrayList<>();
    /**
     * The same list instance is handed to MediaPanelView and SelectedImageAdapter, so all three
     * see one selection; replacing it would disconnect them.
     */
    public final List<LocalMedia> selectedMedia = new ArrayList<>();
    // The stock page's items, indexed by the ONLINE_ITEM_POS its previews carry, and the item last previewed.
    public final List<PixabayVideoInfo> pixabayItems = new ArrayList<>();
    public final List<UnsplashImageInfo> unsplashItems = new ArrayList<>();
    /**
     * Appended to the selection when a 1001 or 1003 preview returns with OUTPUT_MEDIA_ADDED set.
     */
    public LocalMedia previewStock;

    /**
     * The folders of the MediaStore query have arrived (on the UI thread): binds the screen's
     * views, builds the media panel with its pages and the selected strip, and ends the wait.
     */
    public static void onFoldersLoaded(MediaLibraryActivity activity, List<LocalMediaFolder> folders) {
        // A finishing or destroyed activity skips all setup, and so does one whose media panel
        // already exists.
        if (activity.isFinishing() || activity.isDestroyed() || activity.mediaPanel != null) {
            return;
        }
        activity.backImage = activity.findViewById(R.id.back_btn);
        activity.albumFlagTv = activity.findViewById(R.id.album_flag_tv);
        activity.mediaLibraryFlagTv = activity.findViewById(R.id.media_library_flag_tv);
        activity.addText = activity.findViewById(R.id.add_btn);
        activity.viewPager = activity.findViewById(R.id.view_pager);
        activity.selectedPanel = activity.findViewById(R.id.selected_panel);
        activity.selectedCountText = activity.findViewById(R.id.selected_count_tv);
        activity.selectedRecycler = activity.findViewById(R.id.selected_rv);
        activity.placeholderView = activity.findViewById(R.id.placeholder_view);
        activity.progressPanel = activity.findViewById(R.id.progress_panel);
        activity.exportProgressView = activity.findViewById(R.id.export_progress_view);
        activity.backImage.setOnClickListener(activity);
        activity.albumFlagTv.setOnClickListener(activity);
        activity.mediaLibraryFlagTv.setOnClickListener(activity);
        activity.addText.setOnClickListener(activity);
        activity.maxSelectNum = activity.selectionConfig.maxSelectNum;

        // The FolderSelectCallback given here becomes the panel's selection listener; the 1002
        // branch of onActivityResult casts that listener back to FolderSelectCallback to reach
        // refreshSelectedList.
        activity.mediaPanel = new MediaPanelView(activity, activity.selectionConfig, activity.selectedMedia, folders,
                new FolderSelectCallback(activity));
        // The media panel is added before the stock panel, which places them at pager positions 0
        // and 1.
        activity.itemList.add(activity.mediaPanel);
        activity.stockPanel = new StockPanelView(activity);
        activity.itemList.add(activity.stockPanel);
        // Each page's view serves as its own key object, so isViewFromObject compares identities,
        // and destroyItem removes the same view that instantiateItem added.
        activity.viewPager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public int getCount() {
                return activity.itemList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
                View page = activity.itemList.get(position).getView();
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        activity.selectedAdapter = new SelectedImageAdapter(activity, activity.selectedMedia);
        // Strip item callbacks are wrapped in an ImageSelectionCallback bound to this activity.
        activity.selectedAdapter.listener = new app.preview2.ImageSelectionCallback(activity);
        activity.selectedRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity,
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false));
        activity.selectedRecycler.setAdapter(activity.selectedAdapter);
        // A drag or swipe touch helper is attached to the strip, using the same adapter as the
        // recycler.
        new androidx.recyclerview.widget.ItemTouchHelper(new com.prinevio.videoeditor.activity.mediaselector.panel.adapter
                .ItemTouchHelperCallback(activity.selectedAdapter, true, false)).attachToRecyclerView(activity.selectedRecycler);
        // A lastIndex of -1 skips every adapter notification, so this call only sets the strip's
        // visibility and count text from the current selection.
        activity.refreshSelectedList(activity.selectedMedia, -1, false);
        // Ends the wait screen that onCreate turned on before starting the query.
        activity.setWaitScreen(false);
    }

    /** Listener of one video optimization export; activity is the screen it reports to. */
    public abstract class ExportCallback implements ExportListener {
        public final MediaLibraryActivity activity = MediaLibraryActivity.this;
    }

    // 刷新选中列表
    public final void refreshSelectedList(List<LocalMedia> selectedList, int lastIndex, boolean isRemove) {
        // On removal, the adapter is notified at lastIndex only when it is 0 or more, and a
        // deferred action is then posted for that position. On addition, the whole strip is
        // refreshed when lastIndex is 0 or more.
        if (selectedAdapter != null) {
            if (isRemove) {
                if (lastIndex >= 0) {
                    selectedAdapter.notifyItemRemoved(lastIndex);
                    // For a lastIndex of 0 the posted position is 0, and for a lastIndex of 3 it
                    // is 3.
                    int finalFirstIndex = lastIndex - 1 < 0 ? 0 : lastIndex;
                    // Posting runs the action on a later pass of the main thread, after the
                    // removal notification has been queued.
                    selectedRecycler.post(new SbtDeferredAction(this, finalFirstIndex, 1));
                }
            } else {
                if (lastIndex >= 0) {
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }

        // 更新选中项的显示
        if (selectedList != null) {
            // An empty selection hides the whole strip panel, and a non-empty one shows it again.
            if (selectedList.isEmpty()) {
                if (selectedPanel != null) {
                    selectedPanel.setVisibility(View.GONE);
                }
            } else {
                if (selectedPanel != null) {
                    selectedPanel.setVisibility(View.VISIBLE);
                }
                if (selectedRecycler != null) {
                    // Scrolls to the last entry so the most recently added clip is visible.
                    selectedRecycler.scrollToPosition(selectedList.size() - 1);
                }
            }
            
            // 更新选中数量文本
            if (selectedList.size() <= 1) {
                selectedCountText.setText("Selected 1 clip");
            } else {
                selectedCountText.setText(TextBuilder.newBuilder("Selected ").append(selectedList.size()).append(" clips").toString());
            }
        }
    }

    /**
     * Stores the request code, then asks for the CAMERA permission; the outcome reaches
     * permissionRequester through onRequestPermissionsResult, which forwards the grant results.
     */
    public void checkCameraPermission(int requestCode) {
        pendingRequestCode = requestCode;
        if (permissionRequester == null) {
            permissionRequester = new PermissionHelper();
            permissionRequester.grantedAction = new androidx.activity.c_2(this, 5);
            // On denial, a PermissionDialog with the R.string.pj message is shown instead of
            // opening the camera.
            permissionRequester.deniedAction = new Runnable() {
                @Override
                public void run() {
                    String message = MediaLibraryActivity.this.getString(R.string.pj);
                    (new PermissionDialog(MediaLibraryActivity.this, message)).show();
                }
            };
        }
        permissionRequester.request(this, "android.permission.CAMERA");
    }

    /**
     * Records the stock items in the selection as recently used, then returns the selection to the
     * caller and closes with the R.anim.af exit animation.
     */
    public final void finishWithMedia(List<LocalMedia> selectedList) {
        boolean changed = false;
        for (LocalMedia media : selectedList) {
            int thirdPartyMediaType = media.thirdPartyMediaType;
            // Pixabay videos are looked up in ImageInfoCache by their numeric id and Unsplash
            // images by their string id; an item missing from the cache is skipped and does not
            // count as a change.
            if (thirdPartyMediaType == MediaConfig.THIRD_PARTY_MEDIA_PIXABAY_VIDEO) {
                PixabayVideoInfo pixabayVideoInfo = ImageInfoCache.getInstance().getPixabayVideoInfo(media.thirdPartyMediaId);
                if (pixabayVideoInfo == null) {
                    continue;
                }

                // Tag 4 here and tag 5 for Unsplash match the tags that the online-preview
                // download events use for the two sources.
                UserStockManager.getInstance().addRecentlyUsedStock(4, pixabayVideoInfo);
            } else {
                // Any item that is neither a Pixabay video nor an Unsplash image, such as local
                // media, is skipped.
                if (thirdPartyMediaType != MediaConfig.THIRD_PARTY_MEDIA_UNSPLASH_IMAGE) {
                    continue;
                }

                UnsplashImageInfo unsplashImageInfo = ImageInfoCache.getInstance().getUnsplashImageInfo(media.thirdPartyMediaStringId);
                if (unsplashImageInfo == null) {
                    continue;
                }

                UserStockManager.getInstance().addRecentlyUsedStock(5, unsplashImageInfo);
            }

            changed = true;
        }

        // Runs only when at least one stock item was recorded; the pruning and the queued
        // background task happen while this code holds the manager's monitor.
        if (changed) {
            UserStockManager stockManager = UserStockManager.getInstance();
            synchronized (stockManager) {
                stockManager.pruneThirdPartRes();
                androidx.lifecycle.a_2 task = new androidx.lifecycle.a_2(stockManager, 4);
                BackgroundExecutor.executor.execute(task);
            }
        }

        // The list is passed as Serializable under "extra_result_media", so its runtime type must
        // be serializable.
        Intent data = (new Intent()).putExtra("extra_result_media", (Serializable) selectedList);
        this.setResult(RESULT_OK,
                data);
        this.finish();
        this.overridePendingTransition(DEFAULT_VALUE, R.anim.af);
    }

    /**
     * Re-encodes videoList one entry at a time, starting at index, and collects outcomes in two
     * maps: results maps each source to its optimized copy, and errors maps it to an EndCause,
     * with code 1000 marking a reused clip. When index reaches the list size, the progress panel
     * is hidden and both maps go to resultConsumer. Each step either reuses an existing resized
     * clip and recurses at once, or starts one export whose error callback hands the state on
     * through MediaProcessTask. The walk must run on the main thread.
     */
    public final void optimizeVideos(Map<MediaMetadata, MediaMetadata> results, Map<MediaMetadata, EndCause> errors, List<MediaMetadata> videoList, int index,
            PairConsumer<Map<MediaMetadata, MediaMetadata>, Map<MediaMetadata, EndCause>> resultConsumer) {
        MainHandlerHolder.checkMainThread();
        if (index == videoList.size()) {
            this.progressPanel.setVisibility(View.GONE);
            if (resultConsumer != null) {
                resultConsumer.accept(results, errors);
            }

        } else {
            this.progressPanel.setVisibility(View.VISIBLE);
            this.exportProgressView.setProgress(0.0F);
            int doneCnt = 0;

            // Counts finished entries for the progress text; with 3 videos and one already in
            // results, doneCnt is 1 and the total is 3.
            for (MediaMetadata oi : results.values()) {
                if (oi != null) {
                    doneCnt++;
                }
            }

            this.exportProgressView.setProgressText(doneCnt, videoList.size());
            // The progress view's callback is replaced on every step with a CallbackDispatcher
            // bound to this activity.
            this.exportProgressView.setCb(new CallbackDispatcher(this, 5));
            final MediaMetadata src = videoList.get(index);
            String resizedClipPath = UserStockManager.getInstance().getResizeClipPath(src.filePath);
            // 已压缩过的视频直接复用结果
            if (!TextUtils.isEmpty(resizedClipPath) && androidx.constraintlayout.solver.a_2.fileExists(resizedClipPath)) {
                if (!results.containsKey(src)) {
                    results.put(src, new MediaMetadata(MediaType.VIDEO, resizedClipPath, resizedClipPath, 0));
                }

                if (!errors.containsKey(src)) {
                    errors.put(src, new EndCause(1000, "already optimized.", null));
                }

                // Reused clips recurse directly, so a run of them is handled in one call chain
                // without starting an exporter.
                this.optimizeVideos(results, errors, videoList, index + 1, resultConsumer);
            } else {
                // A new exporter is made for every video, reading frames and PCM audio from the
                // source metadata.
                this.exporter = new VideoExporter();
                this.exporter.configure(new VideoFrameRenderer(src), new VideoAudioPcmInput(src));
                // Each export gets a fresh output path, and the file is created before the export
                // starts; an IOException is rethrown unchecked and ends the walk.
                String path = StoragePaths.getInstance().createResizeVideoPath();

                try {
                    AssetPaths.createFile(path);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // The output keeps the source's aspect value from fixedA, its duration in
                // microseconds, its frame rate and its audio flag.
                ExportConfig exportConfig = ExportConfig.Presets.create(11, (float) src.fixedA(), path, false, "", "", src.durationUs, (float) src.frameRate, src.hasAudio);
                this.exporter.start(exportConfig, new ExportCallback() {
                    @Override
                    public void onProgress(long encodedUs, long totalUs) {
                        // Progress callbacks are forwarded to the UI thread before the progress
                        // view is touched.
                        MediaLibraryActivity.this.runOnUiThread(new ProgressUpdateAction(this, encodedUs, totalUs));
                    }

                    @Override
                    public void onError(ExportConfig exportConfig, EndCause cause, Uri dest) {
                        // The UI-thread task receives both maps, the source, the cause, the export
                        // config and the walk state (videoList, index, resultConsumer).
                        MediaLibraryActivity.this.runOnUiThread(new MediaProcessTask(this, errors, src, cause, results, resultConsumer, exportConfig, videoList, index));
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and within RESULT_OK any request code not
        // listed below returns at once.
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled camera or preview results are ignored.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                default:
                    return;
                // Builds a LocalMedia for the capture at cameraPath; if none can be built, the
                // capture is dropped at the null check below.
                case MediaConfig.REQUEST_CAMERA:
                    LocalMedia media = null;
                    String camera = this.cameraPath;
                    boolean videoMode = this.isCameraForVideo;
                    Cursor cursor;
                    File file;
                    Uri newUri;
                    String name;
                    String mimeType;
                    int width;
                    int height;
                    long size;
                    // An empty capture path, or an activity that is closing, leaves media null.
                    if (!TextUtils.isEmpty(camera) && !this.isFinishing() && !this.isDestroyed()) {
                        // For a content URI, the row id is parsed from the URI and then queried by
                        // _id.
                        if (ContentUriUtils.isContentUri(camera)) {
                            newUri = Uri.parse(camera);
                            if (videoMode) {
                                String[] projection = new String[]{"_id", "_data", "mime_type", "width", "height", "duration"};
                                // Despite its name, size holds the MediaStore row id here; it
                                // later becomes fileColumnsId, narrowed to int.
                                size = ContentUris.parseId(newUri);
                                String selection = "_id=? ";
                                String[] selectionArgs = new String[]{androidx.constraintlayout.solver.a_2.concat("", size)};
                                cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, (String) null);
                                // When no row matches, media stays null and the capture is
                                // ignored.
                                if (cursor != null && cursor.moveToFirst()) {
                                    // The item's name comes from the _data column, and its URI is
                                    // rebuilt from the row id through uriForId.
                                    name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                                    Uri destUri = ContentUriUtils.uriForId(String.valueOf(size));
                                    mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                                    width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                                    height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]));
                                    cursor.close();
                                    int mimeTypeInt = MediaMimeType.isMediaType(mimeType);
                                    media = new LocalMedia(name, destUri.toString(), (long) duration, mimeTypeInt, mimeType, width, height);
                                    media.fileColumnsId = (int) size;
                                } else if (cursor != null) {
                                    cursor.close();
                                }
                            } else {
                                // Same projection and steps as the video branch, but queried
                                // against the Images table, so duration is read from that table
                                // too.
                                String[] projection = new String[]{"_id", "_data", "mime_type", "width", "height", "duration"};
                                size = ContentUris.parseId(newUri);
                                String selection = "_id=? ";
                                String[] selectionArgs = new String[]{androidx.constraintlayout.solver.a_2.concat("", size)};
                                cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, (String) null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                                    Uri destUri = ContentUriUtils.uriForId(String.valueOf(size));
                                    mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                                    width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                                    height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]));
                                    cursor.close();
                                    int mimeTypeInt = MediaMimeType.isMediaType(mimeType);
                                    media = new LocalMedia(name, destUri.toString(), (long) duration, mimeTypeInt, mimeType, width, height);
                                    media.fileColumnsId = (int) size;
                                } else if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // For a plain file path, a media-scanner broadcast is sent first, and
                            // then the Video table is queried by _data; a row that is not indexed
                            // yet falls through to the file-based fallback.
                            file = new File(camera);
                            newUri = Uri.fromFile(file);
                            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newUri));
                            MediaQuery mediaLoader = this.mediaLoader;
                            if (mediaLoader != null) {
                                cursor = null;

                                try {
                                    cursor = mediaLoader.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "mime_type", "duration", "width", "height"}, "_data=?", new String[]{
                                            camera
                                    }, "date_added DESC");
                                    if (cursor != null) {
                                        // Each row overwrites media, so with date_added DESC
                                        // ordering the row kept is the last one returned.
                                        while(cursor.moveToNext()) {
                                            int imageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                            mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                                            long duration = (long) cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                                            width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                                            height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                                            int mimeTypeInt = MediaMimeType.isMediaType(mimeType);
                                            // A LocalMedia built here has the capture path as its
                                            // name and an empty URI string.
                                            media = new LocalMedia(camera, "", duration, mimeTypeInt, mimeType, width, height);
                                            media.fileColumnsId = imageId;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Query failures are only logged; media stays null and the
                                    // fallback builds the item from the file.
                                    Log.e("ddd", "getImageFolderList: ", e);
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }

                            // The fallback decides between video and image from the file's MIME
                            // prefix, reads a duration only for videos, and sets mime type 2 for a
                            // video or 1 for an image.
                            if (media == null) {
                                media = new LocalMedia();
                                media.setPath(camera);
                                boolean eqVideo = MediaMimeType.fileToType(file).startsWith("video");
                                int localDuration = eqVideo ? MediaMimeType.getLocalVideoDuration(camera) : 0;
                                String mediaType = eqVideo ? MediaMimeType.createVideoType(camera) : MediaMimeType.createImageType(camera);
                                media.setMediaType(mediaType);
                                media.setDuration(localDuration);
                                media.setMimeType(eqVideo ? 2 : 1);
                            }
                        }

                        if (media != null) {
                            // The new item is numbered after the current selection; with 2
                            // selected, it gets 3.
                            media.setNum(this.selectedMedia.size() + 1);
                        }
                    }

                    if (media == null) {
                        return;
                    }

                    // Single-select mode leaves the capture to the panel's addMedia; otherwise it
                    // is appended to the shared selection and prepended to the current folder's
                    // lists.
                    if (this.selectionConfig.selectionMode == MediaConfig.SINGLE) {
                        if (this.mediaPanel != null) {
                            this.mediaPanel.addMedia(media);
                        }
                    } else {
                        this.selectedMedia.add(media);
                        if (this.currentFolder != null) {
                            this.currentFolder.getImages().add(DEFAULT_VALUE, media);
                            if (MediaMimeType.isMediaType(media.getMediaType()) == MediaConfig.TYPE_VIDEO) {
                                this.currentFolder.getVideos().add(DEFAULT_VALUE, media);
                            } else {
                                this.currentFolder.getPictures().add(DEFAULT_VALUE, media);
                            }
                        }

                        if (this.mediaPanel != null) {
                            // Every grid adapter is refreshed because the folder lists it shows
                            // may have changed.
                            for(int i = 0; i < this.mediaPanel.gridAdapters.size(); i++) {
                                MediaImageGridAdapter adapter = this.mediaPanel.gridAdapters.get(i);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // 更新选中列表
                        refreshSelectedList(selectedMedia, selectedMedia.size() - 1, false);
                    }

                    return;
                // The local preview returns whether the user kept the previewed item; data is read
                // without a null check, so the preview must return an Intent.
                case 1002:
                    boolean addedMedia = data.getBooleanExtra("OUTPUT_MEDIA_ADDED", false);
                    MediaPanelView panel = this.mediaPanel;
                    if (panel != null) {
                        // 需要检查音轨时，没有音轨的视频不能添加
                        if (panel.selectionConfig.needCheckAudioTracker && panel.previewMedia != null) {
                            // Runs whether the preview added or removed the item, so a video
                            // without an audio track leaves the selection untouched either way and
                            // only shows the toast.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            boolean hasAudio;
                            try {
                                retriever.setDataSource(panel.previewMedia.getPath());
                                // METADATA_KEY_HAS_AUDIO reports "yes" when an audio track exists.
                                hasAudio = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                            } finally {
                                try {
                                    retriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!hasAudio) {
                                ToastUtils.show(panel.activity.getString(R.string.pi));
                                break;
                            }
                        }

                        MediaSelectionConfig config = panel.selectionConfig;
                        // Read as (!isMixerSelect && selectionMode != 1) || !addedMedia: a removal
                        // always enters this block, and an addition enters only outside mixer mode
                        // and mode 1. Additions in those modes skip to panel.addMedia below.
                        if (!config.isMixerSelect && config.selectionMode != 1 || !addedMedia) {
                            LocalMedia previewMedia = panel.previewMedia;
                            if (previewMedia != null) {
                                if (addedMedia) {
                                    // An item that already has a positive number is not appended
                                    // again, which keeps duplicates out of the selection.
                                    if (previewMedia.getNum() <= 0) {
                                        panel.previewMedia.setNum(panel.selectedMedia.size() + 1);
                                        panel.selectedMedia.add(panel.previewMedia);
                                    }
                                } else if (previewMedia.getNum() > 0) {
                                    panel.previewMedia.setNum(-1);
                                }
                            }

                            // Captured before removal; a value of -1 means the item was not
                            // selected. On the add path, removed is false and this index points at
                            // the new item, so refreshSelectedList does a full refresh.
                            int removedIndex = panel.selectedMedia.indexOf(panel.previewMedia);
                            boolean removed = true;
                            LocalMedia removedMedia;
                            if (!addedMedia && (removedMedia = panel.previewMedia) != null) {
                                removedMedia.setNum(-1);
                                panel.selectedMedia.remove(panel.previewMedia);
                            } else {
                                removed = false;
                            }

                            // Renumbers the whole selection left 1..n in list order. For example,
                            // 3 items get numbers 1, 2 and 3.
                            int count = panel.selectedMedia.size();
                            int position = 0;
                            while (position < count) {
                                LocalMedia item = panel.selectedMedia.get(position);
                                position++;
                                item.setNum(position);
                            }

                            // The grids are refreshed after renumbering so the numbers they show
                            // match the new order.
                            panel.refreshAdapters();

                            MediaPanelView.SelectionListener listener = panel.selectionListener;
                            if (listener != null) {
                                List<LocalMedia> list = panel.selectedMedia;
                                FolderSelectCallback callback = (FolderSelectCallback) listener;
                                callback.activity.refreshSelectedList(list, removedIndex, removed);
                            }
                            break;
                        }

                        if (addedMedia) {
                            LocalMedia previewMedia = panel.previewMedia;
                            if (previewMedia != null) {
                                panel.addMedia(previewMedia);
                            }
                        }
                    }
                    break;
                // Stock previews append previewStock only when it was added, then refresh the
                // strip and the stock page; data is read without a null check here too.
                case 1001:
                case 1003:
                    if (data.getBooleanExtra("OUTPUT_MEDIA_ADDED", false) && this.previewStock != null) {
                        this.selectedMedia.add(this.previewStock);
                        refreshSelectedList(selectedMedia, selectedMedia.size() - 1, false);
                        this.stockPanel.refresh();
                    }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the previous one are ignored.
        if (!AppHelper.isRapidClick()) {
            // Back first closes an open folder list and clears the album tab's selected state;
            // only when no folder list is open does it finish.
            if (v.getId() == R.id.back_btn) {
                if (this.mediaPanel.isFolderVisible()) {
                    this.mediaPanel.hideFolderAndSort();
                    this.albumFlagTv.setSelected(false);
                } else {
                    this.finish();
                    this.overridePendingTransition(DEFAULT_VALUE, R.anim.af);
                }
            } else if (v.getId() == R.id.album_flag_tv) {
                // From the stock page, the album tab returns to page 0; on page 0 it toggles the
                // folder list, and the tab's selected state follows.
                if (this.viewPager.getCurrentItem() != 0) {
                    this.viewPager.setCurrentItem(0);
                } else {
                    if (this.mediaPanel.isFolderVisible()) {
                        this.mediaPanel.hideFolderAndSort();
                        this.albumFlagTv.setSelected(false);
                    } else {
                        this.mediaPanel.animateShow(this.mediaPanel.folderView);
                        this.albumFlagTv.setSelected(true);
                    }

                }
            } else if (v.getId() == R.id.media_library_flag_tv) {
                this.viewPager.setCurrentItem(1);
            } else if (v.getId() == R.id.add_btn && this.exporter == null) {
                if (this.selectedMedia.isEmpty()) {
                    // An empty selection finishes without setting a result.
                    this.finish();
                } else {
                    ArrayList<LocalMedia> videoExportMediaList = new ArrayList<>();
                    ArrayList<MediaMetadata> videoExportMetadataList = new ArrayList<>();
                    ArrayList<Integer> videoExportMediaIndexList = new ArrayList<>();
                    // 设备不支持高分辨率时，长边超过1920的视频需要先压缩
                    if (this.maxSelectNum < 2) {
                        DeviceCapabilityChecker capabilityChecker = DeviceCapabilityChecker.getInstance();
                        boolean hasSupport4kOrHighRam = capabilityChecker.supports4K || capabilityChecker.hasHighRam;
                        if (!hasSupport4kOrHighRam) {
                            int vSize = this.selectedMedia.size();
                            for (int i = 0; i < vSize; ++i) {
                                LocalMedia media = this.selectedMedia.get(i);
                                if (MediaMimeType.isMediaType(media.getMediaType()) == MediaConfig.TYPE_VIDEO) {
                                    media.getUriString();
                                    String videoPath = media.getPath();
                                    MediaMetadata metadata = new MediaMetadata(MediaType.VIDEO, videoPath, media.getPath());
                                    // isOk excludes videos whose metadata could not be read.
                                    if (metadata.isOk() && Math.max(metadata.w, metadata.h) > 1920) {
                                        videoExportMetadataList.add(metadata);
                                        videoExportMediaList.add(media);
                                        // The three lists stay parallel, and the index list
                                        // records each video's position in selectedMedia so
                                        // OptimizeResultHandler can map results back.
                                        videoExportMediaIndexList.add(i);
                                    }
                                }
                            }
                        }
                    }

                    boolean directFinish = videoExportMediaList.isEmpty();
                    if (!directFinish) {
                        Map<MediaMetadata, MediaMetadata> results = new HashMap<>();
                        Map<MediaMetadata, EndCause> errors = new HashMap<>();

                        // Seeds both maps with clips that were already resized; optimizeVideos
                        // repeats the check at each index and keeps these entries.
                        for (MediaMetadata metadata : videoExportMetadataList) {
                            String filePath = metadata.filePath;
                            String resizedClipPath = UserStockManager.getInstance().getResizeClipPath(filePath);
                            if (!TextUtils.isEmpty(resizedClipPath) && androidx.constraintlayout.solver.a_2.fileExists(resizedClipPath)) {
                                if (!results.containsKey(metadata)) {
                                    results.put(metadata, new MediaMetadata(MediaType.VIDEO, resizedClipPath, resizedClipPath, 0));
                                }

                                if (!errors.containsKey(metadata)) {
                                    errors.put(metadata, new EndCause(1000, "already optimized.", null));
                                }
                            }
                        }

                        this.optimizeVideos(results, errors, videoExportMetadataList, 0, new OptimizeResultHandler(this, videoExportMetadataList, videoExportMediaIndexList));
                    } else {
                        this.finishWithMedia(this.selectedMedia);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Guards against registering twice with EventBus, which unregisters in onDestroy.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }

        // requestWindowFeature must be called before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Restores the config and the camera-capture state under the keys written in
        // onSaveInstanceState; a fresh start takes the singleton config.
        if (savedInstanceState != null) {
            this.selectionConfig = (MediaSelectionConfig) savedInstanceState.getParcelable("PictureSelectorConfig");
            this.cameraPath = savedInstanceState.getString("CameraPath");
            this.isCameraForVideo = savedInstanceState.getBoolean("isCameraForVideo");
        } else {
            this.selectionConfig = MediaSelectionConfig.getInstance();
        }

        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        this.setTheme(this.selectionConfig.themeStyleId);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.eb);
        int mode = this.selectionConfig.isAudioSelect ? 2 : 0;
        this.mediaLoader = new MediaQuery(this, mode, true, Long.MAX_VALUE, 0L);
        // The wait screen stays up until onFoldersLoaded turns it off.
        this.setWaitScreen(true);
        MediaQuery loader = this.mediaLoader;
        EditorItemCallbacks callbacks = new EditorItemCallbacks(this, 4);
        // The query runs through the activity's LoaderManager under the loader's own id, with
        // results delivered through EditorItemCallbacks.
        loader.activity.getLoaderManager().initLoader(loader.loaderId, null, new MediaLoaderCallbacks(loader, callbacks));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached stock entries, then cancels and drops every pending thumbnail task in
        // the grids, the folder list and the selected strip.
        ImageInfoCache imageInfoCache = ImageInfoCache.getInstance();
        imageInfoCache.pixabayVideos.clear();
        imageInfoCache.unsplashImages.clear();
        if (this.mediaPanel != null) {
            for (MediaImageGridAdapter adapter : this.mediaPanel.gridAdapters) {
                for (ThumbnailTask task : adapter.taskMap.values()) {
                    task.cancel(true);
                }

                adapter.taskMap.clear();
            }

            FoldersAdapter foldersAdapter = this.mediaPanel.foldersAdapter;
            if (foldersAdapter != null) {
                for (ThumbnailTask task : foldersAdapter.runningTasks) {
                    task.cancel(true);
                }

                foldersAdapter.runningTasks.clear();
            }
        }

        if (this.selectedAdapter != null) {
            for (ThumbnailTask task : this.selectedAdapter.loadTasks.values()) {
                task.cancel(true);
            }

            this.selectedAdapter.loadTasks.clear();
        }

        MyApplication.eventBusDef().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveBillingEvent(Counter event) {
        BillingHelper.isValidSku("SKU_GREEN_SCREEN");
        BillingHelper.isValidSku("SKU_GREEN_SCREEN");
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceivePixabayOnlinePreviewDownloadEvent(PixabayOnlinePreviewDownloadEvent event) {
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        // event.pos indexes pixabayItems; the tiny rendition is saved as "<id>.mp4" in the Pixabay
        // folder, and its progress is reported as events tagged 4 with the video's id.
        PixabayVideoInfo info = this.pixabayItems.get(event.pos);
        downloadStock(info.videos.tiny.url, PixabayStockHelper.getPixabayVideoDir(), info.id + ".mp4",
                (progress, done, failed) -> MyApplication.eventBusDef().post(new PixabayDownloadEventForOnlinePreview(4, info.id, progress, done, failed)));

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveStockDownloadEvent(StockDownloadEvent event) {
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveStockFavoriteEvent(StockFavoriteEvent event) {
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        // a stock preview closed: its favourite and download marks on the stock page
        if (this.stockPanel != null) {
            this.stockPanel.refresh();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveStockRefreshNumEvent(StockRefreshNumEvent event) {
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveUnsplashOnlinePreviewDownloadEvent(UnsplashOnlinePreviewDownloadEvent event) {
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        // event.pos indexes unsplashItems; the full-size image is saved as "<id>.jpg" in the
        // Unsplash folder, and its progress is reported as events tagged 5.
        UnsplashImageInfo info = this.unsplashItems.get(event.pos);
        downloadStock(info.urls.full, UnsplashImageHelper.getUnsplashImageDir(), info.id + ".jpg",
                (progress, done, failed) -> MyApplication.eventBusDef().post(new UnsplashDownloadEventForOnlinePreview(5, info.id, progress, done, failed)));
    }

    /**
     * Receives the download state: progress with neither flag while running, 100 with done set on
     * success, and 0 with failed set on error.
     */
    interface StockProgress {
        void post(int progress, boolean done, boolean failed);
    }

    /** Downloads a stock item into its folder; DownloadManager keys it by url, which the previews' checkStockStatus reads. */
    final void downloadStock(String url, String dir, String name, StockProgress events) {
        DownloadManager.getInstance().download(url, dir, name, new DownloadManager.DownloadCallback() {
            public void onSuccess(String path) { events.post(100, true, false); }
            public void onError(int code) { events.post(0, false, true); }
            public void onProgress(int progress) { events.post(progress, false, false); }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as with an interrupted request, is not forwarded to the helper.
        if (this.permissionRequester != null && grantResults.length >= 1) {
            this.permissionRequester.onRequestPermissionsResult(grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onFoldersLoaded binds it; it is hidden again on every resume.
        if (this.placeholderView != null) {
            this.placeholderView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back when it restores state.
        outState.putString("CameraPath", this.cameraPath);
        outState.putParcelable("PictureSelectorConfig", this.selectionConfig);
        outState.putBoolean("isCameraForVideo", this.isCameraForVideo);
    }
}
