/*
 * Binds MirrorEditPanel's three tiling buttons and routes their clicks to onViewClicked, carrying
 * out what the @OnClick annotation declares. Each button is looked up once, cast into its
 * ImageView field and also kept in a View field, so unbind can detach its click listener. unbind
 * clears the panel fields, then removes the listeners so the views stop calling into the panel.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class MirrorEditPanel_ViewBinding implements Unbinder {
  public MirrorEditPanel target;

  /**
   * Kept only so unbind can remove the click listener; it refers to the same view as the panel's
   * ImageView field.
   */
  public View viewNone;

  public View viewTileRepeat;

  public View viewTileMirrored;

  @UiThread
  public MirrorEditPanel_ViewBinding(final MirrorEditPanel target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_btn_none, "field 'ivBtnNone' and method 'onViewClicked'");
    target.ivBtnNone = Utils.castView(view, R.id.iv_btn_none, "field 'ivBtnNone'", ImageView.class);
    viewNone = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come before it re-enables on a
    // later main-thread message, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_tile_repeat, "field 'ivBtnTileRepeat' and method 'onViewClicked'");
    target.ivBtnTileRepeat = Utils.castView(view, R.id.iv_btn_tile_repeat, "field 'ivBtnTileRepeat'", ImageView.class);
    viewTileRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_tile_mirrored_repeat, "field 'ivBtnTileMirroredRepeat' and method 'onViewClicked'");
    target.ivBtnTileMirroredRepeat = Utils.castView(view, R.id.iv_btn_tile_mirrored_repeat, "field 'ivBtnTileMirroredRepeat'", ImageView.class);
    viewTileMirrored = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MirrorEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a second call fails at the check above.
    this.target = null;

    target.ivBtnNone = null;
    target.ivBtnTileRepeat = null;
    target.ivBtnTileMirroredRepeat = null;

    viewNone.setOnClickListener(null);
    viewNone = null;
    viewTileRepeat.setOnClickListener(null);
    viewTileRepeat = null;
    viewTileMirrored.setOnClickListener(null);
    viewTileMirrored = null;
  }
}
