/*
 * Drives the editor's preview by wrapping a PreviewController. The constructor gives the
 * controller two callback objects: one feeds video frames from a TimelineRenderer and one feeds
 * audio from an AudioPlanner, and each of these is built from its own clone of the project. Edit
 * methods clone what they receive and post task objects to the controller; most post both a
 * command task and a render task holding the same clones. Playback methods pass their ranges
 * straight to the controller. A failed clone is rethrown as RuntimeException everywhere except
 * deleteAttachment, which logs it and posts nothing.
 */
package app.preview;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.anim.reveal.TaskRunnable;
import app.callback2.ActionTask;
import app.callback2.DispatchRunnable2;
import app.callback2.MultiTaskRunnable;
import app.callback2.ResourceDownloadRunnable;
import app.callback2.StartupTask;
import app.home.PlayerSetupTask;
import app.home.DeleteAttachmentTask;
import app.preview2.ThumbListTask;
import gl.RenderTarget;
import preview.PreviewController;
import egl.EglCore;
import pipeline.RenderContext;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.audio.AudioFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewPlayer {
    public final PreviewController playerCore;
    public final AudioPlanner audioPlayer;
    public final TimelineRenderer timelinePlayer;

    public PreviewPlayer(@NonNull Project initialProject) {
        try {
            Project project = initialProject.clone();
            // The renderer and the audio planner each get their own clone() result rather than
            // initialProject itself.
            this.timelinePlayer = new TimelineRenderer(project, WatermarkDefaults.watermarkIcon, MyApplication.context.getResources().getString(R.string.ka));
            this.audioPlayer = new AudioPlanner(initialProject.clone());
            // Both callback objects read timelinePlayer and audioPlayer through PreviewPlayer.this
            // when the controller calls them, so those two fields are set before playerCore is
            // built.
            this.playerCore = new PreviewController(new PreviewController.RenderTarget() {
                @Override
                public boolean isRenderReady() {
                    // Video counts as ready only once the renderer has set its initialized flag.
                    return PreviewPlayer.this.timelinePlayer.initialized;
                }

                @Override
                public void bindSurface(EglCore eglCore, RenderContext rc) {
                    PreviewPlayer.this.timelinePlayer.release();
                }

                @Override
                public void renderFrame(EglCore eglCore, RenderContext rc, RenderTarget target, long frameTimeUs, boolean isPlaying) {
                    // While playing, pending starts are played at the frame time before the seek
                    // and draw. When paused this step is skipped and the renderer is marked
                    // paused.
                    if (isPlaying) {
                        PreviewPlayer.this.timelinePlayer.playPendingStarts(frameTimeUs);
                    }
                    PreviewPlayer.this.timelinePlayer.paused = !isPlaying;
                    PreviewPlayer.this.timelinePlayer.seekTo(frameTimeUs);
                    // Draws the renderer's root node into the target the controller passed in.
                    PreviewPlayer.this.timelinePlayer.rootNode.renderAtOriginal(target);
                }

                @Override
                public void onSeek(long frameTimeUs) {
                    // Collection runs before the same play step that renderFrame uses while
                    // playing, so a seek acts on starts collected for the new time even when
                    // paused.
                    PreviewPlayer.this.timelinePlayer.collectPendingStarts(frameTimeUs);
                    PreviewPlayer.this.timelinePlayer.playPendingStarts(frameTimeUs);
                }

                @Override
                public void unbindSurface(EglCore eglCore, RenderContext rc) {
                    PreviewPlayer.this.timelinePlayer.initialize(rc);
                }
            }, new PreviewController.AudioSink() {
                @Override
                public boolean isReady() {
                    // Audio is ready once the planner holds a mixer. writeFrames and setPosition
                    // use mixer without a null check, so they depend on this.
                    return PreviewPlayer.this.audioPlayer.mixer != null;
                }

                @Override
                public AudioFormat getFormat() {
                    // The format handed to the controller is whatever mixAll returns.
                    return PreviewPlayer.this.audioPlayer.mixAll();
                }

                @Override
                public void writeFrames(AudioFormat format, byte[][] buffers, long frameTimeUs) {
                    // Only the first buffer slot is filled; it is replaced by the array readFrame
                    // returns for that time.
                    buffers[0] = PreviewPlayer.this.audioPlayer.mixer.readFrame(frameTimeUs);
                }

                @Override
                public void setPosition(long positionUs) {
                    PreviewPlayer.this.audioPlayer.mixer.seek(positionUs);
                }

                @Override
                public void release() {
                    PreviewPlayer.this.audioPlayer.releaseMixer();
                }
            });
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The same clone list goes to both tasks. A clone failure is thrown before either task is
     * posted, because the loop finishes first.
     */
    public void setAttachments(List<AttachmentBase> attachments) {
        try {
            ArrayList<AttachmentBase> clones = new ArrayList<>();
            for (AttachmentBase a : attachments) {
                clones.add(a.clone());
            }
            this.playerCore.postCommand(new PlayerSetupTask(this, clones, 2));
            this.playerCore.postRender(new androidx.profileinstaller.e_2(this, clones, 5));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void setClips(List<ClipBase> clips, List<Integer> indices) {
        try {
            // indices is copied, so later changes to the caller's list don't reach the task.
            ArrayList indexList = new ArrayList(indices);
            ArrayList clones = new ArrayList();
            for (ClipBase clip : clips) {
                clones.add(clip.clone());
            }
            // The command task gets the caller's clips as well as the clones, while the render
            // task gets only the clones.
            this.playerCore.postCommand(new UpdateClipsTask(this, clips, clones, indexList));
            this.playerCore.postRender(new ThumbListTask(this, clones, 3));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeAttachments(List<AttachmentBase> attachments) {
        try {
            ArrayList<AttachmentBase> clones = new ArrayList<>();
            for (AttachmentBase a : attachments) {
                AttachmentBase cloned = a.clone();
                clones.add(cloned);
            }
            this.playerCore.postCommand(new TaskRunnable(this, clones, 4));
            this.playerCore.postRender(new MultiTaskRunnable(this, clones, 5));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeClips(List<ClipBase> clips) {
        try {
            List<ClipBase> clones = new ArrayList<>();
            for (ClipBase clip : clips) {
                clones.add(clip.clone());
            }
            this.playerCore.postCommand(new DispatchRunnable2(this, clones, 6));
            this.playerCore.postRender(new androidx.core.location.c_2(this, clones, 4));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeAttachment(AttachmentBase attachment) {
        // Wraps the one attachment in a single-element list and takes the same path as
        // removeAttachments.
        removeAttachments(Collections.singletonList(attachment));
    }

    public void removeClip(ClipBase clip) {
        removeClips(Collections.singletonList(clip));
    }

    public void deleteAttachment(AttachmentBase attachment) {
        try {
            AttachmentBase cloned = attachment.clone();
            this.playerCore.postCommand(new DeleteAttachmentTask(this, cloned, 2));
            this.playerCore.postRender(new ActionTask(this, cloned, 4));
        } catch (CloneNotSupportedException e) {
            // Here a clone failure is only logged, so neither task is posted and the caller is not
            // told.
            Log.e("PreviewPlayer", "deleteAtt: ", e);
        }
    }

    public void deleteClip(ClipBase clip) {
        try {
            ClipBase cloned = clip.clone();
            this.playerCore.postCommand(new androidx.browser.trusted.d_2(this, cloned, 4));
            this.playerCore.postRender(new StartupTask(this, cloned, 4));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The two attachments come with their layer indices already swapped; the renderer takes them
     * and redraws its layers in the new order.
     */
    public void swapLayers(AttachmentBase first, AttachmentBase second) {
        try {
            // Only a command task is posted here, none on the render side.
            this.playerCore.postCommand(new SwapLayersTask(this, first.clone(), second.clone()));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isPlaying() {
        return this.playerCore.isPlaying();
    }

    public void release() {
        // release and pause make the same stopTasks call; release only adds a null guard.
        if (this.playerCore != null) {
            this.playerCore.stopTasks();
        }
    }

    /**
     * Draws the frame at the current position again.
     */
    public void refresh() {
        // Uses the controller's own position field, so the playhead does not move.
        this.playerCore.seekTo(this.playerCore.position);
    }

    /**
     * Stops playback where it is; the controller keeps the position.
     */
    public void pause() {
        this.playerCore.stopTasks();
    }

    public void playRange(long startUs, long endUs) {
        play(startUs, endUs);
    }

    public void playRange(long startUs, long endUs, boolean loop) {
        play(startUs, endUs, loop);
    }

    public void play(long startUs, long endUs) {
        play(startUs, endUs, false);
    }

    public void playWithFade(long startUs, long endUs, int fadeType) {
        // Passes fadeType with 300 as the fade length argument and never loops.
        this.playerCore.startPlayback(startUs, endUs, fadeType, 300L, false);
    }

    public void play(long startUs, long endUs, boolean loop) {
        // Every play and playRange overload ends here with fade type 0 and length 0.
        this.playerCore.startPlayback(startUs, endUs, 0, 0L, loop);
    }

    public void sampleColor(TimelineItemBase item, float canvasX, float canvasY, @NonNull Consumer<int[]> callback, @NonNull Handler handler) {
        // Playback is stopped before the pixel request is posted, so the sample is taken with the
        // preview halted.
        this.playerCore.stopTasks();
        try {
            TimelineItemBase cloned = item.clone();
            // The callback and its handler travel with the task; this method returns before any
            // color is known.
            this.playerCore.postCommand(new RequestFramePixelTask(this, cloned, canvasX, canvasY, handler, callback));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void refreshTimelineItem(TimelineItemBase item) {
        try {
            // A null item is allowed and is passed on as null; only a command task is posted.
            TimelineItemBase cloned = item == null ? null : item.clone();
            this.playerCore.postCommand(new androidx.browser.trusted.d_2(this, cloned, 5));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void refreshItemPreview(TimelineItemBase item) {
        try {
            TimelineItemBase cloned = item == null ? null : item.clone();
            // Only a render task is posted, unlike refreshTimelineItem, which posts only a command
            // task.
            this.playerCore.postRender(new ResourceDownloadRunnable(this, cloned, 1));
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
