/*
 * Seek-bar listener that writes the shadow blur of the layout's current text item and then
 * notifies the layout's listener with code 5 and the item's page and index. Only progress changes
 * made by the user are applied. Releasing the thumb sends one more notification without changing
 * the value.
 */
package textshadow;

import android.widget.SeekBar;

import com.prinevio.videoeditor.textset.textedit.shadow.HTTextShadowLayout;

public class ShadowBlurListener implements SeekBar.OnSeekBarChangeListener {

    public final HTTextShadowLayout layout;

    public ShadowBlurListener(HTTextShadowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Progress is scaled down by 100, so progress 50 gives 0.5.
        HTTextShadowLayout.currentTextItemOf(layout).shadowBlur = progress / 100.0f;
        if (layout.listener != null) {
            layout.listener.onItemChanged(layout.animItem, 5, HTTextShadowLayout.currentTextItemOf(layout).page, HTTextShadowLayout.currentTextItemOf(layout).index, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Repeats the last notification when the drag ends.
        if (layout.listener != null) {
            layout.listener.onItemChanged(layout.animItem, 5, HTTextShadowLayout.currentTextItemOf(layout).page, HTTextShadowLayout.currentTextItemOf(layout).index, 0);
        }
    }
}
