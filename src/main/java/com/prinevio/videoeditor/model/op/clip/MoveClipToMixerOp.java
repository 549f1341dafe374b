/*
 * Undoable edit that takes a clip off the main track and adds a mixer attachment in its place.
 * Execute deletes the clip, adds a clone of the stored mixer, and locks the mixer to whatever clip
 * lies at its position. It then applies the saved attachment times and relinks the listed locked
 * attachments. Undo removes the mixer and reinserts a clone of the clip at its old index. It
 * relocks each listed attachment to that clip, restores the previous clip's transition when one
 * was saved, and reapplies the attachment times.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import editor.attachment.AttachmentEditor;
import app.feature.EditorSession;
import app.feature.TimelineEditor;
import app.util.fn.ValueMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 视频片段移动到混合器
public class MoveClipToMixerOp extends OpBase {
    /**
     * Index the clip held before the move; undo reinserts it here and reads the previous clip at
     * clipIndex - 1.
     */
    public int clipIndex;
    public ClipBase clip;
    public Mixer mixer;
    /**
     * Transition of the clip before clipIndex; null means undo leaves that transition alone.
     */
    public TransitionParams preTranP;
    /**
     * Ids of attachments locked to the moved clip; relinked in execute and relocked to the clip in
     * undo.
     */
    public List<Integer> lockingAttIdList;

    public Map<Integer, List<Integer>> lockingAttListMap; // k-v: splitClipId - l_ids
    /**
     * Attachment id to its source time on the locking clip.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;

    public MoveClipToMixerOp() {
    }

    public MoveClipToMixerOp(int clipIndex, TransitionParams preTranP, ClipBase clip, Mixer mixer, List<Integer> lIds, Map<Integer, List<Integer>> lAtts, Map< Integer, Long > lInfo) {
        this.clipIndex = clipIndex;
        // Clip and mixer are cloned, preTranP is copied when present, and a null lIds becomes an
        // empty list; lAtts and lInfo must not be null. A clone failure is rethrown unchecked.
        try {
            this.clip = clip.clone();
            this.mixer = mixer.clone();
            this.preTranP = preTranP == null ? null : new TransitionParams(preTranP);
            lockingAttIdList = new ArrayList<>();
            if (lIds != null)
                lockingAttIdList.addAll(lIds);

            lockingAttListMap = new HashMap<>();
            for (Map.Entry<Integer, List<Integer>> entry: lAtts.entrySet()) {
                List<Integer> attIds = new ArrayList<>(entry.getValue());
                lockingAttListMap.put(entry.getKey(), attIds);
            }

            lockClipSrcTimeMap = new HashMap<>(lInfo);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        // Union of hype-text ids from the stored clip and mixer, each included only when set.
        Set<Integer> clipSprites = new HashSet<>();
        if (this.clip != null) {
            Set<Integer> clipCS = this.clip.collectHypeTextResId();
            clipSprites.addAll(clipCS);
        }
        if (this.mixer != null) {
            Set<Integer> mixerCS = this.mixer.collectHypeTextResId();
            clipSprites.addAll(mixerCS);
        }
        return clipSprites;
    }

    @Override
    public Set<String> collectResId() {
        // Same union, for resource ids.
        Set<String> resIds = new HashSet<>();
        if (this.clip != null) {
            Set<String> origCS = this.clip.collectResId();
            resIds.addAll(origCS);
        }
        if (this.mixer != null) {
            Set<String> mixerCS = this.mixer.collectResId();
            resIds.addAll(mixerCS);
        }
        return resIds;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        // Same union, for third-party URLs.
        Set<String> urls = new HashSet<>();
        if (this.clip != null) {
            Set<String> origCS = this.clip.collectThirdPartResUrl();
            urls.addAll(origCS);
        }
        if (this.mixer != null) {
            Set<String> mixerCS = this.mixer.collectThirdPartResUrl();
            urls.addAll(mixerCS);
        }
        return urls;
    }


    @Override
    public void execute(@NonNull EditorSession e) throws CloneNotSupportedException {
        //移除clip
        e.overlayEditor.deleteClip(clip.id, true);

        //添加混合器
        e.filterEditor.addAttachment(this.mixer.clone(), true);
        //混合器相关联项
        TimelineItemBase lockTarget = TimelineEditor.findClipAt(e.project.clips, this.mixer);
        // The mixer is locked to the clip that findClipAt returns for it from the clip list, which
        // no longer holds the moved clip; if none is found, the target is NO_TARGET_CLIP_ID.
        e.filterEditor.setLockState(mixer.id, true,
                lockTarget == null ? TimelineEditor.NO_TARGET_CLIP_ID : lockTarget.id);


        //更新搭载特效属性
        e.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        // Relinking runs after the attachment times are applied; the id list is copied before
        // being handed over.
        if (lockingAttIdList != null) {
            e.timelineEditor.relinkLockedAttachments(new ArrayList<>(lockingAttIdList));
        }
    }

    @Override
    public String opTipText(EditorSession e) {
        // Tip text comes from a string resource.
        return MyApplication.context.getString(R.string.sc);
    }

    @Override
    public void undo(@NonNull EditorSession e) throws CloneNotSupportedException {
        // The mixer goes first, then a fresh clone of the clip is inserted at clipIndex, leaving
        // the stored clip untouched for a later execute.
        e.filterEditor.removeAttachment(mixer.id, true);
        ClipBase c = clip.clone();
        e.overlayEditor.insertClip(c, clipIndex);

        if (lockingAttIdList != null) {
            // Each listed attachment that still exists gets lockEnabled true and is locked to the
            // stored clip's id; null ids and missing attachments are skipped, and one event
            // carries every changed attachment.
            Collection<Integer> attIds = new ArrayList<>(lockingAttIdList);
            AttachmentEditor attachmentEditor = e.filterEditor;
            ValueMapper<AttachmentBase, Boolean> lockEnabledMapper = MoveClipToMixerOp::alwaysLockEnabled;
            List<AttachmentBase> changedAtts = new ArrayList<>();
            for (Integer attId : attIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = attachmentEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    att.lockEnabled = lockEnabledMapper.apply(att);
                    att.lockingTargetClipId = resolveClipId(att);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));
        }
        if (preTranP != null) {
            // Read after the reinsertion, so this is the clip now just before the restored one; it
            // receives a copy of the saved transition.
            TimelineItemBase preClip = e.overlayEditor.getClipAt(clipIndex - 1);
            e.overlayEditor.setClipTransition(preClip.id, new TransitionParams(preTranP), true);
        }

        // Attachment times are applied last, once the clip and locks are back in place.
        e.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

    }

    /**
     * Mapper that sets lockEnabled to true for every attachment.
     */
    private static Boolean alwaysLockEnabled ( AttachmentBase att ) {
        return Boolean.TRUE;
    }


    // Only used for resolving attachment lock state reversions.
    public  Integer resolveClipId ( AttachmentBase att ) {
        // Ignores its argument, so every attachment is retargeted to the stored clip's id.
        return clip.id;
    }

}
