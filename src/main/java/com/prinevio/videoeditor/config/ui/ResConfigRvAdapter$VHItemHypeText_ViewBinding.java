/*
 * Extends the base item binding for hype-text rows. The super constructor binds the shared VHItem
 * fields first, and then this class binds only vDivideLine. On unbind it clears its own field
 * before super.unbind clears the shared ones.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ResConfigRvAdapter$VHItemHypeText_ViewBinding extends ResConfigRvAdapter$VHItem_ViewBinding {
  private ResConfigRvAdapter.VHItemHypeText target;

  @UiThread
  public ResConfigRvAdapter$VHItemHypeText_ViewBinding(ResConfigRvAdapter.VHItemHypeText target,
      View source) {
    // The parent fields must be bound first, because this class only adds the divider line.
    super(target, source);

    this.target = target;

    target.vDivideLine = Utils.findRequiredView(source, R.id.v_divide_line, "field 'vDivideLine'");
  }

  @Override
  public void unbind() {
    ResConfigRvAdapter.VHItemHypeText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivideLine = null;

    super.unbind();
  }
}
