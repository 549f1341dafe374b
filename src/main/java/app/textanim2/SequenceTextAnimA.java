package app.textanim2;

import android.content.Context;

import anim.view.TextAnimView;

/**
 * A text animation known only from the dispatchers (androidx.core.view.inputmethod.
 * DispatchingListener, app.anim.reveal.CallbackAdapter), which take its easing curves; it draws
 * its text as TextAnimView does.
 */
public class SequenceTextAnimA extends TextAnimView {
    public SequenceTextAnimA(Context context) {
        super(context);
    }
}
