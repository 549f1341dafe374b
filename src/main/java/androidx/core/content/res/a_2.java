package androidx.core.content.res;

import com.prinevio.videoeditor.activity.faq.FAQActivity;

import app.callback2.DispatchRunnable2;
import app.util.BackgroundExecutor;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 1 FAQActivity (load the FAQ data off the main thread, then show it). Each part
 * adds the case of its own class.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public a_2(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                BackgroundExecutor.executor.execute(new DispatchRunnable2(target, arg, 2));
                return;
            default:
                throw new IllegalArgumentException("a_2 mode " + mode);
        }
    }
}
