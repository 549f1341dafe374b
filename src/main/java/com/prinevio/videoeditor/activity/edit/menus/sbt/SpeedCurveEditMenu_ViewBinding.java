/*
 * Connects a SpeedCurveEditMenu to its inflated layout with ButterKnife helpers. The constructor
 * fills the menu's view fields and sends clicks on reset, curve point and done to
 * target.onViewClicked. unbind later clears those fields and listeners, and it may run only once
 * per binding. The three button views are also kept in this object, so their listeners can still
 * be removed after the target's fields are nulled.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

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
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.widget.curve.CubicSplineCurveView;

public class SpeedCurveEditMenu_ViewBinding implements Unbinder {
    public SpeedCurveEditMenu target;
    public View btnResetView;
    public View btnCurvePointView;
    public View ivBtnDoneView;

    @UiThread
    public SpeedCurveEditMenu_ViewBinding(final SpeedCurveEditMenu target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong
        // type, and its message uses the quoted description.
        target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
        target.btnReset = view;
        btnResetView = view;
        // The debouncing listener drops a click that comes before the previous one has been
        // handled, so a fast double tap fires onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_curve_point, "field 'btnCurvePoint' and method 'onViewClicked'");
        target.btnCurvePoint = view;
        btnCurvePointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_done, "field 'ivBtnDone' and method 'onViewClicked'");
        // The done button is stored on the target cast to ImageView, while reset and curve point
        // stay plain Views.
        target.ivBtnDone = Utils.castView(view, R.id.iv_btn_done, "field 'ivBtnDone'", ImageView.class);
        ivBtnDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are only bound to fields; they get no click handling here.
        target.tvDurOrig = Utils.findRequiredViewAsType(source, R.id.tv_dur_orig, "field 'tvDurOrig'", TextView.class);
        target.tvDurCur = Utils.findRequiredViewAsType(source, R.id.tv_dur_cur, "field 'tvDurCur'", TextView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.curveView = Utils.findRequiredViewAsType(source, R.id.curve_view, "field 'curveView'", CubicSplineCurveView.class);
        target.rvCurveType = Utils.findRequiredViewAsType(source, R.id.rv_curve_type, "field 'rvCurveType'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeedCurveEditMenu target = this.target;
        // A second unbind throws, because target was nulled the first time.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.undoRedoView = null;
        target.btnReset = null;
        target.btnCurvePoint = null;
        target.ivBtnDone = null;
        target.tvDurOrig = null;
        target.tvDurCur = null;
        target.tvSpeed = null;
        target.curveView = null;
        target.rvCurveType = null;

        // Listeners are cleared through the fields kept here, because the target's fields are
        // already null.
        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnCurvePointView.setOnClickListener(null);
        btnCurvePointView = null;
        ivBtnDoneView.setOnClickListener(null);
        ivBtnDoneView = null;
    }
}
