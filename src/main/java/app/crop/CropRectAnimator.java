/*
 * Holds the start and end values captured in onTouchUp and turns each animated fraction into a
 * frame rectangle and an item area. Every update interpolates all four frame edges and all five
 * area fields with the same fraction through MathUtils.lerp. The area is written into the
 * startParams object itself, which is then sent as the item's position. So that object holds the
 * latest frame's values, not the start state.
 */
package app.crop;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import math.MathUtils;

import java.util.Objects;

/**
 * Frame update for the release animation in onTouchUp. It moves the crop frame edges and the
 * item's area together from their start to their end values, so the content follows the frame on
 * every frame.
 */
public final class CropRectAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final CropGestureHandler owner;
  public final float startLeft;
  public final float endLeft;
  public final float startTop;
  public final float endTop;
  public final float startRight;
  public final float endRight;
  public final float startBottom;
  public final float endBottom;
  /**
   * Mutable params that the animation writes into on each frame; only its area changes here.
   */
  public final VisibilityParams startParams;
  public final AreaF startArea;
  public final AreaF endArea;

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    CropGestureHandler owner = this.owner;
    float startLeft = this.startLeft;
    float endLeft = this.endLeft;
    float startTop = this.startTop;
    float endTop = this.endTop;
    float startRight = this.startRight;
    float endRight = this.endRight;
    float startBottom = this.startBottom;
    float endBottomR = this.endBottom;
    VisibilityParams startParams = this.startParams;
    AreaF startArea = this.startArea;
    AreaF endArea = this.endArea;
    Objects.requireNonNull(owner);
    // The Float cast matches the ValueAnimator.ofFloat animator that onTouchUp attaches this
    // listener to.
    float frac = (Float) animator.getAnimatedValue();
    // The edges are set on owner.cropFrame, which must be non-null for as long as the animation
    // runs.
    owner.cropFrame.setCropFrame(
        MathUtils.lerp(startLeft, endLeft, frac),
        MathUtils.lerp(startTop, endTop, frac),
        MathUtils.lerp(startRight, endRight, frac),
        MathUtils.lerp(startBottom, endBottomR, frac));

    AreaF area = startParams.area;
    area.x = MathUtils.lerp(startArea.x, endArea.x, frac);
    area.y = MathUtils.lerp(startArea.y, endArea.y, frac);
    area.w = MathUtils.lerp(startArea.w, endArea.w, frac);
    area.h = MathUtils.lerp(startArea.h, endArea.h, frac);
    area.r = MathUtils.lerp(startArea.r, endArea.r, frac);
    TimelineItemBase item = owner.item;
    // Only the position is sent on each frame, not the content crop, and an item that is neither
    // ClipBase nor AttachmentBase is not updated.
    if (item instanceof ClipBase) {
      owner.controller.overlayEditor.setClipPos(owner, (ClipBase) item, false, 0L, startParams);
    } else if (item instanceof AttachmentBase) {
      owner.controller.filterEditor.setVisibilityParams(owner, item.id, false, 0L, startParams);
    }
  }

  public CropRectAnimator(CropGestureHandler owner, float startLeft, float endLeft, float startTop, float endTop, float startRight, float endRight, float startBottom, float endBottom, VisibilityParams startParams, AreaF startArea, AreaF endArea) {
    this.owner = owner;
    this.startLeft = startLeft;
    this.endLeft = endLeft;
    this.startTop = startTop;
    this.endTop = endTop;
    this.startRight = startRight;
    this.endRight = endRight;
    this.startBottom = startBottom;
    this.endBottom = endBottom;
    this.startParams = startParams;
    this.startArea = startArea;
    this.endArea = endArea;
  }
}
