package com.prinevio.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar opens the canvas, text, sticker, filter and adjust menus. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuLayersTest {

    @Test
    public void bottomBarOpensItsMenus() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.findViewById(R.id.btn_bottom_menu_canvas).performClick();
        EditorOpenTest.idle();
        assertTrue(a.canvasMenu.showing);

        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        EditorOpenTest.idle();
        assertTrue(a.sbtEditMenu.showing);
        assertTrue(a.sbtEditMenu.curMode == SbtEditMenu.MODE_TEXT);
        assertTrue(!a.canvasMenu.showing);

        int layers = a.projectSession.project.attachments.size();
        a.findViewById(R.id.btn_bottom_menu_filter).performClick();
        EditorOpenTest.idle();
        assertTrue(a.effectEditMenu.showing);
        assertEquals(layers + 1, a.projectSession.project.attachments.size());
        assertEquals(a.effectEditMenu.filterEffect.id, a.projectSession.project.attachments.get(layers).id);

        a.findViewById(R.id.btn_bottom_menu_adjust).performClick();
        EditorOpenTest.idle();
        assertTrue(a.adjustEditMenu.showing);
        // The filter layer left empty is removed as its menu hides; the adjust layer is placed.
        assertEquals(layers + 1, a.projectSession.project.attachments.size());
        assertEquals(a.adjustEditMenu.selectedAdjust.id, a.projectSession.project.attachments.get(layers).id);
    }
}
