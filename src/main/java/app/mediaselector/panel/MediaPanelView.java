/*
 * Builds and drives the media picker panel: a tabbed pager of one or two media grids, a sortable
 * folder list and a sort-options sheet, all inflated from one layout in the constructor. Folder
 * order comes from a sort type and a direction kept in SharedPreferences; it is applied during
 * construction and again on each sort or direction click. After sorting, the first folder is
 * reported to the listener and its media fill the grids. All grid adapters share the selectedMedia
 * list, so adds and refreshes renumber every grid from the same selection. In mixer mode, a video
 * whose longest side exceeds 1280 px is swapped for a resized copy or re-encoded through
 * VideoExporter before it joins the selection.
 */
package app.mediaselector.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.faq.FAQActivity;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.FoldersAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.MediaImageGridAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.decoration.GridSpacingItemDecoration;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.config.mediaselector.MediaSelectionConfig;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.edit.listeners.CallbackDispatcher;
import app.export2.ExportConfig;
import app.export2.VideoAudioPcmInput;
import app.export2.VideoExporter;
import app.export2.VideoFrameRenderer;
import files.AssetPaths;
import egl.GlUtils;
import app.media2.MediaType;
import app.preview2.FolderSelectCallback;
import app.stock.StoragePaths;
import app.stock.UserStockManager;
import app.util.DisplayUtils;
import app.util.FieldSortUtils;
import app.util.FolderModifiedComparator;
import app.util.ToastUtils;

