package app.textanim3;

import keyframe.Easing;

/**
 * Adapts a TextAnimView's evaluate curve to Easing.Interpolator. Any mode value yields the same owner.evaluate(t)
 * result.
 */
public final class AlphaValueForwarder implements Easing.Interpolator {

    public final int mode;
    public final anim.view.TextAnimView owner;

    public AlphaValueForwarder(anim.view.TextAnimView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final float interpolate(float t) {
        switch (mode) {
            case 0:
                return owner.easeInOutCubic(t);
            default:
                return owner.easeInOutCubic(t);
        }
    }
}
