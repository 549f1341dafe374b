package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.preview.PreviewPlaybackTest;
import app.preview.TimelineRenderer;
import app.render.SceneNode;

/** The bottom bar opens the canvas menu and places text, sticker, filter, fx and adjust layers; a sticker is dragged on the preview, the edit frame's layer button leads to level mode. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuLayersTest {

    @Test
    public void bottomBarOpensItsMenus() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_canvas));
        assertTrue(a.canvasMenu.showing);

        click(a.findViewById(R.id.btn_bottom_menu_filter));
        assertTrue(a.effectEditMenu.showing && !a.canvasMenu.showing);
        assertEquals(a.effectEditMenu.filterEffect.id, layer(a).id);

        click(a.findViewById(R.id.btn_bottom_menu_adjust));
        assertTrue(a.adjustEditMenu.showing);
        // The filter layer left empty is removed as its menu hides; the adjust layer is placed.
        assertEquals(a.adjustEditMenu.selectedAdjust.id, layer(a).id);
    }

    @Test
    public void textIsPlacedAndItsWordsTypedAndUndone() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_text));
        String words = a.getString(R.string.default_text_content);
        assertEquals(words, ((NormalText) layer(a)).textParams.content);
        assertTrue(a.sbtEditMenu.showing && a.sbtEditMenu.currentAttachment.id == layer(a).id);

        ((TextContentInputDialogFragment) a.sbtEditMenu.textInputDialog).etInput.setText("Hi");
        assertEquals("Hi", ((NormalText) layer(a)).textParams.content);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(words, ((NormalText) layer(a)).textParams.content);
    }

    @Test
    public void stickerIsPlacedPickedSwappedToFxAndUndone() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_sticker));
        assertTrue(a.stickerEditMenu.showing);
        click(a.btnUndoRedo.ivBtnUndo); // undoing the add closes the picker
        assertTrue(a.projectSession.project.attachments.isEmpty() && !a.stickerEditMenu.showing);
        click(a.findViewById(R.id.btn_bottom_menu_sticker));
        assertEquals(NormalStickerConfig.DEF_NORMAL_STICKER_RES_ID, ((NormalSticker) layer(a)).normalStickerResId);
        assertTrue(a.stickerEditMenu.showing);

        click(a.stickerEditMenu.stickerSelectView.tabLayoutNormal.getTabAt(NormalStickerConfig.getGroups().indexOf(NormalStickerConfig.getGroupConfigById("shape"))).view); // its group's page
        tap(a.stickerEditMenu.stickerSelectView, NormalStickerConfig.getById("sticker_sh_1"));
        assertEquals("sticker_sh_1", ((NormalSticker) layer(a)).normalStickerResId);
        // The fx tab swaps in the animated sticker; back leaves the picker for the sticker's menu.
        click(a.stickerEditMenu.stickerSelectView.btnBottomTabSpecial);
        assertTrue(layer(a) instanceof SpecialSticker);
        click(a.stickerEditMenu.stickerSelectView.btnNavBack);
        assertTrue(!a.stickerEditMenu.showing && a.sbtEditMenu.showing && a.sbtEditMenu.currentAttachment instanceof SpecialSticker);

        click(a.btnUndoRedo.ivBtnUndo);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(NormalStickerConfig.DEF_NORMAL_STICKER_RES_ID, ((NormalSticker) layer(a)).normalStickerResId);
    }

    /** A sticker dragged on the preview follows the finger and stays selected; its frame's layer button leads to level mode; undo puts the sticker back. */
    @Test
    public void stickerDraggedOnThePreviewMovesAndIsUndone() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_sticker));
        click(a.stickerEditMenu.stickerSelectView.btnNavBack);
        CompositionView v = a.compositionView;
        AreaF before = new AreaF(((NormalSticker) layer(a)).visibilityParams.area);
        float x = v.itemEditView.getX() + v.itemEditView.getWidth() / 2f, y = v.itemEditView.getY() + v.itemEditView.getHeight() / 2f;
        drag(v, x, y, 10, 5, 3);
        AreaF after = ((NormalSticker) layer(a)).visibilityParams.area;
        assertEquals(before.cx() + v.toProjectWidth(30), after.cx(), 1);
        assertEquals(before.cy() + v.toProjectHeight(15), after.cy(), 1);
        assertEquals(layer(a).id, v.editItem.id);
        // The edit frame's layer button leaves the sticker's menu for the timeline's level mode.
        assertTrue(a.sbtEditMenu.showing && v.itemEditView.btnLayer.getVisibility() == View.VISIBLE);
        click(v.itemEditView.btnLayer);
        assertTrue(a.timeLineView.isAttachmentMode && !a.sbtEditMenu.showing);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(before.cx(), ((NormalSticker) layer(a)).visibilityParams.area.cx(), 0.01);
    }

    /** A sticker placed over an overlay: its Layer row puts up the layer bar, slid to the bottom it puts the sticker under the overlay in the project and the preview; undo puts it back. */
    @Test
    @Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
    public void layerBarPutsTheStickerUnderTheOverlayAndIsUndone() throws Exception {
        PreviewPlaybackTest.Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        click(a.findViewById(R.id.btn_bottom_menu_mixer));
        AddMusicTest.pick(a, AddMusicTest.png("pip.png", Color.GREEN));
        AttachmentBase overlay = layer(a);
        click(a.sbtEditMenu.btnNavBack);
        click(a.findViewById(R.id.btn_bottom_menu_sticker));
        click(a.stickerEditMenu.stickerSelectView.btnNavBack); // the sticker's menu
        AttachmentBase sticker = a.projectSession.project.attachments.get(1);
        click(TextLayerPanelsTest.itemAt(a.sbtEditMenu.rvFuncList, a.sbtEditMenu.funcList.indexOf(SbtEditMenu.levelItem)));
        PopTextSeekBar bar = a.levelAdjustPanel.levelSeekBar;
        assertEquals(1, bar.getProgress()); // the sticker is on top
        TimelineRenderer preview = a.playbackController.timelinePlayer;
        assertTrue(PreviewPlaybackTest.await(() -> drawnOver(preview, sticker, overlay)));
        AudioEditTest.slide(bar, 0f);
        assertTrue(sticker.layerIndex < overlay.layerIndex);
        assertTrue(PreviewPlaybackTest.await(() -> drawnOver(preview, overlay, sticker)));
        click(a.btnUndoRedo.ivBtnUndo);
        assertTrue(sticker.layerIndex > overlay.layerIndex);
        assertTrue(PreviewPlaybackTest.await(() -> drawnOver(preview, sticker, overlay)));
        a.playbackController.pause();
    }

    /** Whether the preview draws top's layer after (over) bottom's. */
    static boolean drawnOver(TimelineRenderer preview, AttachmentBase top, AttachmentBase bottom) {
        SceneNode t = preview.attachmentNodes.get(top.id), b = preview.attachmentNodes.get(bottom.id);
        return t != null && b != null && preview.rootNode.indexOfChild(t) > preview.rootNode.indexOfChild(b);
    }

    /** A finger put down at x, y on the view, moved steps times by dx, dy, and lifted. */
    public static void drag(View v, float x, float y, float dx, float dy, int steps) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * steps + 100, MotionEvent.ACTION_UP, x + dx * steps, y + dy * steps, 0));
        idle();
    }

    @Test
    public void fxIsPlacedPickedAndUndone() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_fx_effect));
        assertTrue(a.effectEditMenu.showing && layer(a) instanceof FxEffect);

        tap(a.effectEditMenu.resConfigDisplayViewFx, FxConfig.getConfig("glitch_01"));
        assertEquals("glitch_01", ((FxEffect) layer(a)).fxParams.id);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals("", ((FxEffect) layer(a)).fxParams.id);
    }

    /** The filter layer's menu, opened by a tap on its bar, closes with back; the layer stays, let go on the timeline. */
    @Test
    public void filterMenuBackKeepsTheLayer() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_filter));
        FilterConfig free = null;
        for (FilterConfig c : FilterConfig.getConfigs()) if (!c.isPro() && free == null && !c.filterId.isEmpty()) free = c;
        tap(a.effectEditMenu.resConfigDisplayViewFilter, free);
        click(a.effectEditMenu.btnNavBack);
        assertTrue(!a.effectEditMenu.showing);
        click(bubble(a).bubbleImage);
        assertTrue(a.effectEditMenu.showing && bubble(a).selected);
        click(a.effectEditMenu.btnNavBack);
        assertTrue(!a.effectEditMenu.showing && !bubble(a).selected);
        assertEquals(free.filterId, ((FilterEffect) layer(a)).filterParams.id);
    }

    static AttachmentBubbleView bubble(CompositionActivity a) {
        return a.timeLineView.attachmentViews.get(0);
    }

    /** The project's one layer, which has its bar on the timeline. */
    static AttachmentBase layer(CompositionActivity a) {
        assertEquals(1, a.projectSession.project.attachments.size());
        AttachmentBase att = a.projectSession.project.attachments.get(0);
        boolean onTimeline = false;
        for (AttachmentBubbleView v : a.timeLineView.attachmentViews) onTimeline |= v.attachment.id == att.id;
        assertTrue(onTimeline);
        return att;
    }

    /** Taps the row of config in the resource list under view that holds it. */
    public static void tap(View view, Object config) {
        RecyclerView rv = listHolding(view, config);
        click(TextLayerPanelsTest.itemAt(rv, ((ResConfigRvAdapter<?>) rv.getAdapter()).getData().indexOf(config)));
    }

    static RecyclerView listHolding(View view, Object config) {
        if (view instanceof RecyclerView && ((ResConfigRvAdapter<?>) ((RecyclerView) view).getAdapter()).getData().contains(config)) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView rv = listHolding(((ViewGroup) view).getChildAt(i), config);
            if (rv != null) return rv;
        }
        return null;
    }
}
