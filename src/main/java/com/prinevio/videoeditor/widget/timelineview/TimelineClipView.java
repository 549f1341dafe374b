/*
 * Draws one clip as a block on the timeline, with a strip of square thumbnail views, key-frame
 * icons, a playhead segment between key-frames, animation in/out/loop bars and triangle-shaped
 * edges. bindClip does a full rebuild: it sets the width and visible window, recycles old thumb
 * views, lays out new ones, requests thumbnails from the ThumbClient, then updates key-frames, the
 * playhead and the anim bars, in that order. refreshThumbs is the incremental path for scrolling:
 * it recycles thumb views outside the window and adds views at the edges. Thumb views live in the
 * shared ViewPool, in lists keyed by tagId, and each view's tag marks which clip owns it. Edge
 * shapes are stored even while paths are frozen or the clip is selected, so resumePaths can apply
 * them again. User actions go out through ClipCallback.
 */
package com.prinevio.videoeditor.widget.timelineview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.feature.TimelineEditor;
import app.timeline.ClipClickListener;
import app.timeline.TimelineLayout;
import app.timeline.TrimHandleView;
import app.timeline.ThumbnailView;
import app.timeline.ViewPool;
import app.util.DisplayUtils;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;
import app.thumb.Thumbnail;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.widget.clippath.ClipPathFrameLayout;
import com.prinevio.videoeditor.widget.clippath.DoubleTrianglePathGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * Clip block view in timeline.
 */
