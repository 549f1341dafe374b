package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

/**
 * Puts another attachment in the place of one on the timeline (a sticker of the other kind, the
 * finished recording for its placeholder, ...); undo puts the original back. Both are kept as
 * copies taken when the op is made. replaceType tells what kind of replacement it is
 * (1: a different item, 2: the same item's content).
 */
public class ReplaceAttOp extends OpBase {
    public AttachmentBase origAtt;
    public AttachmentBase newAtt;
    public int replaceType;

    public ReplaceAttOp() {
    }

    public ReplaceAttOp(AttachmentBase origAtt, AttachmentBase newAtt, int replaceType) {
        try {
            this.origAtt = origAtt.clone();
            this.newAtt = newAtt.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.replaceType = replaceType;
    }

    @Override
    public void execute(@NonNull EditorSession editorSession) throws CloneNotSupportedException {
        editorSession.filterEditor.replaceAttachment(origAtt.id, newAtt.clone());
    }

    @Override
    public void undo(@NonNull EditorSession editorSession) throws CloneNotSupportedException {
        editorSession.filterEditor.replaceAttachment(newAtt.id, origAtt.clone());
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        return TimelineEditor.getTypeLabel(newAtt.getClass());
    }

    @Override
    public Set<String> collectResId() {
        Set<String> ids = new HashSet<>(origAtt.collectResId());
        ids.addAll(newAtt.collectResId());
        return ids;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> ids = new HashSet<>(origAtt.collectHypeTextResId());
        ids.addAll(newAtt.collectHypeTextResId());
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> urls = new HashSet<>(origAtt.collectThirdPartResUrl());
        urls.addAll(newAtt.collectThirdPartResUrl());
        return urls;
    }
}
