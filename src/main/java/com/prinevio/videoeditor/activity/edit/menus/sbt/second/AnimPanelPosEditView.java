/*
 * Frame layout for editing an animation's position, with ButterKnife-bound rulers and labels for
 * size, x, y and rotation, undo/redo and keyframe views, and two interpolation panel buttons. Its
 * only logic is a long-click reset on the value labels, which reports zeros to the
 * PosEditPanel.AdjustListener set through setCb.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.widget.OKRuleView;

import java.util.Locale;

public class AnimPanelPosEditView extends FrameLayout {

    @BindView(R.id.undo_redo_view)
    public UndoRedoView undoRedoView;
    @BindView(R.id.v_layout_redo_undo_kf_disabled_touch_mask)
    public View vLayoutRedoUndoKfDisabledTouchMask;
    @BindView(R.id.tv_adjust_view_size)
    public TextView tvAdjustViewSize;
    @BindView(R.id.adjust_view_size)
    public OKRuleView adjustViewSize;
    @BindView(R.id.tv_adjust_view_x)
    public TextView tvAdjustViewX;
    @BindView(R.id.adjust_view_x)
    public OKRuleView adjustViewX;
    @BindView(R.id.tv_adjust_view_y)
    public TextView tvAdjustViewY;
    @BindView(R.id.adjust_view_y)
    public OKRuleView adjustViewY;
    @BindView(R.id.tv_adjust_view_rot)
    public TextView tvAdjustViewRot;
    @BindView(R.id.adjust_view_rot)
    public OKRuleView adjustViewRot;
    @BindView(R.id.iv_btn_open_select_pos_interpolation_type)
    public ImageView ivBtnOpenSelectPosInterpolationTypePanel;
    @BindView(R.id.iv_btn_open_select_interpolation_func_panel)
    public ImageView ivBtnOpenSelectInterpolationFuncPanel;
    @BindView(R.id.keyframe_view)
    public KeyFrameView keyFrameView;

    /**
     * May be null, and then a reset changes only the labels.
     */
    public PosEditPanel.AdjustListener callback;

    protected AnimPanelPosEditView() {
        super(null);
    }

    /**
     * A long click on any of the four value labels resets all four values, not only the one pressed.
     */
    @OnLongClick({R.id.tv_adjust_view_size, R.id.tv_adjust_view_x, R.id.tv_adjust_view_y, R.id.tv_adjust_view_rot})
    public void onViewLongClicked(View v) {
        v.getId();
        // any long click resets all four values
        tvAdjustViewSize.setText(String.format(Locale.US, "%.1f%%", 0f));
        // Locale.US fixes the decimal point, so each percentage label reads 0.0% on any device
        // locale; the rotation label ends in a degree sign instead.
        tvAdjustViewX.setText(String.format(Locale.US, "%.1f%%", 0f));
        tvAdjustViewY.setText(String.format(Locale.US, "%.1f%%", 0f));
        tvAdjustViewRot.setText(String.format(Locale.US, "%.1f\u00b0", 0f));
        // The listener is told only after all four labels show zero.
        if (callback != null) {
            callback.onValuesReset(0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    public void setCb(PosEditPanel.AdjustListener cb) {
        this.callback = cb;
    }
}
