package app.textanim3;

import keyframe.Easing;

/**
 * Adapts a TextAnimView's evaluate curve to Easing.Interpolator. Every mode passes the fraction unchanged to
 * owner.evaluate.
 */
public final class FrameValueForwarder implements Easing.Interpolator {

    public final int mode;
    public final anim.view.TextAnimView owner;

    public FrameValueForwarder(anim.view.TextAnimView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final float interpolate(float mt) {
        switch (mode) {
            case 0:
                return owner.easeInOutCubic(mt);
            default:
                return owner.easeInOutCubic(mt);
        }
    }
}
