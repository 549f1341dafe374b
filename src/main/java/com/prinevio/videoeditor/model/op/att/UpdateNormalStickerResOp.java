/*
 * Swaps a normal sticker's resource id on an attachment, as an undoable operation. Execute sets
 * newStickerResId and undo sets origStickerResId through setNormalStickerRes. Both ids are
 * reported by collectResId, and the tip text is a fixed string resource.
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
 * 修改普通贴纸资源
 */
public class UpdateNormalStickerResOp extends OpBase {
    public int attId;
    public String origStickerResId;
    public String newStickerResId;

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setNormalStickerRes(attId, newStickerResId);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setNormalStickerRes(attId, origStickerResId);
    }

    public UpdateNormalStickerResOp() {
    }

    public UpdateNormalStickerResOp(int attId, String origStickerResId, String newStickerResId) {
        this.attId = attId;
        this.origStickerResId = origStickerResId;
        this.newStickerResId = newStickerResId;
    }

    @Override
    public Set<String> collectResId() {
        // Both the before and after ids are listed, and a repeated id collapses to one entry in
        // the set.
        HashSet<String> ids = new HashSet<>();
        ids.add(origStickerResId);
        ids.add(newStickerResId);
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
        return MyApplication.context.getString(R.string.sm);
    }
}
