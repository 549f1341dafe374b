package com.prinevio.videoeditor.widget.clippath;

import android.graphics.Path;

/**
 * A rectangle inset by the given margins whose left and/or right edge can be cut by a triangle of
 * the given width (the timeline shows a transition between two clips that way). Without space
 * the insets are dropped and the rectangle fills the view.
 */
public class DoubleTrianglePathGenerator implements PathGenerator {
    public final float leftInset;
    public final float rightInset;
    public final float topInset;
    public final float bottomInset;
    public boolean hasSpace = true;
    public boolean left;
    public boolean right;
    public int leftClipWidth;
    public int rightClipWidth;

    public DoubleTrianglePathGenerator(float leftInset, float rightInset, float topInset, float bottomInset) {
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
    }

    public DoubleTrianglePathGenerator setHasSpace(boolean hasSpace) {
        this.hasSpace = hasSpace;
        return this;
    }

    public boolean hideLeftShape;
    public boolean hideRightShape;

    public void setLeft(boolean left) { this.left = left; }

    /** Keeps the left cut configured but draws the edge straight (while a neighbour covers it). */
    public void setHideLeftShape(boolean hide) { this.hideLeftShape = hide; }

    public void setHideRightShape(boolean hide) { this.hideRightShape = hide; }

    public void setRight(boolean right) { this.right = right; }

    public void setLeftClipWidth(int width) { this.leftClipWidth = width; }

    public void setRightClipWidth(int width) { this.rightClipWidth = width; }

    @Override
    public void generatePath(Path path, int width, int height) {
        path.reset();
        float l = hasSpace ? leftInset : 0;
        float r = width - (hasSpace ? rightInset : 0);
        float t = hasSpace ? topInset : 0;
        float b = height - (hasSpace ? bottomInset : 0);
        float lw = left && !hideLeftShape ? Math.min(leftClipWidth, (r - l) / 2) : 0;
        float rw = right && !hideRightShape ? Math.min(rightClipWidth, (r - l) / 2) : 0;
        // A cut edge runs slanted from the top corner inward, leaving a triangle out.
        path.moveTo(l + lw, t);
        path.lineTo(r, t);
        path.lineTo(r - rw, b);
        path.lineTo(l, b);
        path.close();
    }
}
