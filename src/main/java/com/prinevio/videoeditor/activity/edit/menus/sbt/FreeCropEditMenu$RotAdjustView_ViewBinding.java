/*
 * Binds a RotAdjustView's value label and rule view to their views inside the given layout by id,
 * failing if either is missing or of the wrong type, and clears both again on unbind so the views
 * are no longer held.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FreeCropEditMenu$RotAdjustView_ViewBinding implements Unbinder {
  public FreeCropEditMenu.RotAdjustView target;

  @UiThread
  public FreeCropEditMenu$RotAdjustView_ViewBinding(FreeCropEditMenu.RotAdjustView target,
      View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.rule_view, "field 'ruleView'", FreeCropEditMenu.RuleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCropEditMenu.RotAdjustView target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.ruleView = null;
  }
}
