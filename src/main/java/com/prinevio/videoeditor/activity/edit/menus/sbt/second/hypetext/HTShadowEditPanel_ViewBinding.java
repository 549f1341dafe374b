/*
 * Wires the views in HTShadowEditPanel's layout into its fields and routes clicks on the
 * apply-to-all button to onViewClicked; ButterKnife.bind finds this class by its name next to the
 * panel. The constructor fills every field, and unbind clears them again exactly once.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class HTShadowEditPanel_ViewBinding implements Unbinder {
    public HTShadowEditPanel target;

    public View btnApplyToAllView;

    @UiThread
    public HTShadowEditPanel_ViewBinding(HTShadowEditPanel target, View source) {
        this.target = target;

        View view;
        target.rvTextSwitch = Utils.findRequiredViewAsType(source, R.id.rv_text_switch, "field 'rvTextSwitch'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_apply_to_all, "field 'btnApplyToAll' and method 'onViewClicked'");
        target.btnApplyToAll = view;
        // Kept separately so unbind can still detach the click listener after target's field is
        // cleared.
        btnApplyToAllView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
        // reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvOneTextLabel = Utils.findRequiredViewAsType(source, R.id.tv_one_text_label, "field 'tvOneTextLabel'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.seekBarOpacity = Utils.findRequiredViewAsType(source, R.id.seek_bar_opacity, "field 'seekBarOpacity'", PopTextSeekBar.class);
        target.seekBarBlur = Utils.findRequiredViewAsType(source, R.id.seek_bar_blur, "field 'seekBarBlur'", PopTextSeekBar.class);
        target.seekBarOffset = Utils.findRequiredViewAsType(source, R.id.seek_bar_distance, "field 'seekBarOffset'", PopTextSeekBar.class);
        target.seekBarAngle = Utils.findRequiredViewAsType(source, R.id.seek_bar_angle, "field 'seekBarAngle'", PopTextSeekBar.class);
        // The order matches the @BindViews annotation (distance, opacity, blur, angle), and null
        // views are filtered out.
        target.seekBarContainers = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.ll_distance, "field 'seekBarContainers'"), Utils.findRequiredView(source, R.id.ll_opacity, "field 'seekBarContainers'"), Utils.findRequiredView(source, R.id.ll_blur, "field 'seekBarContainers'"), Utils.findRequiredView(source, R.id.ll_angle, "field 'seekBarContainers'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        HTShadowEditPanel target = this.target;
        // A second unbind fails fast instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTextSwitch = null;
        target.btnApplyToAll = null;
        target.tvOneTextLabel = null;
        target.rv = null;
        target.seekBarOpacity = null;
        target.seekBarBlur = null;
        target.seekBarOffset = null;
        target.seekBarAngle = null;
        target.seekBarContainers = null;

        // Detaching the listener drops its reference to target.
        btnApplyToAllView.setOnClickListener(null);
        btnApplyToAllView = null;
    }
}
