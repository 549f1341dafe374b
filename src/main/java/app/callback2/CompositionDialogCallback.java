/*
 * Listens to a two-option dialog. Either button dismisses the dialog and clears the shared slot;
 * the left button also cancels the export presenter unless the presenter is already abandoned.
 * Closing the dialog does nothing.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

import app.preview.WatermarkExporter;

public class CompositionDialogCallback implements CommonTwoOptionsDialog.OptionsListener {
    /**
     * A one-element array shared with the creator; nulling slot 0 lets the creator see that no
     * dialog is open any more.
     */
    public final CommonTwoOptionsDialog[] dialogs;
    public final WatermarkExporter presenter;

    public CompositionDialogCallback(CompositionActivity activity, CommonTwoOptionsDialog[] dialogs, WatermarkExporter presenter) {
        this.dialogs = dialogs;
        this.presenter = presenter;
    }

    @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
    public void onRightClicked(CommonTwoOptionsDialog o) {
        o.dismiss();
        this.dialogs[0] = null;
    }

    @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
    public void onCloseClicked(CommonTwoOptionsDialog o) {
    }

    @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
    public void onLeftClicked(CommonTwoOptionsDialog o) {
        o.dismiss();
        this.dialogs[0] = null;
        // A presenter that reports itself abandoned is not cancelled a second time.
        if (!this.presenter.isAbandoned()) {
            this.presenter.cancel();
        }
    }
}
