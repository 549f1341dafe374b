/*
 * Binds ItemEditView's five view fields by id from a source view and routes delete, edit and layer
 * clicks to onViewClicked through debouncing listeners; unbind clears those fields and listeners.
 * Each lookup uses findRequiredView, which throws if the id is absent from the source, and the
 * zoom button gets no listener.
 */
package com.prinevio.videoeditor.widget.displayedit.coverattpos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ItemEditView_ViewBinding implements Unbinder {
    public ItemEditView target;
    /**
     * Held so unbind can remove the listeners after the target's fields have been set to null.
     */
    public View deleteView;
    public View editView;
    public View layerView;

    @UiThread
    public ItemEditView_ViewBinding(ItemEditView target, View source) {
        this.target = target;

        target.vDashRect = Utils.findRequiredView(source, R.id.v_dash_rect, "field 'vDashRect'");
        View view;
        view = Utils.findRequiredView(source, R.id.iv_btn_edit_view_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = view;
        deleteView = view;
        // The debouncing listener ignores a click that follows too soon after the previous one, so
        // a quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_edit_view_edit, "field 'btnEdit' and method 'onViewClicked'");
        target.btnEdit = view;
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_edit_view_layer, "field 'btnLayer' and method 'onViewClicked'");
        target.btnLayer = view;
        layerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnZoom = Utils.findRequiredView(source, R.id.iv_btn_edit_view_zoom, "field 'btnZoom'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ItemEditView target = this.target;
        // A second unbind call hits this check and throws, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vDashRect = null;
        target.btnDelete = null;
        target.btnEdit = null;
        target.btnLayer = null;
        target.btnZoom = null;

        // Removing the listeners drops the anonymous classes' references to the old target.
        deleteView.setOnClickListener(null);
        deleteView = null;
        editView.setOnClickListener(null);
        editView = null;
        layerView.setOnClickListener(null);
        layerView = null;
    }
}
