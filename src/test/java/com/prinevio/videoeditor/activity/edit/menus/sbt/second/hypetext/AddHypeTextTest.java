package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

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
        CompositionActivity editor = AddMusicTest.openEditor();

        editor.findViewById(R.id.btn_bottom_menu_hype_text).performClick();
        int added = pickInSelector(editor, CompositionActivity.REQUEST_ADD_HYPE_TEXT, 0);
        HypeText ht = onlyHypeText(editor);
        assertEquals(added, ht.htTextAnimItem.id);
        assertTrue(ht.htTextAnimItem.textItems.size() > 0);

        editor.timeLineView.enterLevelMode(); // the layers view: tap the title, then the quick bar's replace
        idle();
        ClipTools2Test.tapLayer(editor, ht.id);
        AddMusicTest.click(editor.quickEditMenu.btnReplace);
        int swapped = pickInSelector(editor, CompositionActivity.REQUEST_SWAP_HYPE_TEXT, 1);
        assertTrue(swapped != added);
        assertEquals(swapped, onlyHypeText(editor).htTextAnimItem.id);
    }

    private static int pickInSelector(CompositionActivity editor, int request, int position) {
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(HTSelectActivity.class.getName(), started.getComponent().getClassName());
        HTSelectActivity select = Robolectric.buildActivity(HTSelectActivity.class, started).setup().get();
        idle();
        assertTrue(select.groupAdapter.getItemCount() > 1);
        RecyclerView page = shownList(select.resConfigDisplayView);
        assertNotNull("no template list shown", page);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        assertTrue(page.getChildCount() > position);
        page.getChildAt(position).performClick();
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        return result.getIntExtra("RESP_KEY_SELECTED_HT_ID", -1);
    }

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
}
