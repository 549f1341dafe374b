/*
 * Moves the target along a cubic curve that ends at its base position, fading it in over the first
 * 40% of progress. The curve is sized from the container width divided by 482. It is cached in
 * path, pathMeasure and pathLength and rebuilt only when that size changes.
 */
package com.prinevio.videoeditor.animation.in;

import android.graphics.Path;
import android.graphics.PathMeasure;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 图片从 左下角到 右上角 置顶
 */
public class Animator14 extends AnimController{

    //动画路径
    public Path path;
    public PathMeasure pathMeasure;
    public float pathLength;
    public float[] position = new float[2];

    /**
     * Starts at -1 so that the first positive scale always builds the path.
     */
    public float lastScale = -1;

    public Animator14(AnimCallback c) {
        super("anim14", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        float scale = target.animGetContainerWidth();
        scale = scale / 241f / 2f;
        if (scale > 0){
            if (Math.abs(lastScale - scale) > 0.000001f){
                lastScale = scale;
                path = new Path();
                path.moveTo(scale*91,scale*303);
                path.cubicTo(scale*338,scale*185,scale*211,scale*32,0,0);
                this.pathMeasure = new PathMeasure();
                this.pathMeasure.setPath(this.path, false);
                this.pathLength = this.pathMeasure.getLength();
            }
        }

        // Until a positive container width has been seen there is no path, and the target is left
        // untouched.
        if (path == null){
            return;
        }

        timePercent = Math.min(timePercent / 0.4F, 1F);
        // position receives the point at this fraction of the curve length. At full progress that
        // point is the curve end (0, 0), so the target lands on its base position.
        pathMeasure.getPosTan(pathLength * timePercent, position, null);

        final float translateX = target.animGetBaseX();
        final float translateY = target.animGetBaseY();
        target.animSetX(translateX + position[0]);
        target.animSetY(translateY + position[1]);
        target.animSetAlpha(timePercent);
    }
}
