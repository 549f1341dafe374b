/*
 * Receives TextAnimLoader load events and replays each on the main thread with zero delay, passing
 * the progress dialog along. Success and failure each get their own task. Progress forwards
 * current, total, progress and time to a ProgressUpdateTask together with this callback.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;

import app.assets.MainThread;
import app.textanim4.ProgressUpdateTask;
import app.textedit.TextAnimLoader;

public class ProgressDialogCallback implements TextAnimLoader.LoadCallback {
    public final HTCircleProgressDialog dialog;
    public final int code;
    public final ActivityDialogHolder owner;

    public ProgressDialogCallback(ActivityDialogHolder owner, HTCircleProgressDialog dialog, int code) {
        this.owner = owner;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onSuccess() {
        MainThread.post(new androidx.profileinstaller.b_2(this, dialog, code), 0L);
    }

    @Override
    public void onFailure() {
        // The failure task gets only the dialog and 13, not this callback or its code.
        MainThread.post(new androidx.core.app.a_2(dialog, 13), 0L);
    }

    @Override
    public void onProgress(long progress, long time, int current, int total) {
        MainThread.post(new ProgressUpdateTask(this, current, total, progress, time, dialog), 0L);
    }
}
