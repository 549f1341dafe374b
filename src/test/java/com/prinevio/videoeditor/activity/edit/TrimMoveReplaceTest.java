/*
 * Four tests on the two-clip project drive timeline gestures. They trim a clip and a text layer by
 * their right handles, move a text layer to a later time and then to another track in level mode,
 * and replace a clip whose file was deleted. drag sends the touch sequence and idles the looper.
 * Tests convert pixels to time with pixelToTime beforehand to predict the result, allowing 31,250
 * µs. Attachments are looked up again by id through filterEditor after each gesture, and undo is
 * checked to restore the state before it.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.timeline.TimelineLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Jobs 2 and 3 on the timeline: trim a clip by its handle, move a layer in time, replace a clip's media. */
@RunWith(RobolectricTestRunner.class)
public class TrimMoveReplaceTest {

    /** A finger pressed on v at x (or held there), moved by dx in steps, and lifted (raw coordinates as on screen). */
    static void drag(View v, float x, float dx) {
        long t = SystemClock.uptimeMillis();
        // The moves, for i from 0 to 4, step by quarters of dx, 20 ms apart. For dx = -60 the
        // finger goes to x, x-15, x-30, x-45 and x-60, then lifts at t+100 at x+dx.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 0; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, 10, 0));
        idle();
    }

    @Test
    public void rightHandleTrimsTheSelectedClip() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        TimeLineView tl = a.timeLineView;
        tl.clipViews.get(0).thumbContainer.performClick();
        idle();
        assertEquals(View.VISIBLE, tl.clipMoveView.getVisibility());

        ViewGroup trim = tl.clipMoveView;
        // The right handle is taken to be clipMoveView's last child.
        View rightHandle = trim.getChildAt(trim.getChildCount() - 1);
        // The time that 60 px stands for at the current zoom, read before the drag changes
        // anything.
        long cut = tl.timelineConfig.pixelToTime(60);
        drag(rightHandle, 200, -60);
        assertTrue(cut > 0);
        // The first clip loses about that time from its 5 s, and the project loses the same amount
        // from its 10 s.
        assertEquals(5_000_000L - cut, p.clips.get(0).getGlbDuration(), 31_250);
        // The next clip starts where the trimmed one now ends, so no gap opens.
        assertEquals(p.clips.get(0).getGlbEndTime(), p.clips.get(1).glbBeginTime);
        assertEquals(10_000_000L - cut, p.getDuration(), 31_250);

