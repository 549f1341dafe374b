/*
 * Timeline scroll container whose touch interception can be switched off, and which, on each
 * scroll change, pushes the new position into the TimeLineView that owns the registered listener.
 * onScrollChanged turns the horizontal offset into a time and a padded pixel window. It then
 * refreshes the ruler, clip views and attachment bubbles, and while not playing reports a
 * range-clamped time to the activity callback. setScrollViewListener must be given a
 * TimeLineView.TimeLineScrollTask before scrolling reaches the timeline.
 */
package com.prinevio.videoeditor.widget.timelineview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.dispatch.TaskRunnable;
import app.timeline.ScrollableContainer;
import app.timeline.TimelineLayout;
import app.timeline.ClipActionListener;
import app.timeline.TimelineTouchListener;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

/**
 * A timeline-specific scroll container.
 * Touch interception can be switched off, and horizontal scroll changes
 * update the TimeLineView that registered the scroll listener.
 */
public class TimelineScrollView extends ScrollableContainer {
    public static final int DEFAULT_ZERO = 0;
    public int lastScrollX;
    public int lastScrollY;
    public ScrollListener scrollListener = null;
    public boolean interceptEnabled = true;
    public int scrollDistance = 100;
    public Runnable scrollRunnable = new TaskRunnable(TimelineScrollView.this, 14);

    /**
     * Constructs the timeline scroll view and installs its touch listener.
     *
     * @param context the context used to create this view.
     */
    public TimelineScrollView(Context context) {
        super(context, null);
        setOnTouchListener(new TimelineTouchListener(this, 1));
    }

