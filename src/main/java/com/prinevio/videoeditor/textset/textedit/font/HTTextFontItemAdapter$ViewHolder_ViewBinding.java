/*
 * Binds and clears the six child views of a font grid row's holder. The constructor looks each
 * view up by id in the row and stores it in the matching holder field; unbind nulls the same six
 * fields and may be called only once.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextFontItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; nulled by unbind so a second unbind can be detected.
   */
  public HTTextFontItemAdapter.ViewHolder target;

  @UiThread
  public HTTextFontItemAdapter$ViewHolder_ViewBinding(HTTextFontItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view is not of the
    // given class, naming the quoted field in the message, so a layout mismatch fails at bind time
    // rather than on first use.
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.ivPro, "field 'ivPro'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    // The progress_view id must be an HTProgressView, not just any view.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", HTProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTTextFontItemAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.ivPro = null;
    target.ivSelect = null;
    target.tvFont = null;
    target.ivPreview = null;
    target.progressState = null;
    target.progressView = null;
  }
}
