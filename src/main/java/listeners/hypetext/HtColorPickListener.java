/*
 * When a color is picked, sets that color on its element and tells the color view's callback, if
 * one is set, passing the view's animation item. The adapter is used only to reach that view.
 */
package listeners.hypetext;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorRvAdapter;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTCustomColorView;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;

public final class HtColorPickListener implements HTColorRvAdapter.OnColorSelectedListener {
    public final HTCustomColorView.RvHTEleAdapter adapter;
    public final HTBaseElementItem element;

    public HtColorPickListener(HTCustomColorView.RvHTEleAdapter adapter, HTBaseElementItem element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public final void onColorSelected(HTColorItem item) {
        // The color is set before the callback runs, so the callback sees the new color.
        element.setColor(item.color);
        HTCustomColorView colorView = adapter.colorView;
        HTCustomColorView.ColorViewCallback listener = colorView.callback;
        if (listener != null) {
            listener.onColorChanged(colorView.animItem);
        }
    }
}
