/*
 * Binds TextFontEditPanel's three annotated fields (tab layout, typeface display view, back
 * button) from the inflated root and clears them again. Unlike the other bindings here it installs
 * no listeners, because the panel's constructor attaches its own after ButterKnife.bind returns,
 * so unbind only nulls fields. A second unbind throws IllegalStateException since target is
 * cleared first.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.TypefaceConfigDisplayView;

public class TextFontEditPanel_ViewBinding implements Unbinder {
  public TextFontEditPanel target;

  @UiThread
  public TextFontEditPanel_ViewBinding(TextFontEditPanel target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomConfigTabLayout.class);
    target.resConfigDisplayView = Utils.findRequiredViewAsType(source, R.id.res_display_view, "field 'resConfigDisplayView'", TypefaceConfigDisplayView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFontEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.resConfigDisplayView = null;
    target.backBtn = null;
  }
}
