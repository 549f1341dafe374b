/*
 * Holds a clip's visual settings (area, rx/ry, flips, crop state, opacity, position easing, motion
 * blur and tile effect) and computes their values at a moment on the timeline. getVPAtGlbTime
 * converts the global time to source time and starts from the item's own params. When keyframes
 * exist, it finds the keyframes around that time and the ones beyond them, then hands them to
 * interpolate, which overwrites only area, rx, ry, opacity and the two easing fields.
 * copyNotKFProp copies exactly the other fields, so the two never overlap. Smooth position
 * interpolation uses shared static scratch points and one Bezier curve, locked on the curve.
 */
package com.prinevio.videoeditor.model.project.params;

import android.graphics.PointF;
import android.util.Log;

import androidx.annotation.NonNull;

import app.feature.TimelineEditor;
import math.MathUtils;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;

import serialization.FieldKey;

import java.util.Map;
import java.util.Objects;

import curve.BezierCurve;
import interpolation.InterpolatorType;

public final class VisibilityParams {
  /**
   * Keyframed: interpolate blends its position, size and rotation between keyframes.
   */
  @FieldKey("em")
  public AreaF area;
  @FieldKey("en")
  public float rx;
  @FieldKey("eo")
  public float ry;
  @FieldKey("ep")
  public boolean hFlip;
  @FieldKey("eq")
  public boolean vFlip;

  /**
   * Defaults to "CROP_MODE_ORIGINAL"; not keyframed, so copyNotKFProp carries it across keyframes.
   */
  @FieldKey("er")
  public String cropModeId;
  @FieldKey("es")
  public Pos contentCropRect;
  @FieldKey("et")
  public Pos cropShapeMaskRect;
  @FieldKey("eu")
  public boolean hasEnterFreeCropEditPanel;
  @FieldKey("ev")
  public AreaF areaBeforeFirstTimeEnterFreeCropEditPanel;

  /**
   * Defaults to 1; interpolate blends it with the raw time ratio, not the eased one.
   */
  @FieldKey("ew")
  public float opacity;

  /**
   * Looked up with InterpolatorType.findById on the earlier keyframe; it reshapes the ratio used
   * for area, rx and ry but not for opacity.
   */
  @FieldKey("ex")
  public long posInterpolateFuncId;
  /**
   * When set on the earlier keyframe, x/y follow a cubic Bezier through the neighbouring keyframes
   * instead of a straight line.
   */
  @FieldKey("ey")
  public boolean posSmoothInterpolate;

  @FieldKey("ez")
  public boolean motionBlurEnabled;
  @FieldKey("fa")
  public String tileEffectId;

  public VisibilityParams() {
    area = new AreaF();
    rx = ry = 0;
    hFlip = vFlip = false;

    cropModeId = "CROP_MODE_ORIGINAL";
    contentCropRect = new Pos();
    cropShapeMaskRect = new Pos();
    hasEnterFreeCropEditPanel = false;
    areaBeforeFirstTimeEnterFreeCropEditPanel = new AreaF();

    opacity = 1;

    posInterpolateFuncId = InterpolatorType.LINEAR.id;
    posSmoothInterpolate = false;

    motionBlurEnabled = false;
    tileEffectId = "";
  }

  /**
   * Deep copy: area and the crop rects get their own AreaF/Pos instances, so editing the copy
   * never changes src; the Strings are shared, which is harmless because they are immutable.
   */
  public VisibilityParams(final VisibilityParams src) {
    area = new AreaF(src.area);
    rx = src.rx;
    ry = src.ry;
    hFlip = src.hFlip;
    vFlip = src.vFlip;

    cropModeId = src.cropModeId;
    contentCropRect = new Pos(src.contentCropRect);
    cropShapeMaskRect = new Pos(src.cropShapeMaskRect);
    hasEnterFreeCropEditPanel = src.hasEnterFreeCropEditPanel;
    areaBeforeFirstTimeEnterFreeCropEditPanel = new AreaF(src.areaBeforeFirstTimeEnterFreeCropEditPanel);

    posInterpolateFuncId = src.posInterpolateFuncId;
    posSmoothInterpolate = src.posSmoothInterpolate;
    opacity = src.opacity;

    motionBlurEnabled = src.motionBlurEnabled;
    tileEffectId = src.tileEffectId;
  }

