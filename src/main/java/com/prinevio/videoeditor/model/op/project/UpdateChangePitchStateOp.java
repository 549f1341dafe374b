/*
 * Records a change to an item's pitch-when-speed-changes flag and applies it, or reverts it, by
 * item id. Execute writes newState and undo writes origState. Both dispatch on the stored item's
 * type: clips go through overlayEditor and attachments through filterEditor. An item that is
 * neither a clip nor an attachment is left alone. Resource collection reads the stored copy of the
 * item.
 */
package com.prinevio.videoeditor.model.op.project;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.Set;

import app.feature.EditorSession;

public class UpdateChangePitchStateOp extends OpBase {
    /**
     * 保存的是克隆副本，不影响项目中的原对象
     */
    public TimelineItemBase item;
    /**
     * Value written back by undo.
     */
    public boolean origState;
    /**
     * Value written by execute; it also selects the tip text.
     */
    public boolean newState;

    @Override
    public Set<Integer> collectHypeTextResId() {
        return item.collectHypeTextResId();
    }

    @Override
    public Set<String> collectResId() {
        return item.collectResId();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return item.collectThirdPartResUrl();
    }

    public UpdateChangePitchStateOp() {
    }

    /**
     * A failed clone is rethrown as an unchecked RuntimeException; the two flags are stored
     * exactly as given.
     */
    public UpdateChangePitchStateOp(TimelineItemBase item, boolean origState, boolean newState) {
        try {
            this.item = item.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.origState = origState;
        this.newState = newState;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // Only the item's id and runtime type are used here, so the live item is looked up by id
        // and its current state is not read.
        if (item instanceof ClipBase) {
            session.overlayEditor.setChangePitchWhenSpeedChanged(item.id, newState);
        } else if (item instanceof AttachmentBase) {
            session.filterEditor.setChangePitchWhenSpeedChanged(item.id, newState);
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        // Chooses between two string resources depending on whether the flag is being turned on or
        // off.
        return newState ? MyApplication.context.getString(R.string.rq) :
                MyApplication.context.getString(R.string.rg);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        if (item instanceof ClipBase) {
            session.overlayEditor.setChangePitchWhenSpeedChanged(item.id, origState);
        } else if (item instanceof AttachmentBase) {
            session.filterEditor.setChangePitchWhenSpeedChanged(item.id, origState);
        }
    }
}
