package app.home;

import com.prinevio.videoeditor.model.project.ProjectOutline;

/**
 * Lambda holder: mode picks the body and the types target and arg are cast to.
 */
public final class SendActionRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public SendActionRunnable(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The saved project loaded with nothing missing: open it in the editor.
                HomePageView view = (HomePageView) target;
                ProjectOutline outline = (ProjectOutline) arg;
                if (view.activity == null) {
                    return;
                }
                view.activity.showLoading(false);
                view.openComposition(outline.savedPath, outline.coverPath);
                return;
            }
            default:
                throw new IllegalArgumentException("SendActionRunnable mode " + mode);
        }
    }
}
