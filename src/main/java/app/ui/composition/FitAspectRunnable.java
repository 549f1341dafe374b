/*
 * Deferred task that fits the composition preview to a width-to-height ratio once the view has a
 * size.
 */
package app.ui.composition;

import com.prinevio.videoeditor.widget.displayedit.CompositionView;

public final class FitAspectRunnable implements Runnable {

    public final CompositionView view;

    public final float fitWidth;

    public final float fitHeight;

    public FitAspectRunnable(CompositionView view, float fitWidth, float fitHeight) {
        this.view = view;
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
    }

    @Override
    public final void run() {
        CompositionView view = this.view;
        float fitWidth = this.fitWidth;
        float fitHeight = this.fitHeight;
        // While either dimension is still zero the call is skipped; for a 1920 by 1080 fit, the
        // ratio passed is about 1.78.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            view.setPreviewFitCenterWithAspect(1.0F * fitWidth / fitHeight);
        }
    }
}
