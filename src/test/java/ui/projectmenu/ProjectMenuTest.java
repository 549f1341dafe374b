/*
 * Drives the home screen's project menu on a fresh app with one saved project. Each action is
 * checked twice: in the saved list read back by a new UserStockManager, and in the rows of the
 * home page's adapter. openMenuOfRow waits for a row, taps its more button and expects the menu to
 * be visible. click sleeps past a wall-clock guard before each tap, then runs the looper for a
 * second. The order matters: rename changes the only project, duplicate copies the renamed project
 * to the top of the list, and delete removes that copy, leaving the original's file in place.
 */
package ui.projectmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.model.project.ProjectOutline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.home.HomePageView;
import app.home.ProjectListTest;
import app.stock.UserStockManager;

/** The project menu renames, duplicates and deletes a saved project, on disk and in the list. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMenuTest {

    /**
     * Set after the app launches; both helpers read it, so they can only be used after that point.
     */
    private HomePageView home;

    private void click(int id) throws InterruptedException {
        // The guard measures real time, so advancing the looper's fake clock would not get past
        // it.
        Thread.sleep(850); // past the rapid-click guard (wall clock)
        HomePageView.menuPanelOf(home).rootView.findViewById(id).performClick();
        // Runs main-looper tasks that fall due within one second, so the menu action completes
        // before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void openMenuOfRow(int position) throws Exception {
        ProjectListTest.await("row " + position, () -> ProjectListTest.row(home, position) != null);
        // The row must exist before its more button can be tapped, hence the wait just above.
        ProjectListTest.row(home, position).itemView.findViewById(R.id.more_btn).performClick();
        assertEquals(View.VISIBLE, HomePageView.menuPanelOf(home).homeMenuView.getVisibility());
    }

    /** user_ps.json as a new start of the app would read it. */
    private static List<ProjectOutline> savedList() {
        // A new manager reads the saved list from disk, so the checks do not rely on the home
        // page's in-memory state.
        return new UserStockManager().getProjectOutlines();
    }

    @Test
    public void renameDuplicateAndDeleteChangeTheFilesAndTheList() throws Exception {
        // freshApp clears earlier state, so "Trip" is the only saved project and row 0 belongs to
        // it.
        ProjectListTest.freshApp();
        ProjectOutline trip = ProjectListTest.saveProject("Trip", null);
        home = ((MainActivity) StartApp.launch()).homePageView;
        ProjectMenuPopup menu = HomePageView.menuPanelOf(home);

        openMenuOfRow(0);
        // The menu fills the rename field with the current name when it opens.
        assertEquals("Trip", menu.renameEditText.getText().toString());
        click(R.id.rename_btn);
        menu.renameEditText.setText("Road trip");
        click(R.id.rename_ok_btn);
        assertEquals("Road trip", savedList().get(0).projectName);
        ProjectListTest.await("renamed row", () -> "Road trip".equals(ProjectListTest.row(home, 0).nameText.getText().toString()));

        openMenuOfRow(0);
        click(R.id.duplicate_btn);
        List<ProjectOutline> saved = savedList();
        assertEquals(2, saved.size());
        // The copy is listed first, ahead of the original.
        ProjectOutline copy = saved.get(0);
        // The copy's name is the source name with the string m8 appended.
        String copyName = "Road trip" + home.getResources().getString(R.string.m8);
        assertEquals(copyName, copy.projectName);
        // The copy has its own non-empty project file and its own cover, separate from the
        // original's.
        assertNotEquals(trip.savedPath, copy.savedPath);
        assertTrue(new File(copy.savedPath).length() > 0);
        assertTrue(new File(copy.coverPath).exists());
        // The adapter counts one more item than there are saved projects: 3 for two projects here,
        // 2 for one after the delete.
        ProjectListTest.await("copy listed", () -> home.projectsAdapter.getItemCount() == 3
                && ProjectListTest.row(home, 0) != null
                && copyName.equals(ProjectListTest.row(home, 0).nameText.getText().toString()));

        openMenuOfRow(0);
        click(R.id.delete_btn);
        // Tapping delete only shows the warning; the files are removed after delete_ok.
        assertEquals(View.VISIBLE, menu.deleteWarningView.getVisibility());
        click(R.id.delete_ok_btn);
        assertFalse(new File(copy.savedPath).exists());
        assertFalse(new File(copy.coverPath).exists());
        saved = savedList();
        assertEquals(1, saved.size());
        assertEquals(trip.savedPath, saved.get(0).savedPath);
        ProjectListTest.await("copy gone from the list", () -> home.projectsAdapter.getItemCount() == 2
                && ProjectListTest.row(home, 0) != null
                && "Road trip".equals(ProjectListTest.row(home, 0).nameText.getText().toString()));
        // Deleting the copy must not touch the original's project file.
        assertTrue(new File(trip.savedPath).exists());
    }
}
