package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openFrom;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.tap;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.stock.pixabay.PixabayInfo;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import app.cache.ImageInfoCache;
import app.stock.PixabayStockHelper;
import app.stock.StoragePaths;
import app.stock.UnsplashImageHelper;
import app.stock.UserStockManager;
import app.util.ApiConfig;
import app.util.DownloadManager;
import app.util.JsonUtils;
import files.AssetPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import server.StockServer;

/**
 * Job 5 as far as the first commit reaches it. It has no stock list page (its adapters are hollow, nothing starts the
 * online previews), so the previews are opened with the extras they read, and the items the page would hold are put
 * into the library's pixabayItems/unsplashItems at the position the previews carry.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMediaTest {
    StockServer server;

    @Before
    public void start() throws Exception {
        server = StockServer.start();
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        MediaLibraryActivityTest.FakeMediaStore.install();
    }

    @After
    public void stop() {
        server.stop();
    }

    static String download(String url, String dir, String name) throws InterruptedException {
        String[] saved = new String[1];
        DownloadManager.getInstance().download(url, dir, name, new DownloadManager.DownloadCallback() {
            public void onSuccess(String path) { saved[0] = path; }
            public void onError(int code) { saved[0] = "error " + code; }
            public void onProgress(int progress) { }
        });
        waitFor(() -> saved[0] != null);
        return saved[0];
    }

    /** Download and add: the button asks the library, which downloads into the stock folder; Add hands the item to the library's selection. */
    static void downloadAndAdd(MediaLibraryActivity lib, Activity p, TextView addBtn, View progress, String path) throws Exception {
        assertEquals(p.getString(R.string.j3), addBtn.getText().toString());
        addBtn.performClick();
        assertEquals(View.INVISIBLE, addBtn.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> p.getString(R.string.n4).equals(addBtn.getText().toString()));
        assertTrue(new File(path).length() > 0);
        addBtn.performClick();
        lib.onActivityResult(1001, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(path, lib.selectedMedia.get(lib.selectedMedia.size() - 1).getPath());
    }

    @Test
    public void popularVideoAndPhotoArePreviewedFavouredDownloadedIntoTheirFoldersAndAdded() throws Exception {
        PixabayStockHelper.getInstance().fetchHotTags();
        UnsplashImageHelper.getInstance().fetchHotTags();
        File config = new File(PixabayStockHelper.getConfigDir());
        waitFor(() -> new File(config, "popular.json").length() > 0 && new File(config, "pixabay_hot_tags_en.json").length() > 0
                && new File(config, "unsplash_hot_tags_en.json").length() > 0);
        PixabayVideoInfo v = JsonUtils.fromJson(AssetPaths.readFile(new File(config, "popular.json").getPath()), PixabayInfo.class).hits.get(0);
        MediaLibraryActivity lib = openFrom(MediaLibraryActivityTest.newProject());
        ImageInfoCache.getInstance().pixabayVideos.put(v.id, v);                // what the stock list page keeps for its items,
        lib.pixabayItems.add(v);                                              // at ONLINE_ITEM_POS 0
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v.videos.tiny.url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        OnlineVideoPreviewActivity vp = Robolectric.buildActivity(OnlineVideoPreviewActivity.class, new Intent(MyApplication.context, OnlineVideoPreviewActivity.class)
                .putExtra("ONLINE_VIDEO_URL", v.videos.tiny.url).putExtra("ONLINE_VIDEO_ID", v.id).putExtra("ONLINE_ITEM_POS", 0)
                .putExtra("ONLINE_VIDEO_COVER_URL", ApiConfig.getInstance().url("stock/covers/" + v.picture_id + ".jpg"))
                .putExtra("ONLINE_VIDEO_DURATION", v.duration * 1_000_000L)
                .putExtra("ONLINE_VIDEO_W", v.videos.tiny.width).putExtra("ONLINE_VIDEO_H", v.videos.tiny.height)).setup().get();
        vp.favoriteBtn.performClick();
        assertTrue(vp.favoriteBtn.isSelected() && UserStockManager.getInstance().isStockSaved(4, v.id, null));
        downloadAndAdd(lib, vp, vp.addBtn, vp.downloadProgressBar, PixabayStockHelper.getPixabayVideoPath(v.id));

        File list = new File(download(ApiConfig.getInstance().url("photos?page=1&per_page=1"), config.getPath(), "photos.json"));
        UnsplashImageInfo u = JsonUtils.mapper.readValue(list, UnsplashImageInfo[].class)[0];
        ImageInfoCache.getInstance().unsplashImages.put(u.id, u);
        lib.unsplashItems.add(u);
        OnlinePhotoPreviewActivity pp = Robolectric.buildActivity(OnlinePhotoPreviewActivity.class, new Intent(MyApplication.context, OnlinePhotoPreviewActivity.class)
                .putExtra("ONLINE_VIDEO_URL", u.urls.full).putExtra("ONLINE_VIDEO_ID", u.id).putExtra("ONLINE_ITEM_POS", 0)
                .putExtra("ONLINE_IMAGE_COVER_URL", u.urls.small).putExtra("ONLINE_IMAGE_USER_NAME", u.user.name)
                .putExtra("ONLINE_IMAGE_W", u.width).putExtra("ONLINE_IMAGE_H", u.height)).setup().get();
        pp.favoriteBtn.performClick();
        assertTrue(pp.favoriteBtn.isSelected() && UserStockManager.getInstance().isStockSaved(5, "", u.id));
        waitFor(() -> new File(StoragePaths.getInstance().getCacheDir(), "user_stock_favorite_index.json").length() > 0);
        downloadAndAdd(lib, pp, pp.addBtn, pp.downloadProgressBar, UnsplashImageHelper.getUnsplashImagePath(u.id));
    }

    @Test
    public void stockItemsHandedBackByTheLibraryAreRecentlyUsedAcrossAFreshStart() throws Exception {
        PixabayVideoInfo v = new PixabayVideoInfo();
        v.id = "1002";
        UserStockManager.instance = null;                                     // a fresh start of the app
        StoragePaths.instance = null;
        ImageInfoCache.getInstance().pixabayVideos.put(v.id, v);
        MediaLibraryActivity lib = openFrom(MediaLibraryActivityTest.newProject());
        LocalMedia stock = new LocalMedia(PixabayStockHelper.getPixabayVideoPath(v.id), 2000, 2, "video/mp4");
        stock.thirdPartyMediaType = 1;
        stock.thirdPartyMediaId = v.id;
        lib.selectedMedia.add(stock);
        tap(lib.findViewById(R.id.add_btn));
        List<LocalMedia> out = (List<LocalMedia>) shadowOf(lib).getResultIntent().getSerializableExtra("extra_result_media");
        assertEquals(stock.getPath(), out.get(0).getPath());
        String saved = StoragePaths.getInstance().getCacheDir() + "user_stock_recently_used_index.json";
        waitFor(() -> String.valueOf(AssetPaths.readFile(saved)).matches("(?s).*\"" + v.id + "\".*}\\s*"));
        UserStockManager.instance = null;
        assertEquals(v.id, UserStockManager.getInstance().getRecentlyUsedStock().pixabayInfos.get(0).stockLongId);
    }
}
