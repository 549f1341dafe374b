/*
 * Binds the views of an anim parameter edit panel into an AnimParamEditView and wires its fold
 * button, the same layout lookups that ButterKnife generates. The constructor looks up each
 * required view in the given source view and assigns it to the target's fields. It then attaches a
 * debounced click listener that forwards to the target's onViewClicked. unbind() reverses this: it
 * nulls those fields, detaches the listener and drops the target. A second call fails.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class AnimParamEditView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a repeated unbind is detected.
     */
    public AnimParamEditView target;

    /**
     * Kept so unbind() can detach the click listener; the target has no field for this view.
     */
    public View foldButton;

    @UiThread
    public AnimParamEditView_ViewBinding(final AnimParamEditView target, View source) {
        this.target = target;

        View view;
        // Each findRequiredView lookup throws when the id is missing from source, so a layout
        // change that drops one of these views fails here, not later with a null field.
        target.vAnimParamTypeContainer = Utils.findRequiredView(source, R.id.v_anim_param_type_container, "field 'vAnimParamTypeContainer'");
        target.vAnimParamTypeBg = Utils.findRequiredViewAsType(source, R.id.v_anim_param_type_bg, "field 'vAnimParamTypeBg'", BubbleBgView.class);
        target.rvAnimParamType = Utils.findRequiredViewAsType(source, R.id.rv_anim_param_type, "field 'rvAnimParamType'", RecyclerView.class);
        target.vgNoAnimParamTypeDurAdjust = Utils.findRequiredViewAsType(source, R.id.vg_no_anim_param_type_dur_adjust, "field 'vgNoAnimParamTypeDurAdjust'", ViewGroup.class);
        target.tvLabelDurNoAnimParamType = Utils.findRequiredViewAsType(source, R.id.tv_label_dur_no_anim_param_type, "field 'tvLabelDurNoAnimParamType'", TextView.class);
        target.seekBarNoAnimParamTypeDur = Utils.findRequiredViewAsType(source, R.id.seek_bar_no_anim_param_type_dur_adjust, "field 'seekBarNoAnimParamTypeDur'", PopTextSeekBar.class);
        target.vAnimParamValueContainer = Utils.findRequiredView(source, R.id.v_anim_param_value_container, "field 'vAnimParamValueContainer'");
        target.rvAnimParamValue = Utils.findRequiredViewAsType(source, R.id.rv_anim_param_value, "field 'rvAnimParamValue'", RecyclerView.class);
        target.seekBarParamValueDur = Utils.findRequiredViewAsType(source, R.id.seek_bar_param_value_dur, "field 'seekBarParamValueDur'", PopTextSeekBar.class);
        view = Utils.findRequiredView(source, R.id.iv_btn_fold, "method 'onViewClicked'");
        foldButton = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so fast double taps on the fold button reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnimParamEditView target = this.target;
        // Reading and clearing the target first makes a second unbind() throw instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vAnimParamTypeContainer = null;
        target.vAnimParamTypeBg = null;
        target.rvAnimParamType = null;
        target.vgNoAnimParamTypeDurAdjust = null;
        target.tvLabelDurNoAnimParamType = null;
        target.seekBarNoAnimParamTypeDur = null;
        target.vAnimParamValueContainer = null;
        target.rvAnimParamValue = null;
        target.seekBarParamValueDur = null;

        // The listener's anonymous class captures the target, so it is removed here before the
        // button reference is dropped.
        foldButton.setOnClickListener(null);
        foldButton = null;
    }
}
