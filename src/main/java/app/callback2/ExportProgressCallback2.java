/*
 * Carries an activity, a flag array, a dialog array and a watermark exporter for an export
 * progress callback; the code shown here only stores them. The arrays are kept by reference, so
 * writes to their elements are shared with the code that passed them in.
 */
package app.callback2;

import app.preview.WatermarkExporter;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.ExportProgressView;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

public final class ExportProgressCallback2 implements ExportProgressView.ExportCallback {
    public final CompositionActivity activity;
    public final boolean[] flags;
    public final CommonTwoOptionsDialog[] dialogs;
    public final WatermarkExporter optionsCallback;

    public ExportProgressCallback2(final CompositionActivity activity,
                                   boolean[] flags, CommonTwoOptionsDialog[] dialogs,
                                   WatermarkExporter optionsCallback) {
        this.activity = activity;
        this.flags = flags;
        this.dialogs = dialogs;
        this.optionsCallback = optionsCallback;
    }
}
