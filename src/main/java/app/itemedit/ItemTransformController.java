/*
 * Moves, scales and rotates an ItemEditView in response to gesture callbacks from
 * ItemEditController, writing the new frame into the view and reporting it to the registered
 * TransformListeners. onScale and onDragMove work out an offset (and for scaling a new size) from
 * the view's current frame, pass it through the base class snapping helpers, then hand the result
 * to applyLayout. applyLayout fires onDragStart on the first notified change of a gesture and
 * onTransformed on every notified change. onDragEnd reports onMoved and, if anything moved,
 * onDragFinished with the scaled flag, then clears both flags so the next gesture starts fresh.
 * containsPoint hit-tests the icon square in the bottom-right corner of the rotated view.
 */
package app.itemedit;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.displayedit.coverattpos.ItemEditView;

import java.util.LinkedHashSet;

import app.ui.composition.ItemEditController;

public class ItemTransformController extends ItemEditController {
    /**
     * Every gesture handler returns early while this is null; it is the item passed to each
     * listener callback.
     */
    public TimelineItemBase timelineItem;
    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a listener added
     * twice.
     */
    public final LinkedHashSet<TransformListener> listeners = new LinkedHashSet<>();
    /**
     * Set by applyLayout whenever the base class gestureActive flag is on, reported through
     * onDragFinished, and cleared in onDragEnd.
     */
    public boolean scaled;
    /**
     * Becomes true on the first notified applyLayout of a gesture, so onDragStart fires once per
     * gesture; onDragEnd and onPressUp clear it.
     */
    public boolean moved;
    /**
     * The matrix and point array are reused by containsPoint so that no objects are allocated on
     * each hit test.
     */
    public final Matrix rotationMatrix = new Matrix();
    public final float[] tempPoint = new float[2];

    public interface TransformListener {
        void onDragFinished(TimelineItemBase item, boolean scaled);

        void onDragStart(TimelineItemBase item);

        void onMoved(float dx, float dy);

        void onTransformed(TimelineItemBase item, float x, float y, float width, float height, float rotation);
    }

