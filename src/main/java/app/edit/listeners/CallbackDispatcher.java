/*
 * Acts as one shared implementation of nine callback interfaces for panels, menus, animated views
 * and adapters. Each method casts target to the type its caller expects and forwards to that
 * object's fields or static helpers, so an instance built with a mismatched target fails with
 * ClassCastException only when that particular callback fires. Both fields are final and set in
 * the constructor, so one instance stays bound to one owner and one mode for its whole life.
 */
package app.edit.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FilterEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTEffectSelectPanel;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.FoldersAdapter;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.config.ui.ResItemCbHelper;
import com.prinevio.videoeditor.config.ui.TypefaceConfigDisplayView;
import com.prinevio.videoeditor.model.op.att.UpdateAttFxOp;
import com.prinevio.videoeditor.model.op.project.RemoveProjectUnavailableProResOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.widget.OptExportProgressView;
import com.prinevio.videoeditor.widget.TouchDownEventAndOneTouchLimitLinearLayout;

import app.animation.AnimatedLogoView;
import app.animation.ChangeSizeView;
import app.animation.ColorTextPage;
import app.animation.ConfectionerCardView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import app.animation.TypefaceTitleView;
import app.clicklistener.SecondLevelPanel;
import keyframe.Easing;
import app.reveal.PictureRevealView;
import app.textanim2.ClipFrameTextAnim;
import app.textanim2.LineSocialView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.LogoAnimationView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView2;
import app.util.fn.ValueMapper;
import textanim.StepTextAnimA;

import java.util.Map;

/**
 * Shared callback for several panels, menus and views; {@code kind} picks the
 * behaviour where one method serves more than one owner.
 */
