/*
 * Splits the clip at curIndex at curTime, giving the new piece newClipId, and undoes the split by
 * joining the pieces again. Fields are filled directly. clip is a snapshot used for resource
 * collection and for the original transition duration. Undo deletes the new piece, trims the
 * remaining piece at curIndex by minus the deleted length, restores transition durations and posts
 * an UndoSplitClipEvent.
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

public class SplitClipOp extends OpBase {
    public int curIndex;
    public ClipBase clip;
    public int newClipId;
    /**
     * When true, undo expects a clip at curIndex - 1 and resets its transition duration to
     * preTranDuration.
     */
    public boolean preHasTransition;
    public long preTranDuration;
    public long curTime;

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
        // The new piece must be read before deleteClip, because its duration is needed after it is
        // gone.
        ClipBase left = session.overlayEditor.findClipById(newClipId);
        session.overlayEditor.deleteClip(newClipId, true);
        // After the deletion, the other half of the split sits at curIndex.
        ClipBase right = session.overlayEditor.getClipAt(curIndex);
        // The trim amount is minus the removed piece's length. A 2_000_000 piece gives -2_000_000.
        session.overlayEditor.trimClip(right, -left.getGlbDuration(),
                0, true, false, false,
                Long.MIN_VALUE, true);

        if (preHasTransition) {
            ClipBase preClip = session.overlayEditor.getClipAt(curIndex - 1);
            // Only the duration is restored; the previous clip's current transition id and other
            // settings are kept.
            TransitionParams preTransition = new TransitionParams(preClip.transitionParams);
            preTransition.duration = preTranDuration;
            session.overlayEditor.setClipTransition(
                    preClip.id, preTransition, true);
        }

        TransitionParams leftTransition = new TransitionParams(right.transitionParams);
        // The remaining piece takes the transition duration of the clip as it was before the
        // split, keeping its current transition id.
        leftTransition.duration = clip.transitionParams.duration;
        session.overlayEditor.setClipTransition(
                right.id, leftTransition, true);
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(right));
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }
}
