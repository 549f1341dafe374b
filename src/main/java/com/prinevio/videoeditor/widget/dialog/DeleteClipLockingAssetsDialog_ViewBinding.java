/*
 * Binder for DeleteClipLockingAssetsDialog that binds no view fields. It only finds the three
 * buttons by id and gives each a debounced listener that forwards the clicked view to
 * onViewClicked, where the id picks the action. It keeps the three views so unbind can remove
 * their listeners. A missing button id makes construction throw, and the error names the
 * onViewClicked binding. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.prinevio.videoeditor.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class DeleteClipLockingAssetsDialog_ViewBinding implements Unbinder {
  public DeleteClipLockingAssetsDialog target;

  public View closeView;
  public View deleteClipOnlyView;
  public View deleteAllLockedView;

  @UiThread
  public DeleteClipLockingAssetsDialog_ViewBinding(DeleteClipLockingAssetsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, so forwarding continues until the listener
        // itself is removed.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_clip_only, "method 'onViewClicked'");
    deleteClipOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_all_locked_assets, "method 'onViewClicked'");
    deleteAllLockedView = view;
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
    // The dialog has no bound fields to null here, so clearing target and detaching listeners is
    // the whole cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    deleteClipOnlyView.setOnClickListener(null);
    deleteClipOnlyView = null;
    deleteAllLockedView.setOnClickListener(null);
    deleteAllLockedView = null;
  }
}
