/*
 * Maps an integer type code to one of many easing curves so that a single Interpolator class can
 * stand in for all of them. The constructor stores the view and the code, and interpolate switches
 * on the code on every call. It casts the stored view to a concrete class and asks it for the
 * named curve at the given input. Cases 0 to 28 each pick a class and curve, and every other code
 * falls to the default branch.
 */
package app.textanim3;

import anim.view.TextAnimView;
import app.scene.HypeTextScene;
import app.scene.LeaveItBetterView;
import keyframe.Easing;
import app.swipe.BuyNowView;
import app.swipe.SwipeBitmapTextA;
import ui.callout.CalloutView;
import ui.callout.CalloutView2;
import ui.callout.CalloutView3;
import ui.callout.CalloutView5;
import ui.callout.HealthCareScene;
import ui.callout.HumanResourcesView;
import ui.callout.NameCardView;
import ui.callout.OrigamiBannerView;
import ui.callout.PromoBadgeView;
import ui.callout.SocialHandleView;
import ui.callout.SocialScene;
import ui.callout.SpeakerInfographicView;
import ui.callout.SubscribeAnimationView;
import ui.callout.YouTubePanel;
import app.titles.ChristmasTitleView;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteTextAnim;
import app.titles.QuoteTextAnimItem;
import app.titles.QuoteView;
import app.titles.ShopSalePromo;
import app.titles.WordRevealView;

/**
 * Both fields are final and set once, so an instance always dispatches to the same curve on the
 * same object.
 */
public final class EasingDelegate implements Easing.Interpolator {
  public final int type;
  /**
   * Declared as Object but only ever assigned the TextAnimView passed to the constructor.
   */
  public final Object target;

  /**
   * The type is not checked here, so a code whose class does not match the given view fails only
   * later, on the first interpolate call.
   */
  public EasingDelegate(TextAnimView anim, int type) {
    this.type = type;
    target = anim;
  }

  @Override
  public final float interpolate(float input) {
    // Each cast succeeds only when target is also an instance of the class named in that case;
    // otherwise the call throws ClassCastException.
    switch (type) {
    case 0:
    return ((anim.view.TextAnimView) target).easeInOutCirc(input);
    case 1:
    return ((YoutubeLinkView) target).easeInOutCubic(input);
    case 2:
    return ((QuoteTextAnim) target).easeInOutCubic(input);
    case 3:
    return ((QuoteView) target).easeInOutExpo(input);
    case 4:
    return ((LessIsMoreAnimation) target).easeInOutQuart(input);
    case 5:
    return ((app.titles.BounceCurve) target).easeInOutCubic(input);
    case 6:
    return ((ChristmasTitleView) target).easeInOutCubic(input);
    case 7:
    // Mirrors the curve through its midpoint: circleEase is evaluated at 1 - input and the result
    // is flipped, so an input of 0.2 returns 1 - solveY(0.8).
    return 1.0f - ((ShopSalePromo) target).circleEase.solveY(1.0f - input);
    case 8:
    return ((QuoteTextAnimItem) target).easeInOutCubic(input);
    case 9:
    return ((WordRevealView) target).easeInOutCubic(input);
    case 10:
    return ((NameCardView) target).easeInOutQuad(input);
    case 11:
    return ((CalloutView) target).easeInOutCubic(input);
    case 12:
    return ((CalloutView2) target).easeInOutCubic(input);
    case 13:
    return ((CalloutView3) target).easeInOutCubic(input);
    case 14:
    return ((CalloutView5) target).easeInOutCubic(input);
    case 15:
    return ((SocialScene) target).easeInOutCubic(input);
    case 16:
    return ((HealthCareScene) target).easeInOutQuart(input);
    case 17:
    return ((SpeakerInfographicView) target).easeInOutCubic(input);
    case 18:
    return ((HumanResourcesView) target).easeInOutCubic(input);
    case 19:
    return ((OrigamiBannerView) target).easeInOutQuart(input);
    case 20:
    return ((PromoBadgeView) target).easeInOutSine(input);
    case 21:
    return ((SocialHandleView) target).easeInOutCubic(input);
    case 22:
    return ((YouTubePanel) target).easeInOutCubic(input);
    case 23:
    return ((SubscribeAnimationView) target).easeInOutCubic(input);
    case 24:
    return ((BuyNowView) target).easeOutCubic(input);
    case 25:
    return ((SwipeBitmapTextA) target).easeInOutCubic(input);
    case 26:
    return ((app.scene.InitialsTitleView) target).easeInOutCubic(input);
    case 27:
    return ((LeaveItBetterView) target).easeInOutCirc(input);
    case 28:
    return ((HypeTextScene) target).easeInOutCubic(input);
    // Any type outside 0–28, negative values included, lands here, so target must then be a
    // app.scene.HypeTextScene.
    default:
    // Casts target to TextAnimView and uses its cubic in-out curve, so it works for any view this
    // constructor accepts.
    return ((anim.view.TextAnimView) target).easeInOutCubic(input);
    }
  }
}
