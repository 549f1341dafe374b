/*
 * Turns crop panel buttons into undoable ops for the attachment currently open in the sbt edit
 * menu, each one run through menu.opManager. Rotate, center crop and fit center follow the same
 * order. First they call SbtEditMenu.ensureKeyFrame. Then they fill the menu's shared
 * visibilityParams with the attachment's values at the right moment, and only then build the op
 * from that area. Flips skip key frames and read the attachment's own params. Free crop hands the
 * attachment to a separate free crop menu.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.CropEditPanel;
import com.prinevio.videoeditor.model.op.att.AttCropCenterCropOp;
import com.prinevio.videoeditor.model.op.att.AttCropFitCenterOp;
import com.prinevio.videoeditor.model.op.att.AttCropFlipOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosOp;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.edit.listeners.FreeCropListener;
import app.feature.TimelineEditor;

public class AttCropPanelListener implements CropEditPanel.CropEditCallback {

    public final SbtEditMenu menu;

    public AttCropPanelListener(SbtEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onRotate() {
        SbtEditMenu.ensureKeyFrame(menu);
        // keyFrameTimeUs is a source time, so it is converted to global timeline time before
        // sampling; with no key frame selected the playhead time is used. The result lands in
        // menu.visibilityParams, which later lines read.
        VisibilityParams.getVPAtGlbTime(menu.visibilityParams, menu.currentAttachment, menu.keyFrameSelected ? TimelineEditor.srcTimeToGlbTime(menu.currentAttachment, menu.keyFrameTimeUs) : menu.activity.timeLineView.getCurrentTime());
        // rotate the crop area by 90 degrees
        menu.visibilityParams.area.r(menu.visibilityParams.area.r() + 90);
        // The old area is the attachment's own area and the new one is a fresh AreaF from the
        // rotated sample, so the op gets its own object, apart from the shared scratch field.
        // Example: r 90 becomes 180.
        menu.opManager.execute(new UpdateAttPosOp(menu.currentAttachment.id,
                menu.keyFrameSelected, menu.keyFrameTimeUs, ((Visible) menu.currentAttachment).getVisibilityParams().area, new AreaF(menu.visibilityParams.area)));
    }

    @Override
    public void onFreeCrop() {
        // The current area is stored before the sub menu opens, and the flag tells the menu to
        // refresh the timeline later.
        TimelineEditor.rememberAreaBeforeFreeCrop((Visible) menu.currentAttachment);
        menu.pendingTimelineRefresh = true;
        int maxUndo = menu.undoRedoView.getUndoLimit();
        FreeCropEditMenu subMenu = menu.activity.getFreeCropEditMenu();
        // The listener gets this object and the undo limit read just above.
        subMenu.bindItem(menu.opManager, menu.editor, menu.currentAttachment,
                "", new FreeCropListener(this, maxUndo));
        menu.activity.getFreeCropEditMenu().show();
    }

    @Override
    public void onFlipVertical() {
        VisibilityParams vp = ((Visible) menu.currentAttachment).getVisibilityParams();
        // Arguments are old hFlip, old vFlip, then the new pair; only vFlip is inverted. Example:
        // false,true becomes false,false.
        menu.opManager.execute(new AttCropFlipOp(menu.currentAttachment.id, vp.hFlip, vp.vFlip, vp.hFlip, !vp.vFlip));
    }

    @Override
    public void onFlipHorizontal() {
        VisibilityParams vp = ((Visible) menu.currentAttachment).getVisibilityParams();
        // Same layout as the vertical flip, but only hFlip is inverted.
        menu.opManager.execute(new AttCropFlipOp(menu.currentAttachment.id, vp.hFlip, vp.vFlip, !vp.hFlip, vp.vFlip));
    }

    @Override
    public void onCenterCrop() {
        SbtEditMenu.ensureKeyFrame(menu);
        VisibilityParams.getVPAtGlbTime(menu.visibilityParams, menu.currentAttachment, menu.keyFrameSelected ? TimelineEditor.srcTimeToGlbTime(menu.currentAttachment, menu.keyFrameTimeUs) : menu.activity.timeLineView.getCurrentTime());
        // The area sampled on the line above is the input the op gets.
        menu.opManager.execute(new AttCropCenterCropOp(menu.currentAttachment.id, menu.keyFrameSelected, menu.keyFrameTimeUs, menu.visibilityParams.area));
    }

    @Override
    public void onFitCenter() {
        SbtEditMenu.ensureKeyFrame(menu);
        VisibilityParams.getVPAtGlbTime(menu.visibilityParams, menu.currentAttachment, menu.keyFrameSelected ? TimelineEditor.srcTimeToGlbTime(menu.currentAttachment, menu.keyFrameTimeUs) : menu.activity.timeLineView.getCurrentTime());
        menu.opManager.execute(new AttCropFitCenterOp(menu.currentAttachment.id, menu.keyFrameSelected, menu.keyFrameTimeUs, menu.visibilityParams.area));
    }

}
