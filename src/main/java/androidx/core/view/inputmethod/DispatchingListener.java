/*
 * One adapter object implements seven callback interfaces and forwards each call to target, cast
 * to the type that callback needs. Each instance therefore serves only the callback whose target
 * type it was built with; any other call fails on the cast. In interpolate, kind selects the
 * easing curve. onColorSelected edits the selected text item's outline and submits an
 * UpdateHypeTextParamsOp through the owning menu. onItemSelected keeps a filter display view in
 * line with the chosen tab.
 */
package androidx.core.view.inputmethod;

import android.os.Bundle;
import android.view.View;

import app.animation.AnimatedLogoView;
import app.animation.BeautifulPackView;
import app.animation.CleanCreativeView;
import app.animation.ConfectionerCardView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.HypeTextView;
import app.animation.ModernDesignView;
import app.animation.ModernStyleView;
import app.animation.SkewedTitleView;

import app.textanim2.AnimatedTextView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.SequenceTextAnimA;
import app.textanim2.SlideFrameTextAnim;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;

import app.textanim3.ChannelNameAnimView;
import app.textanim3.LogoAnimationView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView;
import textanim3.TextAnim3;
import app.textanim3.YoutubeLinkView;

import textanim.TypewriterScatterAnim;

import com.prinevio.videoeditor.activity.ShareView;
import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTBorderEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorRvAdapter;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.op.clip.MoveClipToMixerOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.util.fn.ValueMapper;

import java.util.List;
import java.util.Objects;

import keyframe.Easing;

public final class DispatchingListener implements InputConnectionCompat.OnCommitContentListener, ShareView.ShareCallback, TabSelectedCb, ResConfigDisplayView3.Cb, HTColorRvAdapter.OnColorSelectedListener, ValueMapper, Easing.Interpolator {

    /**
     * Only interpolate reads kind; the other callbacks ignore it.
     */
    public final int kind;

    /**
     * Receiver of every callback; a target of the wrong type throws ClassCastException on the
     * first call.
     */
    public final Object target;

    public DispatchingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onColorSelected(HTColorItem colorItem) {
        HTBorderEditPanel hyTextBorderPanel = (HTBorderEditPanel) this.target;
        // Reads the item at the panel's selectedIndex; an out-of-range index throws.
        HTTextItem selTextItem = hyTextBorderPanel.textAnimItem.textItems.get(hyTextBorderPanel.selectedIndex);
        // Picking the color already set does nothing, so no refresh or operation follows.
        if (selTextItem.outlineColor != colorItem.color) {
            // The edit now touches only the selected item, so the apply-to-all toggle is cleared.
            hyTextBorderPanel.btnApplyToAll.setSelected(false);
            // Going from no outline (color 0, width near zero) to a nonzero color gives a default
            // width of 0.5, so the new outline is visible instead of zero-width.
            if (selTextItem.outlineColor == 0 && selTextItem.outlineWidth < 0.000001f) {
                selTextItem.outlineWidth = 0.5f;
            }
            selTextItem.outlineColor = colorItem.color;
            // Color 0 means no outline, so the width is reset to zero with it.
            if (selTextItem.outlineColor == 0) {
                selTextItem.outlineWidth = 0.0f;
            }
            // Refreshes the panel before the change is handed on, and runs even when no listener
            // is set.
            hyTextBorderPanel.refreshPanel(false);
            HTBorderEditPanel.OnBorderChangeListener borderChangeListener = hyTextBorderPanel.listener;
            if (borderChangeListener != null) {
                HTTextAnimItem htTextAnimItem = hyTextBorderPanel.textAnimItem;
                // The listener must be an SbtEditMenu.BorderPanelCallback; any other implementation
                // throws ClassCastException here.
                SbtEditMenu.BorderPanelCallback panelCallback = (SbtEditMenu.BorderPanelCallback) borderChangeListener;
                final SbtEditMenu owner = panelCallback.owner;
                HypeText hypeText = panelCallback.hypeText;
                // The attachment's stored text item is the before state and the panel's edited
                // item the after state, with the same speed on both sides, so only text parameters
                // differ.
                owner.opManager.execute(new UpdateHypeTextParamsOp(owner.currentAttachment.id, hypeText.htTextAnimItem, hypeText.htSpeed, htTextAnimItem, hypeText.htSpeed, 5));
            }
        }
    }

