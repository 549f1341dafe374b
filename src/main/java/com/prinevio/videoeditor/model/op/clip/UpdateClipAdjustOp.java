/*
 * Records one change to a clip's adjustment parameters, identified by diffAdjustId. execute and
 * undo both call setClipAdjust with the same keyframe flag, time and diffAdjustId, and differ only
 * in whether newP or origP is applied. opTipText builds the tip from a label looked up in the
 * static textIdMap and the new value.
 */
package com.prinevio.videoeditor.model.op.clip;

import app.media.TextBuilder;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.AdjustParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateClipAdjustOp extends OpBase {
    /**
     * Maps an adjustment id to the string resource of its label. The static block fills it once,
     * and the code only reads it afterwards.
     */
    private static final Map<String, Integer> textIdMap = new HashMap<>();

    public int clipId;
    public boolean editKF;
    public long kfTime;
    public AdjustParams origP;
    public AdjustParams newP;
    public String diffAdjustId;

    public UpdateClipAdjustOp() {}

    /**
     * Both parameter sets are copied, so later changes to the caller's objects don't reach the op.
     */
    public UpdateClipAdjustOp(int clipId, boolean editKF, long kfTime, AdjustParams origP, AdjustParams newP, String diffAdjustId) {
        this.clipId = clipId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origP = new AdjustParams(origP);
        this.newP = new AdjustParams(newP);
        this.diffAdjustId = diffAdjustId;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        // The op references no resources, so all three collectors return new empty sets.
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
        ClipBase item = sessionContext.overlayEditor.getItem(clipId);
        sessionContext.overlayEditor.setClipAdjust(item, editKF, kfTime, newP, diffAdjustId);
    }

    @Override
    public String opTipText(EditorSession sessionContext) {
        String s = MyApplication.context.getString(R.string.t4);
        Integer id = textIdMap.get(diffAdjustId);
        // An id missing from textIdMap gives an empty label instead of failing.
        String label = id == null ? "" : MyApplication.context.getString(id);
        // Locale.US keeps the number formatting the same on every device locale. The value shown
        // always comes from newP, converted by adjustV2Progress.
        return String.format(
                Locale.US,
                s,
                label,
                AdjustParams.adjustV2Progress(diffAdjustId, newP.getV(diffAdjustId))
        );
    }

    @Override
    public void undo(@NonNull EditorSession sessionContext) {
        ClipBase item = sessionContext.overlayEditor.getItem(clipId);
        sessionContext.overlayEditor.setClipAdjust(item, editKF, kfTime, origP, diffAdjustId);
    }

    static {
        // Fills textIdMap when the class loads, through the two putPairs calls and the three
        // direct puts below.
        TextBuilder.putPairs(
                R.string.db,
                (HashMap) textIdMap,
                "exposure",
                R.string.da,
                "contrast",
                R.string.dg,
                "saturation",
                R.string.d_,
                "brightness"
        );
        TextBuilder.putPairs(
                R.string.de,
                (HashMap) textIdMap,
                "highlight",
                R.string.dh,
                "shadow",
                R.string.d8,
                "ambiance",
                R.string.dd,
                "grain"
        );
        textIdMap.put("temperature", R.string.di);
        textIdMap.put("fade", R.string.dc);
        textIdMap.put("blur", R.string.d9);
    }

}
