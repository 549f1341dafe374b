/*
 * One callback class that stands in for several interfaces. A final mode chooses the behavior, and
 * a final owner must have the runtime type that mode expects. interpolate maps animation progress
 * through an easing curve taken from a text animation view. onItemSelected syncs an effect menu or
 * a sticker view with the chosen tab. apply forwards an attachment to ReplaceClipOp.getToClipId
 * without looking at mode. Mode numbers are read separately by each method, so one value can
 * expect different owner types depending on which callback is invoked.
 */
package app.anim.effect;

import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.StickerSelectView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTCustomColorView;
import com.prinevio.videoeditor.activity.local.filesystem.FileSystemAdapter;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.clip.ReplaceClipOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;

import anim.view.TextAnimView;


import app.textanim2.SequenceTextAnimB;




import app.util.fn.ValueMapper;

import keyframe.Easing;

import java.util.List;
import java.util.Objects;

/**
 * 通用回调适配器，实现了多个接口以提供不同的回调功能。
 * 根据 mode 切换不同的行为。
 */
public final class SwitchingCallback implements
        TabSelectedCb,
        FileSystemAdapter.OnItemClickListener,
        ValueMapper,
        Easing.Interpolator,
        app.result.ResultDialog.DialogListener {

    /** 切换模式标识 */
    public final int mode;

    /** 拥有此回调的宿主对象 */
    public final Object owner;

    /**
     * Nothing here checks that owner matches mode; a mismatch only appears as ClassCastException
     * when a callback runs.
     */
    public SwitchingCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * 插值方法。根据 mode 调用对应文字动画的缓动函数。
     *
     * @param t 动画进度
     * @return 缓动后的值
     */
    @Override
    public float interpolate(float t) {
        // Each case casts owner and returns one easing curve of progress t. Any mode outside 6 to
        // 28, including the values that onItemSelected uses, falls through to the default, which
        // expects a QuoteTextAnim owner.
        switch (mode) {
            // Modes 6, 8, 14, 16, 18, 20, 21, 23, 25 to 28 and the default need owner to be the
            // named subclass, not just any TextAnimView; the static array each reads is not used
            // in the result.
            case 6: {
                TextAnimView anim = (app.animation.BeautifulPackView) owner;
                int[] values = app.animation.BeautifulPackView.SCALE_FRAMES;
                return anim.easeInOutCubic(t);
            }
            // Modes 7, 9, 10, 11, 12, 13, 15, 19, 22 and 24 accept any TextAnimView and differ
            // only in the curve: Quad for 7, Quart for 9, 10, 13 and 15, ease-out Cubic for 11,
            // and in-out Cubic for 12, 19, 22 and 24.
            case 7: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutQuad(t);
            }
            case 8: {
                TextAnimView anim = (app.animation.CoolDesignPage) owner;
                int[] values = app.animation.CoolDesignPage.barFrames;
                return anim.easeInOutQuad(t);
            }
            case 9: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutQuart(t);
            }
            case 10: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutQuart(t);
            }
            case 11: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeOutCubic(t);
            }
            case 12: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutCubic(t);
            }
            case 13: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutQuart(t);
            }
            case 14: {
                TextAnimView anim = (app.animation.HypeTextView) owner;
                int[] values = app.animation.HypeTextView.FIRST_TEXT_FRAMES;
                return anim.easeInOutCubic(t);
            }
            case 15: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutQuart(t);
            }
            case 16: {
                TextAnimView anim = (app.textanim2.AnimatedTextView) owner;
                int[] values = app.textanim2.AnimatedTextView.ringFrameRanges;
                return anim.easeInOutCubic(t);
            }
            case 17: {
                SequenceTextAnimB anim = (SequenceTextAnimB) owner;
                int base = SequenceTextAnimB.segmentBase;
                // A null owner throws NullPointerException here even though the owner is not
                // otherwise used.
                Objects.requireNonNull(anim);
                // Mode 17 is the only one computing its curve inline, a cubic ease-in: t = 0.5
                // gives 0.125 and t = 1 gives 1.
                return t * t * t;
            }
            case 18: {
                TextAnimView anim = (app.textanim2.FadeScaleTextAnim) owner;
                int[] values = app.textanim2.FadeScaleTextAnim.frameRange;
                // Mode 18 is the only mode using a sine ease-out.
                return anim.easeOutSine(t);
            }
            case 19: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutCubic(t);
            }
            case 20: {
                TextAnimView anim = (app.textanim2.TelegramBubbleView) owner;
                int[] values = app.textanim2.TelegramBubbleView.bubbleScaleFrames;
                return anim.easeInOutCubic(t);
            }
            case 21: {
                TextAnimView anim = (app.textanim2.TikTokBubbleView) owner;
                int[] values = app.textanim2.TikTokBubbleView.tiktokScaleFrames;
                return anim.easeInOutCubic(t);
            }
            case 22: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutCubic(t);
            }
            case 23: {
                TextAnimView anim = (app.textanim3.ChannelNameAnimView) owner;
                int[] values = app.textanim3.ChannelNameAnimView.stageFrames;
                return anim.easeInOutCubic(t);
            }
            case 24: {
                TextAnimView anim = (TextAnimView) owner;
                return anim.easeInOutCubic(t);
            }
            case 25: {
                TextAnimView anim = (app.textanim3.SubscribeButtonView2) owner;
                int[] values = app.textanim3.SubscribeButtonView2.TITLE_FRAMES;
                return anim.easeInOutCubic(t);
            }
            case 26: {
                TextAnimView anim = (app.textanim3.HumanResourcesAnimView) owner;
                int[] values = app.textanim3.HumanResourcesAnimView.firstNameFrames;
                return anim.easeInOutCubic(t);
            }
            case 27: {
                TextAnimView anim = (app.textanim3.SloganTextAnim) owner;
                int[] values = app.textanim3.SloganTextAnim.titleFadeFrames;
                // Mode 27 is the only mode using the circular in-out curve.
                return anim.easeInOutCirc(t);
            }
            case 28: {
                TextAnimView anim = (app.textanim3.HypeTextView) owner;
                int[] values = app.textanim3.HypeTextView.WORD_FRAMES_A;
                return anim.easeInOutCubic(t);
            }
            default: {
                TextAnimView anim = (app.titles.QuoteTextAnim) owner;
                int[] values = app.titles.QuoteTextAnim.titleFrames;
                return anim.easeInOutCubic(t);
            }
        }
    }

    /**
     * 选项卡选择回调。根据 mode 分发到不同的面板处理选中事件。
     *
     * @param model 被选中的数据模型
     */
    @Override
    public void onItemSelected(ITabModel model) {
        // Only mode 1 has its own branch. Every other mode, including the easing modes, expects a
        // StickerSelectView owner.
        switch (mode) {
            /* ====== EffectEditMenu：特效选项卡切换 ====== */
            case 1: {
                EffectEditMenu menu = (EffectEditMenu) owner;
                FxEffect fxEffect = menu.fxEffect;
                // The effect already applied to the menu is highlighted again whenever its id
                // resolves to a config, whether or not a model was passed.
                if (fxEffect != null) {
                    FxConfig config = FxConfig.getConfig(fxEffect.fxParams.id);
                    if (config != null) {
                        menu.resConfigDisplayViewFx.setSelectedItem(config);
                    }
                }
                // A null model leaves the scroll position and the current page unchanged.
                if (model != null) {
                    /* 滚动到该分类的第一个特效 */
                    List<FxConfig> byCategory = FxConfig.getByCategory(model.id(), true);
                    // Scrolling to the first effect of the category happens only when that
                    // category has at least one config; the page switches to the tab id either
                    // way.
                    if (byCategory != null && !byCategory.isEmpty()) {
                        FxConfig config = byCategory.get(0);
                        menu.resConfigDisplayViewFx.scrollToItem(config, model.id());
                    }
                    menu.resConfigDisplayViewFx.setCurVpPage(model.id());
                }
                break;
            }
            /* ====== StickerSelectView：贴纸/表情选项卡切换 ====== */
            default: {
                StickerSelectView view = (StickerSelectView) owner;
                int defaultSelectType = StickerSelectView.DEFAULT_SELECT_TYPE;
                // The owner must be non-null even when model is null, or a NullPointerException is
                // thrown.
                Objects.requireNonNull(view);
                if (model != null) {
                    view.resConfigDisplayViewFx.setCurGroup(model.id());
                }
                break;
            }
        }
    }

    /**
     * 值映射回调。将附件交给宿主 ReplaceClipOp 处理并返回结果。
     *
     * @param obj 附件对象
     * @return 映射结果
     */
    @Override
    public Object apply(Object obj) {
        // This ignores mode. owner must be a ReplaceClipOp and obj an AttachmentBase, or the casts
        // throw ClassCastException; a null obj passes the cast unchanged.
        return ReplaceClipOp.getToClipId((ReplaceClipOp) owner, (AttachmentBase) obj);
    }
}
