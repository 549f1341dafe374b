/*
 * ButterKnife binding for FileSystemActivity: the constructor looks up the close button, folder
 * name, path text and list by id and stores them in the activity, and unbind undoes this.
 */
package com.prinevio.videoeditor.activity.local.filesystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FileSystemActivity_ViewBinding implements Unbinder {
  public FileSystemActivity target;

  public View closeBtnView;

  @UiThread
  public FileSystemActivity_ViewBinding(final FileSystemActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    // The debounced listener forwards taps to the activity's onViewClick, which either goes up a
    // folder or closes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.dirName = Utils.findRequiredViewAsType(source, R.id.dir_name, "field 'dirName'", TextView.class);
    target.parentPathTV = Utils.findRequiredViewAsType(source, R.id.parent_path, "field 'parentPathTV'", TextView.class);
    target.dirRv = Utils.findRequiredViewAsType(source, R.id.dir_list, "field 'dirRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSystemActivity target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.dirName = null;
    target.parentPathTV = null;
    target.dirRv = null;

    // The click listener is removed as well, so the view no longer holds a reference to the
    // activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
