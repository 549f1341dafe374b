/*
 * A ButterKnife binding that finds the seek bar and the two label views by id in the panel's
 * inflated view and assigns them to the panel's fields. Each lookup is required to exist with the
 * given type. unbind nulls the fields.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class HTSpeedEditPanel_ViewBinding implements Unbinder {
  public HTSpeedEditPanel target;

  @UiThread
  public HTSpeedEditPanel_ViewBinding(HTSpeedEditPanel target, View source) {
    this.target = target;

    // Must finish before the panel uses seekBar, which its constructor does right after
    // ButterKnife.bind.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", PopTextSeekBar.class);
    target.tvLabelMin = Utils.findRequiredViewAsType(source, R.id.tv_label_min, "field 'tvLabelMin'", TextView.class);
    target.tvLabelMax = Utils.findRequiredViewAsType(source, R.id.tv_label_max, "field 'tvLabelMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTSpeedEditPanel target = this.target;
    // unbind may run only once; a second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.tvLabelMin = null;
    target.tvLabelMax = null;
  }
}
