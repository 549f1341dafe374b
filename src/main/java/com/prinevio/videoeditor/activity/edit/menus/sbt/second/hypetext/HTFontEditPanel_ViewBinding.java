/*
 * Binds HTFontEditPanel's three view fields to children of its inflated layout, and connects the
 * apply-to-all button to onViewClicked. The click goes through ButterKnife's
 * DebouncingOnClickListener, which drops a click that follows another too closely. unbind clears
 * the fields and removes the button's listener. A second call to unbind throws.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTFontEditPanel_ViewBinding implements Unbinder {
    public HTFontEditPanel target;

    /**
     * Kept separately so unbind can still reach the button to detach its listener after the
     * target's fields are nulled.
     */
    public View applyToAllView;

    @UiThread
    public HTFontEditPanel_ViewBinding(HTFontEditPanel target, View source) {
        this.target = target;

        target.rvTextSwitch = Utils.findRequiredViewAsType(source, R.id.rv_text_switch, "field 'rvTextSwitch'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_apply_to_all, "field 'btnApplyToAll' and method 'onViewClicked'");
        target.btnApplyToAll = view;
        applyToAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Routes through the target captured by the constructor, not through this.target,
                // so it works even after unbind.
                target.onViewClicked(v);
            }
        });

        target.rvFontList = Utils.findRequiredViewAsType(source, R.id.rv_font_list, "field 'rvFontList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HTFontEditPanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvTextSwitch = null;
        target.btnApplyToAll = null;
        target.rvFontList = null;

        // Detaching the listener stops the button from holding a reference to the panel through
        // the anonymous class.
        applyToAllView.setOnClickListener(null);
        applyToAllView = null;
    }
}
