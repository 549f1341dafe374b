/*
 * ButterKnife binding for SpeedTabView. The constructor looks up both tab views in source, stores
 * them in the target's fields, and routes their clicks to onViewClicked through debouncing
 * listeners. unbind clears those fields and listeners and may run only once.
 */
package com.prinevio.videoeditor.widget.curve;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class SpeedTabView_ViewBinding implements Unbinder {
    public SpeedTabView target;

    /**
     * Kept so that unbind can remove their click listeners.
     */
    public View view1208;
    public View view1203;

    @UiThread
    public SpeedTabView_ViewBinding(SpeedTabView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from source.
        view = Utils.findRequiredView(source, R.id.tv_tab_standard, "field 'tvTabStandard' and method 'onViewClicked'");
        target.tvTabStandard = Utils.castView(view, R.id.tv_tab_standard, "field 'tvTabStandard'", TextView.class);
        view1208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab_curve, "field 'tvTabCurve' and method 'onViewClicked'");
        target.tvTabCurve = Utils.castView(view, R.id.tv_tab_curve, "field 'tvTabCurve'", TextView.class);
        view1203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SpeedTabView target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTabStandard = null;
        target.tvTabCurve = null;

        view1208.setOnClickListener(null);
        view1208 = null;
        view1203.setOnClickListener(null);
        view1203 = null;
    }
}
