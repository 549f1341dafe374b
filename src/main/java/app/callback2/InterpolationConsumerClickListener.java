package app.callback2;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

/**
 * Captures all arguments for toggleTypePanel when it is built and replays them on each click,
 * together with the result consumer. Flags and times are fixed at construction; suppliers are read
 * when the panel calls them.
 */
public final class InterpolationConsumerClickListener implements View.OnClickListener {
    public final CompositionActivity activity;
    public final long endTime;
    public final Supplier endSupplier;
    public final boolean firstFlag;
    public final Supplier maxSupplier;
    public final Supplier minSupplier;
    public final Consumer resultConsumer;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final long startTime;
    public final Supplier startSupplier;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = CompositionActivity.REQUEST_PICK_INITIAL_MEDIA;
        // The first argument is always false. The rest follow the constructor's order, and the
        // three same-typed flags swap silently if reordered.
        this.activity.toggleTypePanel(false, this.firstFlag, this.secondFlag, this.thirdFlag, this.startTime, this.endTime, this.startSupplier, this.endSupplier, this.minSupplier, this.maxSupplier, this.resultConsumer);
    }

    public InterpolationConsumerClickListener(CompositionActivity compositionActivity, boolean z, boolean z2, boolean z3, long j, long j2, Supplier supplier, Supplier supplier2, Supplier supplier3, Supplier supplier4, Consumer consumer) {
        this.activity = compositionActivity;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.startTime = j;
        this.endTime = j2;
        this.startSupplier = supplier;
        this.endSupplier = supplier2;
        this.minSupplier = supplier3;
        this.maxSupplier = supplier4;
        this.resultConsumer = consumer;
    }
}
