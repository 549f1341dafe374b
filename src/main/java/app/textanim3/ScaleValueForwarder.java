package app.textanim3;

import keyframe.Easing;

/**
 * Adapts a TextAnimView's evaluate curve to Easing.Interpolator. Both branches return owner.evaluate(fraction),
 * so mode never alters the result.
 */
public final class ScaleValueForwarder implements Easing.Interpolator {

    public final int mode;
    public final anim.view.TextAnimView owner;

    public ScaleValueForwarder(anim.view.TextAnimView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                return owner.easeInOutCubic(fraction);
            default:
                return owner.easeInOutCubic(fraction);
        }
    }
}
