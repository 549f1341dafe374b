/*
 * Runs a scale animation on a timeline item's visible area. On each frame, the animated float
 * multiplies the width and height of the stored area and keeps that area's center, and the result
 * is written into the item's own visibility area. The preview player then drops the clip or
 * attachment and resumes playback, and the composition view refreshes its edit overlays.
 */
package app.ui.composition;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

public final class AreaAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final CompositionView view;

    public final TimelineItemBase item;

    /**
     * Area that each frame reads its width, height and center from; the item's own area receives
     * the scaled result.
     */
    public final AreaF area;

    public AreaAnimationListener(CompositionView view, TimelineItemBase item, AreaF area) {
        this.view = view;
        this.item = item;
        this.area = area;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CompositionView view = this.view;
        TimelineItemBase item = this.item;
        AreaF originalArea = this.area;

        // Without a preview player nothing is changed, not even the item's area.
        if (view.previewPlayer != null) {
            // The animator must produce Float values. The value is a scale factor, so 0.5 on a 200
            // by 100 area gives 100 by 50 around the same center.
            float value = (Float) animation.getAnimatedValue();
            // The item must implement Visible, or this cast throws.
            AreaF area = ((Visible) item).getVisibilityParams().area;
            area.setSize(originalArea.w * value, originalArea.h * value);
            area.setCenterPos(originalArea.cx(), originalArea.cy());

            // 更新预览画面
            if (item instanceof ClipBase) {
                view.previewPlayer.removeClip((ClipBase) item);
            } else if (item instanceof AttachmentBase) {
                view.previewPlayer.removeAttachment((AttachmentBase) item);
            }
            view.previewPlayer.playerCore.resumePlayback();
            view.refreshEditViews();
        }
    }
}
