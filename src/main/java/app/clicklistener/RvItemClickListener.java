/*
 * Handles a click on one row of the mask list. The row's position picks a mask id from the panel's
 * maskIds, and the click either selects that mask or, if it is already selected, flips its inverse
 * flag. Any change is written straight into the shared panel.params. The panel then redraws, and
 * its listener, if set, is told. Adapter and position are fixed at construction, so each row needs
 * its own instance.
 */
package app.clicklistener;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel.RvAdapter;
import com.prinevio.videoeditor.model.project.params.MaskParams;

import util.StringUtils;

public final class RvItemClickListener implements View.OnClickListener {

    public final MaskEditPanel.RvAdapter adapter;
    public final int position;

    @Override
    public final void onClick(final View view) {
        RvAdapter adp = this.adapter;
        int pos = this.position;

        // panel.params is read without a check, so it must be set, and pos must be a valid index
        // into maskIds, before any row can be clicked.
        MaskEditPanel panel = adp.panel;

        // Stays true whenever params changed; it gates the refresh and the listener call below.
        boolean initialCheck = true;
        // Clicking the mask that is already selected flips maskInverse, except for the first item
        // (no mask), where it changes nothing and sends no UI refresh or listener call.
        if (StringUtils.isEqual(panel.params.maskId, adp.panel.maskIds[pos])) {
            if (pos != 0) {
                adp.panel.params.maskInverse ^= true;
            } else {
                initialCheck = false;
            }
        } else {
            MaskEditPanel panelC = adp.panel;
            // Switching to another mask leaves maskInverse at its current value rather than
            // resetting it.
            panelC.params.maskId = panelC.maskIds[pos];
        }

        if (initialCheck) {
            adp.panel.refreshMaskUi(false);
            MaskEditPanel panelD = adp.panel;
            if (panelD.listener != null) {
                MaskEditPanel.MaskListener listener = panelD.listener;
                MaskParams params = panelD.params;
                listener.onMaskChanged(params, false);
            }
        }

    }

    public RvItemClickListener(final RvAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }


}
