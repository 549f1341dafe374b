/*
 * Routes many unrelated UI and model callbacks through one class, pairing an owner object with an
 * integer tag fixed at construction. Only interpolate, the tab-model onItemSelected and apply look
 * at the tag; the other callbacks always cast the owner to a single panel or menu type.
 * interpolate chooses an easing curve, text and font selection update edit panels and issue
 * text-parameter ops, tab callbacks keep tab strips and pagers in step, and apply maps an
 * attachment to a clip id. If the owner's type does not match what the tag or callback expects,
 * the cast fails with a ClassCastException when the callback fires, not when the adapter is built.
 */
package app.anim.reveal;

import android.text.TextUtils;
import android.view.View;

import app.animation.AnimatedLogoView;
import app.animation.CleanCreativeView;
import app.animation.ConfectionerCardView;
import app.animation.EasyEditAnimation;
import app.animation.ModernDesignView;
import app.animation.NameCardView;
import app.animation.TypefaceTitleView;
import app.feature.EditorSession;
import app.reveal.PictureRevealView;
import app.textanim2.AnimatedTextView;
import app.textanim2.LineSocialView;
import app.textanim2.SequenceTextAnimA;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.HypeTextView;
import app.textanim3.LogoAnimationView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView;
import app.textanim3.YoutubeLinkView;
import app.titles.QuoteTextAnim;
import app.util.ToastUtils;
import app.util.fn.ValueMapper;
import anim.view.TextAnimView;
import textanim.StepTextAnimB;

import math.MathUtils;

import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.TextFontSelectListener;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTBorderEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.TextSwitchAdapter;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.config.ui.ResItemCbHelper;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextParamsOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp2;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import keyframe.Easing;

import java.io.File;
import java.util.List;

public final class CallbackAdapter implements ResConfigDisplayView3.Cb, TabSelectedCb, ResItemCb, TextSwitchAdapter.OnTextSelectListener, ValueMapper, Easing.Interpolator {
	/**
	 * Tag that picks a branch in the methods that switch on it; tags not listed fall to each
	 * switch's default branch.
	 */
	public final int arg;
    /**
     * Owner object that each callback casts to the type its branch needs.
     */
    public final Object instance;

    public CallbackAdapter(Object instance, int arg) {
        this.arg = arg;
        this.instance = instance;
    }

    @Override
    public float interpolate(float v) {
        // Tags 7 to 28 each name a view type and one of its easing methods; any other tag is
        // treated as a QuoteTextAnim.
        switch (arg) {
            case 7:
                return ((TextAnimView)((PictureRevealView)instance)).easeInOutCubic(v);
            case 8:
                return ((TextAnimView)((CleanCreativeView)instance)).easeInOutQuint(v);
            case 9:
                return ((TextAnimView)((EasyEditAnimation)instance)).easeInOutQuart(v);
            case 10:
                return ((TextAnimView)((AnimatedLogoView)instance)).easeInOutQuad(v);
            case 11:
                return ((TextAnimView)((TypefaceTitleView)instance)).easeInOutCubic(v);
            case 12:
                return ((TextAnimView)((ModernDesignView)instance)).easeInOutCubic(v);
            case 13:
                return ((TextAnimView)((NameCardView)instance)).easeInOutQuad(v);
            case 14:
                return ((TextAnimView)((ConfectionerCardView)instance)).easeInOutQuart(v);
            case 15:
                return ((TextAnimView)((AnimatedTextView)instance)).easeInOutCubic(v);
            case 16:
                return ((TextAnimView)((SequenceTextAnimA)instance)).easeOutCubic(v);
            // Uses only the input and ignores instance, so any owner works here. At v = 1 the
            // factor pow(2, -10) is about 0.001, so the result ends within about 0.001 of 1.
            case 17:
                // elastic ease-out
                return (float) Math.sin((v + 1.0f) * -20.420352248333657) * (float) Math.pow(2.0, v * -10.0f) + 1.0f;
            case 18:
                return ((TextAnimView)((LineSocialView)instance)).easeInOutCubic(v);
            case 19:
                return ((TextAnimView)((TelegramBubbleView)instance)).easeInOutCubic(v);
            case 20:
                return ((TextAnimView)((TikTokBubbleView)instance)).easeInOutCubic(v);
            case 21:
                return ((TextAnimView)((TwitchHypeView)instance)).easeInOutCubic(v);
            case 22:
                return ((TextAnimView)((StepTextAnimB)instance)).easeInOutQuint(v);
            case 23:
                return ((TextAnimView)((ChannelNameAnimView)instance)).easeInOutCubic(v);
            case 24:
                return ((TextAnimView)((LogoAnimationView)instance)).easeInOutCirc(v);
            case 25:
                return ((TextAnimView)((SubscribeButtonView)instance)).easeInOutCubic(v);
            case 26:
                return ((TextAnimView)((SloganTextAnim)instance)).easeInOutCirc(v);
            case 27:
                return ((TextAnimView)((HypeTextView)instance)).easeInOutCubic(v);
            case 28:
                return ((TextAnimView)((YoutubeLinkView)instance)).easeInOutCubic(v);
            default:
                return ((TextAnimView)((QuoteTextAnim)instance)).easeInOutCubic(v);
        }
    }

