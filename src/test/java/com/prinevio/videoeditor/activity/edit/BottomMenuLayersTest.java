package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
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
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar opens the canvas menu and places text, sticker, filter, fx and adjust layers. */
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
    static void tap(View view, Object config) {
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
