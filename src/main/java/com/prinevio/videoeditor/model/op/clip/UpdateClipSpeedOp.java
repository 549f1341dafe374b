/*
 * Undoable edit that sets the standard speed of one clip and then updates attachments affected by
 * the change. Execute applies the new speed and undo the original; both then pass the same stored
 * maps to applyAttachmentTimes. For attachments listed as lacking a locking target, execute keeps
 * each lock flag and, if no target is set, looks up the clip at the attachment's begin time. Undo
 * clears the target again. Both post one batch event with the attachments they found. The speed is
 * set first, so the time-based clip lookup runs against the changed timeline.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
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
 * Set clip speed
 */
public class UpdateClipSpeedOp extends OpBase {
    public int clipId;
    public double origSpeed;
    public double newSpeed;
    /**
     * Maps an integer id to a list of attachment ids; deep-copied in the constructor and handed
     * unchanged to applyAttachmentTimes in execute and undo.
     */
    public Map<Integer, List<Integer>> lockingAttListMap;
    /**
     * Source times keyed by integer id, applied together with the list map above.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * Ids whose locking target is handled after the speed change; null entries are skipped, and a
     * null list skips that whole step.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    public UpdateClipSpeedOp() {
    }

    /**
     * Copies every map and list, including each inner list, so later edits by the caller do not
     * change the op; a null map or list argument throws here.
     */
    public UpdateClipSpeedOp(int clipId, double origSpeed, double newSpeed, Map<Integer, List<Integer>> lockingAttListMap,
                             Map<Integer, Long> lockClipSrcTimeMap, List<Integer> lockingAttsWithoutLockingTarget) {
        this.clipId = clipId;
        this.origSpeed = origSpeed;
        this.newSpeed = newSpeed;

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
        final ClipBase item = timeline.overlayEditor.findClip(clipId);
        timeline.overlayEditor.setClipStdSpeed(null, item, newSpeed);

        // Runs only after the speed change and takes the same two maps that undo uses.
        timeline.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (lockingAttsWithoutLockingTarget != null) {
            AttachmentEditor attachmentEditor = timeline.filterEditor;
            // Iterates over a copy, so the stored id list stays as captured.
            List<Integer> attIds = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
            // Re-resolve the locking target of each still existing attachment
            for (Integer attId : attIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = attachmentEditor.findAttachment(attId);
                // Ids whose attachment no longer exists are skipped and left out of the event.
                if (att != null) {
                    changedAtts.add(att);
                    // keepLockEnabled returns the current flag, so the lock state is reassigned
                    // unchanged.
                    att.lockEnabled = keepLockEnabled(att);
                    att.lockingTargetClipId = resolveLockingTargetClipId(timeline, att);
                }
            }

            // Posted even when nothing was found, in which case the event carries an empty list.
            BatchAttLockStateChangedEvent event = new BatchAttLockStateChangedEvent(changedAtts);
            MyApplication.eventBusDef().post(event);
        }
    }

    private static Boolean keepLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    /**
     * Keeps an existing target. Only when the attachment has NO_TARGET_CLIP_ID does it look up the
     * clip at the attachment's global begin time, falling back to NO_TARGET_CLIP_ID when nothing
     * is there. Example: no target and a begin time inside clip 7 returns 7.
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
        String fmt = MyApplication.context.getString(R.string.ta);
        // Uses the US locale, so the speed is formatted with a dot as decimal separator whatever
        // the device locale is.
        return String.format(Locale.US, fmt, newSpeed);
    }

    @Override
    public void undo(@NonNull EditorSession timeline) {
        final ClipBase item = timeline.overlayEditor.findClip(clipId);
        timeline.overlayEditor.setClipStdSpeed(null, item, origSpeed);

        // Same maps as in execute, applied after the original speed is restored.
        timeline.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (lockingAttsWithoutLockingTarget != null) {
            AttachmentEditor attachmentEditor = timeline.filterEditor;
            List<Integer> attIds = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
            // Clear the locking target of each still existing attachment
            for (Integer attId : attIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = attachmentEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    att.lockEnabled = keepLockEnabledForUndo(att);
                    // Each attachment found loses its locking target, whatever execute resolved
                    // for it.
                    att.lockingTargetClipId = noLockingTargetClipId(att);
                }
            }

            BatchAttLockStateChangedEvent event = new BatchAttLockStateChangedEvent(changedAtts);
            MyApplication.eventBusDef().post(event);
        }
    }

    private static Boolean keepLockEnabledForUndo(AttachmentBase att) {
        return att.lockEnabled;
    }

    private static Integer noLockingTargetClipId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }
}
