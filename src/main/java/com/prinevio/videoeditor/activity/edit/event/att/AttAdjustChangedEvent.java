/*
 * Attachment-change event that adds the ids of the adjustments that differ and a reset mode; reset
 * is a plain int that the constructor does not check against the three RESET constants.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.List;

/**
 * Att 调整参数改变事件.
 */
public class AttAdjustChangedEvent extends AttChangedEventBase {
    /**
     * 不重置
     */
    public static final int RESET_NOT = 0;
    /**
     * 执行重置
     */
    public static final int RESET_EXEC = 1;
    /**
     * 撤销重置操作
     */
    public static final int RESET_UNDO = 2;

    /**
     * 变化的调整参数Id
     */
    public final List<String> diffAdjustId;
    /**
     * 是否重置
     */
    public final int reset;

    /**
     * diffAdjustId is stored as given, not copied, so later edits to the caller's list show
     * through here, and null is accepted.
     */
    public AttAdjustChangedEvent(Object publisher, AttachmentBase att, List<String> diffAdjustId,
            int reset) {
        super(publisher, att);
        this.diffAdjustId = diffAdjustId;
        this.reset = reset;
    }
}
