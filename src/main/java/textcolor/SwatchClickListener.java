/*
 * Makes the clicked swatch the only selected one in an ElementColorView and applies its fill color
 * to the edited element and the preview. It then notifies the editor's listeners and sets the
 * shared edit flag.
 */
package textcolor;

import android.graphics.drawable.ColorDrawable;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;

import textedit.TextEditFlags;
import text.TextWrapper;

public class SwatchClickListener implements ColorSwatchView.OnSwatchClickListener {
    public final ElementColorView editor;
    public SwatchClickListener(ElementColorView editor) {
        this.editor = editor;
    }

    public void onSwatchClick(ColorSwatchView swatch) {
        ElementColorView colorView = this.editor;
        // Runs before this swatch is marked, so whatever it resets, the clicked swatch ends up
        // selected.
        colorView.clearSelectedSwatches();
        swatch.selected = true;
        swatch.invalidate();
        this.editor.element.setColor(swatch.fillColor);
        this.editor.binding.previewView.setImageDrawable(new ColorDrawable(swatch.fillColor));
        if (this.editor.changeListener != null) {
            TextWrapper.ColorChangeListener changeListener = this.editor.changeListener;
            HTTextAnimItem animItem = this.editor.textAnimItem;
            colorView = this.editor;
            HTBaseElementItem elementItem = colorView.element;
            // Sends the same arguments TextColorListener sends, with the element's page and index.
            changeListener.onItemChanged(animItem, 3, elementItem.page, elementItem.index, 0);
        }

        if (this.editor.updateListener != null) {
            this.editor.updateListener.onUpdate();
        }

        if (!TextEditFlags.changed) {
            TextEditFlags.changed = true;
        }
    }
}
