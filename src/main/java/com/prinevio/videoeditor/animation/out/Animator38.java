/*
 * Exit effect sliding the target left from its base X by 16% of the container width while fading
 * out; both finish at half progress.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimCallback;
import anim.AnimController;

public class Animator38 extends AnimController {

    public Animator38(AnimCallback callback) {
        super("anim38", 1000L, callback);
    }

    @Override
    public void update(float ease) {
        float baseX = target.animGetBaseX();
        float widthOffset = target.animGetContainerWidth() * 0.16f;

        ease = Math.min(1.0f, ease / 0.5f);
        target.animSetX(baseX - widthOffset * ease);
        target.animSetAlpha(1.0f - ease);
    }

}
