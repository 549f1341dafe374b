/*
 * Adapts one easing curve of a scene view to the Easing.Interpolator interface. The constructor
 * stores the view and an integer kind. Each interpolate call casts the view to the class that kind
 * names and returns that class's easing of the input, so a mismatch between kind and view only
 * surfaces when the curve is first evaluated. Most kinds use an in-out cubic, and a few pick
 * quartic, quadratic or out-only curves. Kind 6 inverts a stripe easing, and kind 18 squares the
 * input itself.
 */
package app.textanim3;

import anim.view.TextAnimView;
import keyframe.Easing;
import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.BuyNowView;
import app.swipe.SwipeBitmapTextA;
import app.titles.ChristmasTitleView;
import app.titles.GaugeView;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteTextAnim;
import app.titles.QuoteView;
import app.titles.SaleBannerView;
import app.titles.WordRevealView;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView3;
import ui.callout.CalloutView5;
import ui.callout.HealthCareScene;
import ui.callout.HumanResourcesView;
import ui.callout.NameCardView;
import ui.callout.OrigamiBannerView;
import ui.callout.SocialHandleView;
import ui.callout.SocialScene;
import ui.callout.SocialTextView;
import ui.callout.SpeakerInfographicView;
import ui.callout.SubscribeAnimationView;
import ui.callout.YouTubePanel;

import java.util.Objects;

/**
 * Interpolator that forwards to an easing method of the owning view,
 * chosen by an integer kind.
 */
public final class DelegatingInterpolator implements Easing.Interpolator {

    /**
     * Selects the branch in interpolate and stays fixed for the life of the object.
     */
    public final int kind;
    /**
     * Held as Object although the constructor only accepts a TextAnimView, so each case needs a
     * cast.
     */
    public final Object target;

