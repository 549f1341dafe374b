/*
 * Binds a RelativeLayout root with an ImageView and an HTCustomTextView, stored once by the
 * constructor and read through final public fields, and getRoot returns the RelativeLayout.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;

public final class LteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final HTCustomTextView textView;

  /**
   * Arguments are stored by position, so the root layout must come first and the icon second.
   */
  public LteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
      @NonNull HTCustomTextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
