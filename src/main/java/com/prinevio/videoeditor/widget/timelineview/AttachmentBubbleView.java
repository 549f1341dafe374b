/*
 * Shows one attachment on the timeline as a bubble view whose x and width come from the
 * attachment's global begin time and duration. A background strip and a marker line sit inside it,
 * and a separately placed item bar (TimelineItemView) is kept aligned to it. Touch drags move the
 * bubble, snap it to snap targets and clamp it at minX. Near either screen edge a drag starts a
 * self-reposting auto-scroll. Edge trims run prepareTrim, then repeated resizeBy calls that resize
 * the views, rebuild thumbnails and send time deltas to the editor, then commitTrim, which records
 * an undoable duration op. Each call into the owning timeline casts callback to
 * TimeLineView.BubbleCallbackImpl, so callback must be that type or null.
 */
package com.prinevio.videoeditor.widget.timelineview;

import app.timeline.LongClickStartListener;
import app.timeline.TouchForwardListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttLevelChangeEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.model.op.att.UpdateAttDurationOp3;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.preview.PreviewPlayer;
import ads.loader.CommonUtils;
import util.StringUtils;
import app.textlogo.LogoMaskRunnable;
import app.thumb.ThumbManager;
import app.thumb.Thumbnail;
import app.timeline.AlphaUpdateListener;
import app.timeline.ClipActionListener;
import app.timeline.SnapPoint;
import app.timeline.ThumbnailView;
import app.timeline.TimelineLayout;
import app.timeline.ViewPool;
import app.util.DisplayUtils;
import app.util.ToastUtils;
import app.util.VibrationHelper;

import java.util.List;

/**
 * Acts as the item bar's callback, so key-frame taps on the bar come back here and are forwarded
 * to the editor.
 */
public class AttachmentBubbleView extends FrameLayout implements TimelineItemView.ItemCallback {

    public ImageView levelFlagBtn;
    public ImageView levelMoveBtn;
    public static final int DEFAULT_VALUE = 0;
    public boolean selected;
    public Context context;
    public TimelineLayout dimens;
    public AttachmentBase attachment;
    public TimelineItemView attachmentBar;
    public BubbleImageView bubbleImage;
    public View backgroundView;
    public View bubbleLine;
    /**
     * Lowest x the bubble may take while dragging or auto-scrolling; when auto-scroll reaches it,
     * the loop stops.
     */
    public float minX;
    /**
     * Bubble width is the duration in pixels plus ATTACHMENT_SNAP_WIDTH, and the background is one
     * snap width narrower; updateLayout and resizeBy keep it equal to the layout width.
     */
    public int bubbleWidth;
    public int bubbleHeight;
    public int pendingWidth;
    public BubbleCallback callback;
    public float startX;
    public ValueAnimator animator;
    public boolean highlighted;
    /**
     * Raw screen x of the latest touch event handled by onTouchDrag.
     */
    public float touchRawX;
    /**
     * Raw x of the previous move event in the current gesture. Any negative value means no move
     * has been seen yet, and -100 is restored on up or cancel.
     */
    public float dragOriginX = -100f;
    /**
     * Volatile because the delayed autoScroll runnable reads it; clearing it ends the loop on that
     * runnable's next run.
     */
    public volatile boolean autoScrolling = false;
    public boolean dragDisabled;
    /**
     * Pixels added per auto-scroll tick, with the sign giving the direction.
     */
    public volatile int scrollStep = 10;
    /**
     * Running unsnapped x that drag deltas and auto-scroll steps add to; snapping and the minX
     * clamp change only the x given to setX, never this value.
     */
    public float scrollOffset = DEFAULT_VALUE;
    public boolean dragEnabled = false;
    /**
     * True while the previous move ended on a snap target, so the 60 ms vibration fires only on
     * the move that first lands on a snap.
     */
    public boolean edgeScrolling = false;
    /**
     * Raw y of the latest move; it is passed to onDragMove on each drag and auto-scroll step.
     */
    public float touchRawY = DEFAULT_VALUE;

    /**
     * Empty marker type; every use in this class casts it to TimeLineView.BubbleCallbackImpl.
     */
    public interface BubbleCallback {
    }

    public AttachmentBubbleView(@NonNull Context context, TimelineLayout dimens) {
        super(context);
        this.context = context;
        this.dimens = dimens;
    }

    public void bringOverlaysToFront() {
        if (levelFlagBtn != null) {
            levelFlagBtn.bringToFront();
        }
        if (levelMoveBtn != null) {
            levelMoveBtn.bringToFront();
        }
    }

    public void setLevelFlagAndMoveBtnVisibility(int visibility) {
        if (levelFlagBtn != null) {
            levelFlagBtn.setVisibility(visibility);
        }
        if (levelMoveBtn != null) {
            levelMoveBtn.setVisibility(visibility);
        }
    }

