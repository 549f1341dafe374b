package com.prinevio.videoeditor.model.op.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/** Unavailable pro items of an attachment reset (the name older saved histories use). */
public class RemoveAttUnavailableProResOp2 extends RemoveAttUnavailableProResOp {
    public RemoveAttUnavailableProResOp2() {
    }

    public RemoveAttUnavailableProResOp2(AttachmentBase att) {
        super(att);
    }
}
