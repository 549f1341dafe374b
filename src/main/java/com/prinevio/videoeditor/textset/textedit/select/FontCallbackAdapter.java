/*
 * Moves font-download events from HTTextFontHelper onto the main thread. Progress is wrapped in a
 * LogUpdateTask and completion in a ProgressDismissTask, and each task is posted with zero delay.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;

import app.assets.MainThread;
import app.textanim4.LogUpdateTask;
import app.textanim4.ProgressDismissTask;

public class FontCallbackAdapter implements HTTextFontHelper.FontDownloadListener {
    public final HTTextAnimSelectorActivity.TextAnimCallback callback;

    public FontCallbackAdapter(HTTextAnimSelectorActivity activity, HTTextAnimSelectorActivity.TextAnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int downloader, int downloaded, float progress) {
        MainThread.post(new LogUpdateTask(this, downloader, downloaded, progress), 0L);
    }

    @Override
    public void onFinished(boolean success) {
        HTTextAnimSelectorActivity.TextAnimCallback callback = this.callback;
        // A null callback drops the completion event, but progress updates are still posted.
        if (callback != null) {
            // The cast requires the callback to be an ActivityDialogHolder; any other non-null
            // TextAnimCallback throws ClassCastException here.
            ActivityDialogHolder holder = (ActivityDialogHolder) callback;
            HTCircleProgressDialog dialog = holder.dialog;
            int code = holder.code;
            MainThread.post(new ProgressDismissTask(holder, dialog, success, code), 0L);
        }
    }
}
