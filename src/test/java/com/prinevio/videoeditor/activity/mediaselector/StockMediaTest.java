/*
 * Tests for the media library's Stock panel, run against a local StockServer whose base URL goes
 * into a system property before each test. One test takes a video row and a picture row through
 * preview, favourite, download and add. It then checks the Mine tab's favourites and recently used
 * rows, and that recently used survives resetting the UserStockManager and StoragePaths
 * singletons. The other test searches keywords and checks the search history list. The static
 * helpers keep the calls in a fixed order: open the Stock page, open a row's preview, then favour,
 * download and add from that preview.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.cell;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openFrom;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.tap;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import app.mediaselector.panel.StockPanelView;
import app.stock.PixabayStockHelper;
import app.stock.StoragePaths;
import app.stock.UnsplashImageHelper;
import app.stock.UserStockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StockServer;

/** The library's Stock tab lists stock from the stock host; a row's preview favours, downloads and adds it; favourites and recently used show on the page. */
@RunWith(RobolectricTestRunner.class)
public class StockMediaTest {
    /**
     * One server per test: started in start and stopped in stop.
     */
    StockServer server;

    @Before
    public void start() throws Exception {
        server = StockServer.start();
        // Set before any activity is built, so any code that reads this property during the test
        // sees the local server.
        System.setProperty("videoeditor.api.baseUrl", server.getBaseUrl());
        MediaLibraryActivityTest.FakeMediaStore.install();
    }

    @After
    public void stop() {
        // System properties are JVM-wide, so the URL is cleared to keep it from reaching later
        // tests in the same JVM.
        System.clearProperty("videoeditor.api.baseUrl");
        server.stop();
    }

    /** The library the editor's new project opens, turned to its Stock tab. */
    static StockPanelView openStock() throws Exception {
        MediaLibraryActivity lib = openFrom(MediaLibraryActivityTest.newProject());
        // Tapping the flag turns the pager to page 1, the Stock page, which the next assertion
        // checks.
        tap(lib.mediaLibraryFlagTv);
        assertEquals(1, lib.viewPager.getCurrentItem());
        return lib.stockPanel;
    }

    /** Taps row i of the page's list once it is there; the preview it asked for, started from that request. */
    static Activity openRow(StockPanelView page, int i, Class<? extends Activity> preview, int request) throws Exception {
        // Rows arrive from the server asynchronously, so this polls until the list holds more than
        // i rows; for i = 0 that means at least one.
        waitFor(() -> page.stockRv.getAdapter().getItemCount() > i);
        cell(page.stockRv, i).performClick();
        // The click starts the preview for a result, and the shadow records that start; its
        // request code is 1001 for the video row and 1003 for the picture row in the test.
        ShadowActivity.IntentForResult sent = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(request, sent.requestCode);
        // what the device's player reads from the video (Robolectric parses no media)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.valueOf(sent.intent.getStringExtra("ONLINE_VIDEO_URL"))), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The preview is built from the very intent the library sent, so it sees the same extras;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(preview, sent.intent).setup().get();
    }

