/*
 * One test chains three edits on the project opened with two 5 s clips: a scissors split, a drag
 * that reorders the clips, and undo and redo of both. After each action the clip list is read
 * again from projectSession.project rather than reused. Clips are tracked by id, because the
 * reorder changes their positions. Three undos are expected to empty the project and disable undo,
 * and three redos to rebuild the reordered state.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.timeline.TimelineLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Split at the playhead with the timeline's scissors, reorder clips by dragging one, and undo/redo of both. */
@RunWith(RobolectricTestRunner.class)
public class SplitReorderUndoTest {

    @Test
    public void splitReorderThenUndoAndRedo() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        List<ClipBase> clips;

        // Splitting 2 s into the first 5 s clip gives 2 s + 3 s. No time is removed, so the
        // project stays 10 s long.
        a.timeLineView.seekTo(2_000_000L, true);
        idle();
        a.timeLineView.scissorsButton.performClick();
        idle();
        clips = a.projectSession.project.clips;
        assertEquals(3, clips.size());
        assertEquals(2_000_000L, clips.get(0).getGlbDuration());
        assertEquals(3_000_000L, clips.get(1).getGlbDuration());
        assertEquals(10_000_000L, a.projectSession.project.getDuration());
        assertTrue(a.btnUndoRedo.ivBtnUndo.isEnabled());

        int headId = clips.get(0).id, lastId = clips.get(2).id;

        // The last clip, held, is dragged to the first slot of the timeline's sort row and let go.
        TimeLineView tl = a.timeLineView;
        long t = SystemClock.uptimeMillis();
        // The down event comes before the long click so that the moves and the lift that follow
        // form one gesture with it.
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        assertTrue(tl.clipViews.get(2).thumbContainer.performLongClick());
        // Converts the target's x in the timeline's content to a point on the view by subtracting
        // the current horizontal scroll. The target is half the base width plus half a divider.
        float x = tl.timelineConfig.baseWidth / 2f + TimelineLayout.DIVIDER_WIDTH / 2f - tl.scrollView.getScrollX();
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 100, 0));
        idle();
        clips = a.projectSession.project.clips;
        assertEquals(lastId, clips.get(0).id);
        assertEquals(headId, clips.get(1).id);
        // The moved clip is the original second clip, 5 s long and now at 0 s. So the 2 s head
        // piece that follows it starts at 5 s.
        assertEquals(5_000_000L, clips.get(1).glbBeginTime);

        // The first undo reverses only the reorder, and the second reverses the split: two clips
        // again, the first back to 5 s.
        a.btnUndoRedo.ivBtnUndo.performClick();
        assertEquals(headId, a.projectSession.project.clips.get(0).id);
        a.btnUndoRedo.ivBtnUndo.performClick();
        assertEquals(2, a.projectSession.project.clips.size());
        assertEquals(5_000_000L, a.projectSession.project.clips.get(0).getGlbDuration());
        a.btnUndoRedo.ivBtnUndo.performClick(); // the picked clips' add: nothing left to undo
        assertTrue(a.projectSession.project.clips.isEmpty());
        assertFalse(a.btnUndoRedo.ivBtnUndo.isEnabled());
        assertTrue(a.btnUndoRedo.ivBtnRedo.isEnabled());

        // The three redos reapply the add, the split and the reorder in that order, ending with
        // the moved clip first among three.
        a.btnUndoRedo.ivBtnRedo.performClick();
        a.btnUndoRedo.ivBtnRedo.performClick();
        a.btnUndoRedo.ivBtnRedo.performClick();
        clips = a.projectSession.project.clips;
        assertEquals(3, clips.size());
        assertEquals(lastId, clips.get(0).id);
    }
}
