package app.mediaselector.panel;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.PixabayVideoListAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.RecentUsedStockAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.StockHistoryAdapter;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.UnsplashListAdapter;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.stock.pixabay.PixabayInfo;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashInfo;

import app.cache.ImageInfoCache;
import app.stock.PixabayStockHelper;
import app.stock.UnsplashImageHelper;
import app.stock.UserStockManager;
import app.util.ApiConfig;
import app.util.DownloadManager;
import app.util.JsonUtils;
import app.util.ToastUtils;
import files.AssetPaths;

import java.util.Arrays;
import java.util.List;

/**
 * The media library's second page (its Stock tab): stock videos and photos from the stock host,
 * the most popular ones or those matching the searched keywords, and the user's favourite and
 * recently used stock. The lists fill the library's pixabayItems / unsplashItems, whose positions
 * the online previews carry; a row opens its preview (requests 1001, 1003), whose add hands the
 * item to the library's selection.
 */
public class StockPanelView extends BasePanel implements View.OnClickListener, TextView.OnEditorActionListener {
    public static final int TAB_VIDEOS = 0;
    public static final int TAB_PHOTOS = 1;
    public static final int TAB_MINE = 2;

    public final MediaLibraryActivity activity;
    public final View rootView;
    public final TextView videosTab;
    public final TextView picturesTab;
    public final TextView mineTab;
    public final EditText searchEt;
    public final RecyclerView historyRv;
    public final RecyclerView stockRv;
    public final PixabayVideoListAdapter videoAdapter;
    public final UnsplashListAdapter photoAdapter;
    public final RecentUsedStockAdapter mineAdapter;
    public final StockHistoryAdapter historyAdapter;
    public int tab = -1;
    /** The keywords each list was last asked for ("" for the popular ones), null before the first. */
    public String videoKeywords;
    public String photoKeywords;

    public StockPanelView(MediaLibraryActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.ma_stock_panel, null);
        videosTab = rootView.findViewById(R.id.videos_tab);
        picturesTab = rootView.findViewById(R.id.pictures_tab);
        mineTab = rootView.findViewById(R.id.mine_tab);
        searchEt = rootView.findViewById(R.id.search_et);
        historyRv = rootView.findViewById(R.id.history_rv);
        stockRv = rootView.findViewById(R.id.stock_rv);
        videoAdapter = new PixabayVideoListAdapter(this);
        photoAdapter = new UnsplashListAdapter(this);
        mineAdapter = new RecentUsedStockAdapter(this);
        historyAdapter = new StockHistoryAdapter(this);
        videosTab.setOnClickListener(this);
        picturesTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // The search box's keyboard action searches; while it has the focus, past keywords show.
        searchEt.setOnEditorActionListener(this);
        searchEt.setOnFocusChangeListener((v, hasFocus) -> refreshHistory());
        historyRv.setLayoutManager(new LinearLayoutManager(activity));
        historyRv.setAdapter(historyAdapter);
        // The lists are fetched when the page is first shown.
        activity.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (activity.itemList.get(position) == StockPanelView.this && tab < 0) {
                    showTab(TAB_VIDEOS);
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        showTab(v == videosTab ? TAB_VIDEOS : v == picturesTab ? TAB_PHOTOS : TAB_MINE);
    }

