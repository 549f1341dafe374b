/*
 * Records a seek position on the scheduler thread and queues one render of it, dropping any seek
 * renders still waiting on the render thread.
 */
package preview;

public final class SeekTask implements Runnable {
    public final PreviewController controller;
    public final long position;

    @Override
    public final void run() {
        PreviewController controller = this.controller;
        controller.position = this.position;
        controller.sendSeekMessage(controller.position, false, true);
    }

    public SeekTask(PreviewController controller, long position) {
        this.controller = controller;
        this.position = position;
    }
}
