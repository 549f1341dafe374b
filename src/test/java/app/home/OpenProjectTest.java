/*
 * Tests opening a saved project from the home list, with a local stock server standing behind the
 * app's API base URL for each test. tapFirstProject launches home, taps row 0 and grants the media
 * permission, then requires the loading view to be visible. awaitEditor idles until the next
 * started intent targets the editor and then consumes it. In the first test, the editor intent
 * carries the saved JSON path and the cover path, and the editor's timeline shows the one clip. In
 * the second test, the clip points at a stock photo that is not yet on disk. A download prompt
 * appears and no editor opens until the user confirms; then the photo is downloaded and the editor
 * opens.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.model.project.ProjectOutline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.util.ApiConfig;
import server.StockServer;

/** A tap on a saved project loads it and opens it in the editor, downloading missing stock first. */
@RunWith(RobolectricTestRunner.class)
public class OpenProjectTest {

    private StockServer server;

    @Before
    public void setUp() throws Exception {
        ProjectListTest.freshApp();
        server = StockServer.start();
        // Points the app at the local server; tearDown clears the property so later tests do not
        // inherit it.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
    }

    /** Launches home, taps the first project and grants the media permission; returns home. */
    private MainActivity tapFirstProject() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch();
        // Rows are bound only after the list loads, so this idles until row 0 exists.
        ProjectListTest.await("row shown", () -> ProjectListTest.row(home.homePageView, 0) != null);
        ProjectListTest.row(home.homePageView, 0).itemView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero-filled array means every permission is granted, because PERMISSION_GRANTED is 0.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // The loading view stays up while the project is read, and it is checked again once the
        // editor opens.
        assertEquals(View.VISIBLE, home.binding.loadingView.getVisibility());
        return home;
    }

    private static Intent awaitEditor(MainActivity home) throws Exception {
        // Matches only an intent whose component is the editor; an intent without a component
        // keeps the wait going.
        ProjectListTest.await("editor opened", () -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && CompositionActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aSavedProjectOpensInTheEditor() throws Exception {
        ProjectOutline saved = ProjectListTest.saveProject("Trip", null);
        MainActivity home = tapFirstProject();
        Intent editor = awaitEditor(home);
        // The saved JSON path goes to the editor as composition_key1 and the cover as
        // composition_key2.
        assertEquals(saved.savedPath, editor.getStringExtra("composition_key1"));
        assertEquals(saved.coverPath, editor.getStringExtra("composition_key2"));
        assertEquals(1, MainActivity.currentProject.clips.size());
        assertEquals(View.GONE, home.binding.loadingView.getVisibility());
        // The editor shows the project's clip on its timeline before any edit.
        CompositionActivity composition = Robolectric.buildActivity(CompositionActivity.class, editor).setup().get();
        // Runs the editor's posted work so its timeline has built the clip views.
        AddMusicTest.idle();
        assertEquals(1, composition.timeLineView.clipViews.size());
    }

    @Test
    public void missingStockIsDownloadedOnConsentThenTheProjectOpens() throws Exception {
        // Nothing writes this photo before the tap, so the project refers to stock that is
        // missing.
        File dir = new File(home().getFilesDir(), "stock_unsplash_images");
        File photo = new File(dir, "u-city-full.jpg");
        // Three fields joined by the #G#Z#Y# separator: the file name, the directory with a
        // trailing slash, and the photo's URL on the local server.
        ProjectOutline saved = ProjectListTest.saveProject("City", photo.getName() + "#G#Z#Y#" + dir.getPath()
                + "/#G#Z#Y#" + server.getBaseUrl() + "stock/photos/u-city-full.jpg");
        MainActivity home = tapFirstProject();
        ui.projectmenu.ProjectMenuPopup panel = HomePageView.menuPanelOf(home.homePageView);
        ProjectListTest.await("download prompt", () -> panel.downloadWarningView.getVisibility() == View.VISIBLE);
        // One download is pending, the missing photo.
        assertEquals(1, home.homePageView.pendingCount);
        // Before the user consents, any started intent must lack a component, which rules out the
        // editor.
        assertTrue(shadowOf(home).peekNextStartedActivity() == null
                || shadowOf(home).peekNextStartedActivity().getComponent() == null);

        Thread.sleep(850); // past the rapid-click guard (wall clock)
        panel.rootView.findViewById(R.id.download_ok_btn).performClick();
        Intent editor = awaitEditor(home);
        // The editor opens only after the photo has been written with content.
        assertTrue(photo.length() > 0);
        assertEquals(saved.savedPath, editor.getStringExtra("composition_key1"));
        assertEquals(View.INVISIBLE, panel.rootView.getVisibility());
    }

    /**
     * Gives the application context, so the files directory is known before home is launched.
     */
    private static android.content.Context home() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
