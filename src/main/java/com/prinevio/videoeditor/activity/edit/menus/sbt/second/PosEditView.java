/*
 * A FrameLayout with the same four rulers and labels as PosEditPanel, with setCb storing the
 * AdjustListener. Its long-press handler writes zero into every label, whichever label was
 * pressed, and reports zeros through onValuesReset.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.OKRuleView;

import java.util.Locale;

public class PosEditView extends FrameLayout {

    @BindView(R.id.tv_adjust_view_size)
    public TextView tvAdjustViewSize;
    @BindView(R.id.adjust_view_size)
    public OKRuleView adjustViewSize;
    @BindView(R.id.tv_adjust_view_x)
    public TextView tvAdjustViewX;
    @BindView(R.id.adjust_view_x)
    public OKRuleView adjustViewX;
    @BindView(R.id.tv_adjust_view_rot)
    public TextView tvAdjustViewRot;
    @BindView(R.id.adjust_view_rot)
    public OKRuleView adjustViewRot;
    @BindView(R.id.tv_adjust_view_y)
    public TextView tvAdjustViewY;
    @BindView(R.id.adjust_view_y)
    public OKRuleView adjustViewY;
    public PosEditPanel.AdjustListener listener;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected PosEditView() {
        super(null);
    }

    public void setCb(PosEditPanel.AdjustListener listener) {
        this.listener = listener;
    }

    @OnLongClick({R.id.tv_adjust_view_size, R.id.tv_adjust_view_x, R.id.tv_adjust_view_rot, R.id.tv_adjust_view_y})
    public void onViewLongClicked(View view) {
        // All four start at 0 and no case changes them, so any long press shows 0.0% for size, x
        // and y and 0.0° for rotation.
        float size = 0, x = 0, y = 0, rot = 0;
        switch (view.getId()) {
            case R.id.tv_adjust_view_size:
                break;
            case R.id.tv_adjust_view_x:

                break;
            case R.id.tv_adjust_view_y:

                break;
            case R.id.tv_adjust_view_rot:

                break;
        }
        tvAdjustViewSize.setText(String.format(Locale.US, "%.1f%%", size * 100));
        tvAdjustViewX.setText(String.format(Locale.US, "%.1f%%", x * 100));
        tvAdjustViewY.setText(String.format(Locale.US, "%.1f%%", y * 100));
        tvAdjustViewRot.setText(String.format(Locale.US, "%.1f°", rot));
        // The listener receives (0, 0, 0, 0) as the reset set; with no listener the report is
        // skipped.
        if (listener != null) {
            listener.onValuesReset(size, x, y, rot);
        }
    }
}
