/*
 * Interpolator that routes to the easing method of whichever animation view it was built with,
 * choosing that view's class by kind. The owner is held as Object and cast per case, so kind must
 * match the runtime class of the view passed in, or the cast throws ClassCastException.
 */
package app.textanim3;

import keyframe.Easing;
import anim.view.TextAnimView;

import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import app.swipe.PriceTagView;
import app.titles.ChristmasTitleView;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteTextAnim;
import app.titles.QuoteTextAnimItem;
import app.titles.QuoteView;
import app.titles.UniqueDesignTextView;
import app.titles.WaveChart;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView4;
import ui.callout.CalloutView5;
import ui.callout.NameCardView;
import ui.callout.SocialHandleView2;
import ui.callout.SocialScene;
import ui.callout.SubscribeAnimationView;
import ui.callout.WhatsAppPanel;
import ui.callout.YouTubePanel;

/**
 * 插值器，按 kind 使用所属动画视图的缓动函数
 */
public final class DelegatingMapper implements Easing.Interpolator {
    public final int kind;
    public final Object owner;

    /**
     * Any TextAnimView is accepted here. The pairing with kind is checked only when interpolate
     * runs.
     */
    public DelegatingMapper(TextAnimView textAnim, int kind) {
        this.kind = kind;
        this.owner = textAnim;
    }

    @Override
    public final float interpolate(float t) {
        // Kinds 20, 21 and 26 cast nothing and work with any owner. Kind 8 casts only to
        // TextAnimView, which every owner satisfies. All other kinds need the exact view class
        // named in their case.
        switch (kind) {
            case 0:
                return ((SubscribeButtonView) owner).easeInOutCubic(t);
            case 1:
                return ((SubscribeButtonView2) owner).easeInOutCubic(t);
            case 2:
                return ((HumanResourcesAnimView) owner).easeInOutCubic(t);
            case 3:
                return ((SloganTextAnim) owner).easeInOutExpo(t);
            case 4:
                return ((YoutubeLinkView) owner).easeInOutCubic(t);
            case 5:
                return ((QuoteTextAnim) owner).easeInOutCubic(t);
            case 6:
                return ((QuoteView) owner).easeInOutCirc(t);
            case 7:
                return ((LessIsMoreAnimation) owner).easeInOutCubic(t);
            case 8:
                return ((anim.view.TextAnimView) owner).easeInOutCubic(t);
            case 9:
                return ((ChristmasTitleView) owner).easeInOutCirc(t);
            case 10:
                return ((WaveChart) owner).easeInOutCubic(t);
            case 11:
                return ((QuoteTextAnimItem) owner).easeInOutCubic(t);
            case 12:
                return ((UniqueDesignTextView) owner).easeInOutQuart(t);
            case 13:
                return ((NameCardView) owner).easeInOutCubic(t);
            case 14:
                return ((CalloutView) owner).easeInOutCubic(t);
            case 15:
                return ((CalloutView2) owner).easeInOutCubic(t);
            case 16:
                return ((CalloutView4) owner).easeInOutCubic(t);
            case 17:
                return ((CalloutView5) owner).easeInOutCubic(t);
            case 18:
                return ((SocialScene) owner).easeInOutCubic(t);
            case 19:
                return ((SocialHandleView2) owner).easeInOutCubic(t);
            case 20:
                // Quadratic ease-in computed locally. e.g. t = 0.5 gives 0.25.
                return t * t;
            case 21:
                return t * t;
            case 22:
                return ((WhatsAppPanel) owner).easeInOutCubic(t);
            case 23:
                return ((YouTubePanel) owner).easeInOutCubic(t);
            case 24:
                return ((SubscribeAnimationView) owner).easeInOutCubic(t);
            case 25:
                return ((PriceTagView) owner).easeInQuart(t);
            case 26:
                // Cubic ease-in. e.g. t = 0.5 gives 0.125.
                return t * t * t;
            case 27:
                return ((app.scene.InitialsTitleView) owner).easeInOutCubic(t);
            case 28:
                return ((LeaveItBetterView) owner).easeInOutCirc(t);
            // Any kind above 28, or below 0, lands here and needs a HypeTextScene owner.
            default:
                return ((HypeTextScene) owner).easeInOutCubic(t);
        }
    }
}
