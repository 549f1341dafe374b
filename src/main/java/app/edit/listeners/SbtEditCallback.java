/*
 * Acts as the listener for several hosts: visibility parameter changes on a clip, the
 * generated-video result in the SbtEditMenu function list, easing for a set of text animation
 * views, and font tab selection. Each method casts owner to the single host type it expects, so
 * the caller must build the instance for the interface it will use. The replacement path copies
 * the current attachment and points the copy at the new video. Where both sides allow it, the crop
 * rects are carried over, and a ReplaceAttOp then runs through the menu's opManager.
 */
package app.edit.listeners;

import anim.view.TextAnimView;
import app.animation.EasyEditAnimation;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import app.animation.TypefaceTitleView;
import app.animation.AnimatedLogoView;
import app.animation.CleanCreativeView;
import app.animation.ConfectionerCardView;
import keyframe.Easing;
import app.feature.TimelineEditor;
import app.media2.MediaType;
import app.reveal.PictureRevealView;
import app.textanim2.ScaleRotateTextAnim;
import app.textanim2.LineSocialView;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;
import textanim.StepTextAnimB;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.LogoAnimationView;
import app.textanim3.SubscribeButtonView;
import app.textanim3.SloganTextAnim;
import app.textanim3.HypeTextView;
import app.textanim3.YoutubeLinkView;
import app.titles.QuoteTextAnim;
import app.titles.QuoteView;
import app.titles.LessIsMoreAnimation;
import app.titles.BounceCurve;
import app.titles.CurveEvaluator;
import app.titles.DataTerminalView;
import app.titles.QuoteTextAnimItem;
import app.util.PairConsumer;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MirrorEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.att.ReplaceAttOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

/**
 * Shared callback for several hosts; {@code owner} is cast to the host of the invoked callback
 * and {@code kind} selects the interpolation branch.
 */
