/*
 * Drives the editor's hype text title flow under Robolectric. The bottom menu button starts
 * HTSelectActivity for a result; pickInSelector builds that activity from the started intent,
 * clicks a template row and returns the picker's result to the editor, and the title then shows up
 * among the project's attachments. The first test adds a title under REQUEST_ADD_HYPE_TEXT, then
 * replaces it from the layers view and the quick bar under REQUEST_SWAP_HYPE_TEXT. The second test
 * starts a local StockServer and points the app's API base URL at it, then checks that a template
 * whose files are absent is fetched on the first tap and picked on the second. idle() after each
 * step runs posted main-thread work before the next assertion.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import server.StockServer;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.app.htdownload.HTResDownloadManager;
import android.view.ViewGroup;
import static org.junit.Assert.assertFalse;
import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.shownList;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.ClipTools2Test;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.HypeText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddHypeTextTest {

    /** Bottom menu "hype text" opens the picker; the template tapped there lands on the timeline; the quick bar's replace swaps it. */
    @Test
    public void pickedTemplateIsAddedThenSwapped() throws Exception {
        // Uses the audio test's helper to reach a running editor; every later step reads the
        // project through this instance.
        CompositionActivity editor = AddMusicTest.openEditor();

        editor.findViewById(R.id.btn_bottom_menu_hype_text).performClick();
        // Position 0 is the first row on the shown page; the id comes from the picker's result
        // extra, so it can be compared with what the editor stored.
        int added = pickInSelector(editor, CompositionActivity.REQUEST_ADD_HYPE_TEXT, 0);
        // onlyHypeText fails on zero titles or on two, so this also checks that adding did not
        // create a duplicate.
        HypeText ht = onlyHypeText(editor);
        assertEquals(added, ht.htTextAnimItem.id);
        assertTrue(ht.htTextAnimItem.textItems.size() > 0);

        editor.timeLineView.enterLevelMode(); // the layers view: tap the title, then the quick bar's replace
        idle();
        // Selects the title's bar by its attachment id, so the quick edit menu acts on this title.
        ClipTools2Test.tapLayer(editor, ht.id);
        AddMusicTest.click(editor.quickEditMenu.btnReplace);
        // Position 1 picks a different row than the add step did; the next assertion relies on
        // rows 0 and 1 holding different template ids.
        int swapped = pickInSelector(editor, CompositionActivity.REQUEST_SWAP_HYPE_TEXT, 1);
        assertTrue(swapped != added);
        // onlyHypeText again proves the swap replaced the title in place rather than adding a
        // second one.
        assertEquals(swapped, onlyHypeText(editor).htTextAnimItem.id);
    }

    /**
     * One round trip through the picker. It takes the intent the editor started, which removes it
     * from the shadow's queue, so each call must match exactly one launch. It then builds the
     * picker from that intent, lays out the shown list, clicks the child at the given position and
     * feeds the OK result back to the editor. It returns the selected id, or -1 when the extra is
     * absent.
     */
    private static int pickInSelector(CompositionActivity editor, int request, int position) {
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(HTSelectActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the picker's views exist before they are
        // inspected.
        HTSelectActivity select = Robolectric.buildActivity(HTSelectActivity.class, started).setup().get();
        idle();
        // The group adapter must hold more than one entry before any page is searched.
        assertTrue(select.groupAdapter.getItemCount() > 1);
        // shownList finds the page that is currently visible; null means no template list is
        // shown.
        RecyclerView page = shownList(select.resConfigDisplayView);
        assertNotNull("no template list shown", page);
        // Robolectric runs no layout pass by itself, so without this exact measure and layout
        // getChildCount would be 0 and there would be no row to click.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        assertTrue(page.getChildCount() > position);
        page.getChildAt(position).performClick();
        // A tap on a template that is already on the device finishes the picker at once, which is
        // what lets its result be read.
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // receiveResult delivers into the editor's onActivityResult along with the original
        // intent, so the request code matches the one the editor launched with.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        // A -1 here would make the id comparisons in the caller fail.
        return result.getIntExtra("RESP_KEY_SELECTED_HT_ID", -1);
    }

    /**
     * Scans every attachment and returns the single HypeText; a second match trips the assertion
     * inside the loop, and no match trips the one after it.
     */
    private static HypeText onlyHypeText(CompositionActivity editor) {
        HypeText found = null;
        for (AttachmentBase att : editor.projectSession.project.attachments) {
            if (att instanceof HypeText) {
                assertTrue("more than one title", found == null);
                found = (HypeText) att;
            }
        }
        assertNotNull("no title on the timeline", found);
        return found;
    }

    /** A template whose frames are not on the device yet (67, second of group 3): the first tap fetches them, the next tap picks it. */
    @Test
    public void templateNotYetDownloadedIsFetchedThenPicked() throws Exception {
        // The base URL property is set before anything opens; the finally block clears it and
        // stops the server, so later tests are not pointed at a stopped server.
        StockServer server = StockServer.start();
        System.setProperty("videoeditor.api.baseUrl", server.getBaseUrl());
        try {
            CompositionActivity editor = AddMusicTest.openEditor();
            editor.findViewById(R.id.btn_bottom_menu_hype_text).performClick();
            Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
            HTSelectActivity select = Robolectric.buildActivity(HTSelectActivity.class, started).setup().get();
            idle();
            // The first assertion needs template 67's files to be absent, otherwise the first tap
            // would pick it instead of fetching it.
            HTConfigWrapper template = HTConfigWrapper.getById(67);
            assertFalse(HTResDownloadManager.inst.isDownloaded(template.realConfig));

            int tab = 0;
            while (!select.groups.get(tab).id().equals(template.groupId())) tab++;
            // The tab strip must be laid out for getChildAt(tab) to return the tab view that gets
            // clicked.
            layout(select.rvGroup);
            select.rvGroup.getChildAt(tab).performClick();          // the group's tab: its page shows
            idle();
            // The display view can hold pages for several groups, so pageHolding searches for the
            // RecyclerView whose adapter data contains this template.
            RecyclerView page = pageHolding(select.resConfigDisplayView, template);
            assertNotNull("no page holds template 67", page);
            // The adapter position is looked up rather than assumed, because the template's place
            // on the page depends on the group's ordering.
            int pos = ((ResConfigRvAdapter<?>) page.getAdapter()).getData().indexOf(template);
            layout(page);
            page.findViewHolderForAdapterPosition(pos).itemView.performClick();
            assertFalse(select.isFinishing());                          // not on the device: fetched, not picked
            // Polls while id 67 is in the downloading set, up to 3000 passes of 10 ms (about 30
            // seconds); idle() on each pass lets completion callbacks posted to the main thread
            // run.
            for (int i = 0; i < 3000 && HTResDownloadManager.inst.downloadingResIdSet.contains(67); i++) {
                idle();
                Thread.sleep(10);
            }
            assertTrue("template 67 never fetched", HTResDownloadManager.inst.isDownloaded(template.realConfig));
            idle();
            // Lays the page out again so the row's holder reflects the downloaded state before the
            // second tap.
            layout(page);
            page.findViewHolderForAdapterPosition(pos).itemView.performClick();
            assertTrue(select.isFinishing());
            assertEquals(67, shadowOf(select).getResultIntent().getIntExtra("RESP_KEY_SELECTED_HT_ID", -1));
        } finally {
            server.stop();
            System.clearProperty("videoeditor.api.baseUrl");
        }
    }

    /**
     * Gives a view an exact 1080 by 1920 size so its children are created and positioned;
     * Robolectric does not lay views out on its own.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search of the view tree for a RecyclerView whose ResConfigRvAdapter data
     * contains item. It returns the first match in child order, or null when none matches. A view
     * that is not a ViewGroup ends the loop at once because of the instanceof check in the loop
     * condition.
     */
    private static RecyclerView pageHolding(View v, Object item) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ResConfigRvAdapter
                && ((ResConfigRvAdapter<?>) ((RecyclerView) v).getAdapter()).getData().contains(item)) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView rv = pageHolding(((ViewGroup) v).getChildAt(i), item);
            if (rv != null) return rv;
        }
        return null;
    }
}
