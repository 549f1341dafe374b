/*
 * Handles a click by flipping panel.params.maskInverse, mirroring the new value in the clicked
 * view's selected state, then telling the panel's listener first of the live change and then of
 * the committed edit.
 */
package panel;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel;
import com.prinevio.videoeditor.model.project.params.MaskParams;

/**
 * Click lambdas, chosen by mode.
 * 0: MaskEditPanel's invert button: flips which side of the mask shows, as one edit.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public PanelClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        MaskEditPanel panel = (MaskEditPanel) target;
        // Built before the flip, so onMaskCommitted receives the mask as it stood ahead of this
        // click.
        MaskParams before = new MaskParams(panel.params);
        panel.params.maskInverse = !panel.params.maskInverse;
        v.setSelected(panel.params.maskInverse);
        if (panel.listener != null) {
            panel.listener.onMaskChanged(panel.params, false);
            panel.listener.onMaskCommitted(before, new MaskParams(panel.params));
        }
    }
}