public final class CallbackDispatcher
        implements ResConfigDisplayView3.Cb, FxEffectEditPanel.FxParamsListener,
        TouchDownEventAndOneTouchLimitLinearLayout.TouchInterceptListener, ResConfigDisplayView.Cb,
        OptExportProgressView.ExportCallback, FoldersAdapter.FolderSelectListener, ResItemCb, ValueMapper,
        Easing.Interpolator {

    /**
     * Owner that each callback acts on; its runtime type must match the method invoked, e.g. a
     * SecondLevelPanel for onTouchIntercepted, an SbtEditMenu for onParamsChanged or a Map.Entry
     * for apply.
     */
    public final Object target;
    /**
     * Read directly only by interpolate (cases 9 to 28) and onPageChanged(String) (case 0 or
     * anything else); a value outside a method's listed cases falls into that method's default
     * branch.
     */
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Target must be a SecondLevelPanel; the nested checks test host, then activity, then
     * controller in that order, so each field is read only after its owner is known to be
     * non-null.
     */
    @Override
    public void onTouchIntercepted(MotionEvent motionEvent) {
        // Pauses playback on touch-down only. Other actions, or a missing host, activity or
        // controller, are ignored.
        SecondLevelPanel panelBase = (SecondLevelPanel) target;

        if(panelBase.host!=null) {
            if ((panelBase.host.activity != null) && (panelBase.host.activity.playbackController != null)) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
                    panelBase.host.activity.playbackController.pause();
            }
        }
    }

    /**
     * Maps an animation fraction through the target's own easing method, so the curve shape stays
     * defined by the view being animated; kind picks both the target type and which ease variant
     * (cubic, quart, quint or circ) is used.
     */
    @Override
    public float interpolate(float frac) {
        switch (kind) {
            case 9:
                PictureRevealView thisObj = (PictureRevealView) target;
                return thisObj.easeInOutCubic(frac);
            case 10:
                ChangeSizeView self1 = (ChangeSizeView) target;
                return self1.easeOutCubic(frac);
            case 11:
                ColorTextPage self2 = (ColorTextPage) target;
                return self2.easeInOutCubic(frac);
            case 12:
                CoolDesignPage self3 = (CoolDesignPage) target;
                return self3.easeInOutCubic(frac);
            case 13:
                EasyEditAnimation self4 = (EasyEditAnimation) target;
                return self4.easeInOutQuart(frac);
            case 14:
                AnimatedLogoView self5 = (AnimatedLogoView) target;
                return self5.easeInOutCubic(frac);
            case 15:
                TypefaceTitleView self6 = (TypefaceTitleView) target;
                return self6.easeInOutCubic(frac);
            case 16:
                ModernStyleView self7 = (ModernStyleView) target;
                return self7.easeInOutQuart(frac);
            case 17:
                NameCardView self8 = (NameCardView) target;
                return self8.easeInOutQuart(frac);
            case 18:
                ConfectionerCardView self9 = (ConfectionerCardView) target;
                return self9.easeInOutQuart(frac);
            case 19:
                ClipFrameTextAnim self10 = (ClipFrameTextAnim) target;
                return self10.easeOutCubic(frac);
            case 20:
                LineSocialView self11 = (LineSocialView) target;
                return self11.easeInOutCubic(frac);
            case 21:
                NeteaseSocialView self12 = (NeteaseSocialView) target;
                return self12.easeInOutCubic(frac);
            case 22:
                TikTokBubbleView self13 = (TikTokBubbleView) target;
                return self13.easeInOutCubic(frac);
            case 23:
                TwitchHypeView self14 = (TwitchHypeView) target;
                return self14.easeInOutCubic(frac);
            case 24:
                StepTextAnimA self15 = (StepTextAnimA) target;
                return self15.easeInOutQuint(frac);
            case 25:
                ChannelNameAnimView self16 = (ChannelNameAnimView) target;
                return self16.easeInOutCubic(frac);
            case 26:
                LogoAnimationView self17 = (LogoAnimationView) target;
                return self17.easeInOutCirc(frac);
            // Kind 27 ignores target entirely: it squares the fraction, so 0.5 gives 0.25 while 0
            // and 1 map to themselves.
            case 27:
                return frac * frac;
            case 28:
                SubscribeButtonView2 subscribeButtonView2 = (SubscribeButtonView2) target;
                return subscribeButtonView2.easeInOutCubic(frac);
            // Any kind not matched above, such as 0 to 8 or anything above 28, lands here, so the
            // target must then be a SloganTextAnim.
            default:
                SloganTextAnim sloganTextAnim = (SloganTextAnim) target;
                return sloganTextAnim.easeInOutQuart(frac);
        }
    }

    /**
     * Target must be an SbtEditMenu whose currentAttachment implements CanFx. The op receives the
     * attachment id, the params read from the attachment before the change and the new params, and
     * runs through the menu's opManager.
     */
    @Override
    public void onParamsChanged(FxParams fxParams) {
        SbtEditMenu menu = (SbtEditMenu) target;
        menu.opManager.execute(new UpdateAttFxOp(menu.currentAttachment.id, ((CanFx) menu.currentAttachment).getFxParams(), fxParams,
                fxParams.id == "" ? 2 : 1));

        if (fxParams.id != "") {
            // Playback restarts only after the op has executed and only when a controller exists:
            // the play/pause button is set to state 1, ignoreTimeUpdates is cleared, then play
            // covers the attachment from glbBeginTime to its global end time.
            if (menu.activity.playbackController != null) {
                menu.activity.ivBtnPlayPause.setState(1);
                menu.activity.ignoreTimeUpdates = false;
                menu.activity.playbackController.play(menu.currentAttachment.glbBeginTime, menu.currentAttachment.getGlbEndTime());
            }
        }
    }

    /**
     * Target must be an HTEffectSelectPanel. groupIndex takes s only when s parses as an int, e.g.
     * "3" sets 3 while "abc" leaves the previous value; the tab is selected by s in both cases.
     */
    @Override
    public void onPageChanged(int p, String s) {
        HTEffectSelectPanel panel = (HTEffectSelectPanel) target;
        try {
            panel.groupIndex = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
        }
        panel.tabLayout.setSelectedItem(s);

    }

    /**
     * Kind 0 selects the tab in a ClipTransitionEditMenu; every other kind treats target as a
     * FilterEditPanel and selects the same item there.
     */
    @Override
    public void onPageChanged(String s) {
        switch (kind) {
            case 0:
                ClipTransitionEditMenu thisObj0 = (ClipTransitionEditMenu) target;
                thisObj0.tabLayout.setSelectedItem(s);
                break;
            default:
                FilterEditPanel thisObj1 = (FilterEditPanel) target;
                thisObj1.tabLayout.setSelectedItem(s);
        }
    }

    /**
     * Target is a Map.Entry and the argument must be an AttachmentBase; the result is whatever
     * RemoveProjectUnavailableProResOp.entryKey returns for that pair.
     */
    @Override
    public Object apply(Object Rattachment2) {
        Map.Entry itemEntry = (Map.Entry) target;
        return RemoveProjectUnavailableProResOp.entryKey(itemEntry, (AttachmentBase) Rattachment2);
    }

    /**
     * Passes this dispatcher itself rather than target, so the helper has access to both target
     * and kind.
     */
    @Override
    public void onItemFavoriteChanged(Object item) {
        ResItemCbHelper.dispatchResItem(this, item);
    }

    /**
     * Target must be a TypefaceConfigDisplayView and config a TypefaceConfig; view, config and
     * position go to the static dispatcher as received.
     */
    @Override
    public void onItemSelected(View view, Object config, int position) {
        TypefaceConfigDisplayView.dispatchItemSelected((TypefaceConfigDisplayView) target,view,(TypefaceConfig) config,position);
    }
}
