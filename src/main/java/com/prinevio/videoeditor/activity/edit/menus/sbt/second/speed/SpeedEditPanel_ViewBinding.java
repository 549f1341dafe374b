/*
 * Binding for SpeedEditPanel. The constructor looks up a required seek_bar view, requires a
 * non-null target and then throws. unbind throws IllegalStateException on every call, since no
 * target is ever stored.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import java.util.Objects;

public class SpeedEditPanel_ViewBinding implements Unbinder {
  @UiThread
  public SpeedEditPanel_ViewBinding(SpeedEditPanel target, View source) {
    PopTextSeekBar seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", PopTextSeekBar.class);
    Objects.requireNonNull(target);
    // the panel has no seek bar field to bind, so binding always fails here
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
