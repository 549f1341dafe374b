/*
 * Covers the FAQ screen and the FAQ page dialog. FAQActivity is started with a question title and
 * polled until its folder view has data. Its rows are read through helpers that lay the list out
 * 4000 px tall, so all five entries get view holders. The first test checks that the asked entry
 * starts unfolded, and that tapping another entry folds it and opens the new one. The second opens
 * the FAQ link in the editor's export settings and steps a FAQPageDialog through its two pages.
 */
package com.prinevio.videoeditor.activity.faq;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    /**
     * Measures and lays out on every call so holders show the latest adapter state;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which the 4000
     * px height prevents for this list.
     */
    static FAQFolderView.RvAdapter.VH row(FAQFolderView folder, int position) {
        folder.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        folder.recyclerView.layout(0, 0, 1080, 4000);
        return (FAQFolderView.RvAdapter.VH) folder.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Collects each row's title in adapter order by going through row(), so each read also re-lays
     * out the list.
     */
    static List<String> titles(FAQFolderView folder) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < folder.adapter.getItemCount(); i++) titles.add(row(folder, i).tvTitle.getText().toString());
        return titles;
    }

    @Test
    public void opensOnTheAskedEntryAndUnfoldsAnotherOnTap() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The string must equal an entry's title for that entry to open; the assertions below
        // expect it at row 1.
        FAQActivity.start(from, "Failed to find font on the file import page?");
        FAQActivity a = Robolectric.buildActivity(FAQActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for the data, up to 100 passes of 20 ms, idling the main looper so results posted
        // from loading are applied.
        for (int i = 0; i < 100 && a.FAQFolderView.data.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FAQFolderView folder = a.FAQFolderView;
        assertEquals(List.of("Failed to find photos/videos?", "Failed to find font on the file import page?",
                "Failed to find music on the file import page?", "Failed to restore purchases?", "Failed to export?"),
                titles(folder));
        FAQFolderView.RvAdapter.VH fonts = row(folder, 1);
        assertEquals(View.VISIBLE, fonts.llUnfoldContent.getVisibility());
        assertEquals("Fonts the import page lists.", fonts.tvTopDesc.getText().toString());
        assertEquals("Supported files", ((FAQFolderView.SubItemView) fonts.llUnfoldContent.getChildAt(0)).titleView.getText().toString());
        assertTrue(fonts.ivBtnFold.isSelected());
        // Only the asked entry starts unfolded; row 0 stays folded.
        assertEquals(View.GONE, row(folder, 0).llUnfoldContent.getVisibility());

        // Opening row 4 folds row 1, so at most one entry is open at a time.
        row(folder, 4).rlHandle.performClick();
        assertEquals(View.GONE, row(folder, 1).llUnfoldContent.getVisibility());
        assertFalse(row(folder, 1).ivBtnFold.isSelected());
        FAQFolderView.RvAdapter.VH export = row(folder, 4);
        assertEquals(View.VISIBLE, export.llUnfoldContent.getVisibility());
        // The export entry unfolds into two sub items; the second one's title is checked next.
        assertEquals(2, export.llUnfoldContent.getChildCount());
        assertEquals("Lower the resolution", ((FAQFolderView.SubItemView) export.llUnfoldContent.getChildAt(1)).titleView.getText().toString());
        // Tapping the open entry keeps it open.
        row(folder, 4).rlHandle.performClick();
        assertEquals(View.VISIBLE, row(folder, 4).llUnfoldContent.getVisibility());

        a.findViewById(R.id.nav_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exportHelpShowsItsPictureAndStepsThroughItsPages() throws Exception {
        CompositionActivity editor = AddMusicTest.openEditor();
        click(editor.findViewById(R.id.export_btn));
        click(editor.exportSettingView.findViewById(R.id.tv_btn_export_faq));
        FAQPageDialog dialog = (FAQPageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Failed to export?", dialog.tvTitle.getText().toString());
        // The page's picture loads from the app's assets.
        for (int i = 0; i < 100 && dialog.ivThumb.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(dialog.ivThumb.getDrawable());

        assertEquals("Free space", dialog.tvSubTitle.getText().toString());
        // On the first page the previous button is disabled, and the indicator holds one child per
        // page.
        assertFalse(dialog.tvNavPre.isEnabled());
        assertEquals(2, dialog.llBottomIndicatorContainer.getChildCount());
        click(dialog.tvNavNext);
        assertEquals("Lower the resolution", dialog.tvSubTitle.getText().toString());
        assertEquals(View.GONE, dialog.tvDesc.getVisibility());
        // On the last page the next button shows a different label and the description is hidden.
        assertEquals(editor.getString(R.string.k7), dialog.tvNavNext.getText().toString());
        click(dialog.tvNavPre);
        assertEquals("Free space", dialog.tvSubTitle.getText().toString());
        assertEquals(View.VISIBLE, dialog.tvDesc.getVisibility());
        // Back does not close it; next on the last page does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The first next moves from page 1 to page 2; the second goes past the last page and
        // dismisses the dialog.
        click(dialog.tvNavNext);
        click(dialog.tvNavNext);
        assertFalse(dialog.isShowing());
    }
}
