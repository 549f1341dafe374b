package app.textanim2;

import android.content.Context;

import anim.view.TextAnimView;

/**
 * A text animation known only from the dispatchers (app.callback2.EditorItemCallbacks, app.callback2.TextStyleCallback), which take its easing curves and
 * read segmentBase, the first frame of its sequence; it draws its text as TextAnimView does.
 */
public class SequenceTextAnimD extends TextAnimView {
    public static final int segmentBase = 0;

    public SequenceTextAnimD(Context context) {
        super(context);
    }
}
