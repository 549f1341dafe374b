/*
 * Connects the color picker to an ElementColorView. Live changes are applied to the element and
 * the preview and reported to both listeners, and cancel restores the starting color. Done only
 * clears swatch selection, leaving the element's color as the last onColorChanged set it.
 */
package textcolor;

import android.graphics.drawable.ColorDrawable;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;

import text.TextWrapper;

public class TextColorListener implements ColorPicker.ColorPickerListener {
    public final ElementColorView editor;
    public TextColorListener(ElementColorView editor) {
        this.editor = editor;
    }

    public void onDone(int selectedColor, int id) {
        // selectedColor is not used; the element keeps the color from the last onColorChanged.
        this.editor.clearSelectedSwatches();
    }

    public void onCancel(int defaultColor, int id) {
        // Restores the color that show started with. updateListener is not called here, unlike in
        // onColorChanged.
        this.editor.element.setColor(defaultColor);
        this.editor.binding.previewView.setImageDrawable(new ColorDrawable(defaultColor));
        if (this.editor.changeListener != null) {
            TextWrapper.ColorChangeListener changeListener = this.editor.changeListener;
            HTTextAnimItem animItem = this.editor.textAnimItem;
            ElementColorView colorView = this.editor;
            HTBaseElementItem elementItem = colorView.element;
            changeListener.onItemChanged(animItem, 3, elementItem.page, elementItem.index, 0);
        }

    }

    public void onColorChanged(int selectedColor, int id) {
        // Called on every touch event in the picker, so each drag step rewrites the element color
        // and notifies both listeners.
        this.editor.element.setColor(selectedColor);
        this.editor.binding.previewView.setImageDrawable(new ColorDrawable(selectedColor));
        if (this.editor.changeListener != null) {
            TextWrapper.ColorChangeListener changeListener = this.editor.changeListener;
            HTTextAnimItem animItem = this.editor.textAnimItem;
            ElementColorView colorView = this.editor;
            HTBaseElementItem elementItem = colorView.element;
            changeListener.onItemChanged(animItem, 3, elementItem.page, elementItem.index, 0);
        }

        if (this.editor.updateListener != null) {
            this.editor.updateListener.onUpdate();
        }
    }
}
