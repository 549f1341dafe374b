package app.textanim2;

import android.content.Context;

import anim.view.TextAnimView;

/**
 * A text animation known only from the dispatchers (app.anim.effect.SwitchingCallback, app.callback2.DispatchCallbacks, app.callback2.MultiTypeListener), which take its easing curves and
 * read segmentBase, the first frame of its sequence; it draws its text as TextAnimView does.
 */
public class SequenceTextAnimB extends TextAnimView {
    public static final int segmentBase = 0;

    public SequenceTextAnimB(Context context) {
        super(context);
    }
}
