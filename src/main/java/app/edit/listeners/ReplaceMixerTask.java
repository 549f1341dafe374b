/*
 * Converts the menu's current attachment, a mixer, into a clip on the overlay editor and commits
 * the swap as one MoveMixerToClipOp. It picks the media, preferring a stored resized video, builds
 * a clip at the mixer's start time with settings from the matching mixer subclass, copies the
 * mixer's properties over, then gathers the preceding transition and the locked items from the
 * insert index. prepareForOp runs on the menu just before the op executes.
 */
package app.edit.listeners;

import android.text.TextUtils;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.MoveMixerToClipOp;
import com.prinevio.videoeditor.model.project.attachment.GifMixer;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.feature.TimelineEditor;
import app.media2.MediaType;
import app.stock.UserStockManager;
import app.timeline3.ClipManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReplaceMixerTask implements Runnable{

    public final SbtEditMenu.SbtEditFuncAdapter adapter;
    public final int position;

    public ReplaceMixerTask(SbtEditMenu.SbtEditFuncAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        SbtEditMenu.SbtEditFuncAdapter adapter = ReplaceMixerTask.this.adapter;
        int position = ReplaceMixerTask.this.position;
            // With no current attachment the task does nothing at all, not even the row refresh.
            if (adapter.menu.currentAttachment != null) {
                adapter.notifyItemChanged(position);
                // The attachment must implement BasedOnMediaFile here and be a Mixer below, with a
                // subclass matching its media type.
                MediaMetadata mmd = ((BasedOnMediaFile) adapter.menu.currentAttachment).getMediaMetadata();
                // For video, a resized copy on record replaces the source media only when its path
                // is non-empty and a_2.fileExists(path) returns true. Otherwise the original metadata is
                // kept.
                if(mmd.mediaType == MediaType.VIDEO) {
                    UserStockManager userStockManager = UserStockManager.getInstance();
                    String srcpath = mmd.filePath;
                    String resizePath = userStockManager.getResizeVideoPath(srcpath);
                    if (resizePath != null && !TextUtils.isEmpty(resizePath)) {
                        String resizeVideoPath = resizePath;
                        if (resizeVideoPath != null && !TextUtils.isEmpty(resizeVideoPath) && androidx.constraintlayout.solver.a_2.fileExists(resizeVideoPath)) {
                            final MediaMetadata newMMD = new MediaMetadata(MediaType.VIDEO, resizeVideoPath, resizeVideoPath, 0);
                            mmd = newMMD;
                        }
                    }
                }
                Mixer oldMixer = (Mixer) adapter.menu.currentAttachment;

                // create a clip from the mixer's media at the mixer's start time
                ClipManager clipManager = adapter.menu.editor.overlayEditor;
                final ClipBase newClip;
                // The media type decides the mixer cast: VIDEO needs a VideoMixer, STATIC_IMAGE an
                // ImageMixer, GIF a GifMixer. A substituted resized copy happens only for video
                // and is itself VIDEO, so the cast still matches. Only video passes its own type
                // and greenScreenResId; image and GIF pass fixed defaults.
                if (mmd.mediaType == MediaType.VIDEO) {
                    VideoMixer oldVideoMixer = (VideoMixer) oldMixer;
                    newClip = clipManager.createClip(
                            mmd, oldMixer.glbBeginTime,
                            oldVideoMixer.type,
                            oldVideoMixer.greenScreenResId,
                            oldVideoMixer.thirdPartType,
                            oldVideoMixer.thirdPartResUrl);
                } else if (mmd.mediaType == MediaType.STATIC_IMAGE) {
                    ImageMixer oldImageMixer = (ImageMixer) oldMixer;
                    newClip = clipManager.createClip(
                            mmd, oldMixer.glbBeginTime,
                            0 ,
                            "",
                            oldImageMixer.thirdPartType,
                            oldImageMixer.thirdPartResUrl);
                } else if (mmd.mediaType == MediaType.GIF) {
                    GifMixer oldGifMixer = (GifMixer) oldMixer;
                    newClip = clipManager.createClip(
                            mmd, oldMixer.glbBeginTime,
                            0 ,
                            "",
                            oldGifMixer.thirdPartType,
                            oldGifMixer.thirdPartResUrl);
                } else {
                    // Any other media type stops the task with a RuntimeException before the
                    // timeline is touched.
                    throw new RuntimeException("???" + mmd);
                }
                // Runs before the crop transfer below, which then works on the new clip's
                // visibility rects.
                TimelineEditor.copyMixerToClip(oldMixer,newClip);
                // The paths differ only when a resized copy replaced the source; then the crop and
                // mask rects are carried between the two files, old media with the mixer's rects
                // and new media with the clip's rects. With the same file this step is skipped.
                if(!TextUtils.equals(mmd.filePath,oldMixer.mmd.filePath)){
                    TimelineEditor.transferRelativePos(mmd,
                            newClip.visibilityParams.contentCropRect, newClip.visibilityParams.cropShapeMaskRect,
                            oldMixer.mmd,
                            oldMixer.visibilityParams.contentCropRect,oldMixer.visibilityParams.cropShapeMaskRect);
                }

                // Example: clipIndex 2 with 4 clips copies clip 1's transition if it has one;
                // clipIndex 0 has no clip before it and an index equal to the count fails the
                // upper bound, so p stays null in both.
                int clipIndex = clipManager.getClipIndexAt(oldMixer.glbBeginTime);
                TransitionParams p = null;
                // copy the transition of the clip before the insert position
                if (clipIndex > 0 && clipIndex < clipManager.getClipCount()) {
                    ClipBase clip = clipManager.getClipAt(clipIndex - 1);

                    if (clip.hasTransition()) {
                        // A new TransitionParams built from the earlier clip's params is passed,
                        // not that clip's own instance.
                        p = new TransitionParams(clip.transitionParams);
                    }
                }

                // These three collections are filled by collectLockedItemsFrom starting at
                // clipIndex, then handed to the op.
                HashMap<Integer, List<Integer>> movedAudio = new HashMap<>();
                HashMap<Integer, Long> movedAtt = new HashMap<>();
                ArrayList<Integer> lockedTracks = new ArrayList<>();

                final TransitionParams transition = p;
                adapter.menu.editor.timelineEditor.collectLockedItemsFrom(
                        clipIndex,
                        movedAudio,
                        movedAtt,
                        lockedTracks);

                // Runs after every input for the op has been gathered and immediately before the
                // op executes.
                adapter.menu.prepareForOp();

                adapter.menu.opManager.execute(new MoveMixerToClipOp(
                        oldMixer,
                        newClip,
                        transition,
                        clipIndex,
                        movedAudio,
                        movedAtt,
                        lockedTracks));

            }
    }
}
