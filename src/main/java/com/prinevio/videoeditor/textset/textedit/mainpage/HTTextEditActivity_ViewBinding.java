/*
 * Connects the views of the text-edit screen's layout to fields of an HTTextEditActivity and
 * routes their clicks to its handler methods, using ButterKnife's helper calls. The constructor
 * looks up each view by resource id under a source view and stores it on the activity. For each
 * clickable view it also keeps its own reference and attaches a debouncing click listener that
 * calls back into the activity. unbind reverses this: it clears the activity's view fields,
 * removes every listener the constructor attached and drops its own references. The binding must
 * be built with the layout already present, and unbind may run only once afterwards.
 */
package com.prinevio.videoeditor.textset.textedit.mainpage;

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

public class HTTextEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and nulled by unbind, which
   * uses the null to detect a second call.
   */
  public HTTextEditActivity target;

  /**
   * Raw references to the clickable views, kept only so unbind can detach their listeners. Each is
   * assigned in the constructor, so unbind assumes none is null.
   */
  public View backBtnView;

  public View doneBtnView;

  public View btnExportView;

  public View ivFrontView;

  public View ivNextView;

  public View btnBackgroundHideView;

  public View btnPreviewView;

  /**
   * tvLast and tvNext have no matching field on the activity; these references exist only for
   * their shared listener.
   */
  public View tvLastView;

  public View tvNextView;

  /**
   * The six menu rows each get their own reference here and are also collected into rlMenuList on
   * the activity.
   */
  public View rlLogoMaskView;

  public View rlContentView;

  public View rlFontView;

  public View rlColorView;

  public View rlOutlineView;

  public View rlShadowView;

  public View llChangeAnimView;

  /**
   * Runs on the UI thread. Each lookup uses a required-view helper, which throws if the id is
   * absent under source or the view is not of the requested class. The string argument only names
   * the field or method in that error. A throw partway leaves the target with some fields set and
   * some listeners attached.
   */
  @UiThread
  public HTTextEditActivity_ViewBinding(final HTTextEditActivity target, View source) {
    this.target = target;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    View view;
    // One lookup serves three uses: the typed field on the activity, the stored reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtnClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // The anonymous listener captures the constructor's final target parameter, not the field, so
    // it keeps the activity reachable until unbind removes it. The debouncing listener ignores a
    // rapid repeat tap, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onDoneBtnClicked'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneBtnClicked();
      }
    });
    // These views are bound without a click handler. A missing id here still aborts the whole
    // binding, as it does for the clickable views.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", RelativeLayout.class);
    // ivContent through tvShadow are looked up again at the end for the menu lists, so the same
    // objects sit both in these fields and in ivMenuList and tvMenuList.
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.ivFont = Utils.findRequiredViewAsType(source, R.id.iv_font, "field 'ivFont'", ImageView.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivOutline = Utils.findRequiredViewAsType(source, R.id.iv_outline, "field 'ivOutline'", ImageView.class);
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tv_font, "field 'tvFont'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvOutline = Utils.findRequiredViewAsType(source, R.id.tv_outline, "field 'tvOutline'", TextView.class);
    target.tvShadow = Utils.findRequiredViewAsType(source, R.id.tv_shadow, "field 'tvShadow'", TextView.class);
    target.llDebug = Utils.findRequiredViewAsType(source, R.id.ll_debug, "field 'llDebug'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_export, "field 'btnExport' and method 'onExportBtnClicked'");
    target.btnExport = Utils.castView(view, R.id.btn_export, "field 'btnExport'", TextView.class);
    btnExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExportBtnClicked();
      }
    });
    target.tvIdHint = Utils.findRequiredViewAsType(source, R.id.tv_id_hint, "field 'tvIdHint'", TextView.class);
    // iv_front, iv_next and ll_change_anim all call onClickFunc and pass the tapped view, which is
    // the only thing that tells the three sources apart.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onClickFunc'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    ivFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFunc(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClickFunc'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFunc(clickedView);
      }
    });
    // The activity has no field for this button; only the listener is bound, and the reference is
    // kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.btnBackgroundHide, "method 'onBtnBackgroundHideClicked'");
    btnBackgroundHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnBackgroundHideClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPreview, "method 'onRunBtnClicked'");
    btnPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRunBtnClicked();
      }
    });
    // tv_last and tv_next share onLastNextBtnClicked, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.tv_last, "method 'onLastNextBtnClicked'");
    tvLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLastNextBtnClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onLastNextBtnClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLastNextBtnClicked(clickedView);
      }
    });
    // The six menu rows share onClickMenu and pass the tapped row. The same row views are looked
    // up again below for rlMenuList.
    view = Utils.findRequiredView(source, R.id.rl_logo_mask, "method 'onClickMenu'");
    rlLogoMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onClickMenu'");
    rlContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_font, "method 'onClickMenu'");
    rlFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_color, "method 'onClickMenu'");
    rlColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_outline, "method 'onClickMenu'");
    rlOutlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shadow, "method 'onClickMenu'");
    rlShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_anim, "method 'onClickFunc'");
    llChangeAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFunc(clickedView);
      }
    });
    // Builds three parallel lists in a fixed order: logo mask, content, font, color, outline,
    // shadow. Index i refers to the same menu entry in rlMenuList, ivMenuList and tvMenuList; for
    // example, index 2 is the font row, its icon and its label. Each lookup is required, so no
    // null reaches listFilteringNull and each list holds six entries.
    target.rlMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_logo_mask, "field 'rlMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_font, "field 'rlMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'rlMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_outline, "field 'rlMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_shadow, "field 'rlMenuList'", RelativeLayout.class));
    // iv_logo_mask, and tv_logo_mask below, appear only in these lists. The other five icons and
    // labels also sit in single fields above.
    target.ivMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_logo_mask, "field 'ivMenuList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivMenuList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_font, "field 'ivMenuList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivMenuList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_outline, "field 'ivMenuList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivMenuList'", ImageView.class));
    target.tvMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_logo_mask, "field 'tvMenuList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvMenuList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_font, "field 'tvMenuList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvMenuList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_outline, "field 'tvMenuList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_shadow, "field 'tvMenuList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HTTextEditActivity target = this.target;
    // A second call finds target already null and throws, so each construction allows exactly one
    // unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before anything else is what makes a later call fail the check above.
    this.target = null;
    // Any activity code that reads these fields after this point gets null.
    target.rootView = null;
    target.backBtn = null;
    target.doneBtn = null;
    target.topBar = null;
    target.bottom = null;
    target.container = null;
    target.bottomContainer = null;
    target.ivContent = null;
    target.ivFont = null;
    target.ivColor = null;
    target.ivOutline = null;
    target.ivShadow = null;
    target.tvContent = null;
    target.tvFont = null;
    target.tvColor = null;
    target.tvOutline = null;
    target.tvShadow = null;
    target.llDebug = null;
    target.btnExport = null;
    target.tvIdHint = null;
    target.ivFront = null;
    target.ivNext = null;
    target.rlMenuList = null;
    target.ivMenuList = null;
    target.tvMenuList = null;

    // The anonymous listeners hold the activity, so detaching them releases it from the views. The
    // stored references are then dropped as well. These calls assume the constructor completed,
    // because any reference it left null would throw a NullPointerException here.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    btnExportView.setOnClickListener(null);
    btnExportView = null;
    ivFrontView.setOnClickListener(null);
    ivFrontView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    btnBackgroundHideView.setOnClickListener(null);
    btnBackgroundHideView = null;
    btnPreviewView.setOnClickListener(null);
    btnPreviewView = null;
    tvLastView.setOnClickListener(null);
    tvLastView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    rlLogoMaskView.setOnClickListener(null);
    rlLogoMaskView = null;
    rlContentView.setOnClickListener(null);
    rlContentView = null;
    rlFontView.setOnClickListener(null);
    rlFontView = null;
    rlColorView.setOnClickListener(null);
    rlColorView = null;
    rlOutlineView.setOnClickListener(null);
    rlOutlineView = null;
    rlShadowView.setOnClickListener(null);
    rlShadowView = null;
    llChangeAnimView.setOnClickListener(null);
    llChangeAnimView = null;
  }
}
