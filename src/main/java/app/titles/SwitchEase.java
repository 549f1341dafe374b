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

/**
 * This easing forwards to a method of the view chosen by kind. The target is cast on every call,
 * so a target of any other class throws ClassCastException.
 */
public final class SwitchEase implements Easing.Interpolator {

    public final int kind;

    public final Object target;
    
    public SwitchEase(TextAnimView textAnimView, int i) {
        this.kind = i;
        this.target = textAnimView;
    }

    @Override
    public final float interpolate(float f) {
        TextAnimView cubicTarget;
        // Any kind outside 0-22, including a negative one, falls to default and treats the target
        // as a TextAnimView.
        switch (this.kind) {
            case 0:
                return ((QuoteView) this.target).easeInOutCubic(f);
            case 1:
                QuoteView2 quoteView2 = (QuoteView2) this.target;
                return quoteView2.easeInOutCubic(f);
            case 2:
                anim.view.TextAnimView quoteTextView = (anim.view.TextAnimView) this.target;
                return quoteTextView.easeInOutCubic(f);
            case 3:
                anim.view.TextAnimView shopNowTextAnim = (anim.view.TextAnimView) this.target;
                // This mirrors the interpolator through the point (0.5, 0.5): g(f) = 1 - h(1 - f).
                return 1.0f - shopNowTextAnim.easeInOutCubic(1.0f - f);
            case 4:
                DataTerminalView dataTerminalView = (DataTerminalView) this.target;
                return dataTerminalView.easeInOutCubic(f);
            case 5:
                QuoteTextAnimItem quoteTextAnimItem = (QuoteTextAnimItem) this.target;
                return quoteTextAnimItem.easeInOutCubic(f);
            case 6:
                NameCardView nameCardView = (NameCardView) this.target;
                return nameCardView.easeInOutCubic(f);
            case 7:
                SaleBanner saleBanner = (SaleBanner) this.target;
                return saleBanner.easeInOutCubic(f);
            case 8:
                CalloutView4 calloutView4 = (CalloutView4) this.target;
                return calloutView4.easeInOutCubic(f);
                
            case 9:
                RightTailBubble rightTailBubble = (RightTailBubble) this.target;
                return rightTailBubble.easeInOutCubic(f);
            case 10:
                HealthCareScene healthCareScene = (HealthCareScene) this.target;
                return healthCareScene.easeInOutSine(f);
            case 11:
                SpeakerInfographicView speakerInfographicView = (SpeakerInfographicView) this.target;
                return speakerInfographicView.easeInOutSine(f);
                
            case 12:
                HumanResourcesView humanResourcesView = (HumanResourcesView) this.target;
                return humanResourcesView.easeInOutCubic(f);
                
            case 13:
                SocialHandleView2 socialHandleView2 = (SocialHandleView2) this.target;
                return socialHandleView2.easeInOutCubic(f);
                
            case 14:
                SocialTextView socialTextView = (SocialTextView) this.target;
                return socialTextView.easeInOutCubic(f);
                
            case 15:
                SocialHandleView socialHandleView = (SocialHandleView) this.target;
                return socialHandleView.easeInOutCubic(f);
            case 16:
                TextAnimView whatsAppPanel = (WhatsAppPanel) this.target;
                return whatsAppPanel.easeInOutCubic(f);
            case 17:
                SubscribeAnimationView subscribeAnimationView = (SubscribeAnimationView) this.target;
                return subscribeAnimationView.easeOutCubic(f);
            case 18:
                // Kinds 18 and 19 only check the cast and a non-null target. The curve itself
                // takes nothing from the view.
                cubicTarget = (ShopNowButtonAnim) this.target;
                break;
            case 19:
                cubicTarget = (CircularSwipeText) this.target;
                break;
            case 20:
                TextAnimView swipeBitmapText = (SwipeBitmapTextC) this.target;
                return swipeBitmapText.easeInOutQuart(f);
            case 21:
                return ((LeaveItBetterView) this.target).easeInOutCubic(f);
            case 22:
                BeautifulThingsView beautifulThingsView = (BeautifulThingsView) this.target;
                return beautifulThingsView.easeOutCubic(f);
            default:
                anim.view.TextAnimView defaultCurve = (anim.view.TextAnimView) this.target;
                return defaultCurve.easeInOutCubic(f);
        }
        // These views use a plain cubic ease-in.
        Objects.requireNonNull(cubicTarget);
        // Example: f = 0.5 gives 0.125. A null target throws NullPointerException just before
        // this.
        return f * f * f;
    }

}
