package callback;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.click.ClickGuard;

/**
 * Mode 8: the Preset tab of a hype-text colour panel (target textcolor.ColorPanelView) shows the
 * preset colours. Mode 12: the Delete button of the level-mode action menu (target the
 * ClipActionMenu) deletes the item selected on the timeline (a clip through the activity, an
 * attachment through its op) and hides the menu.
 */
public final class AddClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public AddClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 8) {
            ((textcolor.ColorPanelView) target).showPresetPanel();
            return;
        }
        ClipActionMenu menu = (ClipActionMenu) target;
        if (ClickGuard.isFastClick() || menu.callback == null) {
            return;
        }
        TimeLineView timeLineView = ((TimeLineView.ClipMenuListener) menu.callback).timeLineView;
        TimelineItemBase item = timeLineView.selectedItem;
        if (timeLineView.callback == null || item == null) {
            return;
        }
        CompositionActivity activity = ((CompositionActivity.CompositionTimelineCallback) timeLineView.callback).activity;
        if (item instanceof ClipBase) {
            activity.deleteClip((ClipBase) item, null);
        } else if (item instanceof AttachmentBase) {
            activity.opManager.execute(new DeleteAttOp((AttachmentBase) item));
        }
        timeLineView.selectedItem = null;
        menu.hide();
    }
}
