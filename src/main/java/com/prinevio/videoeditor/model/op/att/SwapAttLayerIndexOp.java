/*
 * Swaps the layer order of two attachments, as an undoable edit. The constructor stores clones of
 * both. execute and undo clone them again but use only their ids; undo passes the ids in reverse
 * order. Resource collection merges the sets of both clones.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class SwapAttLayerIndexOp extends OpBase {

    public AttachmentBase att1;
    public AttachmentBase att2;

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> idList = new HashSet<>();
        idList.addAll(this.att1.collectHypeTextResId());
        idList.addAll(this.att2.collectHypeTextResId());
        return idList;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> idList = new HashSet<>();
        idList.addAll(this.att1.collectResId());
        idList.addAll(this.att2.collectResId());
        return idList;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> idList = new HashSet<>();
        idList.addAll(this.att1.collectThirdPartResUrl());
        idList.addAll(this.att2.collectThirdPartResUrl());
        return idList;
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        return "Swap Layer Index";
    }

    public SwapAttLayerIndexOp() {
    }

    /**
     * Either clone failing is rethrown as an unchecked exception.
     */
    public SwapAttLayerIndexOp(@NonNull AttachmentBase att1, AttachmentBase att2) {
        try {
            this.att1 = att1.clone();
            this.att2 = att2.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void execute(@NonNull EditorSession targetEditor) throws CloneNotSupportedException {
        TimelineItemBase att1 = this.att1.clone();
        TimelineItemBase att2 = this.att2.clone();
        // Only the ids reach the editor; the stored clones' other fields are not applied.
        targetEditor.filterEditor.swapLayerIndex(att1.id, att2.id);
    }

    @Override
    public void undo(@NonNull EditorSession targetEditor) throws  CloneNotSupportedException {
        TimelineItemBase att1 = this.att1.clone();
        TimelineItemBase att2 = this.att2.clone();
        // Same pair as execute with the arguments swapped.
        targetEditor.filterEditor.swapLayerIndex(att2.id, att1.id);
    }
}
