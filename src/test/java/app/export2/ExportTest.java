package app.export2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.ResultActivity;
import com.prinevio.videoeditor.activity.ResultActivityTest;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.callback2.ExportProgressCallback2;

/** The project exported at the chosen settings through VideoExporter and the muxer to a MediaStore video, played and shared on the result screen; cancel. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** Idles the main looper until the editor starts another screen or hides the progress (the export runs on its own threads). */
    static ShadowActivity.IntentForResult waitForEnd(CompositionActivity a) throws Exception {
        for (int i = 0; i < 600 && a.exportProgressView.getVisibility() == View.VISIBLE; i++) {
            AddMusicTest.idle();
            Thread.sleep(100);
        }
        AddMusicTest.idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** A finger tap on the bar's stop for value v. */
    static void tap(PopTextSeekBar bar, float v) {
        long t = SystemClock.uptimeMillis();
        float x = bar.valueToX(v), y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the export settings, picks 1080p at 24 fps and exports; returns the export's exporter. */
    static VideoExporter export(CompositionActivity a) throws Exception {
        AddMusicTest.click(a.findViewById(R.id.export_btn));
        ExportSettingView settings = a.exportSettingView;
        assertEquals(View.VISIBLE, settings.getVisibility());
        tap(settings.seekBarResolution, 3);
        assertTrue(settings.tvResolutionDesc.getText().toString().startsWith("1080p"));
        tap(settings.seekBarFrameRate, 0);
        shadowOf(a).clearNextStartedActivities();
        AddMusicTest.assertOnScreen(settings.btnExport);
        settings.btnExport.performClick(); // not idled 2 s: a short export can end within such an idle
        assertEquals(View.VISIBLE, a.exportProgressView.getVisibility());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && a.exportProgressView.callback == null; i++) { // the watermark check runs off the main thread
            Thread.sleep(50);
            while (a.exportProgressView.callback == null && !main.isIdle()) main.runOneTask(); // no task past the export's start: its end may be posted already
        }
        return ((ExportProgressCallback2) a.exportProgressView.callback).optionsCallback;
    }

    @Test
    public void projectIsExportedToTheGalleryAndOpensTheResult() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        VideoExporter exporter = export(a);
        ShadowActivity.IntentForResult result = waitForEnd(a);
        assertNotNull("the export never opened the result screen", result);
        assertEquals(ResultActivity.class.getName(), result.intent.getComponent().getClassName());
        // The video is published in the MediaStore where the result screen says, and holds the muxed samples.
        Uri uri = Uri.parse(result.intent.getStringExtra("INPUT_VIDEO_PATH"));
        try (Cursor c = a.getContentResolver().query(uri, new String[]{"relative_path", "_display_name", "is_pending", "_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(result.intent.getStringExtra("INPUT_KEY_DISPLAY_VIDEO_REL_PATh"), new File(c.getString(0), c.getString(1)).getPath());
            assertEquals(0, c.getInt(2));
            assertTrue(new File(c.getString(3)).length() > 0);
        }
        // At the chosen settings: 1080p (the long side along the project's), 24 fps, the bit rate the view proposed.
        boolean wide = a.projectSession.project.prw > a.projectSession.project.prh;
        assertEquals(wide ? "1920x1080" : "1080x1920", exporter.source.width + "x" + exporter.source.height);
        assertEquals(24f, exporter.source.frameRate, 0f);
        assertEquals(a.exportSettingView.currentBitRate * 1024 * 1024, exporter.source.bitRate, 1024);
        // The result screen, opened as the export opens it, plays that video and shares it.
        ResultActivityTest.playsAndShares(Robolectric.buildActivity(ResultActivity.class, result.intent).setup().get(), uri);
    }

    @Test
    public void cancelFromTheProgressViewStopsTheExport() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        VideoExporter exporter = export(a);
        exporter.lock.lock(); // the render slots' lock: no frame moves on while the user cancels, so the export is still running
        try {
            AddMusicTest.click(a.exportProgressView.findViewById(R.id.tv_btn_cancel));
            TextView left = ((ExportProgressCallback2) a.exportProgressView.callback).dialogs[0].tvBtnLeft;
            assertEquals(a.getString(R.string.fw), left.getText().toString()); // the button that cancels says so
            AddMusicTest.click(left);
        } finally {
            exporter.lock.unlock();
        }
        assertNull("a cancelled export opened the result screen", waitForEnd(a));
        assertEquals(View.GONE, a.exportProgressView.getVisibility());
        assertEquals(a.getString(R.string.jc), ShadowToast.getTextOfLatestToast());
        try (Cursor c = a.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"), null, "is_pending = 0", null, null)) {
            assertEquals("a cancelled export was published", 0, c.getCount());
        }
    }

    /** The bit-rate bar stands at the rate the export will use, at the default 720p and after picking 1080p. */
    @Test
    public void bitRateBarStandsAtTheProposedRate() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        AddMusicTest.click(a.findViewById(R.id.export_btn));
        ExportSettingView s = a.exportSettingView;
        assertEquals(View.VISIBLE, s.getVisibility());
        for (int stop : new int[]{2, 3}) {
            tap(s.seekBarResolution, stop);
            // What the bar shows at its thumb: its progress taken back onto the resolution's range, in 0.1 Mbps steps.
            float shown = s.minBitRate + (s.maxBitRate - s.minBitRate) * s.bitrateSeekBar.getProgress() / s.bitrateSeekBar.getMax();
            assertEquals(s.currentBitRate, shown, 0.11f);
        }
    }
}
