/*
 * Connects an AdjustEditMenu to the views of its layout by looking up each required view by id in
 * source and storing it in a field of the menu. Clicks on the back button and touches on the
 * contrast button are forwarded to the menu's handlers. A lookup that finds no view, or a view of
 * the wrong type, throws during construction, so the layout must contain every id used here.
 * unbind reverses all of this once, and a second call throws.
 */
package com.prinevio.videoeditor.activity.edit.menus.adjust;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class AdjustEditMenu_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public AdjustEditMenu target;

    /**
     * Kept here because unbind clears the menu's own field before it removes the listener from
     * this view.
     */
    public View viewNavBack;

    public View viewContrast;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AdjustEditMenu_ViewBinding(AdjustEditMenu target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack' and method 'onViewClicked'");
        target.btnNavBack = view;
        viewNavBack = view;
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
        // rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
        target.topSeekBar = Utils.findRequiredViewAsType(source, R.id.top_seek_bar, "field 'topSeekBar'", PopTextSeekBar.class);
        target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
        target.ivBtnOpenSelectInterpolationPanel = Utils.findRequiredView(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationPanel'");
        target.ivBtnOpenSelectPosInterpolationSmooth = Utils.findRequiredView(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationSmooth'");
        target.adjustSeekBar = Utils.findRequiredViewAsType(source, R.id.adjust_seek_bar, "field 'adjustSeekBar'", PopTextSeekBar.class);
        // The contrast button is bound through a touch listener rather than a click listener, so
        // the menu receives every MotionEvent, including both press and release.
        view = Utils.findRequiredView(source, R.id.iv_btn_contrast, "field 'ivBtnContrast' and method 'onViewTouched'");
        target.ivBtnContrast = Utils.castView(view, R.id.iv_btn_contrast, "field 'ivBtnContrast'", ImageView.class);
        viewContrast = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The menu's return value decides whether the touch is consumed or passed on.
                return target.onViewTouched(v, event);
            }
        });
        target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdjustEditMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a later unbind fails the check above.
        this.target = null;

        target.btnNavBack = null;
        target.undoRedoView = null;
        target.topSeekBar = null;
        target.keyFrameView = null;
        target.ivBtnOpenSelectInterpolationPanel = null;
        target.ivBtnOpenSelectPosInterpolationSmooth = null;
        target.adjustSeekBar = null;
        target.ivBtnContrast = null;
        target.rvItems = null;

        // Removing the listeners detaches the anonymous classes, which hold the menu, from the
        // views.
        viewNavBack.setOnClickListener(null);
        viewNavBack = null;

        viewContrast.setOnTouchListener(null);
        viewContrast = null;
    }
}
