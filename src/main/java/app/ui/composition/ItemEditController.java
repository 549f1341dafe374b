/*
 * Base for a one-finger gesture that resizes and rotates an on-screen item around its center;
 * subclasses supply hit testing and the item's position, size and rotation. onTouch fixes the
 * center on a down inside the item. Each move turns the change in distance and angle between the
 * last and current finger points into a scale and a rotation. The width keeps the aspectRatio,
 * clampToMax bounds the size, snapAngle snaps the angle, and applyLayout receives the result.
 * updateGuideVisibility then adds or removes a GuideView in the parent for center lines, and
 * onGestureEnd removes it. item, parentGroup, guideView and aspectRatio must be set before touches
 * arrive.
 */
package app.ui.composition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.displayedit.coverattpos.ItemEditView;

import app.itemedit.ItemTransformController;

import app.util.DisplayUtils;
import app.util.VibrationHelper;

import math.MathUtils;

import gesture.DragGestureHandler;

import egl.GlUtils;

import java.util.concurrent.TimeUnit;

public abstract class ItemEditController<V extends View> extends DragGestureHandler {

    /**
     * Snap radius for snapToGuides, 3 dp in pixels; half of it is the tighter radius used when the
     * compared point is farther from the center line than the center is.
     */
    public static final int SNAP_DISTANCE_PX = DisplayUtils.dpToPx(3.0F);

    /**
     * How long snapAngle keeps returning the old angle after a snap: one second, in milliseconds.
     */
    public static final long SNAP_HOLD_MILLIS = TimeUnit.SECONDS.toMillis(1L);

    /**
     * Smallest allowed area in square pixels, the square of 25 dp.
     */
    public int minAreaPx =  (int) Math.pow(DisplayUtils.dpToPx(25.0F), 2.0D);
    /**
     * Largest allowed width or height, taken from the GL maximum texture size.
     */
    public int maxSizePx = GlUtils.getMaxTextureSize(false);

    /**
     * Shift of x and y that keeps the item's center fixed while its size changes; reused on every
     * move.
     */
    public final float[] offset = new float[2];

    /**
     * Width and height computed for the current move; clampToMax adjusts it in place.
     */
    public final float[] scaledSize = new float[2];

    public V item;
    public ViewGroup parentGroup;
    public GuideView guideView;

    /**
     * Width divided by height; each resized height is derived from it.
     */
    public double aspectRatio;
    /**
     * True only while the gesture began inside the item; moves are ignored otherwise.
     */
    public boolean gestureActive;
    /**
     * Item center captured on touch down; scale and angle are measured around it for the whole
     * gesture.
     */
    public float pivotX, pivotY;
    /**
     * Time of the last rotation snap, which snapAngle uses to hold the angle.
     */
    public long lastSnapTime;

    public abstract boolean containsPoint(float x, float y);

    public abstract float getItemX(V item);

    public abstract float getItemY(V item);

    public abstract float getItemWidth(V item);

    public abstract float getItemHeight(V item);

    public abstract float getItemRotation(V item);

