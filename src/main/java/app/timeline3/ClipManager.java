/*
 * Keeps the project's ordered clip list consistent while clips are added, removed, moved, split,
 * trimmed, re-timed and restyled, and posts events on the default event bus so other parts can
 * refresh. Clips in project.clips play back to back, and each clip's transition overlaps the next
 * clip. A clip therefore begins at the previous clip's global end minus the previous clip's
 * transition duration. Operations that change a duration or the order follow the same sequence:
 * change the clip, clamp the transitions on both sides with clampTransition, recompute begin times
 * from the changed index with updateGlbBeginTimes, and then post a specific event followed by a
 * ClipGlbTimeChangedEvent for each clip whose timing may have moved. Setters with a key-frame flag
 * write into the key-frame clone stored in keyFrameInfo at exactly the given time, and return
 * without changes or events when none is stored there.
 */
package app.timeline3;

import android.graphics.PointF;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.event.clip.BatchClipGlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipAdjustChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipAnimChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBatchAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBatchDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBgChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipChromaChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipContentCropEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipFilterChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipFxChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipGlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipInterpolationChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipMaskChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipMotionBlurChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipMoveEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipOpacityChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipSplitEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTileEffectChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTranDuChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTrimEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.MultiClipTransitionUpdatedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.VideoClipVolumeChangedEvent;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.model.project.clip.GifClip;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.model.project.clip.MediaClip;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.callback2.ValueSupplier3;

import app.dispatch.MixedValueSupplier;

import app.easing.BezierTimingCurve;

import app.edit.listeners.SwitchSupplier;

import app.feature.EditorSession;

import app.feature.FeatureTask;
import app.feature.TimelineEditor;

import app.media2.MediaType;

import app.util.ApiConfig;

import editor.area.AreaTransform;

import util.StringUtils;

import app.assets.DensityUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Works on the clip list held in the inherited project field and uses session.timelineEditor for
 * new ids and canvas settings. Each method changes the shared Project objects directly, so an
 * index obtained before an insert, remove, move or split may point at a different clip afterwards.
 */
public class ClipManager extends FeatureTask {

    public static final int ZERO_INDEX = 0;

    /**
     * Shortest transition that is kept: 100,000 us. clampTransition and splitClip remove a
     * transition entirely (empty id, zero duration) rather than keep one shorter than this.
     */
    public static final long MIN_TRANSITION_DURATION_US = TimeUnit.MILLISECONDS.toMicros(100);

    public static final long DEFAULT_DURATION_US = TimeUnit.SECONDS.toMicros(3);

    public ClipManager(@NonNull EditorSession host, @NonNull Project project, @NonNull AreaTransform areaTransform) {
        super(host, project);
    }

