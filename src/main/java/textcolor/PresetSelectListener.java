/*
 * Applies a chosen color preset. The selected value is a list of preset colors, and
 * showItem.colorPreset maps each shape and each text to an index in that list. Each element gets
 * its color and its row is highlighted. Rows are assumed to be ordered shapes first, then texts.
 * The change listener is notified once after all colors are set.
 */
package textcolor;

import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetStrItem;

import java.util.List;

import app.textedit.listener.TextAnimListener;

public class PresetSelectListener implements HTBaseAdapter.OnItemSelectListener {
    public final ColorPanelView panelView;

    public PresetSelectListener(ColorPanelView view) {
        panelView = view;
    }

    @Override
    public void onItemSelect(int index, Object value) {
        // An unchecked cast: the adapter's value is taken to be the list of preset colors.
        List<HTColorPresetStrItem> colors = (List) value;
        // Setting 1 marks the panel as showing a preset. The update listeners set it back to 0.
        panelView.selectionState = 1;

        // Every row is cleared first because highlightColor only adds selections.
        for (int k = 0; k < panelView.elementViews.size(); ++k) {
            ElementColorView elementView = panelView.elementViews.get(k);
            elementView.clearSelectedSwatches();
        }

        // Shapes first
        for (int k = 0; k < panelView.animItem.shapeItems.size(); ++k) {
            // Each element has its own try block, so a bad index or a missing row skips only that
            // element.
            try {
                // shapes[k] is an index into colors. With shapes = {2, 0}, shape 0 takes colors[2]
                // and shape 1 takes colors[0].
                int color = colors.get(panelView.animItem.showItem.colorPreset.shapes[k]).getColor();
                panelView.animItem.shapeItems.get(k).setColor(color);

                ElementColorView elementView = panelView.elementViews.get(k);
                elementView.highlightColor(colors.get(panelView.animItem.showItem.colorPreset.shapes[k]).getColor());
            } catch (Exception e) {
                e.toString();
            }
        }

        // Text rows come after all shape rows. With 2 shapes, text 0 uses row 2 and text 1 uses
        // row 3.
        int colorIndex = panelView.animItem.shapeItems.size();
        // Then Texts
        for (int k = 0; k < panelView.animItem.textItems.size(); ++k) {
            try {
                int color = colors.get(panelView.animItem.showItem.colorPreset.texts[k]).getColor();
                panelView.animItem.textItems.get(k).setColor(color);

                ElementColorView elementView = panelView.elementViews.get(colorIndex + k);
                elementView.highlightColor(colors.get(panelView.animItem.showItem.colorPreset.texts[k]).getColor());
            } catch (Exception e) {
                e.toString();
            }
        }

        // The cast requires changeListener to be an TextAnimListener.
        if (panelView.changeListener != null) {
            ((TextAnimListener) panelView.changeListener).onItemChanged(panelView.animItem, 3, -1, -1, 0);
        }
    }
}
