/*
 * Connects SpeedEditPanel2's fields to the views of its inflated layout and can undo that. Each
 * field is looked up by id and cast, and the lookup fails on a missing id or a wrong type. The
 * pitch button also gets a debouncing click listener that calls onViewClicked, and that view is
 * kept so unbind can remove the listener. unbind may run only once; a second call throws.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class SpeedEditPanel2_ViewBinding implements Unbinder {
  public SpeedEditPanel2 target;

  /**
   * Kept separately because unbind nulls the target's field before it removes this view's
   * listener.
   */
  public View changePitchView;

  @UiThread
  public SpeedEditPanel2_ViewBinding(final SpeedEditPanel2 target, View source) {
    this.target = target;

    target.standardContainer = Utils.findRequiredViewAsType(source, R.id.standard_container, "field 'standardContainer'", ViewGroup.class);
    target.rvCurve = Utils.findRequiredViewAsType(source, R.id.rv_curve, "field 'rvCurve'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn_change_pitch, "field 'tvBtnChangePitch' and method 'onViewClicked'");
    target.tvBtnChangePitch = Utils.castView(view, R.id.tv_btn_change_pitch, "field 'tvBtnChangePitch'", TextView.class);
    changePitchView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so rapid
    // taps don't flip pitch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", PopTextSeekBar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedEditPanel2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standardContainer = null;
    target.rvCurve = null;
    target.tvBtnChangePitch = null;
    target.seekBar = null;
    target.backBtn = null;

    changePitchView.setOnClickListener(null);
    changePitchView = null;
  }
}
