package app.callback2;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

/**
 * Callback of the easing panel while a key frame of item is edited: app.editor.listeners.
 * SelectionClickListener reads these fields to record the new easing of the key frame before the
 * current time and to preview it.
 */
public final class CurveEvaluator implements SelectInterpolationFuncPanelView.SelectCallback {
    public final CompositionActivity activity;
    /** Gives the current source time of item, in microseconds (a Long). */
    public final Supplier timeSupplier;
    public final TimelineItemBase item;
    /** Whether the key frame's position moves smoothly (passed on to the op). */
    public final boolean interpolationFlag;

    public CurveEvaluator(CompositionActivity activity, Supplier timeSupplier, TimelineItemBase item, boolean interpolationFlag) {
        this.activity = activity;
        this.timeSupplier = timeSupplier;
        this.item = item;
        this.interpolationFlag = interpolationFlag;
    }
}
