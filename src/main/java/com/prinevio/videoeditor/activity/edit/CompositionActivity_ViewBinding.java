/*
 * Binds the views of the composition editing screen to CompositionActivity. The constructor looks
 * up each required view in the source view by resource id and stores it, cast where a concrete
 * type is needed, in the activity's fields. It attaches a debouncing click listener to twenty of
 * them, and each listener forwards the clicked view to the activity's onViewClicked. Every view
 * that carries a listener is also kept in this object's own fields, because unbind needs those
 * views to detach the listeners after it has nulled the activity's fields. Construction must
 * finish before the activity reads any bound field, and unbind may run only once per instance.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;
import com.prinevio.videoeditor.widget.PlayPauseView;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

public class CompositionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, which relies on null here
   * to detect a second call and throw.
   */
  public CompositionActivity activity;

  /**
   * Each View field below keeps the exact view that received a click listener, so unbind can
   * remove that listener. The views from proBtn through ivBtnOpenSelectPosInterpolationTypePanel
   * are also stored on the activity itself.
   */
  public View proBtn;

  public View btnFullscreen;

  public View ivBtnKeyframeNavPre;

  public View ivBtnKeyframeNavNext;

  public View ivBtnOpenSelectInterpolationFuncPanel;

  public View ivBtnOpenSelectPosInterpolationTypePanel;

  /**
   * From exportBtn onward, the clickable views are held only here: the activity gets no field for
   * them, only their clicks through onViewClicked.
   */
  public View exportBtn;

  public View tutorialBtn;

  public View backBtn;

  public View btnBottomMenuCanvas;

  public View btnBottomMenuMixer;

  public View btnBottomMenuText;

  public View btnBottomMenuHypeText;

  public View btnBottomMenuSticker;

  public View btnBottomMenuAudio;

  public View btnBottomMenuRecording;

  public View btnBottomMenuFilter;

  public View btnBottomMenuFxEffect;

  public View btnBottomMenuAdjust;

  public View btnSave;

  @UiThread
  public CompositionActivity_ViewBinding(CompositionActivity target, View source) {
    this.activity = target;

    // This local is reused for every view that also gets a listener. The listeners capture target
    // rather than this variable, so reassigning it for the next button does not affect earlier
    // listeners.
    View view;
    view = Utils.findRequiredView(source, R.id.pro_btn, "field 'proBtn' and method 'onViewClicked'");
    // castView checks the found view against ImageView before the activity gets it. The untyped
    // view goes into this.proBtn, since unbind only needs View.setOnClickListener.
    target.proBtn = Utils.castView(view, R.id.pro_btn, "field 'proBtn'", ImageView.class);
    this.proBtn = view;
    // DebouncingOnClickListener suppresses clicks that follow too closely on a previous one, so a
    // quick double tap does not reach onViewClicked twice. The anonymous listener holds target
    // until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view itself, so one activity method serves all twenty listeners and
        // must tell them apart from the view it receives.
        target.onViewClicked(clickedView);
      }
    });
    // Fields without a click handler are found and cast in one step by findRequiredViewAsType.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.compositionView = Utils.findRequiredViewAsType(source, R.id.display_container, "field 'compositionView'", CompositionView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_fullscreen, "field 'btnFullscreen' and method 'onViewClicked'");
    // btnFullscreen is stored on the activity as a plain View, so no type check happens here,
    // unlike the ImageView buttons.
    target.btnFullscreen = view;
    this.btnFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.timeLineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'timeLineView'", TimeLineView.class);
    target.ivBtnPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_btn_play_pause, "field 'ivBtnPlayPause'", PlayPauseView.class);
    // btnJumpToStart and btnJumpToEnd get no listener in this binding, so nothing here handles
    // their clicks.
    target.btnJumpToStart = Utils.findRequiredView(source, R.id.btn_jump_to_start, "field 'btnJumpToStart'");
    target.btnJumpToEnd = Utils.findRequiredView(source, R.id.btn_jump_to_end, "field 'btnJumpToEnd'");
    target.playBar = Utils.findRequiredViewAsType(source, R.id.play_bar, "field 'playBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_keyframe_nav_pre, "field 'ivBtnKeyframeNavPre' and method 'onViewClicked'");
    target.ivBtnKeyframeNavPre = Utils.castView(view, R.id.iv_btn_keyframe_nav_pre, "field 'ivBtnKeyframeNavPre'", ImageView.class);
    this.ivBtnKeyframeNavPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_keyframe_nav_next, "field 'ivBtnKeyframeNavNext' and method 'onViewClicked'");
    target.ivBtnKeyframeNavNext = Utils.castView(view, R.id.iv_btn_keyframe_nav_next, "field 'ivBtnKeyframeNavNext'", ImageView.class);
    this.ivBtnKeyframeNavNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeTV'", TextView.class);
    // UndoRedoView, KeyFrameView and the export panel types are not imported, so they resolve from
    // this same package.
    target.btnUndoRedo = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'btnUndoRedo'", UndoRedoView.class);
    target.rlUndoRedoKeyframeTutorialContainer = Utils.findRequiredViewAsType(source, R.id.rl_undo_redo_keyframe_tutorial_container, "field 'rlUndoRedoKeyframeTutorialContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationFuncPanel' and method 'onViewClicked'");
    target.ivBtnOpenSelectInterpolationFuncPanel = Utils.castView(view, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationFuncPanel'", ImageView.class);
    this.ivBtnOpenSelectInterpolationFuncPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationTypePanel' and method 'onViewClicked'");
    target.ivBtnOpenSelectPosInterpolationTypePanel = Utils.castView(view, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationTypePanel'", ImageView.class);
    this.ivBtnOpenSelectPosInterpolationTypePanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottomMenu'", ViewGroup.class);
    target.topMenuView = Utils.findRequiredViewAsType(source, R.id.edit_top_nav, "field 'topMenuView'", RelativeLayout.class);
    target.exportSettingView = Utils.findRequiredViewAsType(source, R.id.export_config_panel, "field 'exportSettingView'", ExportSettingView.class);
    target.exportProgressView = Utils.findRequiredViewAsType(source, R.id.export_progress_view, "field 'exportProgressView'", ExportProgressView.class);
    target.reverseExportProgressView = Utils.findRequiredViewAsType(source, R.id.reverse_export_progress_view, "field 'reverseExportProgressView'", ReverseExportProgressView.class);
    target.resizeWhenMoveToPIPExportProgressView = Utils.findRequiredViewAsType(source, R.id.resize_when_move_to_pip_export_progress_view, "field 'resizeWhenMoveToPIPExportProgressView'", ResizeWhenMoveToPIPExportProgressView.class);
    // The touch-mask views are bound as plain View, so any view class at these ids passes the
    // lookup.
    target.vDisableTouchMaskBelowDisplayContainer = Utils.findRequiredView(source, R.id.v_disable_touch_mask_below_display_container, "field 'vDisableTouchMaskBelowDisplayContainer'");
    target.saveLoadingView = Utils.findRequiredViewAsType(source, R.id.save_loading_view, "field 'saveLoadingView'", RelativeLayout.class);
    target.vgSelectInterpolationFuncPanelViewParent = Utils.findRequiredView(source, R.id.vg_select_interpolation_func_panel_view_parent, "field 'vgSelectInterpolationFuncPanelViewParent'");
    target.selectPosInterpolationTypeBubble = Utils.findRequiredView(source, R.id.select_pos_interpolation_type_bubble, "field 'selectPosInterpolationTypeBubble'");
    target.selectInterpolationFuncPanelView = Utils.findRequiredViewAsType(source, R.id.select_interpolation_func_panel_view, "field 'selectInterpolationFuncPanelView'", SelectInterpolationFuncPanelView.class);
    target.selectPosInterpolationTypePanelView = Utils.findRequiredViewAsType(source, R.id.select_pos_interpolation_type_panel_view, "field 'selectPosInterpolationTypePanelView'", ViewGroup.class);
    target.btnPosInterpolationTypeLinear = Utils.findRequiredView(source, R.id.btn_pos_interpolation_type_linear, "field 'btnPosInterpolationTypeLinear'");
    target.btnPosInterpolationTypeSmooth = Utils.findRequiredView(source, R.id.btn_pos_interpolation_type_smooth, "field 'btnPosInterpolationTypeSmooth'");
    target.vDisableTouchMaskAbovePlayBar = Utils.findRequiredView(source, R.id.v_disable_touch_mask_above_play_bar, "field 'vDisableTouchMaskAbovePlayBar'");
    target.vDisableTouchTimelineView = Utils.findRequiredView(source, R.id.v_disable_touch_timelineView, "field 'vDisableTouchTimelineView'");
    target.tvOpTip = Utils.findRequiredViewAsType(source, R.id.tv_op_tip, "field 'tvOpTip'", TextView.class);
    target.emptyTipView = Utils.findRequiredView(source, R.id.empty_tip_view, "field 'emptyTipView'");
    // Lookups described only as method 'onViewClicked' bind no activity field; the view is kept in
    // this object solely so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.export_btn, "method 'onViewClicked'");
    this.exportBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_btn, "method 'onViewClicked'");
    this.tutorialBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    this.backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_canvas, "method 'onViewClicked'");
    this.btnBottomMenuCanvas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_mixer, "method 'onViewClicked'");
    this.btnBottomMenuMixer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_text, "method 'onViewClicked'");
    this.btnBottomMenuText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_hype_text, "method 'onViewClicked'");
    this.btnBottomMenuHypeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_sticker, "method 'onViewClicked'");
    this.btnBottomMenuSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_audio, "method 'onViewClicked'");
    this.btnBottomMenuAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_recording, "method 'onViewClicked'");
    this.btnBottomMenuRecording = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_filter, "method 'onViewClicked'");
    this.btnBottomMenuFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_fx_effect, "method 'onViewClicked'");
    this.btnBottomMenuFxEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_menu_adjust, "method 'onViewClicked'");
    this.btnBottomMenuAdjust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // btnSave is the last lookup. If any earlier required view is missing, the constructor throws
    // before this point and leaves the activity partly bound, with no binding object to unbind it.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    this.btnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Reverses the constructor. It clears the activity's bound fields, then removes every listener
   * this object attached, which drops the listeners' references to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    CompositionActivity target = this.activity;
    // A null activity means unbind has already run, so a second call throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view is reset, so a repeated call is rejected even if a later step in
    // this method throws.
    this.activity = null;

    // After these assignments the activity no longer references its views, and any later read of
    // these fields returns null.
    target.proBtn = null;
    target.root = null;
    target.compositionView = null;
    target.btnFullscreen = null;
    target.timeLineView = null;
    target.ivBtnPlayPause = null;
    target.btnJumpToStart = null;
    target.btnJumpToEnd = null;
    target.playBar = null;
    target.ivBtnKeyframeNavPre = null;
    target.ivBtnKeyframeNavNext = null;
    target.timeTV = null;
    target.btnUndoRedo = null;
    target.rlUndoRedoKeyframeTutorialContainer = null;
    target.ivBtnOpenSelectInterpolationFuncPanel = null;
    target.ivBtnOpenSelectPosInterpolationTypePanel = null;
    target.keyFrameView = null;
    target.bottomMenu = null;
    target.topMenuView = null;
    target.exportSettingView = null;
    target.exportProgressView = null;
    target.reverseExportProgressView = null;
    target.resizeWhenMoveToPIPExportProgressView = null;
    target.vDisableTouchMaskBelowDisplayContainer = null;
    target.saveLoadingView = null;
    target.vgSelectInterpolationFuncPanelViewParent = null;
    target.selectPosInterpolationTypeBubble = null;
    target.selectInterpolationFuncPanelView = null;
    target.selectPosInterpolationTypePanelView = null;
    target.btnPosInterpolationTypeLinear = null;
    target.btnPosInterpolationTypeSmooth = null;
    target.vDisableTouchMaskAbovePlayBar = null;
    target.vDisableTouchTimelineView = null;
    target.tvOpTip = null;
    target.emptyTipView = null;

    // Each held view is non-null here because the constructor assigned all twenty and the guard
    // above keeps this block from running twice.
    this.proBtn.setOnClickListener(null);
    this.proBtn = null;
    this.btnFullscreen.setOnClickListener(null);
    this.btnFullscreen = null;
    this.ivBtnKeyframeNavPre.setOnClickListener(null);
    this.ivBtnKeyframeNavPre = null;
    this.ivBtnKeyframeNavNext.setOnClickListener(null);
    this.ivBtnKeyframeNavNext = null;
    this.ivBtnOpenSelectInterpolationFuncPanel.setOnClickListener(null);
    this.ivBtnOpenSelectInterpolationFuncPanel = null;
    this.ivBtnOpenSelectPosInterpolationTypePanel.setOnClickListener(null);
    this.ivBtnOpenSelectPosInterpolationTypePanel = null;
    this.exportBtn.setOnClickListener(null);
    this.exportBtn = null;
    this.tutorialBtn.setOnClickListener(null);
    this.tutorialBtn = null;
    this.backBtn.setOnClickListener(null);
    this.backBtn = null;
    this.btnBottomMenuCanvas.setOnClickListener(null);
    this.btnBottomMenuCanvas = null;
    this.btnBottomMenuMixer.setOnClickListener(null);
    this.btnBottomMenuMixer = null;
    this.btnBottomMenuText.setOnClickListener(null);
    this.btnBottomMenuText = null;
    this.btnBottomMenuHypeText.setOnClickListener(null);
    this.btnBottomMenuHypeText = null;
    this.btnBottomMenuSticker.setOnClickListener(null);
    this.btnBottomMenuSticker = null;
    this.btnBottomMenuAudio.setOnClickListener(null);
    this.btnBottomMenuAudio = null;
    this.btnBottomMenuRecording.setOnClickListener(null);
    this.btnBottomMenuRecording = null;
    this.btnBottomMenuFilter.setOnClickListener(null);
    this.btnBottomMenuFilter = null;
    this.btnBottomMenuFxEffect.setOnClickListener(null);
    this.btnBottomMenuFxEffect = null;
    this.btnBottomMenuAdjust.setOnClickListener(null);
    this.btnBottomMenuAdjust = null;
    this.btnSave.setOnClickListener(null);
    this.btnSave = null;
  }
}