    public DelegatingInterpolator(TextAnimView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * input is the progress within one keyframe segment and is passed through unchanged. A kind
     * whose view class does not match the stored target throws ClassCastException here, and a null
     * target throws NullPointerException in every branch.
     */
    @Override
    public final float interpolate(float input) {
        // Kinds 0–27 select a specific view type. Any other value, including negatives, falls to
        // the default branch.
        switch (kind) {
            case 0:
                // Kind 0 casts straight to HypeTextView, a different class from the HypeTextScene
                // used by kind 27.
                return ((HypeTextView) target).easeInOutCubic(input);
            case 1: {
                QuoteTextAnim view = (QuoteTextAnim) target;
                int[] obj =
                    QuoteTextAnim.titleFrames;
                return view.easeInOutCubic(input);
            }
            case 2: {
                QuoteView view = (QuoteView) target;
                int[] obj =
                    QuoteView.fitFrames;
                return view.easeInOutCubic(input);
            }
            case 3: {
                LessIsMoreAnimation view = (LessIsMoreAnimation) target;
                int[] obj =
                    LessIsMoreAnimation.flipFrames;
                // Quartic rather than cubic in-out, so the middle of the segment moves faster and
                // the ends are flatter.
                return view.easeInOutQuart(input);
            }
            case 4: {
                app.titles.BounceCurve view = (app.titles.BounceCurve) target;
                int[] obj =
                    app.titles.BounceCurve.SCALE_FRAMES;
                return view.easeInOutCubic(input);
            }
            case 5: {
                ChristmasTitleView view = (ChristmasTitleView) target;
                int[] obj =
                    ChristmasTitleView.scaleFrameRange;
                return view.easeInOutCubic(input);
            }
            case 6:
                // Reverses the banner's stripe easing: an eased value of 0.25 comes back as 0.75.
                return 1.0f - ((SaleBannerView) target)
                    .easeStripeD.ease(input);
            case 7: {
                GaugeView view = (GaugeView) target;
                int[] obj =
                    GaugeView.leadFrames;
                return view.easeInOutQuart(input);
            }
            case 8: {
                WordRevealView view = (WordRevealView) target;
                int[] obj =
                    WordRevealView.scaleFrames;
                return view.easeInOutCubic(input);
            }
            case 9: {
                NameCardView view = (NameCardView) target;
                int[] obj =
                    NameCardView.rotateFrames;
                // Quadratic in-out for the name card branch.
                return view.easeInOutQuad(input);
            }
            case 10: {
                CalloutView view = (CalloutView) target;
                int[] obj =
                    CalloutView.scaleXTimes;
                return view.easeInOutCubic(input);
            }
            case 11: {
                CalloutView2 view = (CalloutView2) target;
                int[] obj =
                    CalloutView2.ringFrames;
                return view.easeInOutCubic(input);
            }
            case 12: {
                CalloutView3 view = (CalloutView3) target;
                int[] obj =
                    CalloutView3.scaleTimes;
                return view.easeInOutCubic(input);
            }
            case 13: {
                CalloutView5 view = (CalloutView5) target;
                int[] obj =
                    CalloutView5.outerRingTimes;
                return view.easeInOutCubic(input);
            }
            case 14: {
                SocialScene view = (SocialScene) target;
                return view.easeInOutCubic(input);
            }
            case 15: {
                HealthCareScene view = (HealthCareScene) target;
                int[] obj =
                    HealthCareScene.firstTextFrames;
                return view.easeInOutCubic(input);
            }
            case 16: {
                SpeakerInfographicView view =
                    (SpeakerInfographicView) target;
                int[] obj =
                    SpeakerInfographicView.FRAMES_FADE_IN;
                return view.easeInOutCubic(input);
            }
            case 17: {
                HumanResourcesView view =
                    (HumanResourcesView) target;
                return view.easeInOutCubic(input);
            }
            case 18: {
                OrigamiBannerView view =
                    (OrigamiBannerView) target;
                int[] segment =
                    OrigamiBannerView.titleEnterFrames;
                // Only checks that the target is non-null; the result does not depend on the view.
                Objects.requireNonNull(view);
                // Plain quadratic ease-in: 0.5 maps to 0.25.
                return input * input;
            }
            case 19: {
                SocialTextView view = (SocialTextView) target;
                return view.easeInOutCubic(input);
            }
            case 20: {
                SocialHandleView view = (SocialHandleView) target;
                return view.easeInOutCubic(input);
            }
            case 21: {
                YouTubePanel view = (YouTubePanel) target;
                return view.easeInOutCubic(input);
            }
            case 22: {
                SubscribeAnimationView view =
                    (SubscribeAnimationView) target;
                int[] obj =
                    SubscribeAnimationView.cardKeyFrames;
                return view.easeInOutCubic(input);
            }
            case 23: {
                BuyNowView view = (BuyNowView) target;
                int[] obj =
                    BuyNowView.SCALE_FRAMES;
                // Ease-out only, so the curve starts fast and slows toward the end.
                return view.easeOutQuad(input);
            }
            case 24: {
                SwipeBitmapTextA view =
                    (SwipeBitmapTextA) target;
                int[] obj =
                    SwipeBitmapTextA.FRAME_RANGES;
                // Cubic ease-out, a stronger slowdown toward the end than the quadratic one above.
                return view.easeOutCubic(input);
            }
            case 25: {
                app.scene.InitialsTitleView view = (app.scene.InitialsTitleView) target;
                int[] obj =
                    app.scene.InitialsTitleView.NAME_X_RANGE;
                return view.easeInOutCubic(input);
            }
            case 26: {
                LeaveItBetterView view = (LeaveItBetterView) target;
                int[] obj =
                    LeaveItBetterView.fadeInFrames;
                return view.easeInOutQuart(input);
            }
            case 27: {
                HypeTextScene view = (HypeTextScene) target;
                int[] obj =
                    HypeTextScene.onlyOnRange;
                return view.easeInOutCubic(input);
            }
            // Reached for every unlisted kind, so a target that is not a app.scene.HypeTextScene throws here.
            default: {
                // Every kind outside 0–27 lands here. Since the constructor only takes a
                // TextAnimView, this cast holds for any non-null stored target.
                TextAnimView view = (TextAnimView) target;
                return view.easeInOutCubic(input);
            }
        }
    }
}
