/*
 * Replaces the whole hype-text animation item and its speed on an attachment, as an undoable
 * operation. Every HTTextAnimItem that enters the op is deep-copied with copyFullValueFromEntity,
 * so the op keeps its own snapshots of the before and after states. Execute and undo each make one
 * more copy for the editor. Each also builds a fresh op from the stored values and hands it to
 * setHypeTextItem, together with the item and speed to apply. opType affects only the tip text,
 * and the two item ids feed collectHypeTextResId.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改炫字参数
 */
public class UpdateHypeTextParamsOp extends OpBase {
    public final static int OP_TYPE_EDIT_TEXT = 1;
    public final static int OP_TYPE_EDIT_FONT = 2;
    public final static int OP_TYPE_EDIT_FONT_APPLY_TO_ALL = 3;
    public final static int OP_TYPE_EDIT_COLOR = 4;
    public final static int OP_TYPE_EDIT_BORDER_COLOR = 5;
    public final static int OP_TYPE_EDIT_BORDER_WIDTH = 6;
    public final static int OP_TYPE_EDIT_BORDER_APPLY_TO_ALL = 7;
    public final static int OP_TYPE_EDIT_SHADOW_COLOR = 8;
    public final static int OP_TYPE_EDIT_SHADOW_OFFSET = 9;
    public final static int OP_TYPE_EDIT_SHADOW_OPACITY = 10;
    public final static int OP_TYPE_EDIT_SHADOW_BLUR = 11;
    public final static int OP_TYPE_EDIT_SHADOW_ANGLE = 12;
    public final static int OP_TYPE_EDIT_SHADOW_APPLY_TO_ALL = 13;
    public final static int OP_TYPE_EDIT_HT_SPEED = 14;

    public int itemId;
    public HTTextAnimItem origP;
    /**
     * Defaults to 1, so an op built with the empty constructor still has a speed if this field is
     * never set.
     */
    public double origHTSpeed = 1;
    public HTTextAnimItem newP;
    public double newHTSpeed = 1;
    /**
     * One of the OP_TYPE_EDIT_* values; opTipText returns an empty string for anything else.
     */
    public int opType;

    @Override
    public void execute(@NonNull EditorSession session) {
        // The editor gets its own copy, so changes it makes to the item don't reach newP or a
        // later redo.
        HTTextAnimItem newItem = new HTTextAnimItem();
        newItem.copyFullValueFromEntity(newP);
        // The constructor copies newItem again, so the op handed to the editor and the item being
        // applied are separate objects with equal values.
        UpdateHypeTextParamsOp redoOp = new UpdateHypeTextParamsOp(itemId, origP, origHTSpeed, newItem, newHTSpeed, opType);
        // Execute passes 2 here and undo passes 1, each with the item and speed for the direction
        // being applied.
        session.filterEditor.setHypeTextItem(redoOp, 2, itemId, newItem, newHTSpeed);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        HTTextAnimItem origItem = new HTTextAnimItem();
        origItem.copyFullValueFromEntity(origP);
        UpdateHypeTextParamsOp redoOp = new UpdateHypeTextParamsOp(itemId, origItem, origHTSpeed, newP, newHTSpeed, opType);
        session.filterEditor.setHypeTextItem(redoOp, 1, itemId, origItem, origHTSpeed);
    }

    public UpdateHypeTextParamsOp() {
    }

    public UpdateHypeTextParamsOp(int itemId, HTTextAnimItem origP, double origHTSpeed, HTTextAnimItem newP, double newHTSpeed, int opType) {
        this.itemId = itemId;
        // Copying into fresh instances means the op never shares an item object with its caller.
        this.origP = new HTTextAnimItem();
        this.origP.copyFullValueFromEntity(origP);
        this.origHTSpeed = origHTSpeed;
        this.newP = new HTTextAnimItem();
        this.newP.copyFullValueFromEntity(newP);
        this.newHTSpeed = newHTSpeed;
        this.opType = opType;
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        HashSet<Integer> ids = new HashSet<>();
        // If the old and new items carry the same id, the set holds it once.
        ids.add(origP.id);
        ids.add(newP.id);
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public String opTipText(EditorSession session) {
        // Each edit type maps to its own string resource, and the chain ends in an empty string
        // for unrecognised values.
        if (opType == OP_TYPE_EDIT_TEXT) {
            return MyApplication.context.getString(R.string.t1);
        } else if (opType == OP_TYPE_EDIT_FONT) {
            return MyApplication.context.getString(R.string.t2);
        } else if (opType == OP_TYPE_EDIT_FONT_APPLY_TO_ALL) {
            return MyApplication.context.getString(R.string.s8);
        } else if (opType == OP_TYPE_EDIT_COLOR) {
            return MyApplication.context.getString(R.string.s0);
        } else if (opType == OP_TYPE_EDIT_BORDER_COLOR) {
            return MyApplication.context.getString(R.string.ry);
        } else if (opType == OP_TYPE_EDIT_BORDER_WIDTH) {
            return MyApplication.context.getString(R.string.rz);
        } else if (opType == OP_TYPE_EDIT_BORDER_APPLY_TO_ALL) {
            return MyApplication.context.getString(R.string.rx);
        } else if (opType == OP_TYPE_EDIT_SHADOW_COLOR) {
            return MyApplication.context.getString(R.string.s4);
        } else if (opType == OP_TYPE_EDIT_SHADOW_OFFSET) {
            return MyApplication.context.getString(R.string.s5);
        } else if (opType == OP_TYPE_EDIT_SHADOW_OPACITY) {
            return MyApplication.context.getString(R.string.s6);
        } else if (opType == OP_TYPE_EDIT_SHADOW_BLUR) {
            return MyApplication.context.getString(R.string.s3);
        } else if (opType == OP_TYPE_EDIT_SHADOW_ANGLE) {
            return MyApplication.context.getString(R.string.s1);
        } else if (opType == OP_TYPE_EDIT_SHADOW_APPLY_TO_ALL) {
            return MyApplication.context.getString(R.string.s2);
        } else if (opType == OP_TYPE_EDIT_HT_SPEED) {
            return MyApplication.context.getString(R.string.s7);
        } else {
            return "";
        }
    }
}
