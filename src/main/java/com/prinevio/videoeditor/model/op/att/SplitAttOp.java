package com.prinevio.videoeditor.model.op.att;

/** An attachment split in two (the name older saved histories use for SplitAttOp2). */
public class SplitAttOp extends SplitAttOp2 {
    public SplitAttOp() {
    }
}
