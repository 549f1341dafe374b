/*
 * Two-option dialog whose four texts come from string resources; the true flag and the caller's
 * listener go straight to the CommonTwoOptionsDialog constructor.
 */
package app.ui.misc;

import android.content.Context;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

public class ConfirmDialog extends CommonTwoOptionsDialog {

    public ConfirmDialog(Context context, OptionsListener callback) {
        super(context, true,
                context.getString(R.string.in),
                context.getString(R.string.ik),
                context.getString(R.string.im),
                context.getString(R.string.il),
                callback);
    }
}
