/*
 * Shows export progress as percentage text and a wave indicator, along with a thumbnail and an
 * elapsed-time counter, and turns a tap on the cancel button into a confirmation dialog. The owner
 * must set an ExportProgressCallback2 through setCb before cancel does anything. It feeds
 * fractions between 0 and 1 to setProgress, and drives the timer by setting startTimeMillis and
 * running and then calling refreshExportTime once.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.WaveProgressView;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

import app.callback2.CompositionDialogCallback;
import app.callback2.ExportProgressCallback2;

import java.util.Locale;

import app.preview.WatermarkExporter;

import ads.loader.CommonUtils;

public class ExportProgressView extends FrameLayout {
    @BindView(R.id.tv_progress)
    public TextView tvProgress;

    @BindView(R.id.tv_test_export_time)
    public TextView tvDebugExportTime;

    @BindView(R.id.iv_thumb)
    public ImageView ivThumb;

    @BindView(R.id.wave_view)
    public WaveProgressView waveProView;

    /**
     * Declares no methods; the cancel path casts it to ExportProgressCallback2 to reach the shared
     * export state.
     */
    public interface ExportCallback {

    }

    /**
     * Runs after the FrameLayout super constructor, so getContext() already returns the context.
     * The format is given a percentage as a float.
     */
    public String progressFormat = getContext().getString(R.string.jw);
    public ExportCallback callback;
    /** Set while an export runs; ExportFinishRunnable2 clears it. */
    public boolean showing;

    public ExportProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Being clickable, this view consumes touches so they do not reach the views beneath it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.c0, this);
        // Fills the @BindView fields and wires the cancel click through
        // ExportProgressView_ViewBinding; tvProgress and waveProView are null before this line.
        ButterKnife.bind(this);
        tvProgress.setText(String.format(Locale.US, progressFormat, 0.01f));
        waveProView.setMaxNum(100);
    }

    public void setCb(ExportCallback callback) {
        this.callback = callback;
    }

    public void setProgress(float percent) {
        // percent is a fraction: 0.42 is shown and drawn as 42.0, against the maximum of 100 set
        // in the constructor.
        tvProgress.setText(String.format(Locale.US, progressFormat, percent * 100f));
        waveProView.setCurrentNum(percent * 100f);
    }

    @OnClick(R.id.tv_btn_cancel)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_btn_cancel) {
            ExportCallback callback = this.callback;
            if (callback != null) {
                // The callback must be an ExportProgressCallback2, whose arrays are shared with
                // the export flow; any other ExportCallback makes this cast throw
                // ClassCastException.
                ExportProgressCallback2 cancelCallback = (ExportProgressCallback2) callback;
                CompositionActivity activity = cancelCallback.activity;
                boolean[] cancelClicked = cancelCallback.flags;
                CommonTwoOptionsDialog[] dialogHolder = cancelCallback.dialogs;
                WatermarkExporter exporter = cancelCallback.optionsCallback;
                if (!cancelClicked[0]) {
                    cancelClicked[0] = true;
                }
                // 弹出确认取消导出的对话框
                dialogHolder[0] = new CommonTwoOptionsDialog(activity, false, null, activity.getString(R.string.fv),
                        activity.getString(R.string.fw), activity.getString(R.string.fx),
                        new CompositionDialogCallback(activity, dialogHolder, exporter));
                // The dialog is stored in the shared holder before show, so
                // CompositionDialogCallback, given the same array, can reach it.
                dialogHolder[0].show();
            }
        }
    }

    public void setThumb(Bitmap bitmap) {
        ivThumb.setImageBitmap(bitmap);
    }

    public long startTimeMillis = 0;
    public boolean running = false;

    @BindView(R.id.banner_container)
    public FrameLayout adLayout;

    public static final int INDEX_ZERO = 0;

    /**
     * Clearing running stops the loop at its next tick. Each extra call made while running starts
     * another one-second chain.
     */
    public final void refreshExportTime() {
        if (!running) {
            return;
        }
        // Elapsed milliseconds are divided as a double and then truncated, so 61500 ms gives 61
        // seconds.
        long duration = (long) ((System.currentTimeMillis() - startTimeMillis) / 1000.0);
        tvDebugExportTime.setText(CommonUtils.formatDuration(duration));
        // 每隔一秒刷新一下时间
        postDelayed(() -> refreshExportTime(), 1000);
    }
}
