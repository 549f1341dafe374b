/*
 * Picks an easing curve by number for keyframe tracks. The constructor stores a view and a type
 * code, and interpolate casts the stored view to the class that code selects and returns that
 * class's easing value for the given time. The code must match the runtime class of the view, or
 * the cast throws ClassCastException when interpolate runs rather than at construction.
 */
package app.titles;

import anim.view.TextAnimView;
import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.SwipeBitmapTextA;
import keyframe.Easing;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView3;
import ui.callout.CalloutView5;
import ui.callout.HealthCareScene;
import ui.callout.HumanResourcesView;
import ui.callout.NameCardView;
import ui.callout.OrigamiBannerView;
import app.swipe.PriceTagView;
import ui.callout.PromoBadgeView;
import ui.callout.SocialScene;
import ui.callout.SpeakerInfographicView;
import ui.callout.SubscribeAnimationView;
import ui.callout.WhatsAppPanel;
import ui.callout.YouTubePanel;

public final class FloatInterpolator implements Easing.Interpolator {
    /**
     * Selects the branch in interpolate. Code 2 and any code without its own case use
     * TextAnimView's easeInOutCubic, and that cast cannot fail because the constructor only
     * accepts a TextAnimView.
     */
    public final int type;
    /**
     * Held as Object and cast on every call. WaveChart, for instance, passes itself with type 5,
     * which reaches its own easeInOutCubic.
     */
    public final Object ref;

    public FloatInterpolator(TextAnimView v, int type) {
        this.type = type;
        this.ref = v;
    }

    @Override
    public final float interpolate(float time) {
        // default is not the last label, but it still only catches numbers with no case of their
        // own; these go to the default branch.
        switch (this.type) {
            case 13:
                return ((YouTubePanel) this.ref).easeInOutCubic(time);
            case 10:
                return ((CalloutView2) this.ref).easeInOutCubic(time);
            default:
                return ((anim.view.TextAnimView) this.ref).easeInOutCubic(time);
            case 7:
                return ((UniqueDesignTextView) this.ref).easeInOutCubic(time);
            case 20:
                return ((PriceTagView) this.ref).easeInOutCubic(time);
            case 19:
                return ((WhatsAppPanel) this.ref).easeInOutCubic(time);
            case 6:
                return ((QuoteTextAnimItem) this.ref).easeInOutCubic(time);
            case 21:
                return ((SubscribeAnimationView) this.ref).easeInOutCubic(time);
            case 9:
                return ((CalloutView) this.ref).easeInOutCubic(time);
            case 12:
                return ((CalloutView5) this.ref).easeInOutCubic(time);
            case 3:
                return ((BounceCurve) this.ref).easeInOutCubic(time);
            case 25:
                // Types 24 and 25 both use LeaveItBetterView but pick different curves: quartic
                // here and cubic for 24.
                return ((app.scene.LeaveItBetterView) this.ref).easeInOutQuart(time);
            case 16:
                return ((HumanResourcesView) this.ref).easeInOutCubic(time);
            case 26:
                return ((HypeTextScene) this.ref).easeInOutCubic(time);
            case 18:
                return ((PromoBadgeView) this.ref).easeInExpo(time);
            case 2:
                // Gives the same result as the default branch.
                return ((anim.view.TextAnimView) this.ref).easeInOutCubic(time);
            case 14:
                return ((HealthCareScene) this.ref).easeInOutQuart(time);
            case 4:
                return ((app.titles.ChristmasTitleView) this.ref).easeInOutCirc(time);
            case 8:
                return ((NameCardView) this.ref).easeInOutQuad(time);
            case 1:
                return ((app.titles.QuoteView) this.ref).easeInOutCirc(time);
            case 22:
                // Same class and method as case 20, so codes 20 and 22 return identical values.
                return ((app.swipe.PriceTagView) this.ref).easeInOutCubic(time);
            case 23:
                // Reflects the curve through its centre. Time 0.25 evaluates SwipeBitmapTextA's
                // curve at 0.75 and returns 1 minus that, which is that curve rotated half a turn
                // about (0.5, 0.5).
                return 1.0F - ((SwipeBitmapTextA) this.ref).easeInOutCubic(1.0F - time);
            case 15:
                return ((SpeakerInfographicView) this.ref).easeInOutQuart(time);
            case 0:
                return ((app.titles.QuoteTextAnim) this.ref).easeInOutCubic(time);
            case 5:
                return ((WaveChart) this.ref).easeInOutCubic(time);
            case 17:
                return ((OrigamiBannerView) this.ref).easeInOutQuart(time);
            case 24:
                return ((LeaveItBetterView) this.ref).easeInOutCubic(time);
            case 11:
                return ((CalloutView3) this.ref).easeInOutCubic(time);
        }
    }
}