  /**
   * Overwrites the contents of this instance's existing area and Pos objects rather than replacing
   * them, so anyone holding those objects sees the new values.
   */
  public void copyValue(final VisibilityParams src) {
    this.area.copyValue(src.area);
    this.rx = src.rx;
    this.ry = src.ry;
    this.hFlip = src.hFlip;
    this.vFlip = src.vFlip;

    this.cropModeId = src.cropModeId;

    this.contentCropRect.copyValue(src.contentCropRect);
    this.cropShapeMaskRect.copyValue(src.cropShapeMaskRect);
    this.hasEnterFreeCropEditPanel = src.hasEnterFreeCropEditPanel;
    this.areaBeforeFirstTimeEnterFreeCropEditPanel.copyValue(src.areaBeforeFirstTimeEnterFreeCropEditPanel);

    this.opacity = src.opacity;

    this.posInterpolateFuncId = src.posInterpolateFuncId;
    this.posSmoothInterpolate = src.posSmoothInterpolate;

    this.motionBlurEnabled = src.motionBlurEnabled;
    this.tileEffectId = src.tileEffectId;
  }

  /**
   * Copies only properties that keyframes do not animate; area, rx, ry, opacity and the easing
   * fields stay as they are.
   */
  public void copyNotKFProp(final VisibilityParams src) {
    this.hFlip = src.hFlip;
    this.vFlip = src.vFlip;

    this.cropModeId = src.cropModeId;

    this.contentCropRect.copyValue(src.contentCropRect);
    this.cropShapeMaskRect.copyValue(src.cropShapeMaskRect);
    this.hasEnterFreeCropEditPanel = src.hasEnterFreeCropEditPanel;
    this.areaBeforeFirstTimeEnterFreeCropEditPanel.copyValue(src.areaBeforeFirstTimeEnterFreeCropEditPanel);

    this.motionBlurEnabled = src.motionBlurEnabled;
    this.tileEffectId = src.tileEffectId;
  }

  /**
   * Writes the params at glbTime into result; item and every keyframe snapshot must implement
   * Visible, since each is cast.
   */
  public static void getVPAtGlbTime(final VisibilityParams result, final TimelineItemBase item, final long glbTime) {
    final long srcTime = TimelineEditor.glbTimeToSrcTime(item, glbTime);
    // Starting from the base params means early returns leave result fully set, and the fields
    // that are not keyframed always come from the item itself.
    result.copyValue(((Visible) item).getVisibilityParams());
    final boolean hasAnyKeyframe = TimelineEditor.hasKeyFrameInSrcRange(item);
    if (!hasAnyKeyframe) {
      return;
    }

    final Map.Entry<Long, TimelineItemBase> prevKeyframe = TimelineEditor.findPrevKeyFrame(item, srcTime);
    final Map.Entry<Long, TimelineItemBase> nextKeyframe = TimelineEditor.findNextKeyFrame(item, srcTime);
    if (prevKeyframe == null && nextKeyframe == null) {
      return;
    }

    final TimelineItemBase fromItem = prevKeyframe == null ? null : prevKeyframe.getValue();
    // A missing neighbour falls back to the item's source start or end; interpolate then just
    // holds the present side, so this time only feeds the order check.
    final long fromTime = prevKeyframe == null ? item.srcStartTime : prevKeyframe.getKey();
    final TimelineItemBase toItem = nextKeyframe == null ? null : nextKeyframe.getValue();
    final long toTime = nextKeyframe == null ? item.srcEndTime : nextKeyframe.getKey();
    Map.Entry<Long, TimelineItemBase> fromKF1;
    // Searches from one unit before the previous keyframe's time to reach the keyframe before it;
    // smooth interpolation uses it as the first curve control point.
    final TimelineItemBase fromItem1 = prevKeyframe != null &&
        ((fromKF1 = TimelineEditor.findPrevKeyFrame(item, prevKeyframe.getKey() - 1)) != null) ?
        fromKF1.getValue() : null;
    Map.Entry<Long, TimelineItemBase> toKF1;
    final TimelineItemBase toItem1 = nextKeyframe != null &&
        (toKF1 = TimelineEditor.findNextKeyFrame(item, nextKeyframe.getKey() + 1)) != null
        ? toKF1.getValue()
        : null;

    // The earlier bound must not come after the later one; if it does, the keyframe state is
    // inconsistent, so diagnostics are logged before failing.
    if (fromTime > toTime) {
      Log.e(TAG, "getVPAtGlbTime: " + srcTime + " " + fromTime + " " + toTime);
      Log.e(TAG, "getVPAtGlbTime: " + item);
      Log.e(TAG, "getVPAtGlbTime: " + hasAnyKeyframe + " " + TimelineEditor.hasKeyFrameInSrcRange(item));
      Log.e(TAG, "getVPAtGlbTime: " + item.keyFrameInfo);
      throw new RuntimeException("???");
    }
    interpolate(
        result,
        fromItem == null ? null : ((Visible) fromItem).getVisibilityParams(), fromTime,
        toItem == null ? null : ((Visible) toItem).getVisibilityParams(), toTime,
        srcTime,
        fromItem1 == null ? null : ((Visible) fromItem1).getVisibilityParams(),
        toItem1 == null ? null : ((Visible) toItem1).getVisibilityParams()
    );
  }

