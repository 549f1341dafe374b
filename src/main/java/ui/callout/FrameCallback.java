package ui.callout;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class FrameCallback implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public FrameCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 2:
                return ((ui.callout.CalloutView4) target).easeInOutCubic(t);
            case 3:
                return ((ui.callout.RightTailBubble) target).easeInOutCubic(t);
            case 6:
                return ((ui.callout.HumanResourcesView) target).easeInOutCubic(t);
            case 7:
                return ((ui.callout.SocialHandleView2) target).easeInOutCubic(t);
            case 8:
                return ((ui.callout.SocialTextView) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
