/*
 * Wires the selector activity's views the way ButterKnife's generated bindings do. The constructor
 * assigns topBar and backBtn, keeps the three clickable views, and gives each a
 * DebouncingOnClickListener that calls onClick, onClickCloseVip or onClickVipSus. unbind undoes
 * this once: it nulls the target's fields, removes the three listeners and drops its own view
 * references.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextAnimSelectorActivity_ViewBinding implements Unbinder {
    public HTTextAnimSelectorActivity target;

    public View backBtnView;

    public View closeProView;

    public View proView;

    /**
     * Each required lookup throws with its description text if the id is absent. A layout missing
     * any of top_bar, back_btn, iv_close_pro or rl_pro therefore fails here.
     */
    @UiThread
    public HTTextAnimSelectorActivity_ViewBinding(final HTTextAnimSelectorActivity target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_pro, "method 'onClickCloseVip'");
        closeProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseVip();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pro, "method 'onClickVipSus'");
        proView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVipSus();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HTTextAnimSelectorActivity target = this.target;
        // target is nulled before anything else is cleared, so a second unbind call throws instead
        // of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.backBtn = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
        closeProView.setOnClickListener(null);
        closeProView = null;
        proView.setOnClickListener(null);
        proView = null;
    }
}
