/*
 * Binding for TextContentEditPanel: the constructor requires an EditText with id et_input in the
 * source view, and findRequiredViewAsType fails with a message naming field 'etInput' when that
 * view is absent or not an EditText.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class TextContentEditPanel_ViewBinding implements Unbinder {

  @UiThread
  public TextContentEditPanel_ViewBinding(TextContentEditPanel target, View source) {
    EditText text = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
