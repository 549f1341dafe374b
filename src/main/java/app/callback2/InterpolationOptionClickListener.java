/*
 * Click listener that stores every argument for CompositionActivity.toggleInterpolationPanel and
 * replays them on each click, with the first argument fixed to false. Its fields, constructor and
 * forwarding call match InterpolationFuncClickListener one for one. The curve is the
 * InterpolatorType handed to the panel, and panelListener is the callback passed through.
 * Suppliers are forwarded as objects and never evaluated here.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;

import interpolation.InterpolatorType;

public final class InterpolationOptionClickListener implements View.OnClickListener {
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
        // Arguments go out in constructor order after the constant false; the two long times and
        // the four suppliers share types, so a misordered call site still compiles.
        this.activity.toggleInterpolationPanel(false, this.firstFlag, this.secondFlag, this.curve, this.startTime, this.endTime, this.startSupplier, this.endSupplier, this.minSupplier, this.maxSupplier, this.panelListener);
    }

    /**
     * All fields are final, so each curve or range change needs a new listener instance.
     */
    public InterpolationOptionClickListener(CompositionActivity activity, boolean firstFlag, boolean secondFlag, InterpolatorType curve, long startTime, long endTime, Supplier startSupplier, Supplier endSupplier, Supplier minSupplier, Supplier maxSupplier, SelectInterpolationFuncPanelView.SelectCallback panelListener) {
        this.activity = activity;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.curve = curve;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startSupplier = startSupplier;
        this.endSupplier = endSupplier;
        this.minSupplier = minSupplier;
        this.maxSupplier = maxSupplier;
        this.panelListener = panelListener;
    }
}
