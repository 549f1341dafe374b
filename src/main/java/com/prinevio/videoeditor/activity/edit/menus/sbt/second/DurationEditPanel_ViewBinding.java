/*
 * Binds the panel's views from its inflated layout and routes clicks on the duration label and the
 * four align buttons to DurationEditPanel.onViewClicked. ButterKnife.bind in the panel's
 * constructor creates this binding. Its constructor fills every @BindView field, and unbind clears
 * them and detaches the click listeners it set. The five click views are kept in their own fields
 * because unbind needs them after the target's fields are nulled.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.OKRuleView;

public class DurationEditPanel_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    public DurationEditPanel target;

    /**
     * Clicked views kept so unbind can remove their listeners.
     */
    public View durationClickView;
    public View startProjectView;
    public View startClipView;
    public View endClipView;
    public View endProjectView;

    @UiThread
    public DurationEditPanel_ViewBinding(final DurationEditPanel target, View source) {
        this.target = target;

        // Required lookups: each description string names the field for the error raised when an
        // id is missing from the layout.
        target.okRuleView = Utils.findRequiredViewAsType(source, R.id.rule_view, "field 'okRuleView'", OKRuleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_duration, "field 'tvDuration' and method 'onViewClicked'");
        target.tvDuration = Utils.castView(view, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        durationClickView = view;
        // Each click view gets a debouncing listener that filters rapid repeat taps before calling
        // onViewClicked with the tapped view, whose id selects the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The masks and the container get no click handler; the panel only toggles them.
        target.bottomAlignBtnContainer = Utils.findRequiredView(source, R.id.bottom_align_btn_container, "field 'bottomAlignBtnContainer'");
        view = Utils.findRequiredView(source, R.id.btn_start_align_project_start, "field 'btnStartAlignProjectStart' and method 'onViewClicked'");
        target.btnStartAlignProjectStart = view;
        startProjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.btnStartAlignProjectStartDisabledMask = Utils.findRequiredView(source, R.id.btn_start_align_project_start_disabled_mask, "field 'btnStartAlignProjectStartDisabledMask'");
        view = Utils.findRequiredView(source, R.id.btn_start_align_clip_start, "field 'btnStartAlignClipStart' and method 'onViewClicked'");
        target.btnStartAlignClipStart = view;
        startClipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.btnStartAlignClipStartDisabledMask = Utils.findRequiredView(source, R.id.btn_start_align_clip_start_disabled_mask, "field 'btnStartAlignClipStartDisabledMask'");
        view = Utils.findRequiredView(source, R.id.btn_end_align_clip_end, "field 'btnEndAlignClipEnd' and method 'onViewClicked'");
        target.btnEndAlignClipEnd = view;
        endClipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.btnEndAlignClipEndDisabledMask = Utils.findRequiredView(source, R.id.btn_end_align_clip_end_disabled_mask, "field 'btnEndAlignClipEndDisabledMask'");
        view = Utils.findRequiredView(source, R.id.btn_end_align_project_end, "field 'btnEndAlignProjectEnd' and method 'onViewClicked'");
        target.btnEndAlignProjectEnd = view;
        endProjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.btnEndAlignProjectEndDisabledMask = Utils.findRequiredView(source, R.id.btn_end_align_project_end_disabled_mask, "field 'btnEndAlignProjectEndDisabledMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared first, so a repeated call fails at once instead of
        // nulling fields twice.
        DurationEditPanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these drops the panel's references to the view tree, so refreshViews must not
        // run after unbind.
        target.okRuleView = null;
        target.tvDuration = null;
        target.bottomAlignBtnContainer = null;
        target.btnStartAlignProjectStart = null;
        target.btnStartAlignProjectStartDisabledMask = null;
        target.btnStartAlignClipStart = null;
        target.btnStartAlignClipStartDisabledMask = null;
        target.btnEndAlignClipEnd = null;
        target.btnEndAlignClipEndDisabledMask = null;
        target.btnEndAlignProjectEnd = null;
        target.btnEndAlignProjectEndDisabledMask = null;

        // Listeners are detached through the kept views, since the target's fields are already
        // null.
        durationClickView.setOnClickListener(null);
        durationClickView = null;
        startProjectView.setOnClickListener(null);
        startProjectView = null;
        startClipView.setOnClickListener(null);
        startClipView = null;
        endClipView.setOnClickListener(null);
        endClipView = null;
        endProjectView.setOnClickListener(null);
        endProjectView = null;
    }
}
