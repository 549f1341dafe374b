package com.prinevio.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The clip menu's tools, clicked in its function list, each apply their op to the project. */
@RunWith(RobolectricTestRunner.class)
public class ClipToolsTest {

    static void clickFunc(ClipEditMenu menu, ClipEditMenu.FuncItem item) {
        int pos = menu.funcList.indexOf(item);
        assertTrue("no " + item.key + " in the clip menu", pos >= 0);
        RecyclerView rv = menu.rvFuncList;
        rv.scrollToPosition(pos);
        rv.measure(0, 0);
        rv.layout(0, 0, 4000, 200);
        EditorOpenTest.idle();
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull(vh);
        vh.itemView.performClick();
        EditorOpenTest.idle();
    }

    @Test
    public void clipToolsApplyTheirOps() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        EditorOpenTest.idle();
        ClipEditMenu menu = a.clipEditMenu;
        assertTrue(menu.showing);
        assertEquals(p.clips.get(0).id, menu.currentClip.id);

        clickFunc(menu, ClipEditMenu.COPY_ITEM);
        assertEquals(3, p.clips.size());

        int attachments = p.attachments.size();
        clickFunc(menu, ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM);
        assertEquals(2, p.clips.size());
        assertEquals(attachments + 1, p.attachments.size());

        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        EditorOpenTest.idle();
        clickFunc(a.clipEditMenu, ClipEditMenu.DELETE_ITEM);
        assertEquals(1, p.clips.size());
    }
}
