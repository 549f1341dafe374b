package ui.callout;

import animation.Easing.Interpolator;

public final class EaseDelegate implements Interpolator {
    public final int caseIndex;
    public final SpeakerInfographicView target;

    public EaseDelegate(SpeakerInfographicView view, int index) {
        this.caseIndex = index;
        this.target = view;
    }

    @Override
    public final float applyEasing(float input) {
        // Every caseIndex routes to target.easeRest; the stored index never changes the result.
        switch (caseIndex) {
            default:
                return target.easeRest(input);
        }
    }
}