        a.btnUndoRedo.ivBtnUndo.performClick();
        assertEquals(5_000_000L, p.clips.get(0).getGlbDuration());
    }

    /** A layer's right handle dragged left ends the layer sooner; its start stays. */
    @Test
    public void layersRightHandleTrimsItsEnd() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        idle();
        AttachmentBase text = p.attachments.get(p.attachments.size() - 1);
        long begin = text.glbBeginTime, length = text.getGlbDuration();
        AttachmentBubbleView bubble = null;
        for (AttachmentBubbleView v : a.timeLineView.attachmentViews) if (v.attachment.id == text.id) bubble = v;
        View bar = bubble.getAttachmentBar();
        // The press lands 5 px inside the bar's right end (bar x + width - 5) and drags 64 px
        // left.
        drag(bubble.getAttachmentBar().rightHandle, bar.getX() + bar.getLayoutParams().width - 5, -64);
        text = a.projectSession.filterEditor.findAttachment(text.id);
        // Trimming the end keeps the start; only the duration drops.
        assertEquals(begin, text.glbBeginTime);
        assertTrue(text.getGlbDuration() < length);
    }

    @Test
    public void layerIsDraggedToALaterTimeAndAnotherTrack() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        TimeLineView tl = a.timeLineView;
        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        idle();
        AttachmentBase text = p.attachments.get(p.attachments.size() - 1);
        long begin = text.glbBeginTime, length = text.getGlbDuration();
        AttachmentBubbleView bubble = null;
        for (AttachmentBubbleView v : tl.attachmentViews) if (v.attachment.id == text.id) bubble = v;

        // Pressed, held, then moved: the drag measures from the first move.
        View bar = bubble.getAttachmentBar().getContentView();
        // A move of 64 px should shift the start by this time, within 31,250 µs.
        long later = tl.timelineConfig.pixelToTime(64);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        assertTrue(bar.performLongClick());
        // drag sends its own ACTION_DOWN at the same x after the long press. The 64 px are counted
        // from there.
        drag(bar, 100, 64);
        text = a.projectSession.filterEditor.findAttachment(text.id);
        assertEquals(begin + later, text.glbBeginTime, 31_250);
        // An unchanged duration shows a move, not a trim.
        assertEquals(length, text.getGlbDuration());

        a.btnUndoRedo.ivBtnUndo.performClick();
        assertEquals(begin, a.projectSession.filterEditor.findAttachment(text.id).glbBeginTime);

        // To another track: in level mode the second layer's move handle is dragged onto the first layer's row.
        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        idle();
        AttachmentBase upper = p.attachments.get(p.attachments.size() - 1);
        // The second text layer gets a different layerIndex. The track move is checked by the two
        // layers trading these indexes.
        int lower = text.layerIndex, top = upper.layerIndex;
        assertTrue(lower != top);
        tl.enterLevelMode();
        idle();
        AttachmentBubbleView dragged = null, target = null;
        for (AttachmentBubbleView v : tl.attachmentViews) {
            if (v.attachment.id == upper.id) dragged = v;
            if (v.attachment.id == text.id) target = v;
        }
        int[] parent = new int[2];
        ((View) tl.getParent()).getLocationOnScreen(parent);
        // Builds an on-screen y inside the target row: the target bar's y plus half a corner plus
        // 1, plus the timeline's y, minus its vertical scroll, plus the parent's screen top.
        float rowY = target.getAttachmentBar().getY() + TimelineLayout.CORNER_SIZE / 2f + 1 + tl.getY() - tl.scrollView.getScrollY() + parent[1];
        long t2 = SystemClock.uptimeMillis();
        View handle = dragged.levelMoveBtn;
        // The handle is pressed at the dragged bar's y, moved straight to the target row, and
        // released there.
        handle.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, 10, dragged.getAttachmentBar().getY(), 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 20, MotionEvent.ACTION_MOVE, 10, rowY, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 40, MotionEvent.ACTION_UP, 10, rowY, 0));
        idle();
        assertEquals(lower, a.projectSession.filterEditor.findAttachment(upper.id).layerIndex);
        assertEquals(top, a.projectSession.filterEditor.findAttachment(text.id).layerIndex);
        a.btnUndoRedo.ivBtnUndo.performClick(); // one press undoes the move
        assertEquals(top, a.projectSession.filterEditor.findAttachment(upper.id).layerIndex);
    }

    @Test
    public void missingClipMediaIsReplacedFromThePicker() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        ClipBase first = p.clips.get(0);
        String oldPath = ((BasedOnMediaFile) first).getMediaMetadata().filePath;
        // The delete is asserted so the test fails if the clip's file was not there to remove.
        assertTrue(new File(oldPath).delete());
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        idle();
        // Level mode (the edit frame's layer button) carries the selection over; a clip whose file is gone offers Replace.
        a.timeLineView.enterLevelMode();
        idle();
        // Replace is shown only for a clip whose file is gone, as checked here after entering
        // level mode.
        assertEquals(View.VISIBLE, a.timeLineView.actionMenu.replaceButton.getVisibility());
        a.timeLineView.actionMenu.replaceButton.performClick();
        AddMusicTest.pick(a, AddMusicTest.png("c.png", Color.GREEN));

        assertEquals(2, p.clips.size());
        ClipBase replaced = p.clips.get(0);
        assertTrue(((BasedOnMediaFile) replaced).getMediaMetadata().filePath.endsWith("c.png"));
        // The replacement keeps the original's duration, so the second clip still starts where it
        // ends.
        assertEquals(first.getGlbDuration(), replaced.getGlbDuration());
        assertEquals(p.clips.get(0).getGlbEndTime(), p.clips.get(1).glbBeginTime);
        a.btnUndoRedo.ivBtnUndo.performClick();
        // One undo puts the old file path back on the first clip.
        assertEquals(oldPath, ((BasedOnMediaFile) p.clips.get(0)).getMediaMetadata().filePath);
    }
}
