/*
 * ButterKnife binding for HTCircleProgressDialog: the constructor looks up each required view in
 * the source view and assigns it to the dialog's public fields, then wires the cancel button to
 * clickCancel. unbind clears those fields and the click listener, and can run only once per
 * binding.
 */
package com.prinevio.videoeditor.textset.textedit.common.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTCircleProgressDialog_ViewBinding implements Unbinder {
    public HTCircleProgressDialog target;
    public View btnCancelView;

    @UiThread
    public HTCircleProgressDialog_ViewBinding(final HTCircleProgressDialog target, final View source) {
        this.target = target;
        target.HTCircleProgressView = Utils
                .findRequiredViewAsType(source, R.id.circleProgressView, "field 'HTCircleProgressView'",
                        HTCircleProgressView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'",
                TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'",
                TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'",
                TextView.class);
        // One lookup serves both the field and the click handler.
        final View view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        // Kept so unbind can detach the click listener.
        btnCancelView = view;
        // The debouncing listener drops a second click that arrives right after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.clickCancel();
            }
        });
        target.adBanner = Utils.findRequiredView(source, R.id.adBanner, "field 'adBanner'");
    }

    @Override
    @CallSuper
    public void unbind() {
        final HTCircleProgressDialog target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.HTCircleProgressView = null;
        target.tvProgress = null;
        target.tvTips = null;
        target.tvSize = null;
        target.btnCancel = null;
        target.adBanner = null;
        // Detaching the listener stops the button from keeping a reference to the dialog.
        this.btnCancelView.setOnClickListener(null);
        this.btnCancelView = null;
    }
}
