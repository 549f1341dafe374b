/*
 * Overlay showing reverse-export progress in a HorzTextProgressView, with a cancel button that
 * reports to a ReverseProgressCallback. The view is clickable, so touches on it are consumed
 * instead of reaching views beneath.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.HorzTextProgressView;

public class ReverseExportProgressView extends FrameLayout {

  @BindView(R.id.progress_pie_view)
  public HorzTextProgressView progressPieView;
  public ReverseProgressCallback callback;

  public ReverseExportProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.b8, this);
    ButterKnife.bind(this);
    setClickable(true);
  }

  public void setCb(ReverseProgressCallback callback) {
    this.callback = callback;
  }

  @OnClick({R.id.tv_btn_cancel})
  public void onViewClicked(View view) {
    // With no callback set, the cancel click does nothing.
    if (view.getId() == R.id.tv_btn_cancel) {
      if(callback != null) {
        callback.onCancel();
      }
    }
  }

  public void setProgress(float progress) {
    // The fraction is scaled to a 0–100 number with no clamping here: 0.42 becomes 42, and 1.5
    // becomes 150.
    progressPieView.setCurrentNum(100 * progress);
  }

  public interface ReverseProgressCallback {
    void onCancel();
  }
}
