/*
 * Bundles one child view with the generator of its clip path and a Path that update rebuilds. A
 * Builder collects the generator, the view and the optional fields, and create copies them into
 * final fields. apply hands the result to the child's parent, which calls update with the child's
 * size and uses clipType when drawing.
 */
package com.prinevio.videoeditor.widget.clippath;

import android.graphics.Path;
import android.view.View;
import android.view.ViewParent;

/**
 * How one child of a ClipPathFrameLayout is clipped: its path generator, whether the path keeps
 * (clipType 1) or cuts out (0) the child, and whether edges are anti-aliased. apply() registers
 * it with the child's ClipPathFrameLayout parent.
 */
public class PathInfo {
    public final PathGenerator generator;
    public final View view;
    public final int applyFlag;
    public final int clipType;
    public final boolean antiAlias;
    /**
     * Owned by this object and handed to the generator again on each update.
     */
    public final Path path = new Path();

    public PathInfo(Builder b) {
        this.generator = b.generator;
        this.view = b.view;
        this.applyFlag = b.applyFlag;
        this.clipType = b.clipType;
        this.antiAlias = b.antiAlias;
    }

    public void apply() {
        ViewParent parent = view.getParent();
        // Registration needs a ClipPathFrameLayout parent; with any other parent, or none, nothing
        // happens, so the child must be attached first.
        if (parent instanceof ClipPathFrameLayout) {
            ((ClipPathFrameLayout) parent).applyPathInfo(this);
        }
    }

    public void update(int width, int height) {
        generator.generatePath(path, width, height);
    }

    public static class Builder {
        public final PathGenerator generator;
        public final View view;
        public int applyFlag;
        /**
         * Defaults to 1, which keeps the inside of the path.
         */
        public int clipType = 1;
        public boolean antiAlias;

        public Builder(PathGenerator generator, View view) {
            this.generator = generator;
            this.view = view;
        }

        public Builder setApplyFlag(int applyFlag) {
            this.applyFlag = applyFlag;
            return this;
        }

        public Builder setClipType(int clipType) {
            this.clipType = clipType;
            return this;
        }

        public Builder setAntiAlias(boolean antiAlias) {
            this.antiAlias = antiAlias;
            return this;
        }

        public PathInfo create() {
            return new PathInfo(this);
        }
    }
}
