/*
 * Sets one background on every clip in the project and keeps each clip's earlier background, keyed
 * by clip id, for undo. The new background and the saved ones are copied at construction and
 * copied again on each apply, so no stored ClipBg is shared with the project. No resources are
 * referenced, so the three collectors return empty sets.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class ApplyClipBgToAllClip extends OpBase {
    public ClipBg newClipBg;

    public SparseArray<ClipBg> clipBgSparseArray;

    public ApplyClipBgToAllClip() {
    }

    /**
     * Copies each saved background into a new array under the same clip id; undo later looks each
     * one up by a project clip's id.
     */
    public ApplyClipBgToAllClip(ClipBg newClipBgParams, SparseArray<ClipBg> origClipFilterParamsSparseArray) {
        this.newClipBg = new ClipBg(newClipBgParams);
        clipBgSparseArray = new SparseArray<>();
        int N = origClipFilterParamsSparseArray.size();
        for (int i = 0; i < N; ++i) {
            clipBgSparseArray.put(origClipFilterParamsSparseArray.keyAt(i),
                    new ClipBg(origClipFilterParamsSparseArray.valueAt(i)));
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.qw);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Walks the clips present at undo time and matches each one by id to the background saved
        // for it.
        for (ClipBase orig : session.project.clips) {
            session.overlayEditor.setClipBg(orig, new ClipBg(clipBgSparseArray.get(orig.id)));
        }
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        for (ClipBase orig : session.project.clips) {
            session.overlayEditor.setClipBg(orig, new ClipBg(newClipBg));
        }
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
