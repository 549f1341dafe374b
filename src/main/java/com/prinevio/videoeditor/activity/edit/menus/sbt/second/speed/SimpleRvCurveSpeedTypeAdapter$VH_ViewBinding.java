/*
 * Binds the single text view of a SimpleRvCurveSpeedTypeAdapter row into its holder and clears it
 * again. Lookup fails when the id is missing from the row view; unbind nulls the field and throws
 * if called a second time.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class SimpleRvCurveSpeedTypeAdapter$VH_ViewBinding implements Unbinder {
  public SimpleRvCurveSpeedTypeAdapter.VH target;

  @UiThread
  public SimpleRvCurveSpeedTypeAdapter$VH_ViewBinding(SimpleRvCurveSpeedTypeAdapter.VH target,
      View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleRvCurveSpeedTypeAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
