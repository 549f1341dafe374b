/*
 * Draws one project attachment as a resizable block on the timeline, with a strip of thumbnails or
 * an audio waveform, speed, title and duration labels, keyframe flags, trim handles and bars for
 * fades and loops. The hosting TimelineLayout converts between time and pixels and supplies snap
 * targets. Thumbnail tiles are pooled per item id in ViewPool: updateVisibleThumbnails recycles
 * them, lays out new tiles for the visible window, asks the ThumbClient from loadThumbnails for
 * that source range, then assignThumbnails gives each tile a frame. The two auto-scroll methods
 * repeat every 30 ms while scrolling is true, sharing the anchor, offset and vibration fields, and
 * report each step through the callback cast to AttachmentBubbleView.
 */
package com.prinevio.videoeditor.widget.timelineview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.timeline.AttachmentDataListener;
import app.timeline.SnapPoint;
import app.timeline.ThumbnailView;
import app.timeline.TimelineLayout;
import app.timeline.TrimHandleView;
import app.timeline.ViewPool;
import app.timeline.WaveformView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.callback2.ValueSupplier;

import app.util.DisplayUtils;
import app.util.VibrationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.edit.listeners.ColorSupplier;

import app.edit.anim.AnimClickHandler;

import app.thumb.ThumbClient;
import app.thumb.ThumbManager;
import app.thumb.Thumbnail;

import app.thumb2.GifThumbExtractor;
import app.thumb2.ImageFileThumbExtractor;

import app.dispatch.EditMenuValueSupplier;

import app.feature.TimelineEditor;

public class TimelineItemView extends FrameLayout {
    public Context context;
    public TimelineLayout timeline;
    public TextView titleLabel; // Title text view
    public TextView durationLabel; // Duration text view
    public TextView speedLabel; // Speed text view
    public View leftHandle;
    public View rightHandle;
    public View selectedViewStart;
    public View selectedViewMiddle;
    public View selectedViewEnd;
    public View filletLeft;
    public View filletRight;
    public WaveformView waveformView; // Audio waveform display
    public FrameLayout contentLayout; // Main content layout
    public FrameLayout thumbnailContainer; // Video thumbnail container
    public FrameLayout keyframeContainer; // Keyframe indicator container
    public AttachmentBase item; // Associated media item data
    public ItemCallback callback;
    /**
     * Full width in px, including TEXT_PADDING on both sides; the content area is itemWidth - 2 *
     * TEXT_PADDING. The auto-scroll methods keep it equal to the layout params width.
     */
    public int itemWidth;
    /**
     * Also the side length of each square thumbnail tile, so it sets both the tile size and the
     * grid step in updateVisibleThumbnails.
     */
    public int itemHeight;
    /**
     * Upper limit for widths computed during auto-scroll; reaching it stops scrolling and sets
     * isOverMax for the callback.
     */
    public int maxWidth;
    public float downX;
    public float downY;
    public View playheadLine;
    public View loopView;
    public View fadeBackground;
    public TrimHandleView fadeInBar;
    public TrimHandleView fadeOutBar;
    public static final int DEFAULT_FLAG = 0;
    /**
     * assignThumbnails scans this list in order and stops at the first entry whose realTime is
     * past the tile's time, so the result depends on the list's order.
     */
    public List<Thumbnail> thumbnails = new ArrayList<>(); // Currently extracted thumbnails
    public List<Thumbnail> pendingThumbnails = new ArrayList<>();
    public ThumbClient thumbnailLoader; // Thumbnail extractor instance
    public Thumbnail currentThumbnail;
    /**
     * Scratch list used only inside removeOwnedViews, which clears it at both start and end.
     */
    public List<ThumbnailView> attachedViews = new ArrayList<>(); // Views being returned to the pool

    /**
     * Keys are source times in microseconds taken from item.keyFrameInfo; being sorted, lowerEntry
     * and higherEntry in updateSeekLine find a time's neighbouring flags.
     */
    public TreeMap<Long, ImageView> keyframeViews = new TreeMap<>(); // Keyframe indicator views

    public boolean playheadEnabled;

    public boolean dragging = false;

    public int visibleStart;   // 可视区域起始位置（px）
    public int visibleEnd;     // 可视区域结束位置（px）

    public boolean banTrimAndMove = false;
    /**
     * -1 means no flag is selected; updateSeekLine uses any other value as a lower bound for the
     * time it looks up.
     */
    public long selectedKeyFrameTime = -1;

    // 自动滚动相关字段
    public volatile boolean scrolling = false;
    /**
     * The auto-scroll methods negate this once when scrolling right; the scrollStep > 0 check
     * keeps later ticks from flipping it back.
     */
    public volatile int scrollStep = 10;  // 每帧移动距离（像素）
    /**
     * In autoScrollStart the right edge stays at anchorWidth in parent coordinates, since x =
     * scrollOffset and width = anchorWidth - scrollOffset.
     */
    public int anchorWidth = 0;           // resize锚点宽度
    /**
     * In autoScrollEnd the left edge stays at anchorX while scrollOffset marks the moving right
     * edge.
     */
    public int anchorX = 0;               // resize锚点X
    public float scrollOffset = 0;        // 当前已滚动的累积偏移
    /**
     * Cleared whenever a tick finds no snap target, so the phone vibrates once each time a new
     * snap point is reached, not on every tick.
     */
    public boolean vibrated = false;      // 是否已震动（避免重复震动）
    // Lock badge and its arrow, shown while the attachment is locked to a clip.
    public View lockIcon;
    public View lockArrow;

