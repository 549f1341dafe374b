/*
 * Locks, unlocks or retargets an attachment's lock on a clip. It stores the before and after state
 * with their target clip ids, so execute and undo each make a single setLockState call on
 * filterEditor with the matching pair.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttLockStateOp extends OpBase {
    public int     attId;                      // ATT 的ID。
    public boolean origState;                  // 原先的锁定状态。
    public int     origLockingTargetClipId;    // 原先锁定的 clip id。
    public boolean newState;                   // 现在的锁定状态。
    public int     newLockingTargetClipId;     // 现在锁定的 clip id。

    public UpdateAttLockStateOp() {}

    public UpdateAttLockStateOp(int attId, boolean origState, int origLockingTargetClipId, boolean newState, int newLockingTargetClipId) {
        this.attId = attId;
        this.origState = origState;
        this.origLockingTargetClipId = origLockingTargetClipId;
        this.newState = newState;
        this.newLockingTargetClipId = newLockingTargetClipId;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // Applies the new state and target together in one call.
        session.filterEditor.setLockState(attId, newState, newLockingTargetClipId);
    }

    @Override
    public String opTipText(EditorSession session) {
        // The tip depends only on the new state, with one string for locking and another for
        // unlocking; the target id plays no part.
        return newState ? MyApplication.context.getString(R.string.s9):
                MyApplication.context.getString(R.string.sx);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Undo sets the recorded original pair directly, without reading the attachment's current
        // lock.
        session.filterEditor.setLockState(attId, origState, origLockingTargetClipId);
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
