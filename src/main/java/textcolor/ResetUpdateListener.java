/*
 * Does the same as PresetUpdateListener: it clears the preset list's selection with -1 and sets
 * selectionState back to 0.
 */
package textcolor;

import text.TextWrapper.UpdateListener;

public class ResetUpdateListener implements UpdateListener {
    public final ColorPanelView panelView;

    public ResetUpdateListener(ColorPanelView view) {
        panelView = view;
    }

    @Override
    public void onUpdate() {
        // The adapter is checked for null because the panel field may still be unset.
        if (panelView.presetAdapter != null) {
            panelView.presetAdapter.selectPreset(-1);
        }
        panelView.selectionState = 0;
    }
}
