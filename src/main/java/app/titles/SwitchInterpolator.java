/*
 * Adapts the easing methods of many scene views to Easing.Interpolator. kind picks which class
 * target is cast to and which of its curves interpolate calls, so kind must match the class of the
 * object passed in or the cast throws ClassCastException. Kind 1 reflects the target's curve
 * through its midpoint, turning an ease-in into an ease-out and the reverse. Kind 19 returns the
 * cube of input, and any kind outside 0 to 21 casts the target to TextAnimView and uses its
 * easeInOutCubic.
 */
package app.titles;

import keyframe.Easing;
import anim.view.TextAnimView;
import app.scene.LeaveItBetterView;
import app.swipe.BuyNowView;
import app.swipe.CircularSwipeText;
import app.text.animation.ChristmasTextAnim;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView3;
import ui.callout.CalloutView4;
import ui.callout.HealthCareScene;
import ui.callout.HumanResourcesView;
import ui.callout.NameCardView;
import ui.callout.SocialHandleView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialScene;
import ui.callout.SocialTextView;
import ui.callout.SpeakerInfographicView;
import ui.callout.SubscribeAnimationView;
import ui.callout.WhatsAppPanel;

public final class SwitchInterpolator implements Easing.Interpolator {
    /**
     * Stored as Object although the constructor takes a TextAnimView; each case casts it to the
     * class it needs.
     */
    public final Object target;
    public final int kind;


    public SwitchInterpolator(TextAnimView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final float interpolate(float input) {
        switch (this.kind) {
            case 0: return ((BounceCurve) this.target).easeInOutCubic(input);
            // Computes 1 - f(1 - x): if solveY gave 0.2 at 0.75, then an input of 0.25 returns
            // 0.8, and the curve's two ends swap roles.
            case 1: return 1.0f - ((CurveEvaluator) this.target).interpolator.solveY(1.0f - input);
            case 2: return ((GaugeView) this.target).easeOutCubic(input);
            case 3: return ((QuoteTextAnimItem) this.target).easeInOutCubic(input);
            case 4: return ((NameCardView) this.target).easeInOutCubic(input);
            case 5: return ((CalloutView) this.target).easeInOutCubic(input);
            case 6: return ((CalloutView2) this.target).easeInOutCubic(input);
            case 7: return ((CalloutView3) this.target).easeInOutCubic(input);
            case 8: return ((CalloutView4) this.target).easeInOutCubic(input);
            case 9: return ((SocialScene) this.target).easeInOutCubic(input);
            case 10: return ((HealthCareScene) this.target).easeInOutCubic(input);
            case 11: return ((SpeakerInfographicView) this.target).easeInOutQuad(input);
            case 12: return ((HumanResourcesView) this.target).easeInOutCubic(input);
            case 13: return ((SocialHandleView) this.target).easeInOutCubic(input);
            case 14: return ((SocialTextView) this.target).easeInOutCubic(input);
            case 15: return ((SocialHandleView2) this.target).easeInOutCubic(input);
            case 16: return ((WhatsAppPanel) this.target).easeInOutCubic(input);
            case 17: return ((SubscribeAnimationView) this.target).easeInOutQuart(input);
            case 18: return ((BuyNowView) this.target).easeOutQuad(input);
            case 19:
                CircularSwipeText view = (CircularSwipeText) this.target;
                int i = CircularSwipeText.BASE_INDEX;
                // Cubic ease-in computed here: an input of 0.5 gives 0.125.
                return input * input * input;
            case 20: return ((ChristmasTextAnim) this.target).easeOutQuad(input);
            case 21: return ((LeaveItBetterView) this.target).easeInOutCirc(input);
            // Any kind not listed above falls through to here, which requires target to be a
            // app.scene.LeaveItBetterView.
            default: return ((anim.view.TextAnimView) this.target).easeInOutCubic(input);
        }
    }
}
