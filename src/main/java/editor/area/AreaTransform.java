/*
 * Moves and resizes the on-screen area of visible timeline items while keeping a text item's
 * shadow offset and a maskable item's mask rectangle in step with it. Each method first measures
 * the shadow and mask relative to the item's current area, then changes the area, then rebuilds
 * the shadow and mask from those relative values so they move and scale with it. nudgeArea shifts
 * an item and its keyframes through applyArea, and rescaleItems refits a list of items from one
 * canvas size to another.
 */
package editor.area;

import android.graphics.Matrix;

import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.geometry.SizeF2;

import math.MathUtils;

import java.util.List;
import java.util.Map;

import app.feature.EditorSession;

import egl.GlUtils;

import app.mask.MaskRegistry;

public class AreaTransform {
    /**
     * Scratch buffers for rotating the mask center; within this class only applyArea uses them,
     * and it is static synchronized, so it runs one call at a time.
     */
    public static final float[] scratchPoint = new float[2];
    public static final Matrix scratchMatrix = new Matrix();

    public AreaTransform(EditorSession editorSession, int rotationDegrees) {
    }

    /**
     * Shifts an item by a tenth of its own width and height, then gives every keyframe the same
     * shift so the animation keeps its shape; items that are not Visible are left unchanged.
     */
    public static void nudgeArea(float canvasW, float canvasH, TimelineItemBase item) {
        if (!(item instanceof Visible)) {
            return;
        }
        final Visible visible = (Visible) item;

        AreaF areaF = visible.getVisibilityParams().area;
        // Moves right unless that would push the right edge past the canvas, otherwise left; e.g.
        // canvasW 100, x 80, w 20 gives 2 + 100 > 100, so deltaX is -2; deltaY applies the same
        // rule to the bottom edge.
        final float deltaX = ((areaF.w() / 10.0f) + (areaF.x() + areaF.w()) > canvasW) ? -(areaF.w() / 10.0f) : (areaF.w() / 10.0f);
        final float deltaY = ((areaF.h() / 10.0f) + (areaF.y() + areaF.h()) > canvasH) ? -(areaF.h() / 10.0f) : (areaF.h() / 10.0f);
        AreaF part = new AreaF(areaF);
        part.move(deltaX, deltaY);
        AreaTransform.applyArea(visible, part);
        // Each keyframe value is cast to Visible and shifted from its own area, not copied from
        // the base area.
        if (item.keyFrameInfo != null) {
            for (Map.Entry<Long, TimelineItemBase> entry : item.keyFrameInfo.entrySet()) {
                Visible keyframe = (Visible) entry.getValue();
                part = new AreaF(keyframe.getVisibilityParams().area);
                part.move(deltaX, deltaY);
                AreaTransform.applyArea(keyframe, part);
            }
        }
    }

    /**
     * Copies part's position, size and rotation into the item's area; the old area needs nonzero
     * width and height because the shadow and mask ratios divide by them.
     */
    public static synchronized void applyArea(Visible item, AreaF part) {
        float shadowDx = 0f, shadowDy = 0f;
        if (item instanceof NormalText) {
            //文字中的shadowRadius和shadowDegrees要特殊处理
            TextParams textParams = ((NormalText) item).textParams;
            double radius = Math.toRadians(textParams.shadowDegrees);
            // Stores the shadow's x and y components as fractions of the old width and height;
            // e.g. radius 10 at 0 degrees on a 100-wide area gives shadowDx 0.1.
            shadowDx = (float) ((textParams.shadowRadius * Math.cos(radius)) / ((NormalText) item).getVisibilityParams().area.w());
            shadowDy = (float) ((textParams.shadowRadius * Math.sin(radius)) / ((NormalText) item).getVisibilityParams().area.h());
        }

        float maskCenterXRatio = 0.5f, maskCenterYRatio = 0.5f;
        float maskSizeWRatio = 1.0f, maskSizeHRatio = 1.0f;
        if (item instanceof CanMask) {
            final MaskParams maskParams = ((CanMask) item).getMaskParams();
            final AreaF areaF = item.getVisibilityParams().area;
            AreaF mArea = maskParams.area;

            maskCenterXRatio = (mArea.cx() - areaF.cx()) / areaF.w();
            maskCenterYRatio = (mArea.cy() - areaF.cy()) / areaF.h();
            maskSizeWRatio = mArea.w() / areaF.w();
            maskSizeHRatio = mArea.h() / areaF.h();
        }

        final AreaF area = item.getVisibilityParams().area;
        // Must be taken before the area is overwritten on the next line, or the difference would
        // be zero and the mask would not turn with the item.
        final float deltaR = part.r() - area.r();
        area.setPos(part.x(), part.y()).setSize(part.w(), part.h()).r(part.r());

        if (item instanceof CanMask) {
            AreaF maskArea = ((CanMask) item).getMaskParams().area;
            maskArea.setSize(area.w() * maskSizeWRatio, area.h() * maskSizeHRatio);
            // The center offset is placed unrotated here and then turned by deltaR around the item
            // center below, while the mask's own rotation also gains deltaR.
            maskArea.setCenterPos(area.cx() + (area.w() * maskCenterXRatio), area.cy() + (area.h() * maskCenterYRatio));
            maskArea.r(maskArea.r() + deltaR);

            final Matrix mMatrix = AreaTransform.scratchMatrix;
            mMatrix.reset();
            mMatrix.postRotate(deltaR, area.cx(), area.cy());
            final float[] scratchPoint = AreaTransform.scratchPoint;
            scratchPoint[0] = maskArea.cx();
            scratchPoint[1] = maskArea.cy();
            mMatrix.mapPoints(scratchPoint);
            maskArea.setCenterPos(scratchPoint[0], scratchPoint[1]);
        }
        if (item instanceof NormalText) {
            // Scales the saved fractions by the new size and converts them back to angle and
            // distance; continuing the example, a new width of 200 gives radius 20 at 0 degrees.
            double dxTmp = area.w() * shadowDx;
            double dyTmp = area.h() * shadowDy;
            float radius = (float) Math.toDegrees(Math.atan2(dyTmp, dxTmp));
            float distance = (float) Math.hypot(dxTmp, dyTmp);
            TextParams textParams = ((NormalText) item).textParams;
            textParams.shadowDegrees = radius;
            textParams.shadowRadius = distance;
        }
    }

