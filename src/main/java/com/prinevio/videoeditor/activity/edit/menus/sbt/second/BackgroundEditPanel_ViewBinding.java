/*
 * Binds the eight views of BackgroundEditPanel's layout into its fields by id and type, and clears
 * them again on unbind. No listeners are attached here, because the panel wires its own.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.OkSeekBar;

public class BackgroundEditPanel_ViewBinding implements Unbinder {
  public BackgroundEditPanel target;

  @UiThread
  public BackgroundEditPanel_ViewBinding(BackgroundEditPanel target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // shows up here when the panel is built.
    target.blurContainer = Utils.findRequiredViewAsType(source, R.id.blur_container, "field 'blurContainer'", ViewGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", OkSeekBar.class);
    target.colorContainer = Utils.findRequiredViewAsType(source, R.id.color_container, "field 'colorContainer'", ViewGroup.class);
    target.colorRV = Utils.findRequiredViewAsType(source, R.id.color_rv, "field 'colorRV'", RecyclerView.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", ViewGroup.class);
    target.blurBtn = Utils.findRequiredViewAsType(source, R.id.blur_btn, "field 'blurBtn'", TextView.class);
    target.colorBtn = Utils.findRequiredViewAsType(source, R.id.color_btn, "field 'colorBtn'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundEditPanel target = this.target;
    // Throws on a second call, so an unbinder must not be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the target's fields are nulled, so the views themselves stay intact.
    target.blurContainer = null;
    target.seekBar = null;
    target.colorContainer = null;
    target.colorRV = null;
    target.tabView = null;
    target.blurBtn = null;
    target.colorBtn = null;
    target.backBtn = null;
  }
}
