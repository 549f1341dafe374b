/*
 * Sets the project-wide mute flag as an undoable step. execute writes mute to the project and undo
 * writes its negation. Each then posts a MuteProjectEvent carrying the project on the default
 * event bus.
 */
package com.prinevio.videoeditor.model.op.project;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.project.MuteProjectEvent;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class MuteProjectOp extends OpBase {
    public boolean mute;

    public MuteProjectOp() {

    }

    @Override
    public void execute(@NonNull EditorSession session) {
        TimelineEditor projectEditor = session.timelineEditor;
        // The flag is set before the event is posted, so listeners reading the project see the new
        // value.
        projectEditor.project.mute = mute;
        MyApplication.eventBusDef().post(new MuteProjectEvent(projectEditor.project));
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        TimelineEditor projectEditor = session.timelineEditor;
        // Undo writes !mute rather than a saved value, so it restores the prior state only when
        // the project held the opposite value before execute.
        projectEditor.project.mute = !mute;
        MyApplication.eventBusDef().post(new MuteProjectEvent(projectEditor.project));
    }

    @Override
    public String opTipText(EditorSession session) {
        // The tip text follows the requested state, and the same text is used whether the step is
        // being done or undone.
        return mute ? MyApplication.context.getString(R.string.se) :
                MyApplication.context.getString(R.string.sz);
    }

    public MuteProjectOp(boolean mute) {
        this.mute = mute;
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