    /**
     * Pins the flag button at the viewport's left edge and right-aligns the move button within one
     * viewport width (baseWidth). For scrollLeft 300, baseWidth 1080 and a 60 px button, the move
     * button's x is 1320.
     */
    public void setFlagPosition(float scrollLeft, float scrollTop) {
        if (levelFlagBtn != null) {
            levelFlagBtn.setX(scrollLeft);
            levelFlagBtn.setY(scrollTop);
        }
        if (levelMoveBtn != null) {
            levelMoveBtn.setX(scrollLeft + dimens.baseWidth - levelMoveBtn.getLayoutParams().width);
            levelMoveBtn.setY(scrollTop);
        }
    }

    /**
     * Each tick adds scrollStep to scrollOffset, snaps, clamps at minX, tells the owner with the
     * auto flag set, moves the views, then reposts itself 30 ms later. The loop ends once
     * autoScrolling is false, which the next run checks first.
     */
    public final void autoScroll(final boolean scrollingRight, final boolean keepLayer) {
        if (!autoScrolling) return;
        // A positive step is negated when scrolling left; a step that is already negative, or any
        // step when scrolling right, is kept as set.
        if (!scrollingRight && scrollStep > 0) scrollStep = -scrollStep;
        float targetX = scrollOffset + scrollStep;
        scrollOffset = targetX;
        int snapW = TimelineLayout.ATTACHMENT_SNAP_WIDTH;
        int width = getLayoutParams().width;

        // The snap search uses the handle's center (x plus half the snap width), and a hit is
        // turned back into a left edge. Long.MIN_VALUE tells onDragMove that nothing snapped.
        SnapPoint sp = dimens.findSnapTarget(attachment.id, targetX + snapW / 2f, false);
        long snapMicros = Long.MIN_VALUE;
        if (sp != null) {
            targetX = sp.position - snapW / 2f;
            snapMicros = sp.time;
        }

        // Reaching minX clamps x and clears autoScrolling, so the already posted next tick returns
        // at once.
        if (targetX <= minX) {
            targetX = minX;
            autoScrolling = false;
        }

        int guideMargin = 0;
        if (callback != null) {
            float fDelta = targetX - getX();
            // The owner gets the x change before setX is applied and returns a margin, which is
            // then used as the scroll x for placing the bubble image and the bar labels.
            guideMargin = ((TimeLineView.BubbleCallbackImpl) callback).onDragMove(this, fDelta, true, snapMicros, touchRawY, keepLayer);
        }
        setX(targetX);
        // The bar's x is derived from getX, so it must be resynced after every setX.
        syncAttachmentBarPosition();
        updateBubblePosition(guideMargin);
        scrollBarTo(guideMargin);
        requestLayout();

        // Reposts with the same direction and layer flag; speed changes arrive through scrollStep,
        // which onTouchDrag updates while the loop runs.
        postDelayed(() -> autoScroll(scrollingRight, keepLayer), 30L);
    }

    public void setSelect(boolean select) {
        selected = select;
    }