    /**
     * Each Visible entry keeps its share of the canvas area and the relative position of its
     * center; other entries are skipped.
     */
    public static void rescaleItems(List items, float oldW, float oldH, float newW, float newH) {
        int maxEdgeSize = GlUtils.getMaxEdgeSize(false);
        // Checked before any item is changed, so a rejected size leaves the list untouched.
        if (newW > maxEdgeSize || newH > maxEdgeSize) {
            throw new IllegalArgumentException("newW->" + newW + " newH->" + newH + " maxEdgeSize->" + maxEdgeSize);
        }
        float originArea = oldW * oldH;
        float newArea = newW * newH;
        for (Object timelineItemBase : items) {
            if (!(timelineItemBase instanceof Visible)) {
                continue;
            }

            float shadowRadiusDx = 0f, shadowRadiusDy = 0f;
            if (timelineItemBase instanceof NormalText) {
                TextParams textParams = ((NormalText) timelineItemBase).textParams;
                double radius = Math.toRadians(textParams.shadowDegrees);
                shadowRadiusDx = (float) ((textParams.shadowRadius * Math.cos(radius)) / ((NormalText) timelineItemBase).getVisibilityParams().area.w());
                shadowRadiusDy = (float) ((textParams.shadowRadius * Math.sin(radius)) / ((NormalText) timelineItemBase).getVisibilityParams().area.h());
            }

            float maskCenterXRatio = 0, maskCenterYRatio = 0, maskSizeWRatio = 1.0f, maskSizeHRatio = 1.0f;
            boolean hasMask = false;
            if (timelineItemBase instanceof CanMask) {
                MaskParams mask = ((CanMask) timelineItemBase).getMaskParams();
                if (MaskRegistry.isMaskType(mask.maskId)) {
                    hasMask = true;
                    final AreaF areaF = ((Visible) timelineItemBase).getVisibilityParams().area;
                    final AreaF mArea = mask.area;
                    // Unlike applyArea, these ratios use top-left corners rather than centers,
                    // apply only when MaskRegistry accepts the maskId, and leave the mask rotation
                    // alone.
                    maskCenterXRatio = (mArea.x() - areaF.x()) / areaF.w();
                    maskCenterYRatio = (mArea.y() - areaF.y()) / areaF.h();

                    maskSizeWRatio = mArea.w() / areaF.w();
                    maskSizeHRatio = mArea.h() / areaF.h();
                }
            }

            final AreaF areaF = ((Visible) timelineItemBase).getVisibilityParams().area;
            // E.g. a 500 by 500 item on a 1000 by 1000 canvas has areaPercent 0.25; on a 2000 by
            // 1000 canvas its target area is 500000 and a center at x 500 moves to x 1000.
            final float areaPercent = areaF.area() / originArea;
            float oldAreaCenterXPercent = areaF.cx() / oldW;
            float oldAreaCenterYPercent = areaF.cy() / oldH;
            // HypeText is sized from the target area and the new canvas's aspect ratio newW/newH;
            // other items go through setAreaKeepAspect with the same target area.
            if (timelineItemBase instanceof HypeText) {
                SizeF2 newAreaSize = MathUtils.sizeForArea(newArea * areaPercent, newW / newH);
                areaF.setSize(newAreaSize.width, newAreaSize.height);
            } else {
                areaF.setAreaKeepAspect(newArea * areaPercent);
            }
            areaF.setCenterPos(newW * oldAreaCenterXPercent, newH * oldAreaCenterYPercent);

            if (timelineItemBase instanceof CanMask && hasMask) {
                final AreaF maskArea = ((CanMask) timelineItemBase).getMaskParams().area;
                maskArea.setSize(areaF.w() * maskSizeWRatio, areaF.h() * maskSizeHRatio);
                maskArea.setPos(areaF.x() + (areaF.w() * maskCenterXRatio), areaF.y() + (areaF.h() * maskCenterYRatio));
            }

            if (timelineItemBase instanceof NormalText) {
                double dxTmp = areaF.w() * shadowRadiusDx;
                double dyTmp = areaF.h() * shadowRadiusDy;
                float radius = (float) Math.toDegrees(Math.atan2(dyTmp, dxTmp));
                float distance = (float) Math.hypot(dxTmp, dyTmp);
                TextParams textParams = ((NormalText) timelineItemBase).textParams;
                textParams.shadowDegrees = radius;
                textParams.shadowRadius = distance;
            }
        }
    }
}
