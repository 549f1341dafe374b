/*
 * Turns pointer gestures on the crop preview into crop edits. A drag that starts on a frame corner
 * or edge midpoint resizes the crop frame, and any other drag moves the item's content under the
 * frame. Scales and flings also act on the content, but only while suppressUp is set. onTouchDown
 * sets touchZone, and beginGesture sets suppressUp only when that zone is 0; these two fields
 * decide which later callbacks act. Each move or scale event copies itemParams into workParams,
 * edits it, checks that the content still covers the crop, and sends the result to overlayEditor
 * for ClipBase items or filterEditor for AttachmentBase items. On release or fling, an animator
 * refits the frame or the content, and touch stays disabled while it runs.
 */
package app.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.prinevio.videoeditor.config.crop.CropMode;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

import app.feature.EditorSession;
import app.feature.TimelineEditor;
import gesture.DragGestureHandler;
import crop.CropRectView;

// Handles crop frame (中间方框) 的拖拽 + 边缘 resize 的手势
public class CropGestureHandler extends DragGestureHandler {
  public final CompositionView view;
  // 当前手势作用在预览区域（而不是 crop 边框）
  public boolean suppressUp;

  // 目前是哪个 item
  public TimelineItemBase item;
  public VisibilityParams itemParams;
  /**
   * 0 means the touch is not on the frame, and 1 to 8 are the zones listed in onTouchDown;
   * onTouchUp resets it to 0 after a resize.
   */
  public int touchZone = 0;
  /**
   * These scratch objects are reused by every move and scale event, so their contents are valid
   * only within one call.
   */
  public final AreaF frameArea = new AreaF();
  public final float[] itemSize = new float[2];
  public final AreaF cropArea = new AreaF();
  public final AreaF tmpArea = new AreaF();
  public final AreaF fitArea = new AreaF();
  public final Pos pos = new Pos();
  public final float[] offsetPos = new float[2];
  public final float[] scaledSize = new float[2];
  /**
   * Visible crop region as filled by view.applyCropFrame or view.setRenderArea; CropFitAnimator
   * also refills and reads it on each animation frame.
   */
  public final AreaF visibleArea = new AreaF();
  public CropRectView cropFrame;
  public EditorSession controller;
  /**
   * Working copy edited by move and scale events, so itemParams stays the baseline that every
   * event starts from.
   */
  public final VisibilityParams workParams = new VisibilityParams();

  public CropGestureHandler(CompositionView view) {
    this.view = view;
  }

  // 记录是 crop 边框的哪个区域的手势，定 touchZone
  @Override
  public void onTouchDown(float x, float y) {
    // With no frame no zone can be hit, and touchZone keeps whatever value it had before.
    if (cropFrame == null) {
      return;
    }

    // touchZone：1 左上, 2 上中, 3 右上, 4 右中, 5 右下, 6 下中, 7 左下, 8 左中, 0 不在边框上
    float w = cropFrame.getCropFrameW();
    float h = cropFrame.getCropFrameH();
    // Coordinates become relative to the frame's top-left, so each zone is a square of half-side
    // len around a corner or edge midpoint. The checks run in order 1 to 8 and the first match
    // wins, which matters when a frame narrower than 4*len makes the squares overlap.
    x -= cropFrame.getCropFrameL();
    y -= cropFrame.getCropFrameT();
    int len = cropFrame.getCornerTouchLineLen();
    // Example: a frame at left 100, top 50, width 400, height 300 with len 20. A touch at (310,
    // 55) gives x 210 and y 5, which misses zone 1 but lies in 180..220 and -20..20, so touchZone
    // is 2.
    if (x >= -len && x <= len && y >= -len && y <= len) {
      touchZone = 1;
    } else if (x >= w / 2 - len && x <= w / 2 + len && y >= -len && y <= len) {
      touchZone = 2;
    } else if (x >= w - len && x <= w + len && y >= -len && y <= len) {
      touchZone = 3;
    } else if ((x >= w - len && x <= w + len) && (y >= h / 2 - len && y <= h / 2 + len)) {
      touchZone = 4;
    } else if ((x >= w - len && x <= w + len) && (y >= h - len && y <= h + len)) {
      touchZone = 5;
    } else if ((x >= w / 2 - len && x <= w / 2 + len) && (y >= h - len && y <= h + len)) {
      touchZone = 6;
    } else if ((x >= -len && x <= len) && (y >= h - len && y <= h + len)) {
      touchZone = 7;
    } else if ((x >= -len && x <= len) && (y >= h / 2 - len && y <= h / 2 + len)) {
      touchZone = 8;
    } else {
      touchZone = 0;
    }
  }

