package callback;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.click.ClickGuard;

/**
 * Mode 5: the Custom tab of a hype-text colour panel (target textcolor.ColorPanelView) shows the
 * custom colour panel. Mode 8: the Replace button of the level-mode action menu (target the
 * ClipActionMenu) replaces the item selected on the timeline the way the quick edit menu does.
 */
public final class RootClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public RootClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 5) {
            ((textcolor.ColorPanelView) target).showCustomPanel();
            return;
        }
        ClipActionMenu menu = (ClipActionMenu) target;
        if (ClickGuard.isFastClick() || menu.callback == null) {
            return;
        }
        TimeLineView timeLineView = ((TimeLineView.ClipMenuListener) menu.callback).timeLineView;
        if (timeLineView.callback == null || timeLineView.selectedItem == null) {
            return;
        }
        CompositionActivity activity = ((CompositionActivity.CompositionTimelineCallback) timeLineView.callback).activity;
        QuickEditMenu quickEditMenu = activity.quickEditMenu;
        quickEditMenu.selectedItem = timeLineView.selectedItem;
        quickEditMenu.replace();
    }
}
