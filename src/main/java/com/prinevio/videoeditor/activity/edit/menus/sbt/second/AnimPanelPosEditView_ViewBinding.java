/*
 * Binds the views of an inflated layout into the fields of an AnimPanelPosEditView and wires long
 * presses on the four adjust labels (size, X, rotation, Y) to the target's onViewLongClicked. The
 * constructor fills every field in one pass. It also keeps its own reference to each label that
 * got a listener, because unbind nulls the target's fields and still needs those views to detach
 * the listeners. The constructor must run before unbind, and unbind may run only once.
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
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.widget.OKRuleView;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class AnimPanelPosEditView_ViewBinding implements Unbinder {
  public AnimPanelPosEditView target;

  /**
   * Each of these four views is the same object stored in the matching target label field, kept
   * here so unbind can remove its long-click listener after the target field is set to null.
   */
  public View tvAdjustViewSizeTouchView;

  public View tvAdjustViewXTouchView;

  public View tvAdjustViewRotTouchView;

  public View tvAdjustViewYTouchView;

  @UiThread
  public AnimPanelPosEditView_ViewBinding(final AnimPanelPosEditView target, View source) {
    this.target = target;

    // Reused for each label that needs both a typed field and a listener: it is looked up as a
    // plain View, then cast, then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from the source or the view has a
    // different type; the quoted text only names the field in that error.
    target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
    target.ivBtnOpenSelectInterpolationFuncPanel = Utils.findRequiredViewAsType(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationFuncPanel'", ImageView.class);
    target.ivBtnOpenSelectPosInterpolationTypePanel = Utils.findRequiredViewAsType(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationTypePanel'", ImageView.class);
    target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
    target.vLayoutRedoUndoKfDisabledTouchMask = Utils.findRequiredView(source, R.id.v_layout_redo_undo_kf_disabled_touch_mask, "field 'vLayoutRedoUndoKfDisabledTouchMask'");
    target.adjustViewSize = Utils.findRequiredViewAsType(source, R.id.adjust_view_size, "field 'adjustViewSize'", OKRuleView.class);
    // The description names both the field and the method because a missing view would break both
    // the field and the long-click wiring.
    view = Utils.findRequiredView(source, R.id.tv_adjust_view_size, "field 'tvAdjustViewSize' and method 'onViewLongClicked'");
    target.tvAdjustViewSize = Utils.castView(view, R.id.tv_adjust_view_size, "field 'tvAdjustViewSize'", TextView.class);
    tvAdjustViewSizeTouchView = view;
    // The anonymous listener captures the target, so the label keeps the panel reachable until
    // unbind detaches it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // to the label when the finger lifts.
        return true;
      }
    });
    // The X, rotation and Y blocks below repeat the size pattern: ruler view first, then its label
    // with the same shared long-press handler.
    target.adjustViewX = Utils.findRequiredViewAsType(source, R.id.adjust_view_x, "field 'adjustViewX'", OKRuleView.class);
    view = Utils.findRequiredView(source, R.id.tv_adjust_view_x, "field 'tvAdjustViewX' and method 'onViewLongClicked'");
    target.tvAdjustViewX = Utils.castView(view, R.id.tv_adjust_view_x, "field 'tvAdjustViewX'", TextView.class);
    tvAdjustViewXTouchView = view;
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
    tvAdjustViewRotTouchView = view;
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
    tvAdjustViewYTouchView = view;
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
    AnimPanelPosEditView target = this.target;
    // A second call fails loudly here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer points at the panel even if a later step
    // throws.
    this.target = null;

    target.undoRedoView = null;
    target.ivBtnOpenSelectInterpolationFuncPanel = null;
    target.ivBtnOpenSelectPosInterpolationTypePanel = null;
    target.keyFrameView = null;
    target.vLayoutRedoUndoKfDisabledTouchMask = null;
    target.adjustViewSize = null;
    target.tvAdjustViewSize = null;
    target.adjustViewX = null;
    target.tvAdjustViewX = null;
    target.adjustViewRot = null;
    target.tvAdjustViewRot = null;
    target.adjustViewY = null;
    target.tvAdjustViewY = null;

    // Detaching the listeners drops the last references the views hold to the target; the held
    // views are then released too.
    tvAdjustViewSizeTouchView.setOnLongClickListener(null);
    tvAdjustViewSizeTouchView = null;
    tvAdjustViewXTouchView.setOnLongClickListener(null);
    tvAdjustViewXTouchView = null;
    tvAdjustViewRotTouchView.setOnLongClickListener(null);
    tvAdjustViewRotTouchView = null;
    tvAdjustViewYTouchView.setOnLongClickListener(null);
    tvAdjustViewYTouchView = null;
  }
}