  /**
   * fromSection==null && toSection==null  ->  exp
   * fromSection!=null && toSection!=null  ->  if(fromTime==toTime),if(fromTime!=toTime)
   */
  public static void interpolate(
      final VisibilityParams result,
      final VisibilityParams fromSection, final long fromTime,
      final VisibilityParams toSection, final long toTime,
      final long glbTime,
      final VisibilityParams fromSection1, final VisibilityParams toSection1
  ) {
    // Callers must supply at least one side; getVPAtGlbTime returns early before this case can
    // reach here.
    if (fromSection == null && toSection == null) {
      throw new IllegalArgumentException("from->null && to->null");
    }
    // Only a later keyframe exists (time is before the first keyframe), so its values are held
    // unchanged.
    if (fromSection == null) {
      result.area.copyValue(toSection.area);
      result.rx = toSection.rx;
      result.ry = toSection.ry;
      result.opacity = toSection.opacity;
      result.posInterpolateFuncId = toSection.posInterpolateFuncId;
      result.posSmoothInterpolate = toSection.posSmoothInterpolate;
      return;
    }
    if (toSection == null) {
      result.area.copyValue(fromSection.area);
      result.rx = fromSection.rx;
      result.ry = fromSection.ry;
      result.opacity = fromSection.opacity;
      result.posInterpolateFuncId = fromSection.posInterpolateFuncId;
      result.posSmoothInterpolate = fromSection.posSmoothInterpolate;
      return;
    }

    // Equal times give a zero-length span, so no ratio is computed and the earlier keyframe's
    // values are used.
    if (fromTime == toTime) {
      result.area.copyValue(fromSection.area);
      result.rx = fromSection.rx;
      result.ry = fromSection.ry;
      result.opacity = fromSection.opacity;
      result.posInterpolateFuncId = fromSection.posInterpolateFuncId;
      result.posSmoothInterpolate = fromSection.posSmoothInterpolate;
      return;
    }

    // The time ratio drives opacity directly; the eased value drives geometry, e.g. with linear
    // easing at 0.5, x going from 10 to 30 gives 20.
    final float ratio = MathUtils.getInterpRatio(glbTime, fromTime, toTime);
    final float posInterpRatio = (float) InterpolatorType.findById(fromSection.posInterpolateFuncId).valueWithT(ratio);

    final AreaF posRet = result.area;
    final AreaF curFramePos = fromSection.area;
    final AreaF nextFramePos = toSection.area;

    // Control points are p0 = keyframe before the earlier one (or the earlier one itself), p1 =
    // earlier, p2 = later, p3 = keyframe after the later one (or the later one). Only x/y use the
    // curve; size and rotation stay linear.
    if (fromSection.posSmoothInterpolate) {
      final BezierCurve curve = TEMP_CURVE_OBJ;
      // The scratch points and curve are static and shared by every call, so the lock keeps
      // concurrent evaluations from overwriting each other's control points.
      synchronized (curve) {
        if (fromSection1 == null) {
          TEMP_CURVE_POINT_0.set(fromSection.area.x(), fromSection.area.y());
        } else {
          TEMP_CURVE_POINT_0.set(fromSection1.area.x(), fromSection1.area.y());
        }
        TEMP_CURVE_POINT_1.set(fromSection.area.x(), fromSection.area.y());
        TEMP_CURVE_POINT_2.set(toSection.area.x(), toSection.area.y());
        if (toSection1 == null) {
          TEMP_CURVE_POINT_3.set(toSection.area.x(), toSection.area.y());
        } else {
          TEMP_CURVE_POINT_3.set(toSection1.area.x(), toSection1.area.y());
        }
        final PointF p0 = TEMP_CURVE_POINT_0;
        final PointF p1 = TEMP_CURVE_POINT_1;
        final PointF p2 = TEMP_CURVE_POINT_2;
        final PointF p3 = TEMP_CURVE_POINT_3;
        curve.ctrl0.set(p0);
        curve.ctrl1.set(p1);
        curve.ctrl2.set(p2);
        curve.ctrl3.set(p3);
        // compute runs after all four control points are set and before evaluate reads the curve
        // at the eased ratio.
        curve.compute();
        final PointF retPoint = TEMP_CURVE_INTERPOLATION_RET;
        curve.evaluate(retPoint, posInterpRatio);
        posRet.setPos(retPoint.x, retPoint.y);
      }
    } else {
      posRet.setPos(
          MathUtils.lerp(curFramePos.x(), nextFramePos.x(), posInterpRatio),
          MathUtils.lerp(curFramePos.y(), nextFramePos.y(), posInterpRatio)
      );
    }

    posRet.setSize(
        MathUtils.lerp(curFramePos.w(), nextFramePos.w(), posInterpRatio),
        MathUtils.lerp(curFramePos.h(), nextFramePos.h(), posInterpRatio)
    );

    posRet.r(MathUtils.lerp(curFramePos.r(), nextFramePos.r(), posInterpRatio));
    result.rx = MathUtils.lerp(fromSection.rx, toSection.rx, posInterpRatio);
    result.ry = MathUtils.lerp(fromSection.ry, toSection.ry, posInterpRatio);

    // Opacity uses the unshaped ratio, so position easing does not change how the fade progresses.
    result.opacity = MathUtils.lerp(fromSection.opacity, toSection.opacity, ratio);
    // The segment takes its easing from the keyframe where it starts.
    result.posInterpolateFuncId = fromSection.posInterpolateFuncId;
    result.posSmoothInterpolate = fromSection.posSmoothInterpolate;
  }

