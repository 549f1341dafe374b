/*
 * Binds ExportSettingView's views. The constructor fills each view field of the target by id. It
 * also hooks the export, close and FAQ views to target.onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. The three click views are kept so
 * unbind can detach their listeners. unbind clears every field and works once: target becomes
 * null, and a second call throws IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.OkSeekBar;

public class ExportSettingView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as cleared.
   */
  public ExportSettingView target;

  /**
   * Kept only so unbind can remove the listener set on the view.
   */
  public View viewBtnExport;

  public View viewBtnClose;

  public View viewBtnExportFaq;

  @UiThread
  public ExportSettingView_ViewBinding(ExportSettingView target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException with the quoted description when
    // the id is missing or the view has another type.
    target.tvEstimateFileSize = Utils.findRequiredViewAsType(source, R.id.tv_estimate_file_size, "field 'tvEstimateFileSize'", TextView.class);
    target.tvStorageSpacingRemaining = Utils.findRequiredViewAsType(source, R.id.tv_storage_space_remaining, "field 'tvStorageSpacingRemaining'", TextView.class);
    // The export view is looked up once and serves both as the btnExport field and as a click
    // source, so its description names both.
    view = Utils.findRequiredView(source, R.id.tv_btn_export, "field 'btnExport' and method 'onViewClicked'");
    target.btnExport = Utils.castView(view, R.id.tv_btn_export, "field 'btnExport'", TextView.class);
    viewBtnExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBarResolution = Utils.findRequiredViewAsType(source, R.id.seek_bar_resolution, "field 'seekBarResolution'", PopTextSeekBar.class);
    target.tvResolutionDesc = Utils.findRequiredViewAsType(source, R.id.tv_resolution_desc, "field 'tvResolutionDesc'", TextView.class);
    target.seekBarFrameRate = Utils.findRequiredViewAsType(source, R.id.seek_bar_frame_rate, "field 'seekBarFrameRate'", PopTextSeekBar.class);
    target.tvFrameRateDesc = Utils.findRequiredViewAsType(source, R.id.tv_frame_rate_desc, "field 'tvFrameRateDesc'", TextView.class);
    target.bitrateSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_bit_rate, "field 'bitrateSeekBar'", OkSeekBar.class);
    target.minBitRateTv = Utils.findRequiredViewAsType(source, R.id.min_bitrate_num, "field 'minBitRateTv'", TextView.class);
    target.maxBitRateTv = Utils.findRequiredViewAsType(source, R.id.max_bitrate_num, "field 'maxBitRateTv'", TextView.class);
    target.btnDebugDrawExportInfo = Utils.findRequiredViewAsType(source, R.id.btn_debug_draw_export_info, "field 'btnDebugDrawExportInfo'", Button.class);
    // Close and FAQ have no field on the target; they are found only to receive clicks.
    view = Utils.findRequiredView(source, R.id.iv_btn_close, "method 'onViewClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_export_faq, "method 'onViewClicked'");
    viewBtnExportFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportSettingView target = this.target;
    // A second unbind fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEstimateFileSize = null;
    target.tvStorageSpacingRemaining = null;
    target.btnExport = null;
    target.seekBarResolution = null;
    target.tvResolutionDesc = null;
    target.seekBarFrameRate = null;
    target.tvFrameRateDesc = null;
    target.bitrateSeekBar = null;
    target.minBitRateTv = null;
    target.maxBitRateTv = null;
    target.btnDebugDrawExportInfo = null;

    // Each anonymous listener holds the target, so removing it stops the bound views from keeping
    // the cleared target reachable.
    viewBtnExport.setOnClickListener(null);
    viewBtnExport = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnExportFaq.setOnClickListener(null);
    viewBtnExportFaq = null;
  }
}