    /**
     * Makes dstClip take srcClip's place and look on the timeline while keeping dst's own media.
     * Timing and speed are copied, the frame area keeps dst's aspect, crop is reset to dst's
     * media, mask and chroma are reset to defaults, and every key frame is re-timed and rebuilt.
     * The method calls itself to fill each rebuilt key-frame clone.
     */
    public static void copyClipProperties(ClipBase dstClip, ClipBase srcClip) {
        // copy timing, visuals, transition, anim and key frames from srcClip
        if (dstClip instanceof ImageClip && srcClip instanceof ImageClip) {
            ((ImageClip) dstClip).srcStartTime = ((ImageClip) srcClip).srcStartTime;
            ((ImageClip) dstClip).srcEndTime = ((ImageClip) srcClip).srcEndTime;
        }
        dstClip.glbBeginTime = srcClip.glbBeginTime;
        dstClip.speed = srcClip.speed;
        dstClip.speedParam.copyValue(srcClip.speedParam);
        // If the copied speed makes dst shorter than its minimum, dst is switched to constant
        // speed (speedType 0) with stdSpeed equal to its source span divided by minDurUs. For
        // example, a 500,000 us source span with a 1,000,000 us minimum gives a stdSpeed of 0.5.
        long minDurUs = TimelineEditor.getMinDurationUs(dstClip);
        if (dstClip.getGlbDuration() < minDurUs) {
            dstClip.speedParam.speedType = 0;
            dstClip.speedParam.stdSpeed =
                (dstClip.srcEndTime - dstClip.srcStartTime) * 1.0 / minDurUs;
        }

        dstClip.mediaDuration = srcClip.mediaDuration;
        dstClip.gaType = srcClip.gaType;
        dstClip.isRecentlyStock = srcClip.isRecentlyStock;

        // The target area starts from dst's own area so that it keeps dst's aspect, then takes
        // src's size (by area) and src's centre. It must be built before copyValue below
        // overwrites dst's area with src's.
        AreaF newPwpArea = new AreaF(dstClip.visibilityParams.area);
        newPwpArea.setAreaKeepAspect(srcClip.visibilityParams.area.area());
        newPwpArea.setCenterPos(srcClip.visibilityParams.area.cx(), srcClip.visibilityParams.area.cy());

        dstClip.visibilityParams.copyValue(srcClip.visibilityParams);

        // Reapplies the aspect-correct area after the copy, so dst's media is not given src's
        // shape.
        AreaTransform.applyArea(dstClip, newPwpArea);

        // Crop settings depend on the source media, so the crop mode is reset instead of copied.
        dstClip.visibilityParams.cropModeId = "CROP_MODE_ORIGINAL";

        // For media-backed clips, the content crop is set to dst's full fixed media size at the
        // origin, and the shape mask rect is made equal to it.
        if (dstClip instanceof BasedOnMediaFile && srcClip instanceof BasedOnMediaFile) {
            MediaMetadata metadata = ((BasedOnMediaFile) dstClip).getMediaMetadata();
            dstClip.visibilityParams.contentCropRect.setSize(metadata.fixedW(), metadata.fixedH());
            dstClip.visibilityParams.contentCropRect.setPos(0, 0);
            dstClip.visibilityParams.contentCropRect.r(0);
            dstClip.visibilityParams.cropShapeMaskRect.copyValue(dstClip.visibilityParams.contentCropRect);
        }

        dstClip.adjustParams.copyValue(srcClip.adjustParams);
        dstClip.filterParams.copyValue(srcClip.filterParams);
        dstClip.fxParams.copyValue(srcClip.fxParams);
        // Mask and chroma are not taken from src: both start from fresh default params, and the
        // mask is re-centred on dst's new area by initMaskArea.
        dstClip.maskParams.copyValue(new MaskParams());
        initMaskArea(dstClip.visibilityParams.area, dstClip.maskParams.area);
        dstClip.chromaParams.copyValue(new ChromaParams());
        dstClip.animParams.copyValue(srcClip.animParams);
        // The copied in/out animation durations may not fit dst's duration, so they are clamped
        // after the copy.
        TimelineEditor.clampAnimDurations(dstClip);
        dstClip.clipBg.copyValue(srcClip.clipBg);

        dstClip.transitionParams.copyValue(srcClip.transitionParams);

        // Volume settings are copied only when both clips support volume.
        if (dstClip instanceof VolumeAdjustable && srcClip instanceof VolumeAdjustable) {
            ((VolumeAdjustable) dstClip).getVolumeParams().copyValue(((VolumeAdjustable) srcClip).getVolumeParams());
        }

        try {
            // Key frames are keyed by source time. Each of src's key times is converted to global
            // time through src's timing, then back to source time through dst's timing, so it
            // stays at the same point on the timeline. Key times that fall outside dst's source
            // range are dropped.
            Set<Map.Entry<Long, TimelineItemBase>> kfSet = srcClip.keyFrameInfo.entrySet();
            dstClip.keyFrameInfo.clear();
            for (Map.Entry<Long, TimelineItemBase> entry : kfSet) {
                long srcTime = entry.getKey();
                long glbTime = TimelineEditor.srcTimeToGlbTime(srcClip, srcTime);
                srcTime = TimelineEditor.glbTimeToSrcTime(dstClip, glbTime);
                if (srcTime >= dstClip.srcStartTime && srcTime <= dstClip.srcEndTime) {
                    // Each kept key frame is a fresh clone of dst whose properties are then filled
                    // from src's key frame by this same method, so it carries dst's media.
                    ClipBase newKf = dstClip.clone();
                    dstClip.keyFrameInfo.put(srcTime, newKf);
                    copyClipProperties(newKf, (ClipBase) entry.getValue());
                }
            }
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Recomputes begin times from changeStartIdx to the end of the list and leaves earlier clips
     * unchanged, so pass the lowest index whose duration, transition or position changed. For
     * example, a clip spanning 0 to 5,000,000 us with a 1,000,000 us transition puts the next clip
     * at 4,000,000 us. changeStartIdx must be a valid index, because get is called on it directly.
     */
    public static void updateGlbBeginTimes(List<ClipBase> clipChain, int changeStartIdx) {
        int clipSize = clipChain.size();
        ApiConfig.debugCheck(null, new IndexRangeSupplier(changeStartIdx, clipSize));

        // The first clip always anchors the timeline at 0.
        if (changeStartIdx == 0) {
            clipChain.get(0).glbBeginTime = 0;
        } else {
            ClipBase prevClipBase = clipChain.get(changeStartIdx - 1);
            ClipBase curClipBase = clipChain.get(changeStartIdx);
            curClipBase.glbBeginTime =
                prevClipBase.getGlbEndTime()
                    - prevClipBase.transitionParams.duration;
        }

        // Each step reads the previous clip's freshly updated begin time, so the loop must run in
        // list order.
        ClipBase prevClipBase = clipChain.get(changeStartIdx);
        for (int i = changeStartIdx + 1; i < clipSize; i++) {
            ClipBase curClipBase = clipChain.get(i);
            curClipBase.glbBeginTime = prevClipBase.getGlbEndTime() -
                prevClipBase.transitionParams.duration;
            prevClipBase = curClipBase;
        }
    }

    /**
     * Limits thisClip's outgoing transition to half of the room above the minimum duration of both
     * thisClip and nextClip. The transition is removed (empty id, zero duration) when that room is
     * under MIN_TRANSITION_DURATION_US. For example, a 3,000,000 us clip with a 200,000 us minimum
     * allows at most 1,400,000 us. Returns true only when nextClip's limit cut the duration; a cut
     * from thisClip's own limit is not reported.
     */
    public static boolean clampTransition(ClipBase thisClip, ClipBase nextClip) {
        long thisMaxTransitionDur;
        {
            long thisClipMinDuration = TimelineEditor.getMinDurationUs(thisClip);
            thisMaxTransitionDur = (thisClip.getGlbDuration() - thisClipMinDuration) / 2;
            if (thisMaxTransitionDur < MIN_TRANSITION_DURATION_US) {
                thisClip.transitionParams.id = "";
                thisClip.transitionParams.duration = 0;
            } else if (thisClip.transitionParams.duration > thisMaxTransitionDur) {
                thisClip.transitionParams.duration = thisMaxTransitionDur;
            }
        }
        long nextMaxTransitionDur;
        // With no following clip the limit is 0, so any positive transition on the last clip is
        // removed and reported as clamped.
        if (nextClip == null) {
            nextMaxTransitionDur = 0;
        } else {
            long nextClipMinDuration = TimelineEditor.getMinDurationUs(nextClip);
            nextMaxTransitionDur = (nextClip.getGlbDuration() - nextClipMinDuration) / 2;
        }
        boolean clamped = false;
        if (thisClip.transitionParams.duration > nextMaxTransitionDur) {
            thisClip.transitionParams.duration = nextMaxTransitionDur;
            clamped = true;
            // A duration of exactly 0 is never above the limit, so a clip without a transition is
            // left untouched even when nextClip is very short.
            if (nextMaxTransitionDur < MIN_TRANSITION_DURATION_US) {
                thisClip.transitionParams.id = "";
                thisClip.transitionParams.duration = 0;
            }
        }
        return clamped;
    }

    /**
     * Contains only ApiConfig.debugCheck calls on the clip. insertClip and insertClips call it on
     * each clip before adding it.
     */
    public static void prepareClip(ClipBase dstClip) {
        ApiConfig.debugCheck(
            new SwitchSupplier(dstClip, 3),
            new ValueSupplier3(dstClip, 5));

        ApiConfig.debugCheck(null, new MixedValueSupplier(dstClip, 3));
    }

    /**
     * Sets dstMaskArea to a 100 dp by 100 dp square, converted to pixels with the application
     * context's density, centred on srcArea's centre.
     */
    public static void initMaskArea(AreaF srcArea, AreaF dstMaskArea) {
        float w = DensityUtils.dpToPx(MyApplication.context, 100.0F);
        float h = DensityUtils.dpToPx(MyApplication.context, 100.0F);
        dstMaskArea.setSize(w, h);
        dstMaskArea.setCenterPos(srcArea.cx(), srcArea.cy());
        dstMaskArea.r(0);
    }

    /**
     * Moves the head or the tail of a clip by a global delta, then re-times the list. fromHeadOper
     * chooses which edge moves, and only that edge's delta is used. forceHead pins the head at
     * source time 0. For a tail trim, a targetGlbEndTime above Long.MIN_VALUE sets an absolute
     * global end in place of deltaTailUS, and endNeedCheckMaxDuration extends the tail to the full
     * media length. The new length is raised to the clip's minimum before the media limits are
     * applied. notify controls whether any events are posted.
     */
    public void trimClip(ClipBase clip, long deltaHeadUs, long deltaTailUS, boolean fromHeadOper, boolean forceHead, boolean endNeedCheckMaxDuration, long targetGlbEndTime, boolean notify) {
        // A call with both deltas at 0 returns here even if a targetGlbEndTime was given; so does
        // a clip that is not in project.clips.
        if (deltaHeadUs == 0 && deltaTailUS == 0) {
            return;
        }

        List<ClipBase> clipChain = project.clips;
        int index = clipChain.indexOf(clip);
        if (index < 0) {
            return;
        }

        long clipMinDuration = TimelineEditor.getMinDurationUs(clip);
        if (fromHeadOper) {
            if (clip instanceof SpeedAdjustable) {
                SpeedParam speedParam = ((SpeedAdjustable) clip).getSpeedParam();
                // speedType 0 is a constant speed, and stdSpeed converts global microseconds into
                // source microseconds. For example, a 1,000,000 us head trim at speed 2 moves
                // srcStartTime by 2,000,000.
                if (speedParam.speedType == 0) {
                    clip.srcStartTime =
                        (long) (deltaHeadUs * speedParam.stdSpeed + clip.srcStartTime);
                    // If the clip became too short, the head is pulled back so the remaining
                    // source covers clipMinDuration at this speed.
                    if (clip.getGlbDuration() < clipMinDuration) {
                        clip.srcStartTime =
                            clip.srcEndTime - (long) (clipMinDuration * speedParam.stdSpeed);
                    }
                } else {
                    // With a speed curve the source span is not proportional to the global span.
                    // The new global duration is therefore fixed first and then converted to a
                    // source length through the curve.
                    long oldDur = clip.getGlbDuration();
                    long newDur = oldDur - deltaHeadUs;
                    if (newDur < clipMinDuration) {
                        newDur = clipMinDuration;
                    }

                    BezierTimingCurve invertAlphaBezier = new BezierTimingCurve();
                    invertAlphaBezier.setPoints(speedParam.getCurNodes());
                    // v is the source length the curve gives for newDur. The tail stays where it
                    // is and the head moves.
                    long v = invertAlphaBezier.timeBetween(newDur, 0, newDur);
                    clip.srcStartTime = clip.srcEndTime - v;
                    // Running past the start of the media pins the head at 0 and recomputes newDur
                    // from the whole source span through invertTime.
                    if (clip.srcStartTime < 0) {
                        clip.srcStartTime = 0;
                        newDur = invertAlphaBezier.invertTime(clip.getSrcDuration(), clip.getSrcDuration());
                    }

                    clip.glbBeginTime = oldDur - newDur + clip.glbBeginTime;
                }
            } else {
                clip.srcStartTime = clip.srcStartTime + deltaHeadUs;
                if (clip.getGlbDuration() < clipMinDuration) {
                    clip.srcStartTime = clip.srcEndTime - clipMinDuration;
                }
            }

            // This check also catches a negative start produced by the constant-speed and plain
            // branches.
            if (clip.srcStartTime < 0 || forceHead) {
                clip.srcStartTime = 0;
            }
        } else {
            if (clip instanceof SpeedAdjustable) {
                SpeedParam speedParam = ((SpeedAdjustable) clip).getSpeedParam();
                if (speedParam.speedType == 0) {
                    // Long.MIN_VALUE means there is no target end. Any other value sets the end
                    // relative to the clip's begin time. For example, begin 2,000,000, target
                    // 5,000,000 and speed 1.5 give a source span of 4,500,000 us.
                    if (targetGlbEndTime > Long.MIN_VALUE) {
                        clip.srcEndTime =
                            clip.srcStartTime + (long) ((targetGlbEndTime - clip.glbBeginTime) * speedParam.stdSpeed);
                    } else {
                        clip.srcEndTime = (long) (deltaTailUS * speedParam.stdSpeed + clip.srcEndTime);
                    }
                    if (clip.getGlbDuration() < clipMinDuration) {
                        clip.srcEndTime =
                            clip.srcStartTime + (long) (clipMinDuration * speedParam.stdSpeed);
                    }
                } else {
                    long oldDur = clip.getGlbDuration();

                    long newDur;
                    if (targetGlbEndTime > Long.MIN_VALUE) {
                        newDur = targetGlbEndTime - clip.glbBeginTime;
                    } else {
                        newDur = oldDur + deltaTailUS;
                    }

                    if (newDur < clipMinDuration) {
                        newDur = clipMinDuration;
                    }

                    BezierTimingCurve alphaBezier = new BezierTimingCurve();
                    alphaBezier.setPoints(speedParam.getCurNodes());
                    // Same curve conversion as the head branch, but here the head stays fixed and
                    // the tail moves.
                    long v = alphaBezier.timeBetween(newDur, 0, newDur);
                    clip.srcEndTime = clip.srcStartTime + v;
                }

                // A speed-adjustable clip cannot end past mediaDuration. For video or audio clips,
                // endNeedCheckMaxDuration sets the end straight to it.
                if (clip.srcEndTime > clip.mediaDuration || (endNeedCheckMaxDuration && TimelineEditor.isVideoOrAudio(clip))) {
                    clip.srcEndTime = clip.mediaDuration;
                }
            } else {
                // Clips without speed control map global time to source time one to one.
                if (targetGlbEndTime > Long.MIN_VALUE) {
                    clip.srcEndTime =
                        clip.srcStartTime + (targetGlbEndTime - clip.glbBeginTime);
                } else {
                    clip.srcEndTime = clip.srcEndTime + deltaTailUS;
                }
                if (clip.getGlbDuration() < clipMinDuration) {
                    clip.srcEndTime = clip.srcStartTime + clipMinDuration;
                }
            }

            // A video clip is also bounded by its metadata duration, and the flag again sets the
            // end to that duration.
            if (clip instanceof VideoClip) {
                MediaMetadata meta = (((BasedOnMediaFile) clip).getMediaMetadata());
                if (clip.srcEndTime > meta.durationUs || endNeedCheckMaxDuration) {
                    clip.srcEndTime = meta.durationUs;
                }
            }
        }

        // Both transitions that touch this clip depend on its duration. The incoming one, owned by
        // the previous clip, and the outgoing one are clamped before begin times are recomputed.
        if (index > ZERO_INDEX) {
            ClipBase prevClip = clipChain.get(index - 1);
            clampTransition(prevClip, clip);
        }

        if (index < clipChain.size() - 1) {
            ClipBase nextClip = clipChain.get(index + 1);
            clampTransition(clip, nextClip);
        }

        // Recomputation starts at this clip, because its own begin time follows the previous
        // clip's possibly clamped transition, and every later clip follows it.
        updateGlbBeginTimes(clipChain, index);
        TimelineEditor.clampAnimDurations(clip);
        // The trim event goes first. Then each clip from index onward gets a
        // ClipGlbTimeChangedEvent with shouldCallSuperUpdate off.
        if (notify) {
            ClipTrimEvent event = new ClipTrimEvent(clip, fromHeadOper);
            MyApplication.eventBusDef().post(event);

            int numClip = clipChain.size();
            for (int i = index; i < numClip; i++) {
                ClipGlbTimeChangedEvent event1 = new ClipGlbTimeChangedEvent(clipChain.get(i));
                event1.shouldCallSuperUpdate = false;
                MyApplication.eventBusDef().post(event1);
            }
        }
    }

    public void setClipAnim(int clipId, AnimParams animParams, Object editEventSrc) {
        ClipBase validClipOrigin = findClipById(clipId);
        // An unknown id gives null, which fails the instanceof test, so it is ignored just like a
        // clip without animation support.
        if (!(validClipOrigin instanceof CanAnim)) {
            return;
        }

        CanAnim canAnim = (CanAnim) validClipOrigin;
        canAnim.getAnimParams().copyValue(animParams);
        MyApplication.eventBusDef().post(new ClipAnimChangedEvent(editEventSrc, validClipOrigin));
    }

    /**
     * Takes the clip object directly and does not look it up, so the caller must pass a clip from
     * the project.
     */
    public void setClipBg(ClipBase validClipOrigin, ClipBg clipBg) {
        validClipOrigin.clipBg.copyValue(clipBg);
        MyApplication.eventBusDef().post(new ClipBgChangedEvent(validClipOrigin));
    }

    public void setChangePitchWhenSpeedChanged(int clipId, boolean changePitchWhenAudioSpeedChanged) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }
        // Only video clips carry this flag. Other clip types are ignored, and no event is posted
        // for them.
        if (clip instanceof VideoClip) {
            ((VideoClip) clip).getVolumeParams().changePitchWhenAudioSpeedChanged = changePitchWhenAudioSpeedChanged;
            MyApplication.eventBusDef().post(new VideoClipVolumeChangedEvent((VideoClip) clip));
        }
    }

