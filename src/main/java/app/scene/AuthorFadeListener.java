/*
 * Wraps a view as an easing curve picked by kind: kind 0 passes the input to the target's ease
 * method, and any other kind needs a non-null LogoTextView target and returns the input squared.
 */
package app.scene;

import java.util.Objects;

import anim.view.TextAnimView;

import app.textanim3.LogoTextView;

import keyframe.Easing;

public final class AuthorFadeListener implements Easing.Interpolator {
    public final int kind;
    public final Object target;

    public AuthorFadeListener(TextAnimView textAnimView, int i) {
        this.kind = i;
        this.target = textAnimView;
    }

    @Override
    public final float interpolate(float finger) {
        switch (this.kind) {
            case 0:
                return ((EasingScene) this.target).ease(finger);
            default:
                LogoTextView logoTextView = (LogoTextView) this.target;
                int[] logoFrames = LogoTextView.LOGO_FRAMES;
                Objects.requireNonNull(logoTextView);
                // So an input of 0.5 maps to 0.25.
                return finger * finger;
        }
    }
}
