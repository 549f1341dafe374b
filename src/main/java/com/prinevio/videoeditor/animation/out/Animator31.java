/*
 * Moves the target backward along a cubic curve, from its base position out to the curve's start
 * point, and fades it over the first 40% of progress. The curve is sized to the container width
 * and is rebuilt only when that width changes.
 */
package com.prinevio.videoeditor.animation.out;

import android.graphics.Path;
import android.graphics.PathMeasure;

import anim.AnimController;
import anim.AnimCallback;

public class Animator31 extends AnimController {
    public Path path;
    public PathMeasure pathMeasure;

    public float pathLength;
    /**
     * Starts at -1 so that the first positive scale always differs and triggers the build.
     */
    public float lastScale = -1;

    /**
     * Reused on each frame as the output array that getPosTan fills with X and Y.
     */
    public float[] position = new float[2];

    public Animator31(AnimCallback target) {
        super("anim31", 1000, target);
    }

    @Override
    public void update(float progress) {
        // Rebuild the path whenever the container width changes
        float scale = target.animGetContainerWidth() / 241 / 2;
        // A width of 482 gives scale 1 and a path from (91, 303) to (0, 0). A zero width skips the
        // build.
        if (scale > 0 && Math.abs(lastScale - scale) > 1e-6f) {
            lastScale = scale;
            path = new Path();
            path.moveTo(91f * scale, 303f * scale);
            path.cubicTo(338f * scale, 185f * scale, 211f * scale, 32f * scale, 0, 0);
            pathMeasure = new PathMeasure();
            pathMeasure.setPath(path, false);
            pathLength = pathMeasure.getLength();
        }

        // Until a positive width has been seen there is no path, so the target is left untouched.
        if (path == null) {
            return;
        }
        float p = Math.min(progress / 0.4f, 1);
        // Sampling at length * (1 - p) starts at the path's end (0, 0), which is the base
        // position, and reaches the start point at p = 1.
        pathMeasure.getPosTan(pathLength * (1f - p), position, null);

        float x = target.animGetBaseX();
        float y = target.animGetBaseY();

        target.animSetX(x + position[0]);
        target.animSetY(y + position[1]);
        target.animSetAlpha(1f - p);
    }
}
