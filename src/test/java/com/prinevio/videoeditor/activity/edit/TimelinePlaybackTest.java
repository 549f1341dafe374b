package com.prinevio.videoeditor.activity.edit;

import static app.preview.PreviewPlaybackTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prinevio.videoeditor.widget.PlayPauseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** While the editor plays, its timeline, time text and play button follow the player. */
@RunWith(RobolectricTestRunner.class)
public class TimelinePlaybackTest {

    static int icon(CompositionActivity a) {
        return shadowOf(a.ivBtnPlayPause.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void timelineTimeTextAndButtonFollowPlayPauseAndEnd() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips(); // 10 s
        int pausedIcon = icon(a);
        a.ivBtnPlayPause.performClick();
        assertTrue(await(() -> a.timeLineView.getCurrentTime() > 300_000L));
        assertNotEquals(pausedIcon, icon(a));
        assertNotEquals("00:00.00", a.timeTV.getText().toString().substring(0, 8));
        assertTrue(a.btnJumpToStart.isEnabled());
        // The fullscreen bar's button does not show play either.
        assertNotEquals(PlayPauseView.stateIcons[0], shadowOf(a.compositionView.playControl.btnPlayPause.getDrawable()).getCreatedFromResId());

        a.ivBtnPlayPause.performClick();
        assertTrue(await(() -> icon(a) == pausedIcon));
        long pausedAt = a.timeLineView.getCurrentTime();
        // Play again goes on from where it paused.
        a.ivBtnPlayPause.performClick();
        assertTrue(await(() -> a.timeLineView.getCurrentTime() != pausedAt));
        assertTrue(a.timeLineView.getCurrentTime() > pausedAt);
        a.ivBtnPlayPause.performClick();

        // Scrolled near the end, playback runs to the end: the playhead and text stop there, the button shows play.
        KeyframeTest.seek(a, 9_700_000L);
        a.ivBtnPlayPause.performClick();
        assertTrue(await(() -> a.timeLineView.getCurrentTime() == 10_000_000L && icon(a) == pausedIcon));
        assertEquals("00:10.00 / 00:10.00", a.timeTV.getText().toString());
        assertFalse(a.btnJumpToEnd.isEnabled());
    }
}
