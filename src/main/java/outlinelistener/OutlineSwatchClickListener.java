package outlinelistener;

import com.prinevio.videoeditor.textset.textedit.outline.HTTextOutlineLayout;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import textcolor.ColorSwatchView;

/**
 * A colour swatch of HTTextOutlineLayout: tapping it selects it and makes its colour the
 * outline colour of the selected text (reported as type 4).
 */
public class OutlineSwatchClickListener implements ColorSwatchView.OnSwatchClickListener {
    public final HTTextOutlineLayout layout;

    public OutlineSwatchClickListener(HTTextOutlineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSwatchClick(ColorSwatchView view) {
        layout.clearColorSelection();
        view.selected = true;
        view.invalidate();
        int index = layout.textViews == null ? -1 : layout.textViews.indexOf(layout.currentTextView);
        if (index < 0 || layout.textItems == null) return;
        HTTextItem item = layout.textItems.get(index);
        item.outlineColor = view.fillColor;
        if (layout.listener != null) {
            layout.listener.onItemChanged(layout.animItem, 4, item.page, item.index, 0);
        }
    }
}
