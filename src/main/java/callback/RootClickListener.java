package callback;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.click.ClickGuard;

/**
 * The Replace button of the level-mode action menu (mode 8; target is the ClipActionMenu):
 * replaces the item selected on the timeline the way the quick edit menu's Replace does.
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
