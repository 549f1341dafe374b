package runnable;

import com.prinevio.videoeditor.widget.colorselect.ColorSelectPanel;

/**
 * Posted by ColorSelectPanel after a mode or colour change: refreshes its numbers and gradients
 * again once the seek bars have been laid out.
 */
public final class RefreshRunnable implements Runnable {
    public final ColorSelectPanel panel;

    public RefreshRunnable(ColorSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshViews();
    }
}
