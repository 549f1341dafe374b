/*
 * Click listener that captures every argument for CompositionActivity.toggleTypePanel at
 * construction and replays them on each click, with the first argument fixed to false. All fields
 * are final, so every click passes the same flags, times, suppliers and consumer; the suppliers
 * and consumer are handed over as objects and never invoked here.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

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
        // Apart from the constant false, arguments go out in constructor order, so a new parameter
        // has to be added in both places in the same position.
        this.activity.toggleTypePanel(false, this.firstFlag, this.secondFlag, this.thirdFlag, this.startTime, this.endTime, this.startSupplier, this.endSupplier, this.minSupplier, this.maxSupplier, this.resultConsumer);
    }

    /**
     * Parameters arrive in the order they are forwarded, so call sites must keep the three flags
     * and the time pair in sequence.
     */
    public InterpolationConsumerClickListener(CompositionActivity activity, boolean firstFlag, boolean secondFlag, boolean thirdFlag, long startTime, long endTime, Supplier startSupplier, Supplier endSupplier, Supplier minSupplier, Supplier maxSupplier, Consumer resultConsumer) {
        this.activity = activity;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startSupplier = startSupplier;
        this.endSupplier = endSupplier;
        this.minSupplier = minSupplier;
        this.maxSupplier = maxSupplier;
        this.resultConsumer = resultConsumer;
    }
}
