/*
 * Lays out children like a FrameLayout but clips the ones registered through applyPathInfo. Each
 * PathInfo's path is rebuilt from its child's current size when it is registered and after every
 * size change of this layout. drawChild then applies that path as a clip around the normal child
 * drawing.
 */
package com.prinevio.videoeditor.widget.clippath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/** A FrameLayout whose registered children are drawn clipped to their PathInfo's path. */
public class ClipPathFrameLayout extends FrameLayout {
    /**
     * Keyed by child view, so registering again for the same child replaces the earlier PathInfo.
     */
    public final Map<View, PathInfo> pathInfos = new HashMap<>();

    public ClipPathFrameLayout(Context context) {
        super(context);
    }

    public ClipPathFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyPathInfo(PathInfo info) {
        pathInfos.put(info.view, info);
        notifyPathChanged(info.view);
    }

    public void notifyPathChanged(View child) {
        PathInfo info = pathInfos.get(child);
        if (info != null) {
            // The path is built in the child's own coordinates from its width and height, which
            // are zero before the child has been laid out.
            info.update(child.getWidth(), child.getHeight());
            invalidate();
        }
    }

    /** Rebuilds every child's path (after a size or shape change). */
    public void notifyAllPathChanged() {
        for (PathInfo info : pathInfos.values()) {
            info.update(info.view.getWidth(), info.view.getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the paths are rebuilt after this layout pass has given the children their new
        // sizes.
        post(this::notifyAllPathChanged);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        PathInfo info = pathInfos.get(child);
        if (info == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int save = canvas.save();
        // The path is in child coordinates, so the canvas moves to the child's corner to apply the
        // clip and moves back before the normal child draw, which adds its own offset.
        canvas.translate(child.getLeft(), child.getTop());
        // clipType 1 keeps the inside of the path; any other value keeps only the outside.
        if (info.clipType == 1) {
            canvas.clipPath(info.path);
        } else {
            canvas.clipOutPath(info.path);
        }
        canvas.translate(-child.getLeft(), -child.getTop());
        boolean r = super.drawChild(canvas, child, drawingTime);
        // Restoring to the saved count drops the clip, so later children draw unclipped.
        canvas.restoreToCount(save);
        return r;
    }
}