    /**
     * The x, y, width and height describe the item content. When function buttons are enabled, the
     * view frame is grown by the inset on every side. For example, with inset 20 and width 100,
     * the frame is 140 wide and placed at x - 20.
     */
    public void applyLayout(ItemEditView itemView, float x, float y, float width, float height, float rotation, boolean notify) {
        if (notify && !moved) {
            moved = true;
            for (TransformListener listener : listeners) {
                listener.onDragStart(timelineItem);
            }
        }
        float inset = itemView.funcBtnEnabled ? itemView.frameInset : 0;
        float frameWidth = width + 2 * inset;
        float frameHeight = height + 2 * inset;
        itemView.setX(x - inset);
        itemView.setY(y - inset);
        // The pivot is placed at the frame centre, so the rotation turns the view around the item
        // centre; in the example above that is at 70.
        itemView.setPivotX(frameWidth / 2);
        itemView.setPivotY(frameHeight / 2);
        itemView.setRotation(rotation);
        itemView.viewWidth = frameWidth;
        itemView.viewHeight = frameHeight;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A view that has no layout params yet gets new ones; otherwise the existing params are
        // resized. In both cases the size is truncated to int.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) frameWidth, (int) frameHeight);
        } else {
            layoutParams.width = (int) frameWidth;
            layoutParams.height = (int) frameHeight;
        }
        itemView.setLayoutParams(layoutParams);
        if (notify) {
            for (TransformListener listener : listeners) {
                listener.onTransformed(timelineItem, x, y, width, height, rotation);
            }
        }
        // This covers any layout applied while gestureActive is set, whether it came from onScale
        // or from onDragMove.
        if (gestureActive) {
            scaled = true;
        }
    }

    /**
     * These getters read the item frame that ItemEditView keeps, not the view's own inset bounds,
     * and they require the view to be an ItemEditView.
     */
    @Override
    public float getItemX(View item) {
        return ((ItemEditView) item).getFrameX();
    }

    @Override
    public float getItemY(View item) {
        return ((ItemEditView) item).getFrameY();
    }

    @Override
    public float getItemWidth(View item) {
        return ((ItemEditView) item).getFrameW();
    }

    @Override
    public float getItemHeight(View item) {
        return ((ItemEditView) item).getFrameH();
    }

    @Override
    public float getItemRotation(View item) {
        return ((ItemEditView) item).getRotation();
    }

    @Override
    public void onScale(float focusX, float focusY, float scaleFactor, float angleDelta) {
        if (timelineItem == null || item == null || item.getVisibility() != View.VISIBLE) {
            return;
        }

        // Only the width is scaled; the height is then derived from the width, so the aspect ratio
        // is kept. For example, width 200, factor 1.5 and aspectRatio 2 give a size of 300 by 150.
        scaledSize[0] = getItemWidth(item) * scaleFactor;
        scaledSize[1] = (float) (scaledSize[0] / aspectRatio); // Adjust using aspect ratio

        // Apply constraints based on max size
        clampToMax(scaledSize, getItemWidth(item), getItemHeight(item));

        // Shifting left and top by half of the growth keeps the centre in place before the focus
        // movement is added. Growing from 200 to 300 with focusX 0 gives an offset of -50.
        offset[0] = focusX - (scaledSize[0] - getItemWidth(item)) / 2;
        offset[1] = focusY - (scaledSize[1] - getItemHeight(item)) / 2;

        // ---- apply snapping to center/edges ----
        float origX = getItemX(item);
        float origY = getItemY(item);
        float origW = scaledSize[0];
        float origH = scaledSize[1];

        float parentW = parentGroup.getWidth();
        float parentH = parentGroup.getHeight();

        // Current center
        float cx = getItemX(item) + getItemWidth(item) / 2;
        float cy = getItemY(item) + getItemHeight(item) / 2;

        // Center moved by the focus offset
        float dx = cx + focusX;
        float dy = cy + focusY;

        // Apply snapping
        snapToGuides(offset, cx, cy, dx, dy, parentGroup.getWidth(), parentGroup.getHeight());

        // Snap the new rotation
        float currentRotation = getItemRotation(item);
        // snapAngle receives both the current rotation and the proposed one, so it decides the
        // final angle.
        float newRotation = snapAngle(currentRotation, currentRotation + angleDelta);

        applyLayout(
                (ItemEditView) item,
                getItemX(item) + offset[0],   // left
                getItemY(item) + offset[1],   // top
                scaledSize[0],                  // width
                scaledSize[1],                  // height
                newRotation,                    // rotation
                true                            // notify listeners
        );
        updateGuideVisibility();
    }

    /**
     * The guide view is removed first. onMoved is sent only when notify is set, and it always
     * comes before onDragFinished, which is sent only if a notified layout happened during the
     * gesture.
     */
    @Override
    public void onDragEnd(float dx, float dy, boolean notify) {
        if (parentGroup != null) {
            parentGroup.removeView(guideView);
        }
        if (notify) {
            for (TransformListener transformListener : listeners) {
                transformListener.onMoved(dx, dy);
            }
        }
        if (moved) {
            for (TransformListener l : listeners) {
                l.onDragFinished(timelineItem, scaled);
            }
        }
        moved = false;
        scaled = false;
    }

    /**
     * Handles movement while dragging
     */
    @Override
    public void onDragMove(float x, float y, float curPosX, float curPosY) {
        if (timelineItem == null || item == null || item.getVisibility() != View.VISIBLE) {
            return;
        }

        offset[0] = curPosX;
        offset[1] = curPosY;

        // ---- original frame position + size ----
        float origX = getItemX(item);
        float origY = getItemY(item);
        float origW = getItemWidth(item);
        float origH = getItemHeight(item);

        float parentW = parentGroup.getWidth();
        float parentH = parentGroup.getHeight();

        // ---- compute current center ----
        float cx = getItemX(item) + getItemWidth(item) / 2;
        float cy = getItemY(item) + getItemHeight(item) / 2;

        // ---- center after the drag ----
        float dx = cx + curPosX;
        float dy = cy + curPosY;

        // ---- try snapping ----
        snapToGuides(offset, cx, cy, dx, dy, parentGroup.getWidth(), parentGroup.getHeight());

        applyLayout(
                (ItemEditView) item,
                getItemX(item) + offset[0],
                getItemY(item) + offset[1],
                getItemWidth(item),
                getItemHeight(item),
                getItemRotation(item),
                true
        );
        updateGuideVisibility();
    }

    @Override
    public void onPressUp(float scaleFactor, float angleDelta) {
        updateGuideVisibility();
        moved = false;
    }


    @Override
    public boolean containsPoint(float x, float y) {
        ItemEditView itemView = (ItemEditView) item;
        if (itemView == null) return false;
        if (!itemView.funcBtnEnabled) return false;
        tempPoint[0] = x;
        tempPoint[1] = y;
        float angle = -itemView.getRotation();
        rotationMatrix.reset();
        rotationMatrix.setRotate(angle, itemView.getX() + itemView.getWidth() / 2f, itemView.getY() + itemView.getHeight() / 2f);
        rotationMatrix.mapPoints(tempPoint);
        float localX = tempPoint[0] - itemView.getX();
        float localY = tempPoint[1] - itemView.getY();
        return localX >= itemView.getWidth() - ItemEditView.iconSize && localX <= itemView.getWidth() && localY >= itemView.getHeight() - ItemEditView.iconSize && localY <= itemView.getHeight();
    }
}