import toast.ProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPanelView extends BasePanel implements View.OnClickListener, MediaImageGridAdapter.SelectionListener {

    public RelativeLayout listView;
    public ProgressDialog progressDialog;
    /**
     * Set when a resize export starts; while it is non-null, addMedia starts no second export, and
     * a further oversized video that needs re-encoding is not added.
     */
    public VideoExporter videoCompressor;
    /**
     * While true, addMedia returns at once, so nothing can be added during a resize export.
     */
    public boolean converting;

    public MediaLibraryActivity activity;
    public RelativeLayout rootView;
    public TextView videosTab;
    public TextView picturesTab;
    public View selectedFlag;
    public RelativeLayout folderView;
    public RecyclerView folderListView;
    public TextView sortButton;
    public List<LocalMedia> selectedMedia;
    public ViewPager contentViewPager;
    public RelativeLayout sortConfigView;
    public TextView nameSortButton;
    public TextView dateEditSortButton;
    public TextView countSortButton;
    public TextView ascButton;
    public TextView descButton;
    public SelectionListener selectionListener;
    /**
     * Grids and adapters are filled in parallel by addGridView, so index 0 is the videos grid and
     * index 1 the pictures grid; showFolderMedia and the tab clicks rely on this order.
     */
    public List<RecyclerView> gridViews = new ArrayList<>(2);
    public List<MediaImageGridAdapter> gridAdapters = new ArrayList<>(2);
    public List<LocalMediaFolder> folders;
    public FoldersAdapter foldersAdapter;
    public View tabView;

    /**
     * 1 sorts folders by name, 2 by modification date, any other value by the imageNum field; 3 is
     * the default and is what the constructor restores when nothing is stored.
     */
    public int sortType = 3;
    /**
     * Stored under the preference key "swap_item_tip" in "media_select_sp_v"; false means
     * descending order.
     */
    public boolean ascending;
    public MediaSelectionConfig selectionConfig;
    public TextView notFindMediaTip;
    /**
     * The video whose resize export is running; it is kept here while the export runs.
     */
    public LocalMedia pendingMedia;
    /** The item opened in a preview screen; its result (request 1002) applies to it. */
    public LocalMedia previewMedia;
    public FrameLayout bannerContainer;

    public MediaPanelView(MediaLibraryActivity activity, MediaSelectionConfig selectionConfig, List<LocalMedia> selectedMedia, List<LocalMediaFolder> folders, SelectionListener selectionListener) {
        this.activity = activity;
        this.selectionConfig = selectionConfig;
        this.selectedMedia = selectedMedia;
        this.folders = folders;
        this.selectionListener = selectionListener;

        // The layout is inflated without a parent, so the caller must attach getView() to a
        // container.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.he, null);
        videosTab = rootView.findViewById(R.id.videos_tab);
        picturesTab = rootView.findViewById(R.id.pictures_tab);
        selectedFlag = rootView.findViewById(R.id.selected_flag);
        RelativeLayout loadingView = rootView.findViewById(R.id.loading_view);
        folderView = rootView.findViewById(R.id.folder_view);
        folderListView = rootView.findViewById(R.id.folder_list_rv);
        sortButton = rootView.findViewById(R.id.sort_btn);
        contentViewPager = rootView.findViewById(R.id.content_viewpager);
        sortConfigView = rootView.findViewById(R.id.sort_config_view);
        nameSortButton = rootView.findViewById(R.id.name_sort_btn);
        dateEditSortButton = rootView.findViewById(R.id.date_edit_sort_btn);
        countSortButton = rootView.findViewById(R.id.count_sort_btn);
        ascButton = rootView.findViewById(R.id.asc_btn);
        descButton = rootView.findViewById(R.id.desc_btn);
        tabView = rootView.findViewById(R.id.tab_view);
        notFindMediaTip = rootView.findViewById(R.id.not_find_media_tip);
        listView = rootView.findViewById(R.id.list_view);
        bannerContainer = rootView.findViewById(R.id.banner_container);

        // When both media kinds are offered, the tab indicator is half the screen wide, one half
        // per tab; otherwise the tab row is hidden.
        if (this.selectionConfig.mimeType == MediaMimeType.ofAll()) {
            ViewGroup.LayoutParams params = selectedFlag.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth() / 2;
        } else {
            tabView.setVisibility(View.GONE);
            selectedFlag.setVisibility(View.INVISIBLE);
        }

        videosTab.setOnClickListener(this);
        picturesTab.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        folderView.setOnClickListener(this);
        sortConfigView.setOnClickListener(this);
        nameSortButton.setOnClickListener(this);
        dateEditSortButton.setOnClickListener(this);
        countSortButton.setOnClickListener(this);
        ascButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
        notFindMediaTip.setOnClickListener(this);

        // Provisional defaults, overwritten just below by the stored direction and sort type.
        countSortButton.setSelected(true);
        descButton.setSelected(true);

        SharedPreferences sp = this.activity.getSharedPreferences("media_select_sp_v", Context.MODE_PRIVATE);
        ascending = sp.getBoolean("swap_item_tip", false);
        sortType = sp.getInt("sort_type", 3);
        if (ascending) {
            ascButton.setSelected(true);
            descButton.setSelected(false);
        } else {
            descButton.setSelected(true);
            ascButton.setSelected(false);
        }

        // saveSortSelection writes sortType back to preferences, marks the matching button and
        // sorts the folders. A stored value other than 1, 2 or 3 leaves every sort button
        // unselected.
        if (sortType == 1) {
            saveSortSelection(nameSortButton);
        } else if (sortType == 2) {
            saveSortSelection(dateEditSortButton);
        } else if (sortType == 3) {
            saveSortSelection(countSortButton);
        }

        if (this.folders.size() > 0) {
            // At this point foldersAdapter has not been created yet, so sortFolders reorders the
            // list without notifying any adapter.
            sortFolders();
            // After sorting, the first folder is checked and reported. The listener must be a
            // FolderSelectCallback or the cast throws.
            this.folders.get(0).setChecked(true);

            if (this.selectionListener != null) {
                LocalMediaFolder folder = this.folders.get(0);
                ((FolderSelectCallback) this.selectionListener).onFolderSelected(folder);
            }
        }

        if (this.folders != null && !this.folders.isEmpty()) {
            notFindMediaTip.setVisibility(View.GONE);

            // The tip text differs between audio selection and media selection; the tip starts
            // hidden and opens the FAQ screen when clicked.
            if (!this.selectionConfig.isAudioSelect) {
                notFindMediaTip.setText(R.string.pn);
            } else {
                notFindMediaTip.setText(R.string.pr);
            }
            notFindMediaTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            foldersAdapter = new FoldersAdapter(this.activity, this.folders);
            foldersAdapter.listener = new CallbackDispatcher(this, 6);

            folderListView.setLayoutManager(new LinearLayoutManager(this.activity));
            folderListView.setAdapter(foldersAdapter);

            // The folder list starts hidden; animateShow and animateHide toggle it by sliding it
            // in and out vertically.
            folderView.setVisibility(View.INVISIBLE);

            updateListMargin();
        }

        // Audio selection builds a single grid at index 0; otherwise two are built, index 0 for
        // videos and index 1 for pictures.
        if (this.selectionConfig.isAudioSelect) {
            for (int i = 0; i < 1; i++) {
                addGridView(i);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                addGridView(i);
            }
        }

        // The grids must exist before this call, because showFolderMedia reads gridAdapters by
        // index.
        if (this.folders.size() > 0) {
            LocalMediaFolder folder = this.folders.get(0);
            showFolderMedia(folder);
        }

        // The videos tab starts highlighted, matching the pager's first page.
        selectedFlag.setVisibility(View.VISIBLE);
        videosTab.setTextColor(0xFFE85827);

        if (this.selectionConfig.mimeType == MediaMimeType.ofAll()) {
            // A limit of 2 keeps both grid pages alive, so switching tabs does not rebuild them.
            contentViewPager.setOffscreenPageLimit(2);
        }

        contentViewPager.setAdapter(new MediaPagerAdapter(this));
        contentViewPager.addOnPageChangeListener(new PageChangeListener(this));

        if (this.selectionConfig.mimeType == MediaMimeType.ofAll()) {
            contentViewPager.setCurrentItem(0);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Builds one grid page and its adapter; index 1 gets adapter media type 1 and every other
     * index gets type 0. The caller must pass indices in order so that list positions match the
     * indices.
     */
    public final void addGridView(int index) {
        RecyclerView gridView = new RecyclerView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);

        // A span count of 0 in the config falls back to 4 columns; the same value is used for the
        // spacing decoration, so columns and gaps stay in step.
        gridView.setLayoutManager(new GridLayoutManager(activity, selectionConfig.imageSpanCount == 0 ? 4 : selectionConfig.imageSpanCount));
        gridView.setHasFixedSize(true);
        gridView.addItemDecoration(new GridSpacingItemDecoration(selectionConfig.imageSpanCount == 0 ? 4 : selectionConfig.imageSpanCount, DisplayUtils.dpToPx(2.0F), false));

        // With change animations off, notifyItemChanged redraws a cell in place instead of
        // cross-fading it, for example when selection numbers change.
        RecyclerView.ItemAnimator itemAnimator = gridView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        int mediaType = 0;
        if (index == 1) {
            mediaType = 1;
        }

        MediaImageGridAdapter gridAdapter = new MediaImageGridAdapter(activity, selectionConfig, mediaType);
        gridAdapter.listener = this;
        // The adapter holds the panel's own selectedMedia list, so a later add to that list is
        // visible to it once it renumbers.
        gridAdapter.selectedMedia = selectedMedia;
        gridAdapter.renumberItems();

        gridView.setAdapter(gridAdapter);

        gridViews.add(gridView);
        gridAdapters.add(gridAdapter);
    }

    public void hideFolderAndSort() {
        animateHide(folderView);
        animateHide(sortConfigView);
    }

    /**
     * Does nothing unless the view is visible. It slides the view up by one screen height over 300
     * ms and makes it invisible only when the animation ends, so the view stays clickable while it
     * moves.
     */
    public void animateHide(final View view) {
        if (view.getVisibility() != View.VISIBLE) return;

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -DisplayUtils.getScreenHeight());

        if (animator == null) return;

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public boolean isFolderVisible() {
        return folderView.getVisibility() == View.VISIBLE;
    }

    /**
     * Adds a tapped item to the shared selection and reports the new list. Nothing happens during
     * a resize export, while the activity is finishing, or for null.
     */
    public void addMedia(LocalMedia media) {
        if (converting || activity.isFinishing()) return;

        if (media == null) return;

        // Outside mixer mode, any item is appended as is, with no size check.
        if (!selectionConfig.isMixerSelect) {
            selectedMedia.add(media);

            if (selectionListener != null) {
                ((FolderSelectCallback) selectionListener).onSelectedListChanged(selectedMedia);
            }
        } else {
            // Only type code 2 is read as a video and checked for size; every other type is added
            // directly.
            int type = MediaMimeType.isMediaType(media.getMediaType());
            if (type == 2) {
                // The URI string is preferred as the source when it is non-empty; the plain path
                // is always passed as the second argument.
                String videoUri = media.getUriString();

                MediaMetadata metadata = new MediaMetadata(MediaType.VIDEO,
                        TextUtils.isEmpty(videoUri) ? media.getPath() : videoUri,
                        media.getPath());
                // Videos above 1280 px are re-encoded (or a previously resized copy is reused) before being added
                int videoSize = Math.max(metadata.w, metadata.h);
                // For example, 1920x1080 has a longest side of 1920 and is resized, while 1280x720
                // is exactly 1280 and is added unchanged.
                if (videoSize > 1280) {
                    int maxTextureSize = GlUtils.getMaxTextureSize(false);
                    // If either side exceeds the GL maximum texture size, the video cannot be
                    // rendered for resizing, so the user sees a toast and nothing is added.
                    if (metadata.w > maxTextureSize || metadata.h > maxTextureSize) {
                        ToastUtils.showToast("Resize Failed!");
                    } else {
                        // A resized copy made earlier for the same source file is reused when the
                        // file still exists, so the video is encoded only once.
                        String path = UserStockManager.getInstance().getResizeVideoPath(metadata.filePath);
                        if (!TextUtils.isEmpty(path) && androidx.constraintlayout.solver.a_2.fileExists(path)
                            && androidx.constraintlayout.solver.a_2.fileExists(path)) {
                            // The reused copy enters the selection as a new LocalMedia with the
                            // original duration, type 2 and an mp4 MIME type; the original item is
                            // not added.
                            LocalMedia localMedia = new LocalMedia(path, media.getDuration(),
                                2, "video/mp4");
                            selectedMedia.add(localMedia);

                            if (selectionListener != null) {
                                ((FolderSelectCallback) selectionListener).onSelectedListChanged(selectedMedia);
                            }
                        } else {
                            if (videoCompressor == null) {
                                // The flag is set before the dialog and the export start, so taps
                                // made while setup runs are already ignored.
                                converting = true;
                                pendingMedia = media;

                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(activity, new ListenerAdapter(this));
                                }
                                progressDialog.setProgress(0.0F);

                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(activity, new ListenerAdapter(this));
                                }
                                progressDialog.show();

                                videoCompressor = new VideoExporter();

                                VideoFrameRenderer renderer = new VideoFrameRenderer(metadata);
                                VideoAudioPcmInput audioInput = new VideoAudioPcmInput(metadata);
                                videoCompressor.configure(renderer, audioInput);

                                // The output file must exist before export starts; a failure to
                                // create it becomes an unchecked exception and no export is
                                // started.
                                String outputFile = StoragePaths.getInstance().createResizeVideoPath();
                                try {
                                    AssetPaths.createFile(outputFile);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }

                                ExportConfig config = ExportConfig.Presets.create(7,
                                    (float) metadata.fixedA(), outputFile, false, "", "", metadata.durationUs,
                                    (float) metadata.frameRate, metadata.hasAudio);
                                // ExportCallback receives the metadata and the output path; the
                                // pending media, the flag and the dialog are left for that path to
                                // handle.
                                videoCompressor.start(config, new ExportCallback(this, metadata, outputFile));
                            }
                        }
                    }
                } else {
                    selectedMedia.add(media);

                    if (selectionListener != null) {
                        ((FolderSelectCallback) selectionListener).onSelectedListChanged(selectedMedia);
                    }
                }
            } else {
                selectedMedia.add(media);

                if (selectionListener != null) {
                    ((FolderSelectCallback) selectionListener).onSelectedListChanged(selectedMedia);
                }
            }
        }
    }

    /**
     * Notifies the same position in every adapter, so the position is read against each grid's own
     * media list.
     */
    public void refreshItem(int position) {
        for (int i = 0; i < gridAdapters.size(); i++) {
            MediaImageGridAdapter adapter = gridAdapters.get(i);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Rebinds each adapter to the current selection list and renumbers it; use this after the
     * selection list is replaced or reordered.
     */
    public void refreshAdapters() {
        for (int i = 0; i < gridAdapters.size(); i++) {
            MediaImageGridAdapter adapter = gridAdapters.get(i);
            adapter.selectedMedia = this.selectedMedia;
            adapter.renumberItems();
        }
    }

    /**
     * Makes the view visible first, then slides it down from one screen height above into place;
     * this resets any offset left by animateHide. It does nothing if the view is already visible.
     */
    public void animateShow(View view) {
        if (view.getVisibility() == View.VISIBLE) return;

        view.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -DisplayUtils.getScreenHeight(), 0);

        if (animator == null) return;

        animator.setDuration(300);
        animator.start();
    }

    /**
     * Sorts the folder list in place. The date sort skips a null or empty list. When the adapter
     * exists, it is told that the whole list has changed.
     */
    public final void sortFolders() {
        if (sortType == 1) {
            FieldSortUtils.sortByFields(folders, ascending, "name");
        } else if (sortType == 2) {
            if (folders != null && !folders.isEmpty()) {
                Collections.sort(folders, new FolderModifiedComparator(ascending));
            }
        } else {
            FieldSortUtils.sortByFields(folders, ascending, "imageNum");
        }

        if (foldersAdapter != null) {
            foldersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Points the grids at the given folder's media and renumbers them against the shared
     * selection. Audio selection fills its single grid from getVideos.
     */
    public final void showFolderMedia(LocalMediaFolder folder) {
        if (!selectionConfig.isAudioSelect) {
            MediaImageGridAdapter videoAdapter = gridAdapters.get(0);
            videoAdapter.mediaList = folder.getVideos();
            videoAdapter.notifyDataSetChanged();

            MediaImageGridAdapter pictureAdapter = gridAdapters.get(1);
            pictureAdapter.mediaList = folder.getPictures();
            pictureAdapter.notifyDataSetChanged();

            videoAdapter = gridAdapters.get(0);
            videoAdapter.selectedMedia = this.selectedMedia;
            videoAdapter.renumberItems();

            pictureAdapter = gridAdapters.get(1);
            pictureAdapter.selectedMedia = this.selectedMedia;
            pictureAdapter.renumberItems();
        } else {
            MediaImageGridAdapter gridAdapter = gridAdapters.get(0);
            gridAdapter.mediaList = folder.getVideos();
            gridAdapter.notifyDataSetChanged();

            gridAdapter = gridAdapters.get(0);
            gridAdapter.selectedMedia = this.selectedMedia;
            gridAdapter.renumberItems();
        }
    }

    /**
     * The list's bottom margin is a quarter of the screen height when nothing is selected.
     * Otherwise it is the absolute gap between 150 dp and that quarter: on a 2000 px screen at 3x
     * density, this gives |450 - 500| = 50 px.
     */
    public void updateListMargin() {
        int screenHeight = DisplayUtils.getScreenHeight();
        int margin = screenHeight / 4;

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;

        if (selectedMedia.isEmpty()) {
            params.bottomMargin = margin;
        } else {
            params.bottomMargin = Math.abs(DisplayUtils.dpToPx(150.0F) - margin);
        }
    }

    /**
     * The caller sets sortType before calling. This method persists sortType, selects only the
     * given button among the three sort buttons, and re-sorts. The sheet stays open; only the
     * direction buttons close it.
     */
    public final void saveSortSelection(View view) {
        SharedPreferences sp = activity.getSharedPreferences("media_select_sp_v", Context.MODE_PRIVATE);
        sp.edit().putInt("sort_type", sortType).apply();

        dateEditSortButton.setSelected(false);
        countSortButton.setSelected(false);
        nameSortButton.setSelected(false);
        view.setSelected(true);

        if (folders != null) {
            sortFolders();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videos_tab) {
            contentViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.pictures_tab) {
            contentViewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.folder_view) {
            // Tapping the folder area closes it and clears the album toggle on the callback's
            // activity; the listener must be a FolderSelectCallback for that cast.
            animateHide(folderView);

            if (selectionListener != null) {
                ((FolderSelectCallback) selectionListener).activity.albumFlagTv.setSelected(false);
            }
        } else if (v.getId() == R.id.sort_btn) {
            animateShow(sortConfigView);
        } else if (v.getId() == R.id.sort_config_view) {
            animateHide(sortConfigView);
        } else if (v.getId() == R.id.name_sort_btn) {
            sortType = 1;
            saveSortSelection(v);
        } else if (v.getId() == R.id.date_edit_sort_btn) {
            sortType = 2;
            saveSortSelection(v);
        } else if (v.getId() == R.id.count_sort_btn) {
            sortType = 3;
            saveSortSelection(v);
        } else if (v.getId() == R.id.asc_btn) {
            descButton.setSelected(false);
            ascButton.setSelected(true);
            ascending = true;
            sortFolders();
            animateHide(sortConfigView);

            SharedPreferences sp = activity.getSharedPreferences("media_select_sp_v", Context.MODE_PRIVATE);
            sp.edit().putBoolean("swap_item_tip", ascending).apply();
        } else if (v.getId() == R.id.desc_btn) {
            descButton.setSelected(true);
            ascButton.setSelected(false);
            ascending = false;
            sortFolders();
            animateHide(sortConfigView);

            SharedPreferences sp = activity.getSharedPreferences("media_select_sp_v", Context.MODE_PRIVATE);
            sp.edit().putBoolean("swap_item_tip", ascending).apply();
        } else if (v.getId() == R.id.not_find_media_tip) {
            FAQActivity.start(activity, "Failed to find photos/videos?");
        }
    }

    /**
     * This interface is empty; listeners are cast to FolderSelectCallback where they are used.
     */
    public interface SelectionListener {}
}
