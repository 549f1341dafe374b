package ui.callout;

import keyframe.Easing.Interpolator;

public final class EaseDelegate implements Interpolator {
    public final int caseIndex;
    public final SpeakerInfographicView target;

    public EaseDelegate(SpeakerInfographicView view, int index) {
        this.caseIndex = index;
        this.target = view;
    }

    @Override
    public final float interpolate(float input) {
        // Every caseIndex routes to target.easeOutCubic; the stored index never changes the result.
        switch (caseIndex) {
            default:
                return target.easeOutCubic(input);
        }
    }
}
