/*
 * Rotates a callback target away from its base rotation by turns full circles scaled by
 * interpolated time, adding the angle in one method and subtracting it in the other.
 */
package app.animation2;

import anim.AnimCallback;

public class RotateEffect {
    public int turns;

    public RotateEffect() {}

    public void applyReverseRotation(AnimCallback animCallback, float interpolatedTime) {
        // With turns 2 at time 0.5, the angle is the base minus 360.
        animCallback.animSetRotation(animCallback.animGetBaseRotation() - 360f * turns * interpolatedTime);
    }

    public void applyRotation(AnimCallback animCallback, float interpolatedTime) {
        final float rotation = animCallback.animGetBaseRotation();
        animCallback.animSetRotation(rotation + 360f * turns * interpolatedTime);
    }

    public RotateEffect(int turns) {
        this.turns = turns;
    }
}
