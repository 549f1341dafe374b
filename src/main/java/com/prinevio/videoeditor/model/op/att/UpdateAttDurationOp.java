/*
 * Records a change to an attachment's local start and end times as an undoable step. execute sets
 * the new local range and undo sets the original one, keeping origGlbBegin as the global begin in
 * both directions. undo also puts back the animation parameters captured before the change,
 * because execute leaves them as they are. opTipText returns an empty string.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttDurationOp extends OpBase {

    public int attId;
    public long origGlbBegin;
    public long origLocalStart;
    public long origLocalEnd;
    public long newLocalStart;
    public long newLocalEnd;
    public AnimParams origAP;

    public UpdateAttDurationOp() {
    }

    /**
     * origAP may be null, for example when the attachment has no animation, and undo then leaves
     * the animation parameters untouched.
     */
    public UpdateAttDurationOp(int attId, long origGlbBegin, long origLocalStart, long origLocalEnd, long newLocalStart, long newLocalEnd, @Nullable AnimParams origAP) {
        this.attId = attId;
        this.origGlbBegin = origGlbBegin;
        this.origLocalStart = origLocalStart;
        this.origLocalEnd = origLocalEnd;
        this.newLocalStart = newLocalStart;
        this.newLocalEnd = newLocalEnd;
        this.origAP = origAP == null ? null : new AnimParams(origAP);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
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
    public void execute(@NonNull EditorSession session) {
        // Only the local start and end differ from the original; the global begin passed is the
        // original one.
        session.filterEditor.setTimeRange(attId, origGlbBegin, newLocalStart, newLocalEnd);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setTimeRange(attId, origGlbBegin, origLocalStart, origLocalEnd);
        TimelineItemBase ti = session.filterEditor.getAttachment(attId);
        // Animation parameters are restored only when the attachment implements CanAnim and a
        // snapshot was taken; both checks must hold.
        if(ti instanceof CanAnim){
            if(origAP != null){
                session.filterEditor.setAnimParams(attId, origAP, null);
            }
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }
}
