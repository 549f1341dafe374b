/*
 * Drag and pinch handling that moves, resizes and rotates a mask view. A touch-down or pressed
 * pointer runs updateDragMode, which rotates the point into the mask's unrotated frame. It then
 * stores in dragMode whether moves pan (0), change mask width (1) or change view height (2).
 * onTouchMove applies that mode, and onScale scales and rotates. Each change goes through
 * maskView.layoutMask and is reported to transformListener, the MASK_1 and MASK_2 tags limit which
 * edits apply, and every handler does nothing while maskView is null.
 */
package app.composition.mask;

import android.graphics.Matrix;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.composition.view.AbstractMaskView;
import app.assets.DensityUtils;
import gesture.DragGestureHandler;
import math.MathUtils;

public class MaskTransformTool extends DragGestureHandler {
    /**
     * 150dp in pixels, used as the upper offset when the height drag computes the largest allowed
     * view height.
     */
    public static final int HIT_SIZE_PX = DensityUtils.dpToPx(MyApplication.context, 150.0f);

    public AbstractMaskView maskView;
    public String maskTag = "";
    /**
     * Rotated rectangle, angle r(), that the mask centre is kept inside while panning.
     */
    public final AreaF bounds = new AreaF();
    /**
     * Scratch point, shared with the matrix below by panning and hit-testing; each use overwrites
     * it, so nothing carries over between calls.
     */
    public final float[] pointBuffer = new float[]{0, 0};
    public final Matrix matrix = new Matrix();

    public int dragMode;
    /**
     * Mask width over mask height, refreshed after each width or height drag and used by onScale
     * to keep the shape; it is 0 until such a drag happens.
     */
    public float aspectRatio;
    /**
     * Set from computeStart after a height drag and passed to computeEnd by onScale to derive the
     * view height.
     */
    public int handleOffset;

    public MaskTransformListener transformListener;

    @Override
    public void onTouchDown(float x, float y) {
        if (this.maskView == null) {
            return;
        }
        // The mode is chosen before the listener hears of the touch, so the moves that follow use
        // it.
        this.updateDragMode(x, y);

        if (this.transformListener != null) {
            this.transformListener.onTouchDown();
        }
    }

    @Override
    public void onTouchUp(float x, float y, boolean overlap) {
        if (this.maskView == null) {
            return;
        }

        if (this.transformListener != null) {
            this.transformListener.onTouchUp();
        }
    }

    @Override
    public void onPointerPress(float x, float y, float dx, float dy) {
        if (this.maskView == null) {
            return;
        }
        // Re-runs the hit test where the new pointer landed, so later moves use the mode for that
        // spot.
        this.updateDragMode(x, y);
    }

