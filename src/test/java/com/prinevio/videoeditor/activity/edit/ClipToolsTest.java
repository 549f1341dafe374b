package com.prinevio.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;

import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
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

    /** On the layered timeline a tapped layer gets the quick bar: lock, copy, delete (undoable), edit. */
    @Test
    public void quickBarOfALayerLocksCopiesDeletesAndEdits() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        EditorOpenTest.idle();
        AttachmentBase text = p.attachments.get(p.attachments.size() - 1);
        // The layers view, as the edit frame's layer button opens it (CompositionView.ItemEditHandler).
        a.timeLineView.enterLevelMode();
        EditorOpenTest.idle();
        assertTrue(a.timeLineView.isAttachmentMode);
        for (AttachmentBubbleView v : a.timeLineView.attachmentViews) {
            if (v.attachment.id == text.id) AddMusicTest.click(v.getAttachmentBar().getContentView());
        }
        QuickEditMenu q = a.quickEditMenu;
        assertTrue(q.rootView.isShown());

        AddMusicTest.click(q.btnLock);
        assertTrue(a.projectSession.filterEditor.findAttachment(text.id).lockEnabled);
        int n = p.attachments.size();
        AddMusicTest.click(q.btnCopy);
        assertEquals(n + 1, p.attachments.size());
        AddMusicTest.click(q.btnDelete);
        assertEquals(n, p.attachments.size());
        a.undo();
        assertEquals(n + 1, p.attachments.size());

        AddMusicTest.click(q.btnEdit);
        assertTrue(a.sbtEditMenu.showing);
        assertFalse(q.rootView.isShown());
    }

    /** A picked video (4 s, with sound): volume and speed from their panels, detach audio; each undoable. */
    @Test
    public void videoClipVolumeSpeedAndDetachAudio() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        String v = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4").getPath();
        new File(v).createNewFile();
        DataSource ds = DataSource.toDataSource(v);
        MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", 64, 36);
        fmt.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
        ShadowMediaExtractor.addTrack(ds, fmt, new byte[16]);
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO};
        String[] values = {"64", "36", "0", "4000", "yes"};
        for (int i = 0; i < keys.length; i++) ShadowMediaMetadataRetriever.addMetadata(ds, keys[i], values[i]);
        AddMusicTest.click(a.timeLineView.addClipButton);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, EditorOpenTest.pickResult(new LocalMedia(v, v, 4000, 2, "video/mp4", 64, 36)));
        EditorOpenTest.idle();
        VideoClip clip = null;
        for (ClipBase c : a.projectSession.project.clips) if (c instanceof VideoClip) clip = (VideoClip) c;

        a.selectItemAndOpenMenu(clip);
        ClipPanelsTest.open(a, ClipEditMenu.VOLUME_ITEM);
        AudioEditTest.slide(((VolumeEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.VOLUME_ITEM)).seekBar, 0.25f);
        assertNotEquals(1f, clip.volumeParams.volume, 0.01f);
        a.selectItemAndOpenMenu(clip); // each panel's edit closes the menu
        ClipPanelsTest.open(a, ClipEditMenu.SPEED_ITEM);
        AudioEditTest.slide(((SpeedEditPanel2) a.clipEditMenu.panelMap.get(ClipEditMenu.SPEED_ITEM)).seekBar, 0.9f);
        assertTrue(clip.getGlbDuration() < 4_000_000L);
        int atts = a.projectSession.project.attachments.size();
        a.selectItemAndOpenMenu(clip);
        clickFunc(a.clipEditMenu, ClipEditMenu.DETACH_AUDIO_ITEM);
        assertEquals(atts + 1, a.projectSession.project.attachments.size());
        assertTrue(clip.volumeParams.mute);

        a.undo();
        assertEquals(atts, a.projectSession.project.attachments.size());
        a.undo();
        assertEquals(4_000_000L, clip.getGlbDuration());
        a.undo();
        assertEquals(1f, clip.volumeParams.volume, 0.01f);
    }
}
