/*
 * Dialog that shows the exception trace of one crash log entry in a selectable text view. The
 * caller sets crashItem and then calls show. onCreate inflates the layout and makes the back view
 * dismiss the dialog, and onStart copies the trace into the text view.
 */
package listeners.crash;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.R;

import crashlog.CrashLogEntry;

public class CrashLogDialog extends Dialog {

    public TextView logTextView;
    /**
     * Set by the row click listeners before show; it is read in onStart.
     */
    public CrashLogEntry crashItem;

    public CrashLogDialog(@NonNull Context context) {
        super(context, R.style.fl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz);
        logTextView = findViewById(R.id.tv_crash_log);
        logTextView.setTextIsSelectable(true);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no entry set, the text view keeps whatever it showed last, which is empty on first
        // start.
        if (crashItem != null) {
            logTextView.setText(crashItem.exceptionTrace);
        }
    }
}
