package app.export2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.ResultActivity;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.callback2.ExportProgressCallback2;

/** Job 4 of issue 9: cancelling an export from its progress view. */
@RunWith(RobolectricTestRunner.class)
public class ExportCancelTest {

    /** Idles the main looper until the editor starts another screen or hides the progress (the export runs on its own threads). */
    static ShadowActivity.IntentForResult waitForEnd(CompositionActivity a) throws Exception {
        for (int i = 0; i < 600 && a.exportProgressView.getVisibility() == View.VISIBLE; i++) {
            AddMusicTest.idle();
            Thread.sleep(100);
        }
        AddMusicTest.idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Opens the export settings, taps the given frame-rate stop (null: the default) and export; returns the export's exporter. */
    static VideoExporter export(CompositionActivity a, Integer frameRateIndex) throws Exception {
        AddMusicTest.click(a.findViewById(R.id.export_btn));
        ExportSettingView settings = a.exportSettingView;
        assertEquals(View.VISIBLE, settings.getVisibility());
        if (frameRateIndex != null) {
            PopTextSeekBar bar = settings.seekBarFrameRate;
            long t = SystemClock.uptimeMillis();
            float x = bar.valueToX(frameRateIndex), y = bar.getHeight() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            AddMusicTest.idle();
        }
        shadowOf(a).clearNextStartedActivities();
        AddMusicTest.click(settings.btnExport);
        assertEquals(View.VISIBLE, a.exportProgressView.getVisibility());
        for (int i = 0; i < 100 && a.exportProgressView.callback == null; i++) { // the watermark check runs off the main thread
            Thread.sleep(50);
            AddMusicTest.idle();
        }
        return ((ExportProgressCallback2) a.exportProgressView.callback).optionsCallback;
    }

    @Test
    public void cancelFromTheProgressViewStopsTheExport() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        export(a, ExportSettingView.frameRateList.size() - 1); // 60 fps, the most frames: still running when cancelled
        AddMusicTest.click(a.exportProgressView.findViewById(R.id.tv_btn_cancel));
        AddMusicTest.click(((ExportProgressCallback2) a.exportProgressView.callback).dialogs[0].tvBtnLeft);
        assertNull("a cancelled export opened the result screen", waitForEnd(a));
        assertEquals(View.GONE, a.exportProgressView.getVisibility());
        assertEquals(a.getString(R.string.jc), ShadowToast.getTextOfLatestToast());
        try (Cursor c = a.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"), null, "is_pending = 0", null, null)) {
            assertEquals("a cancelled export was published", 0, c.getCount());
        }
    }
}