    /**
     * Only context and timeline are stored here; item, callback and the child views must be
     * assigned before the update methods run, as most of them dereference these without checks.
     */
    public TimelineItemView(@NonNull Context context, @Nullable TimelineLayout timeline) {
        super(context);
        this.context = context;
        this.timeline = timeline;
    }

    /**
     * Updates keyframe positions and visibility based on current playback position
     * @param screenX Current X position on screen
     * @param forceSelect Whether to force selection of nearest keyframe
     * @param keyFrameTime Specific keyframe time to select (-1 to skip)
     */
    public void updateKeyFrames(int screenX, boolean forceSelect, long keyFrameTime) {
        // Only INVISIBLE skips the work, which also skips removing stale flags; a GONE view is
        // still updated.
        if (item.keyFrameInfo != null && getVisibility() != View.INVISIBLE) {
            // True only when the time exists both in the data and as a flag view, so a keyframe
            // added since the last call cannot be selected this way until its view exists.
            boolean isSelected = item.keyFrameInfo.containsKey(keyFrameTime)&&keyframeViews.containsKey(keyFrameTime);
            // Explicit selection: clears every other flag first so only one stays selected, then
            // reports the time to the callback.
            if(keyFrameTime>=0&&isSelected) {
                ImageView flagView = keyframeViews.get(keyFrameTime);
                if(flagView!=null) {
                    clearKeyFrameSelection();
                    flagView.setSelected(true);
                    selectedKeyFrameTime = keyFrameTime;
                    if(callback != null){
                        ((AttachmentBubbleView) callback).onKeyFrameClick(item, keyFrameTime);
                    }
                }
            }

            // Copy of the current keys; each key still present in keyFrameInfo is removed below,
            // so what remains afterwards are flags whose keyframes no longer exist.
            ArrayList<Long> remainKeyFrame = new ArrayList<>(keyframeViews.keySet());
            boolean isHit = false;

            for (Long timeUs : item.keyFrameInfo.keySet()) {
                // Get existing keyframe view or create new one
                ImageView flagView = keyframeViews.get(timeUs);
                // New flags are PLAYHEAD_SIZE squares, centred vertically in the CORNER_SIZE band,
                // with a click handler bound to this view and the flag's time.
                if(flagView == null) {
                    flagView = new ImageView(context);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(TimelineLayout.PLAYHEAD_SIZE, TimelineLayout.PLAYHEAD_SIZE);
                    flagView.setLayoutParams(lp);
                    flagView.setImageDrawable(context.getResources().getDrawable(R.drawable.a_v));
                    flagView.setY((TimelineLayout.CORNER_SIZE - TimelineLayout.PLAYHEAD_SIZE) / 2.0f);
                    keyframeContainer.addView(flagView);
                    keyframeViews.put(timeUs, flagView);
                    flagView.setOnClickListener(new AnimClickHandler(TimelineItemView.this, timeUs, 2));
                }

                // Calculate keyframe position
                float pos = TimelineEditor.getNormalizedProgress(item, timeUs);
                // Maps progress into the content width and centres the flag on that point. With
                // hypothetical values of layout width 300, TEXT_PADDING 20, PLAYHEAD_SIZE 16 and
                // pos 0.5: 0.5 * 260 - 8 + 20 = 142.
                float x = (float) Math.floor(pos * (getLayoutParams().width - TimelineLayout.TEXT_PADDING * 2) - TimelineLayout.PLAYHEAD_SIZE / 2.0f + TimelineLayout.TEXT_PADDING);
                flagView.setX(x);

                // Playhead position relative to this view's left edge, the same space as the
                // flag's x.
                float offsetX = screenX - getX();
                // Truncated to int after subtracting half a flag; a value under 5 dp counts as a
                // hit below.
                int distance = (int) Math.abs(androidx.fragment.app.a_2.centeredEndMinus(timeline.baseWidth, 2.0F, offsetX, x) - TimelineLayout.PLAYHEAD_SIZE / 2.0f);

                // The proximity rule applies only when no explicit selection was made in this
                // call.
                if(keyFrameTime < 0 || !isSelected) {
                    // A hit needs the flag within 5 dp and the playhead time inside the item's
                    // global range; with forceSelect the range check is dropped.
                    if((distance < DisplayUtils.dpToPx(5) && timeline.pixelToTime(screenX) >= item.glbBeginTime && timeline.pixelToTime(screenX) <= item.getGlbEndTime())
                            || (forceSelect && distance < DisplayUtils.dpToPx(5))) {
                        // A flag that is already selected is not reported again, so the callback
                        // fires once when the playhead reaches it.
                        if(!flagView.isSelected()) {
                            clearKeyFrameSelection();
                            flagView.setSelected(true);
                            selectedKeyFrameTime = timeUs;
                            if(callback != null){
                                ((AttachmentBubbleView) callback).onKeyFrameClick(item, timeUs);
                            }
                            // Stops deselect callbacks for flags visited later in this same loop,
                            // so a move from one flag to the next reports only the new selection.
                            isHit = true;
                        }
                    }else if(flagView.isSelected()){
                        flagView.setSelected(false);
                        selectedKeyFrameTime = -1;
                        if(callback != null && !isHit){
                            ((AttachmentBubbleView) callback).onKeyFrameDeselected(item, timeUs);
                        }
                    }
                }

                // timeUs is a Long, so this calls remove(Object) and drops the matching key rather
                // than an index.
                remainKeyFrame.remove(timeUs); // 没有被更新到的视图，说明当前帧不存在
            }

            // 清理不存在的关键帧视图
            for(Long rk : remainKeyFrame) {
                ImageView flagView = keyframeViews.get(rk);
                if(flagView==null) continue;

                flagView.setImageDrawable(null);
                flagView.setOnClickListener(null);
                keyframeContainer.removeView(flagView);
                keyframeViews.remove(rk);
            }
        }
    }

