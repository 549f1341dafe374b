/*
 * Adds or removes one keyframe of an attachment at a source time, as an undoable edit. An add
 * takes a snapshot keyframe through addKeyFrameSnapshot, and its undo clears that time by putting
 * null. A remove puts null, and its undo puts back a clone of the keyframe captured at
 * construction. Only that captured keyframe is reported in the resource sets.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.TimelineEditor;
import app.feature.EditorSession;

public class SetAttItemKeyFrameOp extends OpBase {
    public int attId;
    public long srcTime;
    public boolean add;
    /**
     * Set only for removals; it is null for adds.
     */
    public TimelineItemBase removedKFProp;

    @Override
    public Set<Integer> collectHypeTextResId() {
        // Adds store no keyframe, so they report an empty set.
        return this.removedKFProp == null ? new HashSet<>() : this.removedKFProp.collectHypeTextResId();
    }

    @Override
    public Set<String> collectResId() {
        return this.removedKFProp == null ? new HashSet<>() : this.removedKFProp.collectResId();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return this.removedKFProp == null ? new HashSet<>() : this.removedKFProp.collectThirdPartResUrl();
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        if (this.add)
            return MyApplication.context.getString(R.string.qr);
        else
            return MyApplication.context.getString(R.string.sf);
    }

    public SetAttItemKeyFrameOp() {
    }

    public SetAttItemKeyFrameOp(int attId, long srcTime, boolean add,
                                TimelineItemBase removedKFProp) {
        this.attId = attId;
        this.srcTime = srcTime;
        this.add = add;
        try {
            // With add false, a null removedKFProp throws NullPointerException; with add true, the
            // argument is ignored.
            if (!add) {
                this.removedKFProp = removedKFProp.clone();
            }
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void execute(@NonNull EditorSession targetEditor) {
        AttachmentBase att = targetEditor.filterEditor
                .findAttachment(this.attId);
        if (this.add)
            TimelineEditor.addKeyFrameSnapshot(att, this.srcTime);
        else
            TimelineEditor.putKeyFrame(att, null, this.srcTime);
    }

    @Override
    public void undo(@NonNull EditorSession targetEditor) throws CloneNotSupportedException {
        AttachmentBase att = targetEditor.filterEditor
                .findAttachment(this.attId);
        // Clones the stored keyframe, so it can be put back again after a later redo and undo.
        if (this.add)
            TimelineEditor.putKeyFrame(att, null, this.srcTime);
        else
            TimelineEditor.putKeyFrame(att,
                    this.removedKFProp == null ? null
                            : this.removedKFProp.clone(), this.srcTime);
    }
}
