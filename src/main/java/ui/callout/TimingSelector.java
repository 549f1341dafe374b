/*
 * Maps a normalized time to an eased time by delegating to one of two easing methods of the
 * supplied NameCardView, chosen by the mode fixed at construction.
 */
package ui.callout;

import keyframe.Easing;

public final class TimingSelector implements Easing.Interpolator {

    public final int mode;
    public final NameCardView source;

    public TimingSelector(NameCardView source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final float interpolate(float time) {
        // Mode 0 selects the cubic ease-out; every other mode value falls to the quartic
        // ease-in-out.
        switch (mode) {
            case 0:
                return source.easeOutCubic(time);
            default:
                return source.easeInOutQuart(time);
        }
    }

}
