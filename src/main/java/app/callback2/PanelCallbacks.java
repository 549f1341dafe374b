/*
 * Collects many panel and seek-bar callbacks in one class; every method casts the shared target to
 * the single type that method serves, so an instance only works for the interface its target fits.
 * kind matters only to interpolate, where it picks which view's easing curve runs. Project changes
 * go through an op manager's execute, while the blend and font callbacks change panel state
 * directly and then notify a listener or redraw.
 */
package app.callback2;

import android.text.TextUtils;
import android.view.View;

import app.animation.AnimatedLogoView;
import app.animation.CleanCreativeView;
import app.animation.ColorTextPage;
import app.animation.ConfectionerCardView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import keyframe.Easing;
import math.MathUtils;
import app.reveal.PictureRevealView;
import textanim.StepTextAnimA;
import app.textanim2.LineSocialView;
import app.textanim2.ScaleRotateTextAnim;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.HypeTextView;
import app.textanim3.LogoAnimationView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView2;
import app.textanim3.YoutubeLinkView;
import app.titles.QuoteTextAnim;
import app.titles.QuoteView;
import app.util.ToastUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.activity.edit.menus.canvas.CanvasMenu;
import com.prinevio.videoeditor.activity.edit.menus.canvas.CanvasSelectView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BlendEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MotionBlurEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTFontEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.TextSwitchAdapter;
import com.prinevio.videoeditor.config.blend.BlendConfig;
import com.prinevio.videoeditor.config.canvas.CanvasConfig;
import com.prinevio.videoeditor.config.ui.CanvasConfigRvAdapter;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.config.ui.ResItemCbHelper;
import com.prinevio.videoeditor.config.ui.TypefaceConfigDisplayView;
import com.prinevio.videoeditor.model.op.att.UpdateAttMotionBlurOp;
import com.prinevio.videoeditor.model.op.project.ChangeCanvasAspectOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.widget.OkSeekBar;

import java.util.Locale;

