package com.prinevio.videoeditor.model.op.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/** A sticker put in the place of another (the name older saved histories use for it). */
public class ReplaceStickerOp extends ReplaceAttOp {
    public ReplaceStickerOp() {
    }

    public ReplaceStickerOp(AttachmentBase origAtt, AttachmentBase newAtt) {
        super(origAtt, newAtt, 1);
    }
}
