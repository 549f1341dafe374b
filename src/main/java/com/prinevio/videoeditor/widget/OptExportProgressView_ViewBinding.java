/*
 * The binding class that ButterKnife.bind uses for OptExportProgressView. It finds the progress
 * view, counter text and cancel button in the inflated layout and writes the first two into the
 * target's fields. Cancel clicks are routed to onViewClicked. unbind undoes all of this and may
 * run only once.
 */
package com.prinevio.videoeditor.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.HorzTextProgressView;

public class OptExportProgressView_ViewBinding implements Unbinder {
    public OptExportProgressView target;

    public View cancelView;

    @UiThread
    public OptExportProgressView_ViewBinding(OptExportProgressView target, View source) {
        this.target = target;

        View view;
        // These lookups throw if the id is missing or the view has another type, so the layout and
        // the fields must agree.
        target.progressPieView = Utils.findRequiredViewAsType(source, R.id.progress_pie_view, "field 'progressPieView'", HorzTextProgressView.class);
        target.tvLeftBottom = Utils.findRequiredViewAsType(source, R.id.tv_left_bottom, "field 'tvLeftBottom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "method 'onViewClicked'");
        cancelView = view;
        // The debouncing listener drops clicks that arrive too soon after the previous one, before
        // the target's own rapid-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OptExportProgressView target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressPieView = null;
        target.tvLeftBottom = null;

        // Removing the listener drops the anonymous class's reference to the target.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
