/*
 * Touch handler with two modes chosen by type. Type 0 drags the left edge of a timeline item while
 * the right edge stays fixed at anchorWidth. Each move turns finger travel into a new left
 * position and width, clamps and snaps them, moves the view with setX and reports the change to
 * the bubble, and up commits the trim. Any other type drags an attachment bubble and forwards
 * down, move and up to the timeline's bubble callback.
 */
package app.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ads.loader.CommonUtils;
import app.util.VibrationHelper;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;

import java.util.Objects;

public final class TrimTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TrimTouchListener(FrameLayout layout, int type) {
        this.type = type;
        this.target = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0:
                TimelineItemView itemView = (TimelineItemView)this.target;
                if (itemView.banTrimAndMove) {
                    return true;
                }

                // downY holds the current raw X and downX holds the previous event's raw X, copied
                // after the switch; their difference is the travel for this event.
                itemView.downY = event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: // ACTION_DOWN
                        // 初始化滚动偏移和位置
                        itemView.scrollOffset = itemView.getX();
                        itemView.anchorWidth = Math.round(itemView.getX() + (float)itemView.getLayoutParams().width);

                        // 计算最大可拉伸宽度
                        int extraWidth = 0;
                        TimelineLayout timeline = itemView.timeline;
                        TimelineItemBase item = itemView.item;
                        Objects.requireNonNull(timeline);
                        
                        // Other items may grow up to the fixed maximum duration, and they get no
                        // room if they are already past it.
                        if (!(item instanceof VideoMixer) && !(item instanceof Audio)) {
                            // 对于普通视频，限制最大时长
                            long currentDuration = item.getGlbDuration();
                            long maxDuration = 99999000000L;
                            
                            if (currentDuration <= maxDuration) {
                                extraWidth = timeline.timeToPixel(maxDuration - currentDuration);
                            }
                        } else {
                            // 对于音频和混音器，根据源片段开始位置限制
                            extraWidth = timeline.timeToPixel(item.srcStartTime);
                            // For Audio and VideoMixer the room to grow is the source before
                            // srcStartTime, capped at 1677 * 10000 minus visibleWidth when
                            // negative or larger.
                            if (extraWidth < 0 || extraWidth > 1677 * 10000 - timeline.visibleWidth) {
                                extraWidth = 1677 * 10000 - timeline.visibleWidth;
                            }
                        }

