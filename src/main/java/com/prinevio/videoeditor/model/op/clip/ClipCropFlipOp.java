/*
 * Records a change to a clip's horizontal and vertical flip flags as an undoable operation,
 * keeping both the old and the new pair. execute and undo follow the same path. Each looks the
 * clip up by clipId, copies its visibility parameters, overwrites only the two flip flags, and
 * passes the copy to setClipPos, so every other visibility value carries over. The op holds only
 * an id and four flags, so the three collect methods return new empty sets.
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

/**
 * 画布翻转操作
 */

public class ClipCropFlipOp extends OpBase {

    /**
     * Both execute and undo use this id to look the clip up in session.overlayEditor.
     */
    public int clipId;

    public boolean origHFlip;
    public boolean origVFlip;

    public boolean newHFlip;
    public boolean newVFlip;

    public ClipCropFlipOp() {}

    public ClipCropFlipOp(int clipId, boolean origHFlip, boolean origVFlip,
            boolean newHFlip, boolean newVFlip) {
        this.clipId = clipId;
        this.origHFlip = origHFlip;
        this.origVFlip = origVFlip;
        this.newHFlip = newHFlip;
        this.newVFlip = newVFlip;
    }

    @Override public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override public void execute(@NonNull EditorSession session) {
        ClipBase clip = session.overlayEditor.getClip(clipId);
        // The flags are set on a copy, so the clip's own params object is not written to here;
        // setClipPos receives the edited copy.
        VisibilityParams vp = new VisibilityParams(clip.getVisibilityParams());
        vp.hFlip = newHFlip;
        vp.vFlip = newVFlip;
        session.overlayEditor.setClipPos(null, clip, false, 0L, vp);
    }

    @Override public String opTipText(EditorSession session) {
        // Only the horizontal pair decides which tip is shown. A vertical-only flip, or no change
        // at all, returns the R.string.rc text.
        if ( origHFlip != newHFlip ) {
            return MyApplication.context.getString(R.string.rb);
        }
        return MyApplication.context.getString(R.string.rc);
    }

    /**
     * This mirrors execute but writes the original pair, so other visibility values stay as they
     * are when undo runs.
     */
    @Override public void undo(@NonNull EditorSession session) {
        ClipBase clip = session.overlayEditor.getClip(clipId);
        VisibilityParams vp = new VisibilityParams(clip.getVisibilityParams());
        vp.hFlip = origHFlip;
        vp.vFlip = origVFlip;
        session.overlayEditor.setClipPos(null, clip, false, 0L, vp);
    }
}