    /** Shows a tab's list: videos two to a row, photos and the favourite / recent items three. */
    public void showTab(int tab) {
        this.tab = tab;
        videosTab.setSelected(tab == TAB_VIDEOS);
        picturesTab.setSelected(tab == TAB_PHOTOS);
        mineTab.setSelected(tab == TAB_MINE);
        searchEt.setVisibility(tab == TAB_MINE ? View.GONE : View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, tab == TAB_VIDEOS ? 2 : 3);
        // a title row of the favourite / recent list spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return tab == TAB_MINE && mineAdapter.getItemViewType(position) == R.layout.j6 ? 3 : 1;
            }
        });
        stockRv.setLayoutManager(layoutManager);
        stockRv.setAdapter(tab == TAB_VIDEOS ? videoAdapter : tab == TAB_PHOTOS ? photoAdapter : mineAdapter);
        if (tab == TAB_MINE) {
            mineAdapter.refresh();
        } else {
            String keywords = tab == TAB_VIDEOS ? videoKeywords : photoKeywords;
            searchEt.setText(keywords);
            if (keywords == null) {
                search("");
            }
        }
        refreshHistory();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        search(searchEt.getText().toString().trim());
        return true;
    }

    /** The keywords searched before on this tab, newest first. */
    public List<String> searchHistory() {
        return tab == TAB_PHOTOS ? UserStockManager.getInstance().getSearchHistory().unsplashHistory
                : UserStockManager.getInstance().getSearchHistory().pixabayHistory;
    }

    /** Fetches the tab's list for keywords (empty: the popular items); searched keywords are kept first in the history. */
    public void search(String keywords) {
        searchEt.setText(keywords);
        searchEt.clearFocus();
        if (!keywords.isEmpty()) {
            List<String> history = searchHistory();
            history.remove(keywords);
            history.add(0, keywords);
            UserStockManager.getInstance().saveSearchHistory();
        }
        if (tab == TAB_PHOTOS) {
            photoKeywords = keywords;
            UnsplashImageHelper.getInstance().searchPhotos(keywords, new ListCallback(TAB_PHOTOS, keywords));
        } else {
            videoKeywords = keywords;
            PixabayStockHelper.getInstance().searchVideos(keywords, new ListCallback(TAB_VIDEOS, keywords));
        }
    }

    public void forgetKeywords(String keywords) {
        searchHistory().remove(keywords);
        UserStockManager.getInstance().saveSearchHistory();
        refreshHistory();
    }

    /** The past keywords show while the search box has the focus. */
    public void refreshHistory() {
        boolean show = tab != TAB_MINE && searchEt.hasFocus() && !searchHistory().isEmpty();
        historyRv.setVisibility(show ? View.VISIBLE : View.GONE);
        historyAdapter.notifyDataSetChanged();
    }

    /** Download, favourite and pick marks of the rows changed (a preview closed, an item picked). */
    public void refresh() {
        videoAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
        if (tab == TAB_MINE) {
            mineAdapter.refresh();
        }
    }

    /** A fetched list: the items of the tab's latest search replace the library's list. */
    public class ListCallback implements DownloadManager.DownloadCallback {
        public final int listTab;
        public final String keywords;

        public ListCallback(int listTab, String keywords) {
            this.listTab = listTab;
            this.keywords = keywords;
        }

        @Override
        public void onSuccess(String filePath) {
            if (activity.isFinishing() || activity.isDestroyed()
                    || !keywords.equals(listTab == TAB_PHOTOS ? photoKeywords : videoKeywords)) {
                return;
            }
            try {
                String json = AssetPaths.readFile(filePath);
                if (listTab == TAB_PHOTOS) {
                    List<UnsplashImageInfo> photos = keywords.isEmpty()
                            ? Arrays.asList(JsonUtils.mapper.readValue(json, UnsplashImageInfo[].class))
                            : JsonUtils.mapper.readValue(json, UnsplashInfo.class).results;
                    activity.unsplashItems.clear();
                    activity.unsplashItems.addAll(photos);
                    photoAdapter.notifyDataSetChanged();
                } else {
                    List<PixabayVideoInfo> videos = JsonUtils.mapper.readValue(json, PixabayInfo.class).hits;
                    activity.pixabayItems.clear();
                    activity.pixabayItems.addAll(videos);
                    videoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                onError(0);
            }
        }

        @Override
        public void onError(int errorCode) {
            ToastUtils.show(activity.getString(R.string.j5));
        }

        @Override
        public void onProgress(int percent) {
        }
    }

    /** The cover picture the stock host serves for a video. */
    public static String coverUrl(PixabayVideoInfo info) {
        return ApiConfig.getInstance().url("stock/covers/" + info.picture_id + ".jpg");
    }

    public boolean isFavorite(PixabayVideoInfo info) {
        return UserStockManager.getInstance().isStockSaved(4, info.id, null);
    }

    public boolean isFavorite(UnsplashImageInfo info) {
        return UserStockManager.getInstance().isStockSaved(5, "", info.id);
    }

    /**
     * A row's marks: the download button until the file is there, the spinner while it downloads
     * (status 1), the favourite flag, and the pick number when the file is in the selection.
     */
    public void bindState(int status, String path, boolean favorite, ImageView downloadBtn, ImageView progressLoading,
                          View selectMask, TextView selectNum, ImageView favoriteFlag, ImageView vipMark) {
        downloadBtn.setVisibility(status == 2 || status == 1 ? View.GONE : View.VISIBLE);
        progressLoading.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        favoriteFlag.setVisibility(favorite ? View.VISIBLE : View.GONE);
        vipMark.setVisibility(View.GONE);
        int num = 0;
        for (int i = 0; i < activity.selectedMedia.size() && num == 0; i++) {
            if (path.equals(activity.selectedMedia.get(i).getPath())) {
                num = i + 1;
            }
        }
        selectMask.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        selectNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        selectNum.setText(String.valueOf(num));
    }

    /** Opens a video's preview, with its position in the library's pixabayItems (added there if not in the list). */
    public void openVideo(PixabayVideoInfo info) {
        int pos = 0;
        while (pos < activity.pixabayItems.size() && !activity.pixabayItems.get(pos).id.equals(info.id)) {
            pos++;
        }
        if (pos == activity.pixabayItems.size()) {
            activity.pixabayItems.add(info);
        }
        ImageInfoCache.getInstance().pixabayVideos.put(info.id, info);
        // the item the preview's add hands to the selection
        activity.previewStock = new LocalMedia(PixabayStockHelper.getPixabayVideoPath(info.id), info.duration * 1000L, MediaMimeType.TYPE_VIDEO, "video/mp4");
        activity.previewStock.thirdPartyMediaType = MediaConfig.THIRD_PARTY_MEDIA_PIXABAY_VIDEO;
        activity.previewStock.thirdPartyMediaId = info.id;
        activity.previewStock.thirdPartVideoCoverPath = coverUrl(info);
        activity.startActivityForResult(new Intent(activity, OnlineVideoPreviewActivity.class)
                .putExtra("ONLINE_VIDEO_URL", info.videos.tiny.url).putExtra("ONLINE_VIDEO_ID", info.id)
                .putExtra("ONLINE_ITEM_POS", pos).putExtra("ONLINE_VIDEO_COVER_URL", coverUrl(info))
                .putExtra("ONLINE_VIDEO_DURATION", info.duration * 1_000_000L)
                .putExtra("ONLINE_VIDEO_W", info.videos.tiny.width).putExtra("ONLINE_VIDEO_H", info.videos.tiny.height), 1001);
    }

    /** Opens a photo's preview, with its position in the library's unsplashItems (added there if not in the list). */
    public void openPhoto(UnsplashImageInfo info) {
        int pos = 0;
        while (pos < activity.unsplashItems.size() && !activity.unsplashItems.get(pos).id.equals(info.id)) {
            pos++;
        }
        if (pos == activity.unsplashItems.size()) {
            activity.unsplashItems.add(info);
        }
        ImageInfoCache.getInstance().unsplashImages.put(info.id, info);
        activity.previewStock = new LocalMedia(UnsplashImageHelper.getUnsplashImagePath(info.id), 0L, MediaMimeType.TYPE_IMAGE, "image/jpeg");
        activity.previewStock.thirdPartyMediaType = MediaConfig.THIRD_PARTY_MEDIA_UNSPLASH_IMAGE;
        activity.previewStock.thirdPartyMediaStringId = info.id;
        activity.startActivityForResult(new Intent(activity, OnlinePhotoPreviewActivity.class)
                .putExtra("ONLINE_VIDEO_URL", info.urls.full).putExtra("ONLINE_VIDEO_ID", info.id)
                .putExtra("ONLINE_ITEM_POS", pos).putExtra("ONLINE_IMAGE_COVER_URL", info.urls.small)
                .putExtra("ONLINE_IMAGE_USER_NAME", info.user.name).putExtra("ONLINE_IMAGE_USER_HTML", info.user.links.html)
                .putExtra("ONLINE_IMAGE_W", info.width).putExtra("ONLINE_IMAGE_H", info.height), 1003);
    }
}
