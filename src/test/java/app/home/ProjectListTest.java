/*
 * Holds the saved-project tests for the home screen, plus helpers that the other home tests share:
 * freshApp, saveProject, await and row. saveProject writes a cover, the project JSON and an
 * outline at the head of the outline list, so the newest save comes first. await alternates
 * wall-clock sleeps, which let background threads run, with main-looper idles, and fails with the
 * given message on timeout. The tests check the listing of two saved projects (name, edit time,
 * duration, cover), a project made in the editor appearing on return with its first picture as
 * cover, and the empty state when nothing is saved.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.adpter.ProjectsAdapter;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.ProjectOutline;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.loader.CommonUtils;
import app.media2.MediaType;
import app.stock.StoragePaths;
import app.stock.UserStockManager;

/** The home screen lists the saved projects of user_ps.json, or shows its empty state. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    /** Singletons keep paths of an earlier test's app: start from this test's files. */
    public static void freshApp() {
        // Null instances make the next getInstance build afresh, using this test's files.
        StoragePaths.instance = null;
        UserStockManager.instance = null;
    }

    /** Saves a one-image project as CompositionActivity.autoSave does (thirdPartUrl: a stock image). */
    public static ProjectOutline saveProject(String name, String thirdPartUrl) throws Exception {
        // Sleeping a few milliseconds keeps two saves in a row from getting the same paths.
        Thread.sleep(5); // paths are named by the wall clock
        UserStockManager manager = UserStockManager.getInstance();
        String savePath = manager.newProjectPath();
        String coverPath = manager.newCoverPath();
        try (FileOutputStream out = new FileOutputStream(coverPath)) {
            // A small PNG cover gives the row an image it can decode.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Project project = new Project();
        // The 5_000_000 duration is the 5 s that the listing test expects from formatDuration(5);
        // the third argument is 4 only when a stock URL is given.
        project.clips.add(new ImageClip(1, 0, thirdPartUrl == null ? 0 : 4, thirdPartUrl,
                MediaMetadata.create(MediaType.STATIC_IMAGE, coverPath, coverPath), 5_000_000L));
        // The JSON is written before an outline refers to its path.
        manager.saveJson(project, savePath);
        ProjectOutline outline = new ProjectOutline();
        outline.savedPath = savePath;
        outline.projectName = name;
        outline.coverPath = coverPath;
        outline.lastEditTime = System.currentTimeMillis();
        outline.duration = project.getDuration();
        // Inserting at index 0 puts the latest save first, so Birthday, saved after Holiday, is
        // row 0.
        manager.getProjectOutlines().add(0, outline);
        // Writes the outline list out so that a manager built afresh reads it back.
        manager.saveProjectOutlines();
        return outline;
    }

    /**
     * Runs at most 150 rounds; each sleeps 40 ms of wall time for other threads, then advances the
     * main looper by 100 ms, so the real waiting comes to about 6 s.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    public static ProjectsAdapter.ProjectViewHolder row(HomePageView home, int position) {
        // Returns null until that position is bound and laid out, which is why callers wrap it in
        // await.
        return (ProjectsAdapter.ProjectViewHolder) home.binding.projectsList.findViewHolderForAdapterPosition(position);
    }

    @Before
    public void setUp() {
        freshApp();
    }

    @Test
    public void savedProjectsAreListedNewestFirst() throws Exception {
        ProjectOutline older = saveProject("Holiday", null);
        ProjectOutline newer = saveProject("Birthday", null);
        UserStockManager.instance = null; // the app reads user_ps.json afresh

        HomePageView home = ((MainActivity) StartApp.launch()).homePageView;
        // Row 1 exists only once both project rows are bound.
        await("rows shown", () -> row(home, 1) != null);
        assertEquals(View.VISIBLE, home.binding.projectsList.getVisibility());
        assertEquals(3, home.projectsAdapter.getItemCount()); // two projects and the trailing item
        ProjectsAdapter.ProjectViewHolder first = row(home, 0);
        assertEquals("Birthday", first.nameText.getText().toString());
        assertEquals("Holiday", row(home, 1).nameText.getText().toString());
        // Uses endsWith because the row's time text may carry a prefix before the formatted edit
        // time.
        assertTrue(first.timeText.getText().toString().endsWith(
                new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(newer.lastEditTime))));
        assertEquals(CommonUtils.formatDuration(5), first.durationText.getText().toString());
        await("cover shown", () -> row(home, 0).coverImage.getDrawable() != null);
    }

    /** The home screen's new-project button, the media permission granted, the editor it opens. */
    private static CompositionActivity newProjectFromHome(MainActivity home) {
        home.homePageView.binding.newProjectBtn.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero-filled array reports every permission as granted.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Takes the next started intent to be the editor that the grant opened.
        CompositionActivity editor = Robolectric.buildActivity(CompositionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AddMusicTest.idle();
        return editor;
    }

    @Test
    public void aNewProjectIsListedWithItsCoverBackFromTheEditor() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch();
        CompositionActivity editor = newProjectFromHome(home);
        AddMusicTest.pick(editor, AddMusicTest.png("a.png", Color.RED), AddMusicTest.png("b.png", Color.BLUE));
        // Going back from the editor is what brings the new project to the list; the test waits
        // until the editor is finishing.
        editor.onBackPressed();
        await("editor closed", editor::isFinishing);

        HomePageView page = home.homePageView;
        await("list shown", () -> page.binding.projectsList.getVisibility() == View.VISIBLE);
        await("row shown", () -> row(page, 0) != null);
        // The two picked pictures add up to 10 s.
        assertEquals(CommonUtils.formatDuration(10), row(page, 0).durationText.getText().toString());
        // The cover is the first picture (red, JPEG-compressed), shown in the row.
        Bitmap cover = BitmapFactory.decodeFile(page.projects.get(0).coverPath);
        int pixel = cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
        // The bounds allow for JPEG compression shifting the colour away from pure red.
        assertTrue("cover is the first picture", Color.red(pixel) > 240 && Color.blue(pixel) < 16);
        await("cover shown", () -> row(page, 0).coverImage.getDrawable() != null);
    }

    @Test
    public void noSavedProjectsShowsTheEmptyState() throws Exception {
        HomePageView home = ((MainActivity) StartApp.launch()).homePageView;
        assertEquals(View.VISIBLE, home.binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, home.binding.newProjectBtn.getVisibility());
        // The list and the second new-project button are INVISIBLE rather than GONE in the empty
        // state.
        assertEquals(View.INVISIBLE, home.binding.projectsList.getVisibility());
        assertEquals(View.INVISIBLE, home.binding.newProjectBtnWithProjects.getVisibility());
    }
}
