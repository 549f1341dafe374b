/*
 * Binds a CompositionActivity to a fixed set of export options and, on click, opens the activity's
 * export settings view with them. All values are set once in the constructor and never change, so
 * repeated clicks pass identical arguments.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class PreviewClickListener implements View.OnClickListener {
    /**
     * Loads each field into a local and calls showExportSettingView with a constant false followed
     * by the ten option values, in the order the constructor received them.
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
     * Receiver of the call in onClick; if it is null, the first click throws NullPointerException.
     */
    public final com.prinevio.videoeditor.activity.edit.CompositionActivity activity;
    public final boolean keepAspect;
    public final boolean loop;
    public final boolean reverse;
    public final long startUs;
    public final long endUs;
    /**
     * These suppliers and the consumer are stored and forwarded uncalled, so their values are read
     * only when the activity calls them.
     */
    public final androidx.core.util.Supplier widthSupplier;
    public final androidx.core.util.Supplier heightSupplier;
    public final androidx.core.util.Supplier bitrateSupplier;
    public final androidx.core.util.Supplier frameRateSupplier;
    public final androidx.core.util.Consumer resultCallback;

    public PreviewClickListener(com.prinevio.videoeditor.activity.edit.CompositionActivity activity, boolean keepAspect, boolean loop, boolean reverse, long startUs, long endUs, androidx.core.util.Supplier widthSupplier, androidx.core.util.Supplier heightSupplier, androidx.core.util.Supplier bitrateSupplier, androidx.core.util.Supplier frameRateSupplier, androidx.core.util.Consumer resultCallback) {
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
