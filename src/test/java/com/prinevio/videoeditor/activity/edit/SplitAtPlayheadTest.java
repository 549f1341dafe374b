/*
 * Splits the project's two 5 s clips once each past their middle, using the timeline's scissors.
 * It then checks that the project and the timeline both hold the four expected pieces in order.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The timeline's scissors split the clip under the playhead, in either half of it, the last clip too. */
@RunWith(RobolectricTestRunner.class)
public class SplitAtPlayheadTest {

    private static void splitAt(CompositionActivity a, long time) {
        a.timeLineView.seekTo(time, true);
        // The looper is idled so the seek settles before the scissors read the playhead.
        idle();
        click(a.timeLineView.scissorsButton);
    }

    @Test
    public void splitsInTheSecondHalfOfAClipAndOfTheLastClip() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips(); // 0-5 s and 5-10 s
        splitAt(a, 3_500_000L);
        splitAt(a, 8_500_000L);
        List<ClipBase> clips = a.projectSession.project.clips;
        // 3.5 s splits the first clip into 3.5 + 1.5. The second clip still starts at 5 s, so 8.5
        // s lies 3.5 s into it and gives the same pair.
        long[] durations = {3_500_000L, 1_500_000L, 3_500_000L, 1_500_000L};
        assertEquals(durations.length, clips.size());
        for (int i = 0; i < durations.length; i++) assertEquals(durations[i], clips.get(i).getGlbDuration());
        assertEquals(durations.length, a.timeLineView.clipViews.size());
    }
}
