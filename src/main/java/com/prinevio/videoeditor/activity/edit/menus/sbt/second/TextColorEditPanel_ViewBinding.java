/*
 * Binding for TextColorEditPanel: the constructor requires a FrameLayout with id
 * color_bar_touch_container in the source view, and findRequiredViewAsType fails with a message
 * naming field 'blockColorBarTouchContainer' when that view is absent or of another type.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class TextColorEditPanel_ViewBinding implements Unbinder {

  @UiThread
  public TextColorEditPanel_ViewBinding(TextColorEditPanel target, View source) {
    FrameLayout layout = Utils.findRequiredViewAsType(source, R.id.color_bar_touch_container, "field 'blockColorBarTouchContainer'", FrameLayout.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
