/*
 * Tests position keyframes on an image mixer, all set through OpManager ops. newSession builds a
 * 1080x1920 project with one image clip and one mixer. The test keys two keyframes at 0 s and 2 s,
 * moves the item and fades its opacity at the second keyframe, and switches the first segment's
 * position easing from linear to quad-in. It then samples VisibilityParams at the keyframes, half
 * way between them and after the last one. Undoing the easing op brings back linear motion.
 */
package com.prinevio.videoeditor.model.project.params;

import static org.junit.Assert.*;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttOpacityOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosInterpolationOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feature.EditorSession;
import app.media2.MediaType;
import app.feature.TimelineEditor;
import interpolation.InterpolatorType;

/**
 * An item's position keyframes, set by the editor's ops, evaluate to the keyframe values at
 * the keyframes and, between them, follow the easing chosen on the keyframe the segment leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyframeEasingTest {

    /** A session on a 1080x1920 project with one image clip and one image mixer added by ops. */
    static EditorSession newSession(OpManager[] opm) throws Exception {
        // The project code gets the Robolectric application as MyApplication.context.
        MyApplication.context = RuntimeEnvironment.getApplication();
        Project p = new Project();
        p.prw = 1080;
        p.prh = 1920;
        EditorSession s = new EditorSession(p);
        String img = AddMusicTest.png("a.png", 0).getPath();
        MediaMetadata md = new MediaMetadata(MediaType.STATIC_IMAGE, img, img);
        // The clip is inserted directly rather than through an op, so the history starts with only
        // the mixer's AddAttOp.
        s.overlayEditor.insertClip(s.overlayEditor.createClip(md, 0, 0, null, 0, null), 0);
        // The one-element array returns the manager alongside the session.
        opm[0] = new OpManager(s);
        opm[0].execute(new AddAttOp(s.filterEditor.createImageMixer(md, 0, 0, img)));
        return s;
    }

    @Test
    public void positionFollowsChosenEasingBetweenKeyframes() throws Exception {
        OpManager[] opm = new OpManager[1];
        EditorSession s = newSession(opm);
        OpManager m = opm[0];
        ImageMixer att = (ImageMixer) s.project.attachments.get(0);
        AreaF a0 = new AreaF(att.getVisibilityParams().area);
        // The end position is 400 px right of and 200 px above the start.
        AreaF a1 = new AreaF(a0).setPos(a0.x() + 400, a0.y() - 200);
        long k0 = TimelineEditor.glbTimeToSrcTime(att, 0);          // keyframes are keyed by
        long k2 = TimelineEditor.glbTimeToSrcTime(att, 2_000_000);  // source time, as the menus do
        m.execute(new SetAttItemKeyFrameOp(att.id, k0, true, null));
        m.execute(new SetAttItemKeyFrameOp(att.id, k2, true, null));
        // At the second keyframe the position goes from a0 to a1, and the opacity from 1 to 0.
        m.execute(new UpdateAttPosOp(att.id, true, k2, a0, a1));
        m.execute(new UpdateAttOpacityOp(att.id, true, k2, 1f, 0f));
        // Only the position easing of the segment leaving k0 changes, from LINEAR to QUAD_IN.
        m.execute(new UpdateAttPosInterpolationOp(att.id, k0, InterpolatorType.LINEAR.id, false,
                InterpolatorType.QUAD_IN.id, false));
        // One AddAttOp plus five ops gives 6 entries.
        assertEquals(6, m.undoSize());

        VisibilityParams vp = new VisibilityParams();
        VisibilityParams.getVPAtGlbTime(vp, att, 0);
        assertEquals(a0.x(), vp.area.x(), 1e-3);
        assertEquals(1f, vp.opacity, 1e-6);
        // 1 s is half way between the keyframes, t = 0.5; quad-in gives t² = 0.25, so x moves 400
        // × 0.25 = 100 px and y moves 200 × 0.25 = 50 px.
        VisibilityParams.getVPAtGlbTime(vp, att, 1_000_000);
        assertEquals(a0.x() + 400 * 0.25f, vp.area.x(), 1e-2);   // quad-in at half way
        assertEquals(a0.y() - 200 * 0.25f, vp.area.y(), 1e-2);
        // The opacity segment still uses linear easing, so at t = 0.5 it is 0.5.
        assertEquals(0.5f, vp.opacity, 1e-4);                     // opacity stays linear
        VisibilityParams.getVPAtGlbTime(vp, att, 2_000_000);
        assertEquals(a1.x(), vp.area.x(), 1e-3);
        VisibilityParams.getVPAtGlbTime(vp, att, 2_500_000);      // after the last keyframe: held
        assertEquals(a1.x(), vp.area.x(), 1e-3);
        assertEquals(0f, vp.opacity, 1e-6);

        // Undo takes back only the easing op, so at t = 0.5 the item has moved 400 × 0.5 = 200 px.
        m.undo();                                                 // back to the linear default
        VisibilityParams.getVPAtGlbTime(vp, att, 1_000_000);
        assertEquals(a0.x() + 400 * 0.5f, vp.area.x(), 1e-2);
    }
}
