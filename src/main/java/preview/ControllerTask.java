/*
 * Dispatches one of two deferred actions by kind: kind 0 restarts a looped preview run, and any
 * other kind moves a trim view's left handle. target must match the kind, a PreviewController for
 * 0 and a ClipTrimView otherwise, or the cast fails.
 */
package preview;

import com.prinevio.videoeditor.widget.timelineview.ClipTrimView;

public final class ControllerTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ControllerTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PreviewController controller = (PreviewController) this.target;
                synchronized (controller.lock) {
                    // A stopTasks that ran during the restart delay has set loopCount to 0, so
                    // checking under the lock skips the restart.
                    if (controller.loopCount > 1) {
                        controller.startPlayback(controller.startPosition, controller.endPosition,
                                controller.loopCount, controller.lastTimeMillis, this.flag);
                    }
                }
                break;
            }
            default:
                ((ClipTrimView) this.target).dragLeftHandle(this.flag);
                break;
        }
    }
}
