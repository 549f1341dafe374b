/*
 * Touch handler with two modes chosen by type. Type 0 drags the right edge of a timeline item. On
 * down it fixes the left edge as the anchor and computes a maximum width. On each move it turns
 * finger travel into a new width, clamps it, snaps it to nearby targets and reports the change to
 * the item's bubble. On up it commits the trim. Any other type watches a scroll view and, when the
 * finger lifts, records the scroll position and schedules scrollRunnable.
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
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;
import com.prinevio.videoeditor.widget.timelineview.TimelineScrollView;

import java.util.Objects;

public final class TimelineTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TimelineTouchListener(FrameLayout layout, int type) {
        this.type = type;
        this.target = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(this.type) {
            case 0:
                TimelineItemView itemView = (TimelineItemView) this.target;
                // A banned item swallows every event without trimming, because returning true
                // keeps the gesture here.
                if (itemView.banTrimAndMove) {
                    return true;
                }

                // downY holds the current raw X and downX holds the previous event's raw X, which
                // is copied at the end of onTouch; their difference is the finger travel for this
                // event.
                itemView.downY = event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: // ACTION_DOWN
                        // 初始化滚动偏移和位置
                        itemView.scrollOffset = itemView.getX() + (float)itemView.getLayoutParams().width;
                        itemView.anchorX = Math.round(itemView.getX());

                        // 计算最大可拉伸宽度
                        int extraWidth = 0;
                        TimelineLayout timeline = itemView.timeline;
                        TimelineItemBase item = itemView.item;
                        Objects.requireNonNull(timeline);

                        // Items other than VideoMixer and Audio may grow up to the fixed maximum
                        // duration; if they already exceed it, extraWidth stays 0 and the item
                        // cannot grow.
                        if (!(item instanceof VideoMixer) && !(item instanceof Audio)) {
                            // 对于普通视频，限制最大时长
                            long currentDuration = item.getGlbDuration();
                            long maxDuration = 99999000000L;
                            
                            if (currentDuration <= maxDuration) {
                                extraWidth = timeline.timeToPixel(maxDuration - currentDuration);
                            }
                        } else {
                            // 对于音频和混音器，根据源片段结束位置限制
                            extraWidth = timeline.timeToPixel(item.mediaDuration - item.srcEndTime);
                            // For Audio and VideoMixer the room to grow is the source left after
                            // srcEndTime; a negative result, or one above 1677 * 10000 minus
                            // visibleWidth, is replaced by that cap.
                            if (extraWidth < 0 || extraWidth > 1677 * 10000 - timeline.visibleWidth) {
                                extraWidth = 1677 * 10000 - timeline.visibleWidth;
                            }
                        }

                        // maxWidth is the current width plus the room to grow, and prepareTrim
                        // runs before any move is handled.
                        itemView.maxWidth = extraWidth + itemView.itemWidth;
                        if (itemView.callback != null) {
                            ((AttachmentBubbleView) itemView.callback).prepareTrim();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: // ACTION_MOVE
                        // 判断是否需要触发自动滚动
                        int level;
                        // Auto-scroll starts in the left edge zone only while above the minimum,
                        // and in the right zone only while below maxWidth. Once it is running,
                        // moves in the zone only update the step and skip the resize below.
                        if (itemView.scrolling && event.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH) {
                            // While auto-scroll runs, only the step is refreshed; because downX is
                            // still updated after the switch, finger travel inside the zone is not
                            // added to scrollOffset.
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), false);
                            // 自动滚动进行中时不在此调整宽度
                            break;
                        } else if (event.getRawX() < TimelineLayout.MIN_PREVIEW_WIDTH && itemView.itemWidth > TimelineLayout.TEXT_PADDING * 2) {
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), false);
                            itemView.scrolling = true;
                            // autoScrollEnd gets false for the left zone and true for the right
                            // zone, matching the direction passed to computeLevel.
                            itemView.autoScrollEnd(false);
                        } else if (itemView.scrolling && event.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH) {
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), true);
                            break;
                        } else if (event.getRawX() > TimelineLayout.MAX_PREVIEW_WIDTH && itemView.itemWidth < itemView.maxWidth) {
                            itemView.scrollStep = CommonUtils.computeLevel(event.getRawX(), true);
                            itemView.scrolling = true;
                            itemView.autoScrollEnd(true);
                        } else {
                            itemView.scrolling = false;
                        }

                        // 计算新的滚动偏移量（捕获拖动中的累积偏移）
                        float dragDeltaX = itemView.downY - itemView.downX;
                        // scrollOffset follows the finger without clamping: from 300, a move of
                        // +15 px gives 315, and the new width is 315 - 100 = 215 before limits.
                        itemView.scrollOffset = Math.round(itemView.scrollOffset + (dragDeltaX));
                        
                        // 新宽度 = 右边缘位置 - 左边锚点
                        level = Math.round(itemView.scrollOffset - itemView.anchorX);
                        int newWidth;
                        long snapTime = Long.MIN_VALUE;

                        // 最小和最大宽度限制
                        int minWidth = 2 * TimelineLayout.TEXT_PADDING;
                        boolean reachMax = false;
                        int trySnap;

                        // A width above maxWidth is cut to maxWidth and flagged reachMax, and one
                        // below the minimum is raised to it; either clamp skips snapping. With
                        // maxWidth 210, the 215 above becomes 210.
                        if (level > itemView.maxWidth) {
                            newWidth = itemView.maxWidth;
                            level = newWidth;
                            reachMax = true;
                            trySnap = 0;
                        } else if (level < minWidth) {
                            newWidth = minWidth;
                            level = newWidth;
                            trySnap = 0;
                        } else {
                            trySnap = 1;
                        }

                        // 边缘吸附逻辑
                        if (trySnap != 0) {
                            // 查找吸附目标
                            float playheadX = itemView.scrollOffset;
                            // The snap search uses the content edge, TEXT_PADDING inside the right
                            // edge, and the snapped width adds the padding back relative to
                            // anchorX: with padding 10, anchorX 100 and a snap at 300, the width
                            // is 210.
                            SnapPoint snapPoint = itemView.timeline.findSnapTarget(itemView.item.id, playheadX - TimelineLayout.TEXT_PADDING, false);
                            
                            if (snapPoint != null) {
                                newWidth = Math.round(snapPoint.position + TimelineLayout.TEXT_PADDING - itemView.anchorX);
                                // A snapped width is clamped the same way, and snapTime is kept
                                // only when it fits; the device vibrates once on entering a snap,
                                // until a move with no snap target resets vibrated.
                                if (newWidth > itemView.maxWidth) {
                                    newWidth = itemView.maxWidth;
                                    level = newWidth;
                                    reachMax = true;
                                    snapTime = Long.MIN_VALUE;
                                } else if (newWidth < 2 * TimelineLayout.TEXT_PADDING) {
                                    newWidth = minWidth;
                                    level = newWidth;
                                } else {
                                    level = newWidth;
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
                        int widthChange = level - itemView.itemWidth;
                        itemView.itemWidth = level;
                        itemView.getLayoutParams().width = itemView.itemWidth;
                        // The bubble is then told of the change, with reachMax as its sixth flag
                        // and snapTime left at Long.MIN_VALUE unless a snap applied.
                        itemView.requestLayout();

                        // 通知回调
                        if (itemView.callback != null) {
                            ((AttachmentBubbleView) itemView.callback).resizeBy(widthChange, false, false, false, false, reachMax, snapTime);
                        }
                        break;

                    case MotionEvent.ACTION_UP: // ACTION_UP
                    case MotionEvent.ACTION_CANCEL: // ACTION_CANCEL
                        // 触摸结束清理
                        itemView.scrolling = false;
                        itemView.itemWidth = itemView.getLayoutParams().width;
                        if (itemView.callback != null) {
                            ((AttachmentBubbleView) itemView.callback).commitTrim(false);
                        }
                        break;
                }

                // This runs for every handled action, so each event's travel is measured from the
                // one before it, and the first move after down measures from the down point.
                itemView.downX = itemView.downY;
                return true;

            default:
                TimelineScrollView scrollView = (TimelineScrollView)this.target;
                int defaultValue = TimelineScrollView.DEFAULT_ZERO;
                Objects.requireNonNull(scrollView);
                // The scroll position is saved and scrollRunnable is posted after a delay of scrollDistance.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.lastScrollX = scrollView.getScrollX();
                    scrollView.lastScrollY = scrollView.getScrollY();
                    scrollView.postDelayed(scrollView.scrollRunnable, scrollView.scrollDistance);
                }

                // Returning false leaves the event to the scroll view's own handling.
                return false;
        }
    }
}
