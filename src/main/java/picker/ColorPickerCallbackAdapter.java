package picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;

/**
 * End of the colour picker's slide-in: a fullscreen picker darkens the status bar (dismiss
 * clears it again); the value bar's overlay is drawn from the colour the picker opened with.
 */
public final class ColorPickerCallbackAdapter extends AnimatorListenerAdapter {
    public final ColorPickerDialog dialog;

    public ColorPickerCallbackAdapter(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.fullscreen && dialog.activityRef != null && dialog.activityRef.get() != null) {
            Activity activity = dialog.activityRef.get();
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
        dialog.updateOverlayColor();
    }
}
