package com.prinevio.videoeditor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as a launcher would: the manifest's launcher activity through the
 * real Application, following the activities it opens, and prints the screen it reaches.
 * README: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the launcher and follows the activities it opens; returns the last one. */
    public static Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", intent);
        Activity activity = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
            // the launcher page opens the next one once its load, off the main thread, has ended
            for (int t = 0; t < 400 && i == 0 && intent == null; t++) {
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
                ShadowLooper.idleMainLooper();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        return activity;
    }

    /**
     * The user answers the activity's last permission request (allow or deny) as a device does: a
     * permission the manifest doesn't declare is denied whatever the user taps.
     */
    public static void answerPermissions(Activity activity, boolean allow) throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", request);
        String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean granted = allow && declared != null && java.util.Arrays.asList(declared).contains(request.requestedPermissions[i]);
            if (granted) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
            results[i] = granted ? 0 : -1;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(describe(group.getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println("Reached " + activity.getClass().getName() + ":\n"
                + describe(activity.getWindow().getDecorView(), "  "));
    }
}
