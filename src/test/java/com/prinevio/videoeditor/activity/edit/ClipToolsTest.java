/*
 * Robolectric tests that drive the editor's clip menu, the quick bar of a layer on the layered
 * timeline, and the volume and speed panels of a picked video. After each click they check the
 * project model and the timeline views, and most steps are then undone. Shared helpers click a row
 * in the clip menu's function list and pick a fake 4 s video. That video is a bare empty file, and
 * the device reads its track and metadata from Robolectric's media shadows, which are keyed by its
 * path. Clips are looked up by id, so each check reads whatever clip object the project holds at
 * that moment.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.function.Supplier;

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

    /**
     * Checking that funcList contains the item first means a tool missing from the menu fails with
     * its key in the message. Without this check, indexOf would quietly give -1 and the click
     * would go to no row.
     */
    static void clickFunc(ClipEditMenu menu, ClipEditMenu.FuncItem item) {
        assertTrue("no " + item.key + " in the clip menu", menu.funcList.contains(item));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS); // the menu has slid up
        // The row is found by the item's position in funcList, so this relies on the list view
        // showing its rows in funcList order.
        AddMusicTest.click(TextLayerPanelsTest.itemAt(menu.rvFuncList, menu.funcList.indexOf(item)));
    }

    /** Picks a 4 s video with sound from the timeline's add button; returns its clip id. */
    static int addVideo(CompositionActivity a) throws Exception {
        // The timeline's add button opens the picker, and AddMusicTest.pick then chooses the
        // shadow-backed video from it.
        AddMusicTest.click(a.timeLineView.addClipButton);
        AddMusicTest.pick(a, video());
        int id = -1;
        // Every clip is scanned and the id of the last VideoClip in list order is kept. If the
        // project has no VideoClip, the result is -1.
        for (ClipBase c : a.projectSession.project.clips) if (c instanceof VideoClip) id = c.id;
        return id;
    }

    /** A 4 s 64x36 video with sound, as the device reads it. */
    static LocalMedia video() throws Exception {
        String v = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4").getPath();
        // The file is created empty so that its path exists; what the player reads comes from the
        // shadows registered below under the same DataSource.
        new File(v).createNewFile();
        DataSource ds = DataSource.toDataSource(v);
        MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", 64, 36);
        // KEY_DURATION is in microseconds, so 4_000_000 is the same 4 s as the "4000" milliseconds
        // given to the metadata retriever.
        fmt.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
        ShadowMediaExtractor.addTrack(ds, fmt, new byte[16]);
        // keys and values are paired by index, so both arrays must keep the same length and order:
        // width 64, height 36, rotation 0, duration 4000 ms and has-audio "yes".
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO};
        String[] values = {"64", "36", "0", "4000", "yes"};
        for (int i = 0; i < keys.length; i++) ShadowMediaMetadataRetriever.addMetadata(ds, keys[i], values[i]);
        // The 4000 and the 64 by 36 size repeat the values registered with the shadows above.
        return new LocalMedia(v, v, 4000, 2, "video/mp4", 64, 36);
    }

    /** The clip's view on the timeline is as long as the clip now is. */
    static void assertShownAtItsLength(CompositionActivity a, ClipBase clip) {
        int width = -1;
        // Only the view whose clip has the same id gives its width. If no view matches, width
        // stays -1 and the assert below fails.
        for (TimelineClipView v : a.timeLineView.clipViews) if (v.clip.id == clip.id) width = v.clipWidth;
        // The expected width comes from timeToPixel on the clip's current global duration,
        // compared as exact pixels. A speed change must therefore resize the clip's view, not only
        // its model.
        assertEquals(a.timeLineView.timelineConfig.timeToPixel(clip.getGlbDuration()), width);
    }

    @Test
    public void clipToolsApplyTheirOps() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        // Tapping the first clip's thumbnails selects that clip, and idle() lets the clip menu
        // open before it is read.
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        idle();
        ClipEditMenu menu = a.clipEditMenu;
        assertTrue(menu.showing);
        assertEquals(p.clips.get(0).id, menu.currentClip.id);

        clickFunc(menu, ClipEditMenu.COPY_ITEM);
        assertEquals(3, p.clips.size());
        assertEquals(3, a.timeLineView.clipViews.size()); // the copy shows on the timeline at once

        // The attachment count is taken before the move because openWithTwoClips may already hold
        // attachments; the check is relative to it.
        int attachments = p.attachments.size();
        // Moving the clip to another track takes it out of the main clip list, so 3 clips become
        // 2, and adds exactly one attachment.
        clickFunc(menu, ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM);
        assertEquals(2, p.clips.size());
        assertEquals(attachments + 1, p.attachments.size());

        // The clip is selected again, and the menu is read afresh from a.clipEditMenu rather than
        // through the earlier menu reference.
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        idle();
        clickFunc(a.clipEditMenu, ClipEditMenu.DELETE_ITEM);
        assertEquals(1, p.clips.size());
    }

    /** On the layered timeline a tapped layer gets the quick bar: lock, copy, delete (undoable), edit. */
    @Test
    public void quickBarOfALayerLocksCopiesDeletesAndEdits() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        a.findViewById(R.id.btn_bottom_menu_text).performClick();
        idle();
        // The text button appends the new text layer, so it is the last attachment.
        AttachmentBase text = p.attachments.get(p.attachments.size() - 1);
        // The layers view, as the edit frame's layer button opens it (CompositionView.ItemEditHandler).
        a.timeLineView.enterLevelMode();
        idle();
        assertTrue(a.timeLineView.isAttachmentMode);
        // Only the bubble whose attachment id matches the text is clicked. If none matches,
        // nothing is clicked and the quick-bar check below fails.
        for (AttachmentBubbleView v : a.timeLineView.attachmentViews) {
            if (v.attachment.id == text.id) AddMusicTest.click(v.getAttachmentBar().getContentView());
        }
        QuickEditMenu q = a.quickEditMenu;
        assertTrue(q.rootView.isShown());

        AddMusicTest.click(q.btnLock);
        // The lock is checked on the attachment that filterEditor finds by id, not on the local
        // text reference.
        assertTrue(a.projectSession.filterEditor.findAttachment(text.id).lockEnabled);
        int n = p.attachments.size();
        AddMusicTest.click(q.btnCopy);
        assertEquals(n + 1, p.attachments.size());
        // After the copy, the quick bar's selectedItem is the new copy, so its id is what the
        // delete and undo checks follow.
        int copyId = q.selectedItem.id;
        assertTrue(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == copyId));
        AddMusicTest.click(q.btnDelete);
        assertEquals(n, p.attachments.size());
        assertFalse(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == copyId));
        // A single undo reverses the delete, bringing back both the model entry and the copy's
        // bubble on the timeline.
        a.undo();
        assertEquals(n + 1, p.attachments.size());
        assertTrue(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == copyId));

        // Edit hands over from the quick bar to the full edit menu, hiding the bar.
        AddMusicTest.click(q.btnEdit);
        assertTrue(a.sbtEditMenu.showing);
        assertFalse(q.rootView.isShown());
    }

    /** A picked video (4 s, with sound): volume and speed from their panels, detach audio; each undoable. */
    @Test
    public void videoClipVolumeSpeedAndDetachAudio() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        final int videoId = addVideo(a);
        // Some ops put a new clip object in place: the clip is looked up by id each time.
        Supplier<VideoClip> clip = () -> (VideoClip) a.projectSession.overlayEditor.getClipById(videoId);

        a.selectItemAndOpenMenu(clip.get());
        ClipPanelsTest.open(a, ClipEditMenu.VOLUME_ITEM);
        // Sliding to 0.25 of the bar must move the volume off 1 by more than the 0.01 tolerance.
        AudioEditTest.slide(((VolumeEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.VOLUME_ITEM)).seekBar, 0.25f);
        assertNotEquals(1f, clip.get().volumeParams.volume, 0.01f);
        a.selectItemAndOpenMenu(clip.get()); // each panel's edit closes the menu
        ClipPanelsTest.open(a, ClipEditMenu.SPEED_ITEM);
        // At 0.9 of the bar the clip plays faster, so its global duration drops below the picked
        // 4_000_000 µs.
        AudioEditTest.slide(((SpeedEditPanel2) a.clipEditMenu.panelMap.get(ClipEditMenu.SPEED_ITEM)).seekBar, 0.9f);
        assertTrue(clip.get().getGlbDuration() < 4_000_000L);
        assertShownAtItsLength(a, clip.get());
        a.selectItemAndOpenMenu(clip.get()); // the curve tab: the clip's speed follows a curve
        ClipPanelsTest.open(a, ClipEditMenu.SPEED_ITEM);
        // The curve tab switches speedType to 1 and shows the curve list inside the speed panel.
        AddMusicTest.click(a.clipEditMenu.topSpeedTabView.tvTabCurve);
        assertEquals(1, clip.get().getSpeedParam().speedType);
        assertTrue(ClipPanelsTest.shown(a, ClipEditMenu.SPEED_ITEM).findViewById(R.id.rv_curve).isShown());
        assertShownAtItsLength(a, clip.get());
        // Picking row 2 of the curve list sets curveType to 2, and the clip's view is resized to
        // the new length.
        ClipPanelsTest.pick(ClipPanelsTest.shown(a, ClipEditMenu.SPEED_ITEM), R.id.rv_curve, 2);
        assertEquals(2, clip.get().getSpeedParam().curveType);
        assertShownAtItsLength(a, clip.get());
        int atts = a.projectSession.project.attachments.size();
        a.selectItemAndOpenMenu(clip.get());
        clickFunc(a.clipEditMenu, ClipEditMenu.DETACH_AUDIO_ITEM);
        assertEquals(atts + 1, a.projectSession.project.attachments.size());
        assertTrue(clip.get().volumeParams.mute);
        // The detached audio is appended to the attachment list, so it sits at the old count's
        // index.
        int audioId = a.projectSession.project.attachments.get(atts).id; // its bar is on the timeline
        assertTrue(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == audioId));

        // Five undos reverse the five edits newest first: detach, curve pick, curve tab, speed
        // slide, then volume. Each edit must be exactly one undo step for these asserts to line
        // up.
        a.undo();
        assertEquals(atts, a.projectSession.project.attachments.size());
        a.undo();
        assertEquals(0, clip.get().getSpeedParam().curveType);
        a.undo();
        assertEquals(0, clip.get().getSpeedParam().speedType);
        a.undo();
        assertEquals(4_000_000L, clip.get().getGlbDuration());
        a.undo();
        assertEquals(1f, clip.get().volumeParams.volume, 0.01f);
    }
}