    public void setClipChroma(int clipId, ChromaParams params, Object editEventSrc) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }

        clip.getChromaParams().copyValue(params);
        MyApplication.eventBusDef().post(new ClipChromaChangedEvent(editEventSrc, clip));
    }

    /**
     * Same as applyPosition with notify on.
     */
    public void setClipPos(Object editEventSrc, ClipBase targetClip, boolean setKeyFrame, long trimedCurTimeUs, VisibilityParams newCvoVisibilityParams) {
        applyPosition(editEventSrc, true, targetClip, setKeyFrame, trimedCurTimeUs, newCvoVisibilityParams);
    }

    /**
     * With setKeyFrame, the area goes into the key-frame clone stored at exactly trimedCurTimeUs;
     * otherwise the clip's own area is set. In both cases the clip's own visibility params then
     * receive what copyNotKFProp copies from newCvoVisibilityParams.
     */
    public void applyPosition(Object editEventSrc, boolean notify, ClipBase clip, boolean setKeyFrame, long trimedCurTimeUs, VisibilityParams newCvoVisibilityParams) {
        if (setKeyFrame) {
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase kfX = clip.keyFrameInfo.get(trimedCurTimeUs);
            if (kfX == null) {
                return;
            }
            ClipBase targetCanVisible = (ClipBase) kfX;
            targetCanVisible.getVisibilityParams().copyNotKFProp(newCvoVisibilityParams);
            AreaTransform.applyArea(targetCanVisible, newCvoVisibilityParams.area);
        } else {
            AreaTransform.applyArea(clip, newCvoVisibilityParams.area);
        }

        clip.getVisibilityParams().copyNotKFProp(newCvoVisibilityParams);

        if (notify) {
            MyApplication.eventBusDef().post(new ClipPosChangedEvent(editEventSrc, clip, false));
        }
    }

    /**
     * Throws IllegalArgumentException before changing anything when progress is outside 0 to 1
     * inclusive. With setKeyFrame, the full params go to the key frame stored at glbTimeUs, and
     * the clip receives only what copyNotKFProp copies. Without it, the clip receives all of the
     * params.
     */
    public void setClipFilter(ClipBase validClipOrigin, boolean setKeyFrame, long glbTimeUs, FilterParams params) {
        if (params.progress < 0 || params.progress > 1.0f) {
            throw new IllegalArgumentException("progress->" + params.progress);
        }

        if (setKeyFrame) {
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase kfX = validClipOrigin.keyFrameInfo.get(glbTimeUs);
            if (kfX == null) {
                return;
            }
            ClipBase targetCanFilter = (ClipBase) kfX;
            targetCanFilter.getFilterParams().copyValue(params);
            validClipOrigin.filterParams.copyNotKFProp(params);
        } else {
            validClipOrigin.filterParams.copyValue(params);
        }

        MyApplication.eventBusDef().post(new ClipFilterChangedEvent(validClipOrigin));
    }

    public void setClipFx(ClipBase validClipOrigin, FxParams params) {
        validClipOrigin.fxParams.copyValue(params);
        MyApplication.eventBusDef().post(new ClipFxChangedEvent(validClipOrigin));
    }

    /**
     * Changes only the key frame stored at trimedCurTimeUs. The clip's own visibility params are
     * not touched, and a missing key frame means no event.
     */
    public void setKeyFramePosInterpolation(int clipId, long trimedCurTimeUs, long posInterpolateFuncId, boolean posSmoothInterpolate) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }

        int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
        ClipBase targetCanVisible = (ClipBase) (clip.keyFrameInfo.get(trimedCurTimeUs));
        if (targetCanVisible == null) {
            return;
        }

        VisibilityParams cvoVisibilityParams = targetCanVisible.visibilityParams;
        cvoVisibilityParams.posInterpolateFuncId = posInterpolateFuncId;
        cvoVisibilityParams.posSmoothInterpolate = posSmoothInterpolate;

        MyApplication.eventBusDef().post(new ClipInterpolationChangedEvent(null, clip));
    }

    /**
     * Follows the same key-frame rule as setClipFilter, keyed by trimedCurTimeUs.
     */
    public void setClipMask(Object editEventSrc, int clipId, boolean setKeyFrame, long trimedCurTimeUs, MaskParams newMaskParams) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }

        MaskParams maskParams = clip.getMaskParams();
        if (setKeyFrame) {
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase kfX = clip.keyFrameInfo.get(trimedCurTimeUs);
            if (kfX == null) {
                return;
            }
            CanMask targetCanAdjust = (ClipBase) kfX;
            targetCanAdjust.getMaskParams().copyValue(newMaskParams);
            maskParams.copyNotKFProp(newMaskParams);
        } else {
            maskParams.copyValue(newMaskParams);
        }

        MyApplication.eventBusDef().post(new ClipMaskChangedEvent(editEventSrc, clip));
    }

    public void setMotionBlur(int clipId, boolean motionBlurEnabled) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }

        // Motion blur is always written to the clip itself, never to a key frame.
        VisibilityParams cvoVisibilityParams = clip.getVisibilityParams();
        cvoVisibilityParams.motionBlurEnabled = motionBlurEnabled;

        MyApplication.eventBusDef().post(new ClipMotionBlurChangedEvent(null, clip));
    }

    /**
     * Copies the current speed params so that only stdSpeed changes, then runs the full re-timing
     * in setClipSpeed.
     */
    public void setClipStdSpeed(Object editEventSrc, ClipBase clip, double stdSpeed) {
        SpeedParam newSpeedParam = new SpeedParam(clip.speedParam);
        newSpeedParam.stdSpeed = stdSpeed;
        setClipSpeed(null, clip, newSpeedParam);
    }

    /**
     * Applies new speed params and re-times the list the same way trimClip does. The clip must be
     * in project.clips, because its index drives the clamping, the begin-time update and the range
     * of time events.
     */
    public void setClipSpeed(Object editEventSrc, ClipBase clip, SpeedParam speedParam) {
        clip.speedParam.copyValue(speedParam);
        long glbDur = clip.getGlbDuration();
        long minDurUs = TimelineEditor.MIN_KEYFRAME_GAP_US;
        // A clip that the new speed makes shorter than MIN_KEYFRAME_GAP_US gets its source end
        // moved to the source length the curve gives for that gap.
        if (glbDur < minDurUs) {
            BezierTimingCurve alphaBezier = new BezierTimingCurve();
            alphaBezier.setPoints(speedParam.getCurNodes());
            long srcDur = alphaBezier.timeBetween(minDurUs, 0, minDurUs);
            clip.srcEndTime = clip.srcStartTime + srcDur;
        }
        int clipIndex = indexOfClipId(clip.id);
        if (clipIndex >= 1) {
            clampTransition(getClipAt(clipIndex - 1), clip);
        }
        if (clipIndex + 1 < getClipCount()) {
            clampTransition(clip, getClipAt(clipIndex + 1));
        }
        updateGlbBeginTimes(project.clips, clipIndex);
        TimelineEditor.clampAnimDurations(clip);
        // A speed change alters the duration, and clampAnimDurations may then shorten the
        // animations. An animation event is therefore posted alongside the speed event.
        MyApplication.eventBusDef().post(new ClipAnimChangedEvent(editEventSrc, clip));
        MyApplication.eventBusDef().post(new ClipSpeedChangedEvent(editEventSrc, clip));
        List<ClipBase> clipChain = project.clips;
        int numClip = clipChain.size();
        for (int i = clipIndex; i < numClip; i++) {
            ClipGlbTimeChangedEvent event1 = new ClipGlbTimeChangedEvent(clipChain.get(i));
            event1.shouldCallSuperUpdate = false;
            MyApplication.eventBusDef().post(event1);
        }
    }

    /**
     * Applies a new content crop. With adjustArea, the clip and each of its key frames reshape
     * their frame area to the crop's aspect while keeping its size by area and its centre. The
     * area is then scaled by prevScale about that same centre; for example, a prevScale of 0.5
     * halves the area.
     */
    public void setContentCrop(Object editEventSrc, int clipId, VisibilityParams newVisibilityParams, boolean adjustArea, float prevScale) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }

        float targetRectAspect = (float) newVisibilityParams.contentCropRect.aspect();
        if (adjustArea) {
            for (TimelineItemBase kfv : clip.keyFrameInfo.values()) {
                Visible preUpdatablePart0Visible = (Visible) kfv;
                VisibilityParams m = preUpdatablePart0Visible.getVisibilityParams();

                AreaF visibilityParamsArea = new AreaF(m.area).setSizeWithAspectKeepAreaAndCenterPos(targetRectAspect);
                // The centre is read after reshaping and set again after setAreaKeepAspect, so the
                // scaled area stays centred on the same point.
                float cx = visibilityParamsArea.cx();
                float cy = visibilityParamsArea.cy();
                visibilityParamsArea.setAreaKeepAspect(visibilityParamsArea.area() * prevScale).setCenterPos(cx, cy);
                AreaTransform.applyArea(preUpdatablePart0Visible, visibilityParamsArea);
            }
        }

        VisibilityParams cvoVisibilityParams = clip.getVisibilityParams();
        if (adjustArea) {
            AreaF newArea = new AreaF(cvoVisibilityParams.area).setSizeWithAspectKeepAreaAndCenterPos(targetRectAspect);
            float cx = newArea.cx();
            float cy = newArea.cy();
            newArea.setAreaKeepAspect(newArea.area() * prevScale).setCenterPos(cx, cy);
            AreaTransform.applyArea(clip, newArea);
        }

        // The crop mode and both crop rects are written only to the clip itself, not to its key
        // frames.
        cvoVisibilityParams.cropModeId = newVisibilityParams.cropModeId;
        cvoVisibilityParams.contentCropRect.copyValue(newVisibilityParams.contentCropRect);
        cvoVisibilityParams.cropShapeMaskRect.copyValue(newVisibilityParams.cropShapeMaskRect);

        MyApplication.eventBusDef().post(new ClipPosChangedEvent(editEventSrc, clip, false));
        MyApplication.eventBusDef().post(new ClipContentCropEvent(editEventSrc, clip));
    }

    public void setTileEffect(int clipId, String tileEffectResId) {
        ClipBase clip = findClipById(clipId);
        if (clip == null) {
            return;
        }

        // The tile effect id is set on the clip only, not on its key frames.
        clip.getVisibilityParams().tileEffectId = tileEffectResId;

        MyApplication.eventBusDef().post(new ClipTileEffectChangedEvent(null, clip));
    }

    /**
     * Sets the transition that plays from this clip into the next. The requested duration may be
     * shortened, or the transition removed, by clampTransition. The last clip has no next clip, so
     * its params are left unchanged, although begin times are still recomputed. The id must be in
     * project.clips, since an index of -1 fails in get.
     */
    public void setClipTransition(int clipId, TransitionParams params, boolean notify) {
        String transitionId = params.id;
        long tranDu = params.duration;

        // Comparing a long with this tolerance amounts to duration != 0. An empty id is only
        // allowed together with a zero duration.
        if (StringUtils.areEqual(transitionId, "") && Math.abs(tranDu - 0.0) > 0.001) {
            throw new IllegalArgumentException("u is none and tranDu->" + tranDu);
        }

        List<ClipBase> clipChain = project.clips;
        int idx = indexOfClipId(clipId);
        ClipBase clip = project.clips.get(idx);
        if (idx < project.clips.size() - 1) {
            ClipBase nextClip = project.clips.get(idx + 1);
            clip.transitionParams.id = transitionId;
            clip.transitionParams.duration = tranDu;
            clampTransition(clip, nextClip);
        }

        updateGlbBeginTimes(clipChain, idx);

        if (notify) {
            MyApplication.eventBusDef().post(new ClipTranDuChangedEvent(clip));
            // subList is a view of project.clips from idx to the end, covering every clip whose
            // begin time may have moved.
            MyApplication.eventBusDef().post(new BatchClipGlbTimeChangedEvent(project.clips.subList(idx, project.clips.size())));
        }
    }

    /**
     * Negative volumes are raised to 0 in the caller's own params object before use. The key-frame
     * handling is the same as in setClipFilter.
     */
    public void setVolume(VideoClip clip, boolean setKeyFrame, long trimedCurTimeUs, VolumeParams newVolumeParams) {
        if (newVolumeParams.volume < 0) {
            newVolumeParams.volume = 0;
        }

        if (setKeyFrame) {
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase kfX = clip.keyFrameInfo.get(trimedCurTimeUs);
            if (kfX == null) {
                return;
            }
            VideoClip targetVideoClip = (VideoClip) kfX;
            targetVideoClip.getVolumeParams().copyValue(newVolumeParams);
            clip.getVolumeParams().copyNotKFProp(newVolumeParams);
        } else {
            clip.getVolumeParams().copyValue(newVolumeParams);
        }

        VideoClipVolumeChangedEvent event = new VideoClipVolumeChangedEvent(clip);
        event.shouldCallSuperUpdate = false;
        MyApplication.eventBusDef().post(event);
    }

    /**
     * Removes each clip through deleteClip with forward off, so no per-clip events are posted;
     * that path also clears the transition of a clip that becomes last. It then posts one batch
     * event, plus time events starting one clip before the smallest begin time read from the
     * removed clips.
     */
    public void deleteClips(List<ClipBase> clips) {
        long minGlbBeginPosUs = Long.MAX_VALUE;
        for (ClipBase clip : clips) {
            deleteClip(clip.id, false);
            minGlbBeginPosUs = Math.min(clip.glbBeginTime, minGlbBeginPosUs);
        }

        MyApplication.eventBusDef().post(new ClipBatchDeletedEvent(clips));

        List<ClipBase> clipChain = project.clips;
        // getClipIndexAt turns that time into a list index. Stepping one back also covers the clip
        // before the gap, whose transition may have been clamped.
        int updateStartIdx = Math.max(0, getClipIndexAt(minGlbBeginPosUs) - 1);
        int numClips = project.clips.size();
        for (int i = updateStartIdx; i < numClips; i++) {
            ClipGlbTimeChangedEvent event = new ClipGlbTimeChangedEvent(clipChain.get(i));
            event.shouldCallSuperUpdate = false;
            MyApplication.eventBusDef().post(event);
        }
    }

    /**
     * Inserts clips in order at startIdx, startIdx+1, and so on. Each index must lie between 0 and
     * the current size, otherwise a RuntimeException is thrown with the earlier clips already
     * added. When these are the first clips of an empty project and firstClipsScense is set, the
     * canvas takes the first clip's aspect, and every inserted clip is fitted into the project
     * preview size at its own aspect.
     */
    public void insertClips(List<ClipBase> clips, int startIdx, boolean firstClipsScense) {
        int clipsBeforeInsert = project.clips.size();
        if (clipsBeforeInsert == 0 && !clips.isEmpty() && firstClipsScense) {
            double media1Ratio = clips.get(0).visibilityParams.area.aspect();
            session.timelineEditor.setCanvasConfig("BORDER_RATIO_ORIGINAL", (float) media1Ratio);
            for (ClipBase clip : clips) {
                clip.visibilityParams.area.fitCenter(
                    project.prw, project.prh, clip.visibilityParams.area.aspect());
            }
        }

        int numClips = clips.size();
        for (int i = 0; i < numClips; i++) {
            int clipIndex = startIdx + i;
            ClipBase clip = clips.get(i);
            prepareClip(clip);

            List<ClipBase> clipChain = project.clips;
            int numOrig = clipChain.size();
            if (clipIndex < 0 || clipIndex > numOrig) {
                throw new RuntimeException("insertPos->" + clipIndex + " origNClips->" + numOrig);
            }
            clipChain.add(clipIndex, clip);

            if (clipIndex > 0) {
                ClipBase prev = clipChain.get(clipIndex - 1);
                clampTransition(prev, clip);
            }

            // numOrig is the size before add, so clipIndex < numOrig means another clip now
            // follows at clipIndex + 1.
            if (clipIndex < numOrig) {
                ClipBase next = clipChain.get(clipIndex + 1);
                clampTransition(clip, next);
            }
            // Begin times are recomputed from the new clip after each single insertion, so the
            // list is consistent before the next clip is added.
            updateGlbBeginTimes(clipChain, clipIndex);
        }

        MyApplication.eventBusDef().post(new ClipBatchAddedEvent(clips, startIdx));
        List<ClipBase> clipChain = project.clips;
        int clipsAfterInsert = clipChain.size();
        // update the rest until the end
        for (int i = startIdx + numClips; i < clipsAfterInsert; i++) {
            ClipGlbTimeChangedEvent event = new ClipGlbTimeChangedEvent(clipChain.get(i));
            event.shouldCallSuperUpdate = false;
            MyApplication.eventBusDef().post(event);
        }

        if (clipsBeforeInsert == 0 && !clips.isEmpty() && firstClipsScense) {
            double media1Ratio = clips.get(0).visibilityParams.area.aspect();
            session.timelineEditor.setCanvasConfig("BORDER_RATIO_ORIGINAL", (float) media1Ratio);
        }
    }

    /**
     * Applies one TransitionParams, looked up by clip id, to every clip except the last, posting
     * no per-clip events. A single MultiClipTransitionUpdatedEvent follows at the end. The array
     * needs an entry for each of those ids. Each call clamps against the next clip and recomputes
     * begin times from that clip onward.
     */
    public void updateTransitions(SparseArray<TransitionParams> transitionParamsSparseArray) {
        List<ClipBase> clipChain = project.clips;
        int start = 0;
        int end = clipChain.size() - 1;
        for (int i = start; i < end; i++) {
            ClipBase thisClip = clipChain.get(i);
            TransitionParams transitionParams = transitionParamsSparseArray.get(thisClip.id);
            setClipTransition(thisClip.id, transitionParams, false);
        }
        MyApplication.eventBusDef().post(new MultiClipTransitionUpdatedEvent(null));
    }

    /**
     * Follows the same key-frame rule as setClipFilter. editTag is passed unchanged to the event.
     */
    public void setClipAdjust(ClipBase validClipOrigin, boolean setKeyFrame, long trimedCurTimeUs, AdjustParams newAdjustValue, String editTag) {
        if (setKeyFrame) {
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase kfX = validClipOrigin.keyFrameInfo.get(trimedCurTimeUs);
            if (kfX == null) {
                return;
            }
            CanAdjust targetCanAdjust = (ClipBase) kfX;
            targetCanAdjust.getAdjustParams().copyValue(newAdjustValue);
            validClipOrigin.getAdjustParams().copyNotKFProp(newAdjustValue);
        } else {
            validClipOrigin.adjustParams.copyValue(newAdjustValue);
        }

        ClipAdjustChangedEvent event = new ClipAdjustChangedEvent(validClipOrigin, editTag);
        MyApplication.eventBusDef().post(event);
    }

    /**
     * In key-frame mode only the key frame at trimedCurTimeUs receives the opacity, and the clip's
     * own opacity stays as it is.
     */
    public void setClipOpacity(ClipBase validClipOrigin, boolean setKeyFrame, long trimedCurTimeUs, float newOpacity) {
        if (setKeyFrame) {
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase kfX = validClipOrigin.keyFrameInfo.get(trimedCurTimeUs);
            if (kfX == null) {
                return;
            }
            ClipBase targetOpacity = (ClipBase) kfX;
            targetOpacity.visibilityParams.opacity = newOpacity;
        } else {
            validClipOrigin.visibilityParams.opacity = newOpacity;
        }

        ClipOpacityChangedEvent event = new ClipOpacityChangedEvent(validClipOrigin);
        MyApplication.eventBusDef().post(event);
    }

    public int getClipCount() {
        return project.clips.size();
    }

    /**
     * The new id from the timeline editor keeps the copy apart from the original in id lookups,
     * which return the first clip with a matching id.
     */
    public <T extends ClipBase> T cloneWithNewId(T clip) {
        try {
            T ret = (T) clip.clone();
            ret.id = session.timelineEditor.nextItemId();
            return ret;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the begin time, source range and speed from validClip onto the project's clip with
     * targetClipId. It then applies the same neighbour clamping, begin-time update and animation
     * clamp as trimClip. With forward, it posts a tail trim event and time events from that clip
     * onward. Unknown ids are ignored.
     */
    public void syncTrimmedClip(int targetClipId, ClipBase validClip, boolean forward) {
        int idx = indexOfClipId(targetClipId);
        if (idx < 0) {
            return;
        }

        ClipBase origClip = getClipAt(idx);
        origClip.glbBeginTime = validClip.glbBeginTime;
        origClip.srcStartTime = validClip.srcStartTime;
        origClip.srcEndTime = validClip.srcEndTime;
        origClip.speedParam.copyValue(validClip.speedParam);
        if (idx > 0) {
            ClipBase prevClip = project.clips.get(idx - 1);
            clampTransition(prevClip, origClip);
        }
        if (idx < project.clips.size() - 1) {
            ClipBase nextClip = project.clips.get(idx + 1);
            clampTransition(origClip, nextClip);
        }
        updateGlbBeginTimes(project.clips, idx);
        TimelineEditor.clampAnimDurations(origClip);
        if (forward) {
            MyApplication.eventBusDef().post(new ClipTrimEvent(origClip, false));

            List<ClipBase> clipChain = project.clips;
            int numClip = clipChain.size();
            for (int i = idx; i < numClip; i++) {
                ClipGlbTimeChangedEvent event1 = new ClipGlbTimeChangedEvent(clipChain.get(i));
                event1.shouldCallSuperUpdate = false;
                MyApplication.eventBusDef().post(event1);
            }
        }
    }

    /**
     * Removes the clip, and when it was the last one, also clears the transition of the clip that
     * becomes last.
     */
    public ClipBase deleteClip(int targetClipId, boolean forward) {
        return removeClip(targetClipId, forward, true);
    }

    /**
     * Finds the clip by id, removes it and repairs its neighbours. The previous clip's transition
     * is clamped against the clip that now follows it. If the removed clip was last and
     * tirggerTransectionDelete is set, that transition is cleared instead, because nothing
     * follows. Returns the removed clip, or throws RuntimeException when the id is absent.
     */
    public ClipBase removeClip(int targetClipId, boolean forward, boolean tirggerTransectionDelete) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        for (int i = ZERO_INDEX; i < numClips; i++) {
            int deleteIdx = i;
            ClipBase clip = clipChain.get(i);
            if (clip.id == targetClipId) {
                ClipBase prevClip = null;
                // The neighbours are fetched before removal, because indexes shift afterwards.
                if (deleteIdx - 1 >= 0) {
                    prevClip = clipChain.get(deleteIdx - 1);
                }
                ClipBase nextClip = null;
                if (deleteIdx + 1 < numClips) {
                    nextClip = clipChain.get(deleteIdx + 1);
                }
                clipChain.remove(clip);

                if (prevClip != null && nextClip != null) {
                    clampTransition(prevClip, nextClip);
                }

                if (nextClip == null && prevClip != null && tirggerTransectionDelete) {
                    prevClip.transitionParams.id = "";
                    prevClip.transitionParams.duration = 0;
                }

                // deleteIdx now points at the clip that used to follow. When the last clip was
                // removed there is no such clip and no begin time to update.
                int numClipAfterDelete = clipChain.size();
                if (deleteIdx < numClipAfterDelete) {
                    updateGlbBeginTimes(clipChain, deleteIdx);
                }

                if (forward) {
                    MyApplication.eventBusDef().post(new ClipDeletedEvent(null, clip));
                    if (deleteIdx < numClipAfterDelete) {
                        // update the rest until the end
                        for (int k = deleteIdx; k < numClipAfterDelete; k++) {
                            ClipGlbTimeChangedEvent event = new ClipGlbTimeChangedEvent(clipChain.get(k));
                            event.shouldCallSuperUpdate = false;
                            MyApplication.eventBusDef().post(event);
                        }
                    }
                }
                return clip;
            }
        }

        throw new RuntimeException("deleteClip: attId->" + targetClipId + " not found.");
    }

    public ClipBase findClipAtTime(long actionItemGlbTimeUs) {
        // On an exact boundary, the earlier clip is returned.
        return findClipAtTimeWithOffset(actionItemGlbTimeUs, true, 0);
    }


    public ClipBase findClipAtTimeWithEnd(long actionItemGlbTimeUs, boolean atEnd) {
        return findClipAtTimeWithOffset(actionItemGlbTimeUs, atEnd, 0);
    }

    /**
     * The boundary between two clips lies in the middle of the earlier clip's transition. For
     * example, clip A spanning 0 to 5,000,000 us with a 1,000,000 us transition has its boundary
     * at 4,500,000. At that time, atEnd returns A; otherwise the next clip is returned.
     * boundaryOffset moves only the end test of each clip. An empty list, and any time before the
     * first begin or after the last end, gives null.
     */
    public ClipBase findClipAtTimeWithOffset(long actionItemGlbTimeUs, boolean atEnd, long boundaryOffset) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        if (numClips == 0) {
            return null;
        } else if (actionItemGlbTimeUs < clipChain.get(ZERO_INDEX).glbBeginTime) {
            return null;
        } else if (actionItemGlbTimeUs > clipChain.get(numClips - 1).getGlbEndTime()) {
            return null;
        }

        long startEdge = clipChain.get(0).glbBeginTime;
        for (int i = ZERO_INDEX; i < numClips; i++) {
            ClipBase clip = clipChain.get(i);
            long endEdge =
                clip.getGlbEndTime() - clip.transitionParams.duration / 2;
            if (actionItemGlbTimeUs >= startEdge) {
                if (atEnd) {
                    if (actionItemGlbTimeUs <= endEdge + boundaryOffset) {
                        return clip;
                    }
                } else {
                    if (actionItemGlbTimeUs < endEdge + boundaryOffset) {
                        return clip;
                    }
                }
            }
            startEdge = endEdge;
        }

        return null;
    }

    /**
     * Returns an insertion index. A time inside a clip gives that clip's index when it falls
     * before the clip's centre, and the index after it otherwise. For example, a clip at index 2
     * spanning 4,000,000 to 8,000,000 gives 2 at 5,000,000 and 3 at 7,000,000. Where clips overlap
     * in a transition, the earlier clip is checked first.
     */
    public int getClipIndexAt(long actionItemGlbTimeUs) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        // An empty list gives 0. A single clip is judged only against its centre, so times outside
        // it also give 0 or 1.
        if (numClips == 0) {
            return ZERO_INDEX;
        } else if (numClips == 1) {
            return actionItemGlbTimeUs > clipChain.get(ZERO_INDEX).getGlbCenterTime() ? 1 : 0;
        }

        for (int i = ZERO_INDEX; i < numClips; i++) {
            ClipBase clip = clipChain.get(i);
            if (clip.glbBeginTime <= actionItemGlbTimeUs &&
                clip.getGlbEndTime() >= actionItemGlbTimeUs) {
                if (actionItemGlbTimeUs < clip.getGlbCenterTime()) {
                    return i;
                } else {
                    return i + 1;
                }
            }
        }

        // Times covered by no clip give the list size.
        return numClips;
    }

    /**
     * Returns the first clip with the id, or null.
     */
    public ClipBase findClipById(int clipId) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        for (int i = ZERO_INDEX; i < numClips; i++) {
            ClipBase clip = clipChain.get(i);
            if (clip.id == clipId) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Out-of-range indexes, including -1 from indexOfClipId, give null instead of throwing.
     */
    public ClipBase getClipAt(int idx) {
        List<ClipBase> clipChain = project.clips;
        return idx < ZERO_INDEX ? null : idx >= clipChain.size() ? null : clipChain.get(idx);
    }

    public int indexOfClipId(int targetClipId) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        for (int i = ZERO_INDEX; i < numClips; i++) {
            if (clipChain.get(i).id == targetClipId) {
                return i;
            }
        }
        return -1;
    }

    public ClipBase getLastClip() {
        return project.clips.isEmpty() ? null : project.clips.get(project.clips.size() - 1);
    }

    /**
     * Builds a clip of the type given in metadata. Static images, videos and GIFs are supported;
     * any other type throws RuntimeException. A GIF shorter than its minimum has its source end
     * extended to reach it. The area is fitted into the project preview size at the media's fixed
     * aspect, the mask is centred on it, and the crop is reset to the media. The clip is not added
     * to the project.
     */
    public ClipBase createClip(@NonNull MediaMetadata metadata, long timeWithinGlb, int u, String animInId, int filterInOut, String id) {
        MediaClip cvo;
        if (metadata.mediaType == MediaType.STATIC_IMAGE) {
            cvo = new ImageClip(session.timelineEditor.nextItemId(), timeWithinGlb, filterInOut, id, metadata, 5000000L);
        } else if (metadata.mediaType == MediaType.VIDEO) {
            cvo = new VideoClip(session.timelineEditor.nextItemId(), timeWithinGlb, u, animInId, filterInOut, id, metadata);
        } else if (metadata.mediaType == MediaType.GIF) {
            cvo = new GifClip(session.timelineEditor.nextItemId(), timeWithinGlb, filterInOut, id, metadata);
            long clipMinDuration = TimelineEditor.getMinDurationUs(cvo);

            if (cvo.getGlbDuration() < clipMinDuration) {
                cvo.srcEndTime = cvo.srcStartTime + clipMinDuration;
            }
        } else {
            throw new RuntimeException();
        }
        Project sessionProject = project;
        float pw = sessionProject.prw;
        float ph = sessionProject.prh;
        cvo.getVisibilityParams().area.fitCenter(pw, ph, metadata.fixedA());
        initMaskArea(cvo.visibilityParams.area, cvo.maskParams.area);

        TimelineEditor.resetCropToMedia(cvo);

        return cvo;
    }

    /**
     * Adds one clip at insertIdx, which must be between 0 and the size inclusive or a
     * RuntimeException is thrown. Transitions are clamped on both sides, begin times are
     * recomputed from the new clip, and events are posted.
     */
    public void insertClip(ClipBase clip, int insertIdx) {
        prepareClip(clip);

        List<ClipBase> clipChain = project.clips;
        int origCnt = clipChain.size();
        if (insertIdx < 0 || insertIdx > origCnt) {
            throw new RuntimeException("insertPos->" + insertIdx + " origNClips->" + origCnt);
        }

        clipChain.add(insertIdx, clip);

        if (insertIdx > 0) {
            ClipBase prevClip = clipChain.get(insertIdx - 1);
            // Only here is a ClipTranDuChangedEvent posted for a previous clip whose transition
            // was cut to fit the new clip.
            boolean clamped = clampTransition(prevClip, clip);
            if (clamped) {
                MyApplication.eventBusDef().post(new ClipTranDuChangedEvent(prevClip));
            }
        }

        if (insertIdx < origCnt) {
            ClipBase nextClip = clipChain.get(insertIdx + 1);
            clampTransition(clip, nextClip);
        }

        updateGlbBeginTimes(clipChain, insertIdx);
        MyApplication.eventBusDef().post(new ClipAddedEvent(clip, insertIdx));

        int nClips = clipChain.size();
        for (int i = insertIdx; i < nClips; i++) {
            ClipGlbTimeChangedEvent event = new ClipGlbTimeChangedEvent(clipChain.get(i));
            event.shouldCallSuperUpdate = false;
            MyApplication.eventBusDef().post(event);
        }
    }

    /**
     * toIndex is the position after removal, so moving from 0 to 2 in A, B, C, D gives B, C, A, D.
     * Indexes out of range are ignored. Every adjacency may have changed, so all transitions are
     * clamped and begin times are recomputed from 0. Time events, however, go only to the clips
     * between fromIndex and toIndex.
     */
    public void moveClip(int fromIndex, int toIndex) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        if (fromIndex < 0 || fromIndex >= numClips ||
            toIndex < 0 || toIndex >= numClips) {
            return;
        }

        ClipBase sourceClip = clipChain.remove(fromIndex);
        clipChain.add(toIndex, sourceClip);
        for (int i = 0; i < clipChain.size(); i++) {
            ClipBase clip = clipChain.get(i);
            // numClips still equals the size, because one clip was removed and one added. The last
            // clip gets null and so loses any transition.
            ClipBase nextClip = i + 1 < numClips ? clipChain.get(i + 1) : null;
            clampTransition(clip, nextClip);
        }
        updateGlbBeginTimes(clipChain, 0);

        int minIdx = Math.min(fromIndex, toIndex);
        int maxIdx = Math.max(fromIndex, toIndex);

        MyApplication.eventBusDef().post(new ClipMoveEvent(null, sourceClip));

        for (int i = minIdx; i <= maxIdx; i++) {
            ClipGlbTimeChangedEvent event = new ClipGlbTimeChangedEvent(clipChain.get(i));
            event.shouldCallSuperUpdate = false;
            MyApplication.eventBusDef().post(event);
        }
    }

    /**
     * Splits the clip at a global time into a left half and a right half. The left half is a clone
     * with id newAttId, inserted before the original. The original object becomes the right half.
     * Speed curves, transitions, animations and key frames are divided between the two halves.
     */
    public ClipBase splitClip(int splitClipIndex, long splitTimeUs, int newAttId) {
        List<ClipBase> clipChain = project.clips;
        int numClips = clipChain.size();
        if (splitClipIndex < 0 || splitClipIndex > numClips) {
            throw new RuntimeException("insertPos->" + splitClipIndex + " origNClips->" + numClips);
        }

        ClipBase clip = clipChain.get(splitClipIndex);
        long leftDuration = splitTimeUs - clip.glbBeginTime;
        long rightDuration = clip.getGlbEndTime() - splitTimeUs;

        long minDurUs = TimelineEditor.getMinDurationUs(clip);

        // Both halves must reach the clip's minimum duration. Otherwise the split is refused with
        // null, and nothing has been changed.
        if (leftDuration < minDurUs || rightDuration < minDurUs) {
            return null;
        }

        try {
            // 1. prepare new clip.
            ClipBase newClip = clip.clone();
            newClip.id = newAttId;

            long splitSrcTime = TimelineEditor.glbTimeToSrcTime(clip, splitTimeUs);
            Map.Entry<Long, TimelineItemBase> prevKeyFrame = TimelineEditor.findPrevKeyFrame(clip, splitSrcTime);
            Map.Entry<Long, TimelineItemBase> nextKeyFrame = TimelineEditor.findNextKeyFrame(clip, splitSrcTime);
            // The interpolated state at the cut is sampled only when a key frame lies on each side
            // of it. That state then becomes a key frame on both halves, so each half keeps the
            // value it had at the cut.
            boolean hasKpvMargin = prevKeyFrame != null && nextKeyFrame != null;
            ClipBase midLeftVo = null;
            ClipBase midRightVo = null;
            if (hasKpvMargin) {
                midLeftVo = clip.clone();
                clip.getVAtSrcTime(midLeftVo, splitSrcTime);
                midRightVo = midLeftVo.clone();
            }

            SpeedParam newSpeedParam = newClip.speedParam;
            SpeedParam origSpeedParam = clip.speedParam;
            // This is the cut's position as a fraction of the source span. For example, a source
            // span of 0 to 10,000,000 cut at 4,000,000 gives 0.4.
            double keepLeftRatio = (splitSrcTime - clip.srcStartTime) * 1.0d / clip.getSrcDuration();
            float splitPointSpeed = (float) TimelineEditor.getCurveSpeedAt(clip, splitTimeUs);
            splitPointSpeed = BezierTimingCurve.expandToUnit(splitPointSpeed);
            // 1.1 update new clip speed nodes.
            for (Map.Entry<Integer, List<PointF>> entry : newSpeedParam.curveNodeMap.entrySet()) {
                List<PointF> speedNodes = entry.getValue();
                Iterator<PointF> it = speedNodes.iterator();
                while (it.hasNext()) {
                    PointF n = it.next();
                    // Left half: nodes beyond the cut are dropped and the rest are stretched over
                    // 0 to 1. For example, a node at x 0.2 moves to 0.5 when the ratio is 0.4.
                    if (n.x > keepLeftRatio) {
                        it.remove();
                    } else {
                        n.x = (float) (n.x / keepLeftRatio);
                    }
                }

                // If no node remains at x = 1, the curve is closed at 1 with the speed computed at
                // the cut.
                if (speedNodes.get(speedNodes.size() - 1).x < 1.0f) {
                    speedNodes.add(new PointF(1, splitPointSpeed));
                }
            }
            // 1.2 update orig clip speed nodes.
            for (Map.Entry<Integer, List<PointF>> entry : origSpeedParam.curveNodeMap.entrySet()) {
                List<PointF> speedNodes = entry.getValue();
                Iterator<PointF> it = speedNodes.iterator();
                while (it.hasNext()) {
                    PointF n = it.next();
                    // Right half: nodes before the cut are dropped and the rest are mapped by (x -
                    // ratio) / (1 - ratio), so 0.7 becomes 0.5 when the ratio is 0.4. A node
                    // exactly at the cut is kept by both halves.
                    if (n.x < keepLeftRatio) {
                        it.remove();
                    } else {
                        n.x = (float) ((n.x - keepLeftRatio) / (1 - keepLeftRatio));
                    }
                }
                if (speedNodes.get(0).x > 0) {
                    speedNodes.add(0, new PointF(0, splitPointSpeed));
                }
            }

            // The left half ends at the cut and gets no transition, because the right half follows
            // it directly. The right half keeps the original id and the original outgoing
            // transition.
            newClip.srcEndTime = splitSrcTime;
            newClip.transitionParams.id = "";
            newClip.transitionParams.duration = 0;

            clip.srcStartTime = splitSrcTime;
            clip.glbBeginTime = splitTimeUs;

            // The right half is shorter than the original, so its transition is limited by the
            // same rule as clampTransition's own-duration check.
            if (clip.hasTransition()) {
                long maxTransitionDur = (clip.getGlbDuration() - minDurUs) / 2;
                if (maxTransitionDur < MIN_TRANSITION_DURATION_US) {
                    clip.transitionParams.id = "";
                    clip.transitionParams.duration = 0;
                } else if (clip.transitionParams.duration > maxTransitionDur) {
                    clip.transitionParams.duration = maxTransitionDur;
                }
            }

            // The left half keeps only the in-animation and the right half only the out-animation,
            // each capped at that half's duration.
            newClip.animParams.animInDurationUs = Math.min(newClip.animParams.animInDurationUs, newClip.getGlbDuration());
            newClip.animParams.animOutId = "";
            newClip.animParams.animOutDurationUs = 0;
            TimelineEditor.clampAnimDurations(newClip);

            clip.animParams.animInId = "";
            clip.animParams.animInDurationUs = 0;
            clip.animParams.animOutDurationUs = Math.min(clip.animParams.animOutDurationUs, clip.getGlbDuration());
            TimelineEditor.clampAnimDurations(clip);

            // 2. insert new clip at index.
            insertClip(newClip, splitClipIndex);

            // 3. put the split-point key frames on both halves.
            if (hasKpvMargin) {
                TimelineEditor.putKeyFrame(clip, midLeftVo, splitSrcTime);
                TimelineEditor.putKeyFrame(newClip, midRightVo, splitSrcTime);
            }

            // insertClip has already posted its add and time events. The split event and a second
            // set of time events for the same range follow here.
            MyApplication.eventBusDef().post(new ClipSplitEvent(clip, newClip));

            // 4. update the rest.
            int nClips = clipChain.size();
            for (int i = splitClipIndex; i < nClips; i++) {
                ClipGlbTimeChangedEvent event = new ClipGlbTimeChangedEvent(clipChain.get(i));
                event.shouldCallSuperUpdate = false;
                MyApplication.eventBusDef().post(event);
            }

            // Returns the right half, which is the original object now at splitClipIndex + 1.
            return clip;

        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- the lookups and the transition setter under the names the ops call them by ----

    public ClipBase getClipById(int clipId) { return findClipById(clipId); }

    /**
     * Same result as findClipById, including null for an unknown id.
     */
    public ClipBase getClip(int clipId) { return findClipById(clipId); }

    public ClipBase getItem(int clipId) { return findClipById(clipId); }

    public ClipBase findClip(int clipId) { return findClipById(clipId); }

    public ClipBase getById(int clipId) { return findClipById(clipId); }

    public int indexOfClip(int clipId) { return indexOfClipId(clipId); }

    /**
     * Same behaviour as getClipAt, so an out-of-range index gives null.
     */
    public ClipBase getClipByIndex(int index) { return getClipAt(index); }

    public ClipBase getItemAt(int index) { return getClipAt(index); }

    /**
     * Delegates unchanged, including the exception for an empty id with a nonzero duration.
     */
    public void setTransition(int clipId, TransitionParams params, boolean notify) {
        setClipTransition(clipId, params, notify);
    }
}