  /**
   * Only area and opacity are compared, opacity with a tolerance; differences in rx, ry or easing
   * fields report no change.
   */
  public static boolean isAnyKfPropDiff(@NonNull final VisibilityParams vp1, @NonNull final VisibilityParams vp2) {
    return
        !Objects.equals(vp1.area, vp2.area) ||
            !MathUtils.DoubleCompare.approxEquals(vp1.opacity, vp2.opacity);
  }

  @Override public String toString() {
    return "VisibilityParams{" +
        "area=" + area +
        ", hFlip=" + hFlip +
        ", vFlip=" + vFlip +
        ", opacity=" + opacity +
        '}';
  }

  /**
   * Scratch objects reused across interpolate calls to avoid allocation; TEMP_CURVE_OBJ is built
   * from the same four point instances.
   */
  private static final String TAG = "VisibilityParams";
  private static final PointF TEMP_CURVE_POINT_0 = new PointF();
  private static final PointF TEMP_CURVE_POINT_1 = new PointF();
  private static final PointF TEMP_CURVE_POINT_2 = new PointF();
  private static final PointF TEMP_CURVE_POINT_3 = new PointF();
  private static final PointF TEMP_CURVE_INTERPOLATION_RET = new PointF();
  private static final BezierCurve TEMP_CURVE_OBJ = new BezierCurve(
      TEMP_CURVE_POINT_0,
      TEMP_CURVE_POINT_1,
      TEMP_CURVE_POINT_2,
      TEMP_CURVE_POINT_3
  );
}