    /**
     * Removes the guide lines when the drag handler reports the end of a gesture; the smoothing
     * arguments are not used here.
     */
    @Override
    public void onGestureEnd(float smoothingFactor1, float smoothingFactor2) {
        ViewGroup holderView = this.parentGroup;
        if (holderView != null) {
            holderView.removeView(this.guideView);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the item starts no gesture and leaves the pivot unchanged.
                if (!this.containsPoint(event.getX(), event.getY())) {
                    break;
                }

                this.gestureActive = true;
                this.pivotX = this.getItemX(this.item) + this.getItemWidth(this.item) / 2.0F;
                this.pivotY = this.getItemY(this.item) + this.getItemHeight(this.item) / 2.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount != 1 || !this.gestureActive) {
                    break;
                }

                // currentPoint and lastPoint come from the drag handler; lastPoint must hold the
                // previous finger position for the scale and angle to be increments.
                this.currentPoint[0] = event.getX(0);
                this.currentPoint[1] = event.getY(0);
                float lastDistance = MathUtils.distance(this.lastPoint[0], this.lastPoint[1], this.pivotX, this.pivotY);
                float currentDistance = MathUtils.distance(this.currentPoint[0], this.currentPoint[1], this.pivotX, this.pivotY);
                // Ratio of distances from the pivot: a finger going from 100 px to 120 px away
                // scales the item by 1.2.
                float scale = currentDistance / lastDistance;
                float angleStart = MathUtils.angle(this.lastPoint[0], this.lastPoint[1], this.pivotX, this.pivotY);
                float angleEnd = MathUtils.angle(this.currentPoint[0], this.currentPoint[1], this.pivotX, this.pivotY);
                // Angles are in degrees and wrap at ±180, so going from 170 to -170 is read as 170
                // to 190. That gives a delta of 20 instead of -340.
                if (angleStart > 90.0F && angleEnd < -90.0F) {
                    angleEnd = angleEnd + 360.0F;
                } else if (angleStart < -90.0F && angleEnd > 90.0F) {
                    angleEnd = angleEnd - 360.0F;
                }

                float angleDelta = angleEnd - angleStart;
                // Moves with no measurable change in scale or angle skip the layout but still
                // advance lastPoint.
                if (Math.abs(scale - 1.0F) > 1.0E-6F || Math.abs(angleDelta) > 1.0E-6F) {
                    this.scaledSize[0] = this.getItemWidth(this.item) * scale;
                    // Height comes from the new width and aspectRatio: a 200-wide item with ratio
                    // 2, scaled by 1.5, becomes 300 by 150.
                    this.scaledSize[1] = (float)((double)this.scaledSize[0] / this.aspectRatio);
                    this.clampToMax(this.scaledSize, this.getItemWidth(this.item), this.getItemHeight(this.item));
                    // Half the growth is taken off x and y so the center stays put: growing from
                    // 200 to 300 wide moves x left by 50.
                    this.offset[0] = -(this.scaledSize[0] - this.getItemWidth(this.item)) / 2.0F;
                    this.offset[1] = -(this.scaledSize[1] - this.getItemHeight(this.item)) / 2.0F;
                    this.getItemX(this.item);
                    this.getItemY(this.item);
                    this.parentGroup.getWidth();
                    this.parentGroup.getHeight();
                    float oldRotation = this.getItemRotation(this.item);
                    float rotation = oldRotation + angleDelta;
                    // The new rotation is the old one plus the finger's angle change, passed
                    // through snapAngle. applyLayout requires this controller to be an
                    // ItemTransformController and the item an ItemEditView, or the casts throw.
                    float snappedRotation = this.snapAngle(oldRotation, rotation);
                    ((ItemTransformController) this).applyLayout((ItemEditView) this.item, this.getItemX(this.item) + this.offset[0], this.getItemY(this.item) + this.offset[1], this.scaledSize[0], this.scaledSize[1], snappedRotation, true);
                    this.updateGuideVisibility();
                }

                // Kept for the next move so each move measures only its own increment.
                System.arraycopy(this.currentPoint, 0, this.lastPoint, 0, 2);
                // A move with one finger during an active gesture returns here without reaching
                // super.onTouch.
                return true;
            case MotionEvent.ACTION_UP:
                this.gestureActive = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only the lift of one of exactly two fingers is checked; the finger that stays
                // must still be on the item, or the gesture stops.
                if (pointerCount != 2) {
                    break;
                }

                int pointerId = event.getPointerId(event.getActionIndex());
                // With two pointers the remaining index is the other of 0 and 1.
                int pointerIndexToCheck = event.getActionIndex() == 0 ? 1 : 0;
                if (!this.containsPoint(event.getX(pointerIndexToCheck), event.getY(pointerIndexToCheck))) {
                    this.gestureActive = false;
                }
                break;
            default:
                break;
        }

