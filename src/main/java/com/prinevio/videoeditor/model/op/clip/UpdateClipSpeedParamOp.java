/*
 * Undoable edit that replaces the whole speed parameter object of one clip and then updates locked
 * attachments. Execute goes through the public static doExecute, which takes its own source object
 * and values. Undo is written inline. Both set the clip speed from a fresh copy of the stored
 * parameters, then pass the stored maps to applyAttachmentTimes. For attachments without a locking
 * target, doExecute resolves a clip at each begin time and posts one batch event. Undo instead
 * hands those ids to batchSetLockState with functions that keep the lock flag and clear the
 * target. opType only selects the tip text.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import editor.attachment.AttachmentEditor;
import app.feature.EditorSession;
import app.feature.TimelineEditor;

/**
 * Op for update the speed of specified clip
 */
public class UpdateClipSpeedParamOp extends OpBase {
    /**
     * Values for opType; they choose what opTipText returns and do not change what execute or undo
     * do.
     */
    public static final int OP_TYPE_ADJUST_STD_SPEED = 0;
    public static final int OP_TYPE_CHANGE_SPEED_TYPE = 1;
    public static final int OP_TYPE_CHANGE_SPEED_CURVE_TYPE = 2;
    public static final int OP_TYPE_CHANGE_SPEED_CURVE_NODES = 3;

    public int clipId;
    public SpeedParam origSpeed;
    public SpeedParam newSpeed;
    public int opType;
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;
    public List<Integer> lockingAttsWithoutLockingTarget;

    public UpdateClipSpeedParamOp() {
    }

    public UpdateClipSpeedParamOp(int clipId, SpeedParam origSpeed, SpeedParam newSpeed, int opType,
                                  Map<Integer, List<Integer>> lockingAttListMap, Map<Integer, Long> lockClipSrcTimeMap,
                                  List<Integer> lockingAttsWithoutLockingTarget) {
        this.clipId = clipId;
        // origSpeed is stored as a copy and newSpeed as the passed reference; execute and undo
        // each hand the overlay editor a further copy, so the editor never receives these stored
        // objects.
        this.origSpeed = new SpeedParam(origSpeed);
        this.newSpeed = newSpeed;
        this.opType = opType;
        // Deep copy of the map and each inner list, then shallow copies of the time map and id
        // list; a null argument throws.
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> each : lockingAttListMap.entrySet()) {
            this.lockingAttListMap.put(each.getKey(), new ArrayList<>(each.getValue()));
        }

        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);

        this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession timeline) {
        doExecute(null, timeline, clipId, newSpeed, lockingAttListMap, lockClipSrcTimeMap, lockingAttsWithoutLockingTarget);
    }

    /**
     * source is forwarded to setClipSpeed, and execute passes null; vp is copied before use, so
     * the clip receives its own instance.
     */
    public static void doExecute(Object source, EditorSession timeline, int clipId, SpeedParam vp,
                                 Map<Integer, List<Integer>> lockingAttListMap, Map<Integer, Long> lockClipSrcTimeMap,
                                 List<Integer> lockingAttsWithoutLockingTarget) {
        final ClipBase item = timeline.overlayEditor.findClip(clipId);
        timeline.overlayEditor.setClipSpeed(source, item, new SpeedParam(vp));

        // Runs after the speed change so attachment times are applied to the updated clip.
        timeline.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        if (lockingAttsWithoutLockingTarget != null) {
            AttachmentEditor attachmentEditor = timeline.filterEditor;
            // Iterates over a copy of the ids; null ids and ids with no matching attachment are
            // skipped and left out of the event.
            List<Integer> attIds = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
            // Re-resolve the locking target of each still existing attachment
            for (Integer attId : attIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = attachmentEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    // The lock flag is reassigned unchanged, while the target may be filled in
                    // below.
                    att.lockEnabled = keepLockEnabled(att);
                    att.lockingTargetClipId = resolveLockingTargetClipId(timeline, att);
                }
            }

            // Posted even when the list of changed attachments is empty.
            BatchAttLockStateChangedEvent event = new BatchAttLockStateChangedEvent(changedAtts);
            MyApplication.eventBusDef().post(event);
        }
    }

    private static Boolean keepLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    /**
     * Keeps an existing target and only when it is NO_TARGET_CLIP_ID looks up the clip at the
     * attachment's global begin time, falling back to NO_TARGET_CLIP_ID if none is found.
     */
    private static Integer resolveLockingTargetClipId(EditorSession timeline, AttachmentBase att) {
        int lockingTargetClipId = att.lockingTargetClipId;
        if (lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase targetItem = timeline.overlayEditor.findClipAtTime(att.glbBeginTime);
            lockingTargetClipId = targetItem == null ? TimelineEditor.NO_TARGET_CLIP_ID : targetItem.id;
        }
        return lockingTargetClipId;
    }

    @Override
    public String opTipText(EditorSession session) {
        // Example: opType 0 with stdSpeed 2.0 formats 2.0 into the ta string in US locale; opType
        // 1 picks by speedType 0 or 1, and any other speedType or opType yields an empty string.
        if (opType == OP_TYPE_ADJUST_STD_SPEED) {
            String fmt = MyApplication.context.getString(R.string.ta);
            return String.format(Locale.US, fmt, newSpeed.stdSpeed);
        } else if (opType == OP_TYPE_CHANGE_SPEED_TYPE) {
            if (newSpeed.speedType == 0) {
                return MyApplication.context.getString(R.string.sp);
            } else if (newSpeed.speedType == 1) {
                return MyApplication.context.getString(R.string.so);
            } else {
                return "";
            }
        } else if (opType == OP_TYPE_CHANGE_SPEED_CURVE_TYPE) {
            return MyApplication.context.getString(R.string.r6);
        } else if (opType == OP_TYPE_CHANGE_SPEED_CURVE_NODES) {
            return MyApplication.context.getString(R.string.r5);
        } else {
            return "";
        }
    }

    @Override
    public void undo(@NonNull EditorSession timeline) {
        final ClipBase item = timeline.overlayEditor.findClip(clipId);
        timeline.overlayEditor.setClipSpeed(null, item, new SpeedParam(origSpeed));

        timeline.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        if (lockingAttsWithoutLockingTarget != null) {
            // Unlike doExecute, undo delegates to batchSetLockState with a copy of the id list;
            // the two method references keep each lock flag and set NO_TARGET_CLIP_ID, and this
            // method posts no event itself.
            timeline.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    UpdateClipSpeedParamOp::keepLockEnabledForUndo, UpdateClipSpeedParamOp::noLockingTargetClipId);
        }
    }

    /**
     * Used only as a method reference in undo.
     */
    private static Boolean keepLockEnabledForUndo(AttachmentBase att) {
        return att.lockEnabled;
    }

    private static Integer noLockingTargetClipId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }
}
