/*
 * Turns an animation view into an Easing.Interpolator by forwarding each interpolate call to one
 * of that view's easing methods. The int kind is fixed at construction and picks both the class
 * the stored target is cast to and the curve applied. Most kinds, and any unlisted value, use
 * easeInOutCubic; kind 4 uses easeInOutQuad, 12 to 14 use easeOutCubic, and 15 and 16 use
 * easeInOutQuart. The constructor takes any TextAnimView, so a kind paired with a view of another
 * class is caught only when interpolate runs and the cast throws ClassCastException.
 */
package ui.callout;

import keyframe.Easing;
import anim.view.TextAnimView;
import app.scene.BeautifulThingsView;
import app.scene.LeaveItBetterView;
import app.swipe.CircularSwipeText;
import app.swipe.ShopNowButtonAnim;
import app.swipe.SwipeBitmapTextC;

/**
 * Adapter that wraps a View's easing method into an {@link Easing.Interpolator}.
 */
public final class InterpolatorAdapter implements Easing.Interpolator {
    /**
     * Declared as Object, but the constructor only ever assigns a TextAnimView; being public and
     * final, it can be read but never replaced.
     */
    public final Object target;
    /**
     * Never range-checked; values outside 0 to 16, negatives included, fall through to the default
     * branch.
     */
    public final int kind;

    /**
     * A null target is accepted here; a cast of null succeeds, so the failure surfaces as a
     * NullPointerException at the first easing call.
     */
    public InterpolatorAdapter(TextAnimView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0: return ((CalloutView) target).easeInOutCubic(t);
            case 1: {
                // Cases 1 to 16 call the easing method through a TextAnimView reference, so the
                // cast only checks the type before the call dispatches to the view's own method.
                TextAnimView anim = (CalloutView2) target;
                int[] ringFrames = CalloutView2.ringFrames;
                return anim.easeInOutCubic(t);
            }
            case 2: {
                TextAnimView anim = (CalloutView4) target;
                int[] fadeInFrames = CalloutView4.fadeInFrames;
                return anim.easeInOutCubic(t);
            }
            case 3: {
                TextAnimView anim = (RightTailBubble) target;
                int[] firstFrameRange = RightTailBubble.firstFrameRange;
                return anim.easeInOutCubic(t);
            }
            case 4: {
                // Kind 4 is the only one that uses the quadratic in-out curve.
                TextAnimView anim = (HealthCareScene) target;
                int[] firstTextFrames = HealthCareScene.firstTextFrames;
                return anim.easeInOutQuad(t);
            }
            case 5: {
                TextAnimView anim = (SpeakerInfographicView) target;
                int[] framesFadeIn = SpeakerInfographicView.FRAMES_FADE_IN;
                return anim.easeInOutCubic(t);
            }
            case 6: {
                TextAnimView anim = (HumanResourcesView) target;
                return anim.easeInOutCubic(t);
            }
            case 7: {
                TextAnimView anim = (SocialHandleView2) target;
                int[] frameRangeA = SocialHandleView2.frameRangeA;
                return anim.easeInOutCubic(t);
            }
            case 8: {
                TextAnimView anim = (SocialTextView) target;
                return anim.easeInOutCubic(t);
            }
            case 9: {
                TextAnimView anim = (SocialHandleView) target;
                int[] slideFrameKeys = SocialHandleView.slideFrameKeys;
                return anim.easeInOutCubic(t);
            }
            case 10: {
                TextAnimView anim = (WhatsAppPanel) target;
                int[] fadeFrames = WhatsAppPanel.fadeFrames;
                return anim.easeInOutCubic(t);
            }
            case 11: {
                TextAnimView anim = (YouTubePanel) target;
                int[] fadeFrames = YouTubePanel.fadeFrames;
                return anim.easeInOutCubic(t);
            }
            case 12: {
                // Kinds 12 to 14 ease out only, so motion starts fast and slows into the end
                // value.
                TextAnimView anim = (ShopNowButtonAnim) target;
                int[] slideFrames = ShopNowButtonAnim.slideFrames;
                return anim.easeOutCubic(t);
            }
            case 13: {
                TextAnimView anim = (CircularSwipeText) target;
                int baseIndex = CircularSwipeText.BASE_INDEX;
                return anim.easeOutCubic(t);
            }
            case 14: {
                TextAnimView anim = (SwipeBitmapTextC) target;
                int[] frameRanges = SwipeBitmapTextC.FRAME_RANGES;
                return anim.easeOutCubic(t);
            }
            case 15: {
                // Kinds 15 and 16 use the quartic in-out curve, which is steeper in the middle
                // than the cubic used elsewhere.
                TextAnimView anim = (LeaveItBetterView) target;
                int[] fadeInFrames = LeaveItBetterView.fadeInFrames;
                return anim.easeInOutQuart(t);
            }
            case 16: {
                TextAnimView anim = (BeautifulThingsView) target;
                int[] scaleFrames = BeautifulThingsView.scaleFrames;
                return anim.easeInOutQuart(t);
            }
            // Any unlisted kind, including negative ones, requires a app.scene.BeautifulThingsView target.
            default: {
                // The default branch casts only to TextAnimView, which every target the
                // constructor accepts satisfies, and it applies easeInOutCubic.
                TextAnimView anim = (TextAnimView) target;
                return anim.easeInOutCubic(t);
            }
        }
    }
}
