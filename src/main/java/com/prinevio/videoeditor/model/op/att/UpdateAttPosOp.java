/*
 * Moves or resizes an attachment's area, either on the attachment itself or on its keyframe at
 * kfTime. execute and undo read the current visibility parameters from that source and build a new
 * VisibilityParams from them. They replace only its area with the stored target or original area
 * and write the result back through filterEditor.setVisibilityParams, so every other visibility
 * value present at that moment is kept.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class UpdateAttPosOp extends OpBase {
    public int attId;
    public boolean editKF;
    public long kfTime;
    /**
     * Both areas are stored as new AreaF instances built from the constructor arguments.
     */
    public AreaF origArea, targetArea;

    public UpdateAttPosOp() {}

    public UpdateAttPosOp(int attId, boolean editKF, long kfTime, AreaF origArea, AreaF targetArea) {
        this.attId = attId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origArea = new AreaF(origArea);
        this.targetArea = new AreaF(targetArea);
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        final AttachmentBase att = session.filterEditor.getAttById(attId);
        VisibilityParams origVP;
        // With editKF set, the source is the keyframe that TimelineEditor.getKeyFrame returns for
        // kfTime; otherwise it is the attachment itself. Either one is cast to Visible, so the
        // attachment type must implement it.
        if (editKF) {
            AttachmentBase kfAtt = TimelineEditor.getKeyFrame(att, kfTime);
            origVP = new VisibilityParams(((Visible)kfAtt).getVisibilityParams());
        } else
            origVP = new VisibilityParams(((Visible)att).getVisibilityParams());
        origVP.copyValue(origVP);
        // Only the area is overwritten with targetArea; the rest comes from the state just read.
        origVP.area.copyValue(targetArea);
        session.filterEditor.setVisibilityParams(null, attId, editKF, kfTime, origVP);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.t3);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Undo rebuilds the parameters from the current state the same way execute does, so a
        // visibility value changed elsewhere since execute is left as it is now.
        final AttachmentBase att = session.filterEditor.getAttById(attId);
        VisibilityParams origVP;
        if (editKF) {
            AttachmentBase kfAtt = TimelineEditor.getKeyFrame(att, kfTime);
            origVP = new VisibilityParams(((Visible)kfAtt).getVisibilityParams());
        } else
            origVP = new VisibilityParams(((Visible)att).getVisibilityParams());
        origVP.area.copyValue(origArea);
        session.filterEditor.setVisibilityParams(null, attId, editKF, kfTime, origVP);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<Integer>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<String>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<String>();
    }
}
