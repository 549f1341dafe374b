/*
 * Holds final references to the views of a layout whose root is a DrawerLayout, filled once by the
 * constructor and read as public fields, with getRoot handing back that outer DrawerLayout.
 * Callers pass in views already found and then use fields such as the pager, title text and
 * animation view directly, while an included layout's views are reached through its own
 * DrbBinding.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.prinevio.videoeditor.admob.BannerAdView;

public final class LleBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootDrawer;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final DrawerLayout sideDrawer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final View spacerView;

  @NonNull
  public final DrbBinding includedBinding;

  @NonNull
  public final ViewPager pager;

  /**
   * Each argument that is kept goes into the field of the same name, and parameters are matched by
   * position, so swapping two arguments of the same type, such as the two DrawerLayouts, compiles
   * but binds the wrong views.
   */
  public LleBinding(@NonNull DrawerLayout rootDrawer, @NonNull BannerAdView adLayout,
      @NonNull RelativeLayout contentLayout, @NonNull DrawerLayout sideDrawer,
      @NonNull TextView titleText, @NonNull LottieAnimationView animationView,
      @NonNull RelativeLayout adContainer, @NonNull RelativeLayout nativeAdLayout,
      @NonNull View spacerView, @NonNull DrbBinding includedBinding,
      @NonNull ViewPager pager) {
    this.rootDrawer = rootDrawer;
    this.contentLayout = contentLayout;
    this.sideDrawer = sideDrawer;
    this.titleText = titleText;
    this.animationView = animationView;
    this.adContainer = adContainer;
    this.spacerView = spacerView;
    this.includedBinding = includedBinding;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root is the rootDrawer argument, not sideDrawer.
    return rootDrawer;
  }
}
