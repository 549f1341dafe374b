/*
 * Tests the template selector against a local StockServer, whose base URL reaches the app through
 * the "videoeditor.api.baseUrl" system property, set before each test and cleared after. The first
 * test goes from the editor to the selector's third tab and checks that template 66's preview gets
 * a Lottie composition. It then clicks the next template, whose sequence frames are not yet
 * downloaded, and waits for the selector to finish with the frame file on disk and the chosen id
 * in its result, which the editor then adopts. The second test opens the editor directly on
 * template 66. page lays out the current page's list at 1080x1920 on every call, so its children
 * reflect the latest data.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.g_2;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.textanim2.AnimatedTextView;
import server.StockServer;

/** The title editor's template list: its pages, a sequence-frame template downloaded and chosen, and template 66 shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimSelectorTest {
    /**
     * A new server is started for each test and stopped after it.
     */
    private StockServer server;

    @Before
    public void serve() throws Exception {
        server = StockServer.start();
        // The property must be set before any activity is built, so the app's requests reach this
        // server.
        System.setProperty("videoeditor.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps later tests from reaching a stopped server.
        System.clearProperty("videoeditor.api.baseUrl");
    }

    @Test
    public void sequenceFrameTemplateIsDownloadedAndChosen() throws Exception {
        HTTextEditActivity editor = Robolectric.buildActivity(HTTextEditActivity.class, new Intent().putExtra("animId", 1)).setup().get();
        idle();
        editor.findViewById(R.id.ll_change_anim).performClick();
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        HTTextAnimSelectorActivity selector = Robolectric.buildActivity(HTTextAnimSelectorActivity.class, start).setup().get();
        // The first group's page (templates below id 35, each fitted to its row) shows.
        assertTrue("no template pages", await(() -> page(selector) != null && page(selector).getChildCount() > 0));

        // The "Social" tab: its first template (66) plays its Lottie layers; the next one is made of downloaded frames.
        RecyclerView tabs = selector.binding.rootLayout;
        layout(tabs);
        // The tabs are laid out first so child 2 exists; the click must switch the pager to page
        // 2, which the next wait checks.
        tabs.getChildAt(2).performClick();
        // More than one child is required because the first and second templates are both read
        // below.
        assertTrue(await(() -> page(selector) != null && selector.binding.viewPager.getCurrentItem() == 2 && page(selector).getChildCount() > 1));
        HTTextAnimListAdapter.ViewHolder first = (HTTextAnimListAdapter.ViewHolder) page(selector).getChildViewHolder(page(selector).getChildAt(0));
        assertEquals(66, first.animItem.id);
        AnimatedTextView template66 = (AnimatedTextView) first.previewView;
        // The preview's Lottie composition loads asynchronously, so the test waits until
        // getComposition is not null.
        assertTrue(await(() -> template66.primaryAnimation != null && template66.primaryAnimation.getComposition() != null));
        HTTextAnimListAdapter.ViewHolder second = (HTTextAnimListAdapter.ViewHolder) page(selector).getChildViewHolder(page(selector).getChildAt(1));
        HTSeqFrameItem frames = second.animItem.seqFrameItems.get(0);
        // isDownloaded returns 0 before the click, so choosing this template has to fetch its
        // frames from the server.
        assertEquals(0, frames.isDownloaded());
        second.itemView.performClick();
        // The selector finishes only after the frames are saved, so the file must exist once
        // isFinishing turns true.
        assertTrue("no result", await(selector::isFinishing));
        assertTrue(new File(frames.getLocalPath()).exists());
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(second.animItem.id, result.getIntExtra("animId", -1));

        // The result is delivered with RESULT_OK against the request that started the selector.
        shadowOf(editor).receiveResult(start, Activity.RESULT_OK, result);
        idle();
        assertEquals(second.animItem.id, editor.textAnimItem.id);
    }

    /** Template 66 shown in the title editor draws its Lottie layers. */
    @Test
    public void template66ShowsInTheEditor() throws Exception {
        HTTextEditActivity editor = Robolectric.buildActivity(HTTextEditActivity.class, new Intent().putExtra("animId", 66)).setup().get();
        // g_2.templateClass(66) gives the view class the editor is expected to create for id 66.
        assertEquals(g_2.templateClass(66), editor.animView.getClass());
        assertTrue(await(() -> ((AnimatedTextView) editor.animView).tertiaryAnimation != null
                && ((AnimatedTextView) editor.animView).tertiaryAnimation.getComposition() != null));
    }

    static RecyclerView page(HTTextAnimSelectorActivity selector) {
        HTTextAnimSelectorActivity.ViewPagerAdapter pages = (HTTextAnimSelectorActivity.ViewPagerAdapter) selector.binding.viewPager.getAdapter();
        // This returns null until the selector has set its pager adapter, and await keeps polling
        // meanwhile.
        if (pages == null) return null;
        // The fragment's list can still be null before its view exists, so layout runs only on a
        // real list.
        RecyclerView rv = pages.fragments.get(selector.binding.viewPager.getCurrentItem()).recyclerView;
        if (rv != null) layout(rv);
        return rv;
    }

    static void layout(View v) {
        // EXACTLY specs force a 1080x1920 size with no window, so the list creates and binds its
        // rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static void idle() {
        // Runs main-looper tasks that fall due within the next 10 ms of looper time.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    static boolean await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checking once more after the loop means a condition that turned true during the last
        // round still passes.
        return cond.getAsBoolean();
    }
}
