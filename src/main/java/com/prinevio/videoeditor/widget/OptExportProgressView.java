/*
 * Overlay panel that shows export progress, a counter and a cancel button. ButterKnife.bind fills
 * the annotated views and hooks up the cancel click. setProgress feeds a 0–1 fraction to the
 * progress view, and setProgressText shows the counts. Cancel reaches the exporter only after
 * setCb has supplied a callback.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.ui.HorzTextProgressView;

import app.export2.VideoExporter;
import app.edit.listeners.CallbackDispatcher;
import app.media.AppHelper;

import java.util.Locale;

public class OptExportProgressView extends FrameLayout {

    @BindView(R.id.progress_pie_view)
    public HorzTextProgressView progressPieView;
    @BindView(R.id.tv_left_bottom)
    public TextView tvLeftBottom;


    public ExportCallback callback;

    public OptExportProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.d3, this);
        ButterKnife.bind(this);
        // A clickable root consumes touches, so they don't reach the views under the overlay.
        setClickable(true);
    }


    public interface ExportCallback {

    }


    public void setProgressText(int current,int selected){
        // Locale.US keeps the digits ASCII: 3 and 10 give "3/10".
        tvLeftBottom.setText(String.format(Locale.US,"%d/%d",current,selected));
    }


    @OnClick(R.id.tv_btn_cancel)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_btn_cancel) {
            // Taps inside the rapid-click window are ignored.
            if (callback != null && !AppHelper.isRapidClick()) {
                // The callback must be a CallbackDispatcher whose target is a
                // MediaLibraryActivity, or the casts throw ClassCastException; a null exporter
                // leaves nothing to cancel.
                VideoExporter exporter = ((MediaLibraryActivity) ((CallbackDispatcher) callback).target).exporter;
                if (exporter != null) {
                    exporter.cancel();
                }
            }
        }
    }

    public void setCb(ExportCallback callback) {
       this.callback = callback;
    }

    public void setProgress(float progress) {
        getContext().getString(R.string.x9);
        // Scales the fraction to a percentage, e.g. 0.42 becomes 42.
        progressPieView.setCurrentNum(progress * 100);
    }
}
