/*
 * Undoable edit that freezes a clip at a source time. Execute splits the clip at curIndex and
 * inserts a clone of the stored freeze clip after it. It then relocks attachments whose start
 * falls on the other side of the split to the other half, and applies the adjusted attachment
 * times. Undo deletes the freeze clip and the second half, syncs the first half with the original
 * snapshot, and restores keyframe, transition and animation state. It then reapplies the
 * attachment maps and lock targets captured at construction, posting lock-state events so
 * listeners refresh.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.UndoSplitClipEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.AnimParams;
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

public class FreezeClipOp3 extends OpBase {
    /**
     * Snapshots taken at construction: the clip before the split, and the freeze clip whose clone
     * execute inserts.
     */
    public ClipBase origClip, freezeClip;
    /**
     * Transition id and duration of the clip before curIndex, written back to that clip on undo.
     */
    public String preTransitionId;
    public long preTranDuration;
    /**
     * Transition id and duration of the split clip itself, written back to the restored clip on
     * undo.
     */
    public String curTransitionId;
    public long curTranDuration;
    /**
     * Timeline index of the clip being split; the freeze clip goes at curIndex + 1 and undo reads
     * the restored clip back from curIndex.
     */
    public int curIndex;
    /**
     * Id given to the second half made by the split; undo deletes the clip with this id.
     */
    public int newClipId;
    public long splitSrcTime;
    /**
     * When false, undo calls putKeyFrame with a null value at splitSrcTime on the restored clip.
     */
    public boolean hasKFAtSplitSrcTimeOriginally;
    /**
     * Ids of attachments that undo resets to no locking target; execute gives each one the clip at
     * its start time if it has no target.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    public Map<Integer, List<Integer>> lockingAttListMap; // k-v: splitClipId - l_ids
    public Map<Integer, Long> lockClipSrcTimeMap;       //k-v: attId -srcTime

    /**
     * Leaves every field unset; execute and undo null-check lockingAttsWithoutLockingTarget for
     * this case.
     */
    public FreezeClipOp3() {
    }

    public FreezeClipOp3(ClipBase origClipS,ClipBase f, String preTransitionId, long preTranDuration, String curTransitionId, long curTranDuration, int curIndex, int newClipId, long splitSrcTime,boolean hasKFAtSplitSrcTimeOriginally, Map<Integer, List<Integer>> lAtts, Map< Integer, Long > lInfo, List<Integer> lIdNoLocks) {
        // Clips are cloned and every map and list is copied, list by list for the id lists, so
        // later edits to the caller's objects do not change this snapshot. A clone failure is
        // rethrown unchecked.
        try {
            this.origClip = origClipS.clone();
            this.freezeClip = f.clone();
            this.preTransitionId = preTransitionId;
            this.preTranDuration = preTranDuration;
            this.curTransitionId = curTransitionId;
            this.curTranDuration = curTranDuration;
            this.curIndex = curIndex;
            this.newClipId = newClipId;
            this.splitSrcTime = splitSrcTime;
            this.hasKFAtSplitSrcTimeOriginally=hasKFAtSplitSrcTimeOriginally;
            lockingAttListMap = new HashMap<>();
            for (Map.Entry<Integer, List<Integer>> entry : lAtts.entrySet()) {
                List<Integer> attIds = new ArrayList<>(entry.getValue());
                lockingAttListMap.put(entry.getKey(), attIds);
            }
            lockClipSrcTimeMap = new HashMap<>(lInfo);

            lockingAttsWithoutLockingTarget = new ArrayList<>(lIdNoLocks);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        // Union of the hype-text ids of the original and freeze clips; a null set from either is
        // skipped.
        Set<Integer> textSprites = new HashSet<>();
        Set<Integer> origCS = this.origClip.collectHypeTextResId();
        if (origCS != null)
            textSprites.addAll(origCS);
        origCS = this.freezeClip.collectHypeTextResId();
        if (origCS != null)
            textSprites.addAll(origCS);
        return textSprites;

    }

    @Override
    public Set<String> collectResId() {
        // Same union as above, for resource ids.
        Set<String> resIds = new HashSet<>();
        Set<String> origCS = this.origClip.collectResId();
        if (origCS != null)
            resIds.addAll(origCS);

        origCS = this.freezeClip.collectResId();
        if (origCS != null)
            resIds.addAll(origCS);

        return resIds;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        // Same union, for third-party resource URLs.
        Set<String> urls = new HashSet<>();
        Set<String> origCS = this.origClip.collectThirdPartResUrl();
        if (origCS != null)
            urls.addAll(origCS);


        origCS = this.freezeClip.collectThirdPartResUrl();
        if (origCS != null)
            urls.addAll(origCS);

        return urls;
    }

    @Override
    public void execute(@NonNull EditorSession e)  throws CloneNotSupportedException {

        //1.插入冻结片段
        long beginTime = TimelineEditor.srcTimeToGlbTime(e.overlayEditor.findClipById(origClip.id), splitSrcTime);
        // The split point is turned from source time on the original clip into global time before
        // splitting, so splitSrcTime holds wherever the clip sits on the timeline.
        e.overlayEditor.splitClip(curIndex, beginTime, newClipId);// 先在冻结时间点拆分原片段



        // 2.移动关联的特效
        Map<Integer, List<Integer>> lAttListTemp = new HashMap<>(lockingAttListMap);
        // Both maps are copied shallowly so the stored maps keep their contents for undo; the
        // value lists stay shared until replaced below.
        Map<Integer, Long> lInfoTemp = new HashMap<>(lockClipSrcTimeMap);

        List<AttachmentBase> lockStateChangedAtts = new ArrayList<>();
        TimelineItemBase clip1 = e.overlayEditor.findClipById(origClip.id);
        TimelineItemBase clip2 = e.overlayEditor.findClipById(newClipId);
        TimelineItemBase frontClip, behindClip;
        // The half with the earlier global begin time becomes frontClip. If both begin at the same
        // time, clip2 serves as both front and behind.
        if (clip1.glbBeginTime < clip2.glbBeginTime) {
            frontClip = clip1;
            behindClip = clip2;
        } else {
            frontClip = clip2;
            behindClip = clip1.glbBeginTime > clip2.glbBeginTime ? clip1 : clip2;
        }
        // Only attachments recorded as locked to the original clip are examined; if there are
        // none, no event is posted.
        List<Integer> targetOrigAtts = lAttListTemp.get(origClip.id);
        if (targetOrigAtts != null) {
            List<Integer> copy = new ArrayList<>(targetOrigAtts);
            // The original clip's list is replaced with a fresh copy so the remove calls below
            // leave the list in lockingAttListMap alone, and the loop walks a separate copy so
            // those removals do not disturb iteration.
            lAttListTemp.put(origClip.id, new ArrayList<>(targetOrigAtts));
            for (Integer locked : copy) {
                AttachmentBase att = e.filterEditor.findAttachment(locked);
                // Example: the front half ends at global time 5000 and an attachment locked to it
                // begins at 6000, so it is relocked to the behind half. The maps change only when
                // the front half keeps the original id: the id moves to the behind clip's list,
                // and its source time is recomputed on the behind clip.
                if (att.lockingTargetClipId == frontClip.id) {
                    // 有特效的搭载属性关联在前片段
                    if (att.glbBeginTime > frontClip.getGlbEndTime()) {
                        //特效位置在前片段范围之后
                        att.lockingTargetClipId = behindClip.id;
                        if (frontClip.id == origClip.id) {
                            //调整后片段所选clip
                            lAttListTemp.get(origClip.id).remove(locked);
                            long srcTime = TimelineEditor.glbTimeToSrcTime(behindClip, att.glbBeginTime);
                            lInfoTemp.put(att.id, srcTime);//更新srcTime

                            List<Integer> listAtts = lAttListTemp.get(behindClip.id);
                            if (listAtts == null) {
                                //原只有后片段有搭载特效集合为空值，此时需要生成新的搭载集合key-值
                                listAtts = new ArrayList<>();
                                lAttListTemp.put(behindClip.id, listAtts);
                            }
                            listAtts.add(locked);
                        }
                        lockStateChangedAtts.add(att);
                    }
                } else if ((att.lockingTargetClipId == behindClip.id)) {
                    // 有特效的搭载属性关联在后片段
                    if (att.glbBeginTime < behindClip.glbBeginTime) {
                        //特效不在后片段范围时
                        att.lockingTargetClipId = frontClip.id;
                        // Mirror case: an attachment locked to the behind half that begins before
                        // it is relocked to the front half, and the maps change only when the
                        // behind half keeps the original id.
                        if (behindClip.id == origClip.id) {
                            //调整前片段所选clip
                            lAttListTemp.get(origClip.id).remove(locked);
                            long srcTime = TimelineEditor.glbTimeToSrcTime(frontClip, att.glbBeginTime);
                            lInfoTemp.put(att.id, srcTime); //更新srcTime

                            List<Integer> listAtts = lAttListTemp.get(frontClip.id);
                            if (listAtts == null) {
                                //原只有前片段有搭载特效集合为空值，此时需要生成新的搭载集合key-值
                                listAtts = new ArrayList<>();
                                lAttListTemp.put(frontClip.id, listAtts);
                            }
                            listAtts.add(locked);
                        }

                        lockStateChangedAtts.add(att);
                    }

                }
            }
            // One event carries every attachment retargeted above; it is posted even when the list
            // is empty.
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(lockStateChangedAtts));
        }


        ClipBase freeze=this.freezeClip.clone();
        // A clone is inserted, so the stored freezeClip stays unchanged for a later execute.
        e.overlayEditor.insertClip(freeze, curIndex + 1);



        // Applied after the split and insert, with the working maps that now reflect any
        // retargeting.
        e.timelineEditor.applyAttachmentTimes(lAttListTemp, lInfoTemp);

        if (lockingAttsWithoutLockingTarget != null) {

            //获取所有冻结片段下的无锁特效
            AttachmentEditor attachmentEditor = e.filterEditor;
            // Iterates a copy of the id list; null ids and ids with no attachment are skipped.
            Collection<Integer> noTargetAttIds = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ValueMapper<AttachmentBase, Boolean> lockEnabledMapper = FreezeClipOp3::isLockEnabled;
            List<AttachmentBase> changedAtts = new ArrayList<>();
            for (Integer attId : noTargetAttIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = attachmentEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    // lockEnabled is set from the attachment's own current value, so only the
                    // target may change, through resolveLockingTargetId.
                    att.lockEnabled = lockEnabledMapper.apply(att);
                    att.lockingTargetClipId = resolveLockingTargetId(e, att);
                }
            }
            // Posted even when no attachment was found.
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));

        }


    }

    @Override
    public String opTipText(EditorSession e) {
        // Tip text comes from a string resource.
        return MyApplication.context.getString(R.string.ru);
    }

    @Override
    public void undo(@NonNull EditorSession e) {
        //1.1： 删除冻结片段
        e.overlayEditor.deleteClip(freezeClip.id, true);
        e.overlayEditor.findClipById(newClipId);
        // With the freeze clip gone, deleting the second half leaves the first half of the split
        // at curIndex.
        e.overlayEditor.deleteClip(newClipId, true);

        //1.2： 合并原始片段
        ClipBase restoredClip = e.overlayEditor.getClipAt(curIndex);
        // The clip now at curIndex is passed to syncTrimmedClip together with the origClip
        // snapshot.
        e.overlayEditor.syncTrimmedClip(restoredClip.id, origClip, true);


        //1.2.1:确保原始片段索引处不存在多余KF（原始KF或冻结背景KF）
        if (!hasKFAtSplitSrcTimeOriginally)
            TimelineEditor.putKeyFrame(restoredClip, null, splitSrcTime);


        //1.3: 回调前片段转场属性

        ClipBase preClip=e.overlayEditor.getClipAt(curIndex -1);
        // Only when a clip precedes curIndex; its current transition params are copied and just
        // the id and duration are overwritten with the saved values.
        if (preClip!=null){
            TransitionParams preTran = new TransitionParams(preClip.transitionParams);

            preTran.id = this.preTransitionId;
            preTran.duration = this.preTranDuration;

            e.overlayEditor.setClipTransition(preClip.id, preTran, true);

        }

        //1.4: 回调后片段动画/转场属性
        e.overlayEditor.setClipAnim(restoredClip.id, new AnimParams(origClip.animParams), this); //回调动画

        // Same for the restored clip's own transition, after its animation is set from the
        // original snapshot.
        TransitionParams tran = new TransitionParams(restoredClip.transitionParams);
        tran.id = this.curTransitionId;
        tran.duration = this.curTranDuration;
        e.overlayEditor.setClipTransition(restoredClip.id, tran, true);//回调转场


        //2. 恢复关联的特效
        e.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        //特效原本无锁
        if (lockingAttsWithoutLockingTarget != null) {
           // Each previously unlocked attachment keeps its lockEnabled flag and has its locking
           // target reset to none.
           e.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    FreezeClipOp3::lockEnabledFlagForUndo,
                    FreezeClipOp3::defaultLockingTargetId);

        }
        //有锁
        List<AttachmentBase> lockStateChangedAtts = new ArrayList<>();
        // Attachments stored as locked to the original clip are relocked to it; only those whose
        // target actually changed go into the event.
        List<Integer> targetOrigAtts = lockingAttListMap.get(origClip.id);
        if (targetOrigAtts != null) {
            for (Integer locked : targetOrigAtts) {
                AttachmentBase att = e.filterEditor.findAttachment(locked);
                if (att.lockingTargetClipId != origClip.id) {
                    att.lockingTargetClipId = origClip.id;
                    lockStateChangedAtts.add(att);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(lockStateChangedAtts));
        }
        // Posted last, after clip, transition and attachment state are back.
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(restoredClip));

    }


    /**
     * Mapper that leaves lockEnabled at the attachment's current value.
     */
    private static  Boolean isLockEnabled ( AttachmentBase att ) {
        return att.lockEnabled;
    }

    // 无锁定目标时，取特效开始时间所在的片段作为目标
    private static  Integer resolveLockingTargetId ( EditorSession e, AttachmentBase att ) {
        // Example: an attachment with NO_TARGET_CLIP_ID starting at global time 3000 gets the id
        // of the clip at 3000, or keeps NO_TARGET_CLIP_ID if no clip is there; any other target is
        // returned unchanged.
        int targetClipId = att.lockingTargetClipId;
        if (targetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase targetClip = e.overlayEditor.findClipAtTime(att.glbBeginTime);
            targetClipId = targetClip == null ? TimelineEditor.NO_TARGET_CLIP_ID : targetClip.id;
        }
        return targetClipId;
    }

    /**
     * Undo mapper; like isLockEnabled it keeps the current flag.
     */
    private static Boolean lockEnabledFlagForUndo(AttachmentBase att) {
        return att.lockEnabled;
    }

    /**
     * Undo mapper that clears the locking target of every attachment it is applied to.
     */
    private static  Integer defaultLockingTargetId ( AttachmentBase att ) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }
}
