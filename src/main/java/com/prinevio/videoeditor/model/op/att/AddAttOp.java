/*
 * Undoable op that inserts an attachment through the session's filterEditor and removes it again
 * on undo. The constructor stores a clone, and execute inserts a further clone each time, so the
 * stored copy is never the live instance and redo can insert it again.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class AddAttOp extends OpBase {
	public AttachmentBase att;

	public AddAttOp() {
	}

	/**
	 * Cloning here means later edits to the caller's attachment don't change what this op inserts.
	 */
	public AddAttOp(@NonNull AttachmentBase att) {
		try {
			this.att = att.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The three collectors report the stored attachment's resources, i.e. what this op can bring
	 * back into the project.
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
	public void execute(@NonNull EditorSession serviceHolder) throws CloneNotSupportedException {
		// The overlay clip at the attachment's global start time is looked up before inserting;
		// its id, or NO_TARGET_CLIP_ID when none is found, is passed to setLockState.
		TimelineItemBase before = serviceHolder.overlayEditor.findClipAtTime(att.glbBeginTime);
		final AttachmentBase attClone = this.att.clone();
		serviceHolder.filterEditor.addAttachment(attClone, true);
		serviceHolder.filterEditor.setLockState(
				attClone.id,
				false,
				before != null ? before.id : TimelineEditor.NO_TARGET_CLIP_ID
		);
	}

	@Override
	public String opTipText(EditorSession serviceHolder) {
		return MyApplication.context.getString(R.string.qq) + TimelineEditor.getTypeLabel(this.att.getClass());
	}

	@Override
	public void undo(@NonNull EditorSession serviceHolder) {
		// Removal is by id, which matches the clone that execute inserted.
		serviceHolder.filterEditor.removeAttachment(this.att.id, true);
	}

}
