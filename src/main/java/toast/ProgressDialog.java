/*
 * Dialog with a horizontal text progress bar and a cancel button that cannot be closed by touching
 * outside it. Progress arrives as a fraction and is shown as a whole percentage. The cancel tap is
 * handled by EditPanelClickListener with code 6.
 */
package toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dialog.BaseDialog;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.HorzTextProgressView;

import app.edit.listeners.EditPanelClickListener;

public class ProgressDialog extends BaseDialog<ProgressDialog> {

    public HorzTextProgressView progressView;
    public TextView cancelButton;
    public CancelListener listener;


    public ProgressDialog(Context context, CancelListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.jb, container, false);

        progressView = (HorzTextProgressView) inflate.findViewById(R.id.resize_progress_view);
        cancelButton = (TextView) inflate.findViewById(R.id.cancel_btn);
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // cancelButton is only set once onCreateView has run, so the listener can be attached only
        // after inflation.
        cancelButton.setOnClickListener(new EditPanelClickListener(this,6));
    }

    public void setProgress(float progress) {
        // Calls made before the view is inflated are dropped, not stored for later.
        if (progressView == null)return;
        // The value is truncated, not rounded: 0.456 becomes 45. A value of 1.2 becomes 120 and is
        // clamped to 100.
        int curNum = (int) (progress * 100);
        if (curNum > 100) curNum = 100;
        progressView.setCurrentNum(curNum);
    }

    public interface CancelListener {

    }
}
