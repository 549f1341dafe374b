/*
 * Implements ViewBinding with no stored views, no explicit constructor and a single getRoot
 * override.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KleBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