public class TimelineClipView extends ClipPathFrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Zero width or margin for the handle layout params; updateAnimBars sets the real handle
     * widths afterwards.
     */
    public static final int ZERO_VALUE = 0;

    public Context context;
    /**
     * Key for this clip's ViewPool list and the tag that addThumbView puts on each thumb view;
     * views whose tag differs are skipped when the list is scanned.
     */
    public int tagId;
    /**
     * Pixel width set by bindClip; together with getX() it gives the clip's right edge in
     * fillThumbs and refreshThumbs.
     */
    public int clipWidth;

    /**
     * While true the anim bars are shown, and setLeftShape/setRightShape only record the shape
     * without pushing it to the path generator.
     */
    public boolean selected;
    public boolean inEditMode;

    public ClipBase clip;

    public TimelineLayout timelineLayout;

    public float dragStartX;
    public float dragStartY;

    /**
     * Visible window in the parent's pixel space, the same space as getX(); set by bindClip and
     * refreshThumbs.
     */
    public int visibleStart;
    public int visibleEnd;

    public boolean hasSpace = true;

    /**
     * Scratch list of views to drop from the pool list after iteration; it is cleared before and
     * after each use.
     */
    public List<ThumbnailView> thumbViews = new ArrayList<>();
    /**
     * assignThumbnails scans this list in order and stops at the first entry whose realTime
     * exceeds the target, so the list order decides which thumbnail each view gets.
     */
    public List<Thumbnail> thumbnails = new ArrayList<>();
    /**
     * Within this class these are only recycled and cleared, in releaseResources.
     */
    public List<Thumbnail> pendingThumbnails = new ArrayList<>();

    public ImageView transitionsView;

    public DoubleTrianglePathGenerator pathGenerator;
    // Gap kept around the clip's path while it has space beside its neighbours.
    public float pathLeftInset = DisplayUtils.dpToPx(1.0F);
    public float pathRightInset = DisplayUtils.dpToPx(1.0F);
    public float pathTopInset = 0.0F;
    public float pathBottomInset = 0.0F;

    public TimelineClipView.ClipCallback callback;

    public ThumbClient thumbnailGenerator;
    public View playhead;

    public View animInBar;
    public TrimHandleView animInHandle;
    public TrimHandleView animOutHandle;
    public View middleBar;

    public int thumbWidth;

    public ThumbnailView lastThumbView;
    /**
     * Sorted by source time so updatePlayhead can find the neighbouring icons with lowerEntry and
     * higherEntry.
     */
    public TreeMap<Long, ImageView> keyFrameViews = new TreeMap<>();
    public FrameLayout keyFrameContainer;
    public FrameLayout thumbContainer;

    /**
     * -1 means no key-frame is selected; updatePlayhead takes the max with this value, so -1 never
     * raises the cursor time.
     */
    public long selectedKeyFrameTime = -1;

    /**
     * For an ImageClip with this set, requestThumbnails skips extraction and refreshThumbs only
     * reassigns thumbnails.
     */
    public Thumbnail staticThumbnail;

    /**
     * Last requested edge shapes and widths, kept even while frozen or selected; resumePaths
     * reapplies them and layoutTransitionsView reads rightShapeWidth.
     */
    public boolean rightShape;
    public boolean leftShape;

    public int rightShapeWidth;
    public int leftShapeWidth;
    public boolean showPlayhead = false;

    /**
     * Set at the end of releaseResources.
     */
    public boolean released = false;

    /**
     * While true, setLeftShape and setRightShape only record their arguments.
     */
    public boolean pathFrozen = false;

    /**
     * Create an instance
     *
     * @param context Context
     * @param parent  TimeLine instance
     */
    public TimelineClipView(@NonNull Context context, TimelineLayout parent) {
        super(context);
        // The context is used later to obtain pooled thumb views and to build key-frame icons and
        // anim views; the parent layout provides the pixel/time conversions.
        this.context = context;
        this.timelineLayout = parent;
    }

    /**
     * Set the animation drawing views visibility.
     *
     * @param visible, visibility
     */
    private void setAnimateViewVisibility(final int visible) {
        // Each view is checked for null because updateAnimBars creates these views lazily.
        if (animInBar != null) {
            animInBar.setVisibility(visible);
        }
        if (animInHandle != null) {
            animInHandle.setVisibility(visible);
        }
        if (animOutHandle != null) {
            animOutHandle.setVisibility(visible);
        }
        if (middleBar != null) {
            middleBar.setVisibility(visible);
        }
    }

    /**
     * Add a start thumbnail view to timeline clip view.
     *
     * @param x thumb view x position.
     */
    public final void addThumbView(final float x) {
        // The view comes from the pool list for tagId, and the tag set below lets
        // releaseThumbViews, isSlotFree and refreshThumbs recognise it as this clip's view. It is
        // square, thumbWidth on each side, x is local to the clip, and the dark background shows
        // until a thumbnail is assigned.
        View thumbView = ViewPool.getInstance().obtain(context, tagId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(thumbWidth, thumbWidth);

        thumbView.setTag(tagId);

        thumbView.setBackgroundColor(0xFF1B1B1B);
        thumbView.setLayoutParams(params);
        thumbView.setX(x);
        thumbContainer.addView(thumbView);
    }

    /**
     * Fill timeline clip view with start thumbnails.
     */
    public final void fillThumbs() {
        // Finds the part of the clip that overlaps the visible window, in clip-local pixels: start
        // is its offset from the clip's left edge and duration is its length. Example: a clip at x
        // 100 with width 500 and window 300..800 takes the left-edge-cut branch, giving duration
        // 300 and start 200. If the clip lies wholly outside the window, both stay 0 and one view
        // is still placed at local x 0.
        int leftEdge = (int) this.getX();
        int rightEdge = (int) (this.getX() + clipWidth);

        int duration = 0;
        int start = 0;

        // Taken when the clip covers the whole window, so only the window's span needs thumbs.
        if (leftEdge <= visibleStart && rightEdge >= visibleEnd) {
            // Whole clip is visible.
            duration = visibleEnd - visibleStart;
            start = visibleStart - leftEdge;
        } else if (rightEdge > visibleStart) {
            // Right edge of clip is visible.
            if (leftEdge < visibleStart && rightEdge > visibleStart && rightEdge <= visibleEnd) {
                // Left edge of clip is out of visible range.
                duration = rightEdge - visibleStart;
                start = visibleStart - leftEdge;
            } else if (leftEdge >= visibleStart && leftEdge < visibleEnd && rightEdge <= visibleEnd)  {
                // Left edge of clip is visible.
                duration = rightEdge - leftEdge;
            } else if (leftEdge < visibleStart) {
                // Both edges of clip are out of visible range.
            } else if (leftEdge < visibleEnd && rightEdge > visibleEnd) {
                // Right edge of clip is out of visible range.
                duration = visibleEnd - leftEdge;
            }
        }

        // The extra view covers the partial thumb created when start is aligned down below.
        // Example with thumbWidth 60: ceil(300 / 60) + 1 = 6 views.
        int count = (int) Math.ceil(duration / (float) thumbWidth) + 1;
        // Aligns the first view to a multiple of thumbWidth, so views land on the same grid that
        // isSlotFree and refreshThumbs step along; thumbWidth must be positive or the modulo
        // throws. Example: 200 - 200 % 60 = 180, so views go at 180, 240, ..., 480.
        int viewPointStart = start - (start % thumbWidth);
        int viewPointEnd = viewPointStart + duration;

        // Trigger thumbnails
        requestThumbnails(viewPointStart, viewPointEnd);

        // Add thumbnail views
        for (int i = 0; i < count; ++i) {
            addThumbView(viewPointStart + (thumbWidth * i));
        }
    }

    /**
     * Request for more thumbnails.
     * @param viewPointMin Start view point.
     * @param viewPointMax End view point.
     */
    public final void requestThumbnails(float viewPointMin, float viewPointMax) {
        // Maps view pixels to source time: pixelToTime, times the speed ratio, plus the clip's
        // source start. Example: if pixelToTime gives 1,000,000, speed is 2.0 and srcStartTime is
        // 500,000, tMin is 2,500,000. stepUpLimit is the source time that one thumb covers.
        long srcStart = clip.srcStartTime;
        double speed = TimelineEditor.getSpeedRatio(clip);
        // View pixels become source time: scaled by the speed ratio, then offset by the clip's
        // source start. The range is then clamped to the clip's source bounds.
        long tMin = (long) (timelineLayout.pixelToTime(viewPointMin) * speed + srcStart);
        long tMax = (long) (timelineLayout.pixelToTime(viewPointMax) * speed + srcStart);
        long stepUpLimit = (long) (timelineLayout.pixelToTime(thumbWidth) * speed);

        // A zero or negative step, such as when speed is 0, becomes Long.MAX_VALUE so extractRange
        // never gets a step that is not positive.
        if (stepUpLimit <= 0) {
            stepUpLimit = Long.MAX_VALUE;
        }

        // Clamps to the clip's source bounds; after clamping an off-clip range can end with tMin
        // >= tMax, and then no request is made.
        tMin = Math.max(tMin, clip.srcStartTime);
        tMax = Math.min(tMax, clip.srcEndTime);

        // Static image clips need no extraction, and an empty range is skipped.
        if ((staticThumbnail == null || !(clip instanceof ImageClip)) && tMin < tMax) {
            // A generator marked abandoned is not asked for more frames.
            if (!thumbnailGenerator.abandoned) {
                thumbnailGenerator.extractRange(tMin, tMax, stepUpLimit);
            }
        }
    }

    /**
     * Suspend UI updates
     */
    public void suspendPaths() {
        // Flattens both edges on the generator only; the stored shape fields are left alone so
        // resumePaths can restore them.
        pathFrozen = true;

        if (pathGenerator != null) {
            pathGenerator.setRight(false);
            pathGenerator.setRightClipWidth(0);
            pathGenerator.setLeft(false);
            pathGenerator.setLeftClipWidth(0);
            notifyAllPathChanged();
        }
    }

    /**
     * Bind clip to view.
     *
     * @param width      Drawing width.
     * @param start      Start view point.
     * @param end        End view point.
     * @param pos        Cursor position.
     * @param cursorTime Cursor time.
     * @param visibleKey Specify a visible key-frame that will be selected.
     */
    public void bindClip(int width, int start, int end, int pos, long cursorTime, long visibleKey) {
        // The layout params must already be FrameLayout.LayoutParams; the width is changed in
        // place and read back later by updateKeyFrames and updateAnimBars.
        FrameLayout.LayoutParams rootLayout = (FrameLayout.LayoutParams) this.getLayoutParams();

        rootLayout.width = width;
        // The steps below run in order: old views are recycled before new ones are added so a slot
        // is not filled twice, thumbnails are assigned to the views just added, and key-frame
        // icons are placed before updatePlayhead reads their x positions.
        clipWidth = width;

        this.visibleStart = start;
        this.visibleEnd = end;

        // Release thumbnail views
        releaseThumbViews();

        // Add thumbnail views
        fillThumbs();

        // Assign thumbnails
        assignThumbnails();

        // Update key-frame icons
        updateKeyFrames(pos, visibleKey);

        // update fake playhead
        updatePlayhead(cursorTime);

        // update anim view
        updateAnimBars();
    }

    /**
     * Recycle all thumb views of this clip.
     */
    public final void releaseThumbViews() {
        // Recycles every pooled view tagged with this clip's tagId, collecting them first and
        // removing them from the pool list only after the loop, because removing during the
        // for-each would throw ConcurrentModificationException.
        ViewPool pool = ViewPool.getInstance();

        thumbViews.clear();

        int tagId = this.tagId;

        for (ThumbnailView thumbView : pool.getListForType(tagId)) {
            // Every view in the list needs an Integer tag, as addThumbView sets; unboxing a
            // missing tag would throw.
            if ((Integer) thumbView.getTag() == tagId) {
                // Recycle thumb views
                thumbViews.add(thumbView);
                pool.recycle(thumbView);
            }
        }

        pool.getListForType(tagId).removeAll(thumbViews);

        thumbViews.clear();
    }

    /**
     * Clear key-frame selection state.
     */
    public final void clearKeyFrameSelection() {
        // Only visual state changes here; selectedKeyFrameTime and the callback are left to the
        // callers.
        for (ImageView keyFrame : keyFrameViews.values()) {
            keyFrame.setSelected(false);
        }
    }

    /**
     * Get clip info.
     * @return Return clip info.
     */
    public ClipBase getClipInfo() {
        return clip;
    }

    /**
     * Get transitions view.
     * @return Returns transitions view.
     */
    public ImageView getTransitionsView() {
        return this.transitionsView;
    }

    /**
     * Assign thumbnails to thumb view.
     */
    public final void assignThumbnails() {
        // For each pooled view, converts its x to source time and picks the first thumbnail whose
        // realTime is above that time, or the last thumbnail if none is. Example with realTimes 0,
        // 1000, 2000: target 500 gets 1000, and target 1500 gets 2000.
        if (thumbnails.isEmpty()) {
            return;
        }

        List<ThumbnailView> thumbs = ViewPool.getInstance().getListForType(tagId);

        double speedRatio = TimelineEditor.getSpeedRatio(clip);

        for (ThumbnailView thumbView : thumbs) {
            // Same pixel-to-source-time mapping as requestThumbnails.
            long selectedT = (long) (timelineLayout.pixelToTime(thumbView.getX()) * speedRatio + clip.srcStartTime);
            Thumbnail thumb = null;

            if (!thumbnails.isEmpty()) {
                for (int j = 0; j < thumbnails.size(); j += 1) {
                    if (j + 1 < thumbnails.size()) {
                        thumb = thumbnails.get(j);
                        if (thumb.realTime > selectedT) {
                            break;
                        }
                    } else {
                        // No next one, use last one.
                        thumb = thumbnails.get(j);
                        break;
                    }
                }

                if (thumb == null) {
                    thumb = thumbnails.get(thumbnails.size() - 1);
                }
            }

            if (thumb != null) {
                thumbView.setThumb(thumb);
            }
        }
    }

    /**
     * Hide fake playhead.
     */
    public final void hidePlayhead() {
        // INVISIBLE keeps the playhead's layout params, which updatePlayhead resizes when it shows
        // the view again.
        playhead.setVisibility(INVISIBLE);
    }

    /**
     * Is in edit mode.
     * @return Returns whether in edit mode.
     */
    @Override
    public boolean isInEditMode() {
        // Overrides View.isInEditMode, so any caller of that framework method gets this clip's
        // editing flag.
        return inEditMode;
    }

    /**
     * Whether the slot is free or not.
     * @param x Slot coordinate.
     * @return return if the slot is free.
     */
    public final boolean isSlotFree(int x) {
        // A slot counts as taken only if a view of this clip sits at exactly that x; this works
        // because views are placed at integer positions on the thumbWidth grid.
        List<ThumbnailView> thumbs = ViewPool.getInstance().getListForType(tagId);

        for (ThumbnailView thumbView : thumbs) {
            int tag = (Integer) thumbView.getTag();

            if (thumbView.getX() == x && tag == tagId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Release resources
     */
    public void releaseResources() {
        // Detaches thumbnails from the pooled views first, then hands each one back to the
        // ThumbManager. If the manager rejects the work, the error is logged and the rest of the
        // try block is skipped, so a list can stay uncleared; the pool list is still cleared and
        // released is still set.
        for (ThumbnailView thumbView : ViewPool.getInstance().getListForType(tagId)) {
            thumbView.setThumb(null);
        }
        ThumbManager manager = thumbnailGenerator.context;

        try {
            for (Thumbnail thumbnail : thumbnails) {
                manager.recycleThumb(thumbnail);
            }
            thumbnails.clear();

            for (Thumbnail thumbnail : pendingThumbnails) {
                manager.recycleThumb(thumbnail);
            }
            pendingThumbnails.clear();
        } catch(RejectedExecutionException e) {
            Log.e("ClipView", "release: ", e);
        }
        // The pool type cleared here is keyed by clip.id.
        ViewPool.getInstance().clearType(clip.id);
        released = true;
    }

    /**
     * Resume UI updates
     */
    public void resumePaths() {
        // Reapplies the stored shapes without checking selected, unlike setLeftShape and
        // setRightShape.
        pathFrozen = false;

        if (pathGenerator != null) {
            pathGenerator.setRight(rightShape);
            pathGenerator.setRightClipWidth(rightShapeWidth);
            pathGenerator.setLeft(leftShape);
            pathGenerator.setLeftClipWidth(leftShapeWidth);
            notifyAllPathChanged();
        }
    }

    /**
     * Set or clear Left triangle.
     */
    public void setLeftShape(boolean shape, int shapeWidth) {
        // Manage shape
        leftShape = shape;
        // Stored first so resumePaths can reapply the shape after a freeze, or after the clip is
        // deselected.
        leftShapeWidth = shapeWidth;

        if (pathFrozen) {
            return;
        }

        // Show Left triangle.
        if (pathGenerator != null && !selected) {
            pathGenerator.setLeft(shape);
            pathGenerator.setLeftClipWidth(shapeWidth);
            notifyAllPathChanged();
        }
    }

    /**
     * Set or clear Right triangle.
     */
    public void setRightShape(boolean shape, int shapeWidth) {
        // Manage shape
        rightShape = shape;
        // Same rule as setLeftShape: always stored, pushed only when not frozen and not selected.
        rightShapeWidth = shapeWidth;

        if (pathFrozen) {
            return;
        }

        // Show Right triangle.
        if (pathGenerator != null && !selected) {
            pathGenerator.setRight(shape);
            pathGenerator.setRightClipWidth(shapeWidth);
            notifyAllPathChanged();
        }
    }

    /**
     * Set left-shape visibility.
     * @param shown Whether show or hide left shape.
     */
    public void setLeftShapeShown(boolean shown) {
        // Hides or shows the left triangle without changing the stored shape, and is not affected
        // by freezing or selection.
        if (pathGenerator != null) {
            pathGenerator.setHideLeftShape(!shown);
            notifyAllPathChanged();
        }
    }

    /**
     * Only asks the callback to select the clip; the selected state itself changes through
     * setSelect.
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.requestSelectClip(this);
        }
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click.
     */
    @Override
    public boolean onLongClick(View v) {
        if (callback != null) {
            callback.onHoldClip(this);
        }
        return true;
    }

    /**
     * Set right-shape visibility.
     * @param shown Whether show or hide right shape.
     */
    public void setRightShapeShown(boolean shown) {
        if (pathGenerator != null) {
            pathGenerator.setHideRightShape(!shown);
            notifyAllPathChanged();
        }
    }

    /**
     * When feature's animation settings changed, we have to update its drawing.
     */
    public void updateAnimBars() {
        // Shows or hides all four anim views first, then does nothing more unless the clip is
        // selected or in edit mode.
        setAnimateViewVisibility(selected || inEditMode ? VISIBLE : INVISIBLE);

        if (!selected && !inEditMode) {
            return;
        }

        // The clip must implement CanAnim or the cast throws; a null clip passes the cast and
        // leaves in, out and loop at 0.
        CanAnim feature = (CanAnim) clip;
        long in = 0;
        long out = 0;
        long loop = 0;

        if (null != feature) {
            AnimParams p = feature.getAnimParams();

            in = p.animInDurationUs;
            out = p.animOutDurationUs;

            // With a loop set, the loop period is 1000000 / animLoopSpeed, converted to pixels and
            // kept at least MIN_ZOOM_GAP. Example: speed 2 gives 500000 before conversion. That
            // pixel length becomes the dash gap below.
            if (!"".equals(p.animLoopId)) {
                loop = (long) (1000000F / p.animLoopSpeed);

                loop = timelineLayout.timeToPixel(loop);
                if (loop < TimelineLayout.MIN_ZOOM_GAP) {
                    loop = TimelineLayout.MIN_ZOOM_GAP;
                }
            } else {
                loop = 0;
            }
        }

        // The bar is created once and placed in the bottom 12 dp of a track thumbWidth tall; later
        // calls only resize it.
        if (animInBar == null) {
            animInBar = new View(context);
            FrameLayout.LayoutParams lpBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(12.0F));
            animInBar.setLayoutParams(lpBar);
            animInBar.setX(0);
            animInBar.setY(thumbWidth - DisplayUtils.dpToPx(12.0F));
            animInBar.setBackgroundColor(0x77000000);
            this.addView(animInBar);
        }

        // Starts at width 0 and is sized below on every call; the initial visibility follows the
        // in duration.
        if (animInHandle == null) {
            animInHandle = new TrimHandleView(context);
            animInHandle.setHighlighted(false);
            FrameLayout.LayoutParams inHandleParams = new FrameLayout.LayoutParams(ZERO_VALUE, DisplayUtils.dpToPx(8.0F));

            inHandleParams.setMargins(
                DisplayUtils.dpToPx(2.0F),
                DisplayUtils.dpToPx(2.0F),
                ZERO_VALUE,
                DisplayUtils.dpToPx(2.0F)
            );

            animInHandle.setLayoutParams(inHandleParams);
            animInHandle.setX(0);
            animInHandle.setY(thumbWidth - DisplayUtils.dpToPx(12.0F));
            this.addView(animInHandle);
            animInHandle.setVisibility((in <= 0) ? View.INVISIBLE : View.VISIBLE);
        }

        if (animOutHandle == null) {
            animOutHandle = new TrimHandleView(context);
            // Gravity END pins the out handle to the clip's right edge, so it gets no setX.
            animOutHandle.setHighlighted(true);
            FrameLayout.LayoutParams outHandleParams = new FrameLayout.LayoutParams(ZERO_VALUE, DisplayUtils.dpToPx(8.0F));
            outHandleParams.setMargins(
                ZERO_VALUE,
                DisplayUtils.dpToPx(2.0F),
                DisplayUtils.dpToPx(2.0F),
                DisplayUtils.dpToPx(2.0F)
            );
            outHandleParams.gravity = Gravity.END;
            animOutHandle.setLayoutParams(outHandleParams);
            animOutHandle.setY(thumbWidth - DisplayUtils.dpToPx(12.0F));
            this.addView(animOutHandle);
            animOutHandle.setVisibility((out <= 0) ? View.INVISIBLE : View.VISIBLE);
        }

        if (middleBar == null) {
            middleBar = new View(context);
            FrameLayout.LayoutParams lpBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(12.0F));
            middleBar.setLayoutParams(lpBar);
            middleBar.setX(0);
            middleBar.setY(thumbWidth - DisplayUtils.dpToPx(12.0F));
            // The background must be a GradientDrawable, because its stroke is cast and changed
            // below.
            middleBar.setBackground(getResources().getDrawable(R.drawable.s2));
            this.addView(middleBar);
            middleBar.setVisibility((loop <= 0) ? View.INVISIBLE : View.VISIBLE);
        }

        FrameLayout.LayoutParams inParams = (FrameLayout.LayoutParams)animInHandle.getLayoutParams();
        // Width is the in duration in pixels minus the 2 dp margin, at least MIN_CLIP_WIDTH.
        // Example: 100 px with a 4 px margin gives 96.
        inParams.width = timelineLayout.timeToPixel(in) - DisplayUtils.dpToPx(2.0F);
        if (inParams.width < TimelineLayout.MIN_CLIP_WIDTH) {
            inParams.width = TimelineLayout.MIN_CLIP_WIDTH;
        }
        animInHandle.setLayoutParams(inParams);
        FrameLayout.LayoutParams outParams = (FrameLayout.LayoutParams)animOutHandle.getLayoutParams();
        outParams.width = timelineLayout.timeToPixel(out) - DisplayUtils.dpToPx(2.0F);
        if (outParams.width < TimelineLayout.MIN_CLIP_WIDTH) {
            outParams.width = TimelineLayout.MIN_CLIP_WIDTH;
        }
        animOutHandle.setLayoutParams(outParams);
        FrameLayout.LayoutParams lpBar = (FrameLayout.LayoutParams)middleBar.getLayoutParams();
        // The middle bar fills the space between the two handles. Example: clip 400, in 96, out 50
        // gives width 254 starting at x 96.
        lpBar.width = this.getLayoutParams().width - inParams.width - outParams.width;
        middleBar.setLayoutParams(lpBar);
        middleBar.setX(inParams.width);

        // set up loop drawing dashes
        GradientDrawable background = (GradientDrawable)middleBar.getBackground();
        // setStroke(width, color, dashWidth, dashGap): the loop length in pixels sets the gap
        // between 1.5 dp dashes, so faster loops draw denser dashes.
        background.setStroke(
            DisplayUtils.dpToPx(5.0F),
            0xFFEEEEEE,
            DisplayUtils.dpToPx(1.5F),
            (int)loop
        );

        // These calls replace the blanket VISIBLE set at the top; each part is shown only when its
        // duration is positive, and the base bar only when there is an in or out animation.
        animInHandle.setVisibility((in > 0) ? View.VISIBLE : View.INVISIBLE);
        animOutHandle.setVisibility((out > 0) ? View.VISIBLE : View.INVISIBLE);
        middleBar.setVisibility((loop > 0) ? View.VISIBLE : View.INVISIBLE);
        if (in > 0 || out > 0) {
            animInBar.setVisibility(View.VISIBLE);
        } else {
            animInBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Update key-frame icons.
     * @param pos Cursor position.
     * @param visibleKey Visible icon.
     */
    public void updateKeyFrames(int pos, long visibleKey) {
        // Nothing is done when there is no key-frame info or the icons are INVISIBLE.
        if (clip.keyFrameInfo == null || keyFrameContainer.getVisibility() == INVISIBLE) {
            return;
        }

        // valid requires an existing icon, so a key that gets its icon in this pass cannot be
        // selected by visibleKey until the next call.
        boolean valid = clip.keyFrameInfo.containsKey(visibleKey) && keyFrameViews.containsKey(visibleKey);

        // With a valid key given, that icon is selected and reported even if it was already
        // selected, and cursor-proximity selection below is turned off.
        if (visibleKey >= 0 && valid) {
            // Select top icon.
            ImageView anchorView = keyFrameViews.get(visibleKey);

            if (anchorView != null) {
                clearKeyFrameSelection();
                anchorView.setSelected(true);
                selectedKeyFrameTime = visibleKey;
                if (callback != null) {
                    callback.onKeyFrameSelected(this, visibleKey);
                }
            }
        }

        // Starts with every existing icon key; each key still in the model is removed in the loop,
        // leaving only stale icons.
        List<Long> toRemoves = new ArrayList<>(keyFrameViews.keySet());
        boolean selected = false;

        for (long keyFrameTime : clip.keyFrameInfo.keySet()) {
            ImageView keyFrame = keyFrameViews.get(keyFrameTime);

            if (keyFrame == null) {
                keyFrame = new ImageView(context);
                keyFrame.setLayoutParams(new FrameLayout.LayoutParams(
                        TimelineLayout.PLAYHEAD_SIZE, TimelineLayout.PLAYHEAD_SIZE));

                Drawable anchorIcon = context.getResources()
                        .getDrawable(R.drawable.a_v);

                keyFrame.setImageDrawable(anchorIcon);
                keyFrame.setY((TimelineLayout.TRACK_HEIGHT - TimelineLayout.PLAYHEAD_SIZE) / 2.0F);

                keyFrameContainer.addView(keyFrame);
                keyFrameViews.put(keyFrameTime, keyFrame);

                keyFrame.setOnClickListener(new ClipClickListener(this, keyFrameTime));
            }

            // Icon centre sits at the key-frame's normalized progress across the clip width.
            // Example: progress 0.25, width 400, PLAYHEAD_SIZE 24 gives x = 100 - 12 = 88.
            float x = Math.round(TimelineEditor.getNormalizedProgress(clip, keyFrameTime) * getLayoutParams().width
                    - TimelineLayout.PLAYHEAD_SIZE / 2.0F);

            keyFrame.setX(x);

            // Cursor converted to clip-local x: pos minus the clip's x plus half of baseWidth.
            // Example: pos 1000, clip x 900, baseWidth 1080 gives 640.
            float cursorX = pos - getX() + timelineLayout.baseWidth / 2.0F;

            if (visibleKey < 0 || !valid) {
                // An icon whose centre is within 5 dp of the cursor becomes the selection; other
                // selected icons are cleared and reported as deselected.
                if (Math.abs(cursorX - x - TimelineLayout.PLAYHEAD_SIZE / 2.0F) < DisplayUtils.dpToPx(5.0F)) {
                    if (!keyFrame.isSelected()) {
                        clearKeyFrameSelection();
                        keyFrame.setSelected(true);
                        selectedKeyFrameTime = keyFrameTime;
                        if (callback != null) {
                            callback.onKeyFrameSelected(this, keyFrameTime);
                        }
                        // This local flag shadows the field and marks that an icon was selected in
                        // this pass, so later deselections in the same pass skip
                        // onKeyFrameDeselected.
                        selected = true;
                    }
                } else if (keyFrame.isSelected()) {
                    keyFrame.setSelected(false);
                    selectedKeyFrameTime = -1;
                    if (callback != null && !selected) {
                        callback.onKeyFrameDeselected(this, keyFrameTime);
                    }
                }
            }

            // keyFrameTime is a long, so this resolves to remove(Object) with boxing and drops the
            // key by value, not by index.
            toRemoves.remove(keyFrameTime);
        }

        // Clear up icons of key-frames that no longer exist.
        for (long keyFrameTime : toRemoves) {
            ImageView keyFrame = keyFrameViews.get(keyFrameTime);

            if (keyFrame  == null) {
                continue;
            }

            // The drawable and listener are cleared before the icon is removed from its container
            // and from the map.
            keyFrame.setImageDrawable(null);
            keyFrame.setOnClickListener(null);
            keyFrameContainer.removeView(keyFrame);
            keyFrameViews.remove(keyFrameTime);
        }
    }

    /**
     * Update fake playhead view.
     * @param glbTime Cursor time.
     */
    public void updatePlayhead(long glbTime) {
        // The segment runs from the key-frame at or before the cursor's source time to the next
        // key-frame after it, and is hidden if either one is missing. Example: icons at x 88 and
        // 188 with width 24 give playhead x 100 and width 100.
        if (glbTime <= -1 || !showPlayhead) {
            hidePlayhead();
            return;
        }

        long time = TimelineEditor.glbTimeToSrcTime(clip, glbTime);

        // The start time is never earlier than the selected key-frame, so with a selection the
        // segment begins at or after it.
        time = Math.max(time, selectedKeyFrameTime);

        ImageView keyFrame = keyFrameViews.get(time);

        if (keyFrame == null) {
            Map.Entry<Long, ImageView> entry = keyFrameViews.lowerEntry(time);

            if (entry != null) {
                keyFrame = entry.getValue();
            } else {
                hidePlayhead();
                return;
            }
        }

        Map.Entry<Long, ImageView> nextEntry = keyFrameViews.higherEntry(time);

        if (nextEntry == null) {
            hidePlayhead();
            return;
        }

        ImageView nextKeyFrame = nextEntry.getValue();

        playhead.setVisibility(VISIBLE);

        int width = (int) (nextKeyFrame.getX() - keyFrame.getX());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playhead.getLayoutParams();

        // Layout params are changed in place and set back so the new width is applied.
        params.width = width;
        playhead.setLayoutParams(params);
        playhead.setX(keyFrame.getX() + keyFrame.getLayoutParams().width / 2.0F);
    }

    /**
     * Set clip click listener.
     *
     * @param callback Listener.
     */
    public void setCallback(ClipCallback callback) {
        this.callback = callback;
    }

    /**
     * Set whether there is space for triangle when draw path.
     *
     * @param hasSpace True if has space.
     */
    public void setHasSpace(boolean hasSpace) {
        // Stored even without a generator; the value is pushed only when a generator exists.
        this.hasSpace = hasSpace;

        if (pathGenerator != null) {
            pathGenerator.setHasSpace(hasSpace);
            notifyAllPathChanged();
        }
    }

    /**
     * Set in-edit-mode.
     *
     * @param inEditMode Whether in edit mode.
     */
    public void setInEditMode(boolean inEditMode) {
        // Only stores the flag; the anim bars show it on the next updateAnimBars call, such as
        // through setSelect.
        this.inEditMode = inEditMode;
    }

    /**
     * Show or hide key-frame indicator icons.
     * @param visibility Visibility.
     */
    public void setKeyframeFlagsVisibility(int visibility) {
        // updateKeyFrames skips all work while this container is INVISIBLE.
        keyFrameContainer.setVisibility(visibility);
    }

    /**
     * Set clip to select/un-select state.
     *
     * @param selected True if selected.
     */
    public void setSelect(boolean selected) {
        // The anim bars are refreshed at once; the path edges are not reapplied here.
        this.selected = selected;
        updateAnimBars();
    }

    /**
     * Set transitions view.
     * @param transition View for transitions.
     */
    public void setTransitionsView(ImageView transition) {
        this.transitionsView = transition;

        if (transitionsView != null) {
            // The lambda reads callback when it is clicked, so a callback set later is still used.
            transitionsView.setOnClickListener(view -> {
                if (callback != null) {
                    callback.requestViewTransitionSelector(this);
                }
            });
        }
    }

    /**
     * Layout transition view.
     */
    public void layoutTransitionsView() {
        // Positions the icon in parent coordinates, centred on the right triangle. Example: clip x
        // 900, width 400, rightShapeWidth 40, ICON_SIZE 48 gives x 1256. transitionsView must be
        // set first.
        getTransitionsView().setX(getX() + getLayoutParams().width - rightShapeWidth / 2.0F - TimelineLayout.ICON_SIZE / 2.0F);
        getTransitionsView().setY(getY() + (TimelineLayout.TRACK_HEIGHT - TimelineLayout.ICON_PADDING) / 2.0F);
    }

    /**
     * Update thumb views.
     * @param start Start view point.
     * @param right End view point.
     * @param updateGenerator Selects which side is filled when no thumb view is visible.
     */
    public void refreshThumbs(int start, int right, boolean updateGenerator) {
        // The window is stored before the visibility check, so a later fillThumbs uses the current
        // range even if this call returns early.
        visibleStart = start;
        visibleEnd = right;

        // A clip more than one thumb width outside the window on either side is skipped.
        if (getX() > (right + thumbWidth) || (getX() + clipWidth) < (start - thumbWidth)) {
            // if invisible, do nothing.
            return;
        }

        // The window is converted to clip-local x and clamped at 0 so the left-side fill never
        // runs past the clip start.
        int localStart = (int) (start - this.getX());

        if (localStart < 0) {
            localStart = 0;
        }

        int localEnd = (int) (right - this.getX());

        if (localEnd < 0) {
            localEnd = 0;
        }

        thumbViews.clear();

        ViewPool pool = ViewPool.getInstance();
        List<ThumbnailView> thumbs = pool.getListForType(tagId);
        int maxX = -1;
        int minX = -1;

        // Views outside [localStart, localEnd) are removed from the container and recycled; the
        // others set the extent of visible views in minX and maxX, with -1 meaning none.
        for (ThumbnailView thumbView : thumbs) {
            if ((Integer) thumbView.getTag() != tagId) {
                continue;
            }

            int x = (int) thumbView.getX();

            if (!(x + thumbView.getWidth() > localStart &&  x < localEnd)) {
                // invisible thumbnail view, release
                thumbContainer.removeView(thumbView);
                pool.recycle(thumbView);
                thumbViews.add(thumbView);
            } else {
                // visible thumbnail view, record min and max x position.
                if (maxX < 0) {
                    maxX = x;
                }

                if (minX < 0) {
                    minX = x;
                }

                if (x > maxX) {
                    maxX = x;
                }

                if (x < minX) {
                    minX = x;
                }
            }
        }

        // Dropped from the pool list after the loop to avoid changing the list while iterating it.
        thumbs.removeAll(thumbViews);

        // add thumb views.
        if (thumbs.isEmpty() && getX() <= start && getX() + clipWidth >= right) {
            // full screen, re-request whole thumbnails.
            releaseThumbViews();
            fillThumbs();
            assignThumbnails();
        } else {
            // add thumb views on the right side.
            while (maxX >= 0 && maxX < localEnd - thumbWidth && maxX + thumbWidth < clipWidth
                    && isSlotFree(maxX + thumbWidth)) {
                maxX = maxX + thumbWidth;
                addThumbView(maxX);
            }

            // add thumb views on the left side.
            while (minX >= 0  && minX > localStart && isSlotFree(minX - thumbWidth)) {
                minX = minX - thumbWidth;
                addThumbView(minX);
            }

            // With no visible views and the clip's left edge inside the window, updateGenerator
            // true fills from local 0 up to the window end. Example: localEnd 300 and thumbWidth
            // 60 give 5 views at 0 to 240.
            if (minX < 0 && getX() < right && getX() > start && updateGenerator) {
                // no visible thumb views, fill from the clip start.
                int count = (int) Math.ceil((float) localEnd / thumbWidth);

                for (int i = 0; i < count; i++) {
                    addThumbView(i * thumbWidth);
                }
            }

            // With the clip's right edge inside the window, updateGenerator false fills from the
            // grid slot at the window start to the clip end. Example: clip x 100, width 400, start
            // 250, thumbWidth 60 gives paddingLeft 30 and count round(280 / 60) = 5, so six views
            // from local 120 to 420.
            if (maxX < 0 && getX() + clipWidth > start && getX() + clipWidth < right && !updateGenerator) {
                // no visible thumb views, fill up to the clip end.
                int paddingLeft = (int) (start - getX()) % thumbWidth ;
                int count = Math.round((getX() + clipWidth - start + paddingLeft) / thumbWidth);

                for (int i = 0; i <= count; i++) {
                    addThumbView((int) (start - paddingLeft - getX() + i * thumbWidth));
                }
            }
        }

        // A static image thumbnail needs no new request, only assignment to any added views.
        if (staticThumbnail != null && clip instanceof ImageClip) {
            // use static thumbnail.
            assignThumbnails();
            return;
        }

        // re-request for thumbnails.
        float newStartX = Float.MAX_VALUE;
        float newWidth = 0;

        for (ThumbnailView thumbView : thumbs) {
            if ((Integer) thumbView.getTag() != clip.id) {
                continue;
            }

            if (thumbView.getX() < newStartX) {
                newStartX = thumbView.getX();
            }

            newWidth = newWidth + thumbWidth;
        }

        float newEndX = newStartX + newWidth;

        // Request for thumbnails, from new start point to end point.
        if (newStartX < Float.MAX_VALUE) {
            requestThumbnails(newStartX, newEndX);
            assignThumbnails();
        }
    }

    /**
     * Callback for clip view events.
     */
    public interface ClipCallback {
        /**
         * Request for select specific clip view.
         *
         * @param v Clip view.
         */
        void requestSelectClip(TimelineClipView v);

        /**
         * The key-frame is no longer selected.
         *
         * @param v Clip view.
         * @param keyFrameTime Key-frame time.
         */
        void onKeyFrameDeselected(TimelineClipView v, long keyFrameTime);

        /**
         * Request for view transition selector.
         *
         * @param v Clip view.
         */
        void requestViewTransitionSelector(TimelineClipView v);

        /**
         * The key-frame is selected.
         *
         * @param v Clip view.
         * @param visibleKey Visible key-frame.
         */
        void onKeyFrameSelected(TimelineClipView v, long visibleKey);

        /**
         * The clip view is long-pressed.
         *
         * @param v Clip view.
         */
        void onHoldClip(TimelineClipView v);
    }

}
