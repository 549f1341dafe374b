/*
 * Wires a TextColorEditPanel3 to its inflated layout. The constructor first copies the tab layout,
 * list, seek-bar container, five labelled seek-bar rows (opacity, thickness, blur, distance,
 * angle) and four section containers (color, border, shadow, background) into the target. It then
 * looks up twelve option buttons, stores each in both the target and this binding, and sends their
 * clicks to target.onViewClicked through DebouncingOnClickListener; the back button is bound last
 * with no listener. unbind may run only once: it nulls every target field, then uses its own
 * button references to remove the twelve click listeners.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class TextColorEditPanel3_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state is how unbind recognises a second
   * call.
   */
  public TextColorEditPanel3 target;

  /**
   * This and the eleven fields below repeat the target's button fields so that unbind can still
   * reach each view to remove its click listener after the target copies have been nulled.
   */
  public View textColorBtn;

  public View textOpacityBtn;

  public View textBorderColorBtn;

  public View textBorderWidthBtn;

  public View textBorderOpacityBtn;

  public View textShadowColorBtn;

  public View textShadowBlurBtn;

  public View textShadowAngelBtn;

  public View textShadowSpaceBtn;

  public View textShadowOpacityBtn;

  public View textBgColorBtn;

  public View textBgOpacityBtn;

  /**
   * Every lookup uses findRequiredView or findRequiredViewAsType, so a missing id or a view of the
   * wrong class stops binding with an exception whose message names the field; fields assigned
   * before that point stay set on the target.
   */
  @UiThread
  public TextColorEditPanel3_ViewBinding(TextColorEditPanel3 target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomConfigTabLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.seekbarView = Utils.findRequiredViewAsType(source, R.id.seekbar_view, "field 'seekbarView'", RelativeLayout.class);
    target.llOpacity = Utils.findRequiredViewAsType(source, R.id.ll_opacity, "field 'llOpacity'", LinearLayout.class);
    target.seekBarOpacity = Utils.findRequiredViewAsType(source, R.id.seek_bar_opacity, "field 'seekBarOpacity'", PopTextSeekBar.class);
    target.llThickness = Utils.findRequiredViewAsType(source, R.id.ll_thickness, "field 'llThickness'", LinearLayout.class);
    target.seekBarThickness = Utils.findRequiredViewAsType(source, R.id.seek_bar_thickness, "field 'seekBarThickness'", PopTextSeekBar.class);
    target.llBlur = Utils.findRequiredViewAsType(source, R.id.ll_blur, "field 'llBlur'", LinearLayout.class);
    target.seekBarBlur = Utils.findRequiredViewAsType(source, R.id.seek_bar_blur, "field 'seekBarBlur'", PopTextSeekBar.class);
    target.llDistance = Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'llDistance'", LinearLayout.class);
    target.seekBarDistance = Utils.findRequiredViewAsType(source, R.id.seek_bar_distance, "field 'seekBarDistance'", PopTextSeekBar.class);
    target.llAngle = Utils.findRequiredViewAsType(source, R.id.ll_angle, "field 'llAngle'", LinearLayout.class);
    target.seekBarAngle = Utils.findRequiredViewAsType(source, R.id.seek_bar_angle, "field 'seekBarAngle'", PopTextSeekBar.class);
    target.textColorView = Utils.findRequiredViewAsType(source, R.id.text_color_view, "field 'textColorView'", LinearLayout.class);
    target.textBorderView = Utils.findRequiredViewAsType(source, R.id.text_border_view, "field 'textBorderView'", LinearLayout.class);
    target.textShadowView = Utils.findRequiredViewAsType(source, R.id.text_shadow_view, "field 'textShadowView'", LinearLayout.class);
    target.textBackgroundView = Utils.findRequiredViewAsType(source, R.id.text_background_view, "field 'textBackgroundView'", LinearLayout.class);
    // Each button is stored twice, once on the target for the panel's own use and once here for
    // unbind; the description names onViewClicked so an error for a missing view shows that the
    // click handler relies on it.
    View view = Utils.findRequiredView(source, R.id.text_color_btn, "field 'textColorBtn' and method 'onViewClicked'");
    target.textColorBtn = view;
    textColorBtn = view;
    // ButterKnife's DebouncingOnClickListener uses one enable flag shared by all its instances, so
    // after any debounced click further clicks on any of these buttons are ignored until the main
    // thread re-enables it; two quick taps, even on different buttons, reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through unchanged, and it is the only thing that tells the
        // twelve buttons apart in this handler.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_opacity_btn, "field 'textOpacityBtn' and method 'onViewClicked'");
    target.textOpacityBtn = view;
    textOpacityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_border_color_btn, "field 'textBorderColorBtn' and method 'onViewClicked'");
    target.textBorderColorBtn = view;
    textBorderColorBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_border_width_btn, "field 'textBorderWidthBtn' and method 'onViewClicked'");
    target.textBorderWidthBtn = view;
    textBorderWidthBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_border_opacity_btn, "field 'textBorderOpacityBtn' and method 'onViewClicked'");
    target.textBorderOpacityBtn = view;
    textBorderOpacityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shadow_color_btn, "field 'textShadowColorBtn' and method 'onViewClicked'");
    target.textShadowColorBtn = view;
    textShadowColorBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shadow_blur_btn, "field 'textShadowBlurBtn' and method 'onViewClicked'");
    target.textShadowBlurBtn = view;
    textShadowBlurBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shadow_angel_btn, "field 'textShadowAngelBtn' and method 'onViewClicked'");
    target.textShadowAngelBtn = view;
    textShadowAngelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shadow_space_btn, "field 'textShadowSpaceBtn' and method 'onViewClicked'");
    target.textShadowSpaceBtn = view;
    textShadowSpaceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shadow_opacity_btn, "field 'textShadowOpacityBtn' and method 'onViewClicked'");
    target.textShadowOpacityBtn = view;
    textShadowOpacityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout id spells out background while the field is textBgColorBtn; error messages use
    // the field name.
    view = Utils.findRequiredView(source, R.id.text_background_color_btn, "field 'textBgColorBtn' and method 'onViewClicked'");
    target.textBgColorBtn = view;
    textBgColorBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_background_opacity_btn, "field 'textBgOpacityBtn' and method 'onViewClicked'");
    target.textBgOpacityBtn = view;
    textBgOpacityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound after the clickable buttons and given no listener by this binding.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the nulling below still has the
    // target.
    TextColorEditPanel3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work makes a second unbind fail at the check above
    // rather than run the nulling again.
    this.target = null;

    // Drops every view reference the constructor put on the target, the twelve buttons included,
    // so the panel no longer holds the layout's views.
    target.tabLayout = null;
    target.rv = null;
    target.seekbarView = null;
    target.llOpacity = null;
    target.seekBarOpacity = null;
    target.llThickness = null;
    target.seekBarThickness = null;
    target.llBlur = null;
    target.seekBarBlur = null;
    target.llDistance = null;
    target.seekBarDistance = null;
    target.llAngle = null;
    target.seekBarAngle = null;
    target.textColorView = null;
    target.textBorderView = null;
    target.textShadowView = null;
    target.textBackgroundView = null;
    target.textColorBtn = null;
    target.textOpacityBtn = null;
    target.textBorderColorBtn = null;
    target.textBorderWidthBtn = null;
    target.textBorderOpacityBtn = null;
    target.textShadowColorBtn = null;
    target.textShadowBlurBtn = null;
    target.textShadowAngelBtn = null;
    target.textShadowSpaceBtn = null;
    target.textShadowOpacityBtn = null;
    target.textBgColorBtn = null;
    target.textBgOpacityBtn = null;
    target.backBtn = null;

    // Removed through this binding's own copies because the target's copies are already null; each
    // anonymous listener captures the target, so leaving them in place would keep it reachable
    // from the views.
    textColorBtn.setOnClickListener(null);
    textColorBtn = null;
    textOpacityBtn.setOnClickListener(null);
    textOpacityBtn = null;
    textBorderColorBtn.setOnClickListener(null);
    textBorderColorBtn = null;
    textBorderWidthBtn.setOnClickListener(null);
    textBorderWidthBtn = null;
    textBorderOpacityBtn.setOnClickListener(null);
    textBorderOpacityBtn = null;
    textShadowColorBtn.setOnClickListener(null);
    textShadowColorBtn = null;
    textShadowBlurBtn.setOnClickListener(null);
    textShadowBlurBtn = null;
    textShadowAngelBtn.setOnClickListener(null);
    textShadowAngelBtn = null;
    textShadowSpaceBtn.setOnClickListener(null);
    textShadowSpaceBtn = null;
    textShadowOpacityBtn.setOnClickListener(null);
    textShadowOpacityBtn = null;
    textBgColorBtn.setOnClickListener(null);
    textBgColorBtn = null;
    textBgOpacityBtn.setOnClickListener(null);
    textBgOpacityBtn = null;
  }
}