    /**
     * 显示或隐藏两侧把手
     */
    public void setHandlesVisible(boolean show) {
        // The title moves by 13 dp only when the handles actually change state, judged by
        // leftHandle's current visibility, so this must run before the visibility is set below,
        // and repeating a call with the same value does not shift the title twice.
        int FILLET_WIDTH = DisplayUtils.dpToPx(13);
        if(titleLabel!=null) {
            if(show && leftHandle.getVisibility() == View.INVISIBLE) {
                titleLabel.setX(titleLabel.getX() + FILLET_WIDTH);
            }
            else if(!show && leftHandle.getVisibility() == View.VISIBLE) {
                titleLabel.setX(titleLabel.getX() - FILLET_WIDTH);
            }
        }

        leftHandle.setVisibility(show ? VISIBLE : INVISIBLE);
        rightHandle.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows the line between the keyframes around the given playback time
     * @param glbTsUs Current playback time in microseconds
     */
    public void updateSeekLine(long glbTsUs) {
        // Any time of -1 or less means there is no playback time.
        if(glbTsUs <= -1 || !playheadEnabled) {
            this.hidePlayheadLine();
            return;
        }

        long srcTimeUs = TimelineEditor.glbTimeToSrcTime(item, glbTsUs);
        // When a flag after the playhead is selected, the lookup starts from that flag instead.
        if(selectedKeyFrameTime > srcTimeUs) srcTimeUs = selectedKeyFrameTime;

        // An exact match uses that flag; otherwise the nearest flag strictly before. With flags at
        // 1 s, 3 s and 5 s, a time of 4 s draws from 3 s to 5 s.
        ImageView selectedKFView = keyframeViews.get(srcTimeUs);
        ImageView nextKFView;
        if(selectedKFView==null) {
            Map.Entry<Long, ImageView> lowerKFEntry = keyframeViews.lowerEntry(srcTimeUs);
            if(lowerKFEntry == null) {
                hidePlayheadLine();
                return;
            }

            selectedKFView = lowerKFEntry.getValue();
        }
        // Strictly later flag; at or past the last flag there is none and the line is hidden, e.g.
        // at 5 s in the example above.
        Map.Entry<Long, ImageView> nextKFEntry = keyframeViews.higherEntry(srcTimeUs);
        if(nextKFEntry==null) {
            hidePlayheadLine();
            return;
        }
        nextKFView = nextKFEntry.getValue();

        playheadLine.setVisibility(View.VISIBLE);

        // Distance between the two flags' left edges, which equals the distance between their
        // centres since the flags are the same size.
        float width = nextKFView.getX() - selectedKFView.getX();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playheadLine.getLayoutParams();
        lp.width = (int)width;
        playheadLine.setLayoutParams(lp);

        float x = selectedKFView.getX();
        // Starts at the centre of the earlier flag, so the line runs from centre to centre.
        playheadLine.setX(x + selectedKFView.getLayoutParams().width/2.0f);
    }

    /**
     * Removes all attached thumbnail views and returns them to pool
     */
    public final void removeOwnedViews() {
        // Views are collected first and removed from the pool list after the loop, so the list
        // being iterated is not modified inside it.
        attachedViews.clear();

        List<ThumbnailView> list = ViewPool.getInstance().getListForType(item.id);
        for (ThumbnailView view : list) {
            // Reads the item id stored by addThumbnailView; only views tagged with this item's id
            // are recycled.
            int viewID = (int) view.getTag();
            if (viewID == item.id) {
                attachedViews.add(view);
                ViewPool.getInstance().recycle(view);
            }
        }

        ViewPool.getInstance().getListForType(item.id).removeAll(attachedViews);
        attachedViews.clear();
    }

    /**
     * Requests thumbnails for the source time range covered by the given pixel positions
     * @param startPx Start position in pixels
     * @param endPx End position in pixels
     */
    public final void updateSourceRange(float startPx, float endPx) {
        // Pixel offsets from the content start become source times as srcStartTime +
        // pixelToTime(px) * speed ratio. Example: srcStartTime 2,000,000 µs, offsets worth 1 s and
        // 3 s, ratio 2 give 4,000,000 to 8,000,000 µs, then clamped to the source range.
        long startTimeUs = item.srcStartTime;
        double coef = TimelineEditor.getSpeedRatio(item);

        long newStartTimeUs = (long) (startTimeUs + timeline.pixelToTime(startPx) * coef);
        long newEndTimeUs = (long) (startTimeUs + timeline.pixelToTime(endPx) * coef);

        // Source time covered by one square tile (itemHeight px), passed to extractRange; a result
        // of zero or less is replaced by Long.MAX_VALUE.
        long maxDuration = (long) (timeline.pixelToTime(itemHeight) * coef);

        if(maxDuration<=0) {
            maxDuration = Long.MAX_VALUE;
        }

        if(newStartTimeUs < item.srcStartTime) {
            newStartTimeUs = item.srcStartTime;
        }

        if(newEndTimeUs > item.srcEndTime) {
            newEndTimeUs = item.srcEndTime;
        }

        // No request is made without a loader, for an empty or inverted range, or once the loader
        // is abandoned.
        if(thumbnailLoader!=null && newEndTimeUs > newStartTimeUs && !thumbnailLoader.abandoned) {
            thumbnailLoader.extractRange(newStartTimeUs, newEndTimeUs, maxDuration);
        }
    }

    /**
     * Deselects all selected keyframe views
     */
    public void deselectKeyFrames() {
        // Unlike updateKeyFrames, this leaves selectedKeyFrameTime unchanged, so updateSeekLine
        // still takes it as its lower bound.
        for(ImageView imageView : keyframeViews.values()) {
            if(imageView.isSelected()) {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * Clears selection states of all keyframe views
     */
    public final void clearKeyFrameSelection() {
        for(ImageView imageView : keyframeViews.values()) {
            imageView.setSelected(false);
        }
    }

    /**
     * Hides the playhead line
     */
    public final void hidePlayheadLine() {
        playheadLine.setVisibility(View.INVISIBLE);
    }

    public final void addThumbnailView(float x) {
        // Without a container no tile is added.
        if(thumbnailContainer == null) return;

        // Tiles come from the pool under the item id, sized itemHeight square, with a dark
        // placeholder until assignThumbnails gives them a frame.
        View view = ViewPool.getInstance().obtain(context, item.id);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemHeight, itemHeight);
        // removeOwnedViews and isPositionFree use this tag to tell which item owns a pooled view.
        view.setTag(item.id);
        view.setBackgroundColor(0xFF1B1B1B);
        view.setLayoutParams(lp);
        view.setX(x);
        thumbnailContainer.addView(view);
    }

    /**
     * Loads and sets up thumbnail extraction for the media item
     */
    public final void loadThumbnails() {
        // Audio items and items that are neither media-based nor stickers get no loader at all.
        if (!hasThumbnails()) {
            return;
        }

        ThumbManager manager;

        // Every branch follows the same steps: request a client from the timeline's ThumbManager
        // keyed by a path, keep it as thumbnailLoader, then call checkAbandoned and attach an
        // AttachmentDataListener bound to this view.
        if(this.item instanceof SpecialSticker) {
            SpecialSticker sticker = (SpecialSticker) item;
            manager = this.timeline.mediaInfo;
            String path = sticker.specialStickerResId;
            ThumbClient loader = manager.addRequest(path, new EditMenuValueSupplier(path, 4));
            thumbnailLoader = loader;

            AttachmentDataListener listener = new AttachmentDataListener(this, loader);
            loader.checkAbandoned();
            loader.listener = listener;
        }
        else if(this.item instanceof NormalSticker) {
            NormalSticker sticker = (NormalSticker) item;
            manager = this.timeline.mediaInfo;

            String normalStickerResId = sticker.normalStickerResId;
            ThumbClient loader = manager.addRequest(normalStickerResId, new ValueSupplier(normalStickerResId, 6));
            this.thumbnailLoader = loader;
            AttachmentDataListener listener = new AttachmentDataListener(this, loader);
            loader.checkAbandoned();
            loader.listener = listener;
        }
        else if (this.item instanceof BasedOnMediaFile) {
            BasedOnMediaFile item = (BasedOnMediaFile) this.item;
            MediaMetadata mediaMetadata = item.getMediaMetadata();
            ThumbClient loader;

            // The AUDIO case is reached by media items whose metadata says audio but which are not
            // Audio instances, since hasThumbnails excludes only the Audio class. VIDEO uses
            // loadThumb with the whole metadata instead of a path-keyed request.
            switch (mediaMetadata.mediaType) {
                case STATIC_IMAGE:
                    manager = this.timeline.mediaInfo;
                    String imagePath = mediaMetadata.filePath;
                    loader = manager.addRequest(imagePath,
                            () -> new ImageFileThumbExtractor(imagePath, 0)
                    );
                    break;
                case AUDIO:
                    manager = this.timeline.mediaInfo;
                    String audioPath = mediaMetadata.filePath;
                    loader = manager.addRequest(audioPath,
                            (androidx.core.util.Supplier) ColorSupplier.colorSupplier
                    );
                    break;
                case GIF:
                    manager = this.timeline.mediaInfo;
                    String gifPath = mediaMetadata.filePath;
                    loader = manager.addRequest(gifPath,
                            () -> new GifThumbExtractor(gifPath, 0)
                    );
                    break;
                case VIDEO:
                    manager = this.timeline.mediaInfo;
                    loader = manager.loadThumb(mediaMetadata);
                    break;
                default:
                    throw new RuntimeException("unknown type???");
            }

            this.thumbnailLoader = loader;

            AttachmentDataListener listener = new AttachmentDataListener(this, loader);
            loader.checkAbandoned();
            loader.listener = listener;
        }
        else {
            // Reached by a Sticker that is neither a SpecialSticker, a NormalSticker nor
            // media-based.
            throw new RuntimeException("unknown type???");
        }
    }

    /**
     * Checks if this item type supports thumbnails
     * 判断是否需要绘制缩略图
     */
    public final boolean hasThumbnails() {
        // && binds tighter than ||, so this is (not Audio and BasedOnMediaFile) or Sticker; any
        // Sticker returns true whatever else it is.
        return !(this.item instanceof Audio) && (this.item instanceof BasedOnMediaFile) || (this.item instanceof Sticker);
    }

    /**
     * Checks if a position is free (no view of this item at this X position)
     */
    public final boolean isPositionFree(int x) {
        // Compares the float x with an int exactly, so a view at a fractional position never
        // matches.
        for (ThumbnailView view : ViewPool.getInstance().getListForType(item.id)) {
            int viewID = (int) view.getTag();
            if (view.getX() == x && viewID == item.id) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the content view of this item
     */
    public FrameLayout getContentView() {
        return contentLayout;
    }

    /**
     * Assigns appropriate thumbnails to all visible thumbnail views
     */
    public final void assignThumbnails() {
        if (thumbnails.isEmpty()) return;

        List<ThumbnailView> list = ViewPool.getInstance().getListForType(item.id);

        double coef = TimelineEditor.getSpeedRatio(item);
        for (ThumbnailView view : list) {
            // Calculate time position in media
            long time = (long) (item.srcStartTime + timeline.pixelToTime(view.getX()) * coef);
            Thumbnail nearest = null;

            // Find the first thumbnail after this time, or the last one
            if (!thumbnails.isEmpty()) {
                // Picks the first thumbnail whose realTime is later than the tile's time, or the
                // last one if none is. With realTimes 0, 1 s, 2 s: a time of 1.5 s gets 2 s, 0
                // gets 1 s, and 5 s gets the last, 2 s.
                for (int i = 0; i < thumbnails.size(); ++i) {
                    if (i + 1 < thumbnails.size()) {
                        nearest = thumbnails.get(i);
                        if (nearest.realTime > time) break;
                    } else {
                        nearest = thumbnails.get(i);
                        break;
                    }
                }
            }

            if (nearest != null) {
                view.setThumb(nearest);
            }
        }
    }

    public void setBanTrimAndMoveEvent(boolean v) {
        banTrimAndMove = v;
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the visibility setters below, this tolerates missing lock views.
     */
    public void setLockVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        if (lockIcon != null) {
            lockIcon.setVisibility(visibility);
        }
        if (lockArrow != null) {
            lockArrow.setVisibility(visibility);
        }
    }

    public void setKeyframeFlagsVisibility(int visibility) {
        keyframeContainer.setVisibility(visibility);
    }

    public void setFilletViewVisibility(int visibility) {
        filletLeft.setVisibility(visibility);
        filletRight.setVisibility(visibility);
    }

    public void setSelectedViewVisibility(int visibility) {
        selectedViewStart.setVisibility(visibility);
        selectedViewMiddle.setVisibility(visibility);
        selectedViewEnd.setVisibility(visibility);
    }

    /**
     * Auto-scrolls while trimming the start edge; repeats every 30 ms until scrolling stops.
     */
    public final void autoScrollStart(boolean isScrollLeft) {
        // Stops the repeating loop once scrolling is cleared, here when a limit is hit or by
        // whatever set it.
        if(!scrolling) return;
        if(!isScrollLeft && scrollStep > 0) scrollStep *= -1;

        scrollOffset = Math.round(scrollOffset + scrollStep);

        // The right edge stays fixed: with anchorWidth 800 and offset 100 the block is 700 wide at
        // x 100; a step of 10 gives 690 wide at x 110.
        int newWidth = Math.round(anchorWidth - scrollOffset);
        float newX = scrollOffset;
        long snapTime = Long.MIN_VALUE;
        boolean isOverMax = false;

        // Each clamp recomputes x from anchorWidth so the right edge still does not move, then
        // stops scrolling; the minimum is two paddings wide.
        if(newWidth>maxWidth) {
            newWidth = maxWidth;
            newX = anchorWidth - newWidth;
            isOverMax = true;
            scrolling = false;
        }else if(newWidth<TimelineLayout.TEXT_PADDING * 2) {
            newWidth = TimelineLayout.TEXT_PADDING * 2;
            newX = anchorWidth - newWidth;
            scrolling = false;
        }else{
            // Looks for a snap target at the content's left edge, which sits TEXT_PADDING inside
            // the block.
            SnapPoint snap = timeline.findSnapTarget(
                item.id,
                scrollOffset + TimelineLayout.TEXT_PADDING,
                false
            );
            if (snap != null) {
                // Snapping moves the block so its content edge lands on the snap position; the
                // width is then checked against the same limits.
                newX = snap.position - TimelineLayout.TEXT_PADDING;
                newWidth = Math.round(anchorWidth - newX);
                if(newWidth>maxWidth) {
                    newWidth = maxWidth;
                    newX = anchorWidth - newWidth;
                    isOverMax = true;
                    scrolling = false;
                }else if(newWidth<TimelineLayout.TEXT_PADDING * 2) {
                    newWidth = TimelineLayout.TEXT_PADDING * 2;
                    newX = anchorWidth - newWidth;
                    scrolling = false;
                }else {
                    // Only an accepted snap passes its time to the callback; otherwise snapTime
                    // stays Long.MIN_VALUE.
                    snapTime = snap.time;
                    if (!vibrated) {
                        vibrated = true;
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                }
            } else {
                vibrated = false;
            }
        }

        // Old width minus new width in px, positive when shrinking: 700 to 690 gives 10. It must
        // be taken before itemWidth is overwritten.
        float ratio = (float) itemWidth - newWidth;

        itemWidth = newWidth;
        getLayoutParams().width = itemWidth;
        setX(newX);
        // The layout params were changed in place, so a layout pass has to be requested.
        requestLayout();

        // ItemCallback declares no methods, so resizeBy is reached by casting, as in the other
        // callback calls. A callback that is not an AttachmentBubbleView throws
        // ClassCastException here.
        if(callback!=null) {
            ((AttachmentBubbleView) callback).resizeBy(ratio, true, true, !isScrollLeft, isOverMax, false, snapTime);
        }

        // Schedules the next 30 ms tick; it returns at once if scrolling was cleared meanwhile.
        postDelayed(() -> autoScrollStart(isScrollLeft), 30);
    }

    /**
     * Auto-scrolls while trimming the end edge; repeats every 30 ms until scrolling stops.
     */
    public final void autoScrollEnd(boolean isScrollLeft) {
        if(!scrolling) return;
        if(!isScrollLeft && scrollStep > 0) scrollStep *= -1;

        scrollOffset = Math.round(scrollOffset + scrollStep);

        // The left edge stays at anchorX: with anchorX 200 and offset 900 the width is 700; x is
        // never changed in this method.
        int newWidth = Math.round(scrollOffset - (float) anchorX);
        long snapTime = Long.MIN_VALUE;
        boolean isOverMax = false;

        if(newWidth>maxWidth){
            newWidth = maxWidth;
            isOverMax = true;
            scrolling = false;
        }else if(newWidth<TimelineLayout.TEXT_PADDING * 2){
            newWidth = TimelineLayout.TEXT_PADDING * 2;
            scrolling = false;
        }else {
            // Looks for a snap target at the content's right edge, TEXT_PADDING inside the moving
            // block edge.
            SnapPoint snap = timeline.findSnapTarget(item.id, scrollOffset - TimelineLayout.TEXT_PADDING, false);
            if (snap != null) {
                // Width chosen so the content end lands on the snap position, then checked against
                // the same limits.
                newWidth = Math.round(snap.position + TimelineLayout.TEXT_PADDING - anchorX);
                if(newWidth>maxWidth){
                    newWidth = maxWidth;
                    isOverMax = true;
                    scrolling = false;
                }else if(newWidth<TimelineLayout.TEXT_PADDING * 2){
                    newWidth = TimelineLayout.TEXT_PADDING * 2;
                    scrolling = false;
                }else {
                    snapTime = snap.time;
                    if (!vibrated) {
                        vibrated = true;
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                }
            } else {
                vibrated = false;
            }
        }

        // New width minus old, positive when growing, the opposite sign convention from
        // autoScrollStart.
        float ratio = (float) newWidth - itemWidth;
        itemWidth = newWidth;
        getLayoutParams().width = itemWidth;
        requestLayout();

        // The third argument is false here (true in autoScrollStart), and isOverMax goes in the
        // sixth slot instead of the fifth.
        if(callback!=null) {
            ((AttachmentBubbleView) callback).resizeBy(ratio, true, false, !isScrollLeft, false, isOverMax, snapTime);
        }

        postDelayed(() -> autoScrollEnd(isScrollLeft), 30);
    }

    /**
     * 回收旧的缩略图视图，并为可视区域重新添加缩略图视图
     * @param leftX
     * @param rightX
     */
    public void updateVisibleThumbnails(int leftX, int rightX) {
        // Every call starts from no tiles and rebuilds them for the window.
        removeOwnedViews();

        visibleStart = leftX;
        visibleEnd = rightX;
        // Parent-coordinate start and end of the content area, with the side paddings removed.
        int x = (int) getX() + TimelineLayout.TEXT_PADDING;
        int xAdapt = x + itemWidth - TimelineLayout.TEXT_PADDING * 2;

        int startOffset = 0;
        int thumbnailWidth = 0;

        // Picks the visible part of the content: startOffset is how far it starts from the content
        // start, thumbnailWidth how wide it is. Example: content 100..1100 and window 300..800
        // give width 500 and offset 200. When nothing is visible both stay 0.
        if(x <= leftX && xAdapt >= rightX) {
            // 工程项目完全覆盖
            thumbnailWidth = rightX - leftX;
            startOffset = leftX - x;
        }else if(xAdapt > leftX) {
            if(x < leftX && xAdapt > leftX && xAdapt <= visibleEnd) {
                // 左侧不可见
                thumbnailWidth = xAdapt - leftX;
                startOffset = leftX - x;
            }else if(x >= leftX && x < rightX && xAdapt<=rightX) {
                // 完全可见
                thumbnailWidth = xAdapt - x;
            }else if(x < leftX){
                // 完全不可见
            }
            else if(x >= visibleEnd){
                // 完全不可见
            }else if(x < visibleEnd && xAdapt > visibleEnd){
                // 右侧不可见
                thumbnailWidth = visibleEnd - x;
            }
        }

        // The extra tile covers the part lost when startOffset is rounded down below. With nothing
        // visible one tile is still added at offset 0, and updateSourceRange skips the empty
        // range.
        int count = (int) Math.ceil((float) thumbnailWidth / itemHeight) + 1;
        // Snaps the start to the tile grid so tiles keep fixed positions while scrolling. With
        // itemHeight 64, offset 200 becomes 192, width 500 becomes an end of 692, and 9 tiles
        // cover 192..768.
        startOffset -= startOffset % itemHeight;
        thumbnailWidth += startOffset;

        // After the line above, thumbnailWidth holds the end offset, so this passes a start and
        // end relative to the content start.
        updateSourceRange(startOffset, thumbnailWidth);

        for(int i = 0; i < count; i++) {
            addThumbnailView(startOffset + i * itemHeight);
        }

        assignThumbnails();
    }

    /**
     * 动态显示波形效果
     *
     * @param leftX
     * @param itemWidth
     * @param buttonWidth
     */
    public void updateWaveform(int leftX, int itemWidth, int buttonWidth) {
        if(this.waveformView == null || this.item == null) return;

        if(this.waveformView.sampledData!=null) {
            // Sample window for the trimmed source part: with 1000 samples, a 10 s media and a 2
            // s..6 s trim, startSample is 200 and samplesPerBar is 600 - 200 = 400.
            waveformView.startSample = (int) ((double)item.srcStartTime/(double)item.mediaDuration * waveformView.sampledData.length);
            waveformView.samplesPerBar = (int) ((double)item.srcEndTime/(double)item.mediaDuration * waveformView.sampledData.length) - waveformView.startSample;
            if(waveformView.samplesPerBar < 0) waveformView.samplesPerBar = 0;
        }

        // Pixels of the item left of leftX, or 0 when the item starts inside the window.
        int sampleOffset = (int) (leftX - getX());
        sampleOffset = sampleOffset >= 0 ? sampleOffset : 0;

        short[] sampledData = waveformView.sampledData;
        if(sampledData != null && sampledData.length > 0) {
            float width = buttonWidth;
            // With buttonWidth 1000 and a hypothetical barSpacing of 5, samplesPerPixel is 200; a
            // hidden 250 px then gives firstBar = 250 / 1000 * 200 = 50.
            waveformView.samplesPerPixel = Math.round(width / WaveformView.barSpacing);
            waveformView.firstBar = Math.round(sampleOffset / width * waveformView.samplesPerPixel);
            // 最多绘制两屏宽度
            int widthLimit = DisplayUtils.getScreenWidth() * 2;
            // Bar count covers the width, capped at two screen widths.
            waveformView.barCount = Math.round((buttonWidth >= widthLimit ? widthLimit : buttonWidth) / WaveformView.barSpacing);
            waveformView.post(new androidx.core.widget.a_2(waveformView, 13));
        }
    }

    /**
     * 更新速度、标题和时长标签的位置与文字
     * @param leftX
     */
    public void updateLabels(int leftX) {
        float x = getX();

        int rightX = leftX + DisplayUtils.getScreenWidth();

        // Effective left edge of the window; NO_MARGIN is added only for items at or below
        // CLIP_TOP.
        int scrollY = leftX + (getY() < TimelineLayout.CLIP_TOP ? 0 : TimelineLayout.NO_MARGIN);
        // While the item straddles that edge, the speed label sticks to it. Example: x 100, edge
        // 400 and padding 20 give an offset of 280; otherwise the label sits at 2 dp.
        if (TimelineLayout.TEXT_PADDING + x  < scrollY &&
                itemWidth + x  - TimelineLayout.TEXT_PADDING - TimelineLayout.HANDLE_WIDTH > scrollY) {
            float ofs = Math.round((float) scrollY - x  - TimelineLayout.TEXT_PADDING);
            speedLabel.setX(ofs);
        } else {
            speedLabel.setX( DisplayUtils.dpToPx(2));
        }

        int FILLET_WIDTH = 0;

        // For locked items the title moves a further 13 dp and the left handle is placed at the
        // speed label.
        if(this.item.lockEnabled) {
            FILLET_WIDTH = DisplayUtils.dpToPx(13);
            leftHandle.setX(speedLabel.getX());
        }

        titleLabel.setX((speedLabel.getX() +  FILLET_WIDTH + DisplayUtils.dpToPx(5)));


        // When the item's right end is past the screen's right edge, the duration label is pulled
        // left by the overflow so it stays on screen.
        if(x +  TimelineLayout.TEXT_PADDING + TimelineLayout.HANDLE_WIDTH < rightX &&
           getX() + itemWidth - TimelineLayout.TEXT_PADDING > rightX) {
            float ofs = Math.round(x + itemWidth - TimelineLayout.TEXT_PADDING - rightX);
            durationLabel.setX(itemWidth - TimelineLayout.TEXT_PADDING * 2 - TimelineLayout.HANDLE_WIDTH - ofs);
        } else {
            durationLabel.setX(itemWidth - TimelineLayout.TEXT_PADDING * 2 - TimelineLayout.HANDLE_WIDTH);
        }

        if (item != null) {
            // Seconds with two decimals; String.format uses the default locale, so the decimal
            // separator can be a comma.
            durationLabel.setText(String.format("%.2f", item.getGlbDuration() * 1.0 / 1E6));


            int speedLabelVisibility;
            if (item instanceof SpeedAdjustable) {
                speedLabelVisibility = View.VISIBLE;
                SpeedParam speedParam = ((SpeedAdjustable) item).getSpeedParam();

                // Type 0 shows the plain factor, e.g. x1.50; type 1 fills the template with the
                // curve's name, or an empty one if no config matches. Any other type leaves the
                // old text but still shows the label.
                if (speedParam.speedType == 0) {
                    speedLabel.setText(String.format("x%.2f", speedParam.stdSpeed));
                } else if (speedParam.speedType == 1) {
                    String labelTemplate = getContext().getString(R.string.zb);
                    SpeedCurveConfig config = SpeedCurveConfig.getConfigById(speedParam.curveType);
                    String curveName = config == null ? "" : config.getDisplayName();
                    speedLabel.setText(String.format(labelTemplate, curveName));
                }
            } else {
                speedLabelVisibility = View.INVISIBLE;
            }

            speedLabel.setVisibility(speedLabelVisibility);
        }
    }

    /**
     * 更新动画Bar的显示效果【进场、出场、循环】
     */
    public void updateFadeIndicators() {
        long fadeIn = 0;
        long fadeOut = 0;
        int loopwidth = 0;

        // Audio takes its fades from the volume settings; other animatable items take in and out
        // durations and, with a loop set, a loop period.
        if (item instanceof Audio) {
            fadeIn = ((Audio) item).getVolumeParams().fadeInDuration;
            fadeOut = ((Audio) item).getVolumeParams().fadeOutDuration;
        } else if (item instanceof CanAnim) {
            AnimParams params = ((CanAnim) item).getAnimParams();
            fadeIn = params.animInDurationUs;
            fadeOut = params.animOutDurationUs;
            // A loop period is 1 s divided by animLoopSpeed; speed 2 gives 500,000 µs. Its pixel
            // width is raised to at least MIN_ZOOM_GAP.
            if(!"".equals(params.animLoopId)) {
                long loopDuration = (long) (1000_000f / params.animLoopSpeed);
                loopwidth = timeline.timeToPixel(loopDuration);
                loopwidth = loopwidth >= TimelineLayout.MIN_ZOOM_GAP ? loopwidth : TimelineLayout.MIN_ZOOM_GAP;
            }
        }

        // Each indicator view is created once and added to contentLayout in a strip along the
        // bottom edge; later calls only resize it and set its visibility.
        if (fadeBackground == null) {
            fadeBackground = new View(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(14));
            fadeBackground.setLayoutParams(lp);
            fadeBackground.setX(0);
            fadeBackground.setY(itemHeight - TimelineLayout.BORDER_WIDTH *2 - DisplayUtils.dpToPx(14));
            fadeBackground.setBackgroundColor(0x77000000);
            contentLayout.addView(fadeBackground);
        }

        if (fadeInBar == null) {
            fadeInBar = new TrimHandleView(context);
            fadeInBar.setHighlighted(false);
            LayoutParams lp = new LayoutParams(0, DisplayUtils.dpToPx(10));
            fadeInBar.setLayoutParams(lp);
            fadeInBar.setX(DisplayUtils.dpToPx(2));
            fadeInBar.setY(itemHeight - TimelineLayout.BORDER_WIDTH *2 - DisplayUtils.dpToPx(12));
            contentLayout.addView(fadeInBar);
            fadeInBar.setVisibility(fadeIn > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        if (fadeOutBar == null) {
            fadeOutBar = new TrimHandleView(context);
            fadeOutBar.setHighlighted(true);
            LayoutParams lp2 = new LayoutParams(0, DisplayUtils.dpToPx(10));
            lp2.setMargins(0,0,0, DisplayUtils.dpToPx(2));
            // END gravity keeps the fade-out bar against the right edge, so only its width has to
            // change.
            lp2.gravity = Gravity.END;
            fadeOutBar.setLayoutParams(lp2);
            fadeOutBar.setY(itemHeight - TimelineLayout.BORDER_WIDTH *2 - DisplayUtils.dpToPx(12));
            contentLayout.addView(fadeOutBar);
            fadeOutBar.setVisibility(fadeOut > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        if(loopView == null) {
            loopView = new View(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(14));
            loopView.setLayoutParams(lp);
            loopView.setX(0);
            loopView.setY(itemHeight - TimelineLayout.BORDER_WIDTH *2 - DisplayUtils.dpToPx(14));
            loopView.setBackground(getResources().getDrawable(R.drawable.s2));
            contentLayout.addView(loopView);
            loopView.setVisibility(loopwidth > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        LayoutParams lp = (LayoutParams) fadeInBar.getLayoutParams();
        lp.width = timeline.timeToPixel(fadeIn) - DisplayUtils.dpToPx(2);
        // Floored at MIN_CLIP_WIDTH even for a zero fade; such a bar is hidden below, but its
        // width still shrinks the loop view.
        if(lp.width < TimelineLayout.MIN_CLIP_WIDTH) {
            lp.width = TimelineLayout.MIN_CLIP_WIDTH;
        }
        fadeInBar.setLayoutParams(lp);

        LayoutParams lp2 = (LayoutParams) fadeOutBar.getLayoutParams();
        lp2.width = timeline.timeToPixel(fadeOut) - DisplayUtils.dpToPx(2);
        if(lp2.width < TimelineLayout.MIN_CLIP_WIDTH) {
            lp2.width = TimelineLayout.MIN_CLIP_WIDTH;
        }
        fadeOutBar.setLayoutParams(lp2);

        LayoutParams lp3 = (LayoutParams) loopView.getLayoutParams();
        // The loop view fills the gap between the two bars and starts where the fade-in bar ends.
        lp3.width =  getLayoutParams().width - lp.width - lp2.width - TimelineLayout.TEXT_PADDING *2;
        loopView.setLayoutParams(lp3);
        loopView.setX(lp.width);

        // The background must be a GradientDrawable or this cast throws. The stroke is dashed with
        // a gap of loopwidth px, marking one dash per loop period.
        GradientDrawable gradientDrawable = (GradientDrawable) loopView.getBackground();
        gradientDrawable.setStroke(DisplayUtils.dpToPx(5), 0xFFEEEEEE,  DisplayUtils.dpToPx(1.5f),loopwidth);

        fadeInBar.setVisibility(fadeIn > 0 ? View.VISIBLE : View.INVISIBLE);
        fadeOutBar.setVisibility(fadeOut > 0 ? View.VISIBLE : View.INVISIBLE);
        loopView.setVisibility(loopwidth > 0 ? View.VISIBLE : View.INVISIBLE);
        // Each view is shown only when its duration or loop width is positive; the shared
        // background shows if either fade is.
        fadeBackground.setVisibility((fadeIn > 0 || fadeOut > 0) ? View.VISIBLE  : View.INVISIBLE);
    }

    /**
     * setCallback takes any implementer, but updateKeyFrames and both auto-scroll methods cast it
     * to AttachmentBubbleView.
     */
    public interface ItemCallback {}
}
