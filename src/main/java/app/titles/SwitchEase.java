/*
 * Adapts an easing curve owned by a view into an Easing.Interpolator: the kind number picks which
 * view type the stored target is cast to and which of its easing methods receives the fraction.
 * The target and kind are fixed at construction, and each interpolate call is a single dispatch
 * with no shared state. A target that is not of the type its kind expects fails with
 * ClassCastException on the first call.
 */
package app.titles;

import anim.view.TextAnimView;
import app.scene.BeautifulThingsView;
import app.scene.LeaveItBetterView;
import app.swipe.CircularSwipeText;
import app.swipe.ShopNowButtonAnim;
import app.swipe.SwipeBitmapTextC;
import java.util.Objects;
import keyframe.Easing;
import ui.callout.CalloutView4;
import ui.callout.HealthCareScene;
import ui.callout.HumanResourcesView;
import ui.callout.NameCardView;
import ui.callout.RightTailBubble;
import ui.callout.SaleBanner;
import ui.callout.SocialHandleView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialTextView;
import ui.callout.SpeakerInfographicView;
import ui.callout.SubscribeAnimationView;
import ui.callout.WhatsAppPanel;

public final class SwitchEase implements Easing.Interpolator {

    /**
     * Fixed at construction; it decides both the type the target must have and which curve is
     * used.
     */
    public final int kind;

    /**
     * Held as Object although the constructor only accepts a TextAnimView, so each case casts it
     * back.
     */
    public final Object target;
    
    public SwitchEase(TextAnimView textAnimView, int kind) {
        this.kind = kind;
        this.target = textAnimView;
    }

    @Override
    public final float interpolate(float fraction) {
        TextAnimView cubicTarget;
        // Any kind outside 0-22, including a negative one, falls to default and treats the target
        // as a TextAnimView.
        switch (this.kind) {
            // Most kinds call the target's easeInOutCubic; 10 and 11 call easeInOutSine, 17 and 22
            // call easeOutCubic, and 20 calls easeInOutQuart.
            case 0:
                return ((QuoteView) this.target).easeInOutCubic(fraction);
            case 1:
                QuoteView2 quoteView2 = (QuoteView2) this.target;
                return quoteView2.easeInOutCubic(fraction);
            case 2:
                anim.view.TextAnimView quoteTextView = (anim.view.TextAnimView) this.target;
                return quoteTextView.easeInOutCubic(fraction);
            case 3:
                anim.view.TextAnimView shopNowTextAnim = (anim.view.TextAnimView) this.target;
                // This mirrors the interpolator through the point (0.5, 0.5):
                // g(fraction) = 1 - h(1 - fraction).
                return 1.0f - shopNowTextAnim.easeInOutCubic(1.0f - fraction);
            case 4:
                DataTerminalView dataTerminalView = (DataTerminalView) this.target;
                return dataTerminalView.easeInOutCubic(fraction);
            case 5:
                QuoteTextAnimItem quoteTextAnimItem = (QuoteTextAnimItem) this.target;
                return quoteTextAnimItem.easeInOutCubic(fraction);
            case 6:
                NameCardView nameCardView = (NameCardView) this.target;
                return nameCardView.easeInOutCubic(fraction);
            case 7:
                SaleBanner saleBanner = (SaleBanner) this.target;
                return saleBanner.easeInOutCubic(fraction);
            case 8:
                CalloutView4 calloutView4 = (CalloutView4) this.target;
                return calloutView4.easeInOutCubic(fraction);
                
            case 9:
                RightTailBubble rightTailBubble = (RightTailBubble) this.target;
                return rightTailBubble.easeInOutCubic(fraction);
            case 10:
                HealthCareScene healthCareScene = (HealthCareScene) this.target;
                return healthCareScene.easeInOutSine(fraction);
            case 11:
                SpeakerInfographicView speakerInfographicView = (SpeakerInfographicView) this.target;
                return speakerInfographicView.easeInOutSine(fraction);
                
            case 12:
                HumanResourcesView humanResourcesView = (HumanResourcesView) this.target;
                return humanResourcesView.easeInOutCubic(fraction);
                
            case 13:
                SocialHandleView2 socialHandleView2 = (SocialHandleView2) this.target;
                return socialHandleView2.easeInOutCubic(fraction);
                
            case 14:
                SocialTextView socialTextView = (SocialTextView) this.target;
                return socialTextView.easeInOutCubic(fraction);
                
            case 15:
                SocialHandleView socialHandleView = (SocialHandleView) this.target;
                return socialHandleView.easeInOutCubic(fraction);
            case 16:
                // The cast checks that the target is a WhatsAppPanel, and the call then goes
                // through the TextAnimView-typed variable.
                TextAnimView whatsAppPanel = (WhatsAppPanel) this.target;
                return whatsAppPanel.easeInOutCubic(fraction);
            case 17:
                SubscribeAnimationView subscribeAnimationView = (SubscribeAnimationView) this.target;
                return subscribeAnimationView.easeOutCubic(fraction);
            case 18:
                // Kinds 18 and 19 cast only to check the target's type; the curve computed after
                // the switch does not use the target.
                cubicTarget = (ShopNowButtonAnim) this.target;
                break;
            case 19:
                cubicTarget = (CircularSwipeText) this.target;
                break;
            case 20:
                TextAnimView swipeBitmapText = (SwipeBitmapTextC) this.target;
                return swipeBitmapText.easeInOutQuart(fraction);
            case 21:
                return ((LeaveItBetterView) this.target).easeInOutCubic(fraction);
            case 22:
                BeautifulThingsView beautifulThingsView = (BeautifulThingsView) this.target;
                return beautifulThingsView.easeOutCubic(fraction);
            default:
                anim.view.TextAnimView defaultCurve = (anim.view.TextAnimView) this.target;
                return defaultCurve.easeInOutCubic(fraction);
        }
        // These views use a plain cubic ease-in.
        Objects.requireNonNull(cubicTarget);
        // Example: fraction = 0.5 gives 0.125. A null target throws NullPointerException just
        // before this.
        return fraction * fraction * fraction;
    }

}
