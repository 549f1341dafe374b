/*
 * Same layout as ConfirmDialog, but passes false as the constructor flag and uses its own four
 * string resources; the caller's listener is passed straight through.
 */
package app.ui.misc;

import android.content.Context;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

public class WarningDialog extends CommonTwoOptionsDialog {

    public WarningDialog(Context context, OptionsListener callback) {
        super(context, false,
                context.getString(R.string.it),
                context.getString(R.string.ir),
                context.getString(R.string.iq),
                context.getString(R.string.is),
                callback);
    }
}
