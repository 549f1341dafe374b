/*
 * Binds the five views of ChromaEditPanel from the inflated layout and clears them again on
 * unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class ChromaEditPanel_ViewBinding implements Unbinder {
  public ChromaEditPanel target;

  @UiThread
  public ChromaEditPanel_ViewBinding(ChromaEditPanel target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which throws when the id is missing or
    // the view has a different type, so a layout without one of these five views fails here.
    target.seekBarIntensity = Utils.findRequiredViewAsType(source, R.id.seek_bar_intensity, "field 'seekBarIntensity'", PopTextSeekBar.class);
    target.tvValueIntensity = Utils.findRequiredViewAsType(source, R.id.tv_value_intensity, "field 'tvValueIntensity'", TextView.class);
    target.seekBarShadow = Utils.findRequiredViewAsType(source, R.id.seek_bar_shadow, "field 'seekBarShadow'", PopTextSeekBar.class);
    target.tvValueShadow = Utils.findRequiredViewAsType(source, R.id.tv_value_shadow, "field 'tvValueShadow'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChromaEditPanel target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarIntensity = null;
    target.tvValueIntensity = null;
    target.seekBarShadow = null;
    target.tvValueShadow = null;
    target.backBtn = null;
  }
}
