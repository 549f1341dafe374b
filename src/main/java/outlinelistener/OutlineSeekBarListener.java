/*
 * Ties a seek bar to the outline width of the text selected in the layout: the selected view's
 * index in textViews picks the same index in textItems, the width is written on each user move,
 * and the change is reported again when the drag ends.
 */
package outlinelistener;

import android.widget.SeekBar;

import com.prinevio.videoeditor.textset.textedit.outline.HTTextOutlineLayout;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

/**
 * The outline-width slider of HTTextOutlineLayout: the selected text's outlineWidth follows the
 * slider (progress / 100) and the change is reported like the other outline edits (type 4).
 */
public class OutlineSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final HTTextOutlineLayout layout;

    public OutlineSeekBarListener(HTTextOutlineLayout layout) {
        this.layout = layout;
    }

    private HTTextItem currentItem() {
        // A missing list or an unlisted view gives null, so both callbacks then do nothing.
        int index = layout.textViews == null ? -1 : layout.textViews.indexOf(layout.currentTextView);
        return index < 0 || layout.textItems == null ? null : layout.textItems.get(index);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        HTTextItem item = currentItem();
        if (item == null) return;
        // Progress 50 gives a width of 0.5.
        item.outlineWidth = progress / 100.0f;
        if (layout.listener != null) {
            layout.listener.onItemChanged(layout.animItem, 4, item.page, item.index, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        HTTextItem item = currentItem();
        if (item != null && layout.listener != null) {
            layout.listener.onItemChanged(layout.animItem, 4, item.page, item.index, 0);
        }
    }
}