    /** Favour, then download and add: the download goes into the stock folder; Add hands the item back to the library. */
    static void favourDownloadAndAdd(MediaLibraryActivity lib, Activity p, View favorite, TextView addBtn, View progress, String path) throws Exception {
        favorite.performClick();
        assertTrue(favorite.isSelected());
        // Before any download, the add button shows string j3.
        assertEquals(p.getString(R.string.j3), addBtn.getText().toString());
        // The first click starts the download: the button hides and the progress bar shows in its
        // place.
        addBtn.performClick();
        assertEquals(View.INVISIBLE, addBtn.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The label changing to string n4 marks the end of the download; the file is checked only
        // after that.
        waitFor(() -> p.getString(R.string.n4).equals(addBtn.getText().toString()));
        assertTrue(new File(path).length() > 0);
        // The second click finishes the preview with a result, and Robolectric does not deliver it
        // on its own. receiveResult therefore passes the preview's result code and intent to the
        // library, matched by the intent the preview was started with.
        addBtn.performClick();
        shadowOf(lib).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // The added item is the last entry of selectedMedia, and its path is the downloaded file.
        assertEquals(path, lib.selectedMedia.get(lib.selectedMedia.size() - 1).getPath());
    }

    /**
     * Maps Mine rows to strings: video and picture rows become their id, and any other row is cast
     * to String, such as a section label. A row of another type would throw ClassCastException.
     */
    static List<String> ids(List<Object> rows) {
        List<String> out = new ArrayList<>();
        for (Object r : rows) {
            out.add(r instanceof PixabayVideoInfo ? ((PixabayVideoInfo) r).id : r instanceof UnsplashImageInfo ? ((UnsplashImageInfo) r).id : (String) r);
        }
        return out;
    }

    @Test
    public void stockRowsArePreviewedFavouredDownloadedAddedAndShownAsFavouriteAndRecent() throws Exception {
        StockPanelView page = openStock();
        MediaLibraryActivity lib = page.activity;
        OnlineVideoPreviewActivity vp = (OnlineVideoPreviewActivity) openRow(page, 0, OnlineVideoPreviewActivity.class, 1001);
        PixabayVideoInfo v = lib.pixabayItems.get(0);
        assertEquals("1003", v.id);                                            // the most downloaded first
        assertEquals(v.id, vp.onlineVideoId);
        favourDownloadAndAdd(lib, vp, vp.favoriteBtn, vp.addBtn, vp.downloadProgressBar, PixabayStockHelper.getPixabayVideoPath(v.id));

        // Switches the page to pictures; openRow then takes row 1, which opens the photo preview
        // with request 1003.
        tap(page.picturesTab);
        OnlinePhotoPreviewActivity pp = (OnlinePhotoPreviewActivity) openRow(page, 1, OnlinePhotoPreviewActivity.class, 1003);
        UnsplashImageInfo u = lib.unsplashItems.get(1);
        assertEquals(u.id, pp.onlineVideoId);
        favourDownloadAndAdd(lib, pp, pp.favoriteBtn, pp.addBtn, pp.downloadProgressBar, UnsplashImageHelper.getUnsplashImagePath(u.id));
        // The video was added first, so this picture is the second selection, and its cell shows
        // "2".
        assertEquals("2", ((TextView) cell(page.stockRv, 1).findViewById(R.id.select_num)).getText().toString());

        tap(page.mineTab);
        // Favourites list the picture before the video, the later favourite first. The Recently
        // used section is still empty because nothing has been handed to the editor yet.
        assertEquals(List.of("Favorites", u.id, v.id, "Recently used"), ids(page.mineAdapter.rows));
        // Cell 3 is the Recently used label row, and its empty tip shows while that section has no
        // items.
        assertEquals(View.VISIBLE, cell(page.stockRv, 3).findViewById(R.id.empty_tip_tv).getVisibility());

        // Handed to the editor, they are recently used, kept across a fresh start of the app.
        tap(lib.findViewById(R.id.add_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        // The recently-used index is written as a JSON file in the cache dir.
        String saved = StoragePaths.getInstance().getCacheDir() + "user_stock_recently_used_index.json";
        // The file is written asynchronously, so the test waits until it exists and names the
        // picture before resetting anything.
        waitFor(() -> new File(saved).exists() && files.AssetPaths.readFile(saved).contains(u.id));
        // Clearing both singletons makes the next getInstance build new ones, as a fresh app start
        // would, so the Mine rows come from the saved file.
        UserStockManager.instance = null;
        StoragePaths.instance = null;
        StockPanelView again = openStock();
        tap(again.mineTab);
        // After the restart, favourites are unchanged, and recently used lists the video then the
        // picture.
        assertEquals(List.of("Favorites", u.id, v.id, "Recently used", v.id, u.id), ids(again.mineAdapter.rows));
    }

    @Test
    public void searchedKeywordsListTheirVideosAndStayInTheHistory() throws Exception {
        StockPanelView page = openStock();
        // The five popular videos load first; the search replaces them.
        waitFor(() -> page.activity.pixabayItems.size() == 5);
        page.searchEt.setText("ocean");
        page.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // For "ocean" the server returns a single video, id "1002".
        waitFor(() -> page.activity.pixabayItems.size() == 1);
        assertEquals("1002", page.activity.pixabayItems.get(0).id);

        page.searchEt.setText("");
        page.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);                 // nothing typed: the popular ones again
        waitFor(() -> page.activity.pixabayItems.size() == 5);
        // Focusing the search field shows the history list.
        page.searchEt.requestFocus();
        assertEquals(View.VISIBLE, page.historyRv.getVisibility());
        View row = cell(page.historyRv, 0);
        // The keyword searched earlier is history row 0, and tapping it runs that search again,
        // bringing back the single result.
        assertEquals("ocean", ((TextView) row.findViewById(R.id.keywords_tv)).getText().toString());
        row.performClick();
        waitFor(() -> page.activity.pixabayItems.size() == 1);

        page.searchEt.requestFocus();
        // Deleting the only keyword hides the list and empties the stored Pixabay history.
        cell(page.historyRv, 0).findViewById(R.id.delete_keyword_btn).performClick();
        assertEquals(View.GONE, page.historyRv.getVisibility());
        assertTrue(UserStockManager.getInstance().getSearchHistory().pixabayHistory.isEmpty());
    }
}