    @Override
    public float interpolate(float t) {
        // Cases 6 to 28 each pair one target type with its easing method; any other kind,
        // including values below 6, falls to default and casts target to YoutubeLinkView.
        switch (this.kind) {
            case 6:
                return ((BeautifulPackView) this.target).easeInOutCubic(t);
            case 7:
                return ((CleanCreativeView) this.target).easeInOutQuad(t);
            case 8:
                return ((CoolDesignPage) this.target).easeInOutQuart(t);
            case 9:
                return ((EasyEditAnimation) this.target).easeInOutQuart(t);
            case 10:
                return ((SkewedTitleView) this.target).easeInOutQuart(t);
            case 11:
                return ((AnimatedLogoView) this.target).easeInOutCubic(t);
            case 12:
                return ((ModernStyleView) this.target).easeInOutCubic(t);
            case 13:
                return ((ModernDesignView) this.target).easeInOutCubic(t);
            case 14:
                return ((HypeTextView) this.target).easeInOutCubic(t);
            case 15:
                return ((ConfectionerCardView) this.target).easeInOutQuart(t);
            case 16:
                return ((AnimatedTextView) this.target).easeInOutQuad(t);
            case 17: {
                SequenceTextAnimA sequenceAnim = (SequenceTextAnimA) this.target;
                // The target is only null-checked; the curve is computed here, so t=0.5 gives
                // 0.125.
                Objects.requireNonNull(sequenceAnim);
                // cubic ease-in
                return t * t * t;
            }
            case 18: {
                SlideFrameTextAnim slideFrameAnim = (SlideFrameTextAnim) this.target;
                Objects.requireNonNull(slideFrameAnim);
                // cubic ease-in
                return t * t * t;
            }
            case 19:
                return ((NeteaseSocialView) this.target).easeInOutCubic(t);
            case 20:
                return ((TelegramBubbleView) this.target).easeInOutCubic(t);
            case 21:
                return ((TikTokBubbleView) this.target).easeInOutCubic(t);
            case 22:
                return ((TwitchHypeView) this.target).easeInOutCubic(t);
            case 23: {
                TypewriterScatterAnim scatterAnim = (TypewriterScatterAnim) this.target;
                // With t=0.5, shifted is -0.5, its fifth power -0.03125, and the result 0.96875,
                // so the curve rises fast and flattens near t=1.
                Objects.requireNonNull(scatterAnim);
                // quintic ease-out
                float shifted = t - 1.0f;
                return shifted * shifted * shifted * shifted * shifted + 1.0f;
            }
            case 24:
                return ((ChannelNameAnimView) this.target).easeInOutCubic(t);
            case 25:
                return ((LogoAnimationView) this.target).easeInOutCirc(t);
            case 26:
                return ((SubscribeButtonView) this.target).easeInOutCubic(t);
            case 27:
                return ((SloganTextAnim) this.target).easeInOutCirc(t);
            case 28:
                return ((TextAnim3) this.target).easeInOutCubic(t);
            default:
                return ((YoutubeLinkView) this.target).easeInOutCubic(t);
        }
    }

    @Override
    public void onItemSelected(ITabModel selByViewPagerPageEntity) {
        EffectEditMenu owner = (EffectEditMenu) this.target;
        FilterEffect filterEffect = owner.filterEffect;
        // Marks the filter currently applied to the effect as selected, when an effect exists,
        // before the tab is handled.
        if (filterEffect != null) {
            owner.resConfigDisplayViewFilter.setSelectedItem(FilterConfig.getConfig(filterEffect.filterParams.id));
        }
        // A null tab leaves only that selection change.
        if (selByViewPagerPageEntity != null) {
            List<FilterConfig> configList = FilterConfig.getByCategory(selByViewPagerPageEntity.id(), true);
            // Scrolls to the first filter of the chosen category only when that category has
            // entries; the current page is recorded either way.
            if (configList != null && !configList.isEmpty()) {
                owner.resConfigDisplayViewFilter.scrollToItem(configList.get(0), selByViewPagerPageEntity.id());
            }
            owner.resConfigDisplayViewFilter.setCurVpPage(selByViewPagerPageEntity.id());
        }
    }

    /**
     * Selects the tab whose id matches pageId in the panel's tab bar.
     */
    @Override
    public void onPageChanged(String pageId) {
        ((FxEffectEditPanel) this.target).tabLayout.setSelectedItem(pageId);
    }

    @Override
    public Object apply(Object attachmentBase) {
        // The argument must be an AttachmentBase; the result is whatever the op resolves as that
        // attachment's clip id.
        return ((MoveClipToMixerOp) this.target).resolveClipId((AttachmentBase) attachmentBase);
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // Passes committed content to CommitContentReceiver with target as the view; the boolean
        // result reports whether the content was taken.
        return CommitContentReceiver.receive((View) this.target, inputContentInfo, flags, opts);
    }
}
