/*
 * Stores two RelativeLayouts given to its constructor and reports the first one, kept in
 * leftPanel, as the binding root.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final RelativeLayout rightPanel;

  public NteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout panelLayout) {
    // The rootView argument goes into leftPanel, which is the field getRoot returns.
    this.leftPanel = rootView;
    this.rightPanel = panelLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return leftPanel;
  }
}
