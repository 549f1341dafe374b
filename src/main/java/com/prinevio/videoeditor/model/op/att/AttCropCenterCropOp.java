/*
 * Undoable op that recomputes an attachment's area with centerCrop against project.prw and
 * project.prh, either on the attachment itself or on its key frame at kfTime. execute copies the
 * current params, changes only the area, calls r(0) on it and writes the copy back. undo puts back
 * just the area saved at construction, leaving every other param as it currently is.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

import editor.attachment.AttachmentEditor;

public class AttCropCenterCropOp extends OpBase {
	public int cattId;
	public boolean editKF;
	public long kfTime;
	public AreaF origAreaF;

	public AttCropCenterCropOp() {
	}

	/**
	 * origAreaF is copied so the saved area can't be changed through the caller's object.
	 */
	public AttCropCenterCropOp(int cattId, boolean editKF, long kfTime, final AreaF origAreaF) {
		this.cattId = cattId;
		this.editKF = editKF;
		this.kfTime = kfTime;
		this.origAreaF = new AreaF(origAreaF);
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
	public void execute(@NonNull EditorSession serviceHolder) {
		AttachmentEditor attachmentEditor = serviceHolder.filterEditor;
		final int cattId = this.cattId;
		final boolean editKF = this.editKF;
		final long kf = this.kfTime;

		TimelineItemBase item = attachmentEditor.findAttachment(cattId);
		Visible visible = (Visible) item;
		if (item != null) {
			VisibilityParams p;

			// Without key-frame editing the attachment's own params are used; otherwise those of
			// the key frame stored at kf, and a missing key frame makes execute return without
			// changing anything.
			if (!editKF) {
				p = new VisibilityParams(visible.getVisibilityParams());
			} else {
				AttachmentBase att = (AttachmentBase) item.keyFrameInfo.get(kf);
				if (att == null) return;
				p = new VisibilityParams(((Visible) att).getVisibilityParams());
			}

			AreaF area = p.area;
			Project project = attachmentEditor.project;
			// The area's own aspect() is passed as the ratio to crop to.
			area.centerCrop(
					project.prw,
					project.prh,
					area.aspect()
			);

			area.r(0);

			// p is a copy, so nothing changes until this call writes it to the attachment or to
			// the key frame at kf.
			attachmentEditor.setVisibilityParams(null, item.id, editKF, kf, p);
		}
	}

	@Override
	public String opTipText(EditorSession serviceHolder) {
		return MyApplication.context.getString(R.string.r_);
	}

	@Override
	public void undo(@NonNull EditorSession serviceHolder) {
		AttachmentBase att = serviceHolder.filterEditor.findAttachment(this.cattId);

		VisibilityParams p;
		if (editKF) {
			// For key-frame edits the params come from the key frame that
			// TimelineEditor.getKeyFrame returns for kfTime.
			att = TimelineEditor.getKeyFrame(att, kfTime);
			p = new VisibilityParams(((Visible) att).getVisibilityParams());
		} else {
			p = new VisibilityParams(((Visible) att).getVisibilityParams());
		}

		// Only the area is restored; flips and the rest of p keep their current values.
		p.area.copyValue(this.origAreaF);
		serviceHolder.filterEditor.setVisibilityParams(null, this.cattId, editKF, kfTime, p);
	}

}
