/*
 * Swaps a special sticker's resource id on an attachment, as an undoable operation. Execute
 * applies newSpacialStickerResId and undo applies origSpecialStickerResId through
 * setSpecialStickerRes. Both are reported by collectResId, and a fixed string resource is the tip
 * text.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改特殊贴纸资源
 */
public class UpdateSpecialStickerResOp extends OpBase {
    public int attId;
    public String origSpecialStickerResId;
    /**
     * Holds the id applied by execute; the constructor takes a parameter under the same name.
     */
    public String newSpacialStickerResId;

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setSpecialStickerRes(attId, newSpacialStickerResId);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setSpecialStickerRes(attId, origSpecialStickerResId);
    }


    public UpdateSpecialStickerResOp() {
    }

    public UpdateSpecialStickerResOp(int attId, String origSpecialStickerResId, String newSpacialStickerResId) {
        this.attId = attId;
        this.origSpecialStickerResId = origSpecialStickerResId;
        this.newSpacialStickerResId = newSpacialStickerResId;
    }

    @Override
    public Set<String> collectResId() {
        HashSet<String> ids = new HashSet<>();
        // Both states are listed, and equal ids collapse into one entry.
        ids.add(origSpecialStickerResId);
        ids.add(newSpacialStickerResId);
        return ids;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.sn);
    }
}
