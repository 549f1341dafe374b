/*
 * Adds or removes one key frame on a clip at a source time, with undo. Adding takes a snapshot at
 * srcTime, and its undo puts null there. Removing puts null at srcTime, and its undo puts back a
 * clone of the key frame properties saved at construction. removedKFProp is only set for removals,
 * so every collect method and undo allow it to be null.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class SetClipItemKeyFrameOp extends OpBase {

    public int clipId;
    public long srcTime;
    public boolean add;
    public TimelineItemBase removedKFProp;

    public SetClipItemKeyFrameOp() {}

    /**
     * removedKFProp is ignored when add is true. For a removal it must be non-null, because it is
     * cloned here, and a failed clone becomes a RuntimeException.
     */
    public SetClipItemKeyFrameOp(int clipId, long srcTime, boolean add, TimelineItemBase removedKFProp) {
        this.clipId = clipId;
        this.srcTime = srcTime;
        this.add = add;
        if (!add) {
            try {
                this.removedKFProp = removedKFProp.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public Set<String> collectResId() {
        // An add op keeps no key frame, so it reports an empty set.
        return removedKFProp == null ? new HashSet<>() : removedKFProp.collectResId();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return removedKFProp == null ? new HashSet<>() : removedKFProp.collectThirdPartResUrl();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return removedKFProp == null ? new HashSet<>() : removedKFProp.collectHypeTextResId();
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        ClipBase clip = session.overlayEditor.findClipById(clipId);
        if (add) {
            TimelineEditor.addKeyFrameSnapshot(clip, srcTime);
        } else {
            // Putting null at srcTime is how this op drops a key frame, in both execute and undo.
            TimelineEditor.putKeyFrame(clip, null, srcTime);
        }
    }

    @Override
    public void undo(@NonNull EditorSession session) throws CloneNotSupportedException {
        ClipBase clip = session.overlayEditor.findClipById(clipId);
        if (add) {
            TimelineEditor.putKeyFrame(clip, null, srcTime);
        } else {
            // Cloned on each undo so the stored properties are never placed on the clip directly
            // and stay reusable. A missing snapshot puts null.
            TimelineItemBase cloned = removedKFProp == null ? null : removedKFProp.clone();
            TimelineEditor.putKeyFrame(clip, cloned, srcTime);
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        return add ? MyApplication.context.getString(R.string.qr) :
                MyApplication.context.getString(R.string.sf);
    }
}
