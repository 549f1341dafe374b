/*
 * Undoable op that adds a copy of an attachment under a new id and removes it by that id on undo.
 * The copy is made once in the constructor, and execute hands that same stored object to
 * addAttachment each time it runs.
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

public class DuplicateAttOp extends OpBase {

	public AttachmentBase duplicatedOne;

	public DuplicateAttOp() {
	}

	/**
	 * The clone gets newCattId in place of the original's id; origOne itself is left untouched.
	 */
	public DuplicateAttOp(@NonNull AttachmentBase origOne, int newCattId) {
		try {
			AttachmentBase tmp = origOne.clone();
			tmp.id = newCattId;
			this.duplicatedOne = tmp;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resources are reported from the duplicate, which carries the same ones as the original.
	 */
	@Override
	public Set<Integer> collectHypeTextResId() {
		return duplicatedOne.collectHypeTextResId();
	}

	@Override
	public Set<String> collectResId() {
		return duplicatedOne.collectResId();
	}

	@Override
	public Set<String> collectThirdPartResUrl() {
		return duplicatedOne.collectThirdPartResUrl();
	}

	@Override
	public void execute(@NonNull EditorSession serviceHolder) {
		serviceHolder.filterEditor.addAttachment(this.duplicatedOne, true);
	}

	@Override
	public String opTipText(EditorSession serviceHolder) {
		return MyApplication.context.getString(R.string.ri) + TimelineEditor.getTypeLabel(
				this.duplicatedOne.getClass()
		);
	}

	@Override
	public void undo(@NonNull EditorSession serviceHolder) {
		// Removal uses the id set in the constructor, so only the duplicate is removed, not the
		// original.
		serviceHolder.filterEditor.removeAttachment(duplicatedOne.id, true);
	}

}
