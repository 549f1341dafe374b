/*
 * Records a replacement of a clip's animation parameters: execute applies newAP and undo applies
 * origAP through setClipAnim. The constructor copies both, so the op holds its own objects.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.AnimParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateClipAnimOp extends OpBase {
    public int clipId;
    public AnimParams origAP;
    public AnimParams newAP;

    public UpdateClipAnimOp() {}

    public UpdateClipAnimOp(int clipId, AnimParams origAP, AnimParams newAP) {
        this.clipId = clipId;
        this.origAP = new AnimParams(origAP);
        this.newAP = new AnimParams(newAP);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        // No resources are referenced, so each collector returns a new empty set.
        return new HashSet<>();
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
    public void execute(@NonNull EditorSession sessionContext) {
        // null is passed as the third argument here, whereas the split ops pass themselves.
        sessionContext.overlayEditor.setClipAnim(clipId, newAP, null);
    }

    @Override
    public String opTipText(EditorSession sessionContext) {
        return MyApplication.context.getString(R.string.rj);
    }

    @Override
    public void undo(@NonNull EditorSession sessionContext) {
        sessionContext.overlayEditor.setClipAnim(clipId, origAP, null);
    }

}
