/*
 * Swatch click handler that makes the clicked swatch the selected one and redraws it. It then
 * copies the swatch's fill color to the current text item's shadow color and notifies the layout's
 * listener with code 5.
 */
package textshadow;

import com.prinevio.videoeditor.textset.textedit.shadow.HTTextShadowLayout;

import textcolor.ColorSwatchView;

public class ShadowColorListener implements ColorSwatchView.OnSwatchClickListener {

    public final HTTextShadowLayout layout;

    public ShadowColorListener(HTTextShadowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSwatchClick(ColorSwatchView view) {
        // The earlier selection is cleared before this swatch is marked.
        layout.clearColorSelection();
        view.selected = true;
        view.invalidate();

        HTTextShadowLayout.currentTextItemOf(layout).shadowColor = view.fillColor;

        if (layout.listener != null) {
            layout.listener.onItemChanged(layout.animItem, 5, HTTextShadowLayout.currentTextItemOf(layout).page, HTTextShadowLayout.currentTextItemOf(layout).index, 0);
        }
    }
}