        // Every other event also goes to the drag handler, and the event is always reported as
        // consumed.
        super.onTouch(view, event);
        return true;
    }

    // Pulls the item onto the parent's center lines when it comes within the snap distance.
    public final void snapToGuides(float[] offset, float cx, float cy, float dx, float dy, float parentWidth, float parentHeight) {
        float parentCenterX = parentWidth / 2.0F;
        float parentCenterY = parentHeight / 2.0F;
        // Writing the parent center minus cx into offset moves the center exactly onto the center
        // line; an axis that doesn't qualify keeps its offset.
        float deltaCx = parentCenterX - cx;
        float absDeltaCx = Math.abs(deltaCx);
        float deltaCy = parentCenterY - cy;
        float absDeltaCy = Math.abs(deltaCy);
        float absDx = Math.abs(parentCenterX - dx);
        float absDy = Math.abs(parentCenterY - dy);
        // If the center is farther than SNAP_DISTANCE_PX, a closer point within that distance
        // snaps with a vibration, and a farther point snaps silently only within half that
        // distance. If the center is already near, only the silent half-distance case applies.
        if (absDeltaCx > (float) SNAP_DISTANCE_PX) {
            if (absDx < absDeltaCx && absDx <= (float) SNAP_DISTANCE_PX) {
                offset[0] = deltaCx;
                VibrationHelper.getInstance().vibrate(60L);
            } else if (absDx > absDeltaCx && absDx <= (float) SNAP_DISTANCE_PX / 2.0F) {
                offset[0] = deltaCx;
            }
        } else if (absDx > absDeltaCx && absDx <= (float) SNAP_DISTANCE_PX / 2.0F) {
            offset[0] = deltaCx;
        }

        // The vertical axis follows the same rules with cy and dy.
        if (absDeltaCy > (float) SNAP_DISTANCE_PX) {
            if (absDy < absDeltaCy && absDy <= (float) SNAP_DISTANCE_PX) {
                offset[1] = deltaCy;
                VibrationHelper.getInstance().vibrate(60L);
            } else if (absDy > absDeltaCy && absDy <= (float) SNAP_DISTANCE_PX / 2.0F) {
                offset[1] = deltaCy;
            }
        } else if (absDy > absDeltaCy && absDy <= (float) SNAP_DISTANCE_PX / 2.0F) {
            offset[1] = deltaCy;
        }

    }

    public final void updateGuideVisibility() {
        // Does nothing without a parent or a visible item.
        if (this.parentGroup != null) {

            if (this.item != null && this.item.getVisibility() == View.VISIBLE) {
                float cx = this.getItemX(this.item) + this.getItemWidth(this.item) / 2.0F;
                float cy = this.getItemY(this.item) + this.getItemHeight(this.item) / 2.0F;
                // Centers within 2 px of the parent's center count as aligned; the parent center
                // uses integer halving, so a 1081 px parent has center 540.
                float threshold = 2.0F;
                boolean showLines = false;
                // The item must be a child of parentGroup; inserting the guide at the item's index
                // puts it just below the item in drawing order.
                int index = this.parentGroup.indexOfChild((View)this.item);
                if (index >= 0) {
                    float parentCenterX = (float)(this.parentGroup.getWidth() / 2);
                    float parentCenterY = (float)(this.parentGroup.getHeight() / 2);
                    if (Math.abs(cx - parentCenterX) < threshold) {
                        showLines = true;
                        // Added once and shared by both lines.
                        if (this.parentGroup.indexOfChild(this.guideView) < 0) {
                            this.parentGroup.addView(this.guideView, index);
                        }

                        // Redraws only when the flag changes.
                        if (!this.guideView.verticalGuideVisible) {
                            this.guideView.verticalGuideVisible = true;
                            this.guideView.invalidate();
                        }
                    } else if (this.guideView.verticalGuideVisible) {
                        this.guideView.verticalGuideVisible = false;
                        this.guideView.invalidate();
                    }

                    if (Math.abs(cy - parentCenterY) < threshold) {
                        showLines = true;
                        if (this.parentGroup.indexOfChild(this.guideView) < 0) {
                            this.parentGroup.addView(this.guideView, index);
                        }

                        if (!this.guideView.horizontalGuideVisible) {
                            this.guideView.horizontalGuideVisible = true;
                            this.guideView.invalidate();
                        }
                    } else if (this.guideView.horizontalGuideVisible) {
                        this.guideView.horizontalGuideVisible = false;
                        this.guideView.invalidate();
                    }
                }

                // With neither line aligned, or the item not in the parent, the guide is removed.
                if (!showLines) {
                    this.parentGroup.removeView(this.guideView);
                }

            }
        }
    }

    // Snaps the rotation to a multiple of 90 degrees and holds it there for a moment.
    public final float snapAngle(float oldAngle, float newAngle) {
        // Both angles are brought into 0..360 and then to their offset within a 90-degree step, so
        // -95 becomes 265 and then 85.
        float oldAngleMod = oldAngle % 360.0F;
        if (oldAngleMod < 0.0F) {
            oldAngleMod += 360.0F;
        }

        float oldDistTo90 = oldAngleMod % 90.0F;
        float newAngleMod = newAngle % 360.0F;
        if (newAngleMod < 0.0F) {
            newAngleMod += 360.0F;
        }

        float newDistTo90 = newAngleMod % 90.0F;
        float snapThreshold = 5.0F;
        float snapThresholdMax = 85.0F;
        // Within 5 degrees either side of a multiple of 90 counts as snapped: an offset of 85
        // counts, 84 does not.
        boolean isOldSnapped = oldDistTo90 >= 0.0F && oldDistTo90 <= snapThreshold || oldDistTo90 >= snapThresholdMax && oldDistTo90 <= 90.0F;
        boolean isNewSnapped = newDistTo90 >= 0.0F && newDistTo90 <= snapThreshold || newDistTo90 >= snapThresholdMax && newDistTo90 <= 90.0F;
        // A rotation entering the snap zone snaps to the nearest multiple of 90: 80→86
        // gives 90, and 100→94 gives 90. Once snapped, the angle is held for SNAP_HOLD_MILLIS
        // after the last snap, then follows freely.
        if (newAngle > oldAngle) {
            if (isOldSnapped) {
                // While the old angle is snapped and the hold hasn't expired, the rotation stays
                // frozen. After that it moves freely until it leaves a snap zone and enters one
                // again.
                if (System.currentTimeMillis() - lastSnapTime <= SNAP_HOLD_MILLIS) {
                    return oldAngle;
                }
            } else {
                if (!isNewSnapped) {
                    return newAngle;
                }

                VibrationHelper.getInstance().vibrate(60L);
                // lastSnapTime is set only when snapping, so the hold is measured from that
                // moment.
                lastSnapTime = System.currentTimeMillis();
                // Math.round picks the nearest multiple of 90: 266 gives 270, and -93 gives -90.
                return (float)((double)0.0F + (double)90.0F * Math.round(newAngle / 90.0F));
            }

            return newAngle;
        } else {

            if (isOldSnapped) {

                if (System.currentTimeMillis() - lastSnapTime <= SNAP_HOLD_MILLIS) {
                    return oldAngle;
                }
            } else {
                if (!isNewSnapped) {
                    return newAngle;
                }

                VibrationHelper.getInstance().vibrate(60L);
                lastSnapTime = System.currentTimeMillis();
                return (float)((double)0.0F + (double)90.0F * Math.round(newAngle / 90.0F));
            }

            return newAngle;
        }
    }

    // Keeps the new size above the minimum area and within the maximum size.
    public final void clampToMax(float[] sizeInOut, float oldWidth, float oldHeight) {
        // Shrinking below minAreaPx is handed to MathUtils.fitArea with that area and
        // aspectRatio. Growing never triggers this branch.
        float oldArea = oldWidth * oldHeight;
        float newArea = sizeInOut[0] * sizeInOut[1];
        if (oldArea > newArea && newArea < (float)this.minAreaPx) {
            MathUtils.fitArea(sizeInOut, this.minAreaPx, this.aspectRatio);
        } else if (sizeInOut[0] <= (float)this.maxSizePx && sizeInOut[1] <= (float)this.maxSizePx) {

        } else {
            // Over the maximum, an old size that was already too large is scaled to fit maxSizePx
            // while keeping its ratio. Otherwise the old size is kept and growth stops. With a max
            // of 4096, an old size of 5000 by 2500 gives 4096 by 2048.
            float maxF = (float)this.maxSizePx;
            float ratio = 1.0F * oldWidth / oldHeight;
            float newWidth;
            float newHeight;
            if (oldWidth > maxF || oldHeight > maxF) {
                if (oldWidth > oldHeight) {
                    newWidth = maxF;
                    newHeight = maxF / ratio;
                } else {
                    newHeight = maxF;
                    newWidth = maxF * ratio;
                }
            } else {
                newWidth = oldWidth;
                newHeight = oldHeight;
            }

            sizeInOut[0] = newWidth;
            sizeInOut[1] = newHeight;
        }
    }

    /**
     * Draws each center guide as two stubs, each guideInset long, running from opposite edges
     * toward the middle and leaving the center clear.
     */
    public static class GuideView extends View {

        public final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final int guideInset = DisplayUtils.dpToPx(50.0F);
        public boolean verticalGuideVisible;
        public boolean horizontalGuideVisible;

        public GuideView(Context context) {
            super(context, null, 0);
            int strokeWidth = DisplayUtils.dpToPx(2.0F);
            this.guidePaint.setColor(this.getResources().getColor(R.color.au));
            this.guidePaint.setStyle(Paint.Style.STROKE);
            this.guidePaint.setStrokeWidth((float)strokeWidth);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = this.getWidth();
            int h = this.getHeight();
            float cx;
            if (this.verticalGuideVisible) {
                cx = (float)w / 2.0F;
                float topStart = 0.0F + (float)this.guideInset;
                canvas.drawLine(cx, 0.0F, cx, topStart, this.guidePaint);
                float bottomStart = 0.0F + (float)h - (float)this.guideInset;
                canvas.drawLine(cx, 0.0F + (float)h, cx, bottomStart, this.guidePaint);
            }

            if (this.horizontalGuideVisible) {
                // cx here holds the vertical center h/2 for the horizontal line.
                cx = (float)h / 2.0F;
                float leftStart = 0.0F;
                float rightEnd = 0.0F + (float)this.guideInset;
                canvas.drawLine(leftStart, cx, rightEnd, cx, this.guidePaint);
                float rightStart = 0.0F + (float)w - (float)this.guideInset;
                canvas.drawLine(rightStart, cx, 0.0F + (float)w, cx, this.guidePaint);
            }

        }
    }

}
