package com.prinevio.videoeditor.textset.textedit.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.g_2;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.assets.FileHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HTTextEditActivityTest {

    /** "Change animation" opens the template list; the chosen one replaces the preview and keeps the texts; outline, shadow and colour edits reach the item and preview; export writes PNG frames. */
    @Test
    public void changeTemplateEditStylesThenExportFrames() throws Exception {
        Intent start = new Intent().putExtra("animId", 1);
        HTTextEditActivity activity = Robolectric.buildActivity(HTTextEditActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        activity.textAnimItem.textItems.get(0).text = "My title";

        activity.findViewById(R.id.ll_change_anim).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HTTextAnimSelectorActivity.class.getName(), selector.getComponent().getClassName());
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("animId", 5));
        ShadowLooper.idleMainLooper();
        assertEquals(5, activity.textAnimItem.id);
        assertEquals(g_2.templateClass(5), activity.animView.getClass());
        assertEquals("My title", activity.textAnimItem.textItems.get(0).text.replace("\n", " "));

        activity.outlinePanel.textViews.get(0).performClick();
        seek(activity.outlinePanel.seekOutline, 40);
        activity.shadowPanel.textViews.get(0).performClick();
        seek(activity.shadowPanel.seekOpacity, 30);
        assertEquals(0.4f, activity.textAnimItem.textItems.get(0).outlineWidth, 1e-4f);
        assertEquals(0.3f, activity.animView.animItem.textItems.get(0).shadowOpacity, 1e-4f);

        // Colour tab: a swatch in the first text's row colours it in the item and the preview; reset puts the loaded colour back.
        activity.rlMenuList.get(3).performClick();
        ShadowLooper.idleMainLooper();
        int before = activity.textAnimItem.textItems.get(0).getColor();
        textcolor.ElementColorView row = activity.colorPanel.elementViews.get(activity.textAnimItem.shapeItems.size());
        textcolor.ColorSwatchView swatch = (textcolor.ColorSwatchView) row.binding.llColor.getChildAt(
                ((textcolor.ColorSwatchView) row.binding.llColor.getChildAt(1)).fillColor == before ? 2 : 1);
        swatch.performClick();
        assertEquals(swatch.fillColor, activity.animView.animItem.textItems.get(0).getColor());
        activity.colorPanel.binding.tvReset.performClick();
        assertEquals(before, activity.animView.animItem.textItems.get(0).getColor());
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btn_export).performClick();
        File last = new File(FileHelper.getAppDir("textanim/5") + "89.png");
        for (int i = 0; i < 2000 && !last.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        assertTrue("no last frame written", last.exists());
        java.awt.image.BufferedImage frame = javax.imageio.ImageIO.read(new File(FileHelper.getAppDir("textanim/5") + "45.png"));
        assertEquals(activity.container.getWidth(), frame.getWidth());
        boolean drawn = false;
        for (int x = 0; x < frame.getWidth() && !drawn; x++) {
            for (int y = 0; y < frame.getHeight() && !drawn; y++) drawn = (frame.getRGB(x, y) >>> 24) != 0;
        }
        assertTrue("the exported frame is blank", drawn);
    }

    private static void seek(android.widget.SeekBar bar, int progress) {
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
}
