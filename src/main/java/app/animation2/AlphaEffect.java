/*
 * Sets an AnimCallback's alpha from interpolated time; alpha follows the time only when reverse is
 * true, otherwise both methods hold alpha at 1.
 */
package app.animation2;

import anim.AnimCallback;

public class AlphaEffect {
    public boolean reverse;

    public AlphaEffect() {}

    public void applyFadeIn(AnimCallback animCallback, float interpolatedTime) {
        float alpha = (reverse ? interpolatedTime : 1f);
        animCallback.animSetAlpha(alpha);
    }

    public void applyFadeOut(AnimCallback animCallback, float interpolatedTime) {
        float alpha = (reverse ? 1f - interpolatedTime : 1f);
        animCallback.animSetAlpha(alpha);
    }

    public AlphaEffect(boolean reverse) {
        this.reverse = reverse;
    }
}
