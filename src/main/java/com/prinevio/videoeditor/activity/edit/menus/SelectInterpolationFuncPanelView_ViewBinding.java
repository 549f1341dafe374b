/*
 * Binds the panel's background view and RecyclerView fields to views found under a source view,
 * and fails with a description if either is missing. unbind nulls both fields and the target
 * reference, so a second call throws IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class SelectInterpolationFuncPanelView_ViewBinding implements Unbinder {
    public SelectInterpolationFuncPanelView target;

    @UiThread
    public SelectInterpolationFuncPanelView_ViewBinding(SelectInterpolationFuncPanelView target, View source) {
        this.target = target;

        target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectInterpolationFuncPanelView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so a repeated unbind fails on the null check
        // above.
        this.target = null;

        target.vBg = null;
        target.rv = null;
    }
}
