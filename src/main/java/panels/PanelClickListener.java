package panels;

import android.view.View;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

/**
 * Tap handler of the level-mode background below the layers: clears the layer selection and
 * hides the level-mode action menu. Target is the TimeLineView; mode 3 is the only one used.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public PanelClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ((TimeLineView) target).cancelSelection();
    }
}
