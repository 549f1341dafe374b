/*
 * Adapts one stored object to three callback interfaces: an easing interpolator, a reverse-export
 * cancel hook and a page-change listener. The integer kind picks which concrete class the stored
 * target is cast to. Callers create one instance per use and pair a target with the kind its
 * methods expect; both fields are final. interpolate either forwards the progress value to an
 * easing method on the target view or computes a curve inline. onPageChanged updates a sticker tab
 * or a hype-text selection, and onCancel stops an exporter. A target whose class does not match
 * the kind fails with ClassCastException at the cast.
 */
package app.callback2;

import android.util.Log;

import com.prinevio.videoeditor.activity.edit.ReverseExportProgressView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.StickerSelectView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSelectActivity;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;
import app.reveal.PictureRevealView;
import app.animation.BeautifulPackView;
import app.animation.ColorsTitleCard;
import app.animation.ChangeSizeView;
import app.animation.CleanCreativeView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.SkewedTitleView;
import app.animation.AnimatedLogoView;
import app.animation.ModernStyleView;
import app.animation.ModernDesignView;
import app.animation.HypeTextView;
import app.animation.ResolutionView;
import app.animation.SmoothMotionView;
import app.textanim2.AnimatedTextView;
import app.textanim2.SequenceTextAnimB;
import app.textanim2.LineSocialView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TwitchHypeView;
import textanim.ChristmasTextAnim;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.LogoAnimationView;
import app.textanim3.CharacterRotateAnim;
import app.textanim3.SubscribeButtonView;
import app.textanim3.SubscribeButtonView2;
import app.textanim3.HumanResourcesAnimView;
import keyframe.Easing;

/**
 * Each interface method relies on kind to match target, and the cast in the chosen branch is the
 * only type check.
 */
public final class DispatchCallbacks implements ReverseExportProgressView.ReverseProgressCallback, ResConfigDisplayView.Cb, Easing.Interpolator {
    /**
     * Selects the branch in interpolate and onPageChanged; a value outside the listed cases goes
     * to that switch's default branch.
     */
    private final int kind;
    /**
     * Receiver of every call; its runtime class must be the one that the kind's branch casts to.
     */
    private final Object target;

