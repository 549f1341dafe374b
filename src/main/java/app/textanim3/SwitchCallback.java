/*
 * Serves two roles. As an interpolator, the id fixed at construction picks which class target is
 * cast to and which easing curve is returned. As a callback, call() casts target to the selector
 * activity and ignores the id. target is held as Object, so a mismatch between id and target type
 * shows up as a ClassCastException only when interpolate or call runs. HypeTextView builds one
 * with id 0 for its first text's zoom track.
 */
package app.textanim3;

import keyframe.Easing;
import timing.Speeds;

import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.ShopNowButtonAnim;
import app.swipe.SwipeBitmapTextB;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteTextAnim;
import app.titles.QuoteTextAnimItem;
import app.titles.QuoteView;
import app.titles.SystemInfoTextAnim;
import app.titles.UniqueDesignTextView;

import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;

import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView4;
import ui.callout.HumanResourcesView;
import ui.callout.LeftTailBubble;
import ui.callout.SocialHandleView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialScene;
import ui.callout.SocialTextView;
import ui.callout.SpeakerInfographicView;
import ui.callout.WhatsAppPanel;
import ui.callout.YouTubePanel;

public final class SwitchCallback implements Easing.Interpolator, Speeds.FloatMapper2 {
    /**
     * Used only by interpolate; call() ignores it.
     */
    public final int id;
    public final Object target;

    @Override
    public float interpolate(float fraction) {
        // Most branches delegate to a cubic ease-in-out on the target. Cases 3 and 10 use quart,
        // 23 cubic ease-out, 25 sine ease-out and 27 quad, while 6 and 24 compute the value here.
        switch (this.id) {
            case 0:
                return ((HypeTextView) this.target).easeInOutCubic(fraction);
            case 1:
                YoutubeLinkView youtubeLinkView = (YoutubeLinkView) this.target;
                return youtubeLinkView.easeInOutCubic(fraction);
            case 2:
                QuoteTextAnim quoteTextAnim = (QuoteTextAnim) this.target;
                return quoteTextAnim.easeInOutCubic(fraction);
            case 3:
                QuoteView quoteView = (QuoteView) this.target;
                return quoteView.easeInOutQuart(fraction);
            case 4:
                LessIsMoreAnimation lessIsMoreAnimation = (LessIsMoreAnimation) this.target;
                return lessIsMoreAnimation.easeInOutCubic(fraction);
            case 5:
                app.titles.BounceCurve quoteTextView = (app.titles.BounceCurve) this.target;
                return quoteTextView.easeInOutCubic(fraction);
            case 6:
                // Mirrored ease, 1 - ease(1 - fraction). This swaps ease-in for ease-out and keeps
                // the endpoints 0 and 1 when ease(0) = 0 and ease(1) = 1.
                return 1.0f - ((app.titles.CurveEvaluator) this.target).interpolator.ease(1.0f - fraction);
            case 7:
                SystemInfoTextAnim systemInfoTextAnim = (SystemInfoTextAnim) this.target;
                return systemInfoTextAnim.easeInOutCubic(fraction);
            case 8:
                QuoteTextAnimItem quoteTextAnimItem = (QuoteTextAnimItem) this.target;
                return quoteTextAnimItem.easeInOutCubic(fraction);
            case 9:
                UniqueDesignTextView uniqueDesignTextView = (UniqueDesignTextView) this.target;
                return uniqueDesignTextView.easeInOutCubic(fraction);
            case 10:
                ui.callout.NameCardView calloutIntroView = (ui.callout.NameCardView) this.target;
                return calloutIntroView.easeInOutQuart(fraction);
            case 11:
                CalloutView calloutView = (CalloutView) this.target;
                return calloutView.easeInOutCubic(fraction);
            case 12:
                CalloutView2 calloutView2 = (CalloutView2) this.target;
                return calloutView2.easeInOutCubic(fraction);
            case 13:
                CalloutView4 calloutView4 = (CalloutView4) this.target;
                return calloutView4.easeInOutCubic(fraction);
            case 14:
                LeftTailBubble leftTailBubble = (LeftTailBubble) this.target;
                return leftTailBubble.easeInOutCubic(fraction);
            case 15:
                SocialScene socialScene = (SocialScene) this.target;
                return socialScene.easeInOutCubic(fraction);
            case 16:
                SpeakerInfographicView speakerInfographicView = (SpeakerInfographicView) this.target;
                return speakerInfographicView.easeInOutCubic(fraction);
            case 17:
                HumanResourcesView humanResourcesView = (HumanResourcesView) this.target;
                return humanResourcesView.easeInOutCubic(fraction);
            case 18:
                SocialHandleView2 socialHandleView2 = (SocialHandleView2) this.target;
                return socialHandleView2.easeInOutCubic(fraction);
            case 19:
                SocialTextView socialTextView = (SocialTextView) this.target;
                return socialTextView.easeInOutCubic(fraction);
            case 20:
                SocialHandleView socialHandleView = (SocialHandleView) this.target;
                return socialHandleView.easeInOutCubic(fraction);
            case 21:
                WhatsAppPanel whatsAppPanel = (WhatsAppPanel) this.target;
                return whatsAppPanel.easeInOutCubic(fraction);
            case 22:
                YouTubePanel youTubePanel = (YouTubePanel) this.target;
                return youTubePanel.easeInOutCubic(fraction);
            case 23:
                ShopNowButtonAnim shopNowButtonAnim = (ShopNowButtonAnim) this.target;
                return shopNowButtonAnim.easeOutCubic(fraction);
            case 24:
                // Quadratic ease-in that needs no target, so target may then be any object or
                // null: 0.5 maps to 0.25.
                return fraction * fraction;
            case 25:
                SwipeBitmapTextB swipeBitmapTextB = (SwipeBitmapTextB) this.target;
                return swipeBitmapTextB.easeOutSine(fraction);
            case 26:
                app.scene.InitialsTitleView sandersTitleView = (app.scene.InitialsTitleView) this.target;
                return sandersTitleView.easeInOutCubic(fraction);
            case 27:
                LeaveItBetterView leaveItBetterView = (LeaveItBetterView) this.target;
                return leaveItBetterView.easeInOutQuad(fraction);
            // Every id without its own case, 28 included, lands here and needs a HypeTextScene
            // target.
            default:
                HypeTextScene hypeTextScene = (HypeTextScene) this.target;
                return hypeTextScene.easeInOutCubic(fraction);
        }
    }

    @Override
    public void call() {
        // The cast comes before the initialized check, so a target of another type fails even when
        // nothing would be animated.
        HTTextAnimSelectorActivity activity = (HTTextAnimSelectorActivity) this.target;
        // Calls made before the activity is initialized do nothing; they are not queued.
        if (activity.initialized) {
            int currentItem = activity.binding.viewPager.getCurrentItem();
            // Refreshes the current page and both neighbors. On the first page this passes -1 to
            // animateVisibleItems, and on the last page an index past the end.
            activity.animateVisibleItems(currentItem - 1);
            activity.animateVisibleItems(currentItem);
            activity.animateVisibleItems(currentItem + 1);
        }
    }

    public SwitchCallback(Object target, int id) {
        this.id = id;
        this.target = target;
    }
}
