package app.callback2;

import android.view.View;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;

import interpolation.InterpolatorType;

/**
 * Replays one toggleInterpolationPanel call on every click. Flags, curve and times are fixed at
 * construction. The suppliers are read only when the panel queries them.
 */
public final class InterpolationFuncClickListener implements View.OnClickListener {
    public final CompositionActivity activity;
    public final InterpolatorType curve;
    public final long endTime;
    public final Supplier endSupplier;
    public final boolean firstFlag;
    public final Supplier maxSupplier;
    public final Supplier minSupplier;
    public final SelectInterpolationFuncPanelView.SelectCallback panelListener;
    public final boolean secondFlag;
    public final long startTime;
    public final Supplier startSupplier;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = CompositionActivity.REQUEST_PICK_INITIAL_MEDIA;
        // First argument fixed to false. All other arguments are in constructor order; keep the
        // two longs and the four suppliers aligned with it.
        this.activity.toggleInterpolationPanel(false, this.firstFlag, this.secondFlag, this.curve, this.startTime, this.endTime, this.startSupplier, this.endSupplier, this.minSupplier, this.maxSupplier, this.panelListener);
    }

    public InterpolationFuncClickListener(CompositionActivity compositionActivity, boolean z, boolean z2, InterpolatorType interpolatorType, long j, long j2, Supplier supplier, Supplier supplier2, Supplier supplier3, Supplier supplier4, SelectInterpolationFuncPanelView.SelectCallback selectCallback) {
        this.activity = compositionActivity;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.curve = interpolatorType;
        this.startTime = j;
        this.endTime = j2;
        this.startSupplier = supplier;
        this.endSupplier = supplier2;
        this.minSupplier = supplier3;
        this.maxSupplier = supplier4;
        this.panelListener = selectCallback;
    }
}
