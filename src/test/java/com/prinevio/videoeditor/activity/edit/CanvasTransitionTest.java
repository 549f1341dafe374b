package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The canvas menu changes the project's aspect ratio; the transition menu puts a transition between two clips. */
@RunWith(RobolectricTestRunner.class)
public class CanvasTransitionTest {

    /** The first item view of the canvas list whose label reads text. */
    static View itemLabelled(ViewGroup rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) rv.getChildAt(i);
            if (text.equals(((android.widget.TextView) item.getChildAt(1)).getText().toString())) return item;
        }
        return null;
    }

    @Test
    public void canvasRatioAndTransitionApplyToTheProject() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project project = a.projectSession.project;

        a.findViewById(R.id.btn_bottom_menu_canvas).performClick();
        idle();
        assertTrue(a.canvasMenu.showing);
        View square = itemLabelled(a.canvasMenu.selectView.sizeRv, a.getString(R.string.g0));
        assertNotNull("no 1:1 item in the canvas list", square);
        square.performClick();
        idle();
        assertEquals("1x1", project.canvasId);
        assertEquals(project.prw + "x" + project.prh, project.prw, project.prh);
        a.btnUndoRedo.ivBtnUndo.performClick();
        assertTrue(project.prw != project.prh);

        // The transition button between the two clips opens the menu; picking a transition sets it on the first clip.
        a.timeLineView.clipViews.get(0).getTransitionsView().performClick();
        idle();
        ClipTransitionEditMenu menu = a.transitionMenu;
        assertTrue(menu.showing);
        // The menu seeks to the transition: the time text follows the playhead.
        assertEquals(CompositionActivity.formatTime(a.timeLineView.getCurrentTime()), a.timeTV.getText().toString().substring(0, 8));
        ClipBase first = project.clips.get(0);
        TransitionConfig fade = TransitionConfig.getConfigs().get(1);
        BottomMenuLayersTest.tap(menu.resConfigDisplayView, fade);
        assertEquals(fade.tranResId, first.transitionParams.id);
        assertTrue(first.transitionParams.duration >= menu.minDuration && first.transitionParams.duration <= menu.maxDuration);
    }
}
