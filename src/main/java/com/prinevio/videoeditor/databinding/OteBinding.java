/*
 * Holds final references to a RelativeLayout root together with two LinearLayouts, the colorLayout
 * RelativeLayout, a RecyclerView, a ScrollView and two HTCustomTextViews, all assigned once by the
 * constructor, and getRoot returns the root layout.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;

public final class OteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout parentLinear;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final RelativeLayout colorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HTCustomTextView textView;

  @NonNull
  public final HTCustomTextView btnNeeds;

  /**
   * Arguments are assigned by position, and parentLinear and linear1 share a type, as do textView
   * and btnNeeds, so swapping either pair compiles but binds those fields to the wrong views.
   */
  public OteBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout parentLinear,
      @NonNull LinearLayout linear1, @NonNull RelativeLayout colorLayout,
      @NonNull RecyclerView recyclerView, @NonNull ScrollView scrollView,
      @NonNull HTCustomTextView textView, @NonNull HTCustomTextView btnNeeds,
      @NonNull TextView opacityText) {
    this.rootView = rootView;
    this.parentLinear = parentLinear;
    this.linear1 = linear1;
    this.colorLayout = colorLayout;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.textView = textView;
    this.btnNeeds = btnNeeds;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
