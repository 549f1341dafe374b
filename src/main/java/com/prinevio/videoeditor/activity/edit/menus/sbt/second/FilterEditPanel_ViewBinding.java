/*
 * Binds the four views FilterEditPanel needs from its inflated layout into the panel's public
 * fields, and clears them again on unbind. The constructor looks up each id in source and casts it
 * to the field's type. unbind nulls target first, so it can run only once: a second call finds
 * target null and throws.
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
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class FilterEditPanel_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and that is what guards against a second unbind.
   */
  public FilterEditPanel target;

  @UiThread
  public FilterEditPanel_ViewBinding(FilterEditPanel target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomConfigTabLayout.class);
    target.resConfigDisplayView = Utils.findRequiredViewAsType(source, R.id.res_display_view, "field 'resConfigDisplayView'", ResConfigDisplayView3.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    target.filterSeekBar = Utils.findRequiredViewAsType(source, R.id.filter_seek_bar, "field 'filterSeekBar'", PopTextSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.resConfigDisplayView = null;
    target.backBtn = null;
    target.filterSeekBar = null;
  }
}
