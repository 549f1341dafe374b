/*
 * Changes one adjustment value of an attachment, optionally as a keyframe at kfTime, as an
 * undoable edit. It stores copies of the old and new AdjustParams and the id of the value that
 * changed. execute and undo call setAdjustParams with the new or old copy, limited to that one id.
 * The static map gives the label used in the tip text.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.AdjustParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttAdjustOp extends OpBase {
    /**
     * Filled once at class load, with eleven adjust-id keys mapped to string resource ids.
     */
    private static final Map<String, Integer> textIdMap;
    public int cattId;
    public boolean editKF;
    public long kfTime;
    public AdjustParams origP;
    public AdjustParams newP;
    public String diffAdjustId;

    static {
        // Ids missing from this map get an empty label in opTipText.
        final String exposureAdjustId = "exposure",
                contrastAdjustId = "contrast",
                saturationAdjustId = "saturation",
                brightnessAdjustId = "brightness",
                highlightAdjustId = "highlight",
                shadowAdjustId = "shadow",
                ambianceAdjustId = "ambiance",
                grainAdjustId = "grain",
                temperatureAdjustId = "temperature",
                fadeAdjustId = "fade",
                blurAdjustId = "blur";

        Map<String, Integer> m = new HashMap<>();
        m.put(exposureAdjustId, R.string.db);
        m.put(contrastAdjustId, R.string.da);
        m.put(saturationAdjustId, R.string.dg);
        m.put(brightnessAdjustId, R.string.d_);
        m.put(highlightAdjustId, R.string.de);
        m.put(shadowAdjustId, R.string.dh);
        m.put(ambianceAdjustId, R.string.d8);
        m.put(grainAdjustId, R.string.dd);
        m.put(temperatureAdjustId, R.string.di);
        m.put(fadeAdjustId, R.string.dc);
        m.put(blurAdjustId, R.string.d9);
        textIdMap = m;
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
    public String opTipText(EditorSession editorSession) {
        // The pattern gets the label and the progress value for the new setting. For example,
        // diffAdjustId "blur" picks R.string.d9, and adjustV2Progress converts newP's blur value.
        String tipPattern = MyApplication.context.getString(R.string.t4);
        Integer bookEntryResId = textIdMap.get(this.diffAdjustId);
        String bookEntryText = bookEntryResId == null ? "" : MyApplication.context.getString(bookEntryResId);
        // Locale.US keeps the number format the same on every device locale.
        return String.format(Locale.US, tipPattern, bookEntryText,
                AdjustParams.adjustV2Progress(diffAdjustId,
                        this.newP.getV(this.diffAdjustId)));
    }

    public UpdateAttAdjustOp() {
    }

    public UpdateAttAdjustOp(int cattId, boolean editKF, long kfTime,
                             AdjustParams origP, AdjustParams p, String diffAdjustId) {
        this.cattId = cattId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        // Both params are copied, so later edits by the caller do not change what undo and redo
        // apply.
        this.origP = new AdjustParams(origP);
        this.newP = new AdjustParams(p);
        this.diffAdjustId = diffAdjustId;
    }

    @Override
    public void execute(@NonNull EditorSession targetEditor) {
        // The one-item list limits the update to the changed id, and a fresh copy keeps newP
        // unshared.
        targetEditor.filterEditor.setAdjustParams(this.cattId, this.editKF,
                this.kfTime, new AdjustParams(this.newP),
                Collections.singletonList(this.diffAdjustId), null, 0);
    }

    @Override
    public void undo(@NonNull EditorSession targetEditor) {
        // Uses the same editKF and kfTime as execute, so the same keyframe or base value goes back
        // to origP.
        targetEditor.filterEditor.setAdjustParams(this.cattId, this.editKF,
                this.kfTime, new AdjustParams(this.origP),
                Collections.singletonList(this.diffAdjustId), null, 0);
    }
}
