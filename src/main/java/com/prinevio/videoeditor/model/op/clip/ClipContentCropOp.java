/*
 * Switches one clip, found by id, between two saved VisibilityParams snapshots for its content
 * crop and position. execute applies the position and then the crop, and undo sets the crop and
 * then the position, so each direction mirrors the other. Both snapshots are copied at
 * construction and again on every call, so the stored values are never given to the editor. No
 * resources are referenced.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class ClipContentCropOp extends OpBase {
    public int itemId;
    public VisibilityParams origP;
    public VisibilityParams newP;

    public ClipContentCropOp() {
    }

    public ClipContentCropOp(int itemId, VisibilityParams origP, VisibilityParams newP) {
        this.itemId = itemId;
        this.origP = new VisibilityParams(origP);
        this.newP = new VisibilityParams(newP);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.r9);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // The clip is looked up by id on every call, not held as a reference, so undo and redo act
        // on the clip the editor holds now.
        ClipBase item = session.overlayEditor.findClipById(itemId);
        session.overlayEditor.setContentCrop(null, item.id, new VisibilityParams(origP), true, 1f);
        session.overlayEditor.applyPosition(null, true, item, false, 0, new VisibilityParams(origP));
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        ClipBase item = session.overlayEditor.findClipById(itemId);
        session.overlayEditor.applyPosition(null, true, item, false, 0, new VisibilityParams(newP));
        session.overlayEditor.setContentCrop(null, item.id, new VisibilityParams(newP), true, 1f);
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

}
