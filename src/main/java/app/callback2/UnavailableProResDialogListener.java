/*
 * Handles the three buttons of the dialog shown when a project holds resources the project op
 * treats as unavailable pro resources. Close cancels any pending export. Right starts billing with
 * the collected paths, sizes and ids. Left opens a WarningDialog, whose right button removes those
 * resources through an op and whose left button cancels. Each path dismisses its dialog and nulls
 * activity.twoOptionsDialog, so the field tracks only the dialog currently showing.
 */
package app.callback2;

import app.ui.misc.BillingHelper;
import app.ui.misc.WarningDialog;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.project.RemoveProjectUnavailableProResOp;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnavailableProResDialogListener implements CommonTwoOptionsDialog.OptionsListener {
    public final CompositionActivity activity;
    /**
     * Must be non-empty, because the billing call reads element 0; the three lists are passed to
     * billing as raw ArrayLists.
     */
    public final ArrayList paths;
    public final ArrayList sizes;
    public final ArrayList ids;

    public UnavailableProResDialogListener(CompositionActivity compositionActivity, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        this.activity = compositionActivity;
        this.paths = arrayList;
        this.sizes = arrayList2;
        this.ids = arrayList3;
    }

    @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
    public void onCloseClicked(CommonTwoOptionsDialog commonTwoOptionsDialog) {
        commonTwoOptionsDialog.dismiss();
        // Cancels the export that was waiting for billing.
        this.activity.pendingExportAfterBilling = false;
        this.activity.twoOptionsDialog = null;
    }

    @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
    public void onLeftClicked(CommonTwoOptionsDialog commonTwoOptionsDialog) {
        commonTwoOptionsDialog.dismiss();
        this.activity.twoOptionsDialog = null;
        CompositionActivity compositionActivity = this.activity;
        // Assigned before show, so the activity's field points at the warning dialog while it is
        // open.
        compositionActivity.twoOptionsDialog = new WarningDialog(compositionActivity, new CommonTwoOptionsDialog.EmptyOptionsListener() { // from class: app.callback2.UnavailableProResDialogListener.1
            @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.EmptyOptionsListener, com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
            public void onRightClicked(CommonTwoOptionsDialog commonTwoOptionsDialog2) {
                commonTwoOptionsDialog2.dismiss();
                UnavailableProResDialogListener.this.activity.twoOptionsDialog = null;
                UnavailableProResDialogListener.this.activity.pendingExportAfterBilling = false;
                HashMap<Integer, List<Integer>> hashMap = new HashMap<>();
                HashMap<Integer, Long> hashMap2 = new HashMap<>();
                UnavailableProResDialogListener unavailableProResDialogListener = UnavailableProResDialogListener.this;
                // Starting at 0 with a null last argument, this fills the two maps that the
                // removal op receives.
                unavailableProResDialogListener.activity.projectSession.timelineEditor.collectLockedItemsFrom(0, hashMap, hashMap2, null);
                UnavailableProResDialogListener unavailableProResDialogListener2 = UnavailableProResDialogListener.this;
                unavailableProResDialogListener2.activity.opManager.execute(new RemoveProjectUnavailableProResOp(unavailableProResDialogListener2.activity.projectSession.project, hashMap, hashMap2));
                // Called after execute, so the activity sees the project with the resources
                // already removed.
                unavailableProResDialogListener2.activity.onOpCommitted();
            }

            @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.EmptyOptionsListener, com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
            public void onLeftClicked(CommonTwoOptionsDialog commonTwoOptionsDialog2) {
                commonTwoOptionsDialog2.dismiss();
                UnavailableProResDialogListener.this.activity.pendingExportAfterBilling = false;
                UnavailableProResDialogListener.this.activity.twoOptionsDialog = null;
            }
        });
        this.activity.twoOptionsDialog.show();
    }

    @Override // com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog.OptionsListener
    public void onRightClicked(CommonTwoOptionsDialog commonTwoOptionsDialog) {
        commonTwoOptionsDialog.dismiss();
        this.activity.twoOptionsDialog = null;
        // Unlike the other branches, this leaves pendingExportAfterBilling untouched, so a pending
        // export stays pending through billing; an empty paths list throws here.
        BillingHelper.startBilling(this.activity, CompositionActivity.REQUEST_BILLING, (String) this.paths.get(0), this.paths, this.sizes, this.ids, 7);
    }
}
