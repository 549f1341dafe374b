/*
 * Records the outcome of a font download on one font list item and shows a toast when it fails. It
 * then posts a runnable to the main thread that carries this callback, the item's index and the
 * value 1.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;

import app.callback2.ListActionRunnable;
import app.download.DownloadStatus;
import app.assets.MainThread;
import app.util.ToastUtils;

public class FontDownloadCallback implements HTTextFontHelper.FontDownloadListener {

    public final HTFontEditPanel.FontRvAdapter adapter;
    public final HTTextFontItem item;
    public final int index;

    public FontDownloadCallback(HTFontEditPanel.FontRvAdapter adapter, HTTextFontItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onProgress(int finishedCount, int totalCount, float progress) {
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            item.downloadState = DownloadStatus.SUCCESS;
        } else {
            ToastUtils.show(MyApplication.context.getString(R.string.j5));
            item.downloadState = DownloadStatus.FAIL;
        }

        // Posted with zero delay, so the list reacts on the main thread, and only after
        // downloadState has already been set above.
        MainThread.post(new ListActionRunnable(this, index, 1), 0L);
    }
}
