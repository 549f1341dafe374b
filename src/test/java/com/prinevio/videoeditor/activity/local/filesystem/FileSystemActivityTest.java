/*
 * Tests the font file browser that the font import screen opens. storage() mounts external storage
 * and grants all-files access. It then builds a uniquely named folder holding fonts with
 * mixed-case extensions, a name ending in a bare dot, a text file, a subfolder with a font, an
 * empty folder and a folder with only a picture. The tests open the browser from
 * ImportFontsActivity's file button and click rows by name. They check the listing, the picked
 * path handed back through the import screen, and going up a level with close.
 */
package com.prinevio.videoeditor.activity.local.filesystem;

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
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivity;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivityTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileSystemActivityTest {
    /**
     * Holds the storage root at first, and is replaced by the test's font folder at the end of
     * storage().
     */
    private File root;

    private static void file(File dir, String name) throws Exception {
        dir.mkdirs();
        // Every file gets a bundled font's bytes whatever its name, so only the name decides
        // whether the browser lists it.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("uifont/Roboto-Bold.ttf")) {
            Files.copy(in, new File(dir, name).toPath());
        }
    }

    @Before
    public void storage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImportFontsActivityTest.fileAccess(true);
        root = Environment.getExternalStorageDirectory();
        // nanoTime keeps the folders of different tests apart on the shared storage.
        File fonts = new File(root, "MyFonts" + System.nanoTime());
        file(fonts, "b.otf");
        file(fonts, "A.TTC");
        file(fonts, "font.");
        file(fonts, "readme.txt");
        file(new File(fonts, "Nested"), "c.ttf");
        new File(fonts, "Empty").mkdirs();
        file(new File(fonts, "Pictures"), "p.png");
        this.root = fonts;
    }

    private static List<String> names(FileSystemActivity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.items.size(); i++) names.add(a.items.get(i).name);
        return names;
    }

    /**
     * Lays the list out 20000 px tall so every row gets a holder; for an unlisted name indexOf
     * gives -1 and the holder lookup then returns null.
     */
    private static FileSystemAdapter.LocalFontHolder row(FileSystemActivity a, String name) {
        a.dirRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        a.dirRv.layout(0, 0, 1080, 20000);
        return (FileSystemAdapter.LocalFontHolder) a.dirRv.findViewHolderForAdapterPosition(names(a).indexOf(name));
    }

    private static void clickRow(FileSystemActivity a, String name) {
        row(a, name).itemView.performClick();
    }

    /** The font import screen's file button opens the browser, at the storage root. */
    private static FileSystemActivity browse(ImportFontsActivity fonts) {
        fonts.findViewById(R.id.select_file_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent in the queue, so the calling test can still take it with
        // getNextStartedActivityForResult and use it for receiveResult.
        return Robolectric.buildActivity(FileSystemActivity.class, shadowOf(fonts).peekNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void browsesToAFontFileAndTheImportScreenReturnsIt() throws Exception {
        ImportFontsActivity fonts = Robolectric.buildActivity(ImportFontsActivity.class).setup().get();
        FileSystemActivity a = browse(fonts);
        ShadowActivity.IntentForResult browse = shadowOf(fonts).getNextStartedActivityForResult();
        // At the storage root the header shows a string resource rather than a folder name.
        assertEquals(a.getString(R.string.m0), a.dirName.getText().toString());

        // The test folder is a direct child of the storage root, so it is listed on the first
        // screen.
        clickRow(a, root.getName());
        assertEquals(root.getName(), a.dirName.getText().toString());
        clickRow(a, "A.TTC");
        assertTrue(a.isFinishing());
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals(new File(root, "A.TTC").getPath(), picked.getStringExtra("extra_select_font"));

        // Handing the browser's result to the import screen makes that screen finish with the same
        // path under the same extra key.
        shadowOf(fonts).receiveResult(browse.intent, Activity.RESULT_OK, picked);
        assertTrue(fonts.isFinishing());
        assertEquals(new File(root, "A.TTC").getPath(), shadowOf(fonts).getResultIntent().getStringExtra("extra_select_font"));
    }

    @Test
    public void listsFontFilesFirstThenFoldersHoldingFontsAndCloseGoesUp() throws Exception {
        FileSystemActivity a = browse(Robolectric.buildActivity(ImportFontsActivity.class).setup().get());
        clickRow(a, root.getName());
        // Fonts by extension in any case, sorted; then folders holding a font or a folder.
        assertEquals(List.of("A.TTC", "b.otf", "Nested"), names(a));
        assertEquals(root.getPath(), a.parentPathTV.getText().toString());
        // A folder row shows its counts, while a file row shows the file's full path.
        assertEquals("1 font file & 0 subfolder", row(a, "Nested").subNumView.getText().toString());
        assertEquals(new File(root, "b.otf").getPath(), row(a, "b.otf").subNumView.getText().toString());

        a.findViewById(R.id.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Close moves up one level rather than finishing; back then finishes the screen.
        assertEquals(root.getParent(), a.currentPath);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
