/*
 * Binding class for SecondLevelNavView. It looks up the required R.id.tv_edit_title TextView in
 * the source view, and ButterKnife's Utils raises IllegalStateException naming field 'tvEditTitle'
 * when that view is missing or not a TextView.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

import java.util.Objects;

public class SecondLevelNavView_ViewBinding implements Unbinder {

  @UiThread
  public SecondLevelNavView_ViewBinding(SecondLevelNavView target, View source) {

    TextView title = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tvEditTitle'", TextView.class);
    Objects.requireNonNull(target);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
