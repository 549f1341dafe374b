/*
 * Splits the clip at curIndex at curTime under newClipId, and on undo joins the pieces and
 * restores transition ids and durations. Undo works like SplitClipOp's: it reads the new piece's
 * length, deletes it, and trims the piece left at curIndex by minus that length. Both transitions
 * are then rebuilt from stored ids and durations instead of the clip snapshot. clip serves only
 * the resource-collection methods. Fields are assigned directly, since there is no constructor.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.event.clip.UndoSplitClipEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class SplitClipOp2 extends OpBase {
    public ClipBase clip;
    public int curIndex;
    public long curTime;
    /**
     * The id and duration of the previous clip's transition, written back on undo whenever a clip
     * exists at curIndex - 1.
     */
    public String preTransitionId;
    public long preTranDuration;
    /**
     * The id and duration restored on the remaining piece's own transition.
     */
    public String curTransitionId;
    public long curTranDuration;
    public int newClipId;

    @Override
    public Set<String> collectResId() {
        Set<String> ids = new HashSet<>();
        ids.addAll(clip.collectResId());
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return clip.collectThirdPartResUrl();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return clip.collectHypeTextResId();
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.overlayEditor.splitClip(curIndex, curTime, newClipId);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Read before deleteClip, because the piece's duration is needed for the trim that
        // follows.
        ClipBase left = session.overlayEditor.findClipById(newClipId);
        session.overlayEditor.deleteClip(newClipId, true);
        ClipBase right = session.overlayEditor.getClipAt(curIndex);
        // The trim amount is minus the deleted piece's length. A 3_000_000 piece gives -3_000_000.
        session.overlayEditor.trimClip(right, -left.getGlbDuration(),
                0, true, false, false,
                Long.MIN_VALUE, true);
        // A null check on the previous clip decides this step, so when one exists its transition
        // id and duration are always overwritten.
        ClipBase preClip = session.overlayEditor.getClipAt(curIndex - 1);
        if (preClip != null) {
            TransitionParams preTransition = new TransitionParams(preClip.transitionParams);
            preTransition.id = preTransitionId;
            preTransition.duration = preTranDuration;
            session.overlayEditor.setClipTransition(
                    preClip.id, preTransition, true);
        }

        // Starts from the remaining piece's current transition, then sets the stored id and
        // duration on it.
        TransitionParams leftTransition = new TransitionParams(right.transitionParams);
        leftTransition.id = curTransitionId;
        leftTransition.duration = curTranDuration;
        session.overlayEditor.setClipTransition(
                right.id, leftTransition, true);
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(right));
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }
}
