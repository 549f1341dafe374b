/*
 * A ButterKnife binding for one switch-list row: it finds the required TextView with id tv in the
 * row view and stores it in the holder. unbind nulls that field and throws if called a second
 * time.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class TextSwitchAdapter$VH_ViewBinding implements Unbinder {
  public TextSwitchAdapter.VH target;

  @UiThread
  public TextSwitchAdapter$VH_ViewBinding(TextSwitchAdapter.VH target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextSwitchAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