public final class SbtEditCallback implements MirrorEditPanel.MirrorListener,
        PairConsumer,
        TabSelectedCb,
        Easing.Interpolator {

    /**
     * Only interpolate reads this.
     */
    public final int kind;
    /**
     * The host object. It is fixed at construction and cast anew by each callback method.
     */
    public final Object owner;

    public SbtEditCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Hands the new visibility params straight to the clip menu's applyTileEffect; no op is
     * recorded here.
     */
    @Override
    public void onVisibilityChanged(VisibilityParams visibilityParams) {
        ClipEditMenu host = (ClipEditMenu) owner;
        host.applyTileEffect(visibilityParams);
    }

    /**
     * Receives a generated video path and a status code from the function adapter. The code must
     * be a non-null Integer because it is unboxed. Only code 1000, with the activity neither
     * finishing nor destroyed, replaces the current attachment.
     */
    @Override
    public void accept(Object path, Object code) {
        // The host menu is reached through the adapter's outer reference, so owner must be an
        // SbtEditMenu function adapter.
        SbtEditMenu host = ((SbtEditMenu.SbtEditFuncAdapter) owner).outer;
        String videoPath = (String) path;
        Integer genSrcCode = (Integer) code;
        if (!host.activity.isFinishing() && !host.activity.isDestroyed()) {
            if (genSrcCode == 1000) {
                // The fetched attachment's copy must implement BasedOnMediaFile, because the cast
                // comes before any type check.
                AttachmentBase attachment;
                try {
                    // The copy comes from filterEditor's stored attachment with the current id,
                    // not from currentAttachment itself. A clone failure is rethrown unchecked.
                    attachment = host.editorData.filterEditor.getAttachment(host.currentAttachment.id).clone();
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
                BasedOnMediaFile mediaFile = (BasedOnMediaFile) attachment;
                // The same video path fills both path arguments of the new metadata.
                MediaMetadata metadata = new MediaMetadata(MediaType.VIDEO, videoPath, videoPath);
                // Crop rects are carried over only when both attachments are Visible and the
                // current one is BasedOnMediaFile. Otherwise this code leaves the copy's rects as
                // cloned.
                if (attachment instanceof Visible && host.currentAttachment instanceof Visible &&
                        host.currentAttachment instanceof BasedOnMediaFile) {
                    VisibilityParams currentVp = ((Visible) host.currentAttachment).getVisibilityParams();
                    VisibilityParams targetVp = ((Visible) attachment).getVisibilityParams();
                    // The new metadata and the copy's rects come first; the current attachment's
                    // metadata and rects come second.
                    TimelineEditor.transferRelativePos(metadata,
                            targetVp.contentCropRect, targetVp.cropShapeMaskRect,
                            ((BasedOnMediaFile) host.currentAttachment).getMediaMetadata(),
                            currentVp.contentCropRect, currentVp.cropShapeMaskRect);
                }
                // Set after the transfer, which receives the new metadata as an argument rather
                // than from the copy.
                mediaFile.setMediaMetadata(metadata);
                // The op replaces the current attachment with the copy. The undo view is
                // then rebound with the new undo size, and the menu rebinds to the new attachment.
                host.opManager.execute(new ReplaceAttOp(host.currentAttachment, attachment, 2));
                host.undoRedoView.bindOpManager(host.opManager, host.opManager.undoSize(), true);
                host.bindAttachment(host.opManager, host.editorData, attachment);
                host.onShow();
            }
        }
    }


    /**
     * Kinds 3 to 28 each cast owner to one view class and call its easing method, except kind 27,
     * which mirrors a CurveEvaluator's curve. Any other kind, including values below 3, reaches
     * the default branch and needs a QuoteTextAnimItem. A mismatched pairing throws
     * ClassCastException.
     */
    @Override
    public float interpolate(float input) {
        switch (kind) {
            case 3: {
                TextAnimView view = (PictureRevealView) owner;
                int[] colorBoundariesA = PictureRevealView.hueStopsLeft;
                return view.easeInOutCubic(input);
            }
            case 4: {
                TextAnimView view = (CleanCreativeView) owner;
                return view.easeInOutCubic(input);
            }
            case 5: {
                TextAnimView view = (EasyEditAnimation) owner;
                int[] lineFramesA = EasyEditAnimation.ringFrames;
                return view.easeInOutCubic(input);
            }
            case 6: {
                TextAnimView view = (AnimatedLogoView) owner;
                return view.easeOutSine(input);
            }
            case 7: {
                TextAnimView view = (TypefaceTitleView) owner;
                int[] framesA = TypefaceTitleView.logoFrames;
                return view.easeInOutCubic(input);
            }
            case 8: {
                TextAnimView view = (ModernStyleView) owner;
                int[] frameBoundariesA = ModernStyleView.scaleFrames;
                return view.easeInOutCubic(input);
            }
            case 9: {
                TextAnimView view = (NameCardView) owner;
                int[] frameBoundariesA = NameCardView.NAME_FRAMES;
                return view.easeOutSine(input);
            }
            case 10: {
                TextAnimView view = (ConfectionerCardView) owner;
                return view.easeOutSine(input);
            }
            case 11: {
                TextAnimView view = (ScaleRotateTextAnim) owner;
                int[] animBoundsA = ScaleRotateTextAnim.frameRange;
                return view.easeOutCubic(input);
            }
            case 12: {
                TextAnimView view = (LineSocialView) owner;
                return view.easeInOutCubic(input);
            }
            case 13: {
                TextAnimView view = (TelegramBubbleView) owner;
                return view.easeInOutCubic(input);
            }
            case 14: {
                TextAnimView view = (TikTokBubbleView) owner;
                return view.easeInOutCubic(input);
            }
            case 15: {
                TextAnimView view = (TwitchHypeView) owner;
                return view.easeInOutCubic(input);
            }
            case 16: {
                TextAnimView view = (StepTextAnimB) owner;
                return view.easeInOutSine(input);
            }
            case 17: {
                TextAnimView view = (ChannelNameAnimView) owner;
                int[] framesA = ChannelNameAnimView.stageFrames;
                return view.easeInOutCubic(input);
            }
            case 18: {
                TextAnimView view = (LogoAnimationView) owner;
                int[] durationA = LogoAnimationView.fadeInRange;
                return view.easeOutQuad(input);
            }
            case 19: {
                TextAnimView view = (SubscribeButtonView) owner;
                int[] moveBoundsA = SubscribeButtonView.titleOffsetFrames;
                return view.easeInOutCubic(input);
            }
            case 20: {
                TextAnimView view = (SloganTextAnim) owner;
                int[] framesA = SloganTextAnim.titleFadeFrames;
                return view.easeInOutQuad(input);
            }
            case 21: {
                TextAnimView view = (HypeTextView) owner;
                int[] wordBoundsA = HypeTextView.WORD_FRAMES_A;
                return view.easeInOutCubic(input);
            }
            case 22: {
                TextAnimView view = (YoutubeLinkView) owner;
                int[] animFramesA = YoutubeLinkView.expandKeyFrames;
                return view.easeInOutCubic(input);
            }
            case 23: {
                TextAnimView view = (QuoteTextAnim) owner;
                int[] boundsA = QuoteTextAnim.titleFrames;
                return view.easeInOutCubic(input);
            }
            case 24: {
                TextAnimView view = (QuoteView) owner;
                int[] animFramesA = QuoteView.fitFrames;
                return view.easeOutSine(input);
            }
            case 25: {
                TextAnimView view = (LessIsMoreAnimation) owner;
                int[] mirrorFramesA = LessIsMoreAnimation.flipFrames;
                return view.easeInOutCubic(input);
            }
            case 26: {
                TextAnimView view = (BounceCurve) owner;
                int[] frameBoundariesA = BounceCurve.SCALE_FRAMES;
                return view.easeInOutCubic(input);
            }
            case 27: {
                // Built by CurveEvaluator for its first pill's slide out: its curve mirrored, 1 - f(1 - t).
                return 1.0F - ((CurveEvaluator) owner).interpolator.ease(1.0F - input);
            }
            case 28: {
                TextAnimView view = (DataTerminalView) owner;
                int[] framesA = DataTerminalView.revealFramesA;
                return view.easeInOutCubic(input);
            }
            // Reached by every kind outside 3 to 28.
            default: {
                TextAnimView view = (QuoteTextAnimItem) owner;
                int[] frameRangeA = QuoteTextAnimItem.FRAMES_P;
                return view.easeInOutCubic(input);
            }
        }
    }

    /**
     * Switches the displayed group only for a non-null tab, but recomputes the selected item even
     * for a null tab. With importEnabled set, the item is the user-imported config for
     * lastGroupName; otherwise it is the config for lastFontName.
     */
    @Override
    public void onItemSelected(ITabModel tabModel) {
        TextFontEditPanel host = (TextFontEditPanel) owner;
        if (tabModel != null) {
            host.resConfigDisplayView.setCurGroup(tabModel.id());
        }
        TypefaceConfig item = host.importEnabled ? TypefaceConfig.getUserImportLocalTypefaceConfig(host.lastGroupName)
                : TypefaceConfig.getConfig(host.lastFontName);
        host.resConfigDisplayView.setSelectedItem(item);
    }
}
