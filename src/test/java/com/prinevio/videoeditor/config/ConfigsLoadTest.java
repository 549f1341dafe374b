/*
 * Checks that every config ConfigAsyncLoader loads at start has usable assets. The test launches
 * the app, waits on a latch that both the success and the failure callback count down, and then
 * asserts success. It then walks each config kind: canvas, blend, color, filter, transition,
 * typeface, animation and speed curve. For each kind it checks that lookups return the same
 * instance, that the referenced asset files read as non-empty, and that fonts and animators can be
 * built.
 */
package com.prinevio.videoeditor.config;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.text.TextUtils;

import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.blend.BlendConfig;
import com.prinevio.videoeditor.config.canvas.CanvasConfig;
import com.prinevio.videoeditor.config.color.ColorConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.animator.AnimatorManager;
import blend.BlendMode;
import assets.AppContextHolder;

/** The configs ConfigAsyncLoader loads at start each read their asset data. */
@RunWith(RobolectricTestRunner.class)
public class ConfigsLoadTest {

    private static void assertAsset(String what, String path) {
        // TextUtils.isEmpty treats both null and "" as missing; the message names the asset kind
        // and its path.
        assertFalse(what + ": " + path, TextUtils.isEmpty(AppContextHolder.getInstance().readString(path)));
    }

    @Test
    public void startLoadsEveryConfigWithItsAssets() throws Exception {
        StartApp.launch();
        CountDownLatch done = new CountDownLatch(1);   // queued behind the splash screen's load
        // Both callbacks count down, so the await ends on failure as well as on success; the
        // success flag is checked separately.
        ConfigAsyncLoader.ins().loadIfNeed(done::countDown, done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue(ConfigAsyncLoader.ins().isConfigLoadSuccess());

        assertFalse(CanvasConfig.getConfigs().isEmpty());
        assertFalse(BlendConfig.getConfigs().isEmpty());
        for (BlendConfig c : BlendConfig.getConfigs()) {
            // Looking a config up by its blendResId must return the same instance.
            assertSame(c, BlendConfig.getConfigByBlendId(c.blendResId));
            String src = AppContextHolder.getInstance().readString(c.path);
            // Each blend shader must mention both the second texture input and the opacity
            // uniform.
            assertTrue("blend shader " + c.path, src != null && src.contains("inputImageTexture2") && src.contains("opacity"));
        }
        // Every BlendMode id must have a config.
        for (BlendMode mode : BlendMode.values()) assertNotNull(mode.name(), BlendConfig.getConfigByBlendId(mode.id));
        List<ColorConfig> colors = ColorConfig.getColorConfigs();
        assertTrue(colors.size() > 1);
        // The second color entry is white.
        assertEquals(Color.WHITE, colors.get(1).colorInt());
        assertFalse(FilterConfig.getConfigs().isEmpty());
        for (FilterConfig c : FilterConfig.getConfigs()) {
            // Entries with displayIsNone are skipped; every other filter needs a non-empty LUT at
            // filterres/<lut>.
            if (c.displayIsNone()) continue;
            assertAsset("filter LUT", "filterres/" + c.refRes.get("lut"));
        }
        assertFalse(TransitionConfig.getConfigs().isEmpty());
        for (TransitionConfig c : TransitionConfig.getConfigs()) {
            if (c.displayIsNone()) continue;
            // A transition whose extra has a tranType key reads its shader at t/<fs>; any other
            // reads it at t/<groupId>/<fs>.
            boolean video = c.extra != null && c.extra.containsKey("tranType");
            assertAsset("transition shader", "t/" + (video ? "" : c.groupId() + "/") + c.refRes.get("fs"));
        }
        int fonts = 0;
        // Every font in every group must load to a non-null Typeface, and at least one font must
        // exist.
        for (List<TypefaceConfig> group : TypefaceConfig.getConfigsMap(false).values()) {
            for (TypefaceConfig c : group) {
                assertNotNull("font " + c.file, c.loadTypeface());
                fonts++;
            }
        }
        assertTrue(fonts > 0);
        // Each of the three animation types needs at least one entry that is not displayIsNone,
        // and each such entry must build an animator.
        for (String type : new String[]{"Anim In", "Anim Out", "Anim Loop"}) {
            int n = 0;
            for (AnimationConfig c : AnimationConfig.getConfigs(type)) {
                if (c.displayIsNone()) continue;
                assertNotNull("animator " + c.id, AnimatorManager.getInstance().createAnimator(c.id, null));
                n++;
            }
            assertTrue(type, n > 0);
        }
        int curves = 0;
        for (SpeedCurveConfig c : SpeedCurveConfig.getConfigs()) {
            assertEquals(c.configNodes.size(), c.nodes.size());   // id 0 ("none") has no nodes
            // A speed curve with two or more nodes counts as a real curve, and at least one must
            // exist.
            assertSame(c, SpeedCurveConfig.getConfigById(c.id));
            if (c.nodes.size() >= 2) curves++;
        }
        assertTrue(curves > 0);
    }
}
