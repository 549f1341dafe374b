/*
 * Binds ExportProgressView's five view fields from the source view and throws if an id is missing
 * or a view has the wrong class. Clicks on the cancel button go through a debouncing listener to
 * onViewClicked. unbind nulls those fields, detaches the listener and refuses a second call.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.WaveProgressView;

public class ExportProgressView_ViewBinding implements Unbinder {
  public ExportProgressView activity;

  /**
   * Kept only so unbind can remove the listener, since the target view has no field for the cancel
   * button.
   */
  public View cancelBtn;

  @UiThread
  public ExportProgressView_ViewBinding(ExportProgressView target, View source) {
    this.activity = target;

    View view;
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvDebugExportTime = Utils.findRequiredViewAsType(source, R.id.tv_test_export_time, "field 'tvDebugExportTime'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.waveProView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveProView'", WaveProgressView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "method 'onViewClicked'");
    this.cancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportProgressView target = this.activity;
    // A null target means unbind already ran, so the repeated call throws instead of reaching a
    // released button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvProgress = null;
    target.tvDebugExportTime = null;
    target.ivThumb = null;
    target.waveProView = null;
    target.adLayout = null;

    this.cancelBtn.setOnClickListener(null);
    this.cancelBtn = null;
  }
}
