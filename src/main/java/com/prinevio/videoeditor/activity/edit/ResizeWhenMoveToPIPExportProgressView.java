/*
 * Progress overlay with a bar and a cancel button that reports to a ProgressCallback. The view is
 * clickable, so touches landing on it are consumed rather than reaching views beneath.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;

public class ResizeWhenMoveToPIPExportProgressView extends FrameLayout {

  @BindView(R.id.progress_bar)
  public ProgressBar progressBar;
  public ProgressCallback callback;

  public ResizeWhenMoveToPIPExportProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.au, this);
    ButterKnife.bind(this);
    setClickable(true);
  }

  public void setCb(ProgressCallback callback) {
    this.callback = callback;
  }

  @OnClick({R.id.tv_btn_cancel})
  public void onViewClicked(View view) {
    if (view.getId() == R.id.tv_btn_cancel) {
      // With no callback set, the cancel click does nothing.
      if(callback != null) {
        callback.onCancel();
      }
    }
  }

  public void setProgress(float progress) {
    // progress is a fraction of the bar's max. It is passed to MathUtils.clamp with bounds 0 and
    // max, then truncated: at max 100, 0.257 gives 25.
    progressBar.setProgress((int) MathUtils.clamp(progress * progressBar.getMax(), 0, progressBar.getMax()));
  }

  public interface ProgressCallback {
    void onCancel();
  }
}
