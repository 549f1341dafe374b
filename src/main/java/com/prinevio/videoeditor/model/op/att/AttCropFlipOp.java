/*
 * Undoable op that sets the horizontal and vertical flip flags on an attachment's own visibility
 * params, never on a key frame, since setVisibilityParams always gets false and 0. Both the old
 * and the new pair are stored, so execute writes the new pair and undo the old one onto a copy of
 * the current params.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class AttCropFlipOp extends OpBase {

	public int cattId;

	public boolean origHFlip;
	public boolean origVFlip;

	public boolean newHFlip;
	public boolean newVFlip;

	public AttCropFlipOp() {

	}

	/**
	 * The caller supplies both pairs; with orig equal to new the op changes nothing but is still
	 * recorded.
	 */
	public AttCropFlipOp(int cattId, boolean origHFlip, boolean origVFlip, boolean newHFlip, boolean newVFlip) {
		this.cattId = cattId;
		this.origHFlip = origHFlip;
		this.origVFlip = origVFlip;
		this.newHFlip = newHFlip;
		this.newVFlip = newVFlip;
	}

	/**
	 * Flipping uses no resources, so all three collectors return new empty sets.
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
		final TimelineItemBase item = serviceHolder.filterEditor.findAttachment(this.cattId);
		// A missing attachment throws, which OpManager catches as a failed step and answers by
		// clearing the history.
		if (item == null) throw new RuntimeException("???");

		Visible visible = (Visible) item;
		// All params other than the two flags are taken from the attachment's current state.
		VisibilityParams p = new VisibilityParams(visible.getVisibilityParams());
		p.hFlip = this.newHFlip;
		p.vFlip = this.newVFlip;
		serviceHolder.filterEditor.setVisibilityParams(null, item.id, false, 0, p);
	}

	@Override
	public String opTipText(EditorSession serviceHolder) {
		// One string is used when the horizontal flag changed, another otherwise, e.g. origHFlip
		// false and newHFlip true picks rb.
		return origHFlip != newHFlip ?
				MyApplication.context.getString(R.string.rb) : MyApplication.context.getString(R.string.rc);
	}

	@Override
	public void undo(@NonNull EditorSession serviceHolder) {
		final TimelineItemBase item = serviceHolder.filterEditor.findAttachment(this.cattId);
		if (item == null) throw new RuntimeException("???");

		Visible visible = (Visible) item;
		VisibilityParams p = new VisibilityParams(visible.getVisibilityParams());
		p.hFlip = this.origHFlip;
		p.vFlip = this.origVFlip;
		serviceHolder.filterEditor.setVisibilityParams(null, item.id, false, 0, p);
	}

}