    public void setInterceptEvent(boolean interceptEvent) {
        interceptEnabled = interceptEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (interceptEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Only reached when interception is disabled, so this returns false and child views keep
        // every touch event.
        return interceptEnabled;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener the method returns early, so the keyframe-time and seek-flag resets at
        // the end also do not happen.
        if (scrollListener == null) {
            return;
        }
        // The listener must be a TimeLineView.TimeLineScrollTask, or this cast throws; owner is
        // its enclosing TimeLineView.
        TimeLineView.TimeLineScrollTask scrollTask = (TimeLineView.TimeLineScrollTask) scrollListener;
        TimeLineView view = scrollTask.owner;
        // Scroll updates are ignored while a clip is being dragged, during multi-touch scrolling,
        // and for negative (overscrolled) offsets.
        if (!view.isDraggingClip && !view.isMultiTouchScroll && x >= 0) {
            TimelineLayout layout = view.timelineConfig;
            // Offsets past the content end are ignored; for example, with visibleWidth 2000 and
            // baseWidth 300, only x up to 1700 updates the timeline.
            if (x <= layout.visibleWidth - layout.baseWidth) {
                view.currentTime = layout.pixelToTime(x);
                boolean scrollingForward = x > oldX;
                int padding = view.timelineConfig.baseWidth;
                // The window is padded by baseWidth on each side and clamped to [0, visibleWidth];
                // for example, x=500 with baseWidth 300 gives visibleStart 200 and visibleEnd
                // 1100.
                view.visibleStart = x - padding;
                if (view.visibleStart < 0) {
                    view.visibleStart = 0;
                }
                view.visibleEnd = padding * 2 + x;
                int contentWidth = view.timelineConfig.visibleWidth;
                if (view.visibleEnd > contentWidth) {
                    view.visibleEnd = contentWidth;
                }
                // In attachment mode the vertical offset y is added to the ruler, bottom bar, clip
                // label and clip rows, so they stay pinned while content scrolls vertically.
                if (view.isAttachmentMode) {
                    float offsetY = y;
                    FrameLayout ruler = view.rulerView;
                    ruler.setY(offsetY);
                    View bottomBar = view.levelModeBackground;
                    // Keeps the bar's bottom edge at MAX_TIMELINE_WIDTH shifted by the vertical
                    // scroll.
                    bottomBar.setY(TimelineLayout.MAX_TIMELINE_WIDTH - bottomBar.getHeight() + y);
                    if (view.progressView.getVisibility() != View.VISIBLE && !view.isPlaying) {
                        view.progressView.setVisibility(View.VISIBLE);
                    }
                    view.updateLevelProgress(y);
                    view.clipLabelMask.setY(view.levelClipY + offsetY);
                    view.clipLabelIcon.setY(view.levelClipY + offsetY);
                    view.layoutLevelLabels(x, y);
                }
                view.rulerView.rebuildTicks(view.visibleStart, view.visibleEnd);
                AttachmentBubbleView selectedAttachment = null;
                TimelineClipView currentClip = null;
                for (TimelineClipView clipView : view.clipViews) {
                    if (view.isAttachmentMode) {
                        float offsetY = y;
                        clipView.setY(view.levelClipY + offsetY);
                        view.clipMoveView.setY(view.levelClipY + offsetY - TimelineLayout.LINE_WIDTH);
                        clipView.layoutTransitionsView();
                    }
                    TimelineItemBase clipInfo = clipView.getClipInfo();
                    long currentTime = view.getCurrentTime();
                    // Picks the first clip in list order whose global range contains the current
                    // time, inclusive at both ends, so at a shared boundary the earlier clip wins.
                    if (clipInfo.glbBeginTime <= currentTime && clipInfo.getGlbEndTime() >= currentTime
                            && currentClip == null) {
                        currentClip = clipView;
                    }
                    // The scroll direction lets the clip decide which side's thumbnails to
                    // refresh.
                    clipView.refreshThumbs(view.visibleStart, view.visibleEnd, scrollingForward);
                    clipView.updateKeyFrames(x, view.exactKeyframeTime);
                }
                view.clipMoveView.updateLabels(x);
                for (AttachmentBubbleView attachmentView : view.attachmentViews) {
                    if (view.isAttachmentMode) {
                        attachmentView.setFlagPosition(view.scrollView.getScrollX(), attachmentView.getLevelFlagBtn().getY());
                    }
                    if (attachmentView.selected) {
                        selectedAttachment = attachmentView;
                    }
                    attachmentView.updateBubblePosition(x);
                    attachmentView.scrollBarTo(x);
                    attachmentView.updateThumbs(view.visibleStart, view.visibleEnd, scrollingForward);
                    attachmentView.refreshBar(view.visibleStart, view.visibleEnd);
                    attachmentView.getAttachmentBar().updateKeyFrames(x, view.editMode == 4, view.exactKeyframeTime);
                }
                view.layoutBubbles();
                if (!view.isPlaying) {
                    ClipActionListener timelineListener = view.callback;
                    if (timelineListener != null) {
                        // Outside mode 1, the time is clamped to [rangeStartTime, rangeEndTime]
                        // and written back; with range 1000–5000, 7000 becomes 5000 and 500
                        // becomes 1000. Mode 1 passes currentTime through unchanged.
                        if (view.editMode != 1) {
                            long time = view.currentTime;
                            long bound = view.rangeStartTime;
                            if (time >= bound) {
                                bound = view.rangeEndTime;
                                if (time > bound) {
                                    time = bound;
                                }
                            } else {
                                time = bound;
                            }
                            view.currentTime = time;
                            // seekOnScroll lets a caller suppress the time-change report for one
                            // scroll.
                            if (view.seekOnScroll) {
                                ((CompositionActivity.CompositionTimelineCallback) timelineListener).onTimeChanged(time, false);
                            }
                        } else if (view.seekOnScroll) {
                            long time = view.currentTime;
                            ((CompositionActivity.CompositionTimelineCallback) timelineListener).onTimeChanged(time, false);
                        }
                    }
                }
                // Either argument may be null when no attachment is selected or no clip covers the
                // current time.
                view.updateScissorsState(selectedAttachment, currentClip);
            }
        }
        // Both values are reset after each handled scroll, so an exact keyframe time or a disabled
        // seek set before a scroll applies only to that one callback.
        view.exactKeyframeTime = -1L;
        view.seekOnScroll = true;
    }

    public interface ScrollListener {
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }
}
