package app.callback2;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTPresetsColorView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetStrItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.List;

import app.edit.listeners.HypeTextAnimListener;

/**
 * The presets view's callback of an HTColorEditPanel (target): a chosen colour preset colours the
 * panel's title. ClickDispatcher mode 3 reads target to do the same when a preset row is tapped.
 */
public final class PresetColorCallback implements HTPresetsColorView.SelectCallback {
    public final Object target;

    public PresetColorCallback(Object target) {
        this.target = target;
    }

    /**
     * Each shape and text item takes the colour of the preset entry its index in the title's
     * colour preset points to; the panel's listener is told once afterwards.
     */
    @Override
    public void onPresetSelected(List<HTColorPresetStrItem> colors) {
        HTColorEditPanel panel = (HTColorEditPanel) target;
        HTTextAnimItem item = panel.textAnimItem;
        int shapeCount = item.shapeItems == null ? 0 : item.shapeItems.size();
        for (int i = 0; i < shapeCount; i++) {
            item.shapeItems.get(i).setColor(colors.get(item.showItem.colorPreset.shapes[i]).getColor());
        }
        int textCount = item.textItems == null ? 0 : item.textItems.size();
        for (int i = 0; i < textCount; i++) {
            item.textItems.get(i).setColor(colors.get(item.showItem.colorPreset.texts[i]).getColor());
        }
        if (panel.listener != null) {
            ((HypeTextAnimListener) panel.listener).onAnimItemChanged(item);
        }
    }
}
