/*
 * Connects HTBorderEditPanel's annotated fields to views in its inflated layout and routes
 * apply-to-all clicks to onViewClicked. The constructor, run through ButterKnife.bind, looks up
 * each view by id and fails if one is missing; unbind reverses every assignment and detaches the
 * click listener.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class HTBorderEditPanel_ViewBinding implements Unbinder {
    public HTBorderEditPanel target;

    /**
     * Kept apart from the target's field so unbind can still detach the click listener after that
     * field is cleared.
     */
    public View btnApplyToAllView;

    @UiThread
    public HTBorderEditPanel_ViewBinding(HTBorderEditPanel target, View source) {
        this.target = target;

        target.rvTextSwitch = Utils.findRequiredViewAsType(source, R.id.rv_text_switch, "field 'rvTextSwitch'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_apply_to_all, "field 'btnApplyToAll' and method 'onViewClicked'");
        target.btnApplyToAll = view;
        btnApplyToAllView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops a click that follows
        // another too closely, before reaching the panel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOneTextLabel = Utils.findRequiredViewAsType(source, R.id.tv_one_text_label, "field 'tvOneTextLabel'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ivLabelThickness = Utils.findRequiredViewAsType(source, R.id.iv_label_thickness, "field 'ivLabelThickness'", ImageView.class);
        target.seekBarThickness = Utils.findRequiredViewAsType(source, R.id.seek_bar_thickness, "field 'seekBarThickness'", PopTextSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HTBorderEditPanel target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTextSwitch = null;
        target.btnApplyToAll = null;
        target.tvOneTextLabel = null;
        target.rv = null;
        target.ivLabelThickness = null;
        target.seekBarThickness = null;

        btnApplyToAllView.setOnClickListener(null);
        btnApplyToAllView = null;
    }
}
