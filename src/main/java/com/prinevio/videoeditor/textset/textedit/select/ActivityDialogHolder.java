/*
 * Bundles the selector activity, a circle progress dialog and an integer code into one
 * TextAnimCallback, so FontCallbackAdapter can cast the callback back and reach the dialog and
 * code.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;

public class ActivityDialogHolder implements HTTextAnimSelectorActivity.TextAnimCallback {
    public final HTTextAnimSelectorActivity activity;
    public final HTCircleProgressDialog dialog;
    public final int code;

    public ActivityDialogHolder(HTTextAnimSelectorActivity activity, HTCircleProgressDialog dialog, int code) {
        this.activity = activity;
        this.dialog = dialog;
        this.code = code;
    }
}
