/*
 * One class serves five callback interfaces by casting an untyped target on each call to the type
 * that method expects. A touch intercept pauses preview playback on the first finger down. The
 * interpolate method picks an animated view's own easing function by kind. The page-change
 * callback selects a filter tab, and apply resolves a locking target id for an attachment. A
 * target of the wrong class fails with ClassCastException only when the callback fires, not at
 * construction, so the creator must pair each kind and interface with the matching target.
 */
package app.callback2;

import android.view.MotionEvent;

import app.animation.AnimatedLogoView;
import app.animation.BeautifulPackView;
import app.animation.CleanCreativeView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.ModernDesignView;
import app.animation.ModernStyleView;
import app.animation.ResolutionView;
import app.animation.SkewedTitleView;
import keyframe.Easing;
import app.editor.listeners.EditMenuBase;
import app.feature.EditorSession;
import app.preview.PreviewPlayer;
import app.textanim2.AnimatedTextView;
import app.textanim2.FadeScaleTextAnim;
import app.textanim2.NeteaseSocialView;
import app.textanim2.SequenceTextAnimB;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TikTokBubbleView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.HumanResourcesAnimView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView;
import app.textanim3.SubscribeButtonView2;
import app.titles.LessIsMoreAnimation;
import app.titles.QuoteView2;
import app.util.fn.ValueMapper;
import textanim.TodayTextAnim;
import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtLevelAdjustPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTPresetsColorView;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp2;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.widget.TouchDownEventAndOneTouchLimitLinearLayout;

import java.util.Objects;

public final class MultiTypeListener implements SbtLevelAdjustPanel.PanelListener, TouchDownEventAndOneTouchLimitLinearLayout.TouchInterceptListener, ResConfigDisplayView3.Cb, ValueMapper, Easing.Interpolator {
    /**
     * Only interpolate reads this: 5 through 28 pick a listed view, and every other value,
     * including those below 5, falls to the QuoteView2 branch.
     */
    public final int kind;
    /**
     * Its runtime class must match whichever interface method the caller invokes.
     */
    public final Object target;

    public MultiTypeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTouchIntercepted(MotionEvent motionEvent) {
        EditMenuBase editMenuBase = (EditMenuBase) this.target;
        // A null target throws NullPointerException here instead of later on the activity field.
        Objects.requireNonNull(editMenuBase);
        // The masked action is ACTION_DOWN only for the first finger, so extra fingers
        // (ACTION_POINTER_DOWN), moves and ups never pause playback.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            PreviewPlayer previewPlayer = editMenuBase.activity.playbackController;
            // With no player, nothing is paused and the event is ignored.
            if (previewPlayer == null) {
                return;
            }
            previewPlayer.pause();
        }
    }

    @Override
    public final float interpolate(float f) {
        // Each case casts target and delegates to that view's own easing method, so the curve
        // shape (cubic, quart, quad, bounce, back) is set by the view, not here.
        switch (this.kind) {
            case 5:
                int[] iArr = BeautifulPackView.SCALE_FRAMES;
                return ((BeautifulPackView) this.target).easeInOutCubic(f);
            case 6:
                int[] iArr2 = CleanCreativeView.scaleFrames;
                return ((CleanCreativeView) this.target).easeInOutCubic(f);
            case 7:
                int[] iArr3 = CoolDesignPage.blockFrames;
                return ((CoolDesignPage) this.target).easeInOutQuart(f);
            case 8:
                int[] iArr4 = EasyEditAnimation.ringFrames;
                return ((EasyEditAnimation) this.target).easeInOutQuad(f);
            case 9:
                int[] iArr5 = SkewedTitleView.skewRange;
                return ((SkewedTitleView) this.target).easeInOutQuart(f);
            case 10:
                int[] iArr6 = AnimatedLogoView.titleSlideFrames;
                return ((AnimatedLogoView) this.target).easeOutCubic(f);
            case 11:
                int[] iArr7 = ModernStyleView.scaleFrames;
                return ((ModernStyleView) this.target).easeInOutQuart(f);
            case 12:
                int[] iArr8 = ModernDesignView.outerFrames;
                return ((ModernDesignView) this.target).easeOutBounce(f);
            case 13:
                int[] iArr9 = app.animation.HypeTextView.FIRST_TEXT_FRAMES;
                return ((app.animation.HypeTextView) this.target).easeInOutCubic(f);
            case 14:
                int[] iArr10 = ResolutionView.scaleFrames;
                return ((ResolutionView) this.target).easeInOutCubic(f);
            case 15:
                int[] iArr11 = AnimatedTextView.introFrames;
                return ((AnimatedTextView) this.target).easeInOutQuad(f);
            case 16:
                return ((SequenceTextAnimB) this.target).easeOutCubic(f);
            case 17:
                int[] iArr12 = FadeScaleTextAnim.frameRange;
                return ((FadeScaleTextAnim) this.target).easeOutBack(f);
            case 18:
                int[] iArr13 = NeteaseSocialView.scaleKeyframes;
                return ((NeteaseSocialView) this.target).easeInOutCubic(f);
            case 19:
                int[] iArr14 = TelegramBubbleView.bubbleScaleFrames;
                return ((TelegramBubbleView) this.target).easeInOutCubic(f);
            case 20:
                int[] iArr15 = TikTokBubbleView.tiktokScaleFrames;
                return ((TikTokBubbleView) this.target).easeInOutCubic(f);
            case 21:
                int[] iArr16 = TodayTextAnim.keysA;
                return ((TodayTextAnim) this.target).easeInOutCubic(f);
            case 22:
                int[] iArr17 = ChannelNameAnimView.stageFrames;
                // Ease-in cubic is computed inline, with target only null-checked: f = 0.5 gives
                // 0.125, f = 1 gives 1.
                Objects.requireNonNull((ChannelNameAnimView) this.target);
                return f * f * f;
            case 23:
                int[] iArr18 = SubscribeButtonView.titleOffsetFrames;
                return ((SubscribeButtonView) this.target).easeInOutCubic(f);
            case 24:
                int[] iArr19 = SubscribeButtonView2.TITLE_FRAMES;
                return ((SubscribeButtonView2) this.target).easeInOutCubic(f);
            case 25:
                int[] iArr20 = HumanResourcesAnimView.firstNameFrames;
                return ((HumanResourcesAnimView) this.target).easeInOutCubic(f);
            case 26:
                int[] iArr21 = SloganTextAnim.titleFadeFrames;
                return ((SloganTextAnim) this.target).easeInOutQuart(f);
            case 27:
                int[] iArr22 = app.textanim3.HypeTextView.WORD_FRAMES_A;
                return ((app.textanim3.HypeTextView) this.target).easeInOutCubic(f);
            case 28:
                int[] iArr23 = LessIsMoreAnimation.flipFrames;
                return ((LessIsMoreAnimation) this.target).easeInOutCubic(f);
            // Covers kind 29 and any value not listed, so an unexpected kind throws
            // ClassCastException unless target is a QuoteView2.
            default:
                int[] iArr24 = QuoteView2.openFrames;
                return ((QuoteView2) this.target).easeInOutQuart(f);
        }
    }

    @Override
    public final void onPageChanged(String str) {
        ((EffectEditMenu) this.target).tabLayoutFilter.setSelectedItem(str);
    }

    @Override
    public final Object apply(Object attachment) {
        // Target must be an EditorSession and the input an AttachmentBase; the result is whatever
        // resolveLockingTargetId returns for that pair.
        return UpdateClipDurationOp2.resolveLockingTargetId((EditorSession) this.target, (AttachmentBase) attachment);
    }
}
