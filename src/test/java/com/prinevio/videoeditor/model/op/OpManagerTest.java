package com.prinevio.videoeditor.model.op;

import static org.junit.Assert.*;

import android.content.Intent;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttOpacityOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.ProjectSaveTest;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.feature.EditorSession;
import app.stock.UserStockManager;

/** Job 2: edits are ops applied, undone and redone through OpManager; the history is saved. */
@RunWith(RobolectricTestRunner.class)
public class OpManagerTest {

    private static float opacity(Project p) {
        return ((ImageMixer) p.attachments.get(0)).getVisibilityParams().opacity;
    }

    @Test
    public void editorUndoRedoAndHistorySavedWithProject() throws Exception {
        OpManager[] opm = new OpManager[1];
        Project saved = ProjectSaveTest.newSession(opm).project;
        UserStockManager.instance = null;
        String savePath = UserStockManager.getInstance().newProjectPath();
        UserStockManager.getInstance().saveJson(saved, savePath);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositionActivity.class)
                .putExtra(CompositionActivity.EXTRA_SAVE_PATH, savePath)
                .putExtra(CompositionActivity.EXTRA_COVER_PATH, UserStockManager.getInstance().newCoverPath());
        CompositionActivity a = Robolectric.buildActivity(CompositionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Project p = a.projectSession.project;
        int attId = p.attachments.get(0).id;
        assertEquals(1, a.opManager.undoSize());

        a.opManager.execute(new UpdateAttOpacityOp(attId, false, 0, 1f, 0.4f));
        assertEquals(0.4f, opacity(p), 1e-6);
        a.btnUndoRedo.ivBtnUndo.performClick();
        assertEquals(1f, opacity(p), 1e-6);

        a.autoSave(true);
        Project q = UserStockManager.getInstance().loadProject(savePath);
        assertEquals(1, q.undoList.size());
        assertTrue(q.undoList.get(0) instanceof AddAttOp);
        assertTrue(q.redoList.get(0) instanceof UpdateAttOpacityOp);
        OpManager reloaded = new OpManager(new EditorSession(q));
        reloaded.redo();
        assertEquals(0.4f, opacity(q), 1e-6);
    }

    /** Edges: undo/redo on an empty history do nothing; a new op clears the redo list. */
    @Test
    public void undoRedoEdges() throws Exception {
        OpManager[] opm = new OpManager[1];
        Project p = ProjectSaveTest.newSession(opm).project;
        OpManager m = opm[0];
        int attId = p.attachments.get(0).id;
        assertNull(m.redo());
        assertSame(p.undoList.get(0), m.undo());
        assertNull(m.undo());
        assertTrue(p.attachments.isEmpty());
        assertEquals(1, m.redoSize());

        m.redo();
        m.execute(new UpdateAttOpacityOp(attId, false, 0, 1f, 0.5f));
        m.undo();
        assertTrue(m.canRedo());
        m.execute(new UpdateAttOpacityOp(attId, false, 0, 1f, 0.2f));
        assertFalse(m.canRedo());
        assertNull(m.getCurRedo());
        assertEquals(2, p.undoList.size());
        assertEquals(0.2f, opacity(p), 1e-6);
    }
}
