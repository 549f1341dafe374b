/*
 * Drives the home screen's new-project button through the media-permission request, with the
 * permission result fed back by hand. setUp resets the storage singletons and launches home before
 * each test. clickNewProject checks the requested permissions and that the button is disabled
 * while the request is pending. When permission is granted, the home screen starts the editor with
 * no project key and no current project, and the editor then asks for its first media. When it is
 * denied, no screen opens, the button is enabled again and the menu panel's permission view shows
 * its explanation.
 */
package app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.util.PermissionHelper;

/** The new_project_btn asks for the media permission and opens the editor on a new project. */
@RunWith(RobolectricTestRunner.class)
public class NewProjectTest {

    /**
     * Launched fresh in setUp for each test.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        // Without this, singletons would keep an earlier test's storage paths.
        ProjectListTest.freshApp();
        home = (MainActivity) StartApp.launch();
    }

    /**
     * Returns the request so each test can answer it with its own request code and results.
     */
    private ShadowActivity.PermissionsRequest clickNewProject() {
        home.homePageView.binding.newProjectBtn.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(PermissionHelper.mediaPermissions, request.requestedPermissions);
        // The button stays disabled until the permission result arrives; both tests later check
        // that it is enabled again.
        assertFalse(home.homePageView.binding.newProjectBtn.isEnabled());
        return request;
    }

    @Test
    public void grantedPermissionOpensTheEditorThatAsksForMedia() throws Exception {
        ShadowActivity.PermissionsRequest request = clickNewProject();
        // Granting through the shadow does not call the activity back, so
        // onRequestPermissionsResult is called directly on the next line.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(CompositionActivity.class.getName(), editor.getComponent().getClassName());
        assertNull(editor.getStringExtra("composition_key1")); // a new project
        // No saved project is carried into the new editor.
        assertNull(MainActivity.currentProject);
        assertTrue(home.homePageView.binding.newProjectBtn.isEnabled());

        // Builds the editor from the started intent and takes it through create, start and resume.
        CompositionActivity composition = Robolectric.buildActivity(CompositionActivity.class, editor).setup().get();
        // The media picker may be requested after setup returns, so await keeps idling the main
        // looper until it appears.
        ProjectListTest.await("media picker asked", () -> shadowOf(composition).peekNextStartedActivityForResult() != null);
        assertEquals(CompositionActivity.REQUEST_PICK_INITIAL_MEDIA,
                shadowOf(composition).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void deniedPermissionExplainsWhyAndStaysHome() {
        ShadowActivity.PermissionsRequest request = clickNewProject();
        int[] denied = new int[request.requestedPermissions.length];
        // Filling is needed because a fresh int array holds zeros, which equal PERMISSION_GRANTED.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        // Drains every recorded started intent and fails on any that names a component, such as
        // the editor.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull("no editor opened", started.getComponent()); // only the permission request
        }
        assertTrue(home.homePageView.binding.newProjectBtn.isEnabled());
        // The denial shows the permission view in the menu panel, with the ls string as its text.
        assertEquals(View.VISIBLE, HomePageView.menuPanelOf(home.homePageView).permissionView.getVisibility());
        assertEquals(home.getString(com.prinevio.videoeditor.R.string.ls),
                HomePageView.menuPanelOf(home.homePageView).permissionContent.getText().toString());
    }
}
