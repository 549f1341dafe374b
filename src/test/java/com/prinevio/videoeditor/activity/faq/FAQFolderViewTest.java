package com.prinevio.videoeditor.activity.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinevio.videoeditor.config.faq.FAQData;
import com.prinevio.videoeditor.config.faq.Model;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FAQFolderViewTest {

    private static FAQFolderView.RvAdapter.VH row(FAQFolderView folder, int position) {
        folder.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        folder.recyclerView.layout(0, 0, 1080, 4000);
        return (FAQFolderView.RvAdapter.VH) folder.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void oneEntryOpenAtATimeItsPagesFittedAndTheListCopied() {
        FAQFolderView folder = new FAQFolderView(RuntimeEnvironment.getApplication(), null);
        List<Model> models = new ArrayList<>(FAQData.ins().getFAQList());
        folder.setData(models);
        models.clear();
        assertEquals(5, folder.adapter.getItemCount());
        for (int i = 0; i < 5; i++) assertEquals(View.GONE, row(folder, i).llUnfoldContent.getVisibility());

        // Each open entry shows exactly its own pages: export two, restore one.
        row(folder, 4).rlHandle.performClick();
        assertEquals(2, row(folder, 4).llUnfoldContent.getChildCount());
        assertTrue(row(folder, 4).ivBtnFold.isSelected());
        row(folder, 3).rlHandle.performClick();
        assertEquals(View.GONE, row(folder, 4).llUnfoldContent.getVisibility());
        assertFalse(row(folder, 4).ivBtnFold.isSelected());
        assertEquals(1, row(folder, 3).llUnfoldContent.getChildCount());
        // Tapping the open entry keeps it open; null folds everything.
        row(folder, 3).rlHandle.performClick();
        assertEquals(View.VISIBLE, row(folder, 3).llUnfoldContent.getVisibility());
        folder.setCurSelected(null);
        assertEquals(View.GONE, row(folder, 3).llUnfoldContent.getVisibility());
    }
}
