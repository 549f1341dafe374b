/*
 * A shared callback for text-style editing whose untyped target is cast per method, so one
 * instance serves only the interface its target fits. The colour callback edits the selected text
 * item's shadow in place and, when a listener is set, records the change as an
 * UpdateHypeTextParamsOp on the menu's OpManager. The interpolate method picks an easing curve by
 * kind from the target view. The other methods apply mirror visibility, refresh the timeline, and
 * switch a colour panel's tab.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MirrorEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorRvAdapter;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTShadowEditPanel;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.animation.BeautifulPackView;
import app.animation.ChangeSizeView;
import app.animation.ColorTextPage;
import app.animation.ColorsTitleCard;
import app.animation.ConfectionerCardView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import app.animation.ResolutionView;
import app.animation.SmoothMotionView;
import keyframe.Easing;
import app.editor.listeners.EditMenuBase;
import app.reveal.PictureRevealView;
import app.textanim2.LineSocialView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.SequenceTextAnimD;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.HumanResourcesAnimView;
import app.textanim3.LogoAnimationView;
import app.textanim3.LogoTextView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView;
import app.textanim3.SubscribeButtonView2;
import textanim.GoldTextAnim;

import java.util.Objects;

public final class TextStyleCallback implements EditMenuBase.Listener, MirrorEditPanel.MirrorListener, TabSelectedCb, HTColorRvAdapter.OnColorSelectedListener, Easing.Interpolator {
    /**
     * Only interpolate reads this: 5 through 28 pick a listed view, and any other value falls to
     * the SloganTextAnim branch.
     */
    public final int kind;
    /**
     * Must be an HTShadowEditPanel, SbtEditMenu, CompositionActivity, TextColorEditPanel3 or a
     * view matching kind, depending on the method called.
     */
    public final Object target;

    public TextStyleCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorRvAdapter.OnColorSelectedListener
    public final void onColorSelected(HTColorItem colorItem) {
        HTShadowEditPanel panel = (HTShadowEditPanel) this.target;
        // selectedIndex has to be in range for textItems, or the lookup throws before anything
        // changes.
        HTTextItem textItem = panel.textAnimItem.textItems.get(panel.selectedIndex);
        // Picking the colour already set does nothing: apply-to-all stays as it is and no op is
        // recorded.
        if (textItem.shadowColor != colorItem.color) {
            // Any real change turns off apply-to-all, so the edit covers only this text item.
            panel.btnApplyToAll.setSelected(false);
            // Moving off colour 0 while the offset is effectively zero (below 1e-6, to absorb
            // float error) gives offset 0.5, so the new shadow is not drawn at zero offset.
            if (textItem.shadowColor == 0 && textItem.shadowOffset < 1.0E-6f) {
                textItem.shadowOffset = 0.5f;
            }
            textItem.shadowColor = colorItem.color;
            // Example: colour 0 with offset 0, then a non-zero pick, gives offset 0.5; picking 0
            // again resets offset to 0.0.
            if (textItem.shadowColor == 0) {
                textItem.shadowOffset = 0.0f;
            }
            HTShadowEditPanel.ShadowEditListener shadowEditListener = panel.listener;
            if (shadowEditListener != null) {
                HTTextAnimItem editedItem = panel.textAnimItem;
                // The listener must be an SbtEditMenuCallback, which supplies both the menu and
                // the HypeText.
                SbtEditMenu.SbtEditMenuCallback sbtEditMenuCallback = (SbtEditMenu.SbtEditMenuCallback) shadowEditListener;
                OpManager opManager = sbtEditMenuCallback.menu.opManager;
                SbtEditMenu sbtEditMenu = sbtEditMenuCallback.menu;
                int attachmentId = sbtEditMenu.currentAttachment.id;
                HypeText hypeText = sbtEditMenuCallback.hypeText;
                HTTextAnimItem storedItem = hypeText.htTextAnimItem;
                double speed = hypeText.htSpeed;
                // The op takes the stored item as the before state and the panel's item as the
                // after state; speed is passed for both, so only the text item differs.
                opManager.execute(new UpdateHypeTextParamsOp(attachmentId, storedItem, speed, editedItem, speed, 8));
            }
        }
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float f) {
        switch (this.kind) {
            case 5:
                int[] iArr = PictureRevealView.hueStopsLeft;
                return ((PictureRevealView) this.target).easeInOutCubic(f);
            case 6:
                // Inverts the fade-out curve, so if it returns 0.2 this returns 0.8 and the output
                // runs from 1 toward 0.
                return 1.0f - ((BeautifulPackView) this.target).fadeOutInterpolator.interpolate(f);
            case 7:
                int[] iArr2 = ColorsTitleCard.stripAFrames;
                return ((ColorsTitleCard) this.target).easeInOutQuad(f);
            case 8:
                return ((ChangeSizeView) this.target).easeOutCubic(f);
            case 9:
                return ((ColorTextPage) this.target).easeInOutCubic(f);
            case 10:
                int[] iArr5 = CoolDesignPage.blockFrames;
                return ((CoolDesignPage) this.target).easeInOutQuart(f);
            case 11:
                int[] iArr6 = EasyEditAnimation.ringFrames;
                return ((EasyEditAnimation) this.target).easeInOutCubic(f);
            case 12:
                int[] iArr7 = ModernStyleView.scaleFrames;
                return ((ModernStyleView) this.target).easeInOutQuart(f);
            case 13:
                int[] iArr8 = NameCardView.NAME_FRAMES;
                return ((NameCardView) this.target).easeInOutQuart(f);
            case 14:
                return ((ConfectionerCardView) this.target).easeInOutQuart(f);
            case 15:
                int[] iArr10 = ResolutionView.scaleFrames;
                return ((ResolutionView) this.target).easeInOutCubic(f);
            case 16:
                int[] iArr11 = SmoothMotionView.scaleInFrames;
                return ((SmoothMotionView) this.target).easeInOutCirc(f);
            case 17:
                return ((SequenceTextAnimD) this.target).easeOutCubic(f);
            case 18:
                int[] iArr12 = LineSocialView.scaleKeyframes;
                return ((LineSocialView) this.target).easeInOutCubic(f);
            case 19:
                int[] iArr13 = NeteaseSocialView.scaleKeyframes;
                return ((NeteaseSocialView) this.target).easeInOutCubic(f);
            case 20:
                int[] iArr14 = TikTokBubbleView.tiktokScaleFrames;
                return ((TikTokBubbleView) this.target).easeInOutCubic(f);
            case 21:
                int[] iArr15 = TwitchHypeView.scaleFrames;
                return ((TwitchHypeView) this.target).easeInOutCubic(f);
            case 22:
                return ((GoldTextAnim) this.target).easeInOutQuint(f);
            case 23:
                int[] iArr16 = ChannelNameAnimView.stageFrames;
                return ((ChannelNameAnimView) this.target).easeOutQuad(f);
            case 24:
                int[] iArr17 = LogoAnimationView.fadeInRange;
                return ((LogoAnimationView) this.target).easeOutQuad(f);
            case 25:
                int[] iArr18 = LogoTextView.LOGO_FRAMES;
                return ((LogoTextView) this.target).easeOutCubic(f);
            case 26:
                int[] iArr19 = SubscribeButtonView.titleOffsetFrames;
                return ((SubscribeButtonView) this.target).easeInOutCubic(f);
            case 27:
                int[] iArr20 = SubscribeButtonView2.TITLE_FRAMES;
                return ((SubscribeButtonView2) this.target).easeInOutCubic(f);
            case 28:
                int[] iArr21 = HumanResourcesAnimView.firstNameFrames;
                return ((HumanResourcesAnimView) this.target).easeInOutCubic(f);
            // Covers kind 29 and any unlisted value, so target must be a SloganTextAnim or the
            // cast throws.
            default:
                int[] iArr22 = SloganTextAnim.titleFadeFrames;
                return ((SloganTextAnim) this.target).easeInOutQuad(f);
        }
    }

    @Override // com.prinevio.videoeditor.activity.edit.menus.sbt.second.MirrorEditPanel.MirrorListener
    public final void onVisibilityChanged(VisibilityParams visibilityParams) {
        SbtEditMenu sbtEditMenu = (SbtEditMenu) this.target;
        SbtEditMenu.FuncItem funcItem = SbtEditMenu.basicItem;
        // The target must be an SbtEditMenu; the params are passed unchanged to applyTileEffect.
        sbtEditMenu.applyTileEffect(visibilityParams);
    }

    /**
     * Target must be a CompositionActivity here; track contents are refreshed before the layout
     * pass.
     */
    public void refreshTimeline() {
        CompositionActivity compositionActivity = (CompositionActivity) this.target;
        compositionActivity.timeLineView.refreshTracks();
        compositionActivity.timeLineView.refreshLayout();
    }

    @Override // com.prinevio.videoeditor.config.ui.TabSelectedCb
    public final void onItemSelected(ITabModel tab) {
        TextColorEditPanel3 panel = (TextColorEditPanel3) this.target;
        Objects.requireNonNull(panel);
        // currentTab is set first, so refreshForTab runs with the new id already in place.
        panel.currentTab = tab.id();
        panel.refreshForTab();
    }
}
