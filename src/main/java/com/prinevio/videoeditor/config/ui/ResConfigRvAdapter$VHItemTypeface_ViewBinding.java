/*
 * Extends the base item binding for typeface rows. It adds a plain TextView preview on top of the
 * shared VHItem fields, which the super constructor binds. Unbinding clears tv_preview here and
 * then lets the parent clear the shared fields.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ResConfigRvAdapter$VHItemTypeface_ViewBinding extends ResConfigRvAdapter$VHItem_ViewBinding {
  private ResConfigRvAdapter.VHItemTypeface target;

  @UiThread
  public ResConfigRvAdapter$VHItemTypeface_ViewBinding(ResConfigRvAdapter.VHItemTypeface target,
      View source) {
    super(target, source);

    this.target = target;

    // Here tv_preview only has to be a TextView, unlike the animation row, where the same id must
    // be an AnimTextView.
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
  }

  @Override
  public void unbind() {
    ResConfigRvAdapter.VHItemTypeface target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreview = null;

    super.unbind();
  }
}
