/*
 * Inserts a freeze clip: the clip at curIndex is split at splitSrcTime and a clone of freezeClip
 * is placed at curIndex + 1. Undo deletes the freeze clip and the split-off piece, then grows the
 * remaining clip back and restores its keyframe, animation and the transitions around it. Both
 * directions work from fields captured beforehand (a snapshot clip, ids, an index and transition
 * settings) and resolve live clips through the overlay editor by id or index. No resource ids,
 * URLs or text resource ids are reported, since each collector returns an empty set.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.clip.UndoSplitClipEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class FreezeClipOp extends OpBase {
    public int curIndex;
    public ClipBase origClip;
    public ClipBase freezeClip;
    /**
     * Split point in the original clip's source time, converted to global time against the live
     * clip when execute runs.
     */
    public long splitSrcTime;

    /**
     * Id given to the piece that splitClip creates; undo looks it up and deletes it.
     */
    public int newClipId;

    //keyframe
    public boolean hasKFAtSplitSrcTimeOriginally;

    //animation
    public String preTransitionId;
    public long preTranDuration;
    public String curTransitionId;
    public long curTranDuration;

    @Override
    public String opTipText(EditorSession sessionEditor) {
        return MyApplication.context.getString(R.string.ru);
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
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession sessionEditor) throws CloneNotSupportedException {
        // origClip is a stored snapshot, so the live clip is fetched by id to map source time to
        // global time with its current placement.
        ClipBase origUsefulClip = sessionEditor.overlayEditor.getClipById(origClip.id);
        long glbTime = TimelineEditor.srcTimeToGlbTime(origUsefulClip, splitSrcTime);

        sessionEditor.overlayEditor.splitClip(curIndex, glbTime, newClipId);

        // Cloned so the stored freezeClip stays reusable when execute runs again after undo.
        ClipBase bgClip =  freezeClip.clone();
        sessionEditor.overlayEditor.insertClip(bgClip, curIndex + 1);
    }

    @Override
    public void undo(@NonNull EditorSession sessionEditor) {
        //Remove freeze clip
        sessionEditor.overlayEditor.deleteClip(freezeClip.id, true);

        //Mend cur clip
        TimelineItemBase newClip = sessionEditor.overlayEditor.getClipById(newClipId);
        // The split piece's duration was read just above, before this delete, for use in the trim
        // below.
        sessionEditor.overlayEditor.deleteClip(newClipId, true);

        ClipBase curUsefulClip = sessionEditor.overlayEditor.getClipByIndex(curIndex);

        // Passes the negated duration of the removed piece to mend the clip at curIndex, e.g. a
        // piece lasting 3000 gives -3000.
        sessionEditor.overlayEditor.trimClip(curUsefulClip, -newClip.getGlbDuration(), 0, true,false,
                false, Long.MIN_VALUE, true);

        // A keyframe that already existed at the split time before execute is left as it is.
        if (!hasKFAtSplitSrcTimeOriginally) {
            TimelineEditor.putKeyFrame(curUsefulClip, null, splitSrcTime);
        }

        // The previous clip's transition is restored only when a clip is returned for curIndex -
        // 1.
        ClipBase preClip = sessionEditor.overlayEditor.getClipByIndex(curIndex - 1);
        if (preClip != null) {
            TransitionParams transitionParams = new TransitionParams(preClip.transitionParams);
            transitionParams.id = preTransitionId;
            transitionParams.duration = preTranDuration;
            sessionEditor.overlayEditor.setClipTransition(preClip.id, transitionParams, true);
        }

        // Animation is rebuilt from the snapshot taken before the split, not from the live clip.
        AnimParams animParamsCopy = new AnimParams(origClip.animParams);
        sessionEditor.overlayEditor.setClipAnim(curUsefulClip.id, animParamsCopy, this);

        TransitionParams transitionParams = new TransitionParams(curUsefulClip.transitionParams);
        transitionParams.id = curTransitionId;
        transitionParams.duration = curTranDuration;
        sessionEditor.overlayEditor.setClipTransition(curUsefulClip.id, transitionParams, true);

        // Posted last, after the mended clip's keyframe, animation and transitions are back.
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(curUsefulClip));
    }

}
