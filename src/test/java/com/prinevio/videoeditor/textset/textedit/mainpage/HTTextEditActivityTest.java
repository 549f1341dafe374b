/*
 * Exercises the title text editor through its own views with native graphics. startFromOutside
 * builds the editor from an explicit component intent carrying only animId, after checking that
 * the manifest exports it, so the same entry works for an external start. One test edits a text
 * through its row and the input layout the row adds to the root view. The other swaps the template
 * through the selector activity, then checks font previews and outline, shadow and colour edits
 * against both textAnimItem and the preview's animItem, and finally exports and inspects PNG
 * frames on disk. The waits poll the main looper with short sleeps because these results arrive
 * after asynchronous work.
 */
package com.prinevio.videoeditor.textset.textedit.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.g_2;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;
import com.prinevio.videoeditor.textset.textedit.text.HTTextContentItemLayout;
import com.prinevio.videoeditor.textset.textedit.text.HTTextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.assets.FileHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HTTextEditActivityTest {

    /** The text editor started from outside the app with the extras it reads, as the README's am start does. */
    static HTTextEditActivity startFromOutside(int animId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent().setComponent(new ComponentName(app.getPackageName(), HTTextEditActivity.class.getName()))
                .putExtra("animId", animId);
        // getActivityInfo reads the manifest entry; if exported is false, an external start would
        // be refused, so the test fails early with "not exported".
        assertTrue("not exported", app.getPackageManager().getActivityInfo(start.getComponent(), 0).exported);
        HTTextEditActivity activity = Robolectric.buildActivity(HTTextEditActivity.class, start).setup().get();
        // Drains work that setup posted, so the panels and preview are filled before the caller
        // reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A text's row shows its alignment and opens the input; the words typed there reach the row and the preview on done. */
    @Test
    public void textRowEditsItsText() throws Exception {
        HTTextEditActivity activity = startFromOutside(1);
        HTTextContentItemLayout row = activity.textContentPanel.contentLayouts.get(0);
        assertNotNull(row.ivAlign.getDrawable());
        row.tvContent.performClick();
        ShadowLooper.idleMainLooper();
        // The input is taken as the root view's last child, which holds only if the row's click
        // adds it on top of the existing children.
        HTTextInputLayout input = (HTTextInputLayout) activity.rootView.getChildAt(activity.rootView.getChildCount() - 1);
        input.tvInput.setText("New words");
        input.ivDone.performClick();
        ShadowLooper.idleMainLooper();
        // Done must copy the typed text both into the row's label and into the preview's item;
        // both are checked after the looper runs.
        assertEquals("New words", row.tvContent.getText().toString());
        assertEquals("New words", activity.animView.animItem.textItems.get(0).text);
    }

    /** "Change animation" opens the template list; the chosen one replaces the preview and keeps the texts; outline, shadow and colour edits reach the item and preview; export writes PNG frames. */
    @Test
    public void changeTemplateEditStylesThenExportFrames() throws Exception {
        HTTextEditActivity activity = startFromOutside(1);
        // The text is set before the template change so the check after the swap shows the texts
        // carry over.
        activity.textAnimItem.textItems.get(0).text = "My title";

        activity.findViewById(R.id.ll_change_anim).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        HTTextAnimSelectorActivity list = Robolectric.buildActivity(HTTextAnimSelectorActivity.class, selector).setup().get();
        // The pager's adapter is set only after the template list loads, so this polls up to 500
        // rounds with 2 ms sleeps.
        for (int i = 0; i < 500 && list.binding.viewPager.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        ShadowLooper.idleMainLooper();
        // The fragment is looked up by the pager's current item, so this is the page on screen.
        HTTextAnimSelectorActivity.ViewPagerFragment page = ((HTTextAnimSelectorActivity.ViewPagerAdapter) list.binding.viewPager.getAdapter())
                .fragments.get(list.binding.viewPager.getCurrentItem());
        // This is a linear search for template id 5 on that page; if no item has id 5, the index
        // runs off the list and the test errors.
        int five = 0;
        while (page.listAdapter.items.get(five).id != 5) five++;
        page.recyclerView.scrollToPosition(five);
        // Scrolling only requests a layout; this layout call binds the holder at position five, so
        // findViewHolderForAdapterPosition can return it.
        page.recyclerView.layout(0, 0, page.recyclerView.getWidth(), page.recyclerView.getHeight());
        page.recyclerView.findViewHolderForAdapterPosition(five).itemView.performClick();
        for (int i = 0; i < 500 && !list.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        // The selector's own result code and intent are passed on unchanged, against the request
        // that started it.
        shadowOf(activity).receiveResult(selector, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(5, activity.textAnimItem.id);
        assertEquals(g_2.templateClass(5), activity.animView.getClass());
        // The new template may wrap the title over several lines, so newlines become spaces before
        // comparing.
        assertEquals("My title", activity.textAnimItem.textItems.get(0).text.replace("\n", " "));

        // Font tab: each font's cell shows its bundled preview.
        activity.rlMenuList.get(2).performClick();
        // A fixed 1080x600 layout creates the first cell without a real window.
        androidx.recyclerview.widget.RecyclerView fonts = activity.fontPanel.recyclerView;
        fonts.layout(0, 0, 1080, 600);
        android.widget.ImageView preview = (android.widget.ImageView) fonts.getChildAt(0).findViewById(R.id.ivPreview);
        // The preview image arrives asynchronously, so this polls until the ImageView has a
        // drawable.
        for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        assertNotNull("no font preview", preview.getDrawable());

        activity.outlinePanel.textViews.get(0).performClick();
        // seek reports progress 40 and 30. The asserts expect 0.4 and 0.3, so progress maps to a
        // fraction of 100. The outline is read from textAnimItem and the shadow from the preview's
        // animItem, so both copies must be updated.
        seek(activity.outlinePanel.seekOutline, 40);
        activity.shadowPanel.textViews.get(0).performClick();
        seek(activity.shadowPanel.seekOpacity, 30);
        assertEquals(0.4f, activity.textAnimItem.textItems.get(0).outlineWidth, 1e-4f);
        assertEquals(0.3f, activity.animView.animItem.textItems.get(0).shadowOpacity, 1e-4f);

        // Colour tab: a swatch in the first text's row colours it in the item and the preview; reset puts the loaded colour back.
        activity.rlMenuList.get(3).performClick();
        ShadowLooper.idleMainLooper();
        int before = activity.textAnimItem.textItems.get(0).getColor();
        // The colour panel's rows list the shape elements first, so the first text's row sits at
        // index shapeItems.size().
        textcolor.ElementColorView row = activity.colorPanel.elementViews.get(activity.textAnimItem.shapeItems.size());
        // Child 1 is the first choice. If its fill already equals the text's colour, child 2 is
        // clicked instead, so the click always changes the colour: for example, if child 1 is the
        // loaded colour, child 2 is used.
        textcolor.ColorSwatchView swatch = (textcolor.ColorSwatchView) row.binding.llColor.getChildAt(
                ((textcolor.ColorSwatchView) row.binding.llColor.getChildAt(1)).fillColor == before ? 2 : 1);
        swatch.performClick();
        assertEquals(swatch.fillColor, activity.animView.animItem.textItems.get(0).getColor());
        // Reset must restore the colour the template loaded with, the before value read ahead of
        // the swatch click.
        activity.colorPanel.binding.tvReset.performClick();
        assertEquals(before, activity.animView.animItem.textItems.get(0).getColor());
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btn_export).performClick();
        // Frames are written to textanim/<id> as <index>.png. The test waits for 89.png, allowing
        // up to 2000 polling rounds, then reads 45.png from the same directory.
        File last = new File(FileHelper.getAppDir("textanim/5") + "89.png");
        for (int i = 0; i < 2000 && !last.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        assertTrue("no last frame written", last.exists());
        // ImageIO reads the file on the host JVM, independently of Android's decoder.
        java.awt.image.BufferedImage frame = javax.imageio.ImageIO.read(new File(FileHelper.getAppDir("textanim/5") + "45.png"));
        // The frame must be as wide as the editor's container.
        assertEquals(activity.container.getWidth(), frame.getWidth());
        boolean drawn = false;
        // Bits 24 to 31 of the ARGB value are alpha; the scan stops at the first pixel that is not
        // fully transparent.
        for (int x = 0; x < frame.getWidth() && !drawn; x++) {
            for (int y = 0; y < frame.getHeight() && !drawn; y++) drawn = (frame.getRGB(x, y) >>> 24) != 0;
        }
        assertTrue("the exported frame is blank", drawn);
    }

    private static void seek(android.widget.SeekBar bar, int progress) {
        // Calls the registered listener directly with fromUser true, as a user drag would report
        // it; the bar's own progress is left unchanged.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
}
