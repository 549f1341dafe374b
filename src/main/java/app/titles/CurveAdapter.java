/*
 * Turns an animation progress value into an eased value by switching on a fixed integer kind. For
 * most kinds the stored target is cast to the type that kind expects and one of its easing methods
 * is called. A few kinds compute a polynomial inline instead. Both fields are final and set once
 * in the constructor, so each adapter always applies the same curve. A kind paired with a target
 * of the wrong type is not detected at construction; it throws ClassCastException on the first
 * interpolate call.
 */
package app.titles;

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
import ui.callout.YouTubePanel;
import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.BuyNowView;
import app.swipe.SwipeBitmapTextA;

/**
 *  曲线通用适配器
 */
public final class CurveAdapter implements keyframe.Easing.Interpolator
{
    /**
     * Selects which branch of interpolate runs, and so which type target must have; any value
     * outside 0–25 falls to the default branch.
     */
    public final int kind;
    /**
     * Object whose easing method supplies the curve for most kinds; it is cast on every call, so a
     * mismatch with kind fails at interpolation time rather than here.
     */
    public final Object target;

    public CurveAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns the eased value by dispatching on kind; the range of the result depends entirely on
     * the curve the chosen branch uses.
     */
    @Override
    public float interpolate(float progress) {
        switch (this.kind)
        {
            case 0:
                return ((app.titles.QuoteView) target).easeOutCubic(progress);
            case 1:
            {
                anim.view.TextAnimView real = (anim.view.TextAnimView) target;
                return real.easeOutCubic(progress);
            }
            case 2:
            {
                BounceCurve real = (BounceCurve) target;
                return real.easeInOutCubic(progress);
            }
            case 3:
            {
                app.titles.ChristmasTitleView real = (app.titles.ChristmasTitleView) target;
                return real.easeInOutCubic(progress);
            }
            case 4:
            {
                CurveEvaluator real = (CurveEvaluator) target;
                // Mirrors the target's in-out curve through the point (0.5, 0.5): progress 0.25
                // evaluates the curve at 0.75 and subtracts that result from 1.
                return 1f - real.easeInOutCubic(1f - progress);
            }
            case 5:
            {
                app.titles.GaugeView real = (app.titles.GaugeView) target;
                return real.easeInCubic(progress);
            }
            case 6:
            {
                app.titles.WordRevealView real = (app.titles.WordRevealView) target;
                // Inline cubic ease-in, so progress 0.5 gives 0.125; the cast above still throws
                // if target is another type.
                return progress * progress * progress;
            }
            case 7:
            {
                NameCardView real = (NameCardView) target;
                return real.easeInOutCubic(progress);
            }
            case 8:
            {
                CalloutView real = (CalloutView) target;
                return real.easeInOutCubic(progress);
            }
            case 9:
            {
                CalloutView2 real = (CalloutView2) target;
                return real.easeInOutCubic(progress);
            }
            case 10:
            {
                CalloutView3 real = (CalloutView3) target;
                return real.easeInOutCubic(progress);
            }
            case 11:
            {
                CalloutView4 real = (CalloutView4) target;
                return real.easeInOutCubic(progress);
            }
            case 12:
            {
                SocialScene real = (SocialScene) target;
                return real.easeInOutCubic(progress);
            }
            case 13:
            {
                HealthCareScene real = (HealthCareScene) target;
                return real.easeInOutCubic(progress);
            }
            case 14:
            {
                SpeakerInfographicView real = (SpeakerInfographicView) target;
                return real.easeInOutCubic(progress);
            }
            case 15:
            {
                HumanResourcesView real = (HumanResourcesView) target;
                return real.easeInOutCubic(progress);
            }
            case 16:
            {
                SocialHandleView2 real = (SocialHandleView2) target;
                return real.easeInOutCubic(progress);
            }
            case 17:
            {
                SocialTextView real = (SocialTextView) target;
                return real.easeInOutCubic(progress);
            }
            case 18:
            {
                SocialHandleView real = (SocialHandleView) target;
                return real.easeInOutCubic(progress);
            }
            case 19:
            {
                YouTubePanel real = (YouTubePanel) target;
                return real.easeInOutCubic(progress);
            }
            case 20:
            {
                SubscribeAnimationView real = (SubscribeAnimationView) target;
                return real.easeInOutCubic(progress);
            }
            case 21:
            {
                BuyNowView real = (BuyNowView) target;
                // Inline quadratic ease-in: progress 0.5 gives 0.25.
                return progress * progress;
            }
            case 22:
            {
                SwipeBitmapTextA real = (SwipeBitmapTextA) target;
                // Inline cubic ease-in, the same shape as kind 6: progress 0.5 gives 0.125.
                return progress * progress * progress;
            }
            case 23:
            {
                ChristmasTextAnim real = (ChristmasTextAnim) target;
                // Cubic ease-out built from reversed progress: progress 0.5 gives reverse 0.5,
                // cube 0.125, result 0.875.
                float reverse = 1f - progress;
                return 1f - reverse * reverse * reverse;
            }
            case 24:
            {
                LeaveItBetterView real = (LeaveItBetterView) target;
                // Uses the target's easeOutBack instead of a cubic curve, so this kind's shape
                // comes wholly from that method.
                return real.easeOutBack(progress);
            }
            case 25:
            {
                HypeTextScene real = (HypeTextScene) target;
                return real.easeInOutCubic(progress);
            }
            default:
            {
                // Any kind outside 0–25 lands here, so target must then be a anim.view.TextAnimView.
                anim.view.TextAnimView real = (anim.view.TextAnimView) target;
                return real.easeInOutCubic(progress);
            }
        }
    }
}
