/*
 * Binds an SbtEditMenu to its views. The constructor looks up eighteen views under source by id
 * and writes each into a field of the menu, and unbind nulls the same eighteen fields in the same
 * order. Some fields are typed to the menu's own widget classes and others only as View. No click
 * listeners are attached here, so any handling of taps is up to the menu itself.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.multiseekbar.MultiSlider;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.curve.SpeedTabView;

public class SbtEditMenu_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind. Unbind throws if it finds this field
   * already null.
   */
  public SbtEditMenu target;

  @UiThread
  public SbtEditMenu_ViewBinding(final SbtEditMenu target, View source) {
    this.target = target;

    // Every lookup below is required. Any id absent from source, or a view of the wrong class,
    // throws IllegalStateException that names the field, and the constructor stops at the first
    // failure.
    target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
    target.topSeekBar = Utils.findRequiredViewAsType(source, R.id.top_seek_bar, "field 'topSeekBar'", PopTextSeekBar.class);
    target.multiSlider = Utils.findRequiredViewAsType(source, R.id.seekbar_multi_slider, "field 'multiSlider'", MultiSlider.class);
    target.topSpeedTabView = Utils.findRequiredViewAsType(source, R.id.top_speed_tab_view, "field 'topSpeedTabView'", SpeedTabView.class);
    target.topAddSpeedCurvePointBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn_curve_point, "field 'topAddSpeedCurvePointBtn'", TextView.class);
    target.topDoneBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_done, "field 'topDoneBtn'", ImageView.class);
    // Plain findRequiredView does no cast, so these fields accept any View subclass that the
    // layout uses for the id.
    target.btnReset = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset'");
    target.topTvBtnMute = Utils.findRequiredViewAsType(source, R.id.top_tv_btn_mute, "field 'topTvBtnMute'", TextView.class);
    target.changePitchBtnContainer = Utils.findRequiredView(source, R.id.ll_change_pitch_btn_container, "field 'changePitchBtnContainer'");
    target.btnChangePitch = Utils.findRequiredView(source, R.id.iv_btn_change_pitch, "field 'btnChangePitch'");
    target.ivBtnOpenSelectInterpolationFuncPanel = Utils.findRequiredViewAsType(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationFuncPanel'", ImageView.class);
    target.ivBtnOpenSelectPosInterpolationTypePanel = Utils.findRequiredViewAsType(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationTypePanel'", ImageView.class);
    target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
    // These three fields hold plain Views found by id, with no cast and no listener attached here.
    target.vClickHandlerWhenKFDisabled = Utils.findRequiredView(source, R.id.v_click_handler_when_kf_disabled, "field 'vClickHandlerWhenKFDisabled'");
    target.vLayoutRedoUndoKfDisabledTouchMask = Utils.findRequiredView(source, R.id.v_layout_redo_undo_kf_disabled_touch_mask, "field 'vLayoutRedoUndoKfDisabledTouchMask'");
    target.vPanelMaskBelowRedoUndoKfBar = Utils.findRequiredView(source, R.id.v_panel_mask_below_redo_undo_kf_bar, "field 'vPanelMaskBelowRedoUndoKfBar'");
    target.btnNavBack = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack'");
    target.rvFuncList = Utils.findRequiredViewAsType(source, R.id.rv_func_list, "field 'rvFuncList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SbtEditMenu target = this.target;
    // Guards against unbinding twice. The target is detached before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here. A field added to one list must be added
    // to the other, or the menu keeps a stale view.
    target.undoRedoView = null;
    target.topSeekBar = null;
    target.multiSlider = null;
    target.topSpeedTabView = null;
    target.topAddSpeedCurvePointBtn = null;
    target.topDoneBtn = null;
    target.btnReset = null;
    target.topTvBtnMute = null;
    target.changePitchBtnContainer = null;
    target.btnChangePitch = null;
    target.ivBtnOpenSelectInterpolationFuncPanel = null;
    target.ivBtnOpenSelectPosInterpolationTypePanel = null;
    target.keyFrameView = null;
    target.vClickHandlerWhenKFDisabled = null;
    target.vLayoutRedoUndoKfDisabledTouchMask = null;
    target.vPanelMaskBelowRedoUndoKfBar = null;
    target.btnNavBack = null;
    target.rvFuncList = null;
  }
}
