/*
 * Toast with a custom inflated layout whose text goes into its own TextView. It is placed so that
 * offsetY is measured from the top of the screen.
 */
package toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevio.videoeditor.R;

import app.util.DisplayUtils;

public class CustomToast extends Toast {

    public TextView textView;

    public CustomToast(Context context, String msg, int duration, int offsetY) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.i6, null);
        textView = (TextView) v.findViewById(R.id.t_text);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }
        this.setView(v);
        this.setDuration(duration);
        // CENTER gravity measures the offset from mid-screen. For a 2000 px screen and offsetY
        // 300, the offset is 300 - 1000 = -700, which puts the toast 700 px above centre.
        this.setGravity(Gravity.CENTER, 0, offsetY - DisplayUtils.getScreenHeight() / 2);
    }

    @Override
    public void setText(CharSequence s) {
        // Empty text is ignored, so the previous message stays.
        if (!TextUtils.isEmpty(s.toString())) {
            textView.setText(s.toString());
        }
    }

}
