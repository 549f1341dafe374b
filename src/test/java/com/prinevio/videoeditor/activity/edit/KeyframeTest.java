/*
 * Robolectric tests for keyframes on a clip and on a text layer. A seek helper moves the playhead
 * and refreshes the keyframe button state. The tests then add keyframes with the keyframe button,
 * move between them with the prev and next buttons, and pick an easing from a panel, which is
 * written into the keyframe's visibility params. Undo is checked both for the easing and for a
 * layer delete that was followed by a timeline rebuild.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import interpolation.InterpolatorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Keyframes added with the keyframe button, the prev/next buttons, the easing picked for a keyframe. */
@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {

    /**
     * The seek goes through the timeline and is let settle with idle(). updateKeyFrameState then
     * refreshes the keyframe buttons for the new time, so the next click acts on it.
     */
    static void seek(CompositionActivity a, long us) {
        a.timeLineView.seekTo(us, true);
        idle();
        a.updateKeyFrameState();
    }

    @Test
    public void addNavigateAndChooseEasing() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        ClipBase clip = a.projectSession.project.clips.get(0);
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        idle();

        // Keyframes are added at 1 s and 3 s of global time on the selected clip.
        seek(a, 1_000_000L);
        a.keyFrameView.performClick();
        seek(a, 3_000_000L);
        a.keyFrameView.performClick();
        // Keys are stored in the clip's source time, so k1 is converted from global time. k2 being
        // k1 plus 2_000_000 assumes source and global time run at the same rate on this clip.
        long k1 = app.feature.TimelineEditor.glbTimeToSrcTime(clip, 1_000_000L), k2 = k1 + 2_000_000L;
        // The keys are compared as a list, so their order in keyFrameInfo is checked too.
        assertEquals(Arrays.asList(k1, k2), new ArrayList<>(clip.keyFrameInfo.keySet()));

        a.ivBtnKeyframeNavPre.performClick();
        idle();
        assertEquals(1_000_000L, a.timeLineView.getCurrentTime());

        // The easing panel at the first keyframe sets the curve of the segment that starts there.
        a.ivBtnOpenSelectInterpolationFuncPanel.performClick();
        idle();
        assertEquals(View.VISIBLE, a.vgSelectInterpolationFuncPanelViewParent.getVisibility());
        // Row 2 is matched to FUNCS[2], which assumes the list shows its rows in FUNCS order.
        TextLayerPanelsTest.itemAt(a.selectInterpolationFuncPanelView.rv, 2).performClick();
        InterpolatorType curve = com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView.FUNCS[2];
        assertEquals(curve.id, ((com.prinevio.videoeditor.model.project.feature.Visible) clip.keyFrameInfo.get(k1))
                .getVisibilityParams().posInterpolateFuncId);

        a.ivBtnKeyframeNavNext.performClick();
        idle();
        assertEquals(3_000_000L, a.timeLineView.getCurrentTime());
        // The undo button reverts the easing pick, so the first keyframe's function id no longer
        // equals the picked curve.
        a.btnUndoRedo.ivBtnUndo.performClick();
        assertTrue(curve.id != ((com.prinevio.videoeditor.model.project.feature.Visible) clip.keyFrameInfo.get(k1))
                .getVisibilityParams().posInterpolateFuncId);
    }

    /** Undoing the delete of a layer with a keyframe (the timeline rebuilt since) brings its bar back, keyframe flag and all. */
    @Test
    public void undoneDeleteOfALayerShowsItsKeyframe() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        idle();
        AttachmentBase text = a.projectSession.project.attachments.get(0);
        // The keyframe goes 1 s past the layer's start, inside its span.
        seek(a, text.glbBeginTime + 1_000_000L);
        a.keyFrameView.performClick();
        SbtEditMenu menu = a.sbtEditMenu;
        // The delete row is found by deleteItem's index in funcList.
        AddMusicTest.click(TextLayerPanelsTest.itemAt(menu.rvFuncList, menu.funcList.indexOf(SbtEditMenu.deleteItem)));
        assertTrue(a.projectSession.project.attachments.isEmpty());
        assertTrue(a.timeLineView.attachmentViews.isEmpty());
        a.timeLineView.scissorsButton.performClick(); // a split: the timeline is rebuilt without the layer
        idle();

        // The first undo reverses the split and the second the delete. The redo check shows both
        // were undone operations with redo still available.
        a.undo();
        a.undo();
        assertEquals(text.id, a.timeLineView.attachmentViews.get(0).attachment.id);
        assertEquals(1, a.timeLineView.attachmentViews.get(0).getAttachmentBar().keyframeViews.size());
        assertTrue(a.opManager.canRedo());
    }
}
