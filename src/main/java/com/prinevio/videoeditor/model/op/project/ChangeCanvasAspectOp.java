/*
 * Makes a canvas change undoable by holding the canvas id and aspect both before and after the
 * change. execute applies the new pair and undo the original pair through setCanvasConfig, so the
 * id and aspect always change together.
 */
package com.prinevio.videoeditor.model.op.project;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class ChangeCanvasAspectOp extends OpBase {
    public String origCanvasId;
    public float origAspect;

    public String newCanvasId;
    public float newAspect;

    public ChangeCanvasAspectOp() {

    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.timelineEditor.setCanvasConfig(newCanvasId, newAspect);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.timelineEditor.setCanvasConfig(origCanvasId, origAspect);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.sk);
    }

    /**
     * Values are stored as given. The op takes no snapshot of the current canvas, so the caller
     * must pass the state that was in effect before the change.
     */
    public ChangeCanvasAspectOp(String origCanvasId, float origAspect,
                                String newCanvasId, float newAspect) {
        this.origCanvasId = origCanvasId;
        this.origAspect = origAspect;
        this.newCanvasId = newCanvasId;
        this.newAspect = newAspect;
    }

    @Override
    public Set<String> collectResId() {
        // A canvas change references no resources, so all three collectors return empty sets.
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
