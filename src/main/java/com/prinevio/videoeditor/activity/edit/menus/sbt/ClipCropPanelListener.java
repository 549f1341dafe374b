/*
 * Runs the same crop panel actions as the attachment version, but on the clip open in
 * ClipEditMenu, again as ops through menu.opManager. Rotate, center crop and fit center first call
 * ClipEditMenu.ensureKeyFrame. Then they sample the clip's visibility values into the menu's
 * shared visibilityParams, at the key frame time or at the playhead. Only after that do they build
 * the op. Flips compare the clip's current flip flags with the new ones, and free crop opens the
 * free crop sub menu.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.CropEditPanel;
import com.prinevio.videoeditor.model.op.clip.ClipCropCenterCropOp;
import com.prinevio.videoeditor.model.op.clip.ClipCropFitCenterOp;
import com.prinevio.videoeditor.model.op.clip.ClipCropFlipOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosOp;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.edit.listeners.FreeCropCallback;
import app.feature.TimelineEditor;

public class ClipCropPanelListener implements CropEditPanel.CropEditCallback {

    public final ClipEditMenu menu;

    public ClipCropPanelListener(ClipEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onRotate() {
        ClipEditMenu.ensureKeyFrame(menu);
        // menu.keyFrameTime is in source time and must be mapped to global time before sampling;
        // otherwise the timeline's current time is used.
        VisibilityParams.getVPAtGlbTime(menu.visibilityParams, menu.currentClip, menu.keyFrameSelected ?
                TimelineEditor.srcTimeToGlbTime(menu.currentClip, menu.keyFrameTime) : menu.activity.timeLineView.getCurrentTime());
        // rotate the crop area by 90 degrees
        menu.visibilityParams.area.r(menu.visibilityParams.area.r() + 90);
        // The before area comes from the clip's live params. The after area is a new AreaF from
        // the sample rotated by 90, so the op holds its own object and not the shared field.
        menu.opManager.execute(new UpdateClipPosOp(menu.currentClip.id,
                menu.keyFrameSelected, menu.keyFrameTime,
                menu.currentClip.getVisibilityParams().area, new AreaF(menu.visibilityParams.area)));
    }

    @Override
    public void onFreeCrop() {
        // The clip's area is remembered before editing starts, and pendingUpdate marks the menu
        // for an update afterwards.
        TimelineEditor.rememberAreaBeforeFreeCrop(menu.currentClip);
        menu.pendingUpdate = true;
        int maxUndo = menu.undoRedoView.getUndoLimit();
        // The current function item and extra are captured now and handed to the callback, so they
        // travel with it into the sub menu.
        ClipEditMenu.FuncItem curItem = menu.currentFunc;
        Object extra = menu.currentExtra;
        FreeCropEditMenu subMenu = menu.activity.getFreeCropEditMenu();
        subMenu.bindItem(menu.opManager, menu.editorData, menu.currentClip,
                "", new FreeCropCallback(this, curItem, extra, maxUndo));
        menu.activity.getFreeCropEditMenu().show();
    }

    @Override
    public void onFlipVertical() {
        VisibilityParams vp = menu.currentClip.getVisibilityParams();
        // Old flags first, then new ones; only vFlip is inverted. Example: true,false becomes
        // true,true.
        menu.opManager.execute(new ClipCropFlipOp(menu.currentClip.id, vp.hFlip, vp.vFlip, vp.hFlip, !vp.vFlip));
    }

    @Override
    public void onFlipHorizontal() {
        VisibilityParams vp = menu.currentClip.getVisibilityParams();
        // Only hFlip is inverted here. Example: true,false becomes false,false.
        menu.opManager.execute(new ClipCropFlipOp(menu.currentClip.id, vp.hFlip, vp.vFlip, !vp.hFlip, vp.vFlip));
    }

    @Override
    public void onCenterCrop() {
        ClipEditMenu.ensureKeyFrame(menu);
        VisibilityParams.getVPAtGlbTime(menu.visibilityParams, menu.currentClip, menu.keyFrameSelected ?
                TimelineEditor.srcTimeToGlbTime(menu.currentClip, menu.keyFrameTime) : menu.activity.timeLineView.getCurrentTime());
        // The op receives the area sampled just above, at the key frame or playhead time.
        menu.opManager.execute(new ClipCropCenterCropOp(menu.currentClip.id,
                menu.keyFrameSelected, menu.keyFrameTime, menu.visibilityParams.area));
    }

    @Override
    public void onFitCenter() {
        ClipEditMenu.ensureKeyFrame(menu);
        VisibilityParams.getVPAtGlbTime(menu.visibilityParams, menu.currentClip, menu.keyFrameSelected ?
                TimelineEditor.srcTimeToGlbTime(menu.currentClip, menu.keyFrameTime) : menu.activity.timeLineView.getCurrentTime());
        menu.opManager.execute(new ClipCropFitCenterOp(menu.currentClip.id, menu.keyFrameSelected, menu.keyFrameTime, menu.visibilityParams.area));
    }
}
