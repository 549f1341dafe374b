package com.prinevio.videoeditor.model.op;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.*;

import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.project.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's edits are ops its undo and redo buttons take back and bring again (the history is saved: SaveReopenTest). */
@RunWith(RobolectricTestRunner.class)
public class OpManagerTest {

    /** Undo and redo with nothing to take do nothing; a new edit drops what was undone. */
    @Test
    public void undoRedoButtonsFollowTheHistory() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        Project p = a.projectSession.project;
        View undo = a.btnUndoRedo.ivBtnUndo, redo = a.btnUndoRedo.ivBtnRedo;
        assertFalse(redo.isEnabled());
        click(redo);
        assertEquals(1, p.clips.size());

        click(a.findViewById(R.id.btn_bottom_menu_text));
        int text = p.attachments.get(0).id;
        click(undo);
        assertTrue(p.attachments.isEmpty());
        click(redo);
        assertEquals(text, p.attachments.get(0).id);
        click(undo);
        assertTrue(redo.isEnabled());
        click(a.findViewById(R.id.btn_bottom_menu_text));
        assertFalse(redo.isEnabled());
        assertEquals(2, p.undoList.size());

        click(undo);
        click(undo);
        assertTrue(p.clips.isEmpty() && p.attachments.isEmpty());
        assertFalse(undo.isEnabled());
        click(undo);
        click(redo);
        assertEquals(1, p.clips.size());
    }
}
