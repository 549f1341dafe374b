/*
 * Builds and drives a scrolling video-editing timeline: clip views in a row, attachment bubbles
 * with their bars, a ruler, a centred cursor line and control buttons, all inside contentLayout
 * within a TimelineScrollView. init must run first; it sets up the thumbnail manager, takes the
 * Project's lists and creates the fixed views. refreshViews then creates, reuses or removes views
 * to match the lists, and relayout repositions them after scroll, zoom or edits. Inner callback
 * classes turn child-view events into ClipActionListener calls, and most of them return early
 * while isUpdating marks a clip-reorder drag. editMode and isAttachmentMode (level mode) pick the
 * layout, and pixel positions come from timelineConfig with a left margin of half a screen width.
 */
package com.prinevio.videoeditor.widget.timelineview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.g_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.timeline.LongClickStartListener;
import app.timeline.TouchForwardListener;
import app.timeline.ClipActionListener;
import app.timeline.ScrollToTimeTask;
import timeline.DelayedSelectTask;
import app.timeline.LongPressCheckTask;
import app.timeline.ThumbMoveListener;
import app.timeline.LayerOrderComparator;
import app.timeline.LayoutRestoreListener;
import app.timeline.OverlayHideListener;
import timeline.ReorderAnimListener;
import app.timeline.ViewPool;
import ads.loader.CommonUtils;
import app.timeline.ThumbnailView;
import app.timeline.TimeScaleView;
import app.timeline.TimelineLayout;
import app.timeline.TimelineTouchListener;
import app.timeline.TrimTouchListener;
import app.timeline.WaveformView;
import timeline.ZoomRunnable;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.widget.clippath.DoubleTrianglePathGenerator;
import com.prinevio.videoeditor.widget.clippath.PathInfo;

import app.callback2.ListActionRunnable;

import app.util.DisplayUtils;
import app.assets.MainThread;
import app.util.BackgroundExecutor;
import app.feature.TimelineEditor;
import app.util.ToastUtils;
import app.util.VibrationHelper;

