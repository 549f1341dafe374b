package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openFrom;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.tap;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.MediaSelectionModel;
import com.prinevio.videoeditor.stock.pixabay.PixabayInfo;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;

import app.cache.ImageInfoCache;
import app.preview2.MediaResultHelper;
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
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StockServer;

/**
 * Job 5, as far as the first commit joins it: the stock list page (the adapters' host, which downloads an item
 * and opens the online previews) is missing, so the popular list and hot tags are fetched by the helpers, the
 * top video is downloaded into its folder with DownloadManager, and the preview is opened with its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMediaTest {
    StockServer server;

    @Before
    public void start() throws Exception {
        server = StockServer.start();
        ApiConfig.baseUrlOverride = server.getBaseUrl();
        FakeMediaStore.install();
    }

    @After
    public void stop() {
        server.stop();
    }

    static ActivityController<OnlineVideoPreviewActivity> preview(PixabayVideoInfo v) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OnlineVideoPreviewActivity.class)
                .putExtra("ONLINE_VIDEO_URL", v.videos.tiny.url).putExtra("ONLINE_VIDEO_ID", v.id)
                .putExtra("ONLINE_VIDEO_COVER_URL", ApiConfig.getInstance().url("stock/covers/" + v.picture_id + ".jpg"))
                .putExtra("ONLINE_VIDEO_DURATION", v.duration * 1_000_000L).putExtra("ONLINE_ITEM_POS", 0)
                .putExtra("ONLINE_VIDEO_W", v.videos.tiny.width).putExtra("ONLINE_VIDEO_H", v.videos.tiny.height);
        return Robolectric.buildActivity(OnlineVideoPreviewActivity.class, intent).setup();
    }

    @Test
    public void popularVideoIsFetchedPreviewedDownloadedFavouredAndRecentlyUsed() throws Exception {
        PixabayStockHelper.getInstance().fetchHotTags();
        UnsplashImageHelper.getInstance().fetchHotTags();
        File config = new File(PixabayStockHelper.getConfigDir());
        waitFor(() -> new File(config, "popular.json").length() > 0 && new File(config, "pixabay_hot_tags_en.json").length() > 0
                && new File(config, "unsplash_hot_tags_en.json").length() > 0);
        PixabayInfo popular = JsonUtils.fromJson(AssetPaths.readFile(new File(config, "popular.json").getPath()), PixabayInfo.class);
        PixabayVideoInfo top = popular.hits.get(0);
        ImageInfoCache.getInstance().pixabayVideos.put(top.id, top);   // what the list page keeps for its items

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(top.videos.tiny.url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<OnlineVideoPreviewActivity> c = preview(top);
        OnlineVideoPreviewActivity p = c.get();
        assertEquals(p.getString(R.string.j3), p.addBtn.getText().toString());      // not downloaded yet
        p.favoriteBtn.performClick();
        assertTrue(p.favoriteBtn.isSelected());
        assertTrue(UserStockManager.getInstance().isStockSaved(4, top.id, null));
        waitFor(() -> new File(StoragePaths.getInstance().getCacheDir(), "user_stock_favorite_index.json").length() > 0);
        c.pause().stop().destroy();

        String[] saved = new String[1];
        DownloadManager.getInstance().download(top.videos.tiny.url, PixabayStockHelper.getPixabayVideoDir(), top.id + ".mp4",
                new DownloadManager.DownloadCallback() {
                    public void onSuccess(String path) { saved[0] = path; }
                    public void onError(int code) { saved[0] = "error " + code; }
                    public void onProgress(int progress) { }
                });
        waitFor(() -> saved[0] != null);
        assertEquals(PixabayStockHelper.getPixabayVideoPath(top.id), saved[0]);

        p = preview(top).get();
        assertEquals(p.getString(R.string.d6), p.addBtn.getText().toString());      // downloaded: add it
        p.addBtn.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(shadowOf(p).getResultIntent().getBooleanExtra("OUTPUT_MEDIA_ADDED", false));

        // The library hands the added stock clip back and records it as recently used.
        Activity editor = MediaLibraryActivityTest.newProject();
        MediaLibraryActivity lib = openFrom(editor);
        LocalMedia stock = new LocalMedia(saved[0], top.duration * 1000L, 2, "video/mp4");
        stock.thirdPartyMediaType = 1;
        stock.thirdPartyMediaId = top.id;
        lib.selectedMedia.add(stock);
        tap(lib.findViewById(R.id.add_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        waitFor(() -> !UserStockManager.getInstance().getRecentlyUsedStock().pixabayInfos.isEmpty());
        assertEquals(top.id, UserStockManager.getInstance().getRecentlyUsedStock().pixabayInfos.get(0).stockLongId);
    }

    @Test
    public void aStockClipHandedBackIsRecentlyUsedEvenBeforeAnyFavourite() throws Exception {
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
        waitFor(() -> new File(StoragePaths.getInstance().getCacheDir(), "user_stock_recently_used_index.json").length() > 0);
        assertEquals(v.id, UserStockManager.getInstance().getRecentlyUsedStock().pixabayInfos.get(0).stockLongId);
    }
}
