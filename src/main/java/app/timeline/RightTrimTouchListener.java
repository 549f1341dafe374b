/*
 * Drives dragging of a clip's right trim handle, mirroring the left handle. The view's left x
 * (offsetX) stays fixed and position tracks the right edge, so the width is position minus
 * offsetX. Moves clamp the width, snap the right edge to nearby snap points with one vibration per
 * snap, and report the width change. Up or cancel commits the width. The action codes 0, 1, 3 and
 * 2 are MotionEvent's DOWN, UP, CANCEL and MOVE.
 */
package app.timeline;

import android.view.MotionEvent;
import android.view.View;

import ads.loader.CommonUtils;
import app.util.VibrationHelper;

import com.prinevio.videoeditor.widget.timelineview.ClipTrimView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

public class RightTrimTouchListener implements View.OnTouchListener {
    public final ClipTrimView trimView;

    public RightTrimTouchListener(ClipTrimView clipTrimView) {
        this.trimView = clipTrimView;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ClipTrimView clipTrimView = this.trimView;
        // With no bound clip view the event is consumed and ignored.
        if (clipTrimView.clipView == null) {
            return true;
        }
        clipTrimView.dragStartX = motionEvent.getRawX();
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            // For example, x 100 with width 240 gives position 340 and offsetX 100.
            clipTrimView.position = clipTrimView.getX() + clipTrimView.getLayoutParams().width;
            clipTrimView.offsetX = Math.round(clipTrimView.getX());
            // The limit uses the room left after the clip's trim end rather than before its start.
            clipTrimView.maxWidth = clipTrimView.timeline.getTrimEndWidth(clipTrimView.clipView.getClipInfo()) + clipTrimView.clipWidth;
            ClipTrimView.TrimCallback trimCallback = clipTrimView.callback;
            if (trimCallback != null) {
                ((TimeLineView.TrimCallback) trimCallback).onTrimStart(clipTrimView.clipView);
            }
        } else if (actionMasked == 1 || actionMasked == 3) {
            clipTrimView.animating = false;
            clipTrimView.clipWidth = clipTrimView.getLayoutParams().width;
            ClipTrimView.TrimCallback trimCallback = clipTrimView.callback;
            if (trimCallback != null) {
                ((TimeLineView.TrimCallback) trimCallback).onTrimEnd(clipTrimView.clipView, false);
            }
        } else if (actionMasked == 2) {
            clipTrimView.maxWidth = clipTrimView.timeline.getTrimEndWidth(clipTrimView.clipView.getClipInfo()) + clipTrimView.clipWidth;
            // Edge zones mirror the left handle: the left zone shrinks the clip, the right one grows
            // it. While already auto-scrolling, only the speed is updated and the event ends here.
            if (clipTrimView.animating && motionEvent.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), false);
                clipTrimView.dragOffset = clipTrimView.dragStartX;
                return true;
            }
            // The left zone starts shrinking only above two label sizes, and the right zone starts
            // growing only below maxWidth.
            if (motionEvent.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH && clipTrimView.clipWidth > TimelineLayout.LABEL_SIZE * 2) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), false);
                clipTrimView.animating = true;
                clipTrimView.dragRightHandle(false);
            } else if (clipTrimView.animating && motionEvent.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), true);
                clipTrimView.dragOffset = clipTrimView.dragStartX;
                return true;
            } else if (motionEvent.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH && clipTrimView.clipWidth < clipTrimView.maxWidth) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), true);
                clipTrimView.animating = true;
                clipTrimView.dragRightHandle(true);
            } else {
                clipTrimView.animating = false;
            }
            float delta = clipTrimView.dragStartX - clipTrimView.dragOffset;
            clipTrimView.position = Math.round(clipTrimView.position + delta);
            // Worked example: position 340 with a 15px move becomes 355, and width 355 - 100 =
            // 255.
            int width = Math.round(clipTrimView.position - clipTrimView.offsetX);
            long snapTime = Long.MIN_VALUE;
            boolean reachedMax = false;
            boolean canSnap = false;
            // Only the width is clamped, because the left edge never moves for this handle.
            if (width > clipTrimView.maxWidth) {
                width = clipTrimView.maxWidth;
                reachedMax = true;
            } else if (width < TimelineLayout.LABEL_SIZE * 2) {
                width = TimelineLayout.LABEL_SIZE * 2;
            } else {
                canSnap = true;
            }
            if (canSnap) {
                int labelSize = TimelineLayout.LABEL_SIZE;
                // The probe is one label size inside the right edge, excluding the clip itself by
                // id.
                SnapPoint snapPoint = clipTrimView.timeline.findSnapTarget(clipTrimView.clipView.getClipInfo().id, clipTrimView.position - labelSize, true);
                if (snapPoint != null) {
                    // Snap at 330 with label size 20 and offsetX 100 gives width 250.
                    width = Math.round(snapPoint.position + labelSize - clipTrimView.offsetX);
                    if (width > clipTrimView.maxWidth) {
                        width = clipTrimView.maxWidth;
                        snapTime = Long.MIN_VALUE;
                        reachedMax = true;
                    } else if (width < labelSize * 2) {
                        width = labelSize * 2;
                    } else {
                        snapTime = snapPoint.time;
                        if (!clipTrimView.vibrated) {
                            clipTrimView.vibrated = true;
                            VibrationHelper.getInstance().vibrate(60L);
                        }
                    }
                } else {
                    clipTrimView.vibrated = false;
                }
            }
            // The new width minus the old one, so it is positive when growing, the opposite sign
            // from the left handle.
            float widthDelta = width - clipTrimView.clipWidth;
            clipTrimView.clipWidth = width;
            clipTrimView.getLayoutParams().width = clipTrimView.clipWidth;
            clipTrimView.requestLayout();
            ClipTrimView.TrimCallback trimCallback = clipTrimView.callback;
            // reachedMax goes in the seventh flag, and the fourth flag is false, which
            // distinguishes this handle from the left one.
            if (trimCallback != null) {
                ((TimeLineView.TrimCallback) trimCallback).onTrimMove(clipTrimView.clipView, widthDelta, false, false, false, false, reachedMax, snapTime);
            }
        }
        // Copied for every action so that the next move measures travel from this event.
        clipTrimView.dragOffset = clipTrimView.dragStartX;
        return true;
    }
}
