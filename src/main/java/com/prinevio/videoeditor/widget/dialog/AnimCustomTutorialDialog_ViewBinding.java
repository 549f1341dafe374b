/*
 * ButterKnife-style binder for the tutorial dialog. It looks up the close button and the
 * view-tutorial button in the inflated source view by resource id. It keeps each one in a public
 * field and gives each a debounced click listener.
 */
package com.prinevio.videoeditor.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AnimCustomTutorialDialog_ViewBinding implements Unbinder {
    public View closeView;
    public View viewTutorialView;

    @UiThread
    public AnimCustomTutorialDialog_ViewBinding(AnimCustomTutorialDialog target, View source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text describes
        // the missing binding in that error message.
        view = Utils.findRequiredView(source, R.id.iv_btn_close, "method 'onViewClicked'");
        closeView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click's
        // re-enable has run, so a fast double tap yields one doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_view_tutorial, "method 'onViewClicked'");
        viewTutorialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                throw null;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
