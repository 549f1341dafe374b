/*
 * ButterKnife binding for ImportFontsActivity: it stores the font list, retry view and loading
 * flag in the activity. It routes the close, try-again and select-file buttons to onViewClick
 * through debounced listeners. Each button view is kept in its own field so that unbind can detach
 * its listener later.
 */
package com.prinevio.videoeditor.activity.local.fonts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ImportFontsActivity_ViewBinding implements Unbinder {
  public ImportFontsActivity target;

  public View closeBtnView;

  public View tryAgainBtnView;

  public View selectFileBtnView;

  @UiThread
  public ImportFontsActivity_ViewBinding(final ImportFontsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout or has another type.
    target.localFontRv = Utils.findRequiredViewAsType(source, R.id.local_font_list, "field 'localFontRv'", RecyclerView.class);
    target.tryAgainView = Utils.findRequiredViewAsType(source, R.id.try_again_view, "field 'tryAgainView'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_flag, "field 'loadingView'", ImageView.class);
    // The close button is only clicked, not stored in the activity, so only this binding keeps a
    // reference to the view.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_again_btn, "method 'onViewClick'");
    tryAgainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_file_btn, "method 'onViewClick'");
    selectFileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportFontsActivity target = this.target;
    // Unbind may run only once; the target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localFontRv = null;
    target.tryAgainView = null;
    target.loadingView = null;

    // Listeners are detached from all three buttons so that none of them keeps calling into the
    // destroyed activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    tryAgainBtnView.setOnClickListener(null);
    tryAgainBtnView = null;
    selectFileBtnView.setOnClickListener(null);
    selectFileBtnView = null;
  }
}
