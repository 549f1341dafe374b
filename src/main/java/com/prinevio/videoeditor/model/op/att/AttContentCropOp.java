/*
 * Undoable op that moves one attachment between two VisibilityParams snapshots, applying both its
 * position and its content crop from the same snapshot. The constructor copies both snapshots and
 * each apply passes a further copy, so the editor never receives the stored objects.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class AttContentCropOp extends OpBase {

	public int itemId;

	public VisibilityParams origP;
	public VisibilityParams newP;

	public AttContentCropOp() {
	}

	public AttContentCropOp(int itemId, final VisibilityParams orig, final VisibilityParams neww) {
		this.itemId = itemId;
		this.origP = new VisibilityParams(orig);
		this.newP = new VisibilityParams(neww);
	}

	/**
	 * Only visibility params change, so no resources are involved and all three collectors return
	 * new empty sets.
	 */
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
	public void execute(@NonNull EditorSession serviceHolder) {
		// The attachment must exist; a null result fails at item.id, and OpManager handles that as
		// a failed step.
		TimelineItemBase item = serviceHolder.filterEditor.findAttachment(this.itemId);
		serviceHolder.filterEditor.setPosition(
				null,
				true,
				item.id,
				false,
				0,
				new VisibilityParams(this.newP)
		);
		// Position is set before the crop; undo applies the two in the opposite order, crop first.
		serviceHolder.filterEditor.setContentCrop(
				null,
				item.id,
				new VisibilityParams(this.newP),
				true,
				1
		);
	}

	@Override
	public String opTipText(EditorSession serviceHolder) {
		return MyApplication.context.getString(R.string.r9);
	}

	@Override
	public void undo(@NonNull EditorSession serviceHolder) {
		TimelineItemBase item = serviceHolder.filterEditor.findAttachment(this.itemId);

		serviceHolder.filterEditor.setContentCrop(
				null,
				item.id,
				new VisibilityParams(this.origP),
				true,
				1
		);
		// Position is restored last, again from a fresh copy of origP.
		serviceHolder.filterEditor.setPosition(
				null,
				true,
				item.id,
				false,
				0,
				new VisibilityParams(this.origP)
		);
	}

}
