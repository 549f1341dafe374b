/*
 * Captures a CompositionActivity and a set of export options and, on each click, reopens the
 * activity's export settings view with those same values. Nothing changes the fields after
 * construction, so the listener behaves the same on every click.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ExportClickListener implements View.OnClickListener {
    /**
     * Reads every field into a local and forwards the ten option values in constructor order after
     * a hard-coded false first argument.
     */
    @Override
    public final void onClick(View view) {
        CompositionActivity activity = this.activity;
        boolean keepAspect = this.keepAspect;
        boolean loop = this.loop;
        boolean reverse = this.reverse;
        long startUs = this.startUs;
        long endUs = this.endUs;
        Supplier widthSupplier = this.widthSupplier;
        Supplier heightSupplier = this.heightSupplier;
        Supplier bitrateSupplier = this.bitrateSupplier;
        Supplier frameRateSupplier = this.frameRateSupplier;
        Consumer resultCallback = this.resultCallback;
        activity.showExportSettingView(false, keepAspect, loop, reverse, startUs, endUs, widthSupplier, heightSupplier, bitrateSupplier, frameRateSupplier, resultCallback);
    }

    /**
     * Target of the showExportSettingView call; it must be non-null by the time a click arrives,
     * or onClick throws NullPointerException.
     */
    public final com.prinevio.videoeditor.activity.edit.CompositionActivity activity;
    public final boolean keepAspect;
    public final boolean loop;
    public final boolean reverse;
    public final long startUs;
    public final long endUs;
    /**
     * The suppliers and result consumer are passed on as objects without being called here, so the
     * activity decides when their values are read.
     */
    public final androidx.core.util.Supplier widthSupplier;
    public final androidx.core.util.Supplier heightSupplier;
    public final androidx.core.util.Supplier bitrateSupplier;
    public final androidx.core.util.Supplier frameRateSupplier;
    public final androidx.core.util.Consumer resultCallback;

    public ExportClickListener(com.prinevio.videoeditor.activity.edit.CompositionActivity activity, boolean keepAspect, boolean loop, boolean reverse, long startUs, long endUs, androidx.core.util.Supplier widthSupplier, androidx.core.util.Supplier heightSupplier, androidx.core.util.Supplier bitrateSupplier, androidx.core.util.Supplier frameRateSupplier, androidx.core.util.Consumer resultCallback) {
        this.activity = activity;
        this.keepAspect = keepAspect;
        this.loop = loop;
        this.reverse = reverse;
        this.startUs = startUs;
        this.endUs = endUs;
        this.widthSupplier = widthSupplier;
        this.heightSupplier = heightSupplier;
        this.bitrateSupplier = bitrateSupplier;
        this.frameRateSupplier = frameRateSupplier;
        this.resultCallback = resultCallback;
    }
}
