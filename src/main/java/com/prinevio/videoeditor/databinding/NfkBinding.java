/*
 * Keeps final references to a RelativeLayout root, a second panel RelativeLayout, two MyImageView
 * images, an HTTouchImageView and a label TextView, all set once by the constructor, with getRoot
 * returning the root layout.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.textset.texteditassist.view.HTTouchImageView;
import com.prinevio.videoeditor.textset.texteditassist.view.MyImageView;

public final class NfkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final MyImageView leftImage;

  @NonNull
  public final MyImageView rightImage;

  @NonNull
  public final HTTouchImageView touchImage;

  @NonNull
  public final TextView labelText;

  /**
   * Parameters are matched by position, and the two MyImageView arguments sit apart with two plain
   * ImageView parameters between them, so passing leftImage and rightImage in each other's slot
   * still compiles but swaps the stored references.
   */
  public NfkBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout panelLayout,
      @NonNull MyImageView leftImage, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull MyImageView rightImage, @NonNull RelativeLayout layout1,
      @NonNull RelativeLayout layout2, @NonNull HTTouchImageView touchImage,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.panelLayout = panelLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.touchImage = touchImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
