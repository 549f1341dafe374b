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

/** Job 4 of issue 9: cancelling an export from its progress view (in its own JVM: a second export in one process doesn't finish, see the note). */
@RunWith(RobolectricTestRunner.class)
public class ExportCancelTest {

    @Test
    public void cancelFromTheProgressViewStopsTheExport() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        ExportTest.export(a, ExportSettingView.frameRateList.size() - 1); // 60 fps, the most frames: still running when cancelled
        AddMusicTest.click(a.exportProgressView.findViewById(R.id.tv_btn_cancel));
        AddMusicTest.click(((ExportProgressCallback2) a.exportProgressView.callback).dialogs[0].tvBtnLeft);
        assertNull("a cancelled export opened the result screen", ExportTest.waitForEnd(a));
        assertEquals(View.GONE, a.exportProgressView.getVisibility());
        assertEquals(a.getString(R.string.jc), ShadowToast.getTextOfLatestToast());
        try (Cursor c = a.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"), null, "is_pending = 0", null, null)) {
            assertEquals("a cancelled export was published", 0, c.getCount());
        }
    }
}