    @Override
    public void onTouchMove(float x, float y, float dx, float dy) {
        if (this.maskView == null) {
            return;
        }

        switch (this.dragMode) {
            case 0: /* pan mask position */ {
                // The new centre is rotated by -r() about the bounds centre into the bounds'
                // unrotated frame, clamped to that rectangle, then rotated back, so it stays
                // inside the rotated bounds. Example with r() 0, x 0 and w 100: a centre pushed to
                // 120 becomes 100.
                float maskX = this.maskView.getCX() + dx;
                float maskY = this.maskView.getCY() + dy;

                this.pointBuffer[0] = maskX;
                this.pointBuffer[1] = maskY;
                this.matrix.reset();
                this.matrix.setRotate(-this.bounds.r(), this.bounds.cx(), this.bounds.cy());
                this.matrix.mapPoints(this.pointBuffer);//逆时针旋转0度的坐标圆点
                this.pointBuffer[0] = MathUtils.clamp(this.pointBuffer[0], this.bounds.x(), this.bounds.x() + this.bounds.w());
                this.pointBuffer[1] = MathUtils.clamp(this.pointBuffer[1], this.bounds.y(), this.bounds.y() + this.bounds.h());
                this.matrix.setRotate(this.bounds.r(), this.bounds.cx(), this.bounds.cy());
                this.matrix.mapPoints(this.pointBuffer);


                this.maskView.layoutMask(pointBuffer[0], pointBuffer[1], maskView.getMaskW(), maskView.getMaskH(),
                        maskView.getRotation(), maskView.getVW(), maskView.getVH());
            }
            break;

            case 1: /* update mask width */ {
                // Width drags are ignored for these tags, and the return also skips onMaskChanged.
                if (this.maskTag == "MASK_1" || this.maskTag == "MASK_2") {
                    return;
                }
                float anchorX = this.maskView.getCX();
                float anchorY = this.maskView.getCY();
                // The change in distance from the mask centre is projected onto the mask's x axis
                // with the cosine of drag angle minus rotation. Example: rotation 0, touch 50px
                // right of centre, dx 10, dy 0: radius 50 becomes 60, angle 0, so width grows by
                // 10, floored at 1.
                double oldRadius = Math.sqrt((x - anchorX) * (x - anchorX) + (y - anchorY) * (y - anchorY));
                float newX = x + dx;
                float newY = y + dy;
                double newRadius = Math.sqrt((newX - anchorX) * (newX - anchorX) + (newY - anchorY) * (newY - anchorY));
                double deltaRadius = newRadius - oldRadius;
                double angle = Math.atan2(dy, dx) - Math.toRadians(this.maskView.getRotation());
                float actualDelta = (float) (Math.abs(Math.cos(angle)) * deltaRadius);

                float _mw = this.maskView.getMaskW() + actualDelta;
                _mw = _mw < 1 ? 1 : _mw;
                float vw = this.maskView.computeSize(_mw);
                float vh = this.maskView.getVH();

                this.maskView.layoutMask(this.maskView.getCX(), this.maskView.getCY(), _mw, this.maskView.getMaskH(), this.maskView.getRotation(), vw, vh);
                this.aspectRatio = this.maskView.getMaskW() * 1.0f / this.maskView.getMaskH();
            }
            break;
            case 2: /* update mask view height */ {
                float anchorX = this.maskView.getCX();
                float anchorY = this.maskView.getCY();
                double oldRadius = Math.sqrt((x - anchorX) * (x - anchorX) + (y - anchorY) * (y - anchorY));
                float newX = x + dx;
                float newY = y + dy;
                double newRadius = Math.sqrt((newX - anchorX) * (newX - anchorX) + (newY - anchorY) * (newY - anchorY));
                double deltaRadius = newRadius - oldRadius;
                double angle = Math.atan2(dy, dx) - Math.toRadians(this.maskView.getRotation());
                // Same projection with the sine, so only motion along the mask's y axis counts;
                // this changes the view height VH, not the mask height.
                float actualDelta = (float) (Math.abs(Math.sin(angle)) * deltaRadius);

                float _vh = this.maskView.getVH() + actualDelta;
                float vw = this.maskView.getVW();

                // VH is held between computeEnd of the mask height with 0 and with HIT_SIZE_PX,
                // and handleOffset is then recomputed from the new VH.
                float vh = MathUtils.clamp(_vh, this.maskView.computeEnd(this.maskView.getMaskH(), 0), this.maskView.computeEnd(this.maskView.getMaskH(), HIT_SIZE_PX));

                this.maskView.layoutMask(this.maskView.getCX(), this.maskView.getCY(), this.maskView.getMaskW(), this.maskView.getMaskH(), this.maskView.getRotation(), vw, vh);
                this.aspectRatio = this.maskView.getMaskW() * 1.0f / this.maskView.getMaskH();
                this.handleOffset = this.maskView.computeStart(this.maskView.getMaskH(), this.maskView.getVH());
            }
            break;

            default:
                // updateDragMode only assigns 0, 1 or 2, so this is reached only if dragMode was
                // set elsewhere.
                throw new RuntimeException("???");
        }

        if (this.transformListener != null) {
            this.transformListener.onMaskChanged(this.maskView);
        }
    }

