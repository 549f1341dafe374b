/*
 * Binds PosEditPanel's four rulers and four labels from a layout and sends long presses on each
 * label to onViewLongClicked. It keeps each label in its own field so unbind can remove the
 * long-click listeners after the panel's fields are nulled. The rulers get no listeners here; the
 * panel sets them in initRuleViews. unbind clears every bound field and may run only once.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.OKRuleView;

public class PosEditPanel_ViewBinding implements Unbinder {
    public PosEditPanel target;

    /**
     * Label views kept only so that unbind can detach their long-click listeners.
     */
    public View viewTvAdjustViewSize;
    public View viewTvAdjustViewX;
    public View viewTvAdjustViewRot;
    public View viewTvAdjustViewY;

    @UiThread
    public PosEditPanel_ViewBinding(PosEditPanel target, View source) {
        this.target = target;

        View view;
        // Ruler lookup throws if the id is missing or the view is not an OKRuleView.
        target.adjustViewSize = Utils.findRequiredViewAsType(source, R.id.adjust_view_size, "field 'adjustViewSize'", OKRuleView.class);
        // Required lookup whose description names both the field and the method for the error
        // raised when the label is missing; the view is then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_adjust_view_size, "field 'tvAdjustViewSize' and method 'onViewLongClicked'");
        target.tvAdjustViewSize = Utils.castView(view, R.id.tv_adjust_view_size, "field 'tvAdjustViewSize'", TextView.class);
        viewTvAdjustViewSize = view;
        // Returning true consumes the long press, so Android performs no click on release and the
        // reset happens once per press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                target.onViewLongClicked(clicked);
                return true;
            }
        });
        target.adjustViewX = Utils.findRequiredViewAsType(source, R.id.adjust_view_x, "field 'adjustViewX'", OKRuleView.class);
        view = Utils.findRequiredView(source, R.id.tv_adjust_view_x, "field 'tvAdjustViewX' and method 'onViewLongClicked'");
        target.tvAdjustViewX = Utils.castView(view, R.id.tv_adjust_view_x, "field 'tvAdjustViewX'", TextView.class);
        viewTvAdjustViewX = view;
        // Same wiring as for size; onViewLongClicked tells the labels apart by view id.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                target.onViewLongClicked(clicked);
                return true;
            }
        });
        target.adjustViewRot = Utils.findRequiredViewAsType(source, R.id.adjust_view_rot, "field 'adjustViewRot'", OKRuleView.class);
        view = Utils.findRequiredView(source, R.id.tv_adjust_view_rot, "field 'tvAdjustViewRot' and method 'onViewLongClicked'");
        target.tvAdjustViewRot = Utils.castView(view, R.id.tv_adjust_view_rot, "field 'tvAdjustViewRot'", TextView.class);
        viewTvAdjustViewRot = view;
        // Same wiring for the rotation label.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                target.onViewLongClicked(clicked);
                return true;
            }
        });
        target.adjustViewY = Utils.findRequiredViewAsType(source, R.id.adjust_view_y, "field 'adjustViewY'", OKRuleView.class);
        view = Utils.findRequiredView(source, R.id.tv_adjust_view_y, "field 'tvAdjustViewY' and method 'onViewLongClicked'");
        target.tvAdjustViewY = Utils.castView(view, R.id.tv_adjust_view_y, "field 'tvAdjustViewY'", TextView.class);
        viewTvAdjustViewY = view;
        // Same wiring for the y label.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                target.onViewLongClicked(clicked);
                return true;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PosEditPanel target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The panel's fields are nulled first; the label references saved in this object still
        // allow the listeners to be detached below.
        target.adjustViewSize = null;
        target.tvAdjustViewSize = null;
        target.adjustViewX = null;
        target.tvAdjustViewX = null;
        target.adjustViewRot = null;
        target.tvAdjustViewRot = null;
        target.adjustViewY = null;
        target.tvAdjustViewY = null;

        // Detaching stops long presses on the released views from reaching the panel.
        viewTvAdjustViewSize.setOnLongClickListener(null);
        viewTvAdjustViewSize = null;
        viewTvAdjustViewX.setOnLongClickListener(null);
        viewTvAdjustViewX = null;
        viewTvAdjustViewRot.setOnLongClickListener(null);
        viewTvAdjustViewRot = null;
        viewTvAdjustViewY.setOnLongClickListener(null);
        viewTvAdjustViewY = null;
    }
}
