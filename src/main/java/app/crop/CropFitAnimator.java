/*
 * Animates an item's area from one stored AreaF to another, one frame at a time, for the fit that
 * onCropFling starts. Each update interpolates the working VisibilityParams area by the animator's
 * fraction. It then recomputes the crop masks against the owning handler's shared visibleArea and
 * sends both position and content crop to the editor that matches the item's type.
 */
package app.crop;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.feature.TimelineEditor;
import math.MathUtils;

import java.util.Objects;

public final class CropFitAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final CropGestureHandler owner;
  public final VisibilityParams params;
  public final AreaF startArea;
  public final AreaF endArea;

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    CropGestureHandler owner = this.owner;
    VisibilityParams params = this.params;
    AreaF startArea = this.startArea;
    AreaF endArea = this.endArea;
    Objects.requireNonNull(owner);
    // frac runs from 0 to 1, and the Float cast holds because onCropFling builds the animator with
    // ValueAnimator.ofFloat.
    float frac = (Float) animator.getAnimatedValue();
    AreaF area = params.area;
    area.x = MathUtils.lerp(startArea.x, endArea.x, frac);
    area.y = MathUtils.lerp(startArea.y, endArea.y, frac);
    area.w = MathUtils.lerp(startArea.w, endArea.w, frac);
    area.h = MathUtils.lerp(startArea.h, endArea.h, frac);
    area.r = MathUtils.lerp(startArea.r, endArea.r, frac);

    // The view's current crop frame goes into the handler's shared visibleArea first, because
    // applyRelativeCrop below measures the mask and content rects against it.
    owner.view.applyCropFrame(owner.visibleArea);
    TimelineEditor.applyRelativeCrop(
        params.cropShapeMaskRect,
        owner.view.cropModeId,
        params.area,
        params.contentCropRect,
        owner.visibleArea);

    TimelineItemBase item = owner.item;
    // Clips and attachments each need a position and a content-crop update on every frame; an item
    // that is neither ClipBase nor AttachmentBase gets no update.
    if (item instanceof ClipBase) {
      owner.controller.overlayEditor.applyPosition(owner, false, (ClipBase) item, false, 0L, params);
      owner.controller.overlayEditor.setContentCrop(owner, owner.item.id, params, false, 1.0F);
    } else if (item instanceof AttachmentBase) {
      owner.controller.filterEditor.setPosition(owner, false, item.id, false, 0L, params);
      owner.controller.filterEditor.setContentCrop(owner, owner.item.id, params, false, 1.0F);
    }
  }

  public CropFitAnimator(CropGestureHandler owner, VisibilityParams params, AreaF startArea, AreaF endArea) {
    this.owner = owner;
    this.params = params;
    this.startArea = startArea;
    this.endArea = endArea;
  }
}
