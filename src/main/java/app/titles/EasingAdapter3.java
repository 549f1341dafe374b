/*
 * Computes eased progress for keyframe tracks by switching on `kind` and calling an easing method
 * on `target`, cast to the type that kind selects. `target` is stored as Object so one adapter
 * class can serve many views. Each call casts again, so the object passed in must be an instance
 * of the type its kind names, or the cast throws ClassCastException. Kinds 17 and 19 only
 * null-check and cast the target and compute the curve themselves.
 */
package app.titles;

import keyframe.Easing;
import anim.view.TextAnimView;
import app.scene.BeautifulThingsView;
import app.scene.HypeTextScene;
import app.swipe.PriceTagView;
import app.swipe.ShopNowButtonAnim;
import app.swipe.SwipeBitmapTextC;
import java.util.Objects;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView4;
import ui.callout.HealthCareScene;
import ui.callout.HumanResourcesView;
import ui.callout.LeftTailBubble;
import ui.callout.SocialHandleView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialTextView;
import ui.callout.SpeakerInfographicView;
import ui.callout.WhatsAppPanel;
import ui.callout.YouTubePanel;

public final class EasingAdapter3 implements Easing.Interpolator {
    /**
     * Chooses the branch in `interpolate`; any value outside 0 to 21, negatives included, falls to
     * the default branch.
     */
    public final int kind;
    public final Object target;

    public EasingAdapter3(TextAnimView callbacks, int kind) {
        this.kind = kind;
        this.target = callbacks;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0 -> {
                return ((TextAnimView) target).easeInOutCubic(t);
            }
            case 1 -> {
                return ((TextAnimView) target).easeInOutCubic(t);
            }
            case 2 -> {
                // Reflects the in-out cubic through the point (0.5, 0.5): t = 0 gives 1 - f(1),
                // and t = 1 gives 1 - f(0).
                return 1f - ((TextAnimView) target).easeInOutCubic(1f - t);
            }
            case 3 -> {
                return ((SystemInfoTextAnim) target).easeInOutCubic(t);
            }
            case 4 -> {
                return ((QuoteTextAnimItem) target).easeInOutCubic(t);
            }
            case 5 -> {
                return ((CalloutView) target).easeInOutCubic(t);
            }
            case 6 -> {
                return ((CalloutView2) target).easeInOutCubic(t);
            }
            case 7 -> {
                return ((CalloutView4) target).easeInOutCubic(t);
            }
            case 8 -> {
                return ((LeftTailBubble) target).easeInOutCubic(t);
            }
            case 9 -> {
                // Unlike the in-out branches around it, this one uses an ease-out cubic.
                return ((HealthCareScene) target).easeOutCubic(t);
            }
            case 10 -> {
                return ((SpeakerInfographicView) target).easeInOutCubic(t);
            }
            case 11 -> {
                return ((HumanResourcesView) target).easeInOutCubic(t);
            }
            case 12 -> {
                return ((SocialHandleView2) target).easeInOutCubic(t);
            }
            case 13 -> {
                return ((SocialTextView) target).easeInOutCubic(t);
            }
            case 14 -> {
                return ((SocialHandleView) target).easeInOutCubic(t);
            }
            case 15 -> {
                return ((WhatsAppPanel) target).easeInOutCubic(t);
            }
            case 16 -> {
                return ((YouTubePanel) target).easeInOutCubic(t);
            }
            case 17 -> {
                // The cast still throws if the target is of another type; the result is a plain
                // cubic ease-in, so t = 0.5 gives 0.125.
                Objects.requireNonNull((ShopNowButtonAnim) target);
                return t * t * t;
            }
            case 18 -> {
                // Quadratic ease-out, the only branch that is not cubic.
                return ((PriceTagView) target).easeOutQuad(t);
            }
            case 19 -> {
                // Same cubic ease-in as kind 17, checked against a different type.
                Objects.requireNonNull((SwipeBitmapTextC) target);
                return t * t * t;
            }
            case 20 -> {
                return ((app.scene.InitialsTitleView) target).easeInOutCubic(t);
            }
            case 21 -> {
                return ((BeautifulThingsView) target).easeInOutCubic(t);
            }
            default -> {
                // Reached by every kind not listed above, negatives included.
                return ((HypeTextScene) target).easeInOutCubic(t);
            }
        }
    }
}
