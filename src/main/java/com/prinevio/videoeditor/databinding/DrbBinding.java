package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the layout that LleBinding includes; it holds only its root.
 */
public final class DrbBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public DrbBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
