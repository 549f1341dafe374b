package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Both fields are RelativeLayouts, so position alone decides which one is the root.
 */
public final class NteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout panelLayout;

  /**
   * Passing the two layouts in the wrong order compiles silently and makes the panel the root.
   */
  public NteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout panelLayout) {
    this.rootView = rootView;
    this.panelLayout = panelLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
