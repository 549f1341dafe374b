package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.prinevio.videoeditor.R;

import app.callback2.ActionClickListener;
import app.clicklistener.ViewClickDispatcher;

/**
 * Explains why a denied permission is needed. "Settings" opens the app's system settings, where it
 * can be granted (ActionClickListener 7); "Cancel" closes the dialog (ViewClickDispatcher 6).
 */
public class PermissionDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public final String message;

    public PermissionDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ma_permission_dialog);
        ((TextView) findViewById(R.id.tv_permission_message)).setText(message);
        findViewById(R.id.tv_permission_settings).setOnClickListener(new ActionClickListener(this, 7));
        findViewById(R.id.tv_permission_cancel).setOnClickListener(new ViewClickDispatcher(this, 6));
    }
}
