/*
 * Resets an attachment's unavailable pro items and can put them back. The constructor snapshots
 * filter, fx and anim params and the typeface id, each only if the attachment is of the matching
 * type. execute hands the reset to resetUnavailableProItems; undo finds the attachment again and
 * writes each snapshot back through the editor's setters, chosen by the same type checks.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

import editor.attachment.AttachmentEditor;

public class RemoveAttUnavailableProResOp extends OpBase {

    public int attId;
    public FxParams origFxP;
    public FilterParams origFilterP;
    public AnimParams origAnimP;
    /**
     * Keeps this initial value unless the attachment is a NormalText; collectResId adds it either
     * way.
     */
    public String origTypefaceResId = "fo1";

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        HashSet<String> idList = new HashSet<>();
        // Filter and fx ids appear only when they were captured; the typeface id is always added.
        if (this.origFilterP != null)
            idList.add(this.origFilterP.id);
        if (this.origFxP != null)
            idList.add(this.origFxP.id);
        idList.add(this.origTypefaceResId);
        return idList;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        return MyApplication.context.getString(R.string.sg);
    }

    public RemoveAttUnavailableProResOp() {
    }

    public RemoveAttUnavailableProResOp(AttachmentBase att) {
        this.attId = att.id;
        // The checks are independent, so an attachment with several of these types gets several
        // snapshots.
        if (att instanceof CanFilter) {
            this.origFilterP = new FilterParams(((CanFilter) att).getFilterParams());
        }
        if (att instanceof CanFx) {
            this.origFxP = new FxParams(((CanFx) att).getFxParams());
        }
        if (att instanceof NormalText) {
            // Only the typeface id is kept; undo merges it into whatever text params exist then.
            this.origTypefaceResId = ((NormalText) att).textParams.typefaceId;
        }
        if (att instanceof CanAnim) {
            this.origAnimP = new AnimParams(((CanAnim) att).getAnimParams());
        }
    }

    @Override
    public void execute(@NonNull EditorSession targetEditor) {
        targetEditor.filterEditor.resetUnavailableProItems(this.attId);
    }

    @Override
    public void undo(@NonNull EditorSession targetEditor) {
        AttachmentEditor attEditor = targetEditor.filterEditor;
        // If the attachment is gone, att is null, every instanceof test fails, and undo changes
        // nothing.
        AttachmentBase att = attEditor.findAttachment(this.attId);
        if (att instanceof CanFilter) {
            // A new copy is passed each time, so the stored snapshot is never handed to the
            // editor.
            attEditor.setFilterParams(this.attId, false, 0L, new FilterParams(this.origFilterP));
        }
        if (att instanceof CanFx) {
            attEditor.setFxParams(this.attId, new FxParams(this.origFxP));
        }
        if (att instanceof NormalText) {
            // Copies the current text params and swaps only the typeface, keeping other text
            // settings as they are now.
            TextParams params = new TextParams(((NormalText) att).getTextParams());
            params.typefaceId = this.origTypefaceResId;
            attEditor.setTextParams(null, this.attId,
                    false, 0, params);
        }
        if (att instanceof CanAnim) {
            attEditor.setAnimParams(this.attId, new AnimParams(this.origAnimP),
                    null);
        }
    }
}
