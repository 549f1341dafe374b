/*
 * Maps a mode number to an easing curve taken from one of many views, letting one
 * Easing.Interpolator class serve keyframes across the app. The constructor keeps the view and the
 * mode. Each interpolate call casts the view to the class its mode expects and returns that view's
 * curve at the fraction. Most modes give easeInOutCubic. Mode 2 gives easeInOutCirc, 8 gives
 * easeInOutQuart, 22 gives easeOutQuad, 23 gives easeOutSine and 25 gives easeInOutExpo, while
 * mode 5 computes its value here.
 */
package app.textanim3;

import anim.view.TextAnimView;
import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.PriceTagView;
import app.swipe.SwipeBitmapTextB;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteTextAnim;
import app.titles.QuoteTextAnimItem;
import app.titles.QuoteView;
import app.titles.SystemInfoTextAnim;
import app.titles.UniqueDesignTextView;
import keyframe.Easing;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView4;
import ui.callout.CalloutView5;
import ui.callout.HumanResourcesView;
import ui.callout.NameCardView;
import ui.callout.SocialHandleView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialScene;
import ui.callout.SocialTextView;
import ui.callout.SpeakerInfographicView;
import ui.callout.WhatsAppPanel;
import ui.callout.YouTubePanel;

/**
 * Same scheme as MultiCurveMapper, but the numbers map to other views here: mode 5 is
 * CurveEvaluator here and SaleBannerView2 there. A mode valid in one mapper can therefore throw
 * ClassCastException in the other.
 */
public final class ViewCurveMapper implements Easing.Interpolator {

    /**
     * Held as Object, so a mismatched view throws ClassCastException on the first interpolate call
     * rather than at construction.
     */
    public final Object source;
    public final int mode;

    public ViewCurveMapper(TextAnimView textAnimView, int mode) {
        this.mode = mode;
        this.source = textAnimView;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                // Mode 0 expects a YoutubeLinkView, which uses this mapper for the opening of its
                // white pill.
                return ((YoutubeLinkView) source).easeInOutCubic(fraction);
            case 1:
                TextAnimView view = (QuoteTextAnim) source;
                int[] frames = QuoteTextAnim.titleFrames;
                return view.easeInOutCubic(fraction);
            case 2:
                view = (QuoteView) source;
                frames = QuoteView.fitFrames;
                return view.easeInOutCirc(fraction);
            case 3:
                view = (LessIsMoreAnimation) source;
                frames = LessIsMoreAnimation.flipFrames;
                // Mode 3 uses cubic here but quart in MultiCurveMapper, so the same view and mode
                // number ease differently depending on which mapper is built.
                return view.easeInOutCubic(fraction);
            case 4:
                view = (app.titles.BounceCurve) source;
                frames = app.titles.BounceCurve.SCALE_FRAMES;
                return view.easeInOutCubic(fraction);
            case 5:
                // Reflects the evaluator's interpolator about the midpoint, which turns an ease-in
                // into an ease-out. If that curve were x², fraction 0.2 would give 1 − 0.8² =
                // 0.36.
                return 1.0F - ((app.titles.CurveEvaluator) source).interpolator.apply(1.0F - fraction);
            case 6:
                view = (SystemInfoTextAnim) source;
                frames = SystemInfoTextAnim.introFrames;
                return view.easeInOutCubic(fraction);
            case 7:
                view = (QuoteTextAnimItem) source;
                frames = QuoteTextAnimItem.FRAMES_P;
                return view.easeInOutCubic(fraction);
            case 8:
                view = (UniqueDesignTextView) source;
                // UniqueDesignTextView gets its quartic curve here but its cubic one from
                // MultiCurveMapper's mode 8.
                return view.easeInOutQuart(fraction);
            case 9:
                view = (NameCardView) source;
                frames = NameCardView.rotateFrames;
                return view.easeInOutCubic(fraction);
            case 10:
                view = (CalloutView) source;
                frames = CalloutView.scaleXTimes;
                return view.easeInOutCubic(fraction);
            case 11:
                view = (CalloutView2) source;
                frames = CalloutView2.ringFrames;
                return view.easeInOutCubic(fraction);
            case 12:
                view = (CalloutView4) source;
                frames = CalloutView4.fadeInFrames;
                return view.easeInOutCubic(fraction);
            case 13:
                view = (CalloutView5) source;
                frames = CalloutView5.outerRingTimes;
                return view.easeInOutCubic(fraction);
            case 14:
                view = (SocialScene) source;
                return view.easeInOutCubic(fraction);
            case 15:
                view = (SpeakerInfographicView) source;
                frames = SpeakerInfographicView.FRAMES_FADE_IN;
                return view.easeInOutCubic(fraction);
            case 16:
                view = (HumanResourcesView) source;
                return view.easeInOutCubic(fraction);
            case 17:
                view = (SocialHandleView2) source;
                return view.easeInOutCubic(fraction);
            case 18:
                view = (SocialTextView) source;
                return view.easeInOutCubic(fraction);
            case 19:
                view = (SocialHandleView) source;
                return view.easeInOutCubic(fraction);
            case 20:
                view = (WhatsAppPanel) source;
                frames = WhatsAppPanel.fadeFrames;
                return view.easeInOutCubic(fraction);
            case 21:
                view = (YouTubePanel) source;
                return view.easeInOutCubic(fraction);
            case 22:
                PriceTagView priceTagView = (PriceTagView) source;
                int zero = PriceTagView.ZERO;
                // Unlike mode 21 in MultiCurveMapper, which squares the fraction locally, this
                // mode calls PriceTagView's own easeOutQuad.
                return priceTagView.easeOutQuad(fraction);
            case 23:
                view = (SwipeBitmapTextB) source;
                frames = SwipeBitmapTextB.FRAME_RANGES;
                // SwipeBitmapTextB gets easeOutSine here, while MultiCurveMapper's mode 22 gives
                // the same view easeOutCubic.
                return view.easeOutSine(fraction);
            case 24:
                view = (app.scene.InitialsTitleView) source;
                frames = app.scene.InitialsTitleView.NAME_X_RANGE;
                return view.easeInOutCubic(fraction);
            case 25:
                view = (LeaveItBetterView) source;
                frames = LeaveItBetterView.fadeInFrames;
                return view.easeInOutExpo(fraction);
            default:
                // Any mode outside 0–25 is cast to HypeTextScene, so only that view class survives
                // an unexpected mode number. MultiCurveMapper's fallback accepts any TextAnimView
                // instead.
                view = (HypeTextScene) source;
                frames = HypeTextScene.onlyOnRange;
                return view.easeInOutCubic(fraction);
        }
    }
}
