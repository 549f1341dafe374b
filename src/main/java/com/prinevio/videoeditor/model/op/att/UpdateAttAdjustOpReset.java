/*
 * Records an adjust-parameter reset on one attachment as an undoable step. The constructor stores
 * the original and new AdjustParams, clones of every original key frame keyed by time, and the
 * list of changed adjust ids. execute removes all key frames from the attachment, then applies
 * newP. undo puts the stored key frames back, then applies origP. Neither direction reads the
 * attachment's current params, so execute and undo can alternate any number of times.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class UpdateAttAdjustOpReset extends OpBase {

    public int cattId;
    public AdjustParams origP;
    public Map<Long, TimelineItemBase> origKfProps;
    public AdjustParams newP;
    public List<String> diffAdjustId;

    public UpdateAttAdjustOpReset() {
    }

    public UpdateAttAdjustOpReset(int cattId, AdjustParams origP, Map<Long, TimelineItemBase> origKfProps, AdjustParams newP, List<String> diff) {
        this.cattId = cattId;
        this.origP = new AdjustParams(origP);
        // When the caller passes null, origKfProps stays null and undo restores no key frames at
        // all.
        if(origKfProps != null) {
            this.origKfProps = new HashMap<>();
            try {
                for (Map.Entry<Long, TimelineItemBase> entry : origKfProps.entrySet()) {
                    this.origKfProps.put(entry.getKey(), entry.getValue().clone());
                }
            } catch (CloneNotSupportedException e) {
                // CloneNotSupportedException is checked, so it is wrapped here to keep the
                // constructor free of a throws clause.
                throw new RuntimeException(e);
            }
        }
        this.newP = new AdjustParams(newP);
        this.diffAdjustId = new ArrayList<>(diff);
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
        Set<Long> kfTimes = null;
        TimelineItemBase att = session.filterEditor.getAttachment(cattId);
        if(att.keyFrameInfo != null){
            // The times are taken into a separate set before the clear, so they are still
            // available for the events below.
            kfTimes = new HashSet<>(att.keyFrameInfo.keySet());
            att.keyFrameInfo.clear();
        }
        if(kfTimes != null) {
            for (long time : kfTimes) {
                // One event is posted per removed time, each with a null first argument and a
                // false flag, so three cleared key frames produce three events.
                MyApplication.eventBusDef().post(new ItemKeyFrameSetEvent(null, att, false, time));
            }
        }

        // A fresh AdjustParams is built from newP on every call, so the stored field is never
        // itself handed to the editor.
        session.filterEditor.setAdjustParams(cattId, false, 0L, new AdjustParams(newP), diffAdjustId, null, 1);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        AttachmentBase att = session.filterEditor.getAttachment(cattId);
        if(origKfProps != null){
            try {
                for (Map.Entry<Long, TimelineItemBase> e : origKfProps.entrySet()) {
                    // Each stored value is cloned again before insertion, so origKfProps keeps its
                    // own objects and a second undo after a redo still has intact snapshots.
                    TimelineEditor.putKeyFrame(att, e.getValue().clone(), e.getKey());
                }
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
        // The same diffAdjustId list is used as in execute, and the final argument is 2 here
        // instead of 1.
        session.filterEditor.setAdjustParams(cattId, false, 0L, new AdjustParams(origP), diffAdjustId, null, 2);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.si);
    }
}
