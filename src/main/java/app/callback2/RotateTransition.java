package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

/**
 * Lambda holder: mode picks the body and the type target is cast to.
 * Modes in use: 0 CompositionActivity (run after the project is saved on leaving: close the
 * editor, as CompositionActivity's back press does with saveThenRun(true, this::finish)).
 */
public final class RotateTransition implements Runnable {
    public final Object target;
    public final int mode;

    public RotateTransition(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((CompositionActivity) target).finish();
                return;
            default:
                throw new IllegalArgumentException("RotateTransition mode " + mode);
        }
    }
}
