/*
 * Adapts an owning text animation view to the Easing.Interpolator interface: the constructor
 * records the owner and an integer type code, and each interpolate call switches on that code to
 * cast the owner to one concrete view class and forward the fraction to one of that class's easing
 * methods. The code chosen at construction must match the owner's actual class, because every case
 * performs a checked cast.
 */
package app.titles;

import keyframe.Easing;
import anim.view.TextAnimView;
import app.scene.IncreasingTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.BuyNowView;
import app.swipe.CircularSwipeText;
import app.swipe.SwipeBitmapTextC;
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

public final class EasingAdapter2 implements Easing.Interpolator
{
    /**
     * Both fields are final, so the dispatch target and the curve chosen at construction stay
     * fixed for the life of the adapter.
     */
    public final int type;
    public final Object target;

    /**
     * The owner is stored as Object and cast back only when interpolating, so a type code that
     * does not match the owner is not detected here; it surfaces on the first interpolate call as
     * a ClassCastException.
     */
    public EasingAdapter2(TextAnimView owner, int type) {
        this.type = type;
        this.target = owner;
    }

    @Override
    public final float interpolate(float fraction) {
        // Most codes call an in-out curve (cubic, quad or quart); codes 21 to 23 select ease-out
        // variants and 24 an in-out exponential curve.
        switch (type) {
            case 0:  return ((QuoteTextAnim)        target).easeInOutCubic(fraction);
            case 1:  return ((QuoteView)            target).easeInOutQuad(fraction);
            case 2:  return ((QuoteView2)           target).easeInOutQuart(fraction);
            // Code 3 needs no subclass, because the constructor only accepts a TextAnimView owner;
            // the default case yields the same result as code 3.
            case 3:  return ((anim.view.TextAnimView)        target).easeInOutCubic(fraction);
            // Reflects the owner's curve, 1 - ease(1 - fraction), turning an ease-in into the
            // matching ease-out; if ease(1) is 1, fraction = 0 still maps to 0.
            case 4:  return 1.0f - ((anim.view.TextAnimView) target).easeInOutCubic(1.0f - fraction);
            case 5:  return ((DataTerminalView)     target).easeInOutCubic(fraction);
            case 6:  return ((QuoteTextAnimItem)    target).easeInOutCubic(fraction);
            case 7:  return ((NameCardView)         target).easeInOutCubic(fraction);
            case 8:  return ((CalloutView)          target).easeInOutCubic(fraction);
            case 9:  return ((CalloutView2)         target).easeInOutCubic(fraction);
            case 10: return ((CalloutView3)         target).easeInOutCubic(fraction);
            case 11: return ((CalloutView4)         target).easeInOutCubic(fraction);
            case 12: return ((SocialScene)          target).easeInOutCubic(fraction);
            case 13: return ((HealthCareScene)      target).easeInOutQuad(fraction);
            case 14: return ((SpeakerInfographicView) target).easeInOutQuad(fraction);
            case 15: return ((HumanResourcesView)   target).easeInOutCubic(fraction);
            case 16: return ((SocialHandleView2)    target).easeInOutCubic(fraction);
            case 17: return ((SocialTextView)       target).easeInOutCubic(fraction);
            case 18: return ((SocialHandleView)     target).easeInOutCubic(fraction);
            case 19: return ((WhatsAppPanel)        target).easeInOutCubic(fraction);
            case 20: return ((SubscribeAnimationView) target).easeInOutQuart(fraction);
            case 21: return ((BuyNowView)           target).easeOutCubic(fraction);
            case 22: return ((CircularSwipeText)    target).easeOutCubic(fraction);
            case 23: return ((SwipeBitmapTextC)     target).easeOutSine(fraction);
            case 24: return ((LeaveItBetterView)    target).easeInOutExpo(fraction);
            case 25: return ((IncreasingTextScene)  target).easeInOutCubic(fraction);
            // Any unlisted type assumes a app.scene.IncreasingTextScene owner.
            default: return ((anim.view.TextAnimView)         target).easeInOutCubic(fraction);
        }
    }
}