    /**
     * Expects the background to be a LayerDrawable with an attach_line GradientDrawable layer,
     * whose stroke is reset to SNAP_GAP in the attachment type's color.
     */
    public void deselect() {
        highlighted = false;
        bubbleImage.setSelected(false);
        LayerDrawable backgroundDrawable = (LayerDrawable) backgroundView.getBackground();
        GradientDrawable attachLine = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.attach_line);
        attachLine.setStroke(TimelineLayout.SNAP_GAP, TimelineLayout.getAttachmentColor(attachment.getClass()));
        if (levelFlagBtn != null) {
            levelFlagBtn.setSelected(false);
        }
    }

    /**
     * Rebuilds geometry from the model and does nothing without a bar. If the duration maps to 200
     * px and the snap width is 40, the bubble is 240 wide, the background 200 and the bar 200 plus
     * twice TEXT_PADDING. The bubble's left is baseWidth/2 plus the begin time in pixels minus 20.
     */
    public void updateLayout(long durationUs, int offsetPosition,
                             int startPosition, int endPosition, boolean inserting, long target) {
        if (attachmentBar == null) {
            return;
        }

        int durationPixels = dimens.timeToPixel(attachment.getGlbDuration());
        int snapWidth = TimelineLayout.ATTACHMENT_SNAP_WIDTH;
        bubbleWidth = durationPixels + snapWidth;

        getLayoutParams().width = bubbleWidth;  // update bubble width
        backgroundView.getLayoutParams().width = bubbleWidth - snapWidth;   // update background width

        // update starting position
        float bubbleX = dimens.baseWidth / 2f + dimens.timeToPixel(attachment.glbBeginTime);
        setX(bubbleX - snapWidth / 2f);
        // The background starts half a snap width in, shifted left by half the stroke gap.
        backgroundView.setX(snapWidth / 2f - TimelineLayout.SNAP_GAP / 2f);

        updateBubblePosition(offsetPosition);

        // update wave's data
        TimelineItemView wave = attachmentBar;
        // The bar is TEXT_PADDING wider on each side than the background;
        // syncAttachmentBarPosition shifts it left by the same padding so the content lines up.
        int contentWidth = TimelineLayout.TEXT_PADDING * 2 + (bubbleWidth - snapWidth);
        wave.itemWidth = contentWidth;
        wave.getLayoutParams().width = contentWidth;

        wave.updateVisibleThumbnails(startPosition, endPosition);
        wave.updateFadeIndicators();
        syncAttachmentBarPosition();
        scrollBarTo(offsetPosition);

        attachmentBar.updateKeyFrames(offsetPosition, inserting, target);
        attachmentBar.updateSeekLine(durationUs);

        // Check if sticker thumbnails need update
        TimelineItemView item = attachmentBar;
        // For stickers, thumbnails are reloaded only if the loader's path is a String that differs
        // from the current resource id. Sticker types other than the two checked compare against
        // an empty string.
        if (item.hasThumbnails()) {
            AttachmentBase attachment = item.item;
            if (attachment instanceof Sticker) {
                Object stickerObj = item.thumbnailLoader.path;
                String stickerPath = "";
                if (attachment instanceof SpecialSticker) {
                    stickerPath = ((SpecialSticker) attachment).specialStickerResId;
                } else if (attachment instanceof NormalSticker) {
                    stickerPath = ((NormalSticker) attachment).normalStickerResId;
                }
                if (stickerObj instanceof String && !StringUtils.isEqual(stickerPath, (String) stickerObj)) {
                    item.currentThumbnail = null;
                    item.loadThumbnails();
                    item.updateVisibleThumbnails(startPosition, endPosition);
                }
            }
        }

        attachmentBar.updateWaveform(startPosition, endPosition, bubbleWidth);
        // Flags follow the scroll offset horizontally and the bar vertically.
        setFlagPosition(offsetPosition, attachmentBar.getY());
    }

    /**
     * Sets the selection state, then runs the final LogoMaskRunnable either at once or, with
     * enterAnim, when a 150 ms 0-to-1 animation ends or is cancelled. A running animator is
     * cancelled first, so its own end action also runs.
     */
    public void animateSelect(boolean out, boolean enterAnim) {
        selected = out;
        bubbleImage.setSelected(out);
        Runnable runnable = new LogoMaskRunnable(this, out, 1);
        if (enterAnim) {
            ValueAnimator valueAnimator = animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
                animator = null;
            }
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(150L);
            // The views are shown before the alpha animation starts so the fade is visible.
            bubbleLine.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
            if (attachmentBar != null) {
                attachmentBar.setVisibility(View.VISIBLE);
            }
            animator.addUpdateListener(new AlphaUpdateListener(this, out));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    runnable.run();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    runnable.run();
                }
            });
            animator.start();
            return;
        }
        runnable.run();
    }

    /**
     * With resetX, the bubble image's offset is folded into the view's x so the image sits at 0.
     * View x 100 and image x 30 become view x 130 and image x 0. It arms onTouchDrag through
     * dragEnabled and always returns true.
     */
    public final boolean beginDrag(boolean resetX) {
        if (resetX) {
            float bubbleOffset = bubbleImage.getX();
            setX(getX() + bubbleOffset);
            bubbleImage.setX(0f);

            // Keeps the marker line centered under the image's handle after the image moves to 0.
            bubbleLine.setX(TimelineLayout.ATTACHMENT_SNAP_WIDTH / 2f + bubbleImage.getX() - TimelineLayout.SNAP_GAP / 2f);

            syncAttachmentBarPosition();
        }

        dragEnabled = true;
        if (callback != null) {
            ((TimeLineView.BubbleCallbackImpl) callback).onDragStart(this);
        }

        return true;
    }

    /**
     * Returns false, consuming nothing, when dragging is disabled, the bar bans trim and move, or
     * beginDrag has not armed the gesture; otherwise it consumes the event.
     */
    public final boolean onTouchDrag(MotionEvent event, boolean keepLayer) {
        int guideMargin = 0;
        if (dragDisabled) return false;
        if (attachmentBar.banTrimAndMove) {
            return false;
        }
        if (!dragEnabled) {
            return false;
        }
        touchRawX = event.getRawX();

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (callback != null) {
                    ((TimeLineView.BubbleCallbackImpl) callback).onDragStart(this);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                touchRawY = event.getRawY();

                // The first move of a gesture only records the origin, so no jump is applied from
                // a stale position.
                if (dragOriginX < 0f) {
                    dragOriginX = touchRawX;
                    return true;
                }

                // While auto-scroll already runs near the left edge, only its speed is updated and
                // the move is consumed; the loop moves the bubble.
                if (autoScrolling && event.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH) {
                    scrollStep = CommonUtils.computeLevel(event.getRawX(), false);
                    return true;
                }
                // Leftward auto-scroll starts only if scrollOffset is still above minX. Once
                // started, this move's own delta is still applied below.
                if (event.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH && scrollOffset > minX) {
                    scrollStep = CommonUtils.computeLevel(event.getRawX(), false);
                    autoScrolling = true;
                    autoScroll(false, keepLayer);
                } else if (autoScrolling && event.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH) {
                    scrollStep = CommonUtils.computeLevel(event.getRawX(), true);
                    return true;
                } else if (event.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH) {
                    scrollStep = CommonUtils.computeLevel(event.getRawX(), true);
                    autoScrolling = true;
                    autoScroll(true, keepLayer);
                } else {
                    autoScrolling = false;
                }

                // Adds only the change since the previous move, so scrollOffset follows the finger
                // in steps.
                float deltaX = touchRawX - dragOriginX;
                scrollOffset += deltaX;

                float chunkX = scrollOffset;
                int viewportW = TimelineLayout.ATTACHMENT_SNAP_WIDTH;
                int width = getLayoutParams().width;
                // Uses the same handle-center snap rule as autoScroll.
                SnapPoint snap = dimens.findSnapTarget(attachment.id, viewportW / 2f + chunkX, false);
                long snappedGlobalTime = Long.MIN_VALUE;
                if (snap != null) {
                    chunkX = snap.position - viewportW / 2f;
                    snappedGlobalTime = snap.time;
                    if (!edgeScrolling) {
                        edgeScrolling = true;
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                } else {
                    edgeScrolling = false;
                }

                float minX = this.minX;
                if (chunkX < minX) {
                    chunkX = minX;
                }

                if (callback != null) {
                    float bubbleOffset = chunkX - getX();
                    guideMargin = ((TimeLineView.BubbleCallbackImpl) callback).onDragMove(this, bubbleOffset, false, snappedGlobalTime, touchRawY, keepLayer);
                }
                setX(chunkX);
                syncAttachmentBarPosition();
                updateBubblePosition(guideMargin);
                scrollBarTo(guideMargin);

                // The next move's delta is measured from here, even when snapping or clamping
                // shifted the view.
                dragOriginX = touchRawX;

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                // Resets the gesture state so the next gesture starts with an origin-only move and
                // no auto-scroll.
                dragOriginX = -100f;

                autoScrolling = false;

                dragEnabled = false;
                bubbleImage.setPressed(false);
                if (callback != null) {
                    ((TimeLineView.BubbleCallbackImpl) callback).onDragEnd(this);
                }

                break;
            }

        }
        return true;
    }

    public TimelineItemView getAttachmentBar() {
        return attachmentBar;
    }

    public AttachmentBase getAttachment() {
        return attachment;
    }

    /**
     * The bubble image's x in the parent's coordinates, cut to an int.
     */
    public int getBubbleRawX() {
        return (int) (getX() + bubbleImage.getX());
    }

    public float getBubbleY() {
        return bubbleImage.getY();
    }

    public ImageView getLevelFlagBtn() {
        return levelFlagBtn;
    }

    public ImageView getLevelMoveBtn() {
        return levelMoveBtn;
    }

    /**
     * Does nothing while the owner is updating. In attachment mode it selects this bubble, shows
     * the action menu (its mode is set from media availability) and the quick-edit menu. Outside
     * attachment mode, only a non-touch click in edit mode 1 on a selected bubble reaches
     * onSelectedAttachmentClick.
     */
    public void handleClick(boolean fromTouch) {
        if (callback != null) {
            TimeLineView.BubbleCallbackImpl bubbleCallbackImpl = (TimeLineView.BubbleCallbackImpl) callback;
            if (bubbleCallbackImpl.owner.isUpdating) {
                return;
            }
            if (bubbleCallbackImpl.owner.isAttachmentMode) {
                bubbleCallbackImpl.owner.selectAttachmentInLevelMode(this);

                ClipActionMenu menu = bubbleCallbackImpl.owner.actionMenu;
                if (menu != null) {
                    menu.setMode(!bubbleCallbackImpl.owner.timelineConfig.isMediaAvailable(getAttachment()));
                    bubbleCallbackImpl.owner.actionMenu.show();
                }
                if (bubbleCallbackImpl.owner.callback != null) {
                    ((CompositionActivity.CompositionTimelineCallback) bubbleCallbackImpl.owner.callback).activity.showQuickEditMenu(getAttachment());
                }
            } else if (!fromTouch && bubbleCallbackImpl.owner.editMode == 1 && selected) {
                ClipActionListener listener = bubbleCallbackImpl.owner.callback;
                if (listener != null) {
                    AttachmentBase attachment = getAttachment();
                    CompositionActivity.CompositionTimelineCallback timelineCallback = (CompositionActivity.CompositionTimelineCallback) listener;
                    timelineCallback.onSelectedAttachmentClick(attachment);
                }
            }
        }
    }

    /**
     * Hidden bars are skipped, so their waveforms are not redrawn.
     */
    public void refreshBar(int visibleStart, int visibleEnd) {
        if (attachmentBar != null && attachmentBar.getVisibility() == VISIBLE) {
            attachmentBar.updateWaveform(visibleStart, visibleEnd, bubbleWidth);
        }
    }

    public void scrollBarTo(int x) {
        if (attachmentBar == null) {
            return;
        }
        if (attachmentBar.getVisibility() == VISIBLE) {
            attachmentBar.updateLabels(x);
        }
    }

    /**
     * Bar x is the bubble's x plus the background's offset, minus TEXT_PADDING. With a bubble at
     * 500 and the background at 18, the bar sits at 518 minus the padding.
     */
    public final void syncAttachmentBarPosition() {
        if (attachmentBar == null) {
            return;
        }
        attachmentBar.setX(backgroundView.getX() + getX() - TimelineLayout.TEXT_PADDING);
    }

    /**
     * Ends a trim: it gives touch interception back to the scroll view, refreshes the owner and
     * clears isDraggingClip, then records the change as an op unless it is a no-op. It does
     * nothing while the owner is updating.
     */
    public void commitTrim(boolean refresh) {
        if (callback != null) {
            TimeLineView.BubbleCallbackImpl bubbleCallbackImpl = (TimeLineView.BubbleCallbackImpl) callback;
            if (bubbleCallbackImpl.owner.isUpdating) {
                return;
            }
            bubbleCallbackImpl.owner.scrollView.setInterceptEvent(true);
            TimeLineView.refreshAfterAttachmentDrag(bubbleCallbackImpl.owner, this, refresh, true);
            bubbleCallbackImpl.owner.isDraggingClip = false;
            ClipActionListener listener = bubbleCallbackImpl.owner.callback;
            if (listener != null) {
                AttachmentBase attachment = getAttachment();

                CompositionTimelineCallback activity = (CompositionTimelineCallback)listener;

                long oldStart = bubbleCallbackImpl.owner.dragStartTime;
                long newEnd = bubbleCallbackImpl.owner.pendingTime;

                // dragStartTime and pendingTime hold the left and right totals resizeBy added
                // since prepareTrim zeroed them. If right minus left equals the source duration,
                // no op is recorded, and a HypeText also shows a toast.
                if (newEnd - oldStart == attachment.getSrcDuration()) {
                    if (attachment instanceof HypeText) {
                        ToastUtils.show(activity.activity.getString(R.string.u6));
                    }
                    return;
                }
                // The op receives the current begin and end times minus those totals, together
                // with the totals themselves, the animation params when the attachment has them,
                // and the lock settings.
                long deltaStart = attachment.glbBeginTime - oldStart;
                long deltaEnd = attachment.getGlbEndTime() - newEnd;
                UpdateAttDurationOp3 op = new UpdateAttDurationOp3(
                        attachment.id, deltaStart, deltaEnd, oldStart, newEnd,
                        attachment instanceof CanAnim ? ((CanAnim) attachment).getAnimParams() : null,
                        attachment.lockEnabled, attachment.lockingTargetClipId, 1);

                activity.activity.opManager.addOp(op);
                MyApplication.eventBusDef().post(new AttTrimEvent(attachment, activity.trimLeft));

                activity.activity.updateTimeText(activity.activity.timeLineView.getCurrentTime());

                PreviewPlayer playbackController = activity.activity.playbackController;

                if (playbackController != null) {
                    long globalTime = activity.activity.timeLineView.getCurrentTime();
                    // Seeks the preview to the playhead so the frame matches the trimmed
                    // attachment before listeners hear about the time change.
                    playbackController.playerCore.seekTo(globalTime);
                }

                MyApplication.eventBusDef().post(new GlbTimeChangedEvent(false, activity.activity.timeLineView.getCurrentTime(), false));
                activity.activity.updateKeyFrameState();
                activity.activity.refreshKeyFrameControls();
            }
        }
    }

    /**
     * Must run before a series of resizeBy calls: it stops the scroll view from intercepting the
     * trim drag, records the begin time and zeroes the totals that resizeBy adds to.
     */
    public void prepareTrim() {
        if (callback != null) {
            TimeLineView.BubbleCallbackImpl bubbleCallbackImpl = (TimeLineView.BubbleCallbackImpl) callback;
            if (bubbleCallbackImpl.owner.isUpdating) {
                return;
            }
            bubbleCallbackImpl.owner.scrollView.setInterceptEvent(false);
            TimelineItemBase item = getAttachment();
            bubbleCallbackImpl.owner.dragBeginTime = item.glbBeginTime;
            bubbleCallbackImpl.owner.pendingTime = 0;
            bubbleCallbackImpl.owner.dragStartTime = 0;
        }
    }

    /**
     * A left-handle delta shrinks the width and moves x by the same amount, so the right edge
     * stays put: width 240 at x 500 with delta 20 becomes width 220 at x 520. A right-handle delta
     * only changes the width. The views are resized even while the owner is updating; only the
     * timeline sync is skipped.
     */
    public void resizeBy(float delta, boolean updateRuler, boolean leftIndicator, boolean editModeOverride, boolean forceTrim, boolean forceAdjustDown, long anchorTimeUs) {
        if (leftIndicator) {
            bubbleWidth = Math.round(bubbleWidth - delta);
            getLayoutParams().width = bubbleWidth;
            setX(Math.round(getX() + delta));
            backgroundView.getLayoutParams().width -= Math.round(delta);
        } else {
            bubbleWidth = Math.round(bubbleWidth + delta);
            getLayoutParams().width = bubbleWidth;
            ViewGroup.LayoutParams bgParams = backgroundView.getLayoutParams();
            bgParams.width += Math.round(delta);
        }
        if (callback != null) {

            TimeLineView.BubbleCallbackImpl bubbleCallbackImpl = (TimeLineView.BubbleCallbackImpl) callback;
            if (bubbleCallbackImpl.owner.isUpdating) {
                return;
            }
            bubbleCallbackImpl.owner.isDraggingClip = true;
            if (!leftIndicator) {
                float xDp = getX();
                int width = getLayoutParams().width;
                float bubbleRightDp = xDp + width;
                // Widens the content layout when the bubble's right edge plus half a viewport no
                // longer fits, so the scroll range covers the extended end.
                if (bubbleRightDp + bubbleCallbackImpl.owner.timelineConfig.baseWidth / 2 > bubbleCallbackImpl.owner.contentLayout.getLayoutParams().width) {
                    ViewGroup.LayoutParams contentParams = bubbleCallbackImpl.owner.contentLayout.getLayoutParams();
                    float xDp1 = getX();
                    int widthUp = getLayoutParams().width;
                    float bubbleRightUp = xDp1 + widthUp;
                    contentParams.width = Math.round(bubbleCallbackImpl.owner.timelineConfig.baseWidth / 2f + bubbleRightUp);
                }
            }
            if (updateRuler) {
                bubbleCallbackImpl.owner.scrollView.scrollBy((int) delta, DEFAULT_VALUE);
            }
            TimeLineView owner = bubbleCallbackImpl.owner;
            int round = Math.round(delta);
            int scrollX = owner.scrollView.getScrollX();
            scrollBarTo(scrollX);

            // rebuild the thumbnails along the edge that was moved
            TimelineItemView bar = getAttachmentBar();
            // Rebuilds thumbnails to cover the screen width plus the width's remainder. For bar
            // 1000, thumb 80, remainder 40 and screen 1080, 14 views are placed from -40 on a left
            // trim, or from 1000 - 1120 = -120 on a right trim.
            bar.removeOwnedViews();
            int barWidth = bar.getLayoutParams().width;
            int thumbWidth = bar.itemHeight;
            int remainder = barWidth % thumbWidth;
            int coveredWidth = DisplayUtils.getScreenWidth() + remainder;
            float firstX = -(thumbWidth - remainder);
            if (!leftIndicator) {
                firstX = Math.round(bar.getLayoutParams().width - coveredWidth);
            }
            int count = (int) Math.ceil((float) coveredWidth / thumbWidth);
            for (int index = 0; index < count; index++) {
                bar.addThumbnailView(thumbWidth * index + firstX);
            }
            bar.assignThumbnails();
            getAttachmentBar().updateKeyFrames(scrollX, owner.editMode == 4, owner.exactKeyframeTime);
            updateBubblePosition(scrollX);

            // The refresh window starts one viewport before scrollX, floored at 0, and is two
            // viewports wide. For scrollX 500 and base 1080, it runs from 0 to 2160.
            int viewportWidth = owner.timelineConfig.baseWidth;
            int visibleStart = scrollX - viewportWidth;
            if (visibleStart < 0) {
                visibleStart = 0;
            }
            int visibleEnd = viewportWidth * 2 + visibleStart;
            owner.rulerView.setContentWidth(owner.contentLayout.getLayoutParams().width - owner.timelineConfig.baseWidth + TimelineLayout.ATTACHMENT_HEIGHT);
            owner.rulerView.rebuildTicks(visibleStart, visibleEnd);
            for (TimelineClipView clipView : owner.clipViews) {
                clipView.refreshThumbs(visibleStart, visibleEnd, round > 0);
            }

            AttachmentBase attachment = getAttachment();
            long leftDelta;
            long rightDelta;
            // The rounded pixel delta becomes a time delta and is added to the matching total; the
            // editor's trimAttachment gets it with 0 for the other side.
            if (leftIndicator) {
                leftDelta = owner.timelineConfig.pixelToTime(round);
                owner.dragStartTime += leftDelta;
                rightDelta = 0L;
            } else {
                rightDelta = owner.timelineConfig.pixelToTime(round);
                owner.pendingTime += rightDelta;
                leftDelta = 0L;
            }
            ClipActionListener listener = owner.callback;
            if (listener != null) {
                CompositionTimelineCallback activity = (CompositionTimelineCallback) listener;
                activity.trimLeft = leftIndicator;
                activity.activity.projectSession.filterEditor.trimAttachment(false, attachment, leftDelta, rightDelta, leftIndicator, forceAdjustDown, anchorTimeUs);
                activity.activity.updateTimeText(activity.activity.timeLineView.getCurrentTime());
                activity.activity.updateTimeText(activity.activity.timeLineView.getCurrentTime());
                MyApplication.eventBusDef().post(new AttLevelChangeEvent(activity.activity.timeLineView.getCurrentTime()));
            }
            getAttachmentBar().updateFadeIndicators();
            getAttachmentBar().updateWaveform(visibleStart, visibleEnd, getLayoutParams().width);
            // In attachment mode every bubble's flags follow the scroll, the other bubbles redraw
            // their bars and thumbnails for the same window, and both label masks move to scrollX.
            if (owner.isAttachmentMode) {
                for (AttachmentBubbleView bubbleView : owner.attachmentViews) {
                    bubbleView.setFlagPosition(scrollX, bubbleView.getAttachmentBar().getY());
                    if (bubbleView != this) {
                        bubbleView.refreshBar(visibleStart, visibleEnd);
                        bubbleView.updateThumbs(visibleStart, visibleEnd, round > 0);
                    }
                }
                float levelX = scrollX;
                owner.layerLabelMask.setX(levelX);
                owner.clipLabelMask.setX(levelX);
            }
        }
    }

    /**
     * Clears the pooled thumbnail views for this item, returns loaded thumbnails to the
     * ThumbManager, drops the pool entries and then sets the bar's dragging flag.
     */
    public void releaseThumbs() {
        if (this.attachmentBar == null) return;

        TimelineItemView view = this.attachmentBar;
        List<ThumbnailView> thumbs = ViewPool.getInstance().getListForType(view.item.id);
        for (ThumbnailView thumb : thumbs) {
            thumb.setThumb(null);
        }
        if (view.thumbnailLoader != null) {
            ThumbManager provider = view.thumbnailLoader.context;
            for (Thumbnail thumb : view.thumbnails) {
                provider.recycleThumb(thumb);
            }
            view.thumbnails.clear();
        }
        ViewPool.getInstance().clearType(view.item.id);
        view.dragging = true;
    }

    /**
     * The view must be non-null because it is used right after assignment. Long presses and
     * touches on its content are forwarded back to this bubble.
     */
    public void setAttachmentBar(TimelineItemView view) {
        attachmentBar = view;
        syncAttachmentBarPosition();

        attachmentBar.setCallback(this);
        attachmentBar.getContentView().setOnLongClickListener(new LongClickStartListener(this));
        attachmentBar.getContentView().setOnTouchListener(new TouchForwardListener(this));
    }

    public void setCallback(BubbleCallback r) {
        callback = r;
    }

    /**
     * Posts a key-frame flag event marked as selected for the tapped time; nothing is posted
     * without a callback and a listener.
     */
    public void onKeyFrameClick(AttachmentBase attachment, long time) {
        if (callback != null) {
            TimeLineView.BubbleCallbackImpl bubbleCallbackImpl = (TimeLineView.BubbleCallbackImpl) callback;
            ClipActionListener listener = bubbleCallbackImpl.owner.callback;
            if (listener != null) {
                CompositionTimelineCallback timelineCallback = (CompositionTimelineCallback) listener;
                MyApplication.eventBusDef().post(new TimelineViewKeyFrameFlagEvent(timelineCallback.activity.timeLineView, attachment, time, true));
            }
        }
    }

    /** The bar's key-frame flag under the playhead was deselected: tells the editor the same way. */
    public void onKeyFrameDeselected(AttachmentBase attachment, long time) {
        if (callback != null) {
            ClipActionListener listener = ((TimeLineView.BubbleCallbackImpl) callback).owner.callback;
            if (listener != null) {
                CompositionTimelineCallback timelineCallback = (CompositionTimelineCallback) listener;
                MyApplication.eventBusDef().post(new TimelineViewKeyFrameFlagEvent(timelineCallback.activity.timeLineView, attachment, time, false));
            }
        }
    }

    /**
     * Adds and removes thumbnails for the window [startX, endX]. The content starts at bar x plus
     * TEXT_PADDING and is itemWidth minus twice the padding wide. Nothing happens when the content
     * lies more than one thumb step (itemHeight) outside the window.
     */
    public void updateThumbs(int startX, int endX, boolean scrollingForward) {
        if (attachmentBar == null) {
            return;
        }
        float barX = attachmentBar.getX();
        TimelineItemView item = attachmentBar;
        int padding = TimelineLayout.TEXT_PADDING;
        int left = (int) (barX + padding);
        int width = item.itemWidth - padding * 2;
        TimelineItemView item2 = attachmentBar;
        if (item2.thumbnailContainer == null) {
            return;
        }
        int itemHeight = item2.itemHeight;
        if (left > itemHeight + endX || left + width < startX - itemHeight) {
            return;
        }
        // cropLeft and cropRight are the window edges relative to the content start, floored at 0;
        // startOffset keeps the unfloored left value.
        int startOffset = startX - left;
        int cropLeft = startOffset;
        if (cropLeft < 0) {
            cropLeft = 0;
        }
        int cropRight = endX - left;
        if (cropRight < 0) {
            cropRight = 0;
        }
        TimelineItemView attachmentBar2 = attachmentBar;
        attachmentBar2.attachedViews.clear();
        List<ThumbnailView> activeViews = ViewPool.getInstance().getListForType(attachmentBar2.item.id);
        float rightmostX = -1;
        float leftmostX = -1;
        
        for (ThumbnailView tv : activeViews) {
            // Pooled views whose tag is not this item's id are left alone; this item's views
            // outside the crop range are detached and recycled.
            if ((int) tv.getTag() != attachmentBar2.item.id) {
                continue;
            }
            int tx = (int) tv.getX();
            if (tx + tv.getWidth() <= cropLeft || tx >= cropRight) {
                attachmentBar2.thumbnailContainer.removeView(tv);
                ViewPool.getInstance().recycle(tv);
                attachmentBar2.attachedViews.add(tv);
            } else {
                // After this loop, rightmostX holds the largest x and leftmostX the smallest x
                // among the thumbs that are kept, or -1 if none are kept.
                if (rightmostX < 0) {
                    rightmostX = tx;
                }
                if (leftmostX < 0) {
                    leftmostX = tx;
                }
                if (tx > rightmostX) {
                    rightmostX = tx;
                }
                if (tx < leftmostX) {
                    leftmostX = tx;
                }
            }
        }
        // The active list then holds only the kept views.
        activeViews.removeAll(attachmentBar.attachedViews);
        // If nothing is kept and the content spans the whole window, the bar fills the window
        // itself.
        if (activeViews.isEmpty() && left <= startX && left + width >= endX) {
            attachmentBar.updateVisibleThumbnails(startX, endX);
        } else {
            // Grows rightward one step at a time while the next slot is still before cropRight
            // minus a step, inside the content width and free.
            while(rightmostX >= 0 && rightmostX < (float)(cropRight - attachmentBar.itemHeight) && rightmostX + (float)attachmentBar.itemHeight < (float)width && attachmentBar.isPositionFree((int)(rightmostX + (float)attachmentBar.itemHeight))) {
              rightmostX = rightmostX + attachmentBar.itemHeight;
              attachmentBar.addThumbnailView(rightmostX);
            } 
            // Grows leftward while the leftmost kept view is right of cropLeft and the slot before
            // it is free.
            while(leftmostX >= 0.0F && leftmostX > cropLeft && attachmentBar.isPositionFree((int)(leftmostX - attachmentBar.itemHeight))) {
              leftmostX = leftmostX - attachmentBar.itemHeight;
              attachmentBar.addThumbnailView(leftmostX);
            } 
            // With nothing kept, scrolling forward and the content start inside the window, views
            // fill from 0 up to cropRight. For cropRight 300 and step 80, ceil(3.75) = 4 views go
            // at 0, 80, 160 and 240.
            if (leftmostX < 0.0F && left < endX && left > startX && scrollingForward)
              for (int b = 0, i = (int)Math.ceil((float) cropRight / attachmentBar.itemHeight); b < i; b++)
                attachmentBar.addThumbnailView((float)(b * attachmentBar.itemHeight));  
            // Scrolling backward with the content end inside the window, views start at
            // startOffset rounded down to the step grid and run past the end. For startOffset 130
            // and step 80, they start at 80.
            if (rightmostX < 0.0F && left + width > startX && left + width < endX && !scrollingForward) {
              int startRemainder = startOffset % attachmentBar.itemHeight;
              int k = Math.round((float) (left + width - startX + startRemainder) / attachmentBar.itemHeight);
              int b = 0;
              while (b <= k) {
                attachmentBar.addThumbnailView((float)(b * attachmentBar.itemHeight + (startX - startRemainder - left)));
                b++;
              } 
            } 
          } 
        // sourceLeft is the smallest x among the views left in the active list, and sourceRight
        // counts one step per view. The range passed is sourceLeft to sourceLeft plus count times
        // step, and it is not updated when the list is empty.
        float sourceLeft = 3.4028235E38F;
        float sourceRight = 0.0F;
        for (ThumbnailView thumbnailView : activeViews) {
            if (thumbnailView.getX() < sourceLeft)
                sourceLeft = thumbnailView.getX(); 
            sourceRight += attachmentBar.itemHeight;
        } 
        if (sourceLeft < Float.MAX_VALUE) {
            attachmentBar.updateSourceRange(sourceLeft, sourceRight + sourceLeft);
            attachmentBar.assignThumbnails();
        }
      }

    /**
     * For x 400, width 300 and scrollX plus NO_MARGIN equal to 550, the image goes to min(150, 300
     * minus the snap width minus half the gap).
     */
    public void updateBubblePosition(int scrollX) {
        float x = getX();
        int width = getLayoutParams().width;
        // Keeps the bubble image pinned at scrollX plus NO_MARGIN while that point lies inside the view.
        // It is clamped so the image never passes the right end less one handle and half a gap.
        // Otherwise the image sits at 0.
        if (width + x <= scrollX + TimelineLayout.NO_MARGIN || x >= scrollX + TimelineLayout.NO_MARGIN) {
            bubbleImage.setX(0f);
        } else {
            bubbleImage.setX(Math.min(scrollX + TimelineLayout.NO_MARGIN - x, width - TimelineLayout.ATTACHMENT_SNAP_WIDTH - TimelineLayout.SNAP_GAP / 2f));
        }

        // The marker line is centered under the image's handle: half a snap width past the image's
        // x, minus half the stroke gap.
        bubbleLine.setX(TimelineLayout.ATTACHMENT_SNAP_WIDTH / 2f + bubbleImage.getX() - TimelineLayout.SNAP_GAP / 2f);
    }
}