                        itemView.maxWidth = extraWidth + itemView.itemWidth;
                        // maxWidth is also capped so the left edge cannot pass baseWidth / 2 minus
                        // TEXT_PADDING: with x 300, width 200, baseWidth 400 and padding 10 the
                        // cap is 310, which keeps the left edge at 500 - 310 = 190 or later.
                        itemView.maxWidth = Math.round(Math.min(itemView.maxWidth, itemView.getX() - itemView.timeline.baseWidth / 2.0F + (float)itemView.getLayoutParams().width + (float)TimelineLayout.TEXT_PADDING));
                        if (itemView.callback != null) {
                            ((AttachmentBubbleView) itemView.callback).prepareTrim();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: // ACTION_MOVE
                        // 判断是否需要触发自动滚动
                        if (itemView.scrolling && event.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH) {
                            // While auto-scroll runs, only the step changes; downX is still
                            // updated after the switch, so travel inside the zone is dropped and
                            // never applied later.
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), false);
                            // 自动滚动进行中时不在此调整宽度
                            break;
                        } else if (event.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH && itemView.itemWidth < itemView.maxWidth) {
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), false);
                            itemView.scrolling = true;
                            itemView.autoScrollStart(false);
                        } else if (itemView.scrolling && event.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH) {
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), true);
                            break;
                        } else if (event.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH && itemView.itemWidth > TimelineLayout.TEXT_PADDING * 2) {
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), true);
                            itemView.scrolling = true;
                            itemView.autoScrollStart(true);
                        } else {
                            itemView.scrolling = false;
                        }

                        // 计算新的滚动偏移量（捕获拖动中的累积偏移）
                        float dragDelta = itemView.downY - itemView.downX;
                        // newX follows the finger without clamping, and the width is the distance
                        // from it to the fixed right edge: from 300, a move of -20 gives newX 280
                        // and width 220.
                        float newX = Math.round(itemView.scrollOffset + dragDelta);
                        itemView.scrollOffset = newX;
                        int newWidth = Math.round(itemView.anchorWidth - newX);
                        long snapTime = Long.MIN_VALUE;

                        // 最小和最大宽度限制
                        int minWidth = 2 * TimelineLayout.TEXT_PADDING;
                        boolean reachMax = false;
                        int trySnap;

                        // Clamping moves newX so that the right edge stays at anchorWidth, while
                        // scrollOffset keeps the unclamped position; a clamped move skips
                        // snapping.
                        if (newWidth > itemView.maxWidth) {
                            newX = itemView.anchorWidth - itemView.maxWidth;
                            newWidth = itemView.maxWidth;
                            reachMax = true;
                            trySnap = 0;
                        } else if (newWidth < minWidth) {
                            newX = itemView.anchorWidth - minWidth;
                            newWidth = minWidth;
                            trySnap = 0;
                        } else {
                            trySnap = 1;
                        }

                        // 边缘吸附逻辑
                        if (trySnap != 0) {
                            // 查找吸附目标
                            float playheadX = itemView.scrollOffset + (float)TimelineLayout.TEXT_PADDING;
                            int currentWidth = itemView.getLayoutParams().width;
                            SnapPoint snapPoint = itemView.timeline.findSnapTarget(itemView.item.id, playheadX, false);
                            
                            if (snapPoint != null) {
                                newX = snapPoint.position - (float)TimelineLayout.TEXT_PADDING;
                                newWidth = Math.round(itemView.anchorWidth - newX);
                                // A snapped position is clamped like a dragged one, and snapTime
                                // survives only if no clamp applies; the device vibrates once per
                                // snap, until a move with no snap target clears vibrated.
                                if (newWidth > itemView.maxWidth) {
                                    newX = itemView.anchorWidth - itemView.maxWidth;
                                    newWidth = itemView.maxWidth;
                                    reachMax = true;
                                    snapTime = Long.MIN_VALUE;
                                } else if (newWidth < 2 * TimelineLayout.TEXT_PADDING) {
                                    newX = itemView.anchorWidth - 2 * TimelineLayout.TEXT_PADDING;
                                    newWidth = 2 * TimelineLayout.TEXT_PADDING;
                                } else {
                                    snapTime = snapPoint.time;
                                    if (!itemView.vibrated) {
                                        itemView.vibrated = true;
                                        VibrationHelper.getInstance().vibrate(60L);
                                    }
                                }
                            } else {
                                itemView.vibrated = false;
                            }
                        }

                        // 计算宽度变化量
                        float widthChange = itemView.itemWidth - newWidth;
                        itemView.itemWidth = newWidth;
                        itemView.getLayoutParams().width = itemView.itemWidth;
                        // setX moves the view so that the left edge lands at newX, while the new
                        // width keeps the right edge in place.
                        itemView.setX(newX);
                        // The bubble then gets the change with true as its third flag, reachMax as
                        // the fifth, and snapTime, which is Long.MIN_VALUE unless a snap applied.
                        itemView.requestLayout();

                        // 通知回调
                        if (itemView.callback != null) {
                            ((AttachmentBubbleView) itemView.callback).resizeBy(widthChange, false, true, false, reachMax, false, snapTime);
                        }
                        break;

                    case MotionEvent.ACTION_UP: // ACTION_UP
                    case MotionEvent.ACTION_CANCEL: // ACTION_CANCEL
                        // 触摸结束清理
                        itemView.scrolling = false;
                        // On up or cancel, auto-scroll stops, the width is re-read from the layout
                        // params, and commitTrim(true) finalises the left-edge trim.
                        itemView.itemWidth = itemView.getLayoutParams().width;
                        if (itemView.callback != null) {
                            ((AttachmentBubbleView) itemView.callback).commitTrim(true);
                        }
                        break;
                }

                // As a result, the first move after down measures from the down point.
                itemView.downX = itemView.downY;
                return true;

            default: {
                AttachmentBubbleView bubble = (AttachmentBubbleView) this.target;
                int defaultValue = AttachmentBubbleView.DEFAULT_VALUE;
                // handleClick(true) runs on every event before the action is examined.
                // bubble.callback must be a BubbleCallbackImpl.
                bubble.handleClick(true);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: // ACTION_DOWN
                        // Down starts the drag, and up or cancel ends it, through the owning
                        // timeline's callback; a bubble with no callback does nothing here beyond
                        // handleClick.
                        if (bubble.callback != null) {
                            ((TimeLineView.BubbleCallbackImpl) bubble.callback).onDragStart(bubble);
                        }
                        break;

                    case MotionEvent.ACTION_UP: // ACTION_UP
                    case MotionEvent.ACTION_CANCEL: // ACTION_CANCEL
                        if (bubble.callback != null) {
                            ((TimeLineView.BubbleCallbackImpl) bubble.callback).onDragEnd(bubble);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: // ACTION_MOVE
                        if (bubble.callback != null) {
                            float rawY = event.getRawY();
                            TimeLineView.BubbleCallbackImpl dragCallback = (TimeLineView.BubbleCallbackImpl) bubble.callback;
                            TimeLineView timeLineView = dragCallback.owner;
                            // Moves change the bubble's layer only in attachment mode, using the
                            // finger's raw Y with the owning timeline view.
                            if (timeLineView.isAttachmentMode) {
                                TimeLineView.moveAttachmentLayer(timeLineView, bubble, rawY);
                            }
                        }
                        break;
                }

                // Every event is consumed, so the bubble keeps the whole gesture.
                return true;
            }
        }


    }
}
