package com.prinevio.videoeditor.activity.edit;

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
        EditorOpenTest.idle();
        for (int i = 0; i < 100 && !a.player.isPlaying(); i++) {
            Thread.sleep(20);
        }
        assertTrue(a.player.isPlaying());
        a.ivBtnPlayPause.performClick();
        EditorOpenTest.idle();
        assertFalse(a.player.isPlaying());

        a.btnJumpToEnd.performClick();
        EditorOpenTest.idle();
        assertEquals(10_000_000L, a.timeLineView.getCurrentTime());
        assertFalse(a.btnJumpToEnd.isEnabled());
        a.btnJumpToStart.performClick();
        EditorOpenTest.idle();
        assertEquals(0L, a.timeLineView.getCurrentTime());

        a.btnFullscreen.performClick();
        EditorOpenTest.idle(); // lets ButterKnife's click debounce re-enable clicks
        assertTrue(a.compositionView.fullscreen);
        assertEquals(View.GONE, a.timeLineView.getVisibility());
        a.onBackPressed();
        assertFalse(a.compositionView.fullscreen);
        assertEquals(View.VISIBLE, a.timeLineView.getVisibility());
    }
}