    /**
     * Pinch step: the centre stays put, rotation is added to the current angle, and the view size
     * comes from computeSize and from computeEnd with handleOffset.
     */
    @Override
    public void onScale(float centerX, float centerY, float scaleFactor, float rotation) {
        if (this.maskView == null) {
            return;
        }

        float _mw = this.maskView.getMaskW();
        float _mh = this.maskView.getMaskH();

        // MASK_1 keeps its size and MASK_2 scales height only. Otherwise, with aspectRatio above 1
        // the height is scaled (floor 1) and width is height times the ratio; if not, width is
        // scaled and height is width over the ratio. Example: ratio 2, height 50, factor 1.2 give
        // height 60 and width 120.
        if (this.maskTag == "MASK_1") {
        } else if (this.maskTag == "MASK_2") {
            //for y scale
            _mh = Math.max(1, _mh * scaleFactor);
        } else if (this.aspectRatio > 1.0f) {
            //for y scale
            _mh = Math.max(1, _mh * scaleFactor);
            _mw = _mh * aspectRatio;
        } else {
            //for x scale
            _mw = Math.max(1, _mw * scaleFactor);
            _mh = _mw / aspectRatio;
        }
        float s = this.maskView.computeSize(_mw);
        float e = this.maskView.computeEnd(_mh, this.handleOffset);

        float r = this.maskView.getRotation() + rotation;

        this.maskView.layoutMask(
                this.maskView.getCX(), this.maskView.getCY(),
                _mw, _mh, r, s, e);

        if (this.transformListener != null) {
            this.transformListener.onMaskChanged(this.maskView);
        }
    }

    /**
     * The touch is rotated by -rotation about the mask centre, then tested against the mask box
     * with its top and bottom pulled in by AbstractMaskView.MARGIN; MASK_1 and MASK_2 test only
     * that vertical band.
     */
    public final void updateDragMode(float x, float y) {
        if (this.maskView == null) {
            return;
        }

        this.pointBuffer[0] = x;
        this.pointBuffer[1] = y;
        float rotation = this.maskView.getRotation();

        this.matrix.reset();
        this.matrix.setRotate(-rotation, this.maskView.getCX(), this.maskView.getCY());
        this.matrix.mapPoints(this.pointBuffer);
        float localX = this.pointBuffer[0];
        float localY = this.pointBuffer[1];

        float _mx = this.maskView.getMaskX();
        float _my = this.maskView.getY();

        boolean inMask;
        if (this.maskTag != "MASK_1" && this.maskTag != "MASK_2") {
            inMask = localX >= _mx && localX <= _mx + this.maskView.getMaskW()
                    && localY >= _my + AbstractMaskView.MARGIN && localY <= (_my + this.maskView.getVH() - AbstractMaskView.MARGIN);
        } else {
            inMask = localY >= _my + AbstractMaskView.MARGIN && localY <= (_my + this.maskView.getVH() - AbstractMaskView.MARGIN);
        }
        if (inMask) {
            this.dragMode = 0;
        } else {
            // a is the angle of the view's half-diagonal, and b is the touch angle around the
            // centre, shifted into 0 to 2π. Sectors within a of 0 or π (left and right) pick
            // width, the rest pick height. Example: VW 200, VH 100 give a ≈ 0.46; straight right
            // (b 0) picks 1, straight below (b π/2) picks 2.
            double a = Math.atan2(this.maskView.getVH(), this.maskView.getVW()) % (Math.PI * 2);
            double b = Math.atan2(this.pointBuffer[1] - this.maskView.getCY(), this.pointBuffer[0] - this.maskView.getCX()) % (Math.PI * 2);
            if (b < 0) {
                b = (Math.PI * 2) + b;
            }

            if (b >= 0 && b < a || b >= (Math.PI * 2) - a && b < (Math.PI * 2) || (b >= Math.PI - a && b < Math.PI + a)) {
                this.dragMode = 1;
            } else {
                this.dragMode = 2;
            }
        }
    }

    /**
     * Told when a drag starts and ends and whenever the mask view changed.
     */
    public interface MaskTransformListener {
        default void onTouchDown() {
        }

        default void onTouchUp() {
        }

        /**
         * Required callback, fired after each applied move or pinch step; the touch callbacks
         * default to doing nothing.
         */
        void onMaskChanged(AbstractMaskView view);
    }
}
