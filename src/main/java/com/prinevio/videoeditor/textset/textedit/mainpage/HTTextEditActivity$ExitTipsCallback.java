package com.prinevio.videoeditor.textset.textedit.mainpage;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTTipsLeftRightDialog;

/**
 * The exit question of HTTextEditActivity: its "leave" button (ClickDispatcher case 6) finishes
 * activity without saving.
 */
public class HTTextEditActivity$ExitTipsCallback implements HTTipsLeftRightDialog.TipsResultListener {
    public final HTTextEditActivity activity;

    public HTTextEditActivity$ExitTipsCallback(HTTextEditActivity activity) {
        this.activity = activity;
    }
}
