package ui.callout;

import android.animation.TimeInterpolator;

/**
 * Back-out easing: overshoots past 1 (by about 10%) and settles back.
 */
public class BackOutInterpolator implements TimeInterpolator {
    public static final float OVERSHOOT = 1.70158f;

    @Override
    public float getInterpolation(float t) {
        float u = t - 1f;
        return u * u * ((OVERSHOOT + 1f) * u + OVERSHOOT) + 1f;
    }
}