    @Override
    public void onTextSelected(final int selectedIndex) {
        final HTBorderEditPanel this0 = (HTBorderEditPanel)instance;
        // The index is stored before the lookup below, so an index outside textItems throws after
        // the panel has already taken the new value.
        this0.selectedIndex = selectedIndex;
        final HTTextItem htTextItem = this0.textAnimItem.textItems.get(selectedIndex);
        // Converts the item's raw outline colour into the colour-list entry so the adapter can
        // highlight it.
        final HTColorItem htColorItemByColorInt = HTConfigWrapper.getHTColorItemByColorInt(htTextItem.outlineColor);
        this0.colorAdapter.setSelectedItem(htColorItemByColorInt);
        final float outlineWidth = htTextItem.outlineWidth;
        final PopTextSeekBar seekBarThickness = this0.seekBarThickness;
        // Scales the stored outline width into the seek bar's min-to-max progress range so the
        // slider shows the selected item's width.
        seekBarThickness.setProgress(MathUtils.toProgress(outlineWidth, seekBarThickness.getMin(), this0.seekBarThickness.getMax()));
        // Called after the colour and slider are set, so it sees the selected item's values.
        this0.updateThicknessVisibility();
    }

    @Override
    public void onItemSelected(final View view, final Object o, final int n) {
        final TextFontEditPanel this0 = (TextFontEditPanel)instance;
        final TypefaceConfig model = (TypefaceConfig)o;
        // These three fields are recorded on every selection, even when host2 is null and no op is
        // issued.
        this0.importEnabled = model.importFromLocal;
        this0.lastFontName = model.resId;
        this0.lastGroupName = model.importLocalPath;
        TextParams baseParams1;
		final TextFontSelectListener textFontSelectListener;
        if (this0.host2 != null) {
            textFontSelectListener = (TextFontSelectListener)this0.host2;
            // Two copies of the current params are made: baseParams1 stays as the before state and
            // params becomes the after state, and both go into the op.
            baseParams1 = new TextParams(textFontSelectListener.params);
            final TextParams params = new TextParams(textFontSelectListener.params);
            if (model.importFromLocal && !new File(model.importLocalPath).exists()) {
                // the imported font file is gone: fall back to the default font
                if (baseParams1.typefaceImportFromLocal || !"fo1".equals(baseParams1.typefaceId)) {
                	params.typefaceImportFromLocal = false;
                	params.typefaceId = "fo1";
                	params.typefaceImportLocalPath = "";
                    textFontSelectListener.menu.opManager.execute(new UpdateAttTextParamsOp(textFontSelectListener.menu.currentAttachment.id, false, 0L, baseParams1, params, 1));
                }
                // Removes the missing file from the import list, then reloads the Local group so
                // the stale entry disappears from the picker.
                TypefaceConfig.deleteImportLocalTypefaceList(model.importLocalPath);
                textFontSelectListener.panel.resConfigDisplayView.updateSpecificGroupData("Local", TypefaceConfig.getUserImportLocalTypefaceList(true));
                ToastUtils.showToast(textFontSelectListener.menu.activity.getString(com.prinevio.videoeditor.R.string.vf));
            }
            else {
            	// Copies the chosen font's source, id and path into the after state; the op runs
            	// even if these equal the current values.
            	params.typefaceImportFromLocal = model.importFromLocal;
            	params.typefaceId = model.resId;
            	params.typefaceImportLocalPath = model.importLocalPath;
                textFontSelectListener.menu.opManager.execute(new UpdateAttTextParamsOp(textFontSelectListener.menu.currentAttachment.id, false, 0L, baseParams1, params, 1));
            }
        }
    }

    @Override
    public void onPageChanged(final String s) {
        final EffectEditMenu this0 = (EffectEditMenu) instance;
        // TextUtils.equals treats two nulls as equal, so the tab is only reselected when the page
        // id really differs.
        if (!TextUtils.equals(s, this0.tabLayoutFx.getCurSelectedId())) {
            this0.tabLayoutFx.setSelectedItem(s);
        }
    }

    @Override
    public void onItemSelected(final ITabModel selTab) {
        switch (arg) {
            case 1:
            	AnimEditPanel2 this0 = (AnimEditPanel2)instance;
                // Nothing happens when the same tab is reported again; otherwise the new id is
                // stored and the pager moves only if its index differs.
                if (!TextUtils.equals(this0.currentTab, selTab.id())) {
                    this0.currentTab = selTab.id();
                    final int tabIndex = this0.tabIndexOf(this0.currentTab);
                    if (tabIndex != this0.vp.getCurrentItem()) {
                        this0.vp.setCurrentItem(tabIndex);
                    }
                }
                break;
            default:
	        	FxEffectEditPanel nthis0 = (FxEffectEditPanel)instance;
	            // A null tab is ignored; otherwise the current effect stays highlighted, the list
	            // scrolls to the first effect in the tab's category if there is one, and the page
	            // switches to that category.
	            if (selTab != null) {
	                final FxConfig config = FxConfig.getConfig(nthis0.params.id);
	                nthis0.resConfigDisplayView.setSelectedItem(config);
	                final List<FxConfig> byCategory = FxConfig.getByCategory(selTab.id(), false);
	                if (!byCategory.isEmpty()) {
	                    nthis0.resConfigDisplayView.scrollToItem(byCategory.get(0), selTab.id());
	                }
	                nthis0.resConfigDisplayView.setCurVpPage(selTab.id());
	            }
        }
    }

    @Override
    public Object apply(final Object o) {
        // Tag 5 resolves the id from a deleted-clip op; every other tag treats the owner as an
        // EditorSession. Case order does not matter to the switch.
        switch (arg) {
            default:
                return UpdateClipDurationOp.resolveLockingTargetId((EditorSession) instance, (AttachmentBase) o);
            case 5:
                return DeleteClipOp2.getDeletedClipId((DeleteClipOp2) instance, (AttachmentBase) o);
        }
    }

    @Override
    public void onItemFavoriteChanged(final Object o) {
        // Passes this adapter along with the item, so the helper can act using this adapter's tag
        // and owner.
        ResItemCbHelper.dispatchResItem(this, o);
    }
}
