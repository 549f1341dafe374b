package app.home;

import anim.view.TextAnimView;

/**
 * Lambda holder posted to run later: mode picks the body and the type target is cast to.
 * Modes in use: 2 TextAnimView (lay the text out once the view is attached and measured).
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int mode;

    public DelayedAction(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2:
                ((TextAnimView) target).layoutText();
                return;
            default:
                throw new IllegalArgumentException("DelayedAction mode " + mode);
        }
    }
}
