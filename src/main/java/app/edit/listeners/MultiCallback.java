/*
 * Acts as the listener for several unrelated hosts at once: fx parameter edits on a clip, easing
 * for text animation views, playback-time reports from a decoder, the font picker's activity
 * result, tab selection in an effect panel, attachment lookup for a clip replacement, and the
 * result of generating a replacement video. Each callback method casts target to the one host type
 * it expects. An instance therefore works only for the interfaces its creator wires it to, and
 * throws ClassCastException anywhere else. Edits run as operations through the host's opManager,
 * and playback or UI state is then pushed back into the host.
 */
package app.edit.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import anim.view.TextAnimView;
import app.animation.BeautifulPackView;
import app.animation.ChangeSizeView;
import app.animation.ColorTextPage;
import app.animation.ColorsTitleCard;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.HypeTextView;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import app.animation.ResolutionView;
import app.animation.SmoothMotionView;
import app.feature.TimelineEditor;
import app.media2.MediaType;
import app.reveal.PictureRevealView;
import app.textanim2.LineSocialView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TwitchHypeView;
import textanim.PinkTextAnim;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.LogoAnimationView;
import util.UriUtils;
import app.util.PairConsumer;
import app.util.fn.ValueMapper;
import render.GLRenderer;
import util.StringUtils;
import math.MathUtils;
import decode.DecodeThread;
import keyframe.Easing;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTEffectSelectPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTShadowEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.TextSwitchAdapter;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SimpleRvCurveSpeedTypeAdapter;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsSAFActivity;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.clip.ReplaceClipOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipFxOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared callback for several hosts; {@code target} is cast to the host of the invoked callback
 * and {@code kind} selects the interpolation branch.
 */
