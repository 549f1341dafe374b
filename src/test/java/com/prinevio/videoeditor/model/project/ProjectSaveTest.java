package com.prinevio.videoeditor.model.project;

import static org.junit.Assert.*;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import app.media2.MediaType;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feature.EditorSession;
import app.stock.UserStockManager;
import app.util.PublicFieldJsonUtils;
import files.AssetPaths;

/** Job 1: a project is saved as .ecv JSON with its outline in user_ps.json and reloads equal. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSaveTest {

    /** A session on a 1080x1920 project with one image clip and one image mixer added by ops. */
    public static EditorSession newSession(OpManager[] opm) throws Exception {
        MyApplication.context = RuntimeEnvironment.getApplication();
        Project p = new Project();
        p.prw = 1080;
        p.prh = 1920;
        EditorSession s = new EditorSession(p);
        String img = AddMusicTest.png("a.png", 0).getPath();
        MediaMetadata md = new MediaMetadata(MediaType.STATIC_IMAGE, img, img);
        s.overlayEditor.insertClip(s.overlayEditor.createClip(md, 0, 0, null, 0, null), 0);
        opm[0] = new OpManager(s);
        opm[0].execute(new AddAttOp(s.filterEditor.createImageMixer(md, 0, 0, img)));
        return s;
    }

    @Test
    public void savedProjectAndOutlineReloadEqual() throws Exception {
        OpManager[] opm = new OpManager[1];
        Project p = newSession(opm).project;
        UserStockManager.instance = null;
        UserStockManager m = UserStockManager.getInstance();
        String savePath = m.newProjectPath();
        m.saveJson(p, savePath);
        ProjectOutline o = new ProjectOutline();
        o.savedPath = savePath;
        o.projectName = "P1";
        o.coverPath = m.newCoverPath();
        o.lastEditTime = 1234L;
        o.duration = p.getDuration();
        m.getProjectOutlines().add(0, o);
        m.saveProjectOutlines();
        String ps = AssetPaths.readFile(new File(m.dataDir, "user_ps.json").getPath());
        for (String k : new String[]{"\"fs\":\"P1\"", "\"fr\":", "\"ft\":1234", "\"fu\":5000000", "\"fq\":"}) {
            assertTrue(ps, ps.contains(k));
        }

        UserStockManager.instance = null;
        m = UserStockManager.getInstance();
        List<ProjectOutline> outlines = m.getProjectOutlines();
        assertEquals(1, outlines.size());
        assertEquals("P1", outlines.get(0).projectName);
        assertEquals(5_000_000L, outlines.get(0).duration);
        Project q = m.loadProject(outlines.get(0).savedPath);
        assertNotNull(q);
        assertEquals(PublicFieldJsonUtils.toJsonPublicFields(p), PublicFieldJsonUtils.toJsonPublicFields(q));
        assertTrue(q.clips.get(0) instanceof ImageClip);
        assertTrue(q.attachments.get(0) instanceof ImageMixer);
        assertTrue(q.undoList.get(0) instanceof AddAttOp);
        assertEquals(8, q.v);
    }

    /** Compat rules: an old project climbs to v8, old file paths move to this app's files dir. */
    @Test
    public void oldProjectUpgradesToVersion8() throws Exception {
        OpManager[] opm = new OpManager[1];
        Project p = newSession(opm).project;
        p.v = ProjectCompat.PROJECT_V_1;
        p.maxUsedItemId = 7;
        p.redoList.add(p.undoList.get(0));
        ClipBase clip = p.clips.get(0);
        clip.speed = 2;
        String filesDir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/";
        String json = PublicFieldJsonUtils.toJsonPublicFields(p)
                .replace(filesDir, "/data/user/0/com.prinevio.videoeditor/files/");
        assertFalse(json.contains(filesDir));
        File f = new File(filesDir, "old_p.ecv");
        AssetPaths.writeFile(f.getPath(), json);

        Project q = UserStockManager.getInstance().loadProject(f.getPath());
        assertEquals(ProjectCompat.getNewestProjectVersion(), q.v);
        assertTrue(q.undoList.isEmpty() && q.redoList.isEmpty());
        assertEquals(100_000_000, q.maxUsedItemId);
        assertEquals(0, q.clips.get(0).speedParam.speedType);
        assertEquals(2.0, q.clips.get(0).speedParam.stdSpeed, 1e-9);
        assertEquals(filesDir + "a.png", ((ImageClip) q.clips.get(0)).mediaMetadata.filePath);
    }
}
