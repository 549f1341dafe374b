/*
 * Checks key-frame lookup at or before a time and rounding of thumb slots up to a multiple of the
 * gap.
 */
package app.thumb2;

import static org.junit.Assert.assertEquals;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.thumb.ThumbClient;

/** Thumbnail times: key frame at or before a time, and thumb slots aligned up to the gap. */
@RunWith(RobolectricTestRunner.class)
public class KeyFrameIndexMathTest {

    @Test
    public void keyFrameAtOrBeforeAndSlotAlignment() {
        VideoThumbExtractor x = new VideoThumbExtractor(new MediaMetadata());
        x.frameTimes = Arrays.asList(0L, 1_000_000L, 2_000_000L);
        // With key frames 0, 1 and 2 s, 999_999 falls back to 0 and 9 s past the end yields the
        // last one, 2 s.
        assertEquals(0L, x.findFirstKeyFrame(0L));
        assertEquals(0L, x.findFirstKeyFrame(999_999L));
        assertEquals(1_000_000L, x.findFirstKeyFrame(1_000_000L));
        assertEquals(1_000_000L, x.findFirstKeyFrame(1_500_000L));
        assertEquals(2_000_000L, x.findFirstKeyFrame(9_000_000L));

        // Rounding 22 up to a multiple of 16 gives 32. Exact multiples and 0 stay as they are, and
        // 33 goes to 48.
        assertEquals(32L, ThumbClient.alignUp(22, 16));
        assertEquals(32L, ThumbClient.alignUp(32, 16));
        assertEquals(0L, ThumbClient.alignUp(0, 16));
        assertEquals(48L, ThumbClient.alignUp(33, 16));
    }
}