public final class MultiCallback implements
        FxEffectEditPanel.FxParamsListener,
        PairConsumer,
        SimpleRvCurveSpeedTypeAdapter.SimpleCurveSelectListener,
        TabSelectedCb,
        TextSwitchAdapter.OnTextSelectListener,
        ActivityResultCallback,
        ValueMapper,
        DecodeThread.PlaybackListener,
        Easing.Interpolator {

    /**
     * Only interpolate reads this; the other methods ignore it and work from target's type alone.
     */
    public final int kind;
    /**
     * The host the callback acts on. It is fixed at construction and cast anew in each method.
     */
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onParamsChanged(FxParams fxParams) {
        // The op moves the clip from its current fx params to the new ones. Its last argument is 2
        // when the new id is empty and 1 otherwise.
        ClipEditMenu host = (ClipEditMenu) target;
        host.opManager.execute(
                new UpdateClipFxOp(host.currentClip.id, host.currentClip.getFxParams(),
                        fxParams, StringUtils.isEqual(fxParams.id, "") ? 2 : 1));

        // Playback restarts only for a non-empty id, and only when a playback controller exists.
        // The button is put in state 1, time updates are accepted again, and the clip plays from
        // its global begin time to its global end time.
        if (!StringUtils.isEqual(fxParams.id, "") && host.activity.playbackController != null) {
            host.activity.ivBtnPlayPause.setState(1);
            host.activity.ignoreTimeUpdates = false;
            host.activity.playbackController.play(host.currentClip.glbBeginTime, host.currentClip.getGlbEndTime());
        }
    }

    /**
     * Each kind from 9 to 27 casts target to one view class and calls that view's easing method on
     * input; kind 21 uses a bare cubic instead. Any other kind, including values below 9, falls to
     * the default branch and needs a LogoAnimationView. A kind paired with the wrong view throws
     * ClassCastException.
     */
    @Override
    public float interpolate(float input) {
        switch (kind) {
            case 9: {
                TextAnimView view = (PictureRevealView) target;
                int[] colorBoundariesA = PictureRevealView.hueStopsLeft;
                return view.easeInOutCubic(input);
            }
            case 10: {
                TextAnimView view = (BeautifulPackView) target;
                int[] frameBoundariesA = BeautifulPackView.SCALE_FRAMES;
                return view.easeInOutCubic(input);
            }
            case 11: {
                TextAnimView view = (ColorsTitleCard) target;
                int[] framesA = ColorsTitleCard.stripAFrames;
                return view.easeInOutCubic(input);
            }
            case 12: {
                TextAnimView view = (ChangeSizeView) target;
                int[] blurFrames = ChangeSizeView.scaleFrames;
                return view.easeOutCubic(input);
            }
            case 13: {
                TextAnimView view = (ColorTextPage) target;
                int[] boundsA = ColorTextPage.blockScaleFrames;
                return view.easeInOutCubic(input);
            }
            case 14: {
                TextAnimView view = (CoolDesignPage) target;
                int[] frames = CoolDesignPage.blockFrames;
                return view.easeOutSine(input);
            }
            case 15: {
                TextAnimView view = (EasyEditAnimation) target;
                int[] lineFramesA = EasyEditAnimation.ringFrames;
                return view.easeOutSine(input);
            }
            case 16: {
                TextAnimView view = (ModernStyleView) target;
                int[] frameBoundariesA = ModernStyleView.scaleFrames;
                return view.easeInOutQuad(input);
            }
            case 17: {
                TextAnimView view = (NameCardView) target;
                int[] frameBoundariesA = NameCardView.NAME_FRAMES;
                return view.easeOutSine(input);
            }
            case 18: {
                TextAnimView view = (HypeTextView) target;
                int[] FramesA = HypeTextView.FIRST_TEXT_FRAMES;
                return view.easeInOutCubic(input);
            }
            case 19: {
                TextAnimView view = (ResolutionView) target;
                int[] frameBoundariesA = ResolutionView.scaleFrames;
                return view.easeInOutCubic(input);
            }
            case 20: {
                TextAnimView view = (SmoothMotionView) target;
                int[] framesA = SmoothMotionView.scaleInFrames;
                return view.easeInOutCubic(input);
            }
            case 21: {
                // No template builds this mode: the target is any text anim view.
                TextAnimView view = (TextAnimView) target;
                {
                    // A cubic ease-in that does not depend on the view: 0.5 gives 0.125, 0 and 1
                    // map to themselves, and between them the curve stays below the identity.
                    return input *input*input;
                }
            }
            case 22: {
                TextAnimView view = (LineSocialView) target;
                return view.easeInOutCubic(input);
            }
            case 23: {
                TextAnimView view = (NeteaseSocialView) target;
                return view.easeInOutCubic(input);
            }
            case 24: {
                TextAnimView view = (TelegramBubbleView) target;
                return view.easeInOutCubic(input);
            }
            case 25: {
                TextAnimView view = (TwitchHypeView) target;
                return view.easeInOutCubic(input);
            }
            case 26: {
                TextAnimView view = (PinkTextAnim) target;
                return view.easeInOutSine(input);
            }
            case 27: {
                TextAnimView view = (ChannelNameAnimView) target;
                int[] framesA = ChannelNameAnimView.stageFrames;
                return view.easeInQuad(input);
            }
            // Reached by every kind outside 9 to 27, not just by 28.
            default: {
                TextAnimView view = (LogoAnimationView) target;
                int[] durationA = LogoAnimationView.fadeInRange;
                return view.easeOutQuad(input);
            }
        }
    }


    /**
     * The panel's selectedIndex is overwritten before refreshUi(false) runs. Position is stored
     * without any range check.
     */
    @Override
    public void onTextSelected(int position) {
        ((HTShadowEditPanel) target).selectedIndex = position;
        ((HTShadowEditPanel) target).refreshUi(false);
    }


    /**
     * A DecoderPlayer target forwards the times to its own listener. Any other target must be a
     * GLRenderer, which records the times and may wake threads waiting on its textureIds.
     */
    public void updatePlaybackTime(long seekTimeUs, long timeUs) {
        // DecoderPlayer sets kind 8 with itself as target: its own listener gets the times.
        if (target instanceof app.player.DecoderPlayer) {
            MultiCallback listener = ((app.player.DecoderPlayer) target).listener;
            // With no listener attached, the times are dropped.
            if (listener != null) {
                listener.updatePlaybackTime(seekTimeUs, timeUs);
            }
            // Returning here keeps a DecoderPlayer target away from the GLRenderer cast below.
            return;
        }
        GLRenderer owner = (GLRenderer) target;
        // These fields are written before the lock is taken, so the comparison inside reads the
        // seek time just stored.
        owner.lastSeekTime = seekTimeUs;
        owner.lastFrameTime = timeUs;
        // notifyAll must run while holding the textureIds monitor, otherwise Java throws
        // IllegalMonitorStateException.
        synchronized (owner.textureIds) {
            // Waiters wake only when the reported seek time is within isClose tolerance of
            // seekOffset. Any other report leaves them waiting.
            if (MathUtils.DoubleCompare.isClose(owner.lastSeekTime, owner.seekOffset)) {
                owner.textureIds.notifyAll();
            }
        }
    }

    /**
     * Returns the font picked through the system document picker to the caller. Every path that
     * completes finishes the activity. A result intent is set only for RESULT_OK with non-null
     * data and a non-null URI.
     */
    @Override
    public void onActivityResult(Object result) {
        Activity selfA = (ImportFontsSAFActivity) target;
        ActivityResult resultA = (ActivityResult) result;

        if (resultA.getResultCode() != Activity.RESULT_OK) {
            selfA.finish();
        } else {
            Intent data = resultA.getData();
            if (data == null) {
                selfA.finish();
            } else {
                Uri uri = data.getData();
                // The name is the last segment of the resolved file path; for example,
                // /fonts/MyFont.ttf gives MyFont.ttf. A null path or any exception leaves it
                // empty.
                String fileName = "";
                try {
                    String path = UriUtils.getPath(selfA, data.getData());
                    if (path != null) {
                        fileName = new File(path).getName();
                    }
                } catch (Exception e) {
                    fileName = "";
                }

                if (uri != null) {
                    // Only the read and write grant bits are kept, since those are the only modes
                    // takePersistableUriPermission accepts; other intent flags are masked off.
                    final int flags = data.getFlags() &
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Persisting the grant lets the font URI be opened again after this activity
                    // finishes or the app restarts.
                    selfA.getContentResolver().takePersistableUriPermission(uri, flags);
                    Intent intent = new Intent();
                    intent.putExtra("extra_select_font", uri.toString());
                    intent.putExtra("extra_select_font_file_name", fileName);
                    selfA.setResult(Activity.RESULT_OK, intent);
                }
                selfA.finish();
            }
        }

    }

    @Override
    public void onItemSelected(ITabModel tabModel) {

        // A null tab does nothing. A numeric id such as "3" sets groupIndex to 3. A non-numeric id
        // leaves groupIndex as it was but still switches the displayed group, because the parse
        // failure is swallowed.
        if (tabModel != null) {
            try {
                int index  = Integer.parseInt(tabModel.id());
                ((HTEffectSelectPanel) target).groupIndex = index;
            } catch (NumberFormatException ignored) {
            }

            ((HTEffectSelectPanel) target).resConfigDisplayView.setCurGroup(tabModel.id());
        }
    }


    /**
     * Resolves an attachment through ReplaceClipOp.getFromClipId, with target as the op.
     */
    @Override
    public Object apply(Object attachment) {
        return ReplaceClipOp.getFromClipId((ReplaceClipOp) target, (AttachmentBase) attachment);
    }

    /**
     * Receives a generated video path and a status code from the function list adapter. The code
     * must be a non-null Integer because it is unboxed for the comparison. Only code 1000 with a
     * live activity replaces the current clip with a copy that points at the new video.
     */
    @Override
    public void accept(Object path, Object code) {
        ClipEditMenu host = ((ClipEditMenu.FuncListRvAdapter) target).menu;
        String videoPath = (String) path;
        Integer genSrcCode = (Integer) code;
        // Results that arrive while the activity is finishing or already destroyed are dropped.
        if (!host.activity.isFinishing() && !host.activity.isDestroyed()) {
            if (genSrcCode == 1000) {
                // The replacement clip is a copy of the project's clip and takes new video metadata
                // built from videoPath, which is passed for both path arguments.
                ClipBase clip;
                try {
                    // The copy is taken from the project's stored clip for currentClip. A
                    // CloneNotSupportedException is rethrown unchecked.
                    clip = host.editorData.project.getClip(host.currentClip).clone();
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
                MediaMetadata metadata = new MediaMetadata(MediaType.VIDEO, videoPath, videoPath);
                ((BasedOnMediaFile) clip).setMediaMetadata(metadata);
                Pos contentCropRect = clip.visibilityParams.contentCropRect;
                Pos cropShapeMaskRect = clip.visibilityParams.cropShapeMaskRect;
                // The new media comes first: the new metadata and the copy's crop rects. The
                // current clip's metadata and rects come second.
                TimelineEditor.transferRelativePos(metadata, contentCropRect, cropShapeMaskRect,
                        ((BasedOnMediaFile) host.currentClip).getMediaMetadata(),
                        host.currentClip.visibilityParams.contentCropRect,
                        host.currentClip.visibilityParams.cropShapeMaskRect);
                // The clip's index anchors the op, and locked items are gathered from index + 1,
                // the positions after the clip being replaced.
                int index = host.editorData.project.indexOfClip(host.currentClip.id);
                List<Integer> attachmentsToCut = host.editorData.timelineEditor.collectAttachmentsOfClip(host.currentClip.id, null);
                HashMap<Integer, List<Integer>> groupedClipsToCut = new HashMap<>();
                HashMap<Integer, Long> groupedClipAttsToCut = new HashMap<>();
                ArrayList<Integer> groupsToCut = new ArrayList<>();
                host.editorData.timelineEditor.collectLockedItemsFrom(index + 1, groupedClipsToCut, groupedClipAttsToCut, groupsToCut);
                host.opManager.execute(new ReplaceClipOp(index, host.currentClip, clip, attachmentsToCut, groupedClipsToCut,
                        groupedClipAttsToCut, groupsToCut, 2));
                host.undoRedoView.bindOpManager(host.opManager, host.opManager.undoSize(), true);
                host.bindClip(host.opManager, host.editorData, clip);
                host.onShow();
            }
        }
    }
}
