package app.preview;

import static app.preview.PreviewPlaybackTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.BottomMenuLayersTest;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.utils.ResFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.media.AppHelper;
import effect.ShaderLibrary;
import filter2.FilterProgram;

/** In a project opened in the editor, a clip's filter, fx and mask, a mixer's blend mode and a transition each reach the frames they cover. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
public class EffectsReachRenderTest {

    static String asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user scrolls the playhead to t; the preview draws the frame there. */
    public static void frameAt(CompositionActivity a, long t) throws Exception {
        Gl.draws.clear();
        a.timelineCallback.onTimeChanged(t, false);
        assertTrue(await(() -> a.playbackController.timelinePlayer.currentTime == t && Gl.draws.size() > 3));
        Thread.sleep(300);
    }

    @Test
    public void filterFxMaskBlendAndTransitionDrawOnTheirFrames() throws Exception {
        Gl.reset();
        Project p = twoImages();
        ClipBase red = p.clips.get(0), blue = p.clips.get(1);
        red.transitionParams.id = "tr_wipe";
        red.transitionParams.duration = 1_000_000L;
        blue.filterParams.id = "warm";
        blue.fxParams.id = "art_01";
        blue.maskParams.maskId = "MASK_1";
        blue.maskParams.area.copyValue(blue.visibilityParams.area);
        ImageMixer mixer = new ImageMixer(3, 0, 0, null, png("green.png", Color.GREEN), 10_000_000L, 0);
        mixer.visibilityParams.area.fitCenter(p.prw, p.prh, mixer.mmd.fixedA());
        mixer.blendParams.blendId = "mix_mode_14";
        p.attachments.add(mixer);
        p.maxUsedItemId = 4;
        CompositionActivity a = openWithSurface(p);

        String wipe = asset("t/Basic/wipe.glsl");
        String multiply = asset("bl/multiply.glsl");
        frameAt(a, 5_500_000L);
        assertTrue(await(() -> Gl.draws.contains(wipe)));
        assertTrue(await(() -> Gl.draws.contains(FilterProgram.FRAGMENT_SHADER)));
        assertTrue(await(() -> Gl.uploadWidths.contains(512))); // the warm LUT
        assertTrue(await(() -> Gl.draws.contains(ShaderLibrary.loadNamedSource("slices"))));
        assertTrue(await(() -> Gl.draws.contains(ResFileUtil.INSTANCE.loadString("a/b/bi"))));
        assertTrue(await(() -> Gl.draws.contains(multiply)));

        // Past the overlap the transition is gone; the clip's own effects stay.
        frameAt(a, 7_000_000L);
        assertFalse(Gl.draws.contains(wipe));
        assertTrue(await(() -> Gl.draws.contains(FilterProgram.FRAGMENT_SHADER)));
        // The red clip before the overlap has none of the blue clip's effects.
        frameAt(a, 2_000_000L);
        assertFalse(Gl.draws.contains(wipe));
        assertFalse(Gl.draws.contains(FilterProgram.FRAGMENT_SHADER));
        assertTrue(await(() -> Gl.draws.contains(multiply)));
        a.playbackController.pause();
    }

    /** A title added from the bottom menu draws its template through its surface on the frames it covers (3 s from the playhead). */
    @Test
    public void titleAddedInTheEditorDrawsOnItsFrames() throws Exception {
        Gl.reset();
        Project p = twoImages();
        CompositionActivity a = openWithSurface(p);
        a.findViewById(R.id.btn_bottom_menu_hype_text).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        int template = HTConfigWrapper.getConfigsMap().values().iterator().next().get(0).realConfig.id;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("RESP_KEY_SELECTED_HT_ID", template));
        AddMusicTest.idle();
        HypeText title = (HypeText) a.projectSession.project.attachments.get(0);
        assertEquals(template, title.htTextAnimItem.id);

        frameAt(a, 1_000_000L);
        assertTrue(await(() -> Gl.drew("samplerExternalOES")));
        assertEquals(60, a.playbackController.timelinePlayer.itemRenders.get(title.id).title.frameIndex); // 1 s at 60 frames a second
        frameAt(a, 4_000_000L);
        assertFalse(Gl.drew("samplerExternalOES"));
        a.playbackController.pause();
    }

    /** A plain text and a sticker added from the bottom menu draw on the frames they cover: the text through its surface, the sticker's picture as a texture. */
    @Test
    public void textAndStickerAddedInTheEditorDrawOnTheirFrames() throws Exception {
        Gl.reset();
        CompositionActivity a = openWithSurface(twoImages());
        int smile = AppHelper.getNormalStickerBitmap(NormalStickerConfig.DEF_NORMAL_STICKER_RES_ID).getPixel(32, 32);
        frameAt(a, 1_000_000L);
        assertFalse(Gl.drew("samplerExternalOES"));
        assertFalse(Gl.uploads.contains(smile));

        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_text));
        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_sticker));
        frameAt(a, 1_000_000L);
        assertTrue(await(() -> Gl.drew("samplerExternalOES")));
        assertTrue(await(() -> Gl.uploads.contains(smile)));
        a.playbackController.pause();
    }

    /** An animated sticker picked on the sticker picker's fx tab draws the frame of its own time, looping over its frames, and nothing past its end. */
    @Test
    public void animatedStickerPickedOnTheFxTabDrawsItsFrames() throws Exception {
        Gl.reset();
        CompositionActivity a = openWithSurface(twoImages());
        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_sticker));
        AddMusicTest.click(a.stickerEditMenu.stickerSelectView.btnBottomTabSpecial);
        BottomMenuLayersTest.tap(a.stickerEditMenu.stickerSelectView, FxStickerConfig.getById("fxs_spark_1"));
        SpecialSticker sparkle = (SpecialSticker) a.projectSession.project.attachments.get(0);
        assertEquals("fxs_spark_1", sparkle.specialStickerResId);
        a.playbackController.pause();

        frameAt(a, sparkle.glbBeginTime + 125_000L); // 4 frames at 8 a second: frame 1
        assertTrue(await(() -> Gl.drew("samplerExternalOES")));
        assertEquals(1, a.playbackController.timelinePlayer.itemRenders.get(sparkle.id).sticker.player.frameIdx);
        frameAt(a, sparkle.glbBeginTime + 1_375_000L); // looped twice over its 0.5 s: frame 2
        assertTrue(await(() -> Gl.drew("samplerExternalOES")));
        assertEquals(2, a.playbackController.timelinePlayer.itemRenders.get(sparkle.id).sticker.player.frameIdx);
        frameAt(a, sparkle.getGlbEndTime() + 500_000L);
        assertFalse(Gl.drew("samplerExternalOES"));
        a.playbackController.pause();
    }
}