  // 松手后，以动画把 crop 框和 params 的 area 调整到适配位置
  @Override
  public void onTouchUp(float x, float y, boolean isDoubleClick) {
    // A gesture that acted on the content only clears the flag here; any content animation for it
    // came from onCropFling.
    if (suppressUp) {
      suppressUp = false;
      return;
    }
    // A touch that never hit the frame needs no refit.
    if (touchZone == 0) {
      return;
    }
    // Reset first, so the next move event pans the content unless a new touch lands on the frame.
    touchZone = 0;

    // 素材的原始尺寸
    float[] mediaSize = new float[2];
    TimelineEditor.fillMediaSize(mediaSize, item);
    AreaF contentArea = new AreaF();
    view.applyCropFrame(contentArea);

    Pos mediaPos = new Pos();
    // mediaPos relates the item's current area to the frame's contentArea for media of mediaSize.
    // computeAreaTransform later reuses the same mediaPos with targetArea, so the item keeps that
    // relation after the frame moves.
    TimelineEditor.transformPosToArea(mediaPos, itemParams.area, contentArea, mediaSize[0], mediaSize[1]);
    float contentAspect;
    // Free mode keeps the current shape (the aspect of mediaPos), original mode uses media width
    // over height, and any other id uses the mode's fixed aspect. For example, 1920x1080 media in
    // original mode gives about 1.78.
    if (TextUtils.equals("CROP_MODE_FREE", view.cropModeId)) {
      contentAspect = (float) mediaPos.aspect();
    } else if (TextUtils.equals("CROP_MODE_ORIGINAL", view.cropModeId)) {
      contentAspect = mediaSize[0] / mediaSize[1];
    } else {
      contentAspect = CropMode.getAspect(view.cropModeId);
    }
    AreaF cropArea2 = new AreaF();
    // cropArea2 is the frame's end rect; its edges fl..fb pair with the current edges l..b for the
    // frame animation.
    view.fitCenterInContent(cropArea2, contentAspect);

    // 目前 cropFrame 的大小
    float l = cropFrame.getCropFrameL();
    float t = cropFrame.getCropFrameT();
    float r = cropFrame.getCropFrameR();
    float b = cropFrame.getCropFrameB();

    float fl = cropArea2.x();
    float ft = cropArea2.y();
    float fr = cropArea2.x() + cropArea2.w();
    float fb = cropArea2.y() + cropArea2.h();

    // 目标 crop 框对应的渲染区域
    AreaF targetArea = new AreaF();
    view.setRenderArea(targetArea, fl, ft, fr - fl, fb - ft, 0);

    AreaF startArea = new AreaF(itemParams.area);
    AreaF endArea = new AreaF();
    TimelineEditor.computeAreaTransform(endArea, mediaPos, targetArea, mediaSize[0], mediaSize[1]);

    // The animation writes its area into animParams on each frame.
    VisibilityParams animParams = new VisibilityParams(itemParams);
    // Runs 300 ms from 0 to 1 with deceleration. CropRectAnimator moves the frame edges and the
    // content together, and the end listener turns touch back on.
    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    animator.setDuration(300);
    animator.setInterpolator(new LinearOutSlowInInterpolator());
    animator.start();
    animator.addUpdateListener(new CropRectAnimator(this, l, fl, t, ft, r, fr, b, fb, animParams, startArea, endArea));
    animator.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.activity.setTouchEnabled(true);
      }
    });
    // Touch stays off until onAnimationEnd, so no new gesture can edit the frame during the
    // animation.
    view.activity.setTouchEnabled(false);
  }

  // 拖拽，调整大小的时候，传入的是视频所在预览区域的 x,y
  @Override
  public void onOnePointerMoved(float x, float y, float diffX, float diffY) {
    // touchZone 为 0 时移动内容，否则调整 crop 框
    boolean changed;
    if (touchZone == 0) {
      // Each event starts from itemParams and adds this event's diff, so workParams carries
      // nothing over from the previous event.
      workParams.copyValue(itemParams);
      // 判断是否完全覆盖
      AreaF a = workParams.area;

      offsetPos[0] = a.x() + diffX;
      offsetPos[1] = a.y() + diffY;
      a.setPos(offsetPos[0], offsetPos[1]);
      view.applyCropFrame(visibleArea);
      changed = false;
      // If the full move would expose part of the crop, each axis is tried alone so the content
      // slides along the blocking edge. Example: with the visible right edge at 900 and the
      // content's right edge at 950, a diffX of -80 fails, but the y-only check keeps x and can
      // still pass.
      if (!AreaF.isFullyCoveredBy(visibleArea, a)) {
        // 尝试仅仅移动 y
        a.setSize(itemParams.area.w() + 1, itemParams.area.h() + 1);
        a.x = itemParams.area.x();
        a.y = offsetPos[1];
        if (AreaF.isFullyCoveredBy(visibleArea, a)) {
          a.setSize(itemParams.area.w(), itemParams.area.h());
          changed = true;
        }
        if (!changed) {
          // 尝试仅仅移动 x
          a.x = offsetPos[0];
          a.y = itemParams.area.y();
          if (AreaF.isFullyCoveredBy(visibleArea, a)) {
            a.setSize(itemParams.area.w(), itemParams.area.h());
            changed = true;
          }
        }
        // Neither axis alone keeps the crop covered, so this event is dropped and nothing is sent.
        if (!changed) {
          return;
        }
      }

      // Reached only when the full offset or one axis passed; the crop masks are recomputed
      // against visibleArea before sending.
      TimelineEditor.applyRelativeCrop(workParams.cropShapeMaskRect, workParams.cropModeId, workParams.area, workParams.contentCropRect, visibleArea);

      TimelineItemBase item = this.item;
      // ClipBase goes to overlayEditor and AttachmentBase to filterEditor; any other item type
      // gets no update.
      if (item instanceof ClipBase) {
        controller.overlayEditor.setClipPos(this, (ClipBase) item, false, 0, workParams);
        controller.overlayEditor.setContentCrop(this, this.item.id, workParams, false, 1.0f);
      } else if (item instanceof AttachmentBase) {
        controller.filterEditor.setVisibilityParams(this, item.id, false, 0, workParams);
        controller.filterEditor.setContentCrop(this, this.item.id, workParams, false, 1.0f);
      }
      return;
    }

    // 按 crop mode 计算 crop 框的最小宽高和宽高比
    TimelineEditor.fillMediaSize(itemSize, item);

    // Example: with len 20 in a fixed mode, aspect 16/9 gives minWidth 100 and minHeight 56.25,
    // aspect 9/16 gives minHeight 100 and minWidth 56.25, and free mode gives 40 by 40.
    float minWidth = 0.0f;
    float minHeight = 0.0f;
    float contentAspectRatio = 0.0f;
    boolean isFixedRatio = false;
    if (TextUtils.equals(view.cropModeId, "CROP_MODE_FREE")) {
      minWidth = cropFrame.getCornerTouchLineLen() * 2;
      minHeight = minWidth;
    } else {
      minWidth = cropFrame.getCornerTouchLineLen() * 5;
      isFixedRatio = true;
      if (TextUtils.equals(view.cropModeId, "CROP_MODE_ORIGINAL")) {
        contentAspectRatio = itemSize[0] / itemSize[1];
      } else {
        contentAspectRatio = CropMode.getAspect(view.cropModeId);
      }
      if (contentAspectRatio > 1.0f) {
        minHeight = minWidth / contentAspectRatio;
      } else {
        minHeight = minWidth;
        minWidth *= contentAspectRatio;
      }
    }

    // 目前 cropFrame 的大小
    float l = cropFrame.getCropFrameL();
    float t = cropFrame.getCropFrameT();
    float r = cropFrame.getCropFrameR();
    float b = cropFrame.getCropFrameB();

    // 根据 touch zone, 调整这些值
    boolean isWidthBigger = Math.abs(diffX) > Math.abs(diffY);
    // In fixed-ratio modes a corner drag follows the axis with the larger move and derives the
    // other edge from the ratio, keeping the opposite corner fixed; an edge drag re-centres the
    // two perpendicular edges. The minimum clamps run last and hold the opposite edge, or the
    // centre for edge-midpoint zones.
    switch (touchZone) {
      case 1:
        l = l + diffX;
        t = t + diffY;
        if (isFixedRatio) {
            if (isWidthBigger) {
                t = b - (r - l) / contentAspectRatio;
            } else {
                l = r - (b - t) * contentAspectRatio;
            }
        }
        if (r - l < minWidth) {
          l = r - minWidth;
        }
        if (b - t < minHeight) {
          t = b - minHeight;
        }
        break;
      case 2:
        t = t + diffY;
        if (isFixedRatio) {
          // newSide is half the width's surplus over height*aspect, trimmed from both sides. For
          // example, l 0, r 200, t 0, b 100 with aspect 2 and diffY -10 gives height 110 and
          // newSide -10, so the frame widens to -10..210.
          float newSide = (r - l - (b - t) * contentAspectRatio) / 2;
          l = l + newSide;
          r = r - newSide;
        }
        if (r - l < minWidth) {
          l = (l + r) / 2 - minWidth / 2;
          r = l + minWidth;
        }
        if (b - t < minHeight) {
          t = b - minHeight;
        }
        break;
      case 3:
        r = r + diffX;
        t = t + diffY;
        if (isFixedRatio) {
            if (isWidthBigger) {
                t = b - (r - l) / contentAspectRatio;
            } else {
                r = l + (b - t) * contentAspectRatio;
            }
        }
        if (r - l < minWidth) {
          r = l + minWidth;
        }
        if (b - t < minHeight) {
          t = b - minHeight;
        }
        break;
      case 4:
        r = r + diffX;
        if (isFixedRatio) {
          // The same idea applied vertically: half the height's surplus over width/aspect is taken
          // from the top and the bottom.
          float newSide = (b - t - (r - l) / contentAspectRatio) / 2;
          t += newSide;
          b -= newSide;
        }
        if (r - l < minWidth) {
          r = l + minWidth;
        }
        if (b - t < minHeight) {
          t = (t + b) / 2 - minHeight / 2;
          b = t + minHeight;
        }
        break;
      case 5:
        r = r + diffX;
        b = b + diffY;
        // Example: l 0, t 0, r 200, b 100, aspect 2, diffX 10, diffY 2. r becomes 210, width wins,
        // so b is 0 + 210 / 2 = 105.
        if (isFixedRatio) {
            if (isWidthBigger) {
                b = t + (r - l) / contentAspectRatio;
            } else {
                r = l + (b - t) * contentAspectRatio;
            }
        }
        if (r - l < minWidth) {
          r = l + minWidth;
        }
        if (b - t < minHeight) {
          b = t + minHeight;
        }
        break;
      case 6:
        b = b + diffY;
        if (isFixedRatio) {
          float newSide = (r - l - (b - t) * contentAspectRatio) / 2;
          l = l + newSide;
          r = r - newSide;
        }
        if (r - l < minWidth) {
          l = (l + r) / 2 - minWidth / 2;
          r = l + minWidth;
        }
        if (b - t < minHeight) {
          b = t + minHeight;
        }
        break;
      case 7:
        l = l + diffX;
        b = b + diffY;
        if (isFixedRatio) {
            if (isWidthBigger) {
                b = t + (r - l) / contentAspectRatio;
            } else {
                l = r - (b - t) * contentAspectRatio;
            }
        }
        if (r - l < minWidth) {
          l = r - minWidth;
        }
        if (b - t < minHeight) {
          b = t + minHeight;
        }
        break;
      case 8:
        l = l + diffX;
        if (isFixedRatio) {
            float newSide = (b - t - (r - l) / contentAspectRatio) / 2;
            t = t + newSide;
            b = b - newSide;
        }
        if (r - l < minWidth) {
          l = r - minWidth;
        }
        if (b - t < minHeight) {
          t = (t + b) / 2 - minHeight / 2;
          b = t + minHeight;
        }
        break;
    }

    // crop 框必须被内容完全覆盖，且不超出预览区域
    workParams.copyValue(itemParams);
    // visibleArea holds the candidate frame, which is not yet applied; any failing check returns
    // with the frame and the item unchanged.
    view.setRenderArea(visibleArea, l, t, r - l, b - t, 0);
    if (!AreaF.isFullyCoveredBy(visibleArea, workParams.area)) {
      return;
    }

    // 预览区域四周各放宽 0.5，避免浮点误差
    view.setRenderArea(
            frameArea,
            view.mContentRect.left - 0.5f,
            view.mContentRect.top - 0.5f,
            view.mContentRect.width() + 1,
            view.mContentRect.height() + 1,
            0);
    if (!AreaF.isFullyCoveredBy(visibleArea, frameArea)) {
      return;
    }

    // pos ties the content to the candidate frame, so fitArea can predict the content size that
    // the release refit would need.
    TimelineEditor.transformPosToArea(pos, workParams.area, visibleArea, itemSize[0], itemSize[1]);

    // 根据当前的 crop Mode 调整大小，使预览区域满足剪切框
    view.fitCenterInContent(cropArea, (float) visibleArea.aspect());
    view.setRenderArea(tmpArea, cropArea.x(), cropArea.y(), cropArea.w(), cropArea.h(), cropArea.r());
    TimelineEditor.computeAreaTransform(fitArea, pos, tmpArea, itemSize[0], itemSize[1]);
    // The release fit scales the content up as the frame shrinks, so a predicted width or height
    // above 100000 rejects this step; fitArea is used for nothing else.
    if (fitArea.w() > 100000 || fitArea.h() > 100000) {
      return;
    }
    // The frame moves only after every check passes, and visibleArea is then refilled from the
    // frame that was actually set.
    cropFrame.setCropFrame(l, t, r, b);
    view.applyCropFrame(visibleArea);
    TimelineEditor.applyRelativeCrop(workParams.cropShapeMaskRect, workParams.cropModeId, workParams.area, workParams.contentCropRect, visibleArea);

    TimelineItemBase item = this.item;
    // A resize changes only the content crop; the position is sent during the release animation by
    // CropRectAnimator.
    if (item instanceof ClipBase) {
      controller.overlayEditor.setContentCrop(this, item.id, workParams, false, 1.0f);
    } else if (item instanceof AttachmentBase) {
      controller.filterEditor.setContentCrop(this, item.id, workParams, false, 1.0f);
    }
  }

  /**
   * Reads touchZone as onTouchDown left it. A frame touch keeps suppressUp false, so fling and
   * scale ignore the gesture.
   */
  @Override
  public void beginGesture() {
    // 如果当前是作用在 crop 边缘绘制，则后续手势不作用在预览区域的手势
    if (touchZone != 0) {
      return;
    }
    suppressUp = true;
  }

  /**
   * Acts only on content gestures. It animates the item's area from its current value to the area
   * that scaleToFullyCoverTargetAreaF returns for the crop frame, over 300 ms through
   * CropFitAnimator, with touch disabled until CropFitEndListener runs.
   */
  @Override
  public void onCropFling(float x, float y, float velocityX, float velocityY) {
    if (!suppressUp) {
      return;
    }
    AreaF contentArea = new AreaF();
    view.applyCropFrame(contentArea);
    // endParams starts from startParams, so only its area is changed for the end state.
    VisibilityParams startParams = new VisibilityParams(itemParams);
    VisibilityParams endParams = new VisibilityParams(startParams);
    AreaF.scaleToFullyCoverTargetAreaF(endParams.area, contentArea);

    VisibilityParams animParams = new VisibilityParams(startParams);
    ValueAnimator animation = ValueAnimator.ofFloat(0, 1.0f);
    animation.setDuration(300);
    animation.setInterpolator(new LinearOutSlowInInterpolator());
    animation.start();
    animation.addUpdateListener(new CropFitAnimator(this, animParams, startParams.area, endParams.area));
    animation.addListener(new CropFitEndListener(this));

    view.activity.setTouchEnabled(false);
  }

  /**
   * Scales the content about its own centre for content gestures, and refuses steps that shrink it
   * too far.
   */
  @Override
  public void onScale(float focusX, float focusY, float scale, float other) {
    if (!suppressUp) {
      return;
    }
    workParams.copyValue(itemParams);

    AreaF a = workParams.area;

    // 需要检查大小范围
    scaledSize[0] = a.w() * scale;
    scaledSize[1] = a.h() * scale;
    // Each side is capped at 100000 with the aspect kept. For example, 80000x40000 scaled by 2
    // gives 160000x80000; the width is then capped at 100000 and the height becomes 100000 / 2 =
    // 50000.
    if (scaledSize[0] > 100000) {
      scaledSize[0] = 100000;
      scaledSize[1] = scaledSize[0] / (float) a.aspect();
    }
    if (scaledSize[1] > 100000) {
      scaledSize[1] = 100000;
      scaledSize[0] = (float) (scaledSize[1] * a.aspect());
    }

    view.applyCropFrame(visibleArea);
    // 缩小时不能小于可见区域的 1/4
    float oldSize = a.area();
    float newSize = scaledSize[0] * scaledSize[1];
    float m = visibleArea.area() / 4;
    // Growth is always allowed, but a shrink is refused below a quarter of the visible area (and
    // at least 1). A 400x300 visible area gives 30000, so 200x200 shrinking to 180x180 (32400)
    // passes, but 160x160 (25600) does not.
    if (oldSize > newSize && newSize < Math.max(1.0f, m)) {
      return;
    }

    // Shifting by half the size change keeps the centre fixed: when the width goes from 100 to 120
    // with x at 50, x moves to 40.
    offsetPos[0] = a.x() + (-(scaledSize[0] - a.w()) / 2);
    offsetPos[1] = a.y() + (-(scaledSize[1] - a.h()) / 2);
    a.setSize(scaledSize[0], scaledSize[1]).setPos(offsetPos[0], offsetPos[1]);

    // 根据当前 crop mode 适配大小
    TimelineEditor.applyRelativeCrop(workParams.cropShapeMaskRect, workParams.cropModeId, workParams.area, workParams.contentCropRect, visibleArea);

    TimelineItemBase item = this.item;
    if (item instanceof ClipBase) {
      controller.overlayEditor.setClipPos(this, (ClipBase) item, false, 0, workParams);
      controller.overlayEditor.setContentCrop(this, this.item.id, workParams, false, 1.0f);
    } else if (item instanceof AttachmentBase) {
      controller.filterEditor.setVisibilityParams(this, item.id, false, 0, workParams);
      controller.filterEditor.setContentCrop(this, this.item.id, workParams, false, 1.0f);
    }
  }
}
