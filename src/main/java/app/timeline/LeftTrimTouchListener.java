/*
 * Drives dragging of a clip's left trim handle. On touch down it records the handle's x, the fixed
 * right edge (anchorX) and the widest the clip may grow, then starts the trim. Each move shifts
 * the left edge by the finger's travel since the last event, clamps the width, snaps to a nearby
 * snap point, resizes and moves the view, and reports the change. Near the screen edges,
 * auto-scroll starts through dragLeftHandle. Up or cancel commits the width and ends the trim.
 */
package app.timeline;

import android.view.MotionEvent;
import android.view.View;

import ads.loader.CommonUtils;
import app.util.VibrationHelper;

import com.prinevio.videoeditor.widget.timelineview.ClipTrimView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

public class LeftTrimTouchListener implements View.OnTouchListener {
    public final ClipTrimView trimView;

    public LeftTrimTouchListener(ClipTrimView clipTrimView) {
        this.trimView = clipTrimView;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ClipTrimView clipTrimView = this.trimView;
        // With no bound clip view there is nothing to trim, but the event is still consumed.
        if (clipTrimView.clipView == null) {
            return true;
        }
        // dragStartX holds this event's raw x. At the end of every event it is copied into
        // dragOffset, so dragStartX minus dragOffset is the finger's travel since the previous
        // event.
        clipTrimView.dragStartX = motionEvent.getRawX();
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            clipTrimView.position = clipTrimView.getX();
            // The limit is the room left before the clip's trim start plus the current width.
            clipTrimView.maxWidth = clipTrimView.timeline.getTrimStartWidth(clipTrimView.clipView.getClipInfo()) + clipTrimView.clipWidth;
            // The right edge stays fixed while the left handle moves. For example, x 100 with
            // width 240 gives anchorX 340.
            clipTrimView.anchorX = Math.round(clipTrimView.getX() + clipTrimView.getLayoutParams().width);
            ClipTrimView.TrimCallback trimCallback = clipTrimView.callback;
            if (trimCallback != null) {
                ((TimeLineView.TrimCallback) trimCallback).onTrimStart(clipTrimView.clipView);
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            clipTrimView.animating = false;
            // The move branch keeps the layout width equal to clipWidth, so this commits the last
            // applied width.
            clipTrimView.clipWidth = clipTrimView.getLayoutParams().width;
            ClipTrimView.TrimCallback trimCallback = clipTrimView.callback;
            if (trimCallback != null) {
                ((TimeLineView.TrimCallback) trimCallback).onTrimEnd(clipTrimView.clipView, true);
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            // The limit is recomputed on every move so it follows the clip's current trim state.
            clipTrimView.maxWidth = clipTrimView.timeline.getTrimStartWidth(clipTrimView.clipView.getClipInfo()) + clipTrimView.clipWidth;
            // While already auto-scrolling in the left edge zone, only the scroll level is
            // refreshed and the event returns without resizing.
            if (clipTrimView.animating && motionEvent.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), false);
                clipTrimView.dragOffset = clipTrimView.dragStartX;
                return true;
            }
            float minPreviewWidth = TimelineLayout.MIN_PREVIEW_WIDTH;
            // Entering the left zone starts an auto-scroll that grows the clip, but only while the
            // width is below maxWidth. Entering the right zone starts a shrinking scroll, but only
            // while the width is above two label sizes.
            if (motionEvent.getRawX() < minPreviewWidth && clipTrimView.clipWidth < clipTrimView.maxWidth) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), false);
                clipTrimView.animating = true;
                clipTrimView.dragLeftHandle(false);
            } else if (clipTrimView.animating && motionEvent.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), true);
                clipTrimView.dragOffset = clipTrimView.dragStartX;
                return true;
            } else if (motionEvent.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH && clipTrimView.clipWidth > TimelineLayout.LABEL_SIZE * 2) {
                clipTrimView.step = CommonUtils.computeLevel(motionEvent.getRawX(), true);
                clipTrimView.animating = true;
                clipTrimView.dragLeftHandle(true);
            } else {
                clipTrimView.animating = false;
            }
            float delta = clipTrimView.dragStartX - clipTrimView.dragOffset;
            // Worked example: position 100 and a finger moving from 250 to 240 give delta -10, x
            // 90 and, with anchorX 340, width 250.
            float x = Math.round(clipTrimView.position + delta);
            clipTrimView.position = x;
            int width = Math.round(clipTrimView.anchorX - x);
            long snapTime = Long.MIN_VALUE;
            boolean reachedMax = false;
            boolean canSnap = false;
            // The width is kept between two label sizes and maxWidth, and x is recomputed from the
            // fixed right edge. Snapping is tried only when no clamp applied.
            if (width > clipTrimView.maxWidth) {
                width = clipTrimView.maxWidth;
                x = clipTrimView.anchorX - width;
                reachedMax = true;
            } else if (width < TimelineLayout.LABEL_SIZE * 2) {
                width = TimelineLayout.LABEL_SIZE * 2;
                x = clipTrimView.anchorX - width;
            } else {
                canSnap = true;
            }
            if (canSnap) {
                int labelSize = TimelineLayout.LABEL_SIZE;
                // The probe is one label size inside the view's left edge, and the clip excludes
                // itself by id. A hit places that inner edge exactly on the snap point.
                SnapPoint snapPoint = clipTrimView.timeline.findSnapTarget(clipTrimView.clipView.getClipInfo().id, clipTrimView.position + labelSize, true);
                if (snapPoint != null) {
                    x = snapPoint.position - labelSize;
                    width = Math.round(clipTrimView.anchorX - x);
                    if (width > clipTrimView.maxWidth) {
                        width = clipTrimView.maxWidth;
                        x = clipTrimView.anchorX - width;
                        // A snap that would overgrow the clip is dropped, so no snap time is
                        // reported and the clip stops at its limit.
                        snapTime = Long.MIN_VALUE;
                        reachedMax = true;
                    } else if (width < labelSize * 2) {
                        width = labelSize * 2;
                        x = clipTrimView.anchorX - width;
                    } else {
                        snapTime = snapPoint.time;
                        // vibrated makes the pulse fire once per snap. It resets only when a move
                        // finds no snap target.
                        if (!clipTrimView.vibrated) {
                            clipTrimView.vibrated = true;
                            VibrationHelper.getInstance().vibrate(60L);
                        }
                    }
                } else {
                    clipTrimView.vibrated = false;
                }
            }
            // The old width minus the new one, so it is positive when shrinking. Growing from 240
            // to 250 gives -10.
            float widthDelta = clipTrimView.clipWidth - width;
            // debug trace of the resize
            StringBuilder builder = new StringBuilder();
            builder.append("l:");
            builder.append(widthDelta);
            builder.append("--width:");
            androidx.constraintlayout.solver.a_2.append4(builder, clipTrimView.clipWidth, "--curWidth:", width, "--maxW:");
            androidx.appcompat.widget.c_2.appendAndLog(builder, clipTrimView.maxWidth, "leftCursor");
            clipTrimView.clipWidth = width;
            clipTrimView.getLayoutParams().width = clipTrimView.clipWidth;
            // The view is moved only while x stays beyond MIN_PREVIEW_WIDTH; the new width is
            // applied regardless.
            if (x > minPreviewWidth) {
                clipTrimView.setX(Math.round(x));
            }
            clipTrimView.requestLayout();
            // The left handle passes true in the fourth flag and reachedMax in the sixth. The
            // right handle uses the seventh.
            ClipTrimView.TrimCallback trimCallback = clipTrimView.callback;
            if (trimCallback != null) {
                ((TimeLineView.TrimCallback) trimCallback).onTrimMove(clipTrimView.clipView, widthDelta, false, true, false, reachedMax, false, snapTime);
            }
        }
        // This runs for every action, including down and up, so the first move after a touch down
        // measures travel from the down position.
        clipTrimView.dragOffset = clipTrimView.dragStartX;
        return true;
    }
}