public final class PanelCallbacks implements OkSeekBar.TextFormatter,
        CanvasConfigRvAdapter.Cb, MotionBlurEditPanel.MotionBlurListener,
        ResItemCb, TextSwitchAdapter.OnTextSelectListener, ResConfigRvAdapter.AddBtnCb, Easing.Interpolator {

    public final int kind;
    public final Object target;

    public PanelCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String format(int i) {
        ExportSettingView view = (ExportSettingView) target;
        // Progress is normalized by the bar's maximum, e.g. 50 of 100 gives 0.5, then
        // MathUtils.denormalize maps it between minBitRate and maxBitRate; Locale.US keeps a dot
        // as decimal separator.
        float v = ((float) i * 1.0f) / ((float) view.bitrateSeekBar.getMax());
        float mbps = MathUtils.denormalize(v, view.minBitRate, view.maxBitRate);
        return String.format(Locale.US, "%.1fMbps", mbps);
    }

    @Override
    public void onSelected(CanvasConfig canvasConfig) {
        CanvasSelectView selectView = (CanvasSelectView) target;
        // The choice is recorded before any check, so the early returns below still leave config
        // set.
        selectView.config = canvasConfig;
        CanvasSelectView.SelectCallback selectCallback = selectView.cb;
        if (selectCallback == null) return;
        CanvasMenu.CloseListener listener = (CanvasMenu.CloseListener) selectCallback;
        Project project = listener.menu.editorSession.project;
        String oldCanvasId = project.canvasId;
        String newCanvasId = canvasConfig.id;
        // Picking an unspecific canvas in a project with no clips is refused: a toast shows and
        // the previous canvas is selected again, leaving the project unchanged.
        if (CanvasConfig.isUnspecific(newCanvasId) && project.clips.isEmpty()) {
            ToastUtils.show(listener.menu.activity.getString(R.string.jb));
            listener.menu.selectView.setData(CanvasConfig.getById(oldCanvasId));
            return;
        }
        CanvasConfig oldConfig = CanvasConfig.getById(project.canvasId);
        CanvasMenu outer = listener.menu;
        // The float cast before dividing keeps the fraction: 1920 / 1080 gives about 1.78, where
        // integer division would give 1.
        float oldAspect = (float) outer.editorSession.project.prw / outer.editorSession.project.prh;
        float newAspect = outer.editorSession.timelineEditor.getCanvasRatio(canvasConfig, outer.timeLineView.getCurrentTime());
        if (CanvasConfig.isUnspecific(newCanvasId)) {
            // For an unspecific pick, a config with the same aspect and the old config's type
            // replaces it and is selected; without a match the selection is cleared and the
            // unspecific config stays.
            CanvasConfig match = CanvasConfig.findEqAspectConfig(newAspect, oldConfig.type);
            if (match != null) {
                CanvasMenu o = listener.menu;
                newAspect = o.editorSession.timelineEditor.getCanvasRatio(match, o.timeLineView.getCurrentTime());
                listener.menu.selectView.setData(match);
                canvasConfig = match;
            } else {
                listener.menu.selectView.setData(null);
            }
        } else {
            listener.menu.selectView.setData(canvasConfig);
        }
        // An op runs only when the canvas id or aspect actually changes, so choosing the current
        // canvas again records nothing.
        if (!TextUtils.equals(project.canvasId, canvasConfig.id) || !MathUtils.DoubleCompare.isEqual(oldAspect, newAspect)) {
            listener.menu.opManager.execute(new ChangeCanvasAspectOp(project.canvasId, oldAspect, canvasConfig.id, newAspect));
        }
    }

    @Override
    public void onAddBtnClicked() {
        TypefaceConfigDisplayView.dispatchImportClick((TypefaceConfigDisplayView) target);
    }

    @Override
    public void onItemFavoriteChanged(Object item) {
        // Delegates to ResItemCbHelper with this instance, so the helper sees the same kind and
        // target.
        ResItemCbHelper.dispatchResItem(this, item);
    }

    @Override
    public float interpolate(float v) {
        switch (kind) {
            case 6:  return ((PictureRevealView) target).easeInOutCubic(v);
            case 7:  return ((CleanCreativeView) target).easeInOutCubic(v);
            case 8:  return ((ColorTextPage) target).easeInOutCubic(v);
            case 9:  return ((CoolDesignPage) target).easeInOutQuart(v);
            case 10: return ((EasyEditAnimation) target).easeInOutQuart(v);
            case 11: return ((AnimatedLogoView) target).easeInOutCubic(v);
            // Kind 12 needs no target: it is a quartic ease-in computed inline, so 0.5 gives
            // 0.0625.
            case 12: return v * v * v * v;
            case 13: return ((ModernStyleView) target).easeInOutCubic(v);
            case 14: return ((NameCardView) target).easeInOutQuad(v);
            case 15: return ((ConfectionerCardView) target).easeInOutQuart(v);
            case 16: return ((ScaleRotateTextAnim) target).easeOutCubic(v);
            case 17: return ((LineSocialView) target).easeInOutCubic(v);
            case 18: return ((TelegramBubbleView) target).easeInOutCubic(v);
            case 19: return ((TikTokBubbleView) target).easeInOutCubic(v);
            case 20: return ((TwitchHypeView) target).easeInOutCubic(v);
            case 21: return ((StepTextAnimA) target).easeInOutQuint(v);
            case 22: return ((ChannelNameAnimView) target).easeInOutCubic(v);
            case 23: return ((LogoAnimationView) target).easeInOutCirc(v);
            case 24: return ((SubscribeButtonView2) target).easeInOutCubic(v);
            case 25: return ((SloganTextAnim) target).easeInOutCubic(v);
            case 26: return ((HypeTextView) target).easeInOutCubic(v);
            case 27: return ((YoutubeLinkView) target).easeInOutCubic(v);
            case 28: return ((QuoteTextAnim) target).easeInOutCubic(v);
            // Any kind without a case, including values below 6 and above 28, casts the target to
            // QuoteView.
            default: return ((QuoteView) target).easeInOutCirc(v);
        }
    }

    @Override
    public void onTextSelected(int i) {
        HTFontEditPanel panel = (HTFontEditPanel) target;
        // Only the index is stored; the whole font list is redrawn to move the highlight.
        panel.selectedIndex = i;
        panel.fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBlurToggled(boolean motion) {
        SbtEditMenu menu = (SbtEditMenu) target;
        // The op gets the current attachment's id, the opposite of the new state, and the new
        // state, and runs through the menu's op manager.
        menu.opManager.execute(new UpdateAttMotionBlurOp(menu.currentAttachment.id, !motion, motion));
    }

    @Override
    public void onItemSelected(View view, Object item, int position) {
        BlendEditPanel panel = (BlendEditPanel) target;
        BlendConfig config = (BlendConfig) item;
        BlendParams params = panel.blendParams;
        // The panel's own params object is changed in place and then handed to the listener with
        // false as second argument; no op is executed here.
        params.blendId = config.blendResId;
        BlendEditPanel.BlendEditPanelListener listener = panel.listener;
        if (listener != null) {
            ((SbtEditMenu.BlendCallback) listener).onBlendChanged(params, false);
        }
    }
}
