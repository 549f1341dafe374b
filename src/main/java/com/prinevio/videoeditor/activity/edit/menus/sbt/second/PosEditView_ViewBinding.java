/*
 * Connects a PosEditView to its inflated layout. The constructor looks up four OKRuleView
 * adjusters (size, X, rotation, Y) and their four TextView labels in the source view, stores them
 * in the target's fields, and sends a long press on each label to target.onViewLongClicked. The
 * label views are also kept in this object's own fields so that unbind can detach their listeners
 * later. unbind may run only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.OKRuleView;

public class PosEditView_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind, and unbind uses its null state to detect a repeated
   * call.
   */
  public PosEditView target;

  /**
   * Same view as target.tvAdjustViewSize, held here because unbind nulls the target field before
   * it removes this view's long-click listener.
   */
  public View adjustSizeLabel;

  public View adjustXLabel;

  public View adjustRotLabel;

  public View adjustYLabel;

  @UiThread
  public PosEditView_ViewBinding(final PosEditView target, View source) {
    this.target = target;

    target.adjustViewSize = Utils.findRequiredViewAsType(source, R.id.adjust_view_size, "field 'adjustViewSize'", OKRuleView.class);
    // findRequiredView throws if the id is absent from source, and its message names both the
    // field and the listener method that depend on the view.
    View view = Utils.findRequiredView(source, R.id.tv_adjust_view_size, "field 'tvAdjustViewSize' and method 'onViewLongClicked'");
    target.tvAdjustViewSize = Utils.castView(view, R.id.tv_adjust_view_size, "field 'tvAdjustViewSize'", TextView.class);
    adjustSizeLabel = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click when the finger lifts.
        return true;
      }
    });

    target.adjustViewX = Utils.findRequiredViewAsType(source, R.id.adjust_view_x, "field 'adjustViewX'", OKRuleView.class);
    view = Utils.findRequiredView(source, R.id.tv_adjust_view_x, "field 'tvAdjustViewX' and method 'onViewLongClicked'");
    target.tvAdjustViewX = Utils.castView(view, R.id.tv_adjust_view_x, "field 'tvAdjustViewX'", TextView.class);
    adjustXLabel = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        return true;
      }
    });

    target.adjustViewRot = Utils.findRequiredViewAsType(source, R.id.adjust_view_rot, "field 'adjustViewRot'", OKRuleView.class);
    view = Utils.findRequiredView(source, R.id.tv_adjust_view_rot, "field 'tvAdjustViewRot' and method 'onViewLongClicked'");
    target.tvAdjustViewRot = Utils.castView(view, R.id.tv_adjust_view_rot, "field 'tvAdjustViewRot'", TextView.class);
    adjustRotLabel = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        return true;
      }
    });

    target.adjustViewY = Utils.findRequiredViewAsType(source, R.id.adjust_view_y, "field 'adjustViewY'", OKRuleView.class);
    view = Utils.findRequiredView(source, R.id.tv_adjust_view_y, "field 'tvAdjustViewY' and method 'onViewLongClicked'");
    target.tvAdjustViewY = Utils.castView(view, R.id.tv_adjust_view_y, "field 'tvAdjustViewY'", TextView.class);
    adjustYLabel = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        return true;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above; the rest of this
    // method works on the local copy.
    this.target = null;

    target.adjustViewSize = null;
    target.tvAdjustViewSize = null;
    target.adjustViewX = null;
    target.tvAdjustViewX = null;
    target.adjustViewRot = null;
    target.tvAdjustViewRot = null;
    target.adjustViewY = null;
    target.tvAdjustViewY = null;

    // These held references are the only way to reach the labels now that target's fields are
    // null; removing the listeners cuts the link from each view back to target.
    adjustSizeLabel.setOnLongClickListener(null);
    adjustSizeLabel = null;
    adjustXLabel.setOnLongClickListener(null);
    adjustXLabel = null;
    adjustRotLabel.setOnLongClickListener(null);
    adjustRotLabel = null;
    adjustYLabel.setOnLongClickListener(null);
    adjustYLabel = null;
  }
}