import util.StringUtils;
import app.clicklistener.ViewClickDispatcher;
import listeners.ClickDispatcherTwo;
import panels.PanelClickListener;
import frames.FrameClickListener;
import app.edit.listeners.FavoriteClickListener;
import app.executor.FairPriorityThreadPool;
import java.util.concurrent.TimeUnit;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;
import app.thumb2.GifThumbExtractor;
import app.thumb2.ImageFileThumbExtractor;
import threads.ThumbThreadFactory;
import app.bitmap.BitmapPool;
import app.textedit.listener.TimelineSelectionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TimeLineView extends FrameLayout implements View.OnTouchListener {
    public static final int ZERO_VALUE;
    /**
     * Source of the clip and attachment lists and the mute flag read by refreshViews; init sets
     * it.
     */
    public Project project;
    /**
     * Runs scrollTask every 30 ms, starting after 10 ms, while clips are being reordered; the
     * release in onInterceptTouchEvent cancels it and sets it back to null.
     */
    public Timer scrollTimer;
    /**
     * One bubble per attachment. List order is draw order, and in level mode it is also row order
     * after sortAttachmentViews. Selecting or dragging a bubble moves it to the end so it is drawn
     * on top.
     */
    public List<AttachmentBubbleView> attachmentViews;
    public TimerTask scrollTask;
    /**
     * The project's own attachment list, assigned by reference in init, so changes made by the
     * editor are seen by the next refreshViews.
     */
    public List<AttachmentBase> attachments;
    /**
     * The project's own clip list, also assigned by reference; refreshViews keeps clipViews in the
     * same order as this list.
     */
    public List<ClipBase> clips;
    /**
     * Receives every timeline event; each call site checks it for null, so the view still works
     * when no listener has been set.
     */
    public ClipActionListener callback;
    /**
     * Clip views in timeline order. refreshViews inserts each view at the index of its clip, and
     * during a reorder drag the list is rearranged live as the dragged tile crosses slots.
     */
    public List<TimelineClipView> clipViews;
    /**
     * All clip transition icons, kept together so bringTransitionViewsToFront can raise them above
     * the clip views after any z-order change.
     */
    public List<ImageView> transitionViews;
    public boolean banKeyframeFlagClick;
    /**
     * Height of the timeline area. init sets it to the base height, and edit and level modes set
     * it to their own height plus 95 dp. Touch callbacks report it minus those 95 dp.
     */
    public int timelineHeight;
    /**
     * Set when a second finger goes down. While it is set, relayout does not rebind the selected
     * clip's trim frame; onTouch clears it on up or cancel.
     */
    public boolean isMultiTouchScroll;
    /**
     * Time added at the left edge during the current trim, summed from each move step's
     * pixelToTime(dx). onTrimStart zeroes it and onTrimEnd reports it.
     */
    public long leftOffsetTime;
    /**
     * Right-edge counterpart of leftOffsetTime; each trim step changes only one of the two, so the
     * other stays at 0.
     */
    public long rightOffsetTime;
    /**
     * Transition state of the trimmed clip at trim start, built as a new TransitionParams from the
     * clip's and passed to onClipTrimEnd.
     */
    public TransitionParams originalTransition;
    /**
     * Transition state of the clip before the trimmed one at trim start, or null when the first
     * clip is trimmed.
     */
    public TransitionParams previousTransition;
    /**
     * The dragged attachment's begin time at drag start. onDragEnd puts it back when a level-mode
     * drag ended on another layer, and always reports it to the callback.
     */
    public long dragBeginTime;
    public long pendingTime;
    public long dragStartTime;
    public int visibleStart;
    public int visibleEnd;
    public long pendingAttachmentTime;
    public long scrollRightBorderTime;
    /** The time range scrolling is held to outside editMode 1 (set by enterEditMode). */
    public long rangeStartTime;
    public long rangeEndTime;
    /**
     * True from the first onDragMove of an attachment drag until onDragEnd.
     */
    public boolean attachmentDragged;
    /**
     * Y of the top bar row in level mode. Rows below it step down by CORNER_SIZE + TRACK_GAP, and
     * the last bubble in attachmentViews takes this top row.
     */
    public float attachmentBarStartY;
    /**
     * Y of the clip row in level mode, chosen by enterLevelMode from the height of the bar stack
     * and clamped between two limits.
     */
    public float levelClipY;
    public TimelineScrollView scrollView;
    /**
     * The clip or attachment currently selected. deselectClip, clearLevelSelection and the removal
     * of that attachment's bubble clear it.
     */
    public TimelineItemBase selectedItem;
    public FrameLayout rootContent;
    public FrameLayout contentLayout;
    /**
     * Built in init; on each touch-down onInterceptTouchEvent removes any pending post of it.
     */
    public Runnable delayedRunnable;
    /**
     * Panel behind the clip row in level mode. It is raised above the bars, and the clips are
     * raised after it so they draw on top.
     */
    public View levelModeBackground;
    public View layerLabelMask;
    public ImageView layerLabelIcon;
    public View clipLabelMask;
    public ImageView clipLabelIcon;
    /**
     * Latest touch X seen by onInterceptTouchEvent; onTouch uses it as the first finger when it
     * measures the pinch distance.
     */
    public float touchX;
    public View cursorLine;
    /**
     * Latest touch Y, paired with touchX.
     */
    public float touchY;
    public TimeScaleView rulerView;
    /**
     * Touch X from the previous event; onTouch pairs it with the stored second finger to get the
     * previous pinch distance.
     */
    public float lastTouchX;
    /**
     * Frame drawn around the selected clip. The clip view bound to it is what every method treats
     * as the selected clip.
     */
    public ClipTrimView clipMoveView;
    public float lastTouchY;
    public ImageView scissorsButton;
    /**
     * Second finger X from the last pointer-down or pinch step. It is updated after each step so
     * the next scale is measured from here.
     */
    public float secondPointerX;
    public ImageView deleteIcon;
    public float secondPointerY;
    public ImageView addClipButton;
    public View progressView;
    /**
     * True while a trim handle is moving; set by onTrimMove and cleared by onTrimEnd.
     */
    public boolean isDraggingClip;
    /**
     * Fades progressView from alpha 1 to 0 over 500 ms; OverlayHideListener is attached to its
     * events.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Cursor time in microseconds. scrollToTime overwrites it only while isPlaying is false, and
     * seekTo and the playback setters assign it directly.
     */
    public long currentTime;
    public ClipActionMenu actionMenu;
    public boolean isPlaying;
    public ImageView muteButton;
    public TextView muteLabel;
    /**
     * Clip tile being reordered; onHoldClip sets it before enterClipSortMode, which does nothing
     * while it is null.
     */
    public TimelineClipView draggingClipView;
    public TextView levelModeButton;
    /**
     * Index of the dragged clip when sorting started; onClipMoved receives it together with the
     * clip's final index.
     */
    public int draggedClipIndex;
    /**
     * Filler view from the last clip to the right margin, sized by layoutTailSpace and moved along
     * with the clips during trims.
     */
    public View tailSpace;
    /**
     * Pinch-zoom working width, visibleWidth minus baseWidth at pointer-down; each pinch step
     * multiplies it by the finger-distance ratio.
     */
    public volatile int scrollRange = 0;
    /**
     * Scroll offset at pinch start, scaled by the same ratio as scrollRange so the scroll position
     * keeps its place relative to the content.
     */
    public int scrollStartX = 0;
    /**
     * Cleared by onTouch right before it posts a ZoomRunnable. While it is false no further zoom
     * step is applied, and relayout skips rebinding the selection.
     */
    public boolean zoomReady = true;
    /**
     * Groups of attachment indices whose icons overlap; layoutBubbles clears and rebuilds it on
     * every call.
     */
    public List<ArrayList<Integer>> overlapGroups = new ArrayList<>();
    public Set<Integer> overlappedIndices = new HashSet<>();
    public boolean canBuildPanel = true;
    /**
     * Level mode: attachments appear as stacked bars with the clip row below them. Selection,
     * trimming and layout all branch on this flag.
     */
    public boolean isAttachmentMode = false;
    /**
     * Layer index of the dragged attachment, recorded on its first vertical move in level mode; -1
     * means no vertical move yet. onDragEnd compares it with the attachment's current layerIndex
     * and then resets it.
     */
    public int attachmentLayerIndex = -1;
    /**
     * Bar X and bubble X at drag start, put back when a level-mode drag ends on a different layer.
     */
    public float attachmentBarX = -1.0F;
    public float attachmentViewX = -1.0F;
    public boolean isTouching = false;
    // true while clips are being reordered by dragging
    public volatile boolean isUpdating = false;
    /**
     * Makes the delete-zone vibration fire once on entry rather than on every move inside the
     * zone; it is cleared on leaving.
     */
    public boolean wasInDeleteArea = false;
    /**
     * True while a reorder drag is inside the left or right eighth of the screen.
     */
    public boolean edgeAutoScroll = false;
    /**
     * Edge-scroll step for the sort timer: half of CommonUtils.computeLevel, negative at the left
     * edge.
     */
    public int edgeScrollSpeed = 0;
    /**
     * True when the last sort move was within 100 dp of the delete icon; on release this turns the
     * drop into a clip deletion.
     */
    public boolean overDeleteArea = false;
    public int editMode = 1;
    /**
     * Set in edit mode 2 when a single clip is isolated. While it is set, refreshViews and
     * relayout keep every transition icon hidden; exitEditMode clears it.
     */
    public boolean hideTransitionsForKeyframe = false;
    /**
     * While true, deselectAttachment skips re-sorting and re-ordering the bubbles; enterLevelMode
     * sets it to false.
     */
    public boolean layoutSuspended = false;
    /**
     * A key-frame time to mark exactly on clips and bars, or -1 for none. Every touch-down and
     * exitEditMode reset it to -1.
     */
    public long exactKeyframeTime = -1L;
    // attachments locked to the dragged clip, moved along with it while sorting
    public List<AttachmentBubbleView> sortFollowViews = new ArrayList<>();
    public TimelineScrollView.ScrollListener scrollListener = new TimeLineScrollTask();
    /** Tells the scroll view whose timeline it scrolls; TimelineScrollView.onScrollChanged does the work. */
    public class TimeLineScrollTask implements TimelineScrollView.ScrollListener {
        public final TimeLineView owner = TimeLineView.this;
    }
    public ClipActionMenu.MenuCallback menuCallback = new ClipMenuListener();
    /** The level-mode action menu's link to this timeline; its buttons' handlers read timeLineView. */
    public class ClipMenuListener implements ClipActionMenu.MenuCallback {
        public final TimeLineView timeLineView = TimeLineView.this;
    }
    public ClipTrimView.TrimCallback trimCallback = new TrimCallback();
    /**
     * Receives the trim frame's three phases for the selected clip. Start takes snapshots, move
     * resizes and shifts views and reports time deltas, and end recomputes the widths and scrolls
     * to the edge that moved.
     */
    public class TrimCallback implements ClipTrimView.TrimCallback {
        /**
         * Finishes a trim: recomputes durations, clamps the content width, scrolls so the cursor
         * sits on the edge that moved, relays out, and reports both accumulated offsets with the
         * two transition snapshots.
         */
        public void onTrimEnd(TimelineClipView clipView, boolean atStart) {
            if (isUpdating) {
                return;
            }
            // Lets the scroll view take touches again; onTrimStart turned this off so the handle
            // could receive the moves.
            scrollView.setInterceptEvent(true);
            timelineConfig.updateDurations(clips, attachments);
            timelineConfig.visibleWidth = contentLayout.getLayoutParams().width;
            // The width is capped at the content width first and then raised to at least two
            // screen widths. With baseWidth 1080, a width of 1500 ends as 2160 even when the
            // content is narrower, because the minimum is applied last.
            if (timelineConfig.visibleWidth > timelineConfig.getContentWidth()) {
                timelineConfig.visibleWidth = timelineConfig.getContentWidth();
            }
            int minWidth = timelineConfig.baseWidth * 2;
            if (timelineConfig.visibleWidth < minWidth) {
                timelineConfig.visibleWidth = minWidth;
            }
            int index = clipViews.indexOf(clipView);
            contentLayout.getLayoutParams().width = timelineConfig.visibleWidth;
            // Summing the pixel widths of the clips before this one gives the clip's left edge as
            // a scroll X. For an end trim, the clip's own width is added so the cursor lands on
            // its right edge. For example, with earlier widths 300 and 200 and this clip 150 wide,
            // the result is 500 for a start trim and 650 for an end trim.
            long time = clipView.getClipInfo().glbBeginTime;
            int scrollX = 0;
            for (int i = 0; i < index; i++) {
                scrollX += timelineConfig.timeToPixel(clipViews.get(i).getClipInfo().getGlbDuration());
            }
            if (!atStart) {
                time = clipView.getClipInfo().getGlbEndTime();
                scrollX += timelineConfig.timeToPixel(clipView.getClipInfo().getGlbDuration());
            }
            // Moves the scroll, sets currentTime to the edge time unless playing, and relays out
            // once; the next line relays out a second time.
            scrollToTime(scrollX, true, time);
            relayout();
            isDraggingClip = false;
            if (callback != null) {
                ClipBase clipInfo = clipView.getClipInfo();
                callback.onClipTrimEnd(clipInfo, leftOffsetTime, rightOffsetTime, originalTransition,
                        previousTransition);
            }
        }

        /**
         * Applies one drag step of a trim handle. dx pixels move the edge, clips on the moving
         * side shift so the row stays joined, the clip's thumbnails are rebuilt around the window,
         * and the time worth of dx is added to one offset and reported.
         */
        public void onTrimMove(TimelineClipView clipView, float dx, boolean autoScroll, boolean isLeft,
                               boolean reachedEdge, boolean adjustKeyframes, boolean seekPreview, long keyframeTime) {
            if (isUpdating) {
                return;
            }
            isDraggingClip = true;
            // A moving right edge must keep half a screen of content after it. For example, with
            // baseWidth 1080, the clip's right edge at 3000 and a layout width of 3400: 540 + 3000
            // = 3540 > 3400, so the width becomes 3540.
            if (!isLeft) {
                float right = clipView.getX() + clipView.getLayoutParams().width;
                if (timelineConfig.baseWidth / 2.0F + right > contentLayout.getLayoutParams().width) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = Math.round(timelineConfig.baseWidth / 2.0F + right);
                }
            }
            // With autoScroll the scroll view follows the drag by the same dx; without it only the
            // views move.
            if (autoScroll) {
                scrollView.scrollBy(Math.round(dx), 0);
            }
            int delta = Math.round(dx);
            int scrollX = scrollView.getScrollX();
            // Left trim: every clip before the trimmed one moves by delta. The trimmed clip
            // narrows by delta and is pinned to the frame's inner left edge (frame X +
            // LABEL_SIZE), so its right end and all later clips stay where they are.
            if (isLeft) {
                for (TimelineClipView item : clipViews) {
                    if (item == clipView) {
                        item.updateKeyFrames(scrollX, exactKeyframeTime);
                        item.getLayoutParams().width -= delta;
                        item.setX(clipMoveView.getX() + TimelineLayout.LABEL_SIZE);
                        break;
                    }
                    item.setX(item.getX() + delta);
                    item.layoutTransitionsView();
                }
            } else {
                // Right trim: walking back from the last clip, every clip after the trimmed one
                // moves by delta and the trimmed clip widens by delta, so its left edge and every
                // earlier clip stay fixed.
                for (int i = clipViews.size() - 1; i >= 0; i--) {
                    TimelineClipView item = clipViews.get(i);
                    if (item == clipView) {
                        item.getLayoutParams().width += delta;
                        item.layoutTransitionsView();
                        break;
                    }
                    item.setX(item.getX() + delta);
                    item.layoutTransitionsView();
                }
            }
            float deltaX = delta;
            // The filler after the last clip moves by the same delta on either side.
            tailSpace.setX(tailSpace.getX() + deltaX);
            // Thumbnails are rebuilt as TRACK_HEIGHT-wide tiles covering a screen width plus the
            // phase of the source start, so they keep their grid. For example, screen 1080, tile
            // 100 and source start at 250 px give offset 50, cover 1130 and 12 tiles: from -50 for
            // a left trim, or from width - 1130 for a right trim so they cover the right end.
            clipView.releaseThumbViews();
            int startPixel = clipView.timelineLayout.timeToPixel(clipView.clip.srcStartTime);
            int thumbSize = TimelineLayout.TRACK_HEIGHT;
            int offset = startPixel % thumbSize;
            int coverWidth = DisplayUtils.getScreenWidth() + offset;
            float thumbStartX = -offset;
            if (!isLeft) {
                thumbStartX = Math.round(clipView.getLayoutParams().width - coverWidth);
            }
            int thumbCount = (int) Math.ceil((float) coverWidth / thumbSize);
            for (int i = 0; i < thumbCount; i++) {
                clipView.addThumbView(TimelineLayout.TRACK_HEIGHT * i + thumbStartX);
            }
            clipView.fillThumbs();
            clipMoveView.updateLabels(scrollView.getScrollX());
            // Ruler ticks are rebuilt only for one screen width on either side of the scroll,
            // clamped at 0. For example, scrollX 500 with baseWidth 1080 gives 0 to 2160, and
            // scrollX 2000 gives 920 to 3080.
            int baseWidth = timelineConfig.baseWidth;
            int start = scrollX - baseWidth;
            if (start < 0) {
                start = 0;
            }
            int end = baseWidth * 2 + start;
            // The ruler spans the content minus one screen of margins, plus ATTACHMENT_HEIGHT of
            // padding.
            rulerView.setContentWidth(contentLayout.getLayoutParams().width - timelineConfig.baseWidth
                    + TimelineLayout.ATTACHMENT_HEIGHT);
            rulerView.rebuildTicks(start, end);
            long leftDelta;
            long rightDelta;
            // Only the moving side's offset grows; the other delta is reported as 0, so the
            // callback can tell which edge moved.
            if (isLeft) {
                leftDelta = timelineConfig.pixelToTime(deltaX);
                leftOffsetTime += leftDelta;
                rightDelta = 0L;
            } else {
                rightDelta = timelineConfig.pixelToTime(deltaX);
                rightOffsetTime += rightDelta;
                leftDelta = 0L;
            }
            clipView.updatePlayhead(currentTime);
            if (callback != null) {
                ClipBase clipInfo = clipView.getClipInfo();
                callback.onClipTrimMove(clipInfo, leftDelta, rightDelta, isLeft, adjustKeyframes, seekPreview,
                        keyframeTime);
            }
            // In level mode every bar's flag, window and thumbnails follow the new scroll, and the
            // layer label column stays pinned to the viewport's left edge.
            if (isAttachmentMode) {
                for (AttachmentBubbleView bubble : attachmentViews) {
                    bubble.setFlagPosition(scrollX, bubble.getAttachmentBar().getY());
                    bubble.refreshBar(start, end);
                    bubble.updateThumbs(start, end, delta > 0);
                }
                float maskX = scrollX;
                layerLabelMask.setX(maskX);
                layerLabelIcon.setX(maskX);
            }
        }

        /**
         * Starts a trim: zeroes both offsets, takes snapshots of this clip's transition and, when
         * there is one, the previous clip's, and stops the scroll view from intercepting so the
         * handle receives the moves.
         */
        public void onTrimStart(TimelineClipView clipView) {
            if (isUpdating) {
                return;
            }
            ClipBase clipInfo = clipView.getClipInfo();
            rightOffsetTime = 0L;
            leftOffsetTime = 0L;
            // Built as a new TransitionParams from the clip's at this moment; onTrimEnd reports it
            // as the starting state.
            originalTransition = new TransitionParams(clipInfo.transitionParams);
            int index = clipViews.indexOf(clipView);
            if (index > 0) {
                ClipBase previous = clipViews.get(index - 1).getClipInfo();
                previousTransition = new TransitionParams(previous.transitionParams);
            } else {
                previousTransition = null;
            }
            scrollView.setInterceptEvent(false);
            if (callback != null) {
                callback.onClipTrimStart(clipInfo);
            }
        }
    }
    public TimelineClipView.ClipCallback clipKeyframeCallback = new ClipSelectionListener();
    /** What every clip view reports: taps, long presses, key-frame flags and its transition icon. */
    public class ClipSelectionListener implements TimelineClipView.ClipCallback {
        public final TimeLineView timeLineView = TimeLineView.this;

        /**
         * Forwards a tapped key-frame flag and its time through onClipKeyframeClick.
         */
        public void onKeyFrameSelected(TimelineClipView clipView, long time) {
            if (isUpdating) {
                return;
            }
            if (callback != null) {
                ClipBase clipInfo = clipView.getClipInfo();
                callback.onClipKeyframeClick(clipInfo, time);
            }
        }

        /**
         * Unlike selection, deselecting a flag goes out on the application event bus as a
         * TimelineViewKeyFrameFlagEvent with false, not through callback.
         */
        public void onKeyFrameDeselected(TimelineClipView clipView, long time) {
            if (isUpdating) {
                return;
            }
            MyApplication.eventBusDef().post(new com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent(
                    TimeLineView.this, clipView.getClipInfo(), time, false));
        }

        /**
         * Taps select only in editMode 1 and never during a reorder. Level mode uses its own path,
         * which also scrolls the cursor into the clip.
         */
        public void requestSelectClip(TimelineClipView clipView) {
            if (isUpdating || editMode != 1) {
                return;
            }
            if (isAttachmentMode) {
                selectClipInLevelMode(clipView, true);
            } else {
                selectClipView(clipView, true);
            }
        }

        /**
         * A tap on the transition icon goes to a FavoriteClickListener built with the clip view
         * and 6, invoked on the clip's transitions view.
         */
        public void requestViewTransitionSelector(TimelineClipView clipView) {
            new FavoriteClickListener(clipView, 6).onClick(clipView.getTransitionsView());
        }

        // A long press on a clip starts drag-to-reorder, only on the normal timeline.
        public void onHoldClip(TimelineClipView clipView) {
            if (isUpdating || editMode != 1 || isAttachmentMode) {
                return;
            }
            // A 60 ms vibration marks the start of the reorder drag.
            VibrationHelper.getInstance().vibrate(60L);
            draggingClipView = clipView;
            enterClipSortMode(TimeLineView.this);
        }
    }
    public AttachmentBubbleView.BubbleCallback attachmentDragCallback = new BubbleCallbackImpl();
    /**
     * Receives attachment bubble drags. Start saves positions and raises the bubble, move turns
     * the bubble X into a begin time and may change layer in level mode, and end resizes, relays
     * out and restores the order.
     */
    public class BubbleCallbackImpl implements AttachmentBubbleView.BubbleCallback {
        public final TimeLineView owner = TimeLineView.this;
        /**
         * Ends an attachment drag: resizes the content and relays out through
         * refreshAfterAttachmentDrag without scrolling, re-stacks the bars in level mode or
         * restores normal z-order otherwise, reports the start-of-drag time, and reselects the
         * bubble in level mode.
         */
        public void onDragEnd(AttachmentBubbleView bubble) {
            if (isUpdating) {
                return;
            }
            if (attachmentDragged) {
                attachmentDragged = false;
            }
            // The scroll view takes touches again; onDragStart turned this off.
            scrollView.setInterceptEvent(true);
            TimeLineView.refreshAfterAttachmentDrag(TimeLineView.this, bubble, false, false);
            if (isAttachmentMode) {
                // Rows are re-stacked from the sorted list: the last entry at attachmentBarStartY,
                // each earlier one CORNER_SIZE + TRACK_GAP lower.
                sortAttachmentViews();
                float barY = attachmentBarStartY;
                for (int i = attachmentViews.size() - 1; i >= 0; i--) {
                    attachmentViews.get(i).getAttachmentBar().setY(barY);
                    barY += (float) (TimelineLayout.CORNER_SIZE + TimelineLayout.TRACK_GAP);
                }
                // When a vertical move was recorded and the attachment's layerIndex now differs
                // from the recorded one, the horizontal move is undone: the begin time and both X
                // positions go back to their drag-start values. A drag that changes layer
                // therefore keeps the old time.
                if (attachmentLayerIndex >= 0 && bubble.getAttachment().layerIndex != attachmentLayerIndex) {
                    attachmentLayerIndex = -1;
                    bubble.getAttachment().glbBeginTime = dragBeginTime;
                    bubble.setX(attachmentViewX);
                    bubble.getAttachmentBar().setX(attachmentBarX);
                } else {
                    attachmentLayerIndex = -1;
                }
            } else {
                reorderViews();
                layoutBubbles();
            }
            if (editMode != 1) {
                long beginTime = bubble.getAttachment().glbBeginTime;
                bubble.getAttachment().getGlbEndTime();
            }
            // Reports dragBeginTime from onDragStart; the attachment itself now holds whatever
            // begin time the drag left.
            if (callback != null) {
                AttachmentBase attachment = bubble.getAttachment();
                callback.onAttachmentDragEnd(attachment, dragBeginTime);
            }
            if (isAttachmentMode) {
                selectAttachmentInLevelMode(bubble);
            }
        }

        /**
         * Handles one move step: grows the content to keep half a screen after the bubble, scrolls
         * if asked, converts the new bubble position to a time, writes it to glbBeginTime, reports
         * it, and in level mode may swap layers. Returns the current scroll X, or 0 while sorting.
         */
        public int onDragMove(AttachmentBubbleView bubble, float dx, boolean autoScroll, long beginTime,
                              float rawY, boolean keepLayer) {
            if (isUpdating) {
                return 0;
            }
            // The flag is set only on the first move of a drag.
            if (!attachmentDragged) {
                attachmentDragged = true;
            }
            // The same half-screen growth rule as the right trim edge, measured from the bubble's
            // right end.
            float right = bubble.getX() + bubble.getLayoutParams().width;
            if (timelineConfig.baseWidth / 2.0F + right > contentLayout.getLayoutParams().width) {
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.width = Math.round(timelineConfig.baseWidth / 2.0F + right);
            }
            if (autoScroll) {
                scrollView.scrollBy((int) dx, 0);
            }
            // The bubble X it moves to (the caller sets it after this) is converted to a timeline
            // pixel: the icon is centred on the start time (half ATTACHMENT_SNAP_WIDTH, as laid
            // out), and anything negative becomes 0.
            float startX = bubble.getX() + dx - timelineConfig.baseWidth / 2.0F + TimelineLayout.ATTACHMENT_SNAP_WIDTH / 2.0F;
            if (startX < 0.0F) {
                startX = 0.0F;
            }
            int scrollX = scrollView.getScrollX();
            int baseWidth = timelineConfig.baseWidth;
            int start = scrollX - baseWidth;
            if (start < 0) {
                start = 0;
            }
            int end = baseWidth * 2 + start;
            rulerView.setContentWidth(contentLayout.getLayoutParams().width - timelineConfig.baseWidth
                    + TimelineLayout.ATTACHMENT_HEIGHT);
            rulerView.rebuildTicks(start, end);
            AttachmentBase attachment = bubble.getAttachment();
            // For example, bubble X 600, dx 10, baseWidth 1080 and snap width 40 give 600 + 10 -
            // 540 + 20 = 90 px, which pixelToTime converts at the current zoom.
            long time = timelineConfig.pixelToTime(startX);
            // Long.MIN_VALUE marks that the caller supplied no time, so the pixel-derived one is
            // used; any other value from the caller wins.
            if (beginTime <= Long.MIN_VALUE) {
                beginTime = time;
            }
            attachment.glbBeginTime = beginTime;
            if (callback != null) {
                callback.onAttachmentDragMove(attachment, beginTime);
            }
            // keepLayer blocks vertical layer changes for this step only.
            if (isAttachmentMode && !keepLayer) {
                TimeLineView.moveAttachmentLayer(TimeLineView.this, bubble, rawY);
            }
            // Read after any autoScroll above, so it already includes this step's scroll.
            return scrollX;
        }

        /**
         * Starts an attachment drag: saves the bar and bubble X for a possible undo, gives the
         * moves to the bubble, deselects the clip with notice, moves the bubble to the end of the
         * list so it draws on top, and saves its begin time.
         */
        public void onDragStart(AttachmentBubbleView bubble) {
            if (isUpdating) {
                return;
            }
            attachmentBarX = bubble.getAttachmentBar().getX();
            attachmentViewX = bubble.getX();
            scrollView.setInterceptEvent(false);
            deselectClip(true);
            // Removing and re-adding puts the bubble last, which reorderViews then draws topmost.
            attachmentViews.remove(bubble);
            attachmentViews.add(bubble);
            reorderViews();
            layoutBubbles();
            dragBeginTime = bubble.getAttachment().glbBeginTime;
        }
    }
    /**
     * Flips the mute button's selected state and label text, then reports the new state; setMuted
     * sets the same pair from the project without reporting.
     */
    public View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (muteButton.isSelected()) {
                muteButton.setSelected(false);
                muteLabel.setText(context.getString(R.string.zc));
            } else {
                muteButton.setSelected(true);
                muteLabel.setText(context.getString(R.string.zd));
            }
            if (callback != null) {
                boolean mute = muteButton.isSelected();
                callback.onMuteBtnClicked(mute);
            }
        }
    };
    public boolean seekOnScroll = true;
    public Context context;
    /**
     * Shared layout state: base and visible widths, durations and the time/pixel scale. The same
     * object is handed to clip views, bubbles, bars, the ruler and the trim frame, so changes here
     * reach all of them.
     */
    public TimelineLayout timelineConfig;

    static {
        ZERO_VALUE = 0;
    }

    /**
     * Only stores the context and creates the layout config. The view lists and child views exist
     * only after init, so nearly every other method needs init first.
     */
    public TimeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        timelineConfig = new TimelineLayout();
    }

    /**
     * Split-button handler. A selected attachment bubble is the target; otherwise the clip bound
     * to the trim frame, or else the clip under the cursor. The split is requested only when the
     * cursor leaves at least the item's minimum duration on each side; otherwise a toast explains
     * why.
     */
    public static void splitAtCurrentTime(TimeLineView view, View clicked) {
        Iterator<AttachmentBubbleView> iterator = view.attachmentViews.iterator();
        AttachmentBubbleView selectedView;
        // Finds the first selected bubble; selectedView ends up null when no bubble is selected.
        do {
            if (!iterator.hasNext()) {
                selectedView = null;
                break;
            }
            selectedView = iterator.next();
        } while (!selectedView.selected);
        if (selectedView != null && view.callback != null) {
            // The cursor must lie inside the selected attachment, ends included; otherwise a toast
            // is shown instead.
            if (view.currentTime >= selectedView.getAttachment().glbBeginTime
                    && view.currentTime <= selectedView.getAttachment().getGlbEndTime()) {
                AttachmentBase attachment = selectedView.getAttachment();
                if (attachment != null) {
                    long fromStart = view.getCurrentTime() - attachment.glbBeginTime;
                    long toEnd = attachment.getGlbEndTime() - view.getCurrentTime();
                    long minDuration = TimelineEditor.getMinDurationUs(attachment);
                    // For example, an attachment from 0 to 4 s with a 0.1 s minimum: a cursor at 1
                    // s leaves 1 s and 3 s and splits, while a cursor at 0.05 s fails on the start
                    // side.
                    if (fromStart >= minDuration && toEnd >= minDuration) {
                        view.callback.onSplitAttachment(attachment);
                    } else {
                        String format = MyApplication.context.getResources().getString(R.string.gw);
                        // The minimum is shown in seconds, microseconds divided by 1000 twice, so
                        // 100000 becomes 0.1.
                        ToastUtils.show(String.format(Locale.US, format, Double.valueOf(minDuration / 1000.0 / 1000.0)));
                    }
                }
            } else {
                ToastUtils.show(MyApplication.context.getResources().getString(R.string.y6));
            }
        } else {
            // The trim frame's clip wins over the clip under the cursor, and its info is used for
            // the duration test. The split call uses clipView, which is that same view when the
            // frame has one.
            TimelineClipView clipView = view.clipMoveView.getClipView();
            if (clipView == null) {
                clipView = view.getCurrentClipView();
            }
            if (clipView != null && view.callback != null) {
                TimelineItemBase clipInfo = clipView.getClipInfo();
                if (view.clipMoveView.getClipView() != null) {
                    clipInfo = view.clipMoveView.getClipView().getClipInfo();
                }
                long fromStart = view.getCurrentTime() - clipInfo.glbBeginTime;
                long toEnd = clipInfo.getGlbEndTime() - view.getCurrentTime();
                long minDuration = TimelineEditor.getMinDurationUs(clipInfo);
                if (fromStart >= minDuration && toEnd >= minDuration) {
                    view.callback.onSplitClip(clipView.getClipInfo());
                } else {
                    String format = MyApplication.context.getString(R.string.gw);
                    ToastUtils.show(String.format(Locale.US, format, Double.valueOf(minDuration / 1000.0 / 1000.0)));
                }
            } else {
                // No selected clip and no clip under the cursor.
                ToastUtils.show(view.getContext().getString(R.string.jb));
            }
        }
    }

    /**
     * Starts drag-to-reorder. Every clip collapses to a TRACK_HEIGHT square tile, bubbles locked
     * to the dragged clip shrink and follow it, the other bubbles hide, the controls hide and the
     * delete icon appears, a timer starts, and isUpdating is set last. Does nothing without a
     * draggingClipView.
     */
    public static void enterClipSortMode(TimeLineView view) {
        TimelineClipView dragging = view.draggingClipView;
        if (dragging != null) {
            view.draggedClipIndex = view.clipViews.indexOf(dragging);
            view.contentLayout.bringChildToFront(view.draggingClipView);
            // Quiet deselects: no callbacks and no animation.
            view.deselectClip(false);
            view.deselectAttachment(false, false);
            for (int i = 0; i < view.attachmentViews.size(); i++) {
                AttachmentBubbleView bubble = view.attachmentViews.get(i);
                TimelineClipView draggingClip = view.draggingClipView;
                // A locked bubble is scaled to the tile by its share of the clip. For example, a 2
                // s attachment on a 4 s clip with TRACK_HEIGHT 100 and snap width 40 gives 50 + 40
                // = 90 px, with a 50 px line.
                if (draggingClip != null && draggingClip.getClipInfo() != null
                        && bubble.getAttachment().lockingTargetClipId == view.draggingClipView.getClipInfo().id) {
                    long clipDuration = view.draggingClipView.getClipInfo().getGlbDuration();
                    bubble.dragDisabled = true;
                    double scaledWidth = (double) bubble.attachment.getGlbDuration() / clipDuration
                            * TimelineLayout.TRACK_HEIGHT;
                    int iconSize = TimelineLayout.ATTACHMENT_SNAP_WIDTH;
                    int width = (int) (scaledWidth + iconSize);
                    bubble.getLayoutParams().width = width;
                    View line = bubble.backgroundView;
                    if (line != null) {
                        line.getLayoutParams().width = width - iconSize;
                    }
                    view.sortFollowViews.add(bubble);
                } else {
                    // The hidden bubbles keep their layout space.
                    bubble.setVisibility(View.INVISIBLE);
                }
            }
            // The tiles take the touches from here on; the release turns scroll interception back
            // on.
            view.scrollView.setInterceptEvent(false);
            // Tiles start at the left margin, TRACK_HEIGHT + DIVIDER_WIDTH apart. With base 1080,
            // tile 100 and divider 4 they sit at 540, 644 and 748. The old X and Y are saved in
            // dragStartX and dragStartY so the release can put them back.
            float startX = view.timelineConfig.baseWidth / 2.0F;
            int index = 0;
            for (TimelineClipView clip : view.clipViews) {
                clip.dragStartX = clip.getX();
                clip.dragStartY = clip.getY();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clip.getLayoutParams();
                int thumbSize = TimelineLayout.TRACK_HEIGHT;
                layoutParams.width = thumbSize;
                clip.setLayoutParams(layoutParams);
                ImageView transitions = clip.transitionsView;
                if (transitions != null) {
                    transitions.setVisibility(View.INVISIBLE);
                }
                DoubleTrianglePathGenerator generator = clip.pathGenerator;
                if (generator != null) {
                    // Tiles drop the gap shape at their ends.
                    generator.setHasSpace(false);
                    clip.notifyAllPathChanged();
                }
                // The tile shows the clip's cover in a ThumbnailView, reusing the one at index 0
                // if there is one or adding one that release removes.
                View child = clip.thumbContainer.getChildAt(0);
                // The tile shows the clip's staticThumbnail; a view added here is kept in
                // lastThumbView so the release can remove it.
                if (child instanceof ThumbnailView) {
                    ((ThumbnailView) child).setThumb(clip.staticThumbnail);
                } else {
                    (clip.lastThumbView = new ThumbnailView(clip.context)).setThumb(clip.staticThumbnail);
                    clip.lastThumbView.setBackgroundColor(-256);
                    clip.thumbContainer.addView(clip.lastThumbView);
                }
                TimelineClipView draggingClip = view.draggingClipView;
                if (clip == draggingClip) {
                    // The dragged tile is raised by half a tile to show that it is picked up.
                    clip.setY(draggingClip.getY() - thumbSize / 2.0F);
                }
                clip.setX((thumbSize + TimelineLayout.DIVIDER_WIDTH) * index + startX);
                index++;
            }
            int count = view.clipViews.size();
            int thumbSize = TimelineLayout.TRACK_HEIGHT;
            // Content for the tiles: n tiles, n - 1 dividers and one screen of margins, so 3 tiles
            // give 300 + 8 + 1080 = 1388.
            int width = (view.clipViews.size() - 1) * TimelineLayout.DIVIDER_WIDTH + count * thumbSize
                    + view.timelineConfig.baseWidth;
            view.contentLayout.getLayoutParams().width = width;
            int draggedIndex = view.draggedClipIndex;
            // Scrolls by index × TRACK_HEIGHT, without dividers, so the dragged tile's slot comes
            // near the cursor; index 0 scrolls to 0.
            int scrollX = draggedIndex > 0 ? draggedIndex * thumbSize : 0;
            view.animateFollowViews(view.draggingClipView);
            view.scrollView.scrollTo(scrollX, 0);
            view.rulerView.setVisibility(View.INVISIBLE);
            view.addClipButton.setVisibility(View.INVISIBLE);
            view.scissorsButton.setVisibility(View.INVISIBLE);
            view.cursorLine.setVisibility(View.INVISIBLE);
            view.tailSpace.setVisibility(View.INVISIBLE);
            view.setMuteViewVisibility(View.INVISIBLE);
            view.deleteIcon.setVisibility(View.VISIBLE);
            view.draggingClipView.bringToFront();
            if (view.callback != null) {
                view.callback.onClipSortStart();
            }
            // Timer and task are created only when absent; the release cancels both and sets them
            // to null, so each sort starts fresh.
            if (view.scrollTask == null) {
                view.scrollTask = new LongPressCheckTask(view);
            }
            if (view.scrollTimer == null) {
                (view.scrollTimer = new Timer()).schedule(view.scrollTask, 10L, 30L);
            }
            // Set last, after the layout is ready. From here on, touch moves drive the tile and
            // the other callbacks return early.
            view.isUpdating = true;
        }
    }

    /**
     * Recomputes durations and clamps the content width with the same rules as onTrimEnd. When
     * scroll is set it moves the cursor to the attachment's begin (atStart) or end, then relays
     * out.
     */
    public static void refreshAfterAttachmentDrag(TimeLineView view, AttachmentBubbleView bubble, boolean atStart,
                                                  boolean scroll) {
        view.timelineConfig.updateDurations(view.clips, view.attachments);
        view.timelineConfig.visibleWidth = view.contentLayout.getLayoutParams().width;
        if (view.timelineConfig.visibleWidth > view.timelineConfig.getContentWidth()) {
            view.timelineConfig.visibleWidth = view.timelineConfig.getContentWidth();
        }
        int minWidth = view.timelineConfig.baseWidth * 2;
        if (view.timelineConfig.visibleWidth < minWidth) {
            view.timelineConfig.visibleWidth = minWidth;
        }
        view.contentLayout.getLayoutParams().width = view.timelineConfig.visibleWidth;
        if (scroll) {
            long time = bubble.getAttachment().glbBeginTime;
            // A time's pixel position is also its scroll X, because the cursor is offset by the
            // same half-width margin as the content.
            int scrollX = view.timelineConfig.timeToPixel(time);
            if (!atStart) {
                scrollX = view.timelineConfig.timeToPixel(bubble.getAttachment().getGlbEndTime());
                time = bubble.getAttachment().getGlbEndTime();
            }
            view.scrollToTime(scrollX, true, time);
        }
        view.relayout();
    }

    /**
     * Level-mode vertical drag: keeps the bar under the finger. When the bar's centre enters
     * another bar's band, the callback is asked to swap their layers, and the list is re-sorted
     * and the other rows re-stacked while the dragged bar stays under the finger.
     */
    public static void moveAttachmentLayer(TimeLineView view, AttachmentBubbleView bubble, float rawY) {
        if (bubble != null) {
            FrameLayout attachmentBar = bubble.getAttachmentBar();
            if (attachmentBar != null) {
                AttachmentBase attachment = bubble.getAttachment();
                // The starting layer is recorded once per drag; onDragEnd resets it to -1.
                if (view.attachmentLayerIndex < 0) {
                    view.attachmentLayerIndex = attachment.layerIndex;
                }
                // rawY becomes content Y by removing this view's Y and the parent's screen Y and
                // adding the vertical scroll. Subtracting half a bar then puts the finger at the
                // bar's centre.
                float y = rawY - view.getY() + view.scrollView.getScrollY();
                float halfBar = TimelineLayout.CORNER_SIZE / 2.0F;
                int[] parentOnScreen = new int[2];
                ((View) view.getParent()).getLocationOnScreen(parentOnScreen);
                float barY = y - halfBar - parentOnScreen[1];
                attachmentBar.setY(barY);
                bubble.setFlagPosition(view.scrollView.getScrollX(), barY);
                float centerY = halfBar + barY;
                boolean swapped = false;
                for (int i = 0; i < view.attachmentViews.size(); i++) {
                    AttachmentBubbleView other = view.attachmentViews.get(i);
                    FrameLayout otherBar = other.getAttachmentBar();
                    if (otherBar != attachmentBar) {
                        float otherY = otherBar.getY();
                        float otherHalf = TimelineLayout.CORNER_SIZE / 2.0F;
                        // Another bar's band runs from its centre down to centre + half a bar +
                        // TRACK_GAP. With that bar at Y 100, CORNER_SIZE 40 and gap 10, the band
                        // is 120 to 150, so a dragged centre at 130 swaps.
                        float top = otherY + otherHalf;
                        float bottom = TimelineLayout.TRACK_GAP + top + otherHalf;
                        if (centerY > top && centerY < bottom) {
                            AttachmentBase otherAttachment = other.getAttachment();
                            if (view.callback != null) {
                                view.callback.onAttachmentLayerSwap(otherAttachment, attachment);
                            }
                            swapped = true;
                            // At most one swap happens per move step.
                            break;
                        }
                    }
                }
                if (!swapped) {
                    return;
                }
                // Rows are re-stacked from the re-sorted list, skipping the dragged bar so it
                // stays under the finger.
                view.sortAttachmentViews();
                float layerY = view.attachmentBarStartY;
                for (int i = view.attachmentViews.size() - 1; i >= 0; i--) {
                    AttachmentBubbleView item = view.attachmentViews.get(i);
                    FrameLayout itemBar = item.getAttachmentBar();
                    if (itemBar != attachmentBar) {
                        itemBar.setY(layerY);
                    }
                    item.setFlagPosition(view.scrollView.getScrollX(), layerY);
                    layerY += (float) (TimelineLayout.CORNER_SIZE + TimelineLayout.TRACK_GAP);
                    item.bringOverlaysToFront();
                }
                // The background, clips, transitions and filler are raised back above the bars
                // after the flags moved.
                view.levelModeBackground.bringToFront();
                for (TimelineClipView clip : view.clipViews) {
                    clip.bringToFront();
                }
                view.bringTransitionViewsToFront();
                view.tailSpace.bringToFront();
                return;
            }
        }
    }

    /**
     * Returns the first clip whose range contains the cursor time. Both ends count, so at a
     * boundary between two clips the earlier one wins; returns null when no clip contains it.
     */
    private TimelineClipView getCurrentClipView() {
        for (TimelineClipView clipView : clipViews) {
            TimelineItemBase clipInfo = clipView.getClipInfo();
            long time = getCurrentTime();
            if (clipInfo.glbBeginTime <= time && clipInfo.getGlbEndTime() >= time) {
                return clipView;
            }
        }
        return null;
    }

    private void setLevelProgressViewVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }

    /**
     * Shows or hides the mute button and its label together.
     */
    private void setMuteViewVisibility(int visibility) {
        if (clipViews.isEmpty()) {
            attachmentViews.isEmpty();
        }
        muteButton.setVisibility(visibility);
        muteLabel.setVisibility(visibility);
    }

    /**
     * Level mode selects through selectAttachmentInLevelMode; otherwise the matching bubble goes
     * through selectAttachmentView without notifying.
     */
    public void selectAttachment(AttachmentBase base) {
        if (isAttachmentMode && base != null) {
            AttachmentBubbleView bubble = findAttachmentView(base.id);
            if (bubble != null) {
                selectAttachmentInLevelMode(bubble);
            }
            return;
        }
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id == base.id) {
                selectAttachmentView(bubble, false);
                break;
            }
        }
    }

    /**
     * Level-mode selection: moves the bubble to the end of the list, shows the selected frame on
     * its bar and the fillet on every other bar, then scrolls vertically to bring the bar into
     * view and horizontally to keep the cursor inside it.
     */
    public final void selectAttachmentInLevelMode(AttachmentBubbleView bubble) {
        deselectClip(false);
        attachmentViews.remove(bubble);
        attachmentViews.add(bubble);
        reorderViews();
        layoutBubbles();
        // Here 4 is View.INVISIBLE and 0 is View.VISIBLE, so the chosen bar and all the others get
        // opposite states.
        for (AttachmentBubbleView item : attachmentViews) {
            if (item != bubble) {
                item.getAttachmentBar().setSelectedViewVisibility(4);
                item.getAttachmentBar().setFilletViewVisibility(0);
                item.deselect();
                continue;
            }
            selectedItem = item.getAttachment();
            bubble.getAttachmentBar().setSelectedViewVisibility(0);
            bubble.getAttachmentBar().setFilletViewVisibility(4);
            bubble.highlighted = true;
            bubble.bubbleImage.setSelected(true);
            ((GradientDrawable) ((LayerDrawable) bubble.backgroundView.getBackground())
                    .findDrawableByLayerId(R.id.attach_line)).setStroke(TimelineLayout.SNAP_GAP, -1);
            ImageView flagButton = bubble.levelFlagBtn;
            if (flagButton != null) {
                flagButton.setSelected(true);
            }
            // A bar above the ruler scrolls up by the overlap, and a bar whose bottom plus gap
            // passes visibleBottom scrolls down by the excess. For example, ruler 30 and barTop 10
            // give a scroll of -20.
            int barTop = (int) (bubble.getAttachmentBar().getY() - scrollView.getScrollY());
            int rulerHeight = TimelineLayout.RULER_HEIGHT;
            int visibleBottom = TimelineLayout.MAX_TIMELINE_WIDTH - TimelineLayout.TRACK_HEIGHT
                    - DisplayUtils.dpToPx(85.0F);
            int scrollY;
            if (barTop < rulerHeight) {
                scrollY = barTop - rulerHeight;
            } else {
                int barHeight = TimelineLayout.CORNER_SIZE;
                int barSpacing = TimelineLayout.TRACK_GAP;
                scrollY = barTop + barHeight + barSpacing > visibleBottom
                        ? barTop + barHeight + barSpacing - visibleBottom : 0;
            }
            scrollView.scrollBy(0, scrollY);
            int scrollX = scrollView.getScrollX();
            // The cursor may stay between the bar's inner edges, handles excluded; outside them
            // the scroll moves to the nearer edge and the time takes the begin or end. For
            // example, bar X 600, width 300, handle 20 and base 1080 give a range of 80 to 340.
            int handleWidth = TimelineLayout.TEXT_PADDING;
            int minX = (int) bubble.getAttachmentBar().getX() - timelineConfig.baseWidth / 2 + handleWidth;
            int maxX = bubble.getAttachmentBar().getLayoutParams().width + minX - handleWidth * 2;
            long time = getCurrentTime();
            if (scrollX < minX) {
                time = bubble.getAttachment().glbBeginTime;
                scrollX = minX;
            } else if (scrollX > maxX) {
                time = bubble.getAttachment().getGlbEndTime();
                scrollX = maxX;
            }
            // Relays out as part of the scroll.
            scrollToTime(scrollX, true, time);
        }
    }

    /**
     * Normal-mode bubble selection. Clears the clip and other bubble selections, shows the bubble
     * as selected, lowers the clip row to ATTACHMENT_TOP, raises the bubble in z-order, updates
     * the scissors, and notifies only when the bubble was not selected before.
     */
    public final void selectAttachmentView(AttachmentBubbleView bubble, boolean notify) {
        boolean wasSelected = bubble.selected;
        boolean newlySelected = !wasSelected;
        float buttonY = addClipButton.getY();
        int selectedTop = TimelineLayout.ATTACHMENT_TOP;
        float selectedTopY = selectedTop;
        // Whether the row is already lowered is read from the add button's Y compared with
        // ATTACHMENT_TOP.
        boolean alreadyLowered = buttonY > selectedTopY;
        deselectClip(notify);
        boolean animate = !alreadyLowered;
        deselectAttachment(notify, animate);
        bubble.animateSelect(true, true);
        bubble.updateBubblePosition(scrollView.getScrollX());
        // From the raised state the row slides down over 200 ms. When it was already lowered,
        // deselectAttachment snapped it up without animation, and this branch snaps it down again,
        // so switching between attachments does not animate.
        if (!(addClipButton.getY() > selectedTopY)) {
            if (animate) {
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                animator.setDuration(200L);
                float distance = selectedTop - TimelineLayout.CLIP_TOP;
                // The listener gets the distance between the two row tops.
                animator.addUpdateListener(new app.timeline.SlideInListener(this, distance));
                animator.start();
            } else {
                this.tailSpace.setY(selectedTopY);
                layoutMuteViews(selectedTopY);
                for (TimelineClipView clip : clipViews) {
                    clip.setY(TimelineLayout.ATTACHMENT_TOP);
                    clip.layoutTransitionsView();
                }
                int top = TimelineLayout.ATTACHMENT_TOP;
                addClipButton.setY((TimelineLayout.TRACK_HEIGHT - TimelineLayout.CLIP_HEIGHT) / 2.0F + top);
                clipMoveView.setY(top - TimelineLayout.LINE_WIDTH);
            }
        }
        attachmentViews.remove(bubble);
        attachmentViews.add(bubble);
        reorderViews();
        layoutBubbles();
        updateScissorsState(bubble, getCurrentClipView());
        if (callback != null && newlySelected && notify) {
            AttachmentBase attachment = bubble.getAttachment();
            callback.onAttachmentSelected(attachment);
        }
        bubble.getAttachmentBar().updateKeyFrames(scrollView.getScrollX(), editMode == 4, exactKeyframeTime);
    }

    /**
     * Selects the clip view with this id, without notifying outside level mode; nothing happens
     * when no view matches.
     */
    public void selectClip(ClipBase base) {
        for (TimelineClipView clipView : clipViews) {
            if (clipView.getClipInfo().id != base.id) {
                continue;
            }
            if (isAttachmentMode) {
                selectClipInLevelMode(clipView, true);
            } else {
                selectClipView(clipView, false);
            }
            break;
        }
    }

    /**
     * Level-mode clip selection. Clears bar selections, flips the clip's selected flag, drops the
     * old frame, binds the frame to this clip, hides its key-frame flags and the neighbours' gap
     * shapes, and with scroll set keeps the cursor inside the clip.
     */
    public final void selectClipInLevelMode(TimelineClipView clipView, boolean scroll) {
        if (clipView == null) {
            return;
        }
        clearLevelSelection();
        clipView.setSelect(!clipView.selected);
        deselectClip(false);
        clipView.notifyAllPathChanged();
        clipView.getTransitionsView().setVisibility(View.INVISIBLE);
        contentLayout.bringChildToFront(clipView);
        contentLayout.bringChildToFront(clipMoveView);
        int index = clipViews.indexOf(clipView);
        boolean isLast = index == clipViews.size() - 1;
        clipMoveView.bind(clipView, scrollView.getScrollX(), isLast);
        clipView.setKeyframeFlagsVisibility(4);
        if (index < clipViews.size() - 1) {
            clipViews.get(index + 1).setLeftShapeShown(false);
        }
        if (index > 0) {
            TimelineClipView previous = clipViews.get(index - 1);
            previous.setRightShapeShown(false);
            previous.getTransitionsView().setVisibility(View.INVISIBLE);
        }
        selectedItem = clipView.getClipInfo();
        if (scroll) {
            int scrollX = scrollView.getScrollX();
            // The clip's edges in scroll coordinates are X minus the half-width margin, with no
            // handle inset, unlike bars.
            int minX = (int) clipView.getX() - timelineConfig.baseWidth / 2;
            int maxX = clipView.getLayoutParams().width + minX;
            long time = getCurrentTime();
            if (scrollX < minX) {
                time = clipView.getClipInfo().glbBeginTime;
                scrollX = minX;
            } else if (scrollX > maxX) {
                time = clipView.getClipInfo().getGlbEndTime();
                scrollX = maxX;
            }
            scrollToTime(scrollX, false, time);
        }
    }

    /**
     * Normal-mode clip selection, done only in editMode 1 outside level mode and only when the
     * clip is not already selected. Deselects attachments and the old clip, binds the frame, hides
     * the gap shapes on both neighbours, notifies if asked, and reports a key frame found under
     * the cursor.
     */
    public final void selectClipView(TimelineClipView clipView, boolean notify) {
        if (isAttachmentMode) {
            return;
        }
        if (editMode != 1) {
            return;
        }
        boolean wasSelected = clipView.selected;
        if (wasSelected) {
            return;
        }
        // wasSelected is false here, so select is always true.
        boolean select = !wasSelected;
        clipView.setSelect(select);
        deselectAttachment(notify, true);
        deselectClip(notify);
        clipView.notifyAllPathChanged();
        clipView.getTransitionsView().setVisibility(View.INVISIBLE);
        contentLayout.bringChildToFront(clipView);
        contentLayout.bringChildToFront(clipMoveView);
        int index = clipViews.indexOf(clipView);
        boolean isLast = index == clipViews.size() - 1;
        clipMoveView.bind(clipView, scrollView.getScrollX(), isLast);
        if (index < clipViews.size() - 1) {
            clipViews.get(index + 1).setLeftShapeShown(false);
        }
        if (index > 0) {
            TimelineClipView previous = clipViews.get(index - 1);
            previous.setRightShapeShown(false);
            previous.getTransitionsView().setVisibility(View.INVISIBLE);
        }
        if (callback != null && select && notify) {
            ClipBase clipInfo = clipView.getClipInfo();
            callback.onClipSelected(clipInfo);
        }
        int scrollX = scrollView.getScrollX();
        // Looks for a key frame under the cursor. Each key time gives a flag centre at normalized
        // progress × clip width, and the cursor's X inside the clip is base/2 + scrollX - clip X;
        // the first key within 5 dp wins. For example, progress 0.5 on a 400 px clip puts the flag
        // centre at 200, and scrollX 300, clip X 640 and base 1080 put the cursor at 200, a match.
        Iterator<Long> iterator = clipView.clip.keyFrameInfo.keySet().iterator();
        long keyframeTime;
        while (true) {
            if (!iterator.hasNext()) {
                keyframeTime = -1L;
                break;
            }
            Long time = iterator.next();
            float flagX = TimelineEditor.getNormalizedProgress(clipView.clip, time) * clipView.getLayoutParams().width;
            float halfFlag = TimelineLayout.PLAYHEAD_SIZE / 2.0F;
            int flagLeft = Math.round(flagX - halfFlag);
            float offset = scrollX - clipView.getX();
            if (Math.abs(clipView.timelineLayout.baseWidth / 2.0F + offset - flagLeft - halfFlag) < DisplayUtils.dpToPx(5.0F)) {
                keyframeTime = time;
                break;
            }
        }
        if (keyframeTime >= 0L) {
            if (callback != null) {
                ClipBase clipInfo = clipView.getClipInfo();
                callback.onClipKeyframeClick(clipInfo, keyframeTime);
            }
        }
        // Passing no bubble makes the scissors reflect the clip.
        updateScissorsState(null, clipView);
    }

    /**
     * Sets the same visibility on the bar and the bubble of the first matching attachment.
     */
    public void setAttachmentVisibility(long id, int visibility) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id == id) {
                bubble.getAttachmentBar().setVisibility(visibility);
                bubble.setVisibility(visibility);
                break;
            }
        }
    }

    public void setAttachmentKeyframeFlagsVisibility(int id, int visibility) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id == id) {
                bubble.getAttachmentBar().setKeyframeFlagsVisibility(visibility);
                break;
            }
        }
    }

    public void setAttachmentBanTrimAndMove(AttachmentBase base, boolean ban) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id == base.id) {
                bubble.getAttachmentBar().setBanTrimAndMoveEvent(ban);
                break;
            }
        }
    }

    public void setClipKeyframeFlagsVisibility(int id, int visibility) {
        for (TimelineClipView clipView : clipViews) {
            if (clipView.getClipInfo().id == id) {
                clipView.setKeyframeFlagsVisibility(visibility);
                break;
            }
        }
    }

    /**
     * Marks playback as running so scrollToTime keeps this time. The view update goes through
     * MainThread.executor.
     */
    public void setCurrentTime(long currentTime, boolean flag) {
        isPlaying = true;
        this.currentTime = currentTime;
        MainThread.executor.execute(new ScrollToTimeTask(this, currentTime, flag));
    }

    /**
     * Posts a DelayedSelectTask with the id, notify flag and mode, to run after 80 ms on this
     * view's queue.
     */
    public void selectItemDelayed(int id, int mode, boolean notify) {
        postDelayed(new DelayedSelectTask(this, id, notify, mode), 80L);
    }

    /**
     * Level-mode row order and the z-order in reorderViews both follow this sort.
     */
    public final void sortAttachmentViews() {
        Collections.sort(attachmentViews, LayerOrderComparator.INSTANCE);
    }

    /**
     * Syncs the views with the project lists while keeping the zoom. New ids get new views, known
     * ids reuse theirs, and vanished ids lose theirs. Clips are laid out left to right,
     * overlapping by transition width, and the previous selection is restored. Does nothing until
     * init has created the lists.
     */
    public void refreshViews() {
        if (clipViews != null && attachmentViews != null) {
            setMuted(project.mute);
            // The pixels-per-time ratio is kept so the zoom survives the refresh; a negative ratio
            // is replaced by one derived from the total pixel width.
            double scale = timelineConfig.getScrollRatio();
            if (scale < 0.0) {
                timelineConfig.updateDurations(clips, attachments);
                timelineConfig.visibleWidth = timelineConfig.getTotalPixelWidth();
                scale = timelineConfig.getScrollRatio();
            }
            ArrayList<Integer> oldClipIds = new ArrayList<>();
            ArrayList<Integer> oldAttachmentIds = new ArrayList<>();
            for (TimelineClipView clipView : clipViews) {
                oldClipIds.add(Integer.valueOf(clipView.getClipInfo().id));
            }
            for (AttachmentBubbleView bubble : attachmentViews) {
                oldAttachmentIds.add(Integer.valueOf(bubble.getAttachment().id));
            }
            // Fewer items than views means something was removed, so the selection is dropped
            // quietly before any view goes away.
            if (oldClipIds.size() > clips.size()) {
                deselectClip(false);
            }
            if (oldAttachmentIds.size() > attachments.size()) {
                deselectAttachment(false, false);
            }
            timelineConfig.updateDurations(clips, attachments);
            TimelineLayout config = timelineConfig;
            long totalDuration = config.totalDuration;
            int baseWidth = config.baseWidth;
            // New width = ratio × total duration + one screen of margins. For example, 0.0001
            // px/µs over 30 s with base 1080 gives 3000 + 1080 = 4080. A zero duration gives
            // exactly baseWidth; any other total gives at least twice that.
            int width = config.visibleWidth = (int) (scale * totalDuration + baseWidth);
            if (totalDuration == 0L) {
                config.visibleWidth = baseWidth;
            } else {
                int minWidth = baseWidth * 2;
                if (width < minWidth) {
                    config.visibleWidth = minWidth;
                }
            }
            contentLayout.getLayoutParams().width = timelineConfig.visibleWidth;
            // The visible window for thumbnails and ticks is one screen either side of the scroll,
            // capped at the content width.
            int scrollX = scrollView.getScrollX();
            int base = timelineConfig.baseWidth;
            int start = scrollX - base;
            if (start < 0) {
                start = 0;
            }
            int end = base * 2 + start;
            int visibleWidth = timelineConfig.visibleWidth;
            if (end > visibleWidth) {
                end = visibleWidth;
            }
            ArrayList<Integer> currentAttachmentIds = new ArrayList<>();
            // Each attachment reuses its bubble or gets a new bubble, line, marker, bar and
            // level-mode flag and move buttons.
            for (AttachmentBase attachment : attachments) {
                AttachmentBubbleView bubble = findAttachmentView(attachment.id);
                if (bubble == null) {
                    String curveName = "";
                    int iconSize = TimelineLayout.ATTACHMENT_SNAP_WIDTH;
                    // Bubble width = duration in pixels + one icon, so the icon can sit centred on
                    // the start while the line spans the duration.
                    int bubbleWidth = timelineConfig.timeToPixel(attachment.getGlbDuration()) + iconSize;
                    bubble = new AttachmentBubbleView(this.context, timelineConfig);
                    int bubbleHeight;
                    bubble.setLayoutParams(new FrameLayout.LayoutParams(bubbleWidth,
                            bubbleHeight = TimelineLayout.TRACK_LABEL_WIDTH));
                    bubble.bubbleWidth = bubbleWidth;
                    bubble.bubbleHeight = bubbleHeight;
                    bubble.attachment = attachment;
                    BubbleImageView bubbleImage = new BubbleImageView(bubble.context);
                    bubble.bubbleImage = bubbleImage;
                    AttachmentBase bubbleAttachment = bubble.attachment;
                    // Mixers get one type overlay and stickers another; other classes get none.
                    Bitmap typeBitmap = !(bubbleAttachment instanceof VideoMixer) && !(bubbleAttachment instanceof ImageMixer)
                            ? bubbleAttachment instanceof Sticker ? TimelineLayout.playheadBitmap : null
                            : TimelineLayout.transitionBitmap;
                    Bitmap backgroundBitmap = TimelineLayout.defaultThumbBitmap;
                    Bitmap selectedBitmap = TimelineLayout.leftHandleBitmap;
                    Bitmap extraBitmap = TimelineLayout.rightHandleBitmap;
                    bubbleImage.srcBitmap = backgroundBitmap;
                    bubbleImage.normalBitmap = typeBitmap;
                    bubbleImage.selectedBitmap = selectedBitmap;
                    bubbleImage.viewWidth = iconSize;
                    bubbleImage.viewHeight = iconSize;
                    bubbleImage.bitmapSrcRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                    bubbleImage.bitmapDstRect = new Rect(0, 0, iconSize, iconSize);
                    AttachmentBase iconAttachment = bubble.attachment;
                    // Audio that is not a voice recording and whose file is missing shows the
                    // placeholder bitmap; every other attachment gets the bitmap registered for
                    // its class.
                    if (iconAttachment instanceof Audio && !(iconAttachment instanceof VoiceRecording)
                            && !((Audio) iconAttachment).mmd.isFileExists()) {
                        bubble.bubbleImage.composeBitmap(TimelineLayout.placeholderBitmap, 0.0F);
                    } else {
                        BubbleImageView image = bubble.bubbleImage;
                        Class iconClass = bubble.attachment.getClass();
                        image.composeBitmap(TimelineLayout.attachmentBitmaps.get(iconClass), 0.0F);
                    }
                    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                    bubble.bubbleImage.setLayoutParams(iconParams);
                    bubble.bubbleImage.setX(0.0F);
                    // The icon sits 12.5 dp above the bubble's bottom, over the line.
                    float bubbleY = bubble.bubbleHeight - DisplayUtils.dpToPx(12.5F) - iconSize;
                    bubble.bubbleImage.setY(bubbleY);
                    bubble.addView(bubble.bubbleImage);
                    bubble.bubbleImage.setOnClickListener(new ViewClickDispatcher(bubble, 8));
                    bubble.bubbleImage.setOnLongClickListener(new LongClickStartListener(bubble));
                    bubble.bubbleImage.setOnTouchListener(new TouchForwardListener(bubble));
                    bubble.backgroundView = new View(bubble.context);
                    FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(bubble.bubbleWidth - iconSize,
                            DisplayUtils.dpToPx(10.0F));
                    bubble.backgroundView.setLayoutParams(lineParams);
                    View line = bubble.backgroundView;
                    float halfIcon = iconSize / 2.0F;
                    int strokeWidth = TimelineLayout.SNAP_GAP;
                    // The line and marker start at the icon centre minus half the stroke, so they
                    // line up with the start time.
                    float lineX = halfIcon - strokeWidth / 2.0F;
                    line.setX(lineX);
                    bubble.backgroundView.setY(bubble.bubbleHeight - DisplayUtils.dpToPx(10.0F));
                    bubble.backgroundView.setBackground(bubble.getResources().getDrawable(R.drawable.k2));
                    ((GradientDrawable) ((LayerDrawable) bubble.backgroundView.getBackground())
                            .findDrawableByLayerId(R.id.attach_line))
                            .setStroke(strokeWidth, TimelineLayout.getAttachmentColor(bubble.attachment.getClass()));
                    bubble.addView(bubble.backgroundView);
                    bubble.bubbleLine = new View(bubble.context);
                    FrameLayout.LayoutParams markerParams = new FrameLayout.LayoutParams(strokeWidth,
                            DisplayUtils.dpToPx(6.0F));
                    bubble.bubbleLine.setLayoutParams(markerParams);
                    bubble.bubbleLine.setX(lineX);
                    bubble.bubbleLine.setY(bubble.bubbleHeight - DisplayUtils.dpToPx(10.0F));
                    bubble.bubbleLine.setBackgroundColor(-1);
                    bubble.bubbleLine.setVisibility(View.INVISIBLE);
                    bubble.addView(bubble.bubbleLine);
                    TimelineLayout bubbleConfig = bubble.dimens;
                    // Bubble X places the icon centre on the start time: margin + time pixels -
                    // half an icon.
                    bubble.setX(bubbleConfig.baseWidth / 2.0F + bubbleConfig.timeToPixel(bubble.attachment.glbBeginTime)
                            - halfIcon);
                    bubble.setY(TimelineLayout.RULER_HEIGHT);
                    bubble.backgroundView.setX(lineX);
                    // X for time zero, the lowest position a drag may reach.
                    bubble.minX = bubble.dimens.baseWidth / 2.0F - halfIcon;
                    bubble.setCallback(attachmentDragCallback);
                    contentLayout.addView(bubble);
                    attachmentViews.add(bubble);
                    TimelineItemView bar = new TimelineItemView(this.context, timelineConfig);
                    // Bar width = duration pixels + a handle on each side, so 200 px with 20 px
                    // handles gives 240.
                    int handleWidth = TimelineLayout.TEXT_PADDING;
                    int handlesWidth = handleWidth * 2;
                    int barWidth = bubbleWidth - iconSize + handlesWidth;
                    int barHeight;
                    bar.setLayoutParams(new FrameLayout.LayoutParams(barWidth, barHeight = TimelineLayout.CORNER_SIZE));
                    bar.itemWidth = barWidth;
                    bar.itemHeight = barHeight;
                    bar.item = attachment;
                    // Thumbnail loading starts here, and the container is created once, inset by
                    // the handles.
                    if (bar.hasThumbnails()) {
                        bar.loadThumbnails();
                        if (bar.thumbnailContainer == null) {
                            bar.thumbnailContainer = new FrameLayout(bar.context);
                            FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            int margin = TimelineLayout.NO_MARGIN;
                            thumbParams.setMargins(handleWidth, margin, handleWidth, margin);
                            bar.thumbnailContainer.setLayoutParams(thumbParams);
                            bar.thumbnailContainer.setBackgroundColor(-15000805);
                            bar.addView(bar.thumbnailContainer);
                        }
                    }
                    // The content layer is inset by the handles too; bars with thumbnails leave it
                    // transparent and others fill it with the class colour.
                    bar.contentLayout = new FrameLayout(bar.context);
                    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int contentMargin = TimelineLayout.NO_MARGIN;
                    contentParams.setMargins(handleWidth, contentMargin, handleWidth, contentMargin);
                    bar.contentLayout.setLayoutParams(contentParams);
                    if (bar.hasThumbnails()) {
                        bar.contentLayout.setBackgroundColor(0);
                    } else {
                        bar.contentLayout.setBackgroundColor(TimelineLayout.getAttachmentColor(bar.item.getClass()));
                    }
                    bar.addView(bar.contentLayout);
                    bar.contentLayout.setOnClickListener(new ViewClickDispatcher(bar, 7));
                    AttachmentBase barAttachment = bar.item;
                    // The waveform is added only when the audio file exists, and it loads on
                    // BackgroundExecutor.EXECUTOR.
                    if (barAttachment instanceof Audio && ((Audio) barAttachment).mmd.isFileExists()
                            && bar.waveformView == null) {
                        bar.waveformView = new WaveformView(bar.context);
                        FrameLayout.LayoutParams waveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        bar.waveformView.setLayoutParams(waveParams);
                        bar.waveformView.setX(0.0F);
                        bar.waveformView.setY(0.0F);
                        // Voice recordings draw their waveform in a colour of their own.
                        if (bar.item instanceof VoiceRecording) {
                            bar.waveformView.setWaveColor(-14137487);
                        }
                        bar.contentLayout.addView(bar.waveformView);
                        androidx.lifecycle.a_2 waveLoadTask = new androidx.lifecycle.a_2(bar, 10);
                        BackgroundExecutor.EXECUTOR.execute(waveLoadTask);
                    }
                    bar.lockIcon = new View(bar.context);
                    FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(12.0F),
                            DisplayUtils.dpToPx(12.0F));
                    bar.lockIcon.setLayoutParams(lockParams);
                    bar.lockIcon.setBackground(bar.getResources().getDrawable(R.drawable.e4));
                    bar.lockIcon.setX(DisplayUtils.dpToPx(5.0F));
                    bar.lockIcon.setY(0.0F);
                    bar.contentLayout.addView(bar.lockIcon);
                    bar.lockArrow = new View(bar.context);
                    FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(10.5F),
                            DisplayUtils.dpToPx(6.0F));
                    bar.lockArrow.setLayoutParams(arrowParams);
                    bar.lockArrow.setBackground(bar.getResources().getDrawable(R.drawable.a7n));
                    bar.lockArrow.setX(handleWidth - DisplayUtils.dpToPx(5.0F));
                    bar.lockArrow.setY(barHeight);
                    bar.addView(bar.lockArrow);
                    // The lock icon follows the attachment's lockEnabled.
                    bar.setLockVisible(bar.item.lockEnabled);
                    // Key-frame flags and the bar's playhead line live in this container.
                    if (bar.keyframeContainer == null) {
                        bar.keyframeContainer = new FrameLayout(bar.context);
                        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        bar.keyframeContainer.setLayoutParams(containerParams);
                        bar.addView(bar.keyframeContainer);
                    }
                    // The playhead line starts 0 wide and hidden; updateSeekLine sets it later.
                    if (bar.playheadLine == null) {
                        (bar.playheadLine = new View(bar.context)).setBackgroundColor(-1430633473);
                        FrameLayout.LayoutParams barProgressParams = new FrameLayout.LayoutParams(0, -1);
                        bar.playheadLine.setLayoutParams(barProgressParams);
                        bar.playheadLine.setX(0.0F);
                        bar.playheadLine.setVisibility(View.INVISIBLE);
                        bar.keyframeContainer.addView(bar.playheadLine);
                    }
                    // Passes whether editMode is 4 and the exact key-frame mark.
                    bar.updateKeyFrames(scrollView.getScrollX(), editMode == 4, exactKeyframeTime);
                    // The title moves 13 dp right when the lock icon is present.
                    int titleOffset = bar.item.lockEnabled ? DisplayUtils.dpToPx(13.0F) : 0;
                    bar.titleLabel = new TextView(bar.context);
                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    bar.titleLabel.setLayoutParams(titleParams);
                    bar.titleLabel.setX(DisplayUtils.dpToPx(5.0F) + titleOffset);
                    bar.titleLabel.setY(0.0F);
                    bar.titleLabel.setMaxLines(1);
                    bar.titleLabel.setSingleLine();
                    bar.titleLabel.setTextSize(10.0F);
                    bar.titleLabel.setTextColor(-1);
                    String title = bar.item.getTitle();
                    TextView titleView = bar.titleLabel;
                    if (title == null) {
                        title = "";
                    }
                    titleView.setText(title);
                    bar.titleLabel.setVisibility(View.VISIBLE);
                    bar.contentLayout.addView(bar.titleLabel);
                    bar.durationLabel = new TextView(bar.context);
                    FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bar.durationLabel.setPadding(DisplayUtils.dpToPx(2.0F), 0, DisplayUtils.dpToPx(2.0F), 0);
                    bar.durationLabel.setY(DisplayUtils.dpToPx(3.0F));
                    // The duration label sits left of the right handle: bar width minus both
                    // handles, HANDLE_WIDTH and 5 dp.
                    bar.durationLabel.setX(bar.itemWidth - handlesWidth - TimelineLayout.HANDLE_WIDTH
                            - DisplayUtils.dpToPx(5.0F));
                    bar.durationLabel.setTextColor(-1);
                    bar.durationLabel.setTextSize(9.0F);
                    bar.durationLabel.setGravity(Gravity.CENTER);
                    bar.durationLabel.setBackground(bar.getResources().getDrawable(R.drawable.a3j));
                    bar.durationLabel.setLayoutParams(durationParams);
                    bar.contentLayout.addView(bar.durationLabel);
                    bar.speedLabel = new TextView(bar.context);
                    FrameLayout.LayoutParams speedParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bar.speedLabel.setPadding(DisplayUtils.dpToPx(2.0F), 0, DisplayUtils.dpToPx(2.0F), 0);
                    bar.speedLabel.setX(DisplayUtils.dpToPx(5.0F));
                    bar.speedLabel.setY(barHeight - TimelineLayout.HANDLE_GAP - DisplayUtils.dpToPx(5.0F));
                    bar.speedLabel.setTextColor(-1);
                    bar.speedLabel.setTextSize(9.0F);
                    bar.speedLabel.setGravity(Gravity.CENTER);
                    bar.speedLabel.setBackground(bar.getResources().getDrawable(R.drawable.a3j));
                    bar.speedLabel.setLayoutParams(speedParams);
                    bar.contentLayout.addView(bar.speedLabel);
                    TextView durationView = bar.durationLabel;
                    Locale locale = Locale.US;
                    // Duration in seconds with two decimals, so 2500000 µs reads 2.50.
                    durationView.setText(String.format(locale, "%.2f",
                            Double.valueOf(bar.item.getGlbDuration() * 1.0 / 1E06)));
                    bar.speedLabel.setVisibility(View.INVISIBLE);
                    // The speed label appears only for SpeedAdjustable items.
                    if (bar.item instanceof SpeedAdjustable) {
                        bar.speedLabel.setVisibility(View.VISIBLE);
                        SpeedParam speedParam = ((SpeedAdjustable) bar.item).getSpeedParam();
                        int speedType = speedParam.speedType;
                        // Type 0 shows the constant speed, such as x1.50.
                        if (speedType == 0) {
                            TextView speedView = bar.speedLabel;
                            speedView.setText(String.format(locale, "x%.2f", Double.valueOf(speedParam.stdSpeed)));
                        } else if (speedType == 1) {
                            String format = bar.getContext().getString(R.string.zb);
                            SpeedCurveConfig configById = SpeedCurveConfig.getConfigById(speedParam.curveType);
                            TextView speedView = bar.speedLabel;
                            Object[] formatArgs = new Object[1];
                            if (configById != null) {
                                curveName = configById.getDisplayName();
                            }
                            formatArgs[0] = curveName;
                            speedView.setText(String.format(format, formatArgs));
                        }
                    } else {
                        bar.speedLabel.setVisibility(View.INVISIBLE);
                    }
                    bar.filletLeft = new View(bar.context);
                    FrameLayout.LayoutParams leftFilletParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(15.0F),
                            barHeight);
                    leftFilletParams.setMarginStart(handleWidth);
                    bar.filletLeft.setLayoutParams(leftFilletParams);
                    bar.filletLeft.setY(bar.contentLayout.getY());
                    bar.filletLeft.setBackground(bar.getResources().getDrawable(R.drawable.ne));
                    bar.addView(bar.filletLeft);
                    bar.filletRight = new View(bar.context);
                    FrameLayout.LayoutParams rightFilletParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(15.0F),
                            barHeight);
                    // The right fillet and handle hug the end side and the left handle the start side.
                    rightFilletParams.gravity = Gravity.END;
                    rightFilletParams.setMarginEnd(handleWidth);
                    bar.filletRight.setLayoutParams(rightFilletParams);
                    bar.filletRight.setY(bar.contentLayout.getY());
                    bar.filletRight.setBackground(bar.getResources().getDrawable(R.drawable.nh));
                    bar.addView(bar.filletRight);
                    // Fillets start hidden; level mode shows them on unselected bars.
                    bar.setFilletViewVisibility(4);
                    bar.selectedViewMiddle = new View(bar.context);
                    FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int borderMargin = handleWidth - contentMargin;
                    borderParams.setMargins(borderMargin, 0, borderMargin, 0);
                    bar.selectedViewMiddle.setLayoutParams(borderParams);
                    bar.selectedViewMiddle.setBackground(bar.context.getResources().getDrawable(R.drawable.aen));
                    bar.addView(bar.selectedViewMiddle);
                    // One view serves as the start, middle and end selection frame.
                    bar.selectedViewStart = bar.selectedViewEnd = bar.selectedViewMiddle;
                    bar.leftHandle = new View(bar.context);
                    FrameLayout.LayoutParams leftHandleParams = new FrameLayout.LayoutParams(handleWidth, barHeight);
                    leftHandleParams.gravity = Gravity.START;
                    bar.leftHandle.setLayoutParams(leftHandleParams);
                    bar.leftHandle.setBackgroundResource(TimelineLayout.getIconRes(bar.item.getClass(), true));
                    bar.addView(bar.leftHandle);
                    bar.rightHandle = new View(bar.context);
                    FrameLayout.LayoutParams rightHandleParams = new FrameLayout.LayoutParams(handleWidth, barHeight);
                    rightHandleParams.gravity = Gravity.END;
                    bar.rightHandle.setLayoutParams(rightHandleParams);
                    bar.rightHandle.setBackgroundResource(TimelineLayout.getIconRes(bar.item.getClass(), false));
                    bar.addView(bar.rightHandle);
                    // The left and right handles get separate touch listeners, both built with 0.
                    bar.leftHandle.setOnTouchListener(new TrimTouchListener(bar, 0));
                    bar.rightHandle.setOnTouchListener(new TimelineTouchListener(bar, 0));
                    // Bars start hidden at CLIP_TOP; selection or level mode shows them.
                    bar.setY(TimelineLayout.CLIP_TOP);
                    bubble.setAttachmentBar(bar);
                    bar.setVisibility(View.INVISIBLE);
                    contentLayout.addView(bar);
                    // The level-mode flag button shows the class icon and the move button a drag
                    // handle; both stay hidden until enterLevelMode.
                    ImageView flagButton = new ImageView(this.context);
                    flagButton.setLayoutParams(new FrameLayout.LayoutParams(barHeight, barHeight));
                    flagButton.setPadding(DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F),
                            DisplayUtils.dpToPx(8.0F));
                    Class attachmentClass = attachment.getClass();
                    Integer iconRes = TimelineLayout.normalIcons.get(attachmentClass);
                    // Classes missing from normalIcons fall back to a default drawable.
                    flagButton.setImageResource(iconRes == null ? R.drawable.ce : iconRes.intValue());
                    flagButton.setX(0.0F);
                    flagButton.setY(0.0F);
                    ImageView moveButton = new ImageView(this.context);
                    moveButton.setLayoutParams(new FrameLayout.LayoutParams(barHeight, barHeight));
                    moveButton.setPadding(DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F),
                            DisplayUtils.dpToPx(8.0F));
                    moveButton.setImageResource(R.drawable.aec);
                    moveButton.setX(0.0F);
                    moveButton.setY(timelineConfig.baseWidth - barHeight);
                    bubble.levelFlagBtn = flagButton;
                    bubble.levelMoveBtn = moveButton;
                    flagButton.setOnClickListener(new ClickDispatcherTwo(bubble, 12));
                    moveButton.setOnTouchListener(new TrimTouchListener(bubble, 1));
                    // 4 is View.INVISIBLE.
                    bubble.setLevelFlagAndMoveBtnVisibility(4);
                    contentLayout.addView(flagButton);
                    contentLayout.addView(moveButton);
                }
                // Every bubble, new or kept, is laid out for the current time, scroll and window.
                bubble.updateLayout(currentTime, scrollX, start, end, editMode == 4, exactKeyframeTime);
                currentAttachmentIds.add(Integer.valueOf(attachment.id));
            }
            // What remains are ids with a view but no attachment; each loses its flag, move
            // button, bar and bubble, and releases its thumbnails.
            oldAttachmentIds.removeAll(currentAttachmentIds);
            for (Integer id : oldAttachmentIds) {
                int intValue = id;
                // Negative ids are skipped and their views left in place.
                if (intValue < 0) {
                    continue;
                }
                AttachmentBubbleView bubble = findAttachmentView(intValue);
                if (bubble == null) {
                    continue;
                }
                // The removed attachment cannot stay selected.
                if (selectedItem != null && bubble.getAttachment().id == selectedItem.id) {
                    selectedItem = null;
                }
                contentLayout.removeView(bubble.getLevelFlagBtn());
                contentLayout.removeView(bubble.getLevelMoveBtn());
                contentLayout.removeView(bubble.getAttachmentBar());
                contentLayout.removeView(bubble);
                attachmentViews.remove(bubble);
                bubble.getAttachmentBar().setVisibility(View.INVISIBLE);
                bubble.releaseThumbs();
            }
            // The clip row Y is CLIP_TOP unless a bubble is selected, in which case the first
            // clip's current, lowered Y is kept.
            float clipY = TimelineLayout.CLIP_TOP;
            if (!clipViews.isEmpty()) {
                Iterator<AttachmentBubbleView> iterator = attachmentViews.iterator();
                while (true) {
                    boolean anySelected;
                    if (iterator.hasNext()) {
                        if (!iterator.next().selected) {
                            continue;
                        }
                        anySelected = true;
                    } else {
                        anySelected = false;
                    }
                    if (anySelected) {
                        clipY = clipViews.get(0).getY();
                    }
                    break;
                }
            }
            // clipX moves right through the row, starting at the left margin.
            float clipX = timelineConfig.baseWidth / 2.0F;
            ArrayList<Integer> currentClipIds = new ArrayList<>();
            for (int i = 0; i < clips.size(); i++) {
                boolean isLast;
                if (i == clips.size() - 1) {
                    isLast = true;
                } else {
                    isLast = false;
                }
                ClipBase clip = clips.get(i);
                ClipBase previous;
                if (i > 0) {
                    previous = clips.get(i - 1);
                } else {
                    previous = null;
                }
                int clipWidth = timelineConfig.timeToPixel(clip.getGlbDuration());
                TransitionParams previousParams;
                int leftTransitionWidth;
                boolean hasLeftTransition;
                // When the previous clip has a transition, this clip overlaps it by the
                // transition's pixel width.
                if (previous != null && (previousParams = previous.transitionParams).id != "") {
                    leftTransitionWidth = timelineConfig.timeToPixel(previousParams.duration);
                    hasLeftTransition = true;
                } else {
                    leftTransitionWidth = 0;
                    hasLeftTransition = false;
                }
                TransitionParams transitionParams = clip.transitionParams;
                boolean hasRightTransition;
                int rightTransitionWidth;
                if (transitionParams.id != "") {
                    rightTransitionWidth = timelineConfig.timeToPixel(transitionParams.duration);
                    hasRightTransition = true;
                } else {
                    rightTransitionWidth = 0;
                    hasRightTransition = false;
                }
                // Unknown ids get a new clip view added to the content.
                TimelineClipView clipView = findClipView(clip.id);
                if (clipView == null) {
                    clipView = new TimelineClipView(this.context, timelineConfig);
                    int clipHeight;
                    clipView.setLayoutParams(new FrameLayout.LayoutParams(clipWidth, clipHeight = TimelineLayout.TRACK_HEIGHT));
                    contentLayout.addView(clipView);
                    TimelineLayout thumbConfig = timelineConfig;
                    // Clips must be based on a media file; any other clip type throws.
                    if (!(clip instanceof BasedOnMediaFile)) {
                        throw new RuntimeException("???");
                    }
                    MediaMetadata mediaMetadata = ((BasedOnMediaFile) clip).getMediaMetadata();
                    String filePath = mediaMetadata.filePath;
                    ThumbClient thumbClient;
                    // The thumbnail source depends on the media type: video through loadThumb,
                    // still images and GIFs through addRequest with an extractor factory keyed by
                    // file path. Any other type throws.
                    switch (mediaMetadata.mediaType) {
                        case VIDEO:
                            thumbClient = thumbConfig.mediaInfo.loadThumb(mediaMetadata);
                            break;
                        case STATIC_IMAGE:
                            {
                                thumbClient = thumbConfig.mediaInfo.addRequest(filePath, () -> new ImageFileThumbExtractor(filePath, 0));
                                break;
                            }
                        case GIF:
                            {
                                thumbClient = thumbConfig.mediaInfo.addRequest(filePath, () -> new GifThumbExtractor(filePath, 0));
                                break;
                            }
                        default:
                            throw new RuntimeException("unknown type???");
                    }
                    clipView.clip = clip;
                    clipView.clipWidth = clipWidth;
                    clipView.thumbWidth = clipHeight;
                    clipView.tagId = clip.id;
                    clipView.thumbnailGenerator = thumbClient;
                    // The listener is attached after checkAbandoned runs on the client.
                    TimelineSelectionHandler loadListener = new TimelineSelectionHandler(clipView, clip);
                    thumbClient.checkAbandoned();
                    thumbClient.listener = loadListener;
                    // The thumbnail container, its path clip and its click and long-press handlers
                    // are set up once per view.
                    if (clipView.thumbContainer == null) {
                        clipView.thumbContainer = new FrameLayout(clipView.context);
                        FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        clipView.thumbContainer.setLayoutParams(thumbParams);
                        clipView.thumbContainer.setBackgroundColor(-15000805);
                        clipView.addView(clipView.thumbContainer);
                        (clipView.pathGenerator = new DoubleTrianglePathGenerator(clipView.pathLeftInset,
                                clipView.pathRightInset, clipView.pathTopInset, clipView.pathBottomInset))
                                .setHasSpace(clipView.hasSpace);
                        new PathInfo.Builder(clipView.pathGenerator, clipView.thumbContainer).setApplyFlag(3).setClipType(1)
                                .setAntiAlias(true).create().apply();
                        clipView.thumbContainer.setOnClickListener(clipView);
                        clipView.thumbContainer.setOnLongClickListener(clipView);
                    }
                    // Key-frame flags start hidden; edit mode 2 shows them for the chosen clip.
                    if (clipView.keyFrameContainer == null) {
                        clipView.keyFrameContainer = new FrameLayout(clipView.context);
                        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        clipView.keyFrameContainer.setLayoutParams(containerParams);
                        clipView.addView(clipView.keyFrameContainer);
                        clipView.keyFrameContainer.setVisibility(View.INVISIBLE);
                    }
                    if (clipView.playhead == null) {
                        (clipView.playhead = new View(clipView.context)).setBackgroundColor(-1430633473);
                        FrameLayout.LayoutParams clipProgressParams = new FrameLayout.LayoutParams(0, -1);
                        clipView.playhead.setLayoutParams(clipProgressParams);
                        clipView.playhead.setX(0.0F);
                        clipView.playhead.setVisibility(View.INVISIBLE);
                        clipView.keyFrameContainer.addView(clipView.playhead);
                    }
                    clipView.updatePlayhead(currentTime);
                    // Each new clip gets a transition icon, hidden on the last clip, which has no
                    // following clip.
                    ImageView transitionView = new ImageView(this.context);
                    int iconHeight;
                    transitionView.setLayoutParams(new FrameLayout.LayoutParams(TimelineLayout.ICON_SIZE,
                            iconHeight = TimelineLayout.ICON_PADDING));
                    int clipTop = TimelineLayout.CLIP_TOP;
                    // The icon is centred vertically on the clip row at CLIP_TOP.
                    transitionView.setY((clipHeight - iconHeight) / 2 + clipTop);
                    if (isLast) {
                        transitionView.setVisibility(View.INVISIBLE);
                    }
                    clipView.setTransitionsView(transitionView);
                    contentLayout.addView(transitionView);
                    transitionViews.add(transitionView);
                    // Inserted at i so clipViews keeps the order of clips.
                    clipViews.add(i, clipView);
                } else {
                    // An existing view moves to index i, following any reorder of the project
                    // list.
                    clipViews.remove(clipView);
                    clipViews.add(i, clipView);
                }
                // The last clip has no gap and no transition icon; while transitions are hidden
                // for key frames, no clip has either.
                if (!hideTransitionsForKeyframe) {
                    clipView.setHasSpace(!isLast);
                    clipView.getTransitionsView().setVisibility(isLast ? 4 : 0);
                } else {
                    clipView.setHasSpace(false);
                    clipView.getTransitionsView().setVisibility(View.INVISIBLE);
                }
                // Y is set only in plain mode; edit and level modes keep their own rows.
                if (editMode == 1 && !isAttachmentMode) {
                    clipView.setY(clipY);
                }
                // Each clip starts leftTransitionWidth before the previous end. For example,
                // widths 300 and 200 with a 50 px transition give clip 0 at 540 to 840 and clip 1
                // at 790 to 990.
                clipView.setLeftShape(hasLeftTransition, leftTransitionWidth);
                clipView.setRightShape(hasRightTransition, rightTransitionWidth);
                clipView.setX(clipX - leftTransitionWidth);
                clipX += (float) (clipWidth - leftTransitionWidth);
                clipView.setCallback(clipKeyframeCallback);
                // Binds thumbnails, playhead and key frames for the window.
                clipView.bindClip(clipWidth, start, end, scrollX, currentTime, exactKeyframeTime);
                clipView.layoutTransitionsView();
                // The icon shows whether the clip has a transition with a positive duration.
                if (clip.hasTransition() && clip.transitionParams.duration > 0L) {
                    clipView.getTransitionsView()
                            .setImageDrawable(getResources().getDrawable(R.drawable.a3f));
                } else {
                    clipView.getTransitionsView()
                            .setImageDrawable(getResources().getDrawable(R.drawable.a2e));
                }
                currentClipIds.add(Integer.valueOf(clip.id));
            }
            // What remains are views for clips that are gone; each loses its transition icon and
            // is released.
            oldClipIds.removeAll(currentClipIds);
            for (Integer id : oldClipIds) {
                TimelineClipView clipView = findClipView(id);
                if (clipView == null) {
                    continue;
                }
                transitionViews.remove(clipView.getTransitionsView());
                contentLayout.removeView(clipView.getTransitionsView());
                contentLayout.removeView(clipView);
                clipViews.remove(clipView);
                clipView.releaseResources();
            }
            // With no clips the frame is hidden. Otherwise the selected clip is re-selected
            // quietly so the frame fits its new width.
            if (clips.isEmpty()) {
                ClipTrimView trimView = this.clipMoveView;
                trimView.clipView = null;
                trimView.setVisibility(View.INVISIBLE);
            } else {
                TimelineClipView clipView = this.clipMoveView.getClipView();
                deselectClip(false);
                if (clipView != null) {
                    if (isAttachmentMode) {
                        selectClipInLevelMode(clipView, true);
                    } else {
                        selectClipView(clipView, false);
                    }
                }
            }
            // Raises transitions, stacks icons, rebuilds ruler ticks and sizes the filler.
            bringTransitionViewsToFront();
            layoutBubbles();
            TimeScaleView ruler = this.rulerView;
            TimelineLayout rulerConfig = timelineConfig;
            // The ruler spans the content minus the margins plus ATTACHMENT_HEIGHT.
            ruler.updateTicks(rulerConfig.visibleWidth - rulerConfig.baseWidth + TimelineLayout.ATTACHMENT_HEIGHT, start, end);
            layoutTailSpace();
            if (!clipViews.isEmpty()) {
                this.tailSpace.setY(clipViews.get(0).getY());
            }
            // Level mode is laid out again on top of the plain layout.
            if (isAttachmentMode) {
                enterLevelMode();
            }
        }
    }

    /**
     * Redraws the key frames of one attachment's bar at the current scroll.
     */
    public void refreshAttachmentBar(int id) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id == id) {
                bubble.getAttachmentBar().updateKeyFrames(scrollView.getScrollX(), editMode == 4, exactKeyframeTime);
                break;
            }
        }
    }

    /**
     * Sets z-order with repeated bringToFront, so whatever is raised later ends on top. In level
     * mode, from bottom to top: bars, layer labels, bubble overlays, background, clips, filler,
     * transitions, clip labels, ruler.
     */
    public final void reorderViews() {
        if (isAttachmentMode) {
            for (AttachmentBubbleView bubble : attachmentViews) {
                bubble.getAttachmentBar().bringToFront();
            }
            layerLabelMask.bringToFront();
            layerLabelIcon.bringToFront();
            for (AttachmentBubbleView bubble : attachmentViews) {
                bubble.bringOverlaysToFront();
            }
            levelModeBackground.bringToFront();
            for (TimelineClipView clipView : clipViews) {
                clipView.bringToFront();
            }
            tailSpace.bringToFront();
            bringTransitionViewsToFront();
            clipLabelMask.bringToFront();
            clipLabelIcon.bringToFront();
            rulerView.bringToFront();
        } else {
            // In normal mode each bubble is raised, then its bar, in list order, so the last
            // bubble ends topmost.
            for (AttachmentBubbleView bubble : attachmentViews) {
                bubble.bringToFront();
                bubble.getAttachmentBar().bringToFront();
            }
        }
    }

    /**
     * Pins the layer label column to the viewport's left edge, just below the ruler, by adding
     * both scroll offsets.
     */
    public final void layoutLevelLabels(int scrollX, int scrollY) {
        layerLabelMask.setX(scrollX);
        View mask = layerLabelMask;
        int rulerHeight = TimelineLayout.RULER_HEIGHT;
        mask.setY(rulerHeight + scrollY);
        layerLabelIcon.setX(DisplayUtils.dpToPx(40.0F) + scrollX);
        layerLabelIcon.setY(rulerHeight + scrollY);
    }

    /**
     * Places the vertical scroll indicator by mapping the scroll fraction onto the track below the
     * ruler.
     */
    public final void updateLevelProgress(int scrollY) {
        int levelHeight = TimelineLayout.MAX_TIMELINE_WIDTH;
        int range = levelHeight - TimelineLayout.TRACK_HEIGHT - DisplayUtils.dpToPx(85.0F)
                - progressView.getLayoutParams().height;
        int rulerHeight = TimelineLayout.RULER_HEIGHT;
        // For example, range 400, ruler 30 and scrollY 100 of 500 give round(370 × 0.2) = 74, so
        // the indicator sits at Y 104.
        int offset = Math.round((range - rulerHeight)
                * ((float) scrollY / (contentLayout.getLayoutParams().height - levelHeight)));
        progressView.setY(rulerHeight + offset);
    }

    /**
     * Sets the button and label from the project without reporting, unlike the click listener.
     */
    public void setMuted(boolean mute) {
        if (!mute) {
            muteButton.setSelected(false);
            muteLabel.setText(this.context.getString(R.string.zc));
        } else {
            muteButton.setSelected(true);
            muteLabel.setText(this.context.getString(R.string.zd));
        }
    }

    /**
     * Button 10 dp below the clip row top, label 20 dp below the button.
     */
    public final void layoutMuteViews(float clipY) {
        muteButton.setY(clipY + DisplayUtils.dpToPx(10.0F));
        muteLabel.setY(muteButton.getY() + DisplayUtils.dpToPx(20.0F));
    }

    /**
     * The scissors are selected when no split is possible at the cursor and unselected when one is
     * possible, using the same test as splitAtCurrentTime. With neither a bubble nor a clip they
     * are selected.
     */
    public final void updateScissorsState(AttachmentBubbleView bubble, TimelineClipView clipView) {
        if (bubble != null) {
            if (currentTime < bubble.getAttachment().glbBeginTime || currentTime > bubble.getAttachment().getGlbEndTime()) {
                scissorsButton.setSelected(true);
                return;
            }
            TimelineItemBase attachment = bubble.getAttachment();
            if (attachment != null) {
                long fromStart = getCurrentTime() - attachment.glbBeginTime;
                long toEnd = attachment.getGlbEndTime() - getCurrentTime();
                long minDuration = TimelineEditor.getMinDurationUs(attachment);
                if (fromStart >= minDuration && toEnd >= minDuration) {
                    scissorsButton.setSelected(false);
                } else {
                    scissorsButton.setSelected(true);
                }
            }
        } else if (clipView != null) {
            // The frame's clip wins over the clip passed in.
            TimelineItemBase clipInfo = clipView.getClipInfo();
            if (clipMoveView.getClipView() != null) {
                clipInfo = clipMoveView.getClipView().getClipInfo();
            }
            long fromStart = getCurrentTime() - clipInfo.glbBeginTime;
            long toEnd = clipInfo.getGlbEndTime() - getCurrentTime();
            long minDuration = TimelineEditor.getMinDurationUs(clipInfo);
            if (fromStart >= minDuration && toEnd >= minDuration) {
                scissorsButton.setSelected(false);
            } else {
                scissorsButton.setSelected(true);
            }
        } else {
            // Nothing to split.
            scissorsButton.setSelected(true);
        }
    }

    /**
     * Repositions everything for the current zoom and scroll without adding or removing views:
     * ruler ticks, clips with transition overlaps, the trim frame, bubbles at their begin times
     * and the level labels. It then re-selects the clip unless a pinch is active or a zoom step is
     * pending, and sizes the filler.
     */
    public final void relayout() {
        int scrollX = scrollView.getScrollX();
        TimelineLayout config = timelineConfig;
        int baseWidth = config.baseWidth;
        int start = scrollX - baseWidth;
        if (start < 0) {
            start = 0;
        }
        // The same window as refreshViews, one screen either side, capped at the content width.
        int end = baseWidth * 2 + start;
        int visibleWidth = config.visibleWidth;
        if (end > visibleWidth) {
            end = visibleWidth;
        }
        rulerView.updateTicks(visibleWidth - baseWidth + TimelineLayout.ATTACHMENT_HEIGHT, start, end);
        // The previous clip's transition is carried forward so this clip moves left by its width;
        // the last clip never gets a right transition.
        int clipX = timelineConfig.baseWidth / 2;
        boolean hasPreviousTransition = false;
        long previousTransitionDuration = 0L;
        int index = 0;
        for (TimelineClipView clipView : clipViews) {
            boolean isLast;
            if (index == clips.size() - 1) {
                isLast = true;
            } else {
                isLast = false;
            }
            int clipWidth = timelineConfig.timeToPixel(clipView.getClipInfo().getGlbDuration());
            if (hasPreviousTransition) {
                int transitionWidth = timelineConfig.timeToPixel(previousTransitionDuration);
                clipX -= transitionWidth;
                clipView.setLeftShape(true, transitionWidth);
            } else {
                clipView.setLeftShape(false, 0);
            }
            // Only clips before the last may open a transition.
            if (!StringUtils.areEqual(clipView.getClipInfo().transitionParams.id, "") && index < clips.size() - 1) {
                previousTransitionDuration = clipView.getClipInfo().transitionParams.duration;
                clipView.setRightShape(true, timelineConfig.timeToPixel(clipView.getClipInfo().transitionParams.duration));
                hasPreviousTransition = true;
            } else {
                clipView.setRightShape(false, 0);
                hasPreviousTransition = false;
                previousTransitionDuration = 0L;
            }
            clipView.setX(clipX);
            clipView.bindClip(clipWidth, start, end, scrollX, currentTime, exactKeyframeTime);
            if (clipView.getTransitionsView() != null && !hideTransitionsForKeyframe) {
                clipView.getTransitionsView().setVisibility(isLast ? 4 : 0);
                clipView.layoutTransitionsView();
            }
            clipView.setHasSpace(!isLast);
            clipX += clipWidth;
            index++;
        }
        // Frame width = clip width + LABEL_SIZE on each side, at X clip X - LABEL_SIZE and Y clip
        // Y - LINE_WIDTH, so 300 px with labels of 20 gives 340 px.
        ClipTrimView trimView = this.clipMoveView;
        if (trimView.clipView != null && trimView.getVisibility() == 0) {
            ViewGroup.LayoutParams layoutParams = trimView.getLayoutParams();
            int width = trimView.clipView.getLayoutParams().width;
            int handleWidth = TimelineLayout.LABEL_SIZE;
            layoutParams.width = handleWidth * 2 + width;
            trimView.clipWidth = trimView.getLayoutParams().width;
            trimView.setX(trimView.clipView.getX() - handleWidth);
            trimView.setY(trimView.clipView.getY() - TimelineLayout.LINE_WIDTH);
            trimView.updateLabels(scrollX);
            trimView.requestLayout();
        }
        // Each bubble's icon is re-centred on its begin time at the new zoom.
        for (AttachmentBubbleView bubble : attachmentViews) {
            TimelineItemBase attachment = bubble.getAttachment();
            float beginX = timelineConfig.timeToPixel(attachment.glbBeginTime);
            bubble.setX(timelineConfig.baseWidth / 2.0F + beginX - TimelineLayout.ATTACHMENT_SNAP_WIDTH / 2.0F);
            bubble.updateLayout(currentTime, scrollX, start, end, editMode == 4, exactKeyframeTime);
        }
        layerLabelMask.setX(scrollX);
        layerLabelIcon.setX(DisplayUtils.dpToPx(40.0F) + scrollX);
        // While pinching or waiting for a zoom step, the frame is not rebound; the selected clip
        // and its predecessor just keep their transitions hidden.
        if (!isMultiTouchScroll && zoomReady) {
            TimelineClipView clipView = this.clipMoveView.getClipView();
            deselectClip(false);
            if (!isAttachmentMode) {
                if (clipView != null) {
                    selectClipView(clipView, false);
                }
            } else if (clipView != null) {
                selectClipInLevelMode(clipView, false);
            }
        } else {
            TimelineClipView clipView = this.clipMoveView.getClipView();
            if (clipView != null) {
                clipView.getTransitionsView().setVisibility(View.INVISIBLE);
                clipView.setHasSpace(false);
                int clipIndex = clipViews.indexOf(clipView);
                if (clipIndex > 0) {
                    clipViews.get(clipIndex - 1).getTransitionsView().setVisibility(View.INVISIBLE);
                }
            }
        }
        // The filler is sized after the clips have moved.
        layoutTailSpace();
    }

    /**
     * Moves the locked bubbles over 100 ms to the dragged tile's slot, each keeping its offset in
     * the clip as a fraction of a tile. For example, tile index 2, tile 100, divider 4 and a start
     * 1 s into a 4 s clip give 208 + 25 = 233 px, plus the margin minus half an icon.
     */
    public final void animateFollowViews(TimelineClipView clipView) {
        if (clipView != null && !sortFollowViews.isEmpty()) {
            long clipBeginTime = clipView.getClipInfo().glbBeginTime;
            long clipDuration = clipView.getClipInfo().getGlbDuration();
            int index = clipViews.indexOf(clipView);
            if (index < 0) {
                return;
            }
            // Start X and remaining distance for each follower, which ThumbMoveListener
            // interpolates.
            float[] startXs = new float[sortFollowViews.size()];
            float[] deltaXs = new float[sortFollowViews.size()];
            int i = 0;
            for (AttachmentBubbleView bubble : sortFollowViews) {
                startXs[i] = bubble.getX();
                double ratio = (double) (bubble.getAttachment().glbBeginTime - clipBeginTime) / clipDuration;
                int thumbSize = TimelineLayout.TRACK_HEIGHT;
                float targetX = (float) ((thumbSize + TimelineLayout.DIVIDER_WIDTH) * index) + (float) (ratio * thumbSize);
                deltaXs[i] = timelineConfig.baseWidth / 2.0F + targetX - TimelineLayout.ATTACHMENT_SNAP_WIDTH / 2.0F
                        - bubble.getX();
                i++;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.setDuration(100L);
            animator.addUpdateListener(new ThumbMoveListener(this, startXs, deltaXs));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animator.cancel();
                }
            });
            animator.start();
        }
    }

    /**
     * Raises every transition icon above the clips in contentLayout.
     */
    public final void bringTransitionViewsToFront() {
        for (ImageView transitionView : transitionViews) {
            contentLayout.bringChildToFront(transitionView);
        }
    }

    /**
     * Quiet deselect, with the row slide animated.
     */
    public AttachmentBubbleView clearAttachmentSelection() {
        return deselectAttachment(false, true);
    }

    public List<AttachmentBubbleView> getAttachmentViews() {
        return attachmentViews;
    }

    public List<TimelineClipView> getClipViews() {
        return clipViews;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getScrollRightBorderT() {
        return scrollRightBorderTime;
    }

    /**
     * Content X under the cursor: scroll plus half the width.
     */
    public float getTimeLineX() {
        float scrollX = scrollView.getScrollX();
        return timelineConfig.baseWidth / 2.0F + scrollX;
    }

    /**
     * Clears the selected bubble, or the highlighted one in level mode, and moves the clip row
     * back to CLIP_TOP if it was lowered, sliding it when animate is set. Then it re-stacks icons
     * and updates the scissors. Returns the last such bubble in list order, or null.
     */
    public final AttachmentBubbleView deselectAttachment(boolean notify, boolean animate) {
        if (!layoutSuspended) {
            sortAttachmentViews();
            reorderViews();
        }
        AttachmentBubbleView deselected = null;
        boolean hadSelection = false;
        for (AttachmentBubbleView bubble : attachmentViews) {
            // In level mode a highlighted bubble counts as selected.
            if (bubble.selected || isAttachmentMode && bubble.highlighted) {
                bubble.getAttachmentBar().deselectKeyFrames();
                deselected = bubble;
                hadSelection = true;
            }
            bubble.animateSelect(false, bubble.selected);
        }
        // The row moves back only when the add button shows it lowered.
        float buttonY = addClipButton.getY();
        int selectedTop = TimelineLayout.ATTACHMENT_TOP;
        if (!(buttonY < selectedTop)) {
            if (animate) {
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                animator.setDuration(200L);
                float distance = selectedTop - TimelineLayout.CLIP_TOP;
                animator.addUpdateListener(new app.timeline.SlideOutListener(this, distance));
                animator.start();
            } else {
                View tail = this.tailSpace;
                float top = TimelineLayout.CLIP_TOP;
                tail.setY(top);
                layoutMuteViews(top);
                for (TimelineClipView clipView : clipViews) {
                    clipView.setY(TimelineLayout.CLIP_TOP);
                    clipView.layoutTransitionsView();
                }
                int clipTop = TimelineLayout.CLIP_TOP;
                addClipButton.setY((TimelineLayout.TRACK_HEIGHT - TimelineLayout.CLIP_HEIGHT) / 2.0F + clipTop);
                clipMoveView.setY(clipTop - TimelineLayout.LINE_WIDTH);
            }
        }
        // Icons are re-stacked after the bubbles change state.
        layoutBubbles();
        updateScissorsState(null, getCurrentClipView());
        // Notifies only outside level mode, only when something was selected, and only when asked.
        if (callback != null && hadSelection && !isAttachmentMode && notify) {
            callback.onAttachmentDeselected();
        }
        return deselected;
    }

    public TimelineClipView clearClipSelection() {
        return deselectClip(false);
    }

    /**
     * Drops the trim frame's clip. Shows its transition unless it is last, hides the frame,
     * restores the neighbours' gap shapes, notifies if asked outside level mode, and clears
     * selectedItem. Returns the clip view that was bound, or null.
     */
    public TimelineClipView deselectClip(boolean notify) {
        TimelineClipView clipView = this.clipMoveView.getClipView();
        if (clipView == null) {
            return null;
        }
        boolean wasSelected = clipView.selected;
        // A clip view no longer in clipViews gives index -1, so neither neighbour branch runs.
        int index = clipViews.indexOf(clipView);
        boolean isLast;
        if (index == clipViews.size() - 1) {
            isLast = true;
        } else {
            isLast = false;
        }
        clipView.notifyAllPathChanged();
        if (!isLast) {
            clipView.getTransitionsView().setVisibility(View.VISIBLE);
        } else {
            clipView.getTransitionsView().setVisibility(View.INVISIBLE);
        }
        ClipTrimView trimView = this.clipMoveView;
        if (trimView != null) {
            trimView.hide(isLast);
        }
        // The following clip shows its left gap shape again.
        if (index < clipViews.size() - 1) {
            clipViews.get(index + 1).setLeftShapeShown(true);
        }
        if (index > 0) {
            TimelineClipView previous = clipViews.get(index - 1);
            previous.setRightShapeShown(true);
            previous.getTransitionsView().setVisibility(View.VISIBLE);
        }
        bringTransitionViewsToFront();
        // Uses the clip's selected flag from before this call.
        if (callback != null && wasSelected && !isAttachmentMode && notify) {
            callback.onClipDeselected(clipView.getClipInfo());
        }
        // Cleared only when a clip was bound; with no frame clip the method returned above.
        selectedItem = null;
        return clipView;
    }

    /**
     * Returns to editMode 1. Resets the key-frame mark, shows the controls, restores the cursor
     * height and scroll, puts clips at CLIP_TOP with gaps, playheads off and transitions enabled,
     * hides the bars and shows the bubbles.
     */
    public void exitEditMode() {
        exactKeyframeTime = -1L;
        editMode = 1;
        addClipButton.setVisibility(View.VISIBLE);
        scissorsButton.setVisibility(View.VISIBLE);
        this.tailSpace.setVisibility(View.VISIBLE);
        setMuteViewVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cursorLine.getLayoutParams();
        layoutParams.height = DisplayUtils.dpToPx(170.0F);
        // The plain height is the base height again.
        timelineHeight = timelineConfig.baseHeight;
        cursorLine.setLayoutParams(layoutParams);
        cursorLine.setBackground(context.getResources().getDrawable(R.drawable.a85));
        // The scroll view resets its own scroll state.
        scrollView.resetScroll();
        int index = 0;
        for (TimelineClipView clipView : clipViews) {
            clipView.setVisibility(View.VISIBLE);
            clipView.setY(TimelineLayout.CLIP_TOP);
            clipView.setHasSpace(true);
            clipView.notifyAllPathChanged();
            clipView.layoutTransitionsView();
            clipView.setInEditMode(false);
            long time = this.currentTime;
            clipView.showPlayhead = false;
            clipView.updatePlayhead(time);
            // Every transition is re-enabled, but the last clip's stays hidden.
            if (index != clipViews.size() - 1) {
                clipView.getTransitionsView().setVisibility(View.VISIBLE);
            }
            clipView.getTransitionsView().setEnabled(true);
            index++;
        }
        // Bars go back under the bubbles and hide, with their playheads off.
        for (AttachmentBubbleView bubble : attachmentViews) {
            bubble.getAttachmentBar().setY(TimelineLayout.CLIP_TOP);
            bubble.getAttachmentBar().setVisibility(View.INVISIBLE);
            TimelineItemView attachmentBar = bubble.getAttachmentBar();
            long time = this.currentTime;
            attachmentBar.playheadEnabled = false;
            attachmentBar.updateSeekLine(time);
            bubble.setVisibility(View.VISIBLE);
        }
        View tail = this.tailSpace;
        float top = TimelineLayout.CLIP_TOP;
        tail.setY(top);
        addClipButton.setY((TimelineLayout.TRACK_HEIGHT - TimelineLayout.CLIP_HEIGHT) / 2.0F + top);
        reorderViews();
        layoutBubbles();
        clipMoveView.hide(false);
        hideTransitionsForKeyframe = false;
    }

    /**
     * Leaves level mode. Shrinks the view and its layers to baseHeight, restores the cursor,
     * buttons and labels, resets each bubble and bar to the normal layout, puts clips at CLIP_TOP,
     * and turns vertical scrolling off.
     */
    public final void exitLevelMode() {
        this.levelModeBackground.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The view, scroll view, root and content all go back to the same base height.
        timelineHeight = layoutParams.height = timelineConfig.baseHeight;
        setLayoutParams(layoutParams);
        scrollView.getLayoutParams().height = timelineConfig.baseHeight;
        rootContent.getLayoutParams().height = timelineConfig.baseHeight;
        contentLayout.getLayoutParams().height = timelineConfig.baseHeight;
        FrameLayout.LayoutParams cursorParams = (FrameLayout.LayoutParams) cursorLine.getLayoutParams();
        cursorParams.height = DisplayUtils.dpToPx(170.0F);
        cursorLine.setLayoutParams(cursorParams);
        cursorLine.setY(DisplayUtils.dpToPx(20.0F));
        addClipButton.setVisibility(View.VISIBLE);
        scissorsButton.setVisibility(View.VISIBLE);
        levelModeButton.setVisibility(View.INVISIBLE);
        setMuteViewVisibility(View.VISIBLE);
        setLevelProgressViewVisibility(4);
        layerLabelMask.setVisibility(View.INVISIBLE);
        layerLabelIcon.setVisibility(View.INVISIBLE);
        clipLabelMask.setVisibility(View.INVISIBLE);
        clipLabelIcon.setVisibility(View.INVISIBLE);
        // Each bubble is raised and shown on the ruler line, and its bar is reset: lock per
        // attachment, hidden, key frames deselected, frame shown, fillet hidden, flags shown, and
        // level buttons hidden.
        for (AttachmentBubbleView bubble : attachmentViews) {
            contentLayout.bringChildToFront(bubble);
            bubble.setY(TimelineLayout.RULER_HEIGHT);
            bubble.setVisibility(View.VISIBLE);
            bubble.setSelect(false);
            bubble.getAttachmentBar().setLockVisible(bubble.getAttachment().lockEnabled);
            bubble.getAttachmentBar().setY(TimelineLayout.CLIP_TOP);
            bubble.getAttachmentBar().setVisibility(View.INVISIBLE);
            bubble.getAttachmentBar().setFilletViewVisibility(4);
            bubble.getAttachmentBar().deselectKeyFrames();
            bubble.getAttachmentBar().setSelectedViewVisibility(0);
            bubble.getAttachmentBar().setFilletViewVisibility(4);
            bubble.getAttachmentBar().setKeyframeFlagsVisibility(0);
            bubble.deselect();
            bubble.setLevelFlagAndMoveBtnVisibility(4);
        }
        for (TimelineClipView clipView : clipViews) {
            clipView.setY(TimelineLayout.CLIP_TOP);
            clipView.layoutTransitionsView();
        }
        View tail = this.tailSpace;
        int clipTop = TimelineLayout.CLIP_TOP;
        tail.setY(clipTop);
        layoutMuteViews(clipTop);
        rulerView.setY(0.0F);
        View background = this.levelModeBackground;
        // The background returns to the bottom of the level-mode height, hidden.
        background.setY(TimelineLayout.MAX_TIMELINE_WIDTH - background.getHeight());
        isAttachmentMode = false;
        sortAttachmentViews();
        reorderViews();
        layoutBubbles();
        // Vertical scrolling is used only in level mode.
        scrollView.setShouldVScroll(false);
    }

    /**
     * Clears all bar selections in level mode, shows the fillets, and clears selectedItem.
     */
    public final void clearLevelSelection() {
        for (AttachmentBubbleView bubble : attachmentViews) {
            bubble.getAttachmentBar().setSelectedViewVisibility(4);
            bubble.getAttachmentBar().setFilletViewVisibility(0);
            bubble.deselect();
        }
        reorderViews();
        layoutBubbles();
        selectedItem = null;
    }

    /**
     * Enters a panel edit mode. Stores the time range, drops selections (the clip's with notice),
     * hides the controls, bubbles and bars, and fits the cursor into the space above the panel.
     * Mode 2 centres the clip row, showing only clip clipId when it is 0 or more; mode 4 shows
     * only the bar of attachmentId with clips under it. Other modes get only the common steps.
     */
    public void enterEditMode(int mode, int panelHeight, int attachmentId, int clipId, long beginTime, long endTime) {
        int scrollX = scrollView.getScrollX();
        rangeStartTime = beginTime;
        rangeEndTime = endTime;
        deselectClip(true);
        // Quietly: the layer's menu that opened this mode stays (its deselect callback would close every menu, this one's too).
        deselectAttachment(false, false);
        editMode = mode;
        addClipButton.setVisibility(View.INVISIBLE);
        scissorsButton.setVisibility(View.INVISIBLE);
        setMuteViewVisibility(View.INVISIBLE);
        for (AttachmentBubbleView bubble : attachmentViews) {
            bubble.setVisibility(View.INVISIBLE);
            bubble.getAttachmentBar().setVisibility(View.INVISIBLE);
        }
        // availableHeight is what remains above the panel: base 700 and panel 300 leave 400, and
        // timelineHeight adds 95 dp to that.
        int availableHeight = timelineConfig.baseHeight - panelHeight;
        timelineHeight = DisplayUtils.dpToPx(95.0F) + availableHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cursorLine.getLayoutParams();
        layoutParams.height = availableHeight - DisplayUtils.dpToPx(20.0F);
        cursorLine.setLayoutParams(layoutParams);
        cursorLine.setBackground(context.getResources().getDrawable(R.drawable.a9o));
        // Mode 2 centres clips between the ruler and the panel: available 400, track 100 and ruler
        // 30 give (300 - 30) / 2 + 30 = 165.
        if (mode == 2) {
            int freeSpace = availableHeight - TimelineLayout.TRACK_HEIGHT;
            int bubbleTop = TimelineLayout.RULER_HEIGHT;
            int clipY = (freeSpace - bubbleTop) / 2 + bubbleTop;
            for (TimelineClipView clipView : clipViews) {
                clipView.setY(clipY);
                clipView.layoutTransitionsView();
                // A clip id of 0 or more isolates that clip: the others hide, gaps and transitions
                // go, and the chosen clip shows its key frames in edit state.
                if (clipId >= 0) {
                    hideTransitionsForKeyframe = true;
                    clipView.setHasSpace(false);
                    if (clipView.getClipInfo().id == clipId) {
                        clipView.getTransitionsView().setVisibility(View.INVISIBLE);
                        clipView.setKeyframeFlagsVisibility(0);
                        clipView.updateKeyFrames(scrollX, exactKeyframeTime);
                        clipView.notifyAllPathChanged();
                        clipView.setInEditMode(true);
                    } else {
                        clipView.setVisibility(View.INVISIBLE);
                        clipView.getTransitionsView().setVisibility(View.INVISIBLE);
                    }
                    tailSpace.setVisibility(View.INVISIBLE);
                }
            }
            tailSpace.setY(clipY);
        } else if (mode != 3 && mode == 4) {
            // Mode 4 puts the chosen bar 26 dp from the top and the clip row right below it.
            int barY = DisplayUtils.dpToPx(26.0F);
            for (AttachmentBubbleView bubble : attachmentViews) {
                bubble.setVisibility(View.INVISIBLE);
                if (bubble.getAttachment().id == attachmentId) {
                    bubble.getAttachmentBar().setVisibility(View.VISIBLE);
                    bubble.getAttachmentBar().setY(barY);
                    bubble.getAttachmentBar().updateKeyFrames(scrollX, editMode == 4, exactKeyframeTime);
                    continue;
                }
                bubble.getAttachmentBar().setVisibility(View.INVISIBLE);
            }
            for (TimelineClipView clipView : clipViews) {
                // Transitions are disabled while editing an attachment.
                clipView.setY(TimelineLayout.CORNER_SIZE + barY);
                clipView.layoutTransitionsView();
                clipView.getTransitionsView().setEnabled(false);
            }
            tailSpace.setY(barY + TimelineLayout.CORNER_SIZE);
        }
    }

    /**
     * Switches to level mode. Grows the view to MAX_TIMELINE_WIDTH, stacks one bar per attachment
     * from attachmentBarStartY down in reverse list order, and puts the clip row below them within
     * limits. Shows labels and a scroll indicator when content outgrows the view, then restores
     * the selection with the action menu.
     */
    public void enterLevelMode() {
        layoutSuspended = false;
        isAttachmentMode = true;
        levelModeBackground.setVisibility(View.VISIBLE);
        TimelineClipView clipView = clipMoveView.getClipView();
        AttachmentBubbleView selectedBubble = null;
        // Keeps the last selected or highlighted bubble before the select look is cleared, so it
        // can be re-selected at the end.
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.selected || isAttachmentMode && bubble.highlighted) {
                selectedBubble = bubble;
            }
            bubble.animateSelect(false, false);
            bubble.getAttachmentBar().setLockVisible(false);
        }
        // The view and its scroll and content layers take the level-mode height; timelineHeight
        // adds 95 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int levelHeight = TimelineLayout.MAX_TIMELINE_WIDTH;
        layoutParams.height = levelHeight;
        setLayoutParams(layoutParams);
        scrollView.getLayoutParams().height = levelHeight;
        contentLayout.getLayoutParams().height = levelHeight;
        timelineHeight = DisplayUtils.dpToPx(95.0F) + levelHeight;
        addClipButton.setVisibility(View.INVISIBLE);
        scissorsButton.setVisibility(View.INVISIBLE);
        setMuteViewVisibility(View.INVISIBLE);
        levelModeButton.setY(levelHeight - DisplayUtils.dpToPx(48.0F));
        levelModeButton.setVisibility(View.VISIBLE);
        layoutLevelLabels(scrollView.getScrollX(), scrollView.getScrollY());
        layerLabelMask.setVisibility(View.VISIBLE);
        layerLabelIcon.setVisibility(View.VISIBLE);
        clipLabelMask.setVisibility(View.VISIBLE);
        this.clipLabelIcon.setVisibility(View.VISIBLE);
        layerLabelMask.bringToFront();
        layerLabelIcon.bringToFront();
        sortAttachmentViews();
        // Bars ending above minClipY are pushed down to end there, bars ending between the limits
        // put clips right below them, and taller stacks stop clips at maxClipY. For example,
        // height 800, track 100 and 8 dp = 24 give minClipY 288; two 50 px rows with ruler 30 end
        // at 136, so the bars start at 188.
        int thumbSize = TimelineLayout.TRACK_HEIGHT;
        int clipAreaTop = levelHeight - thumbSize;
        float minClipY = (clipAreaTop - thumbSize - DisplayUtils.dpToPx(8.0F)) / 2.0F;
        float maxClipY = clipAreaTop - DisplayUtils.dpToPx(85.0F);
        int rowHeight = TimelineLayout.CORNER_SIZE + TimelineLayout.TRACK_GAP;
        int barsHeight = attachments.size() * rowHeight;
        int rulerHeight = TimelineLayout.RULER_HEIGHT;
        float barsBottom = DisplayUtils.dpToPx(2.0F) + (barsHeight + rulerHeight);
        levelClipY = minClipY;
        attachmentBarStartY = DisplayUtils.dpToPx(2.0F) + rulerHeight;
        if (barsBottom < minClipY) {
            attachmentBarStartY = minClipY - attachments.size() * rowHeight;
        } else if (barsBottom >= minClipY && barsBottom < maxClipY) {
            levelClipY = barsBottom;
        } else {
            levelClipY = maxClipY;
        }
        // The vertical scroll is added so clips are placed in content coordinates.
        float clipY = levelClipY + scrollView.getScrollY();
        FrameLayout.LayoutParams cursorParams = (FrameLayout.LayoutParams) this.cursorLine.getLayoutParams();
        cursorParams.height = levelHeight - rulerHeight - DisplayUtils.dpToPx(55.0F);
        this.cursorLine.setLayoutParams(cursorParams);
        this.cursorLine.setY(rulerHeight - DisplayUtils.dpToPx(2.0F));
        // Bars are set from the last list entry upward so the last bubble takes the top row, with
        // playheads off, flags hidden and level buttons shown.
        float barY = attachmentBarStartY;
        for (int i = attachmentViews.size() - 1; i >= 0; i--) {
            AttachmentBubbleView bubble = attachmentViews.get(i);
            bubble.setVisibility(View.INVISIBLE);
            bubble.getAttachmentBar().setY(barY);
            bubble.getAttachmentBar().updateLabels(scrollView.getScrollX());
            bubble.getAttachmentBar().setVisibility(View.VISIBLE);
            bubble.getAttachmentBar().updateKeyFrames(scrollView.getScrollX(), false, exactKeyframeTime);
            bubble.getAttachmentBar().setFilletViewVisibility(0);
            bubble.getAttachmentBar().setSelectedViewVisibility(4);
            TimelineItemView attachmentBar = bubble.getAttachmentBar();
            long time = this.currentTime;
            attachmentBar.playheadEnabled = false;
            attachmentBar.updateSeekLine(time);
            bubble.getAttachmentBar().setKeyframeFlagsVisibility(4);
            bubble.setFlagPosition(scrollView.getScrollX(), barY);
            bubble.setLevelFlagAndMoveBtnVisibility(0);
            bubble.bringOverlaysToFront();
            barY += (float) (TimelineLayout.CORNER_SIZE + TimelineLayout.TRACK_GAP);
        }
        // The filler follows the clip row.
        tailSpace.setY(clipY);
        levelModeBackground.bringToFront();
        for (TimelineClipView clip : clipViews) {
            clip.bringToFront();
            clip.setY(clipY);
            clip.layoutTransitionsView();
            long time = this.currentTime;
            clip.showPlayhead = false;
            clip.updatePlayhead(time);
        }
        tailSpace.bringToFront();
        // The clip label column spans from the clip row down to 55 dp above the bottom, and the
        // mask reaches LINE_WIDTH higher.
        FrameLayout.LayoutParams maskParams = (FrameLayout.LayoutParams) clipLabelMask.getLayoutParams();
        int modeHeight = TimelineLayout.MAX_TIMELINE_WIDTH;
        float modeHeightF = modeHeight;
        float maskHeight = modeHeightF - levelClipY - DisplayUtils.dpToPx(55.0F);
        float inset = TimelineLayout.LINE_WIDTH;
        maskParams.height = (int) (maskHeight + inset);
        clipLabelMask.setY(levelClipY - inset);
        ((FrameLayout.LayoutParams) this.clipLabelIcon.getLayoutParams()).height =
                (int) (modeHeightF - clipY - DisplayUtils.dpToPx(55.0F));
        this.clipLabelIcon.setY(levelClipY);
        bringTransitionViewsToFront();
        clipLabelMask.bringToFront();
        this.clipLabelIcon.bringToFront();
        rulerView.bringToFront();
        // Content height = bars + gap + clip row + 85 dp; it grows past the view height only when
        // it needs to.
        float barsEnd = barY + TimelineLayout.TRACK_GAP;
        int trackHeight = TimelineLayout.TRACK_HEIGHT;
        int contentHeight = (int) (barsEnd + trackHeight + DisplayUtils.dpToPx(85.0F));
        if (contentHeight > modeHeight) {
            contentLayout.getLayoutParams().height = contentHeight;
        }
        scrollView.setShouldVScroll(true);
        // Indicator height is the track length times view / content, at least 20 dp. For example,
        // view 800, content 1200 and track 400 give 267.
        if (contentHeight > modeHeight) {
            float ratio = modeHeightF / contentHeight;
            float clampedRatio = ratio > 1.0F ? 1.0F : ratio;
            float progressHeight = (modeHeight - trackHeight - DisplayUtils.dpToPx(85.0F) - TimelineLayout.RULER_HEIGHT)
                    * clampedRatio;
            float finalHeight = progressHeight < DisplayUtils.dpToPx(20.0F) ? DisplayUtils.dpToPx(20.0F) : progressHeight;
            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
            progressParams.height = (int) finalHeight;
            progressView.setLayoutParams(progressParams);
            updateLevelProgress(0);
        }
        // With nothing selected the action menu hides; otherwise the selection is re-applied and
        // the menu shows in a mode chosen by media availability.
        if (selectedBubble == null && clipView == null) {
            ClipActionMenu menu = actionMenu;
            if (menu != null) {
                menu.hide();
            }
        } else {
            // A bubble and a clip can both be restored; the clip runs second.
            if (isAttachmentMode && selectedBubble != null) {
                selectAttachmentInLevelMode(selectedBubble);
                ClipActionMenu menu = actionMenu;
                if (menu != null) {
                    menu.setMode(!timelineConfig.isMediaAvailable(selectedBubble.getAttachment()));
                    actionMenu.show();
                }
            }
            if (isAttachmentMode && clipView != null) {
                selectClipInLevelMode(clipView, true);
                ClipActionMenu menu = actionMenu;
                if (menu != null) {
                    menu.setMode(!timelineConfig.isMediaAvailable(clipView.getClipInfo()));
                    actionMenu.show();
                }
            }
        }
    }

    /**
     * Sees every touch before the children. Down stops playback tracking and reports touching.
     * During a sort, moves drag the tile, snap it to the delete icon, set edge scrolling and
     * reorder tiles. A second finger starts a pinch, intercepted for onTouch. Up or cancel ends a
     * sort, restores the layout and reports the move or a deletion.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // touchX and touchY are updated on every event, including those passed on to the children.
        touchX = event.getX();
        touchY = event.getY();
        int actionMasked = event.getActionMasked();
        boolean intercept = false;
        // The masked actions are 0 down, 1 up, 2 move, 3 cancel and 5 pointer down. Up and cancel
        // fall through to the shared end-of-touch code below.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    boolean multiTouch;
                    // A two-finger move is intercepted only outside a sort.
                    if (event.getPointerCount() > 1 && !isUpdating) {
                        isMultiTouchScroll = true;
                        multiTouch = true;
                    } else {
                        multiTouch = false;
                    }
                    // Sort drag: the tile follows the finger in content coordinates.
                    if (isUpdating) {
                        float x = event.getX();
                        float thumbSize = TimelineLayout.TRACK_HEIGHT;
                        float halfThumb = thumbSize / 2.0F;
                        // The tile is centred on the finger horizontally, with its bottom 20 dp
                        // above the finger.
                        float clipX = x - halfThumb;
                        float clipY = event.getY() - thumbSize - DisplayUtils.dpToPx(20.0F);
                        int scrollX = scrollView.getScrollX();
                        float deleteX = deleteIcon.getX();
                        float deleteCenterX = deleteIcon.getLayoutParams().width / 2.0F + deleteX;
                        float deleteY = deleteIcon.getY();
                        float deleteCenterY = deleteIcon.getLayoutParams().height / 2.0F + deleteY;
                        float dx = clipX - deleteCenterX;
                        float dy = clipY - deleteCenterY;
                        // snap the dragged clip onto the delete icon when close enough
                        if ((float) Math.sqrt(dy * dy + dx * dx) < DisplayUtils.dpToPx(100.0F)) {
                            if (!wasInDeleteArea) {
                                VibrationHelper.getInstance().vibrate(60L);
                                wasInDeleteArea = true;
                            }
                            overDeleteArea = true;
                            this.draggingClipView.setX(deleteCenterX - halfThumb + scrollX);
                            this.draggingClipView.setY(deleteCenterY - halfThumb);
                        } else {
                            overDeleteArea = false;
                            wasInDeleteArea = false;
                            this.draggingClipView.setX(clipX + scrollX);
                            this.draggingClipView.setY(clipY);
                        }
                        // The outer eighths of the screen turn on edge scrolling, below 135 or
                        // beyond 945 on a 1080 px screen; the speed is half of computeLevel,
                        // negative on the left.
                        if (event.getX() > DisplayUtils.getScreenWidth() * 7 / 8.0F) {
                            edgeScrollSpeed = CommonUtils.computeLevel(event.getX(), true) / 2;
                            edgeAutoScroll = true;
                        } else if (event.getX() < DisplayUtils.getScreenWidth() / 8.0F) {
                            edgeScrollSpeed = -CommonUtils.computeLevel(event.getX(), false) / 2;
                            edgeAutoScroll = true;
                        } else {
                            edgeAutoScroll = false;
                        }
                        // dropX is the finger plus half a tile in content X. Slot i is the open
                        // range (i × step + margin, (i + 1) × step + margin), so with step 104,
                        // margin 540 and dropX 800, slot 2 matches.
                        float dropX = event.getX() + halfThumb + scrollX;
                        float halfBase = timelineConfig.baseWidth / 2.0F;
                        // The dragged tile's own index is skipped, so any match is a real move.
                        int targetIndex = -1;
                        int i = 0;
                        while (i < clipViews.size()) {
                            if (clipViews.get(i) == this.draggingClipView) {
                                i++;
                                continue;
                            }
                            int step = TimelineLayout.TRACK_HEIGHT + TimelineLayout.DIVIDER_WIDTH;
                            if (dropX > step * i + halfBase && dropX < (i + 1) * step + halfBase) {
                                targetIndex = i;
                                break;
                            }
                            i++;
                        }
                        // The dragged view moves to the new slot in clipViews, every tile animates
                        // over 100 ms to its slot X, and LayoutRestoreListener receives the final
                        // positions.
                        if (targetIndex >= 0) {
                            clipViews.remove(this.draggingClipView);
                            clipViews.add(targetIndex, this.draggingClipView);
                            // startXs and deltaXs drive the animation; endXs holds each tile's
                            // slot X.
                            float[] startXs = new float[clipViews.size()];
                            float[] deltaXs = new float[clipViews.size()];
                            float[] endXs = new float[clipViews.size()];
                            for (int j = 0; j < clipViews.size(); j++) {
                                TimelineClipView clip = clipViews.get(j);
                                startXs[j] = clip.getX();
                                deltaXs[j] = (endXs[j] = (TimelineLayout.TRACK_HEIGHT + TimelineLayout.DIVIDER_WIDTH) * j
                                        + halfBase) - clip.getX();
                            }
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            animator.setDuration(100L);
                            animator.addUpdateListener(new ReorderAnimListener(this, startXs, deltaXs));
                            animator.addListener(new LayoutRestoreListener(this, endXs, animator));
                            animator.start();
                            animateFollowViews(this.draggingClipView);
                        }
                    }
                    intercept = multiTouch;
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    return intercept;
                }
                // Pointer down outside a sort starts a pinch: the second finger is saved, the
                // pinch starts from the current scroll and content width, and the gesture is
                // intercepted.
                if (actionMasked != 3) {
                    if (actionMasked != 5 || isUpdating) {
                        lastTouchX = touchX;
                        lastTouchY = touchY;
                        return intercept;
                    }
                    // Pointer index 1 is the second finger.
                    secondPointerX = event.getX(1);
                    secondPointerY = event.getY(1);
                    if (event.getPointerCount() > 1) {
                        isMultiTouchScroll = true;
                        scrollStartX = scrollView.getScrollX();
                        TimelineLayout config = timelineConfig;
                        // scrollRange starts as the content width minus the margins.
                        scrollRange = config.visibleWidth - config.baseWidth;
                        intercept = true;
                    }
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    return intercept;
                }
            }
            // Up or cancel: the touch is reported as over.
            isTouching = false;
            if (callback != null) {
                float y = getY();
                int height = timelineHeight - DisplayUtils.dpToPx(95.0F);
                callback.onTouchStateChanged(false, y, height);
            }
            // End of a sort. Widths and saved X and Y come back, transitions, gap shapes and
            // bubbles are restored, the tile thumbnails go, the controls show again, the end and
            // the move are reported, the timer stops, a drop on the icon deletes the clip, and the
            // followers are cleared.
            if (isUpdating) {
                isUpdating = false;
                contentLayout.getLayoutParams().width = timelineConfig.visibleWidth;
                scrollView.setInterceptEvent(true);
                for (int i = 0; i < clipViews.size(); i++) {
                    TimelineClipView clipView = clipViews.get(i);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clipView.getLayoutParams();
                    layoutParams.width = clipView.clipWidth;
                    clipView.setLayoutParams(layoutParams);
                    clipView.setX(clipView.dragStartX);
                    clipView.setY(clipView.dragStartY);
                    if (clipView.hasSpace) {
                        ImageView transitions = clipView.transitionsView;
                        if (transitions != null) {
                            transitions.setVisibility(View.VISIBLE);
                        }
                    }
                    DoubleTrianglePathGenerator generator = clipView.pathGenerator;
                    if (generator != null) {
                        generator.setHasSpace(clipView.hasSpace);
                        clipView.notifyAllPathChanged();
                    }
                    ThumbnailView sortThumb = clipView.lastThumbView;
                    if (sortThumb != null) {
                        sortThumb.setImageBitmap(null);
                        clipView.thumbContainer.removeView(clipView.lastThumbView);
                        clipView.lastThumbView = null;
                    }
                }
                // Locked bubbles regain their width and drag ability, and hidden bubbles show
                // again.
                for (AttachmentBubbleView bubble : attachmentViews) {
                    bubble.dragDisabled = false;
                    bubble.getLayoutParams().width = bubble.bubbleWidth;
                    View line = bubble.backgroundView;
                    if (line != null) {
                        line.getLayoutParams().width = bubble.bubbleWidth - TimelineLayout.ATTACHMENT_SNAP_WIDTH;
                    }
                    bubble.setVisibility(View.VISIBLE);
                }
                bringTransitionViewsToFront();
                rulerView.setVisibility(View.VISIBLE);
                addClipButton.setVisibility(View.VISIBLE);
                scissorsButton.setVisibility(View.VISIBLE);
                cursorLine.setVisibility(View.VISIBLE);
                this.tailSpace.setVisibility(View.VISIBLE);
                setMuteViewVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.INVISIBLE);
                // The followers' attachments are collected into a list that is cleared below
                // without being read.
                ArrayList<AttachmentBase> followAttachments = new ArrayList<>();
                for (AttachmentBubbleView bubble : sortFollowViews) {
                    followAttachments.add(bubble.getAttachment());
                }
                // onClipMoved gets the index at sort start and the dragged view's current index;
                // they are equal when nothing moved.
                if (callback != null) {
                    callback.onClipSortEnd();
                    int fromIndex = this.draggedClipIndex;
                    int toIndex = clipViews.indexOf(this.draggingClipView);
                    callback.onClipMoved(fromIndex, toIndex);
                }
                // Timer and task are both stopped and set to null, so the next sort creates new
                // ones.
                Timer timer = scrollTimer;
                if (timer != null) {
                    timer.cancel();
                    scrollTimer = null;
                }
                TimerTask task = scrollTask;
                if (task != null) {
                    task.cancel();
                    scrollTask = null;
                }
                // A drop on the icon also deselects with notice before asking the callback to
                // delete the clip.
                if (overDeleteArea) {
                    TimelineClipView dragging = this.draggingClipView;
                    if (dragging != null) {
                        deselectClip(true);
                        if (callback != null) {
                            ClipBase clipInfo = dragging.getClipInfo();
                            callback.onClipDelete(clipInfo);
                        }
                    }
                }
                // Followers are cleared only after a sort.
                sortFollowViews.clear();
                followAttachments.clear();
            }
        } else {
            // Down: a new touch clears the exact key-frame mark and drops a pending
            // delayedRunnable. Playback tracking stops, so scrollToTime may set the time again.
            isTouching = true;
            exactKeyframeTime = -1L;
            // Passing null when nothing was posted is harmless for removeCallbacks.
            removeCallbacks(delayedRunnable);
            isPlaying = false;
            if (callback != null) {
                callback.onUserTouchTimeline();
                float y = getY();
                int height = timelineHeight - DisplayUtils.dpToPx(95.0F);
                callback.onTouchStateChanged(true, y, height);
            }
        }
        lastTouchX = touchX;
        lastTouchY = touchY;
        return intercept;
    }

    /**
     * Handles the pinch that onInterceptTouchEvent intercepted. Each two-finger move scales
     * scrollRange by new distance / old distance and, within limits, sets visibleWidth and posts
     * one ZoomRunnable. Up or cancel reports the end, relays out and clears the pinch flag. Always
     * returns true, so this view keeps the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            this.secondPointerX = event.getX(1);
            this.secondPointerY = event.getY(1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // One finger moving does nothing here.
            if (event.getPointerCount() > 1) {
                float x = event.getX(1);
                float y = event.getY(1);
                // The old distance uses the last touch and the stored second finger; the new one
                // uses touchX and touchY with the second finger now. Going from 200 to 220 gives a
                // scale of 1.1.
                float lastDx = this.lastTouchX - this.secondPointerX;
                float lastDy = this.lastTouchY - this.secondPointerY;
                float lastDistance = (float) Math.sqrt(lastDy * lastDy + lastDx * lastDx);
                float dx = this.touchX - x;
                float dy = this.touchY - y;
                float scale = (float) Math.sqrt(dy * dy + dx * dx) / lastDistance;
                // While a zoom step is pending, the ratio is not applied.
                if (zoomReady) {
                    scrollRange = Math.round(scrollRange * scale);
                    // scrollRange always takes the scaled value. The width and scroll change only
                    // when it stays below the content width and above one screen width.
                    if (!(scrollRange >= timelineConfig.getContentWidth()) && scrollRange > timelineConfig.baseWidth) {
                        scrollStartX = Math.round(scrollStartX * scale);
                        TimelineLayout config = timelineConfig;
                        config.visibleWidth = config.baseWidth + scrollRange;
                        // Only a zoom-in widens contentLayout right away.
                        if (scale >= 1.0F) {
                            contentLayout.getLayoutParams().width = timelineConfig.visibleWidth;
                        }
                        zoomReady = false;
                        contentLayout.post(new ZoomRunnable(this, scale));
                    }
                }
                // The second finger is stored for the next step's old distance.
                this.secondPointerX = x;
                this.secondPointerY = y;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Releasing both fingers relays out at the final zoom and clears the pinch flag.
            isTouching = false;
            if (callback != null) {
                float y = getY();
                int height = timelineHeight - DisplayUtils.dpToPx(95.0F);
                callback.onTouchStateChanged(false, y, height);
            }
            relayout();
            isMultiTouchScroll = false;
        }
        return true;
    }

    // stacks bubble icons that would overlap each other
    public final void layoutBubbles() {
        // First pass: resets each icon's Y, then groups bubbles whose icon X lies within one icon
        // width of an earlier bubble that is not yet grouped. Each bubble is compared with the
        // group's first member, not chained.
        overlappedIndices.clear();
        overlapGroups.clear();
        for (int i = 0; i < attachmentViews.size(); i++) {
            AttachmentBubbleView bubble = attachmentViews.get(i);
            bubble.bubbleImage.setY(bubble.getBubbleY());
            if (!overlappedIndices.contains(i)) {
                ArrayList<Integer> group = new ArrayList<>();
                for (int j = i + 1; j < attachmentViews.size(); j++) {
                    if (!overlappedIndices.contains(j) && Math.abs(attachmentViews.get(j).getBubbleRawX()
                            - bubble.getBubbleRawX()) < TimelineLayout.ATTACHMENT_SNAP_WIDTH) {
                        if (!group.contains(i)) {
                            group.add(Integer.valueOf(i));
                        }
                        if (!group.contains(j)) {
                            group.add(Integer.valueOf(j));
                        }
                        overlappedIndices.add(i);
                        overlappedIndices.add(j);
                    }
                }
                if (!group.isEmpty()) {
                    overlapGroups.add(group);
                }
            }
        }
        // Second pass walks each group from its last member back. Each earlier member moves
        // sideways to line up with the one after it and sits 4 dp higher, floored at 0.
        for (ArrayList<Integer> group : overlapGroups) {
            float previousY = -10000.0F;
            int previousX = 0;
            // For example, raw X 500 and 520 with Y 60 and 4 dp = 12 px: the later icon stays, and
            // the earlier one moves right 20 px to Y 48.
            for (int i = group.size() - 1; i >= 0; i--) {
                int index = group.get(i).intValue();
                AttachmentBubbleView bubble = attachmentViews.get(index);
                // The -10000 start value means the first member walked has nothing to align with.
                if (previousY > -10.0F) {
                    int shift = bubble.getBubbleRawX() - previousX;
                    ImageView bubbleImage = bubble.bubbleImage;
                    bubbleImage.setX(bubbleImage.getX() - shift);
                    float y = previousY - DisplayUtils.dpToPx(4.0F);
                    if (y < 0.0F) {
                        y = 0.0F;
                    }
                    bubble.bubbleImage.setY(y);
                }
                previousX = bubble.getBubbleRawX();
                previousY = bubble.getBubbleY();
            }
        }
    }

    /**
     * Sizes the filler from the last clip's right edge plus DIVIDER_WIDTH to the right margin,
     * with width 0 when nothing fits or there are no items. For example, content 3000, last clip
     * ending at 2300, base 1080 and gap 4 leave 160, so the filler is 156 wide at 2304.
     */
    public final void layoutTailSpace() {
        if (clipViews.isEmpty() && attachmentViews.isEmpty()) {
            tailSpace.getLayoutParams().width = 0;
            setMuteViewVisibility(View.INVISIBLE);
            return;
        }
        // In plain mode the mute controls show and follow the clip row.
        if (!clipViews.isEmpty() && editMode == 1 && !isAttachmentMode) {
            setMuteViewVisibility(View.VISIBLE);
            layoutMuteViews(clipViews.get(0).getY());
        }
        // With no clips the filler starts at the left margin with no gap.
        int width = contentLayout.getLayoutParams().width;
        int gap = TimelineLayout.DIVIDER_WIDTH;
        int right;
        if (!clipViews.isEmpty()) {
            TimelineClipView last = clipViews.get(clipViews.size() - 1);
            right = Math.round(last.getX() + last.getLayoutParams().width);
        } else {
            right = timelineConfig.baseWidth / 2;
            gap = 0;
        }
        // remaining is what lies between the last item and the right margin.
        int remaining = width - right - timelineConfig.baseWidth / 2;
        if (remaining > gap) {
            tailSpace.getLayoutParams().width = remaining - gap;
            if (right > 0) {
                tailSpace.setX(right + gap);
            } else {
                tailSpace.setX(0.0F);
            }
        } else {
            tailSpace.getLayoutParams().width = 0;
        }
    }

    /**
     * Cancels selection only in editMode 1. In level mode it clears bars and the clip and hides
     * the menu. Otherwise it deselects both with notice and reports the cancel.
     */
    public void cancelSelection() {
        if (editMode != 1) {
            return;
        }
        // The level-mode path does not call onSelectionCancelled.
        if (isAttachmentMode) {
            clearLevelSelection();
            deselectClip(true);
            ClipActionMenu menu = actionMenu;
            if (menu != null) {
                menu.hide();
            }
            return;
        }
        deselectClip(true);
        deselectAttachment(true, true);
        if (callback != null) {
            callback.onSelectionCancelled();
        }
    }

    /**
     * Linear search by id; returns the first match or null.
     */
    public final AttachmentBubbleView findAttachmentView(int id) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (id == bubble.getAttachment().id) {
                return bubble;
            }
        }
        return null;
    }

    /**
     * Shows the matching bar's title from its item, blank when the title is null.
     */
    public void setAttachmentBarTitle(int id) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id != id) {
                continue;
            }
            TimelineItemView attachmentBar = bubble.getAttachmentBar();
            TextView titleView = attachmentBar.titleLabel;
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                String title = attachmentBar.item.getTitle();
                attachmentBar.titleLabel.setText(title == null ? "" : title);
            }
            break;
        }
    }

    public void setBanKeyframeFlagClick(boolean ban) {
        banKeyframeFlagClick = ban;
    }

    public void setCallback(ClipActionListener callback) {
        this.callback = callback;
    }

    /**
     * Same as setCurrentTime with false as the flag.
     */
    public void setCurrentTimeForPlaying(long currentTime) {
        isPlaying = true;
        this.currentTime = currentTime;
        MainThread.executor.execute(new ScrollToTimeTask(this, currentTime, false));
    }

    public void setExactlyKeyframeTime(long time) {
        exactKeyframeTime = time;
    }

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE; nothing happens before init.
     */
    public void setScissorsVisibility(boolean visible) {
        ImageView scissors = scissorsButton;
        if (scissors != null) {
            scissors.setVisibility(visible ? 0 : 4);
        }
    }

    /**
     * Linear search by clip id; returns the first match or null.
     */
    public final TimelineClipView findClipView(int id) {
        for (TimelineClipView clipView : clipViews) {
            if (id == clipView.getClipInfo().id) {
                return clipView;
            }
        }
        return null;
    }

    /**
     * Must run once before any other use. Builds the thumbnail manager on the calling thread's
     * Looper, stores sizes and the project's lists, and creates the fixed views in stacking order:
     * delete icon, scroll layers, level background, mute controls, filler, add button, ruler,
     * cursor, trim frame, scissors, indicator, level button, action menu and label columns.
     */
    public void init(int width, int height, Project project) {
        timelineConfig.mediaInfo = new ThumbManager();
        ThumbManager thumbManager = timelineConfig.mediaInfo;
        // One thread more than the processor count, for a pool with equal core and maximum sizes.
        int threadCount = Runtime.getRuntime().availableProcessors() + 1;
        int thumbSide = DisplayUtils.dpToPx(30.0F);
        // thumbArea is the square of 30 dp, 8100 at 3 px per dp, and becomes the manager's
        // sequence.
        int thumbArea = DisplayUtils.dpToPx(30.0F) * thumbSide;
        Looper looper = Looper.myLooper();
        // Throws when the manager reports ready, when the calling thread has no Looper, or when a
        // count is not positive.
        if (thumbManager.isReady()) {
            throw new IllegalStateException("has initialized.");
        }
        if (looper == null) {
            throw new IllegalArgumentException("looper null.");
        }
        if (threadCount <= 0) {
            String message = androidx.appcompat.widget.b_2.concat("nThreads->", threadCount);
            throw new IllegalArgumentException(message);
        }
        if (thumbArea <= 0) {
            String message = androidx.appcompat.widget.b_2.concat("thumbArea->", thumbArea);
            throw new IllegalArgumentException(message);
        }
        thumbManager.sequence = thumbArea;
        thumbManager.looper = looper;
        Looper managerLooper = thumbManager.looper;
        // Thumbnail results are handled on the calling thread through this Handler.
        thumbManager.handler = new Handler(managerLooper);
        thumbManager.executor = new FairPriorityThreadPool(threadCount, threadCount, 60000L, TimeUnit.MILLISECONDS, ThumbThreadFactory.INSTANCE);
        (thumbManager.thumbLoader = new BitmapPool()).setMaxSize(52428800);
        Log.e("ThumbManager", "init: ");
        TimelineLayout config = timelineConfig;
        config.baseWidth = width;
        config.baseHeight = height;
        timelineHeight = height;
        this.project = project;
        // The lists are shared with the project; the three view lists start empty.
        clips = project.clips;
        attachments = project.attachments;
        attachmentViews = new ArrayList<>();
        clipViews = new ArrayList<>();
        transitionViews = new ArrayList<>();
        timelineConfig.timeLine = this;
        timelineConfig.updateDurations(clips, attachments);
        int baseWidth = timelineConfig.baseWidth;
        // visibleWidth starts at one screen until refreshViews computes the zoomed width.
        timelineConfig.visibleWidth = baseWidth;
        visibleStart = 0;
        if ((visibleEnd = baseWidth * 2) > baseWidth) {
            visibleEnd = baseWidth;
        }
        // The delete icon is centred horizontally 75 dp above the bottom and stays hidden outside
        // sorting.
        deleteIcon = new ImageView(this.context);
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(55.0F),
                DisplayUtils.dpToPx(55.0F));
        deleteIcon.setLayoutParams(deleteParams);
        deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ch));
        deleteIcon.setX(timelineConfig.baseWidth / 2.0F - DisplayUtils.dpToPx(27.5F));
        deleteIcon.setY(timelineConfig.baseHeight - DisplayUtils.dpToPx(75.0F));
        addView(deleteIcon);
        deleteIcon.setVisibility(View.INVISIBLE);
        setBackgroundColor(-14671837);
        // The scroll view takes the full base height; 2 is View.OVER_SCROLL_NEVER.
        scrollView = new TimelineScrollView(this.context);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, timelineConfig.baseHeight);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setOverScrollMode(2);
        scrollView.setClipToPadding(false);
        addView(scrollView);
        rootContent = new FrameLayout(this.context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, timelineConfig.baseHeight);
        rootContent.setX(0.0F);
        rootContent.setY(0.0F);
        scrollView.addView(rootContent, rootParams);
        (contentLayout = new FrameLayout(this.context)).setClipChildren(false);
        contentLayout.setClipToPadding(false);
        TimelineLayout contentConfig = timelineConfig;
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentConfig.visibleWidth,
                contentConfig.baseHeight);
        // contentLayout is as wide as visibleWidth; refreshViews and zoom resize it later.
        rootContent.addView(contentLayout, contentParams);
        // The level-mode background covers the clip row plus 85 dp at the bottom and hides until
        // level mode.
        levelModeBackground = new View(this.context);
        int thumbSize = TimelineLayout.TRACK_HEIGHT;
        int backgroundHeight = DisplayUtils.dpToPx(85.0F) + thumbSize;
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, backgroundHeight);
        levelModeBackground.setLayoutParams(backgroundParams);
        levelModeBackground.setOnClickListener(new PanelClickListener(this, 3));
        levelModeBackground.setBackgroundColor(-14671837);
        levelModeBackground.setVisibility(View.INVISIBLE);
        // Its Y is the level-mode height minus its own height.
        levelModeBackground.setY(TimelineLayout.MAX_TIMELINE_WIDTH - backgroundHeight);
        contentLayout.addView(levelModeBackground);
        // The mute button sits 66 dp left of the margin start, and its label sits 9 dp further
        // left and 25 dp lower.
        this.muteButton = new ImageView(this.context);
        FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(22.0F),
                DisplayUtils.dpToPx(22.0F));
        this.muteButton.setLayoutParams(muteParams);
        this.muteButton.setBackground(getResources().getDrawable(R.drawable.a6l));
        this.muteButton.setX(timelineConfig.visibleWidth / 2.0F - DisplayUtils.dpToPx(66.0F));
        ImageView mute = this.muteButton;
        int clipTop = TimelineLayout.CLIP_TOP;
        mute.setY(DisplayUtils.dpToPx(10.0F) + clipTop);
        muteLabel = new TextView(this.context);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(50.0F),
                DisplayUtils.dpToPx(15.0F));
        muteLabel.setLayoutParams(labelParams);
        muteLabel.setTextColor(-1);
        muteLabel.setTextSize(10.0F);
        muteLabel.setText(this.context.getString(R.string.zc));
        muteLabel.setX(this.muteButton.getX() - DisplayUtils.dpToPx(9.0F));
        muteLabel.setY(this.muteButton.getY() + DisplayUtils.dpToPx(25.0F));
        this.muteButton.setOnClickListener(muteClickListener);
        muteLabel.setOnClickListener(muteClickListener);
        contentLayout.addView(this.muteButton);
        contentLayout.addView(muteLabel);
        // The filler starts 0 wide at the clip row top.
        this.tailSpace = new View(this.context);
        FrameLayout.LayoutParams tailParams = new FrameLayout.LayoutParams(0, thumbSize);
        this.tailSpace.setLayoutParams(tailParams);
        View tail = this.tailSpace;
        float clipTopY = clipTop;
        tail.setY(clipTopY);
        this.tailSpace.setBackground(getResources().getDrawable(R.drawable.z3));
        contentLayout.addView(this.tailSpace);
        scrollView.setScrollViewListener(scrollListener);
        // Taps on empty content go to a FrameClickListener built with this view and 7.
        rootContent.setOnClickListener(new FrameClickListener(this, 7));
        setMuteViewVisibility(View.INVISIBLE);
        // The add button sits 5 dp from the right edge, centred on the clip row.
        addClipButton = new ImageView(this.context);
        int buttonSize = TimelineLayout.CLIP_HEIGHT;
        FrameLayout.LayoutParams addParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        addClipButton.setLayoutParams(addParams);
        addClipButton.setBackground(getResources().getDrawable(R.drawable.tn));
        addClipButton.setX(timelineConfig.baseWidth - buttonSize - DisplayUtils.dpToPx(5.0F));
        addClipButton.setY((thumbSize - buttonSize) / 2.0F + clipTopY);
        addClipButton.setBackground(getResources().getDrawable(R.drawable.so));
        addView(addClipButton);
        addClipButton.setOnClickListener(new FavoriteClickListener(this, 7));
        // The ruler spans the content minus the margins plus ATTACHMENT_HEIGHT and starts half
        // that padding left of the margin.
        this.rulerView = new TimeScaleView(this.context, timelineConfig);
        TimelineLayout rulerConfig = timelineConfig;
        int rulerWidth = rulerConfig.visibleWidth - rulerConfig.baseWidth;
        int rulerPadding = TimelineLayout.ATTACHMENT_HEIGHT;
        int rulerHeight = TimelineLayout.RULER_HEIGHT;
        FrameLayout.LayoutParams rulerParams = new FrameLayout.LayoutParams(rulerWidth + rulerPadding, rulerHeight);
        this.rulerView.setLayoutParams(rulerParams);
        this.rulerView.setX(timelineConfig.baseWidth / 2.0F - rulerPadding / 2.0F);
        TimelineLayout tickConfig = timelineConfig;
        int tickBase = tickConfig.baseWidth;
        int doubleBase = tickBase * 2;
        int contentWidth = tickConfig.visibleWidth - tickBase;
        int tickEnd = doubleBase > contentWidth ? contentWidth : doubleBase;
        TimeScaleView ruler = this.rulerView;
        // The padding is added and removed again, so rulerContentWidth equals contentWidth.
        int rulerContentWidth = ruler.contentWidth = contentWidth + rulerPadding - rulerPadding;
        ruler.offset = 0;
        TimelineLayout countConfig = ruler.config;
        // The rate mode comes from the width, frame rate and pixels per second, and the tick
        // spacing from that mode, the width and the total duration.
        int tickCount = ruler.scaleMode = CommonUtils.selectRateMode(rulerContentWidth, countConfig.frameRate,
                countConfig.getPixelsPerSecond());
        int rulerContent = ruler.contentWidth;
        TimelineLayout spacingConfig = ruler.config;
        float tickSpacing = CommonUtils.computeRate(tickCount, rulerContent, spacingConfig.totalDuration,
                spacingConfig.frameRate);
        ruler.stepWidth = tickSpacing;
        // Labels cover at most two screen widths, or the content width if it is smaller.
        int visibleTicks = (int) (tickEnd / tickSpacing);
        float lastTickX = -10000.0F;
        float minTickSpacing = TimelineLayout.TOUCH_SLOP;
        if (tickSpacing < minTickSpacing) {
            Math.ceil(minTickSpacing / tickSpacing);
        }
        // A label goes at each step, but steps closer than TOUCH_SLOP to the last label are
        // skipped; the first always gets one.
        for (int i = 0; i < visibleTicks; i++) {
            float tickX = i * ruler.stepWidth;
            if (tickX - lastTickX >= TimelineLayout.TOUCH_SLOP || i == 0) {
                ruler.addLabel(tickX);
                lastTickX = tickX;
            }
        }
        // Tick marks go midway between labels: labelPadding is half the gap from the first label's
        // end (X + ATTACHMENT_HEIGHT) to the second's start. With labels at 0 and 200 and
        // ATTACHMENT_HEIGHT 40, each tick lands at label X + 120.
        List<TextView> labels = ViewPool.getInstance().textViewsInUse;
        if (labels.size() >= 2) {
            TextView first = labels.get(0);
            ruler.labelPadding = (labels.get(1).getX() - (first.getX() + TimelineLayout.ATTACHMENT_HEIGHT)) / 2.0F;
            for (TextView label : labels) {
                ruler.addTick(label.getX() + TimelineLayout.ATTACHMENT_HEIGHT + ruler.labelPadding);
            }
        }
        contentLayout.addView(this.rulerView);
        // The cursor is 2.5 dp wide, centred on the margin, 170 dp tall from 20 dp down, and fixed
        // to this view rather than scrolling.
        this.cursorLine = new View(this.context);
        FrameLayout.LayoutParams cursorParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(2.5F),
                DisplayUtils.dpToPx(170.0F));
        this.cursorLine.setLayoutParams(cursorParams);
        this.cursorLine.setX(timelineConfig.baseWidth / 2.0F - DisplayUtils.dpToPx(2.5F) / 2.0F);
        this.cursorLine.setY(DisplayUtils.dpToPx(20.0F));
        this.cursorLine.setBackground(this.context.getResources().getDrawable(R.drawable.a85));
        addView(this.cursorLine);
        (this.clipMoveView = new ClipTrimView(this.context, timelineConfig)).setCallback(trimCallback);
        // The trim frame joins the content with trimCallback attached.
        contentLayout.addView(this.clipMoveView);
        // The scissors are 33 dp with 6 dp padding, centred horizontally 133 dp above the bottom.
        scissorsButton = new ImageView(this.context);
        FrameLayout.LayoutParams scissorsParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(33.0F),
                DisplayUtils.dpToPx(33.0F));
        scissorsButton.setLayoutParams(scissorsParams);
        scissorsButton.setImageDrawable(getResources().getDrawable(R.drawable.f4));
        scissorsButton.setPadding(DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(6.0F),
                DisplayUtils.dpToPx(6.0F));
        scissorsButton.setX(timelineConfig.baseWidth / 2.0F - DisplayUtils.dpToPx(16.5F));
        scissorsButton.setY(timelineConfig.baseHeight - DisplayUtils.dpToPx(133.0F));
        addView(scissorsButton);
        scissorsButton.setOnClickListener(new ViewClickDispatcher(this, 10));
        // The level-mode scroll indicator is 3 dp wide, 6 dp from the right screen edge, and
        // starts 0 tall and hidden.
        progressView = new View(this.context);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(3.0F), 0);
        progressView.setLayoutParams(progressParams);
        View progress = progressView;
        int levelTop = TimelineLayout.RULER_HEIGHT;
        float levelTopY = levelTop;
        progress.setY(levelTopY);
        progressView.setX(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(6.0F));
        progressView.setBackground(getResources().getDrawable(R.drawable.a89));
        addView(progressView);
        setLevelProgressViewVisibility(4);
        (progressAnimator = ObjectAnimator.ofFloat(progressView, View.ALPHA, new float[]{1.0F, 0.0F}))
                .addListener(new OverlayHideListener(this));
        // The fade lasts 500 ms.
        progressAnimator.setDuration(500L);
        delayedRunnable = new g_2(this, 16);
        // The level-mode button spans the width minus 68 dp margins and shows only in level mode.
        levelModeButton = new TextView(this.context);
        FrameLayout.LayoutParams levelButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40.0F));
        levelButtonParams.setMargins(DisplayUtils.dpToPx(68.0F), 0, DisplayUtils.dpToPx(68.0F), 0);
        levelModeButton.setLayoutParams(levelButtonParams);
        levelModeButton.setBackground(getResources().getDrawable(R.drawable.a71));
        levelModeButton.setText(R.string.za);
        levelModeButton.setTextColor(-1);
        levelModeButton.setTextSize(16.0F);
        levelModeButton.setGravity(Gravity.CENTER);
        levelModeButton.setVisibility(View.INVISIBLE);
        addView(levelModeButton);
        levelModeButton.setOnClickListener(new app.callback2.ViewClickDispatcher(this, 7));
        // The action menu is made once, 55 dp tall at the bottom of the level-mode height, hidden,
        // with menuCallback.
        if (actionMenu == null) {
            actionMenu = new ClipActionMenu(this.context);
            FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(55.0F));
            actionMenu.setLayoutParams(menuParams);
            actionMenu.setX(0.0F);
            actionMenu.setY(TimelineLayout.MAX_TIMELINE_WIDTH - DisplayUtils.dpToPx(55.0F));
            actionMenu.setVisibility(View.INVISIBLE);
            addView(actionMenu);
            actionMenu.setCallback(menuCallback);
        }
        // The layer label column is created once in the content, 40 dp of mask plus a 25 dp icon
        // from the ruler down.
        if (layerLabelMask == null) {
            layerLabelMask = new View(this.context);
            int maskWidth = DisplayUtils.dpToPx(40.0F);
            int levelHeight = TimelineLayout.MAX_TIMELINE_WIDTH;
            int maskHeight = levelHeight - DisplayUtils.dpToPx(55.0F) - levelTop;
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(maskWidth, maskHeight);
            layerLabelMask.setLayoutParams(maskParams);
            layerLabelMask.setX(0.0F);
            layerLabelMask.setY(levelTopY);
            layerLabelMask.setBackgroundColor(-14671837);
            layerLabelMask.setVisibility(View.INVISIBLE);
            contentLayout.addView(layerLabelMask);
            layerLabelIcon = new ImageView(this.context);
            int iconWidth = DisplayUtils.dpToPx(25.0F);
            int iconHeight = levelHeight - DisplayUtils.dpToPx(55.0F) - levelTop;
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
            layerLabelIcon.setLayoutParams(iconParams);
            layerLabelIcon.setX(DisplayUtils.dpToPx(40.0F));
            layerLabelIcon.setY(levelTopY);
            layerLabelIcon.setBackgroundResource(R.drawable.a9p);
            layerLabelIcon.setVisibility(View.INVISIBLE);
            contentLayout.addView(layerLabelIcon);
        }
        // The clip label column is created once on this view itself, so it does not scroll; it
        // sits at the clip row area at the bottom.
        if (clipLabelMask == null) {
            clipLabelMask = new View(this.context);
            int maskWidth = DisplayUtils.dpToPx(40.0F);
            int trackHeight = TimelineLayout.TRACK_HEIGHT;
            int maskHeight = DisplayUtils.dpToPx(30.0F) + trackHeight;
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(maskWidth, maskHeight);
            clipLabelMask.setLayoutParams(maskParams);
            clipLabelMask.setX(0.0F);
            View mask = clipLabelMask;
            int levelHeight = TimelineLayout.MAX_TIMELINE_WIDTH;
            mask.setY(levelHeight - (DisplayUtils.dpToPx(85.0F) + trackHeight));
            clipLabelMask.setBackgroundColor(-14671837);
            clipLabelMask.setVisibility(View.INVISIBLE);
            addView(clipLabelMask);
            this.clipLabelIcon = new ImageView(this.context);
            int iconWidth = DisplayUtils.dpToPx(25.0F);
            int iconHeight = DisplayUtils.dpToPx(30.0F) + trackHeight;
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
            this.clipLabelIcon.setLayoutParams(iconParams);
            this.clipLabelIcon.setX(DisplayUtils.dpToPx(40.0F));
            layerLabelIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.clipLabelIcon.setY(levelHeight - (DisplayUtils.dpToPx(85.0F) + trackHeight));
            this.clipLabelIcon.setBackgroundResource(R.drawable.a9s);
            this.clipLabelIcon.setVisibility(View.INVISIBLE);
            addView(this.clipLabelIcon);
        }
        // The view is its own touch listener, which makes onTouch receive the intercepted pinch.
        setOnTouchListener(this);
        // Below API 28 this view draws with a software layer.
        if (Build.VERSION.SDK_INT < 28) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Finds a key frame of that attachment within 5 dp of time in pixels at the current zoom and
     * writes it to result[0]. When several match, the last in key-set order wins. Returns false
     * when the id or no key matches.
     */
    public boolean findAttachmentKeyframe(int id, long time, long[] result) {
        for (AttachmentBubbleView bubble : attachmentViews) {
            if (bubble.getAttachment().id == id) {
                TimelineItemView attachmentBar = bubble.getAttachmentBar();
                boolean found = false;
                for (Long keyframeTime : attachmentBar.item.keyFrameInfo.keySet()) {
                    long distance = Math.abs(time - keyframeTime.longValue());
                    if (attachmentBar.timeline.timeToPixel(distance) < DisplayUtils.dpToPx(5.0F)) {
                        result[0] = keyframeTime;
                        found = true;
                    }
                }
                return found;
            }
        }
        return false;
    }

    /**
     * Clip version of the same search. At 0.0001 px/µs, 5 dp = 15 px allows keys up to 150000 µs
     * away.
     */
    public boolean findClipKeyframe(int id, long time, long[] result) {
        for (TimelineClipView clipView : clipViews) {
            if (clipView.getClipInfo().id == id) {
                boolean found = false;
                for (Long keyframeTime : clipView.clip.keyFrameInfo.keySet()) {
                    // The boxed Long is unboxed again inside timeToPixel.
                    Long distance = Math.abs(time - keyframeTime.longValue());
                    if (clipView.timelineLayout.timeToPixel(distance) < DisplayUtils.dpToPx(5.0F)) {
                        result[0] = keyframeTime;
                        found = true;
                    }
                }
                return found;
            }
        }
        return false;
    }

    /**
     * Scrolls horizontally and keeps the vertical scroll. The time changes only when not playing,
     * so playback keeps its own time. Relays out on request.
     */
    public final void scrollToTime(int scrollX, boolean relayout, long currentTime) {
        TimelineScrollView scroll = scrollView;
        scroll.scrollTo(scrollX, scroll.getScrollY());
        if (!isPlaying) {
            this.currentTime = currentTime;
        }
        if (relayout) {
            relayout();
        }
    }

    /**
     * Stops playback tracking, stores the time and posts a ListActionRunnable with its pixel
     * position to the scroll view, so the scroll runs on a later turn of the UI thread.
     */
    public void seekTo(long currentTime, boolean seekOnScroll) {
        isPlaying = false;
        this.seekOnScroll = seekOnScroll;
        int scrollX = timelineConfig.timeToPixel(currentTime);
        this.currentTime = currentTime;
        scrollView.post(new ListActionRunnable(this, scrollX, 2));
    }

    /**
     * Outside level mode, shows or hides the matching bar's lock icon from lockEnabled;
     * enterLevelMode hides the locks instead.
     */
    public void updateAttachmentLock(AttachmentBase base) {
        if (base != null && !isAttachmentMode) {
            Iterator<AttachmentBubbleView> iterator = attachmentViews.iterator();
            AttachmentBubbleView bubble;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                bubble = iterator.next();
            } while (bubble.getAttachment().id != base.id);
            bubble.getAttachmentBar().setLockVisible(base.lockEnabled);
        }
    }

    // ---- the calls of the menus and dispatchers, under the names they use ----

    public void seekAndScroll(long time, boolean notify) {
        // The notify argument becomes seekOnScroll.
        seekTo(time, notify);
    }

    public void seekToTime(long time, boolean notify) {
        seekTo(time, notify);
    }

    /**
     * Overloads the pixel-based scrollToTime by its arguments; this one seeks by time.
     */
    public void scrollToTime(long time, boolean notify) {
        seekTo(time, notify);
    }

    /**
     * The no-argument forms notify, and deselectAttachment also animates.
     */
    public TimelineClipView deselectClip() {
        return deselectClip(true);
    }

    public AttachmentBubbleView deselectAttachment() {
        return deselectAttachment(true, true);
    }

    public void clearSelection() {
        cancelSelection();
    }

    /** Back from a panel's edit mode to the plain timeline. */
    public void enterAttachmentMode() {
        exitEditMode();
    }

    /**
     * Another name for exitEditMode.
     */
    public void restoreState() {
        exitEditMode();
    }

    /**
     * Passes every argument to enterEditMode unchanged.
     */
    public void enterKeyframeEditMode(int mode, int panelHeight, int attachmentId, int clipId, long beginTime, long endTime) {
        enterEditMode(mode, panelHeight, attachmentId, clipId, beginTime, endTime);
    }

    /**
     * These four names all run the full refreshViews; refreshLayout only relays out.
     */
    public void refreshTimeline() {
        refreshViews();
    }

    public void notifyTimelineChanged() {
        refreshViews();
    }

    public void refreshView() {
        refreshViews();
    }

    public void refreshTracks() {
        refreshViews();
    }

    public void refreshClips() {
        refreshViews();
    }

    /**
     * Repositions without adding or removing views.
     */
    public void refreshLayout() {
        relayout();
    }

    /**
     * Both names redraw the attachment's bar key frames.
     */
    public void refreshAttachment(AttachmentBase attachment) {
        refreshAttachmentBar(attachment.id);
    }

    public void updateAttView(AttachmentBase attachment) {
        refreshAttachmentBar(attachment.id);
    }

    public void updateLockState(AttachmentBase attachment) {
        updateAttachmentLock(attachment);
    }

    public void updateLockFlag(AttachmentBase attachment) {
        updateAttachmentLock(attachment);
    }

    public void selectItem(AttachmentBase attachment) {
        selectAttachment(attachment);
    }

    /**
     * Passes through to findClipKeyframe.
     */
    public boolean hasClipKeyframeNear(int clipId, long srcTime, long[] result) {
        return findClipKeyframe(clipId, srcTime, result);
    }

    public boolean hasAttachmentKeyframeNear(int attachmentId, long srcTime, long[] result) {
        return findAttachmentKeyframe(attachmentId, srcTime, result);
    }

    /**
     * Same search as hasAttachmentKeyframeNear.
     */
    public boolean findKeyFrameAt(int attachmentId, long srcTime, long[] result) {
        return findAttachmentKeyframe(attachmentId, srcTime, result);
    }
}
