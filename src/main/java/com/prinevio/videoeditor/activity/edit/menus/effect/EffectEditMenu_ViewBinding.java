/*
 * ButterKnife binding for EffectEditMenu. The constructor resolves each required view from source
 * by id, assigns typed fields on the menu and attaches listeners that forward to it. Nine views
 * route clicks through debouncing listeners to the single onViewClicked, so that method must tell
 * them apart by view id; the contrast button instead passes raw touch events to onViewTouched.
 * unbind may run once: it clears the menu's fields, then detaches each listener through the
 * references this class holds.
 */
package com.prinevio.videoeditor.activity.edit.menus.effect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class EffectEditMenu_ViewBinding implements Unbinder {
  public EffectEditMenu target;

  /**
   * Each view field here holds a view that carries a listener, so unbind can detach it. Five of
   * them (pre-list, copy, list back, delete, lock) have no field on the menu at all, so this class
   * holds their only reference.
   */
  public View viewClickHandlerWhenKFDisabled;

  public View viewIvBtnNone;

  public View viewBtnNavBack;

  public View viewIvBtnContrast;

  public View viewTopBtnLevel;

  public View viewTopBtnPreList;

  public View viewTopBtnCopy;

  public View viewBtnListBack;

  public View viewTopBtnDelete;

  public View viewTopBtnLock;

  /**
   * The lint suppression is for the touch listener attached to the contrast button below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public EffectEditMenu_ViewBinding(EffectEditMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw if the id is absent from source, so every one
    // of these ids must exist in the inflated layout.
    target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
    target.topSeekBar = Utils.findRequiredViewAsType(source, R.id.top_seek_bar, "field 'topSeekBar'", PopTextSeekBar.class);
    target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
    // These two are bound as plain views, with no listener attached here.
    target.ivBtnOpenSelectInterpolationPanel = Utils.findRequiredView(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationPanel'");
    target.ivBtnOpenSelectPosInterpolationSmooth = Utils.findRequiredView(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationSmooth'");
    // This view is both stored on the menu and given a click listener; like the buttons, its
    // clicks reach onViewClicked with the view itself as the argument.
    view = Utils.findRequiredView(source, R.id.v_click_handler_when_kf_disabled, "field 'vClickHandlerWhenKFDisabled' and method 'onViewClicked'");
    target.vClickHandlerWhenKFDisabled = view;
    viewClickHandlerWhenKFDisabled = view;
    // DebouncingOnClickListener suppresses further clicks until a posted re-enable runs on the
    // main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabLayoutFilter = Utils.findRequiredViewAsType(source, R.id.tab_layout_filter, "field 'tabLayoutFilter'", CustomConfigTabLayout.class);
    target.resConfigDisplayViewFilter = Utils.findRequiredViewAsType(source, R.id.res_display_view_filter, "field 'resConfigDisplayViewFilter'", ResConfigDisplayView3.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_none, "field 'ivBtnNone' and method 'onViewClicked'");
    // castView checks the found view against the declared field type, so if the layout swaps in a
    // different widget class, binding fails here rather than later.
    target.ivBtnNone = Utils.castView(view, R.id.iv_btn_none, "field 'ivBtnNone'", ImageView.class);
    viewIvBtnNone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The filter and fx groups each pair a tab layout with a ResConfigDisplayView3; only their
    // fields are set, and no listeners are attached here.
    target.tabLayoutFx = Utils.findRequiredViewAsType(source, R.id.tab_layout_fx, "field 'tabLayoutFx'", CustomConfigTabLayout.class);
    target.resConfigDisplayViewFx = Utils.findRequiredViewAsType(source, R.id.res_display_view_fx, "field 'resConfigDisplayViewFx'", ResConfigDisplayView3.class);
    view = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack' and method 'onViewClicked'");
    target.btnNavBack = view;
    viewBtnNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.filterSeekBar = Utils.findRequiredViewAsType(source, R.id.filter_seek_bar, "field 'filterSeekBar'", PopTextSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_contrast, "field 'ivBtnContrast' and method 'onViewTouched'");
    target.ivBtnContrast = Utils.castView(view, R.id.iv_btn_contrast, "field 'ivBtnContrast'", ImageView.class);
    viewIvBtnContrast = view;
    // This listener is not debounced. Every touch event, including down and up, reaches
    // onViewTouched, and its return value decides whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onViewTouched(v, event);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
    target.ivLockIcon = Utils.findRequiredViewAsType(source, R.id.iv_lock_icon, "field 'ivLockIcon'", ImageView.class);
    target.lockTV = Utils.findRequiredViewAsType(source, R.id.lock_text_tv, "field 'lockTV'", TextView.class);
    // The menu declares this field as a LinearLayout, so the cast requires top_btn_level to be
    // that widget in the layout.
    view = Utils.findRequiredView(source, R.id.top_btn_level, "field 'levelBtn' and method 'onViewClicked'");
    target.levelBtn = Utils.castView(view, R.id.top_btn_level, "field 'levelBtn'", LinearLayout.class);
    viewTopBtnLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for its click only; the menu gets no field for this view.
    view = Utils.findRequiredView(source, R.id.top_btn_pre_list, "method 'onViewClicked'");
    viewTopBtnPreList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn_copy, "method 'onViewClicked'");
    viewTopBtnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_back, "method 'onViewClicked'");
    viewBtnListBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn_delete, "method 'onViewClicked'");
    viewTopBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn_lock, "method 'onViewClicked'");
    viewTopBtnLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectEditMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes a repeated call throw at the check
    // above instead of touching the menu again.
    this.target = null;

    // The menu's fields are cleared first; the listener views below are still reachable through
    // this object's own references.
    target.undoRedoView = null;
    target.topSeekBar = null;
    target.keyFrameView = null;
    target.ivBtnOpenSelectInterpolationPanel = null;
    target.ivBtnOpenSelectPosInterpolationSmooth = null;
    target.vClickHandlerWhenKFDisabled = null;
    target.tabLayoutFilter = null;
    target.resConfigDisplayViewFilter = null;
    target.ivBtnNone = null;
    target.tabLayoutFx = null;
    target.resConfigDisplayViewFx = null;
    target.btnNavBack = null;
    target.filterSeekBar = null;
    target.ivBtnContrast = null;
    target.topView = null;
    target.ivLockIcon = null;
    target.lockTV = null;
    target.levelBtn = null;

    // Each listener is removed so that the views no longer forward events to the menu after
    // unbind.
    viewClickHandlerWhenKFDisabled.setOnClickListener(null);
    viewClickHandlerWhenKFDisabled = null;
    viewIvBtnNone.setOnClickListener(null);
    viewIvBtnNone = null;
    viewBtnNavBack.setOnClickListener(null);
    viewBtnNavBack = null;
    // Cleared with setOnTouchListener, matching how this listener was attached.
    viewIvBtnContrast.setOnTouchListener(null);
    viewIvBtnContrast = null;
    viewTopBtnLevel.setOnClickListener(null);
    viewTopBtnLevel = null;
    viewTopBtnPreList.setOnClickListener(null);
    viewTopBtnPreList = null;
    viewTopBtnCopy.setOnClickListener(null);
    viewTopBtnCopy = null;
    viewBtnListBack.setOnClickListener(null);
    viewBtnListBack = null;
    viewTopBtnDelete.setOnClickListener(null);
    viewTopBtnDelete = null;
    viewTopBtnLock.setOnClickListener(null);
    viewTopBtnLock = null;
  }
}
