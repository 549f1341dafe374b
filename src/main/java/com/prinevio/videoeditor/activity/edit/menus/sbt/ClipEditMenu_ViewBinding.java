/*
 * Wires every view the clip edit menu panel needs onto the menu's fields from an inflated root,
 * and undoes that wiring on unbind. The constructor must run before the menu touches any of these
 * fields. unbind must run at most once, after which every field listed here is null again. Each
 * view the constructor finds is required, so the layout must contain all of these ids.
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

import com.google.android.material.tabs.TabLayout;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.multiseekbar.MultiSlider;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.curve.SpeedTabView;

/**
 * Holds the menu only while bound. A null target marks the binding as released.
 */
public class ClipEditMenu_ViewBinding implements Unbinder {
  public ClipEditMenu target;

  /**
   * Lookups run in declaration order. The first missing or wrongly typed id throws and leaves the
   * later fields unset, so the menu is never left half-usable without an error.
   */
  @UiThread
  public ClipEditMenu_ViewBinding(ClipEditMenu target, View source) {
    this.target = target;

    target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
    // Lookups without a type, such as this one, store a plain View, so the menu can only treat
    // these as generic click or visibility targets.
    target.btnReset = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset'");
    target.tabLayoutBgEditFunc = Utils.findRequiredViewAsType(source, R.id.tab_bg_edit_func, "field 'tabLayoutBgEditFunc'", TabLayout.class);
    target.topTvBtnMute = Utils.findRequiredViewAsType(source, R.id.top_tv_btn_mute, "field 'topTvBtnMute'", TextView.class);
    target.topSeekBar = Utils.findRequiredViewAsType(source, R.id.top_seek_bar, "field 'topSeekBar'", PopTextSeekBar.class);
    target.multiSlider = Utils.findRequiredViewAsType(source, R.id.seekbar_multi_slider, "field 'multiSlider'", MultiSlider.class);
    // The pitch container and its button are bound separately, so the menu can show or hide the
    // whole container apart from the button itself.
    target.changePitchBtnContainer = Utils.findRequiredView(source, R.id.ll_change_pitch_btn_container, "field 'changePitchBtnContainer'");
    target.btnChangePitch = Utils.findRequiredView(source, R.id.iv_btn_change_pitch, "field 'btnChangePitch'");
    target.topSpeedTabView = Utils.findRequiredViewAsType(source, R.id.top_speed_tab_view, "field 'topSpeedTabView'", SpeedTabView.class);
    target.topAddSpeedCurvePointBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn_curve_point, "field 'topAddSpeedCurvePointBtn'", TextView.class);
    target.topDoneBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_done, "field 'topDoneBtn'", ImageView.class);
    target.ivBtnOpenSelectInterpolationFuncPanel = Utils.findRequiredViewAsType(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationFuncPanel'", ImageView.class);
    target.ivBtnOpenSelectPosInterpolationTypePanel = Utils.findRequiredViewAsType(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationTypePanel'", ImageView.class);
    target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
    // These three views are touch masks and click catchers tied to disabled keyframe states. They
    // are plain Views with no widget behaviour of their own.
    target.vClickHandlerWhenKFDisabled = Utils.findRequiredView(source, R.id.v_click_handler_when_kf_disabled, "field 'vClickHandlerWhenKFDisabled'");
    target.vLayoutRedoUndoKfDisabledTouchMask = Utils.findRequiredView(source, R.id.v_layout_redo_undo_kf_disabled_touch_mask, "field 'vLayoutRedoUndoKfDisabledTouchMask'");
    target.vPanelMaskBelowRedoUndoKfBar = Utils.findRequiredView(source, R.id.v_panel_mask_below_redo_undo_kf_bar, "field 'vPanelMaskBelowRedoUndoKfBar'");
    target.btnNavBack = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack'");
    target.rvFuncList = Utils.findRequiredViewAsType(source, R.id.rv_func_list, "field 'rvFuncList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipEditMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before touching the fields, so a repeated unbind fails
    // the guard above instead of clearing the fields twice.
    this.target = null;

    target.undoRedoView = null;
    target.btnReset = null;
    target.tabLayoutBgEditFunc = null;
    target.topTvBtnMute = null;
    target.topSeekBar = null;
    target.multiSlider = null;
    target.changePitchBtnContainer = null;
    target.btnChangePitch = null;
    target.topSpeedTabView = null;
    target.topAddSpeedCurvePointBtn = null;
    target.topDoneBtn = null;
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
