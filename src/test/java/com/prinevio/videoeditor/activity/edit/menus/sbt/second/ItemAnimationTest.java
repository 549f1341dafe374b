package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.itemAt;
import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.openFunc;
import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.shownList;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.NormalText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemAnimationTest {

    /** The animation panel, opened on a clip and from a text layer's function row, applies the tapped in-animation; undo takes it back. */
    @Test
    public void inAnimationIsAppliedToAClipAndATextLayer() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        Project p = a.projectSession.project;
        a.onClipSelected(p.clips.get(0));
        a.getClipEditMenu().selectFunc(ClipEditMenu.ANIMATION_ITEM, null);
        AnimEditPanel2 panel = (AnimEditPanel2) a.getClipEditMenu().panelMap.get(ClipEditMenu.ANIMATION_ITEM);
        click(itemAt(shownList(panel.animInView), 1));
        assertNotEquals("", p.clips.get(0).getAnimParams().animInId);
        a.undo();
        assertEquals("", p.clips.get(0).getAnimParams().animInId);

        click(a.findViewById(R.id.btn_bottom_menu_text));
        panel = (AnimEditPanel2) openFunc(a.sbtEditMenu, SbtEditMenu.animationItem);
        click(itemAt(shownList(panel.animInView), 1));
        assertNotEquals("", ((NormalText) p.attachments.get(0)).animParams.animInId);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals("", ((NormalText) p.attachments.get(0)).animParams.animInId);
    }
}
