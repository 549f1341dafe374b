/*
 * Adapts a SpeakerInfographicView's cubic easing methods to the keyframe Interpolator interface.
 * The case index fixed at construction picks which method runs, and since both fields are final
 * that choice never changes afterwards.
 */
package ui.callout;

import keyframe.Easing.Interpolator;

public final class EaseDispatcher implements Interpolator {
    public final int caseIndex;
    public final SpeakerInfographicView target;

    public EaseDispatcher(SpeakerInfographicView view, int index) {
        this.caseIndex = index;
        this.target = view;
    }

    @Override
    public final float interpolate(float input) {
        // Index 0 routes to target.easeInOutCubic; every other value, negative included, goes to
        // target.easeOutCubic.
        switch (caseIndex) {
            case 0:
                return target.easeInOutCubic(input);
            default:
                return target.easeOutCubic(input);
        }
    }
}
