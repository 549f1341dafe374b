/*
 * Long-click listener for a LongClickImageView: it cancels the view's repeat listener if one is
 * set, then runs repeatTick.
 */
package toast;

import android.view.View;

import com.prinevio.videoeditor.widget.LongClickImageView;

public final class LongClickHandler implements View.OnLongClickListener {
    public final LongClickImageView view;

    @Override
    public final boolean onLongClick(View it) {
        LongClickImageView.RepeatListener listener = view.repeatListener;
        if (listener != null) {
            listener.onCancel();
        }
        view.repeatTick();
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    public LongClickHandler(LongClickImageView view) {
        this.view = view;
    }
}
