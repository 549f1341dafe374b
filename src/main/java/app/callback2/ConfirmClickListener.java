/*
 * On click, marks interpolation as selected on the composition activity and then, if a consumer
 * was given, passes it Boolean.TRUE.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ConfirmClickListener implements View.OnClickListener {
    public final Object target;
    public final Object callback;

    public ConfirmClickListener(Object target, Object callback, int kind) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        CompositionActivity compositionActivity = (CompositionActivity) this.target;
        Consumer consumer = (Consumer) this.callback;
        compositionActivity.setInterpolationSelected(true);
        // The consumer is optional; when it is null, the click only updates the activity.
        if (consumer != null) {
            consumer.accept(Boolean.TRUE);
        }
    }
}
