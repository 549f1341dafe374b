package textanim3;

import android.content.Context;

import anim.view.TextAnimView;

/**
 * A text animation known only from androidx.core.view.inputmethod.DispatchingListener, which takes
 * its easeInOutCubic curve; it draws its text as TextAnimView does.
 */
public class TextAnim3 extends TextAnimView {
    public TextAnim3(Context context) {
        super(context);
    }
}
