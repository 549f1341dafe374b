/*
 * Records a move of an attachment's global begin time so it can be applied and reverted. When the
 * attachment was locked before the move, it also re-anchors the lock to whatever overlay clip sits
 * at the new time. execute writes the new time through filterEditor and then, only if
 * origLockState is true, looks for a target clip at that time and updates the lock if the target
 * differs from the recorded one. undo writes back both the original time and the original lock
 * pair.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class UpdateAttGlbStartTimeOp extends OpBase {
    public int     attId;
    public long    origGlbTime;
    public long    newGlbTime;
    /**
     * Lock state and target clip id captured before the move. execute compares the freshly found
     * target against this id, and undo restores both.
     */
    public boolean origLockState;
    public int     origLockingTargetClipId;

    public UpdateAttGlbStartTimeOp() {}

    public UpdateAttGlbStartTimeOp(int attId, long origGlbTime, long newGlbTime, boolean origLockState, int origLockingTargetClipId) {
        this.attId = attId;
        this.origGlbTime = origGlbTime;
        this.newGlbTime = newGlbTime;

        this.origLockState = origLockState;
        this.origLockingTargetClipId = origLockingTargetClipId;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setGlbBeginTime(attId, newGlbTime);
        // The attachment is read after setGlbBeginTime, so att.glbBeginTime below is whatever the
        // editor now holds.
        final TimelineItemBase att = session.filterEditor.getAttById(attId);
        if (origLockState) {    // 恢复之前的锁定状态。
            // 不管被锁定目标的时间如果如何改变，都要尝试锁定被移动后的位置。
            TimelineItemBase targetClip = session.overlayEditor.findClipAtTimeWithEnd(att.glbBeginTime, false);
            int targetClipId;
            // No clip covers the new begin time, so the code falls back to the last overlay clip
            // and locks to it only when that clip ends exactly at the begin time. For example, a
            // last clip ending at 5000 with the attachment moved to 5000 locks to that clip, while
            // 5001 yields NO_TARGET_CLIP_ID.
            if (targetClip == null) {
                targetClip = session.overlayEditor.getLastClip();
                if (targetClip == null || targetClip.getGlbEndTime() != att.glbBeginTime)
                    targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
                else
                    targetClipId = targetClip.id;
            }
            else
                targetClipId = targetClip.id;
            // setLockState is skipped when the target is unchanged; when it runs, it keeps the
            // lock on and swaps only the target id.
            if (targetClipId != origLockingTargetClipId)
                session.filterEditor.setLockState(attId, origLockState, targetClipId);
        }
    }
    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.t0);
    }



    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setGlbBeginTime(attId, origGlbTime);
        // The time is set first, then the recorded lock state and target, regardless of which
        // target execute chose.
        session.filterEditor.setLockState(attId, origLockState, origLockingTargetClipId);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<Integer>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<String>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<String>();
    }
}
