package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play bar: play/pause, jump to end and start, and the fullscreen preview. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsTest {

    @Test
    public void playPauseJumpAndFullscreen() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();

        a.ivBtnPlayPause.performClick();
        idle();
        for (int i = 0; i < 100 && !a.playbackController.isPlaying(); i++) {
            Thread.sleep(20);
        }
        assertTrue(a.playbackController.isPlaying());
        a.ivBtnPlayPause.performClick();
        idle();
        assertFalse(a.playbackController.isPlaying());

        a.btnJumpToEnd.performClick();
        idle();
        assertEquals(10_000_000L, a.timeLineView.getCurrentTime());
        assertFalse(a.btnJumpToEnd.isEnabled());
        a.btnJumpToStart.performClick();
        idle();
        assertEquals(0L, a.timeLineView.getCurrentTime());

        a.btnFullscreen.performClick();
        idle(); // lets ButterKnife's click debounce re-enable clicks
        assertTrue(a.compositionView.fullscreen);
        assertEquals(View.GONE, a.timeLineView.getVisibility());
        a.onBackPressed();
        assertFalse(a.compositionView.fullscreen);
        assertEquals(View.VISIBLE, a.timeLineView.getVisibility());
    }
}