    public DispatchCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public float interpolate(float f) {
        // Kinds 3 to 28 each map to one view class. Any other kind, including 0 to 2 and 29,
        // reaches the default branch and needs a HumanResourcesAnimView target.
        switch (kind) {
            case 3: {
                PictureRevealView view = (PictureRevealView) target;
                int[] frames = PictureRevealView.hueStopsLeft;
                return view.easeInOutCubic(f);
            }
            case 4: {
                BeautifulPackView view = (BeautifulPackView) target;
                int[] frames = BeautifulPackView.SCALE_FRAMES;
                return view.easeInOutCubic(f);
            }
            case 5: {
                ColorsTitleCard view = (ColorsTitleCard) target;
                int[] frames = ColorsTitleCard.stripAFrames;
                return view.easeInOutCubic(f);
            }
            case 6: {
                ChangeSizeView view = (ChangeSizeView) target;
                int[] frames = ChangeSizeView.scaleFrames;
                return view.easeInOutCubic(f);
            }
            case 7: {
                CleanCreativeView view = (CleanCreativeView) target;
                return view.easeInOutQuad(f);
            }
            case 8: {
                CoolDesignPage view = (CoolDesignPage) target;
                int[] frames = CoolDesignPage.blockFrames;
                return view.easeInOutCubic(f);
            }
            case 9: {
                EasyEditAnimation view = (EasyEditAnimation) target;
                int[] frames = EasyEditAnimation.ringFrames;
                return view.easeInOutQuart(f);
            }
            case 10: {
                SkewedTitleView view = (SkewedTitleView) target;
                int[] frames = SkewedTitleView.skewRange;
                return view.easeInOutQuad(f);
            }
            case 11: {
                AnimatedLogoView view = (AnimatedLogoView) target;
                return view.easeOutCubic(f);
            }
            case 12: {
                ModernStyleView view = (ModernStyleView) target;
                int[] frames = ModernStyleView.scaleFrames;
                return view.easeInOutCubic(f);
            }
            case 13: {
                ModernDesignView view = (ModernDesignView) target;
                int[] frames = ModernDesignView.outerFrames;
                // Inline quadratic ease-in instead of a method on the view: f = 0.5 gives 0.25,
                // and 0 and 1 map to themselves.
                return f * f;
            }
            case 14: {
                HypeTextView view = (HypeTextView) target;
                int[] frames = HypeTextView.FIRST_TEXT_FRAMES;
                return view.easeInOutCubic(f);
            }
            case 15: {
                ResolutionView view = (ResolutionView) target;
                int[] frames = ResolutionView.scaleFrames;
                return view.easeInOutQuart(f);
            }
            case 16: {
                SmoothMotionView view = (SmoothMotionView) target;
                int[] frames = SmoothMotionView.scaleInFrames;
                return view.easeInOutCubic(f);
            }
            case 17: {
                AnimatedTextView view = (AnimatedTextView) target;
                int[] frames = AnimatedTextView.introFrames;
                return view.easeInOutQuad(f);
            }
            case 18: {
                SequenceTextAnimB view = (SequenceTextAnimB) target;
                return view.easeOutCubic(f);
            }
            case 19: {
                LineSocialView view = (LineSocialView) target;
                return view.easeInOutCubic(f);
            }
            case 20: {
                NeteaseSocialView view = (NeteaseSocialView) target;
                return view.easeInOutCubic(f);
            }
            case 21: {
                TelegramBubbleView view = (TelegramBubbleView) target;
                return view.easeInOutCubic(f);
            }
            case 22: {
                TwitchHypeView view = (TwitchHypeView) target;
                return view.easeInOutCubic(f);
            }
            case 23: {
                ChristmasTextAnim view = (ChristmasTextAnim) target;
                int i = ChristmasTextAnim.FLAG;
                return view.easeInOutQuint(f);
            }
            case 24: {
                ChannelNameAnimView view = (ChannelNameAnimView) target;
                int[] frames = ChannelNameAnimView.stageFrames;
                // Inline circular ease-in: f = 0.6 gives 1 - sqrt(1 - 0.36) = 1 - 0.8 = 0.2. For f
                // above 1 the argument to Math.sqrt is negative, so the result is NaN.
                return 1f - (float) Math.sqrt(1f - (f * f));
            }
            case 25: {
                LogoAnimationView view = (LogoAnimationView) target;
                int[] frames = LogoAnimationView.fadeInRange;
                return view.easeInOutCirc(f);
            }
            case 26: {
                CharacterRotateAnim view = (CharacterRotateAnim) target;
                int[] frames = CharacterRotateAnim.fadeFrames;
                return view.easeInOutCubic(f);
            }
            case 27: {
                SubscribeButtonView view = (SubscribeButtonView) target;
                int[] frames = SubscribeButtonView.titleOffsetFrames;
                return view.easeInOutCubic(f);
            }
            case 28: {
                SubscribeButtonView2 view = (SubscribeButtonView2) target;
                int[] frames = SubscribeButtonView2.TITLE_FRAMES;
                return view.easeInOutCubic(f);
            }
            default: {
                HumanResourcesAnimView view = (HumanResourcesAnimView) target;
                int[] frames = HumanResourcesAnimView.firstNameFrames;
                return view.easeInOutCubic(f);
            }
        }
    }

    /** Kind 0 (ReverseExportStartRunnable): the reverse progress view's cancel stops that export. */
    @Override
    public void onCancel() {
        ((app.export2.VideoExporter) target).cancel();
    }

    /**
     * Only str decides the outcome; neither branch reads pageIndex.
     */
    @Override
    public void onPageChanged(int pageIndex, String str) {
        // Kind 1 passes the page key to the sticker tab bar. Every other kind treats the key as a
        // numeric group id for the hype-text selector.
        switch (kind) {
            case 1: {
                ((StickerSelectView) target).tabLayoutFx.setSelectedItem(str);
                break;
            }
            default: {
                HTSelectActivity activity = (HTSelectActivity) target;
                try {
                    // The key must be a decimal int. For example, "13" while selectedId is 12
                    // stores 13 and refreshes the adapter, while "12" changes nothing.
                    int newId = Integer.parseInt(str);
                    // Skipping an equal id avoids refreshing the whole adapter for no change.
                    if (newId != activity.selectedId) {
                        activity.selectedId = newId;
                        activity.groupAdapter.notifyDataSetChanged();
                    }
                } catch (NumberFormatException e) {
                    // A key that is not numeric, or is outside int range, is logged and leaves the
                    // selection as it was.
                    Log.e("HTSelectActivity", "HTEffectSelectPanel: ", e);
                }
                break;
            }
        }
    }
}
