/*
 * Tests the screen that lists font files found on shared storage. storage() mounts storage, grants
 * all-files access and writes one font and one text file into a fresh folder. open() starts the
 * screen, waits while its loading view is visible, and lays out the list so rows exist. The tests
 * check that only fonts are listed and a tap returns the path, and that a font already recorded in
 * TypefaceConfig is refused both from the list and from the file browser's result. font and
 * fileAccess are public so FileSystemActivityTest can build the same storage.
 */
package com.prinevio.videoeditor.activity.local.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportFontsActivityTest {
    private File dir;

    /** A real font file (the app's own) put on shared storage as a user's font would be. */
    public static File font(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("uifont/Roboto-Bold.ttf")) {
            // REPLACE_EXISTING lets the same name be written twice without throwing.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** Grants or refuses "all files access" (MANAGE_EXTERNAL_STORAGE), which decides file browsing vs the picker. */
    public static void fileAccess(boolean allowed) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("emulated");
        // Sets the MANAGE_EXTERNAL_STORAGE app op for this app's own uid and package: allowed, or
        // errored when refused.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                allowed ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_ERRORED);
    }

    @Before
    public void storage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        fileAccess(true);
        // nanoTime gives each test its own folder on the shared storage.
        dir = new File(Environment.getExternalStorageDirectory(), "Fonts" + System.nanoTime());
        font(dir, "Alpha.TTF");
        // A one-byte text file that must be left out of the listing.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
    }

    /** Opens the screen as the text font panel does, and waits for the listing. */
    static ImportFontsActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the screen from a plain activity the way a caller would, so the test reads the
        // intent the app itself builds.
        ImportFontsActivity.startImportFonts(from, 7);
        return open(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Starts the screen another one asked for, and waits for the listing. */
    public static ImportFontsActivity open(Intent intent) throws Exception {
        assertEquals(ImportFontsActivity.class.getName(), intent.getComponent().getClassName());
        ImportFontsActivity a = Robolectric.buildActivity(ImportFontsActivity.class, intent).setup().get();
        // Waits while the loading view shows, up to 250 passes of 20 ms (about 5 seconds), idling
        // the main looper each time.
        for (int i = 0; i < 250 && a.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lays the list out 20000 px tall so every listed font gets a view holder for row().
        a.localFontRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        a.localFontRv.layout(0, 0, 1080, 20000);
        return a;
    }

    /**
     * Finds the row whose font value equals path and returns its holder; it throws when the path
     * is not listed, and it relies on the layout done in open().
     */
    public static LocalFontAdapter.LocalFontHolder row(ImportFontsActivity a, String path) {
        for (int i = 0; i < a.fonts.size(); i++) {
            if (a.fonts.get(i).value.equals(path)) {
                return (LocalFontAdapter.LocalFontHolder) a.localFontRv.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError(path + " is not listed");
    }

    @Test
    public void listsDeviceFontsAndReturnsThePickedOne() throws Exception {
        ImportFontsActivity a = open();
        String path = new File(dir, "Alpha.TTF").getPath();
        LocalFontAdapter.LocalFontHolder row = row(a, path);
        assertEquals("Alpha.TTF", row.fontNameView.getText().toString());
        assertEquals(path, row.fontPathView.getText().toString());
        // No .txt file may appear in the list.
        for (int i = 0; i < a.fonts.size(); i++) assertFalse(a.fonts.get(i).value.endsWith(".txt"));

        row.itemView.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(path, shadowOf(a).getResultIntent().getStringExtra("extra_select_font"));
    }

    @Test
    public void anAlreadyImportedFontIsRefused() throws Exception {
        File imported = font(dir, "Beta.otf");
        // Recording the path as imported before the screen opens leaves it listed but makes a tap
        // on it refused.
        TypefaceConfig.addUserImportLocalTypeface(imported.getPath());
        ImportFontsActivity a = open();
        row(a, imported.getPath()).itemView.performClick();
        // A refusal shows a toast and keeps the screen open.
        assertEquals(a.getString(R.string.dj), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The same font chosen in the file browser is refused too.
        ShadowToast.reset();
        a.findViewById(R.id.select_file_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The browser is never run; a result naming the already imported path is fed straight to
        // the screen.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_select_font", imported.getPath()));
        assertEquals(a.getString(R.string.dj), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
