/*
 * Binds an SbtLevelAdjustPanel to its back button and level seek bar by id. Unbind nulls both
 * fields and throws if it is called a second time.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class SbtLevelAdjustPanel_ViewBinding implements Unbinder {
  public SbtLevelAdjustPanel target;

  @UiThread
  public SbtLevelAdjustPanel_ViewBinding(SbtLevelAdjustPanel target, View source) {
    this.target = target;

    // Throws IllegalStateException if the inflated panel lacks either id or the view has another
    // type.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    target.levelSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_level, "field 'levelSeekBar'", PopTextSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SbtLevelAdjustPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.levelSeekBar = null;
  }
}
