/*
 * Tests the splash screen as the app's launcher. Each test resets app state and clears
 * ConfigAsyncLoader's singleton, so the config load runs anew. On success the splash starts
 * MainActivity, hides its loading view, enables touch and finishes. When loading throws, it shows
 * the failure toast, stays open for a while, then finishes without starting anything.
 */
package com.prinevio.videoeditor.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.config.ConfigAsyncLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.home.ProjectListTest;
import app.stock.UserStockManager;
import com.prinevio.videoeditor.model.project.ProjectOutline;

/** The launcher loads the configs and opens the home screen; a failed load says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        ProjectListTest.freshApp();
        // The loader's singleton is kept in a private static field, so reflection is needed to
        // null it; ins() then builds a new loader.
        java.lang.reflect.Field ins = ConfigAsyncLoader.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null); // the load runs again in every test
    }

    private SplashActivity launchSplash() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry for the package must be SplashActivity, so the test starts
        // the screen the way the device would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void loadsTheConfigsThenOpensHome() throws Exception {
        SplashActivity splash = launchSplash();
        // The load is asynchronous, so the test waits until some activity has been started before
        // reading it.
        ProjectListTest.await("home opened", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(ConfigAsyncLoader.ins().isConfigLoadSuccess());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.configLoadingView.getVisibility());
        assertTrue(splash.touchEnabled);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedLoadToastsAndClosesWithoutHome() throws Exception {
        // The user data can't be read: the load step throws.
        UserStockManager.instance = new UserStockManager() {
            @Override
            public synchronized List<ProjectOutline> getProjectOutlines() {
                throw new IllegalStateException("unreadable user data");
            }
        };
        SplashActivity splash = launchSplash();
        String failed = splash.getString(R.string.splash_load_failed);
        ProjectListTest.await("failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ConfigAsyncLoader.ins().isConfigLoadSuccess());
        assertEquals(View.GONE, splash.configLoadingView.getVisibility());
        // Right after the toast the screen is still open; it finishes only later, and without
        // starting home.
        assertFalse(splash.isFinishing());
        ProjectListTest.await("closed after 2 s", splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
