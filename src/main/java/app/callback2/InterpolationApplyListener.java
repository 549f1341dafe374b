/*
 * Captures every argument for the activity's toggleInterpolationPanel when it is constructed, and
 * replays them on each click with a leading false. The suppliers and the select callback are only
 * passed along, never called here. Every click therefore sends the same captured values.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;
import interpolation.InterpolatorType;

public final class InterpolationApplyListener implements View.OnClickListener {
    public final CompositionActivity activity;
    public final boolean forAudioTypePanel;
    public final boolean hidePanelAfterApply;
    public final InterpolatorType interpolatorType;
    /**
     * Global start and end times are forwarded as given, with no ordering check here.
     */
    public final long glbStart;
    public final long glbEnd;
    public final Supplier applyConditionSupplier;
    public final Supplier defaultValueSupplier;
    public final Supplier counterLimitSupplier;
    public final Supplier counterApplier;
    public final SelectInterpolationFuncPanelView.SelectCallback callback;

    /**
     * The dvSupplier parameter is stored as defaultValueSupplier.
     */
    public InterpolationApplyListener(final CompositionActivity activity,
                                      boolean forAudioTypePanel, boolean hidePanelAfterApply,
                                      InterpolatorType interpolatorType, long glbStart, long glbEnd,
                                      Supplier applyConditionSupplier,
                                      Supplier dvSupplier, Supplier counterLimitSupplier,
                                      Supplier counterApplier,
                                      SelectInterpolationFuncPanelView.SelectCallback callback) {
        this.activity = activity;
        this.forAudioTypePanel = forAudioTypePanel;
        this.hidePanelAfterApply = hidePanelAfterApply;
        this.interpolatorType = interpolatorType;
        this.glbStart = glbStart;
        this.glbEnd = glbEnd;
        this.applyConditionSupplier = applyConditionSupplier;
        this.defaultValueSupplier = dvSupplier;
        this.counterLimitSupplier = counterLimitSupplier;
        this.counterApplier = counterApplier;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Several arguments share a type: two booleans, two longs and four suppliers. Their order
        // must match the method's parameters exactly, because a swap would still compile.
        activity.toggleInterpolationPanel(false, forAudioTypePanel, hidePanelAfterApply,
                interpolatorType, glbStart, glbEnd, applyConditionSupplier, defaultValueSupplier,
                counterLimitSupplier, counterApplier, callback);
    }
}
