/*
 * Robolectric tests for the editor's overlay, effect and transition menus, its fullscreen mode,
 * and the first values shown by a video clip's panels. Each test opens the editor with two clips,
 * taps buttons or views, and checks the model or which views are shown. A recursive scan walks the
 * whole window's view tree. It fails when a shown view of the app reads words built from its own
 * resource entry name.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AdjustEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.params.AdjustParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom menu's overlay, effect and transition menus, the fullscreen preview, the clip panels' first values and the words the editor shows. */
@RunWith(RobolectricTestRunner.class)
public class EditorMenusTest {

    @Test
    public void overlayPickBecomesALayer() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        // The mixer button opens the picker, and a picked picture is added as a Mixer layer. The
        // clip count staying at 2 shows it did not become a clip.
        click(a.findViewById(R.id.btn_bottom_menu_mixer));
        AddMusicTest.pick(a, AddMusicTest.png("pip.png", Color.GREEN));
        assertEquals(2, a.projectSession.project.clips.size());
        assertTrue(BottomMenuLayersTest.layer(a) instanceof Mixer);
    }

    /** After a filter layer, the effect button shows the effect list; closing menus leaves the editor's screen. */
    @Test
    public void effectListShowsAfterAFilterAndMenusCloseToTheEditor() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_filter));
        // Applying the "fade" filter from the filter list adds a filter layer, after which the
        // effect button shows the effect list.
        BottomMenuLayersTest.tap(a.effectEditMenu.resConfigDisplayViewFilter, FilterConfig.getConfig("fade"));
        click(a.findViewById(R.id.btn_bottom_menu_fx_effect));
        assertTrue(a.effectEditMenu.resConfigDisplayViewFx.isShown());
        // Back must close the effect menu without leaving the preview in fullscreen.
        a.onBackPressed();
        assertFalse(a.effectEditMenu.showing || a.compositionView.fullscreen);

        // Tapping the transition view between the first two clips opens the transition menu once
        // idle() has run.
        a.timeLineView.clipViews.get(0).getTransitionsView().performClick();
        AddMusicTest.idle();
        assertTrue(a.transitionMenu.showing);
        a.onBackPressed();
        assertFalse(a.transitionMenu.showing || a.compositionView.fullscreen);
        assertEquals(View.VISIBLE, a.timeLineView.getVisibility());
        assertEquals(5_000_000L, a.timeLineView.getCurrentTime()); // the playhead stays at the transition the preview shows
    }

    /** The fullscreen bar's own exit button brings back the timeline, bottom menu and top bar. */
    @Test
    public void fullscreenBarsExitBringsTheEditorBack() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        // Entering fullscreen hides the timeline; the play control's own fullscreen button is then
        // used to exit.
        click(a.findViewById(R.id.iv_btn_fullscreen));
        assertFalse(a.timeLineView.isShown());
        click(a.compositionView.playControl.fullScreenBtn);
        assertFalse(a.compositionView.fullscreen);
        assertTrue(a.timeLineView.isShown() && a.bottomMenu.isShown() && a.topMenuView.isShown());
    }

    /** A video clip at 1x, volume 1 and no adjustment: speed, adjust and volume open there; the volume bar reaches 2. */
    @Test
    public void clipPanelsOpenAtTheClipsValues() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        // addVideo returns the id of the picked clip, and the clip object is fetched by that id.
        ClipBase video = a.projectSession.overlayEditor.getClipById(ClipToolsTest.addVideo(a));
        a.selectItemAndOpenMenu(video);
        ClipPanelsTest.open(a, ClipEditMenu.SPEED_ITEM);
        SpeedEditPanel2 speed = (SpeedEditPanel2) a.clipEditMenu.panelMap.get(ClipEditMenu.SPEED_ITEM);
        // progressToSpeed turns the bar's current progress back into a speed, which must read 1x
        // within 0.01.
        assertEquals(1.0, SpeedEditPanel2.progressToSpeed(speed, speed.seekBar.getProgress()), 0.01);

        ClipPanelsTest.open(a, ClipEditMenu.ADJUST_ITEM);
        AdjustEditPanel adjust = (AdjustEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.ADJUST_ITEM);
        String key = adjust.selectedKey;
        // The adjust bar's progress is mapped back with progress2AdjustV for the panel's selected
        // key and must match the clip's own value for that key.
        assertEquals(video.adjustParams.getV(key), AdjustParams.progress2AdjustV(key, adjust.adjustSeekBar.getProgress()), 0.01f);

        ClipPanelsTest.open(a, ClipEditMenu.VOLUME_ITEM);
        // A slide to the far end of the bar gives volume 2, and the clip is fetched again by id to
        // read the value after the edit.
        AudioEditTest.slide(((VolumeEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.VOLUME_ITEM)).seekBar, 1f);
        assertEquals(2f, ((VideoClip) a.projectSession.overlayEditor.getClipById(video.id)).volumeParams.volume, 0.01f);
    }

    /** No shown view of the editor and its menus reads words made from its id ("Nav back" for btn_nav_back). */
    @Test
    public void shownWordsAreNotMadeFromIds() throws Exception {
        // Three screens are scanned in turn: the clip menu, the effect menu, and the transition
        // menu.
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        AddMusicTest.idle();
        assertNoIdWords(a.getWindow().getDecorView());
        click(a.findViewById(R.id.btn_bottom_menu_fx_effect));
        assertNoIdWords(a.getWindow().getDecorView());
        a.timeLineView.clipViews.get(0).getTransitionsView().performClick();
        AddMusicTest.idle();
        assertNoIdWords(a.getWindow().getDecorView());
    }

    static void assertNoIdWords(View v) {
        // Children are checked before the view itself; for a non-group view the loop runs zero
        // times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) assertNoIdWords(((ViewGroup) v).getChildAt(i));
        // The top byte of an app resource id is 0x7f. Framework ids and View.NO_ID (-1, whose top
        // byte is 0xff) are therefore skipped, and so are views not shown.
        if (v.getId() >>> 24 != 0x7f || !v.isShown()) return; // an id of the app's layouts
        String id = v.getResources().getResourceEntryName(v.getId());
        for (CharSequence words : new CharSequence[]{v instanceof TextView ? ((TextView) v).getText() : null, v.getContentDescription()}) {
            // The words are lower-cased and their spaces turned into underscores, so "Nav back"
            // becomes "nav_back" and can be compared with an entry name.
            String w = words == null ? "" : words.toString().toLowerCase().replace(' ', '_');
            // The check fails only when the words hold an underscore and equal the id or end it
            // after an underscore. "nav_back" matches "btn_nav_back", but a single word like
            // "Back" never matches.
            assertFalse(id + " reads \"" + words + "\"", w.contains("_") && (id.equals(w) || id.endsWith("_" + w)));
        }
    }
}
