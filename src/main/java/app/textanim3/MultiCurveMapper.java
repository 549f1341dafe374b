/*
 * Turns a mode number into one easing curve taken from one of many title, callout and scene views,
 * so that a single Easing.Interpolator class can serve keyframes across the app. The constructor
 * stores the view and the mode. Each interpolate call switches on the mode, casts the stored view
 * to the class that mode expects and returns that view's curve at the given fraction. Most modes
 * give easeInOutCubic. Modes 2, 3 and 24 give easeInOutQuart, 17 gives easeInOutQuad and 22 gives
 * easeOutCubic, while modes 5 and 21 compute their value here.
 */
package app.textanim3;

import anim.view.TextAnimView;
import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.IncreasingNumberTextAnim;
import app.swipe.PriceTagView;
import app.swipe.SwipeBitmapTextB;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteTextAnim;
import app.titles.QuoteTextAnimItem;
import app.titles.QuoteView;
import app.titles.SaleBannerView2;
import app.titles.UniqueDesignTextView;
import app.titles.WaveChart;
import keyframe.Easing;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView4;
import ui.callout.CalloutView5;
import ui.callout.NameCardView;
import ui.callout.PromoBadgeView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialScene;
import ui.callout.SocialTextView;
import ui.callout.WhatsAppPanel;
import ui.callout.YouTubePanel;

import java.util.Objects;

public final class MultiCurveMapper implements Easing.Interpolator {

    /**
     * Held as Object so one field covers every mode. A view whose class does not match its mode
     * makes interpolate throw ClassCastException on the first call, not at construction.
     */
    public final Object source;
    public final int mode;

    public MultiCurveMapper(TextAnimView textAnimView, int mode) {
        this.mode = mode;
        source = textAnimView;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                // Mode 0 expects a YoutubeLinkView, which uses this mapper with mode 0 for the
                // exit half of its icon rotation.
                return ((YoutubeLinkView) source).easeInOutCubic(fraction);
            case 1:
                TextAnimView view = (QuoteTextAnim) source;
                int[] frames = QuoteTextAnim.titleFrames;
                return view.easeInOutCubic(fraction);
            case 2:
                view = (QuoteView) source;
                frames = QuoteView.fitFrames;
                return view.easeInOutQuart(fraction);
            case 3:
                view = (LessIsMoreAnimation) source;
                frames = LessIsMoreAnimation.flipFrames;
                return view.easeInOutQuart(fraction);
            case 4:
                view = (app.titles.BounceCurve) source;
                frames = app.titles.BounceCurve.SCALE_FRAMES;
                return view.easeInOutCubic(fraction);
            case 5:
                // Reflects the banner's stripe interpolator about the midpoint, which turns an
                // ease-in into the matching ease-out. If that curve were x², fraction 0.3 would
                // give 1 − 0.7² = 0.51. The ends stay at 0 and 1 only if the stripe curve itself
                // maps 0 to 0 and 1 to 1.
                return 1.0F - ((SaleBannerView2) source).stripeInterpolator.apply(1.0F - fraction);
            case 6:
                view = (WaveChart) source;
                frames = WaveChart.strokeFrames0;
                return view.easeInOutCubic(fraction);
            case 7:
                view = (QuoteTextAnimItem) source;
                frames = QuoteTextAnimItem.FRAMES_P;
                return view.easeInOutCubic(fraction);
            case 8:
                view = (UniqueDesignTextView) source;
                return view.easeInOutCubic(fraction);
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
                view = (SocialHandleView2) source;
                return view.easeInOutCubic(fraction);
            case 16:
                view = (SocialTextView) source;
                return view.easeInOutCubic(fraction);
            case 17:
                view = (PromoBadgeView) source;
                frames = PromoBadgeView.scaleFrames;
                return view.easeInOutQuad(fraction);
            case 18:
                view = (WhatsAppPanel) source;
                frames = WhatsAppPanel.fadeFrames;
                return view.easeInOutCubic(fraction);
            case 19:
                view = (YouTubePanel) source;
                return view.easeInOutCubic(fraction);
            case 20:
                view = (IncreasingNumberTextAnim) source;
                return view.easeInOutCubic(fraction);
            case 21:
                PriceTagView priceTagView = (PriceTagView) source;
                int zero = PriceTagView.ZERO;
                // Throws NullPointerException for a null view. Otherwise the curve is a plain
                // quadratic ease-in computed here with no call into the view, so 0.5 gives 0.25.
                Objects.requireNonNull(priceTagView);
                return fraction * fraction;
            case 22:
                view = (SwipeBitmapTextB) source;
                frames = SwipeBitmapTextB.FRAME_RANGES;
                // The only ease-out curve among these modes; every other delegated mode eases at
                // both ends.
                return view.easeOutCubic(fraction);
            case 23:
                view = (app.scene.InitialsTitleView) source;
                frames = app.scene.InitialsTitleView.NAME_X_RANGE;
                return view.easeInOutCubic(fraction);
            case 24:
                view = (LeaveItBetterView) source;
                frames = LeaveItBetterView.fadeInFrames;
                return view.easeInOutQuart(fraction);
            case 25:
                view = (HypeTextScene) source;
                frames = HypeTextScene.onlyOnRange;
                return view.easeInOutCubic(fraction);
            // Any mode outside 0–25 casts to anim.view.TextAnimView, so an unexpected mode throws unless the
            // view is one.
            default:
                view = (TextAnimView) source;
                return view.easeInOutCubic(fraction);
        }
    }
}
