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

import app.animbase.TextAnimBase;

import app.textanim.TextAnim1;
import app.textanim.TextAnim10;
import app.textanim.TextAnim2;
import app.textanim.TextAnim3;
import app.textanim.TextAnim4;
import app.textanim.TextAnim5;
import app.textanim.TextAnim6;
import app.textanim.TextAnim7;
import app.textanim.TextAnim8;
import app.textanim.TextAnim9;

import app.textanim2.FadeScaleTextAnim;
import app.textanim2.SequenceTextAnimB;
import app.textanim2.TextAnim11;
import app.textanim2.TextAnim12;
import app.textanim2.TextAnim13;
import app.textanim2.TextAnim14;

import app.textanim3.TextAnim15;

import app.textanim4.TextAnim16;
import app.textanim4.TextAnim17;
import app.textanim4.TextAnim18;
import app.textanim4.TextAnim19;
import app.textanim4.TextAnim20;
import app.textanim4.TextAnim21;

import app.textanim5.TextAnim22;

import app.util.fn.ValueMapper;

import curve.Curves;

import keyframe.Easing;

import java.util.List;
import java.util.Objects;

/**
 * 通用回调适配器，实现了多个接口以提供不同的回调功能。
 * 根据 mode 切换不同的行为。
 */
public final class SwitchingCallback implements
        Curves.TimeFunction,
        TabSelectedCb,
        HTCustomColorView.ColorViewCallback,
        FileSystemAdapter.OnItemClickListener,
        ValueMapper,
        Easing.Interpolator {

    /** 切换模式标识 */
    public final int mode;

    /** 拥有此回调的宿主对象 */
    public final Object owner;

    /**
     * owner's runtime type must suit the method that is called. interpolate uses modes 6 to 28,
     * and any other mode casts to TextAnim22. onItemSelected treats mode 1 as EffectEditMenu and
     * any other mode as StickerSelectView. apply ignores mode and always expects a ReplaceClipOp.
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
        // Modes below 6 have no case here and fall to default. A mode meant for onItemSelected,
        // such as 1, throws ClassCastException unless owner is a TextAnim22.
        switch (mode) {
            // Each case casts owner to its own animation class, so the owner must be that class or
            // a subclass. Several classes share the same easing curve.
            case 6: {
                TextAnimBase anim = (TextAnim1) owner;
                int[] values = TextAnim1.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 7: {
                TextAnimBase anim = (TextAnim2) owner;
                int[] values = TextAnim2.DEFAULT_VALUES;
                return anim.easeInOutQuad(t);
            }
            case 8: {
                TextAnimBase anim = (TextAnim3) owner;
                int[] values = TextAnim3.DEFAULT_VALUES;
                return anim.easeInOutQuad(t);
            }
            case 9: {
                TextAnimBase anim = (TextAnim4) owner;
                int[] values = TextAnim4.DEFAULT_VALUES;
                return anim.easeInOutQuart(t);
            }
            case 10: {
                TextAnimBase anim = (TextAnim5) owner;
                int[] values = TextAnim5.DEFAULT_VALUES;
                return anim.easeInOutQuart(t);
            }
            case 11: {
                TextAnimBase anim = (TextAnim6) owner;
                int[] values = TextAnim6.DEFAULT_VALUES;
                return anim.easeOutCubic(t);
            }
            case 12: {
                TextAnimBase anim = (TextAnim7) owner;
                int[] values = TextAnim7.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 13: {
                TextAnimBase anim = (TextAnim8) owner;
                int[] values = TextAnim8.DEFAULT_VALUES;
                return anim.easeInOutQuart(t);
            }
            case 14: {
                TextAnimBase anim = (TextAnim9) owner;
                int[] values = TextAnim9.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 15: {
                TextAnimBase anim = (TextAnim10) owner;
                int[] values = TextAnim10.DEFAULT_VALUES;
                return anim.easeInOutQuart(t);
            }
            case 16: {
                TextAnimBase anim = (TextAnim11) owner;
                int[] values = TextAnim11.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 17: {
                // Unlike the other cases, this one uses no easing method of the owner. The owner
                // is only checked for null.
                SequenceTextAnimB anim = (SequenceTextAnimB) owner;
                int base = SequenceTextAnimB.segmentBase;
                Objects.requireNonNull(anim);
                // Cubic ease-in computed inline. For example t = 0.5 gives 0.125, and t = 1 gives
                // 1.
                return t * t * t;
            }
            case 18: {
                TextAnimBase anim = (FadeScaleTextAnim) owner;
                int[] values = FadeScaleTextAnim.frameRange;
                return anim.easeOutSine(t);
            }
            case 19: {
                TextAnimBase anim = (TextAnim12) owner;
                int[] values = TextAnim12.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 20: {
                TextAnimBase anim = (TextAnim13) owner;
                int[] values = TextAnim13.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 21: {
                TextAnimBase anim = (TextAnim14) owner;
                int[] values = TextAnim14.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 22: {
                TextAnimBase anim = (TextAnim15) owner;
                int[] values = TextAnim15.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 23: {
                TextAnimBase anim = (TextAnim16) owner;
                int[] values = TextAnim16.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 24: {
                TextAnimBase anim = (TextAnim17) owner;
                int[] values = TextAnim17.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 25: {
                TextAnimBase anim = (TextAnim18) owner;
                int[] values = TextAnim18.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 26: {
                TextAnimBase anim = (TextAnim19) owner;
                int[] values = TextAnim19.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            case 27: {
                TextAnimBase anim = (TextAnim20) owner;
                int[] values = TextAnim20.DEFAULT_VALUES;
                return anim.easeInOutCirc(t);
            }
            case 28: {
                TextAnimBase anim = (TextAnim21) owner;
                int[] values = TextAnim21.DEFAULT_VALUES;
                return anim.easeInOutCubic(t);
            }
            default: {
                TextAnimBase anim = (TextAnim22) owner;
                int[] values = TextAnim22.DEFAULT_VALUES;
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
        // Only mode 1 is handled as the effect menu; every other mode value goes to the sticker
        // view branch.
        switch (mode) {
            /* ====== EffectEditMenu：特效选项卡切换 ====== */
            case 1: {
                EffectEditMenu menu = (EffectEditMenu) owner;
                FxEffect fxEffect = menu.fxEffect;
                // The current effect is reselected whether or not model is null, and before any
                // scrolling.
                if (fxEffect != null) {
                    // An effect id with no matching config leaves the selection unchanged.
                    FxConfig config = FxConfig.getConfig(fxEffect.fxParams.id);
                    if (config != null) {
                        menu.resConfigDisplayViewFx.setSelectedItem(config);
                    }
                }
                if (model != null) {
                    /* 滚动到该分类的第一个特效 */
                    List<FxConfig> byCategory = FxConfig.getByCategory(model.id(), true);
                    // An unknown or empty category skips the scroll, but the page is still
                    // switched to model's id.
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
                // A null owner throws here; a null model leaves the current group unchanged.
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
        // owner must be a ReplaceClipOp and obj an AttachmentBase, or the casts throw. A null obj
        // passes the cast unchanged.
        return ReplaceClipOp.getToClipId((ReplaceClipOp) owner, (AttachmentBase) obj);
    }
}
