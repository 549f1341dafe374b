package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.HypeText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddHypeTextTest {

    /** Bottom menu "hype text" opens the picker; the template tapped there lands on the timeline; replace swaps it. */
    @Test
    public void pickedTemplateIsAddedThenSwapped() {
        CompositionActivity editor = Robolectric.buildActivity(CompositionActivity.class).setup().get();
        idle();
        shadowOf(editor).getNextStartedActivity(); // the first-media picker of a new project, left open

        editor.findViewById(R.id.btn_bottom_menu_hype_text).performClick();
        int added = pickInSelector(editor, CompositionActivity.REQUEST_ADD_HYPE_TEXT, 0);
        HypeText ht = onlyHypeText(editor);
        assertEquals(added, ht.htTextAnimItem.id);
        assertTrue(ht.htTextAnimItem.textItems.size() > 0);

        editor.selectedItem = ht;
        editor.openHypeTextSelect(CompositionActivity.REQUEST_SWAP_HYPE_TEXT);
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
        RecyclerView page = firstShownList(select.resConfigDisplayView);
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

    private static RecyclerView firstShownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstShownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }
}
