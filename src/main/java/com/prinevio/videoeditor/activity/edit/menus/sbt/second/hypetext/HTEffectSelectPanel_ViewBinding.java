/*
 * Looks up the tab layout and the resource display view in the inflated panel root and assigns
 * them to HTEffectSelectPanel. The panel's constructor then fills both views with groups and
 * configs, and unbind nulls both references.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;

public class HTEffectSelectPanel_ViewBinding implements Unbinder {
  public HTEffectSelectPanel target;

  @UiThread
  public HTEffectSelectPanel_ViewBinding(HTEffectSelectPanel target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomConfigTabLayout.class);
    target.resConfigDisplayView = Utils.findRequiredViewAsType(source, R.id.res_display_view, "field 'resConfigDisplayView'", ResConfigDisplayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTEffectSelectPanel target = this.target;
    // Calling unbind again throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.resConfigDisplayView = null;
  }
}
