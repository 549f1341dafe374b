/*
 * Click handler for the editor panels. Every mode flips the VolumeEditPanel's mute flag, redraws
 * the button, then reports the before and after state to the panel's listener as one edit.
 */
package app.edit.listeners;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.model.project.params.VolumeParams;

/**
 * Click lambdas of the editor panels, chosen by mode.
 * 2: VolumeEditPanel's mute button: toggles mute and reports the change as one edit.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public MultiClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // Mode 2 shares its body with the default branch, so an unknown mode mutes too and
            // never throws.
            case 2:
            default: {
                VolumeEditPanel panel = (VolumeEditPanel) target;
                // This is built before the flip, so the listener gets the old mute value as the
                // edit's starting state.
                VolumeParams before = new VolumeParams(panel.volumeParams);
                panel.volumeParams.mute = !panel.volumeParams.mute;
                // The button is redrawn before the listener hears of the change.
                panel.refreshMuteState();
                if (panel.listener != null) {
                    panel.listener.onVolumeEnd(before, new VolumeParams(panel.volumeParams));
                }
                break;
            }
        }
    }
}
