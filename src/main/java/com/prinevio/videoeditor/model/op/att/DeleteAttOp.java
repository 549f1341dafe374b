/*
 * Undoable op that removes an attachment by id and on undo re-inserts a clone of the copy taken at
 * construction. A fresh clone is made for every undo, so the stored copy stays separate from the
 * live one across repeated undo and redo.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class DeleteAttOp extends OpBase {
	public AttachmentBase att;

	public DeleteAttOp() {
	}

	/**
	 * The clone is taken when the op is built, so it holds the attachment exactly as it was before
	 * deletion.
	 */
	public DeleteAttOp(@NonNull AttachmentBase att) {
		try {
			this.att = att.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resources are reported from the stored copy, i.e. what undo would bring back.
	 */
	@Override
	public Set<Integer> collectHypeTextResId() {
		return this.att.collectHypeTextResId();
	}

	@Override
	public Set<String> collectResId() {
		return this.att.collectResId();
	}

	@Override
	public Set<String> collectThirdPartResUrl() {
		return this.att.collectThirdPartResUrl();
	}

	@Override
	public void execute(@NonNull EditorSession serviceHolder) {
		// Removal needs only the id, which the stored clone shares with the live attachment.
		serviceHolder.filterEditor.removeAttachment(this.att.id, true);
	}

	@Override
	public String opTipText(EditorSession serviceHolder) {
		return MyApplication.context.getString(R.string.rd) + TimelineEditor.getTypeLabel(this.att.getClass());
	}

	@Override
	public void undo(@NonNull EditorSession serviceHolder) throws CloneNotSupportedException {
		serviceHolder.filterEditor.addAttachment(this.att.clone(), true);
	}

}
