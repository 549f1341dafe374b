/*
 * Runs a crop panel in which the user moves, scales and rotates a clip or visible attachment under
 * a crop frame, working on a stripped copy rather than the item itself. bindItem must run first to
 * look up originalItem and store the op manager, session and callback; onEnter then clones the
 * item, clears its effects and keyframes, swaps the clone into the timeline and repurposes the
 * preview canvas. The rotation dial, the crop-mode list and the reset button push changes to the
 * copy through the session editors, sharing the viewArea, backupParams and tempPos scratch
 * objects. Done converts the copy's placement into a content crop for originalItem and records an
 * op only when it changed; close and done both hide, and onHide restores canvas, original item and
 * player controls.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.config.crop.CropMode;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.AttContentCropOp;
import com.prinevio.videoeditor.model.op.clip.ClipContentCropOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.assets.DensityUtils;

import app.callback2.PlayToggleListener;

import app.edit.listeners.AdjustLabelRunnable;
import app.edit.listeners.AttachmentMapper;
import app.edit.listeners.CropModeClickListener;

import app.editor.listeners.EditMenuBase;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

import app.preview.PreviewPlayer;

import app.util.DisplayUtils;
import app.util.RecyclerViewScroller;
import app.util.fn.ValueMapper;

import math.MathUtils;

import gesture.DragGestureHandler;

import interpolation.InterpolatorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Crop panel for one clip or visible attachment. While open, the timeline holds a stripped copy
 * (editingItem) in place of originalItem. Done records the result as an op on originalItem. onHide
 * swaps the original back in.
 */
public class FreeCropEditMenu extends EditMenuBase {

    /**
     * Gap in pixels kept between the preview's edges and the crop canvas on every side; onEnter
     * subtracts it twice from both width and height.
     */
    public static final int PADDING_PX = DisplayUtils.dpToPx(15);
    /** The rotation dial turns from -MAX_DEGREE to MAX_DEGREE degrees. */
    public static final int MAX_DEGREE = 45;

    public ViewGroup rootView;
    @BindView(R.id.rot_adjust_view)
    public RotAdjustView rotAdjustView;
    @BindView(R.id.rv_panel_crop)
    public RecyclerView rvPanelCrop;
    /**
     * Crop-mode list, one row per entry of CropMode.CROP_MODES.
     */
    public final RvAdapter adapter;
    public OpManager opManager;
    public EditorSession editorController;
    /**
     * The item as it was before the panel opened. Done records ops against it and onHide puts it
     * back.
     */
    public TimelineItemBase originalItem;//原始的
    /**
     * The copy that onEnter puts on the timeline, re-read from the editor by id after insertion.
     * Null until onEnter runs for a clip or a visible attachment.
     */
    public TimelineItemBase editingItem;
    /**
     * Receives false from close and true from done; may be null.
     */
    public CropCallback cropCallback;

    @SuppressLint("InflateParams")
    public FreeCropEditMenu(CompositionActivity activity) {
        super(activity);
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.g6, null);
        ButterKnife.bind(this, rootView);

        // The range is set before the first refreshDisplay so the indicator maps -45..45 across
        // the rule; while the view has no width yet, refreshDisplay only requests layout.
        rotAdjustView.minAngle = -MAX_DEGREE;
        rotAdjustView.maxAngle = MAX_DEGREE;
        rotAdjustView.refreshDisplay();
        rotAdjustView.setCb(new RotAdjustView.RotationListener() {
            // Area and center of the copy's frame captured at touch-down, so every drag step
            // rotates from the same starting size and center instead of building on the previous
            // step.
            public float startArea, startCx, startCy;

            @Override
            public void onRotStart() {
                AreaF area = ((Visible) editingItem).getVisibilityParams().area;
                startArea = area.area();
                startCx = area.cx();
                startCy = area.cy();
            }

            @Override
            public void onRotChanged(int angle) {
                // The new placement is built in backupParams, not in the copy's own params: rotate
                // to the absolute angle, restore the touch-down area and center, read the current
                // crop frame into viewArea, fit the area against it with
                // scaleToFullyCoverTargetAreaF, then derive the content crop relative to that
                // frame. Example: dragging to 10 degrees starts from the same area and center as
                // dragging to 20 would.
                VisibilityParams vp = ((Visible) editingItem).getVisibilityParams();
                backupParams.copyValue(vp);
                backupParams.area.r(angle);
                backupParams.area.setAreaKeepAspect(startArea);
                backupParams.area.setCenterPos(startCx, startCy);
                FreeCropEditMenu.this.activity.compositionView.applyCropFrame(viewArea);
                AreaF.scaleToFullyCoverTargetAreaF(backupParams.area, viewArea);
                TimelineEditor.applyRelativeCrop(backupParams.cropShapeMaskRect, backupParams.cropModeId, backupParams.area, backupParams.contentCropRect, viewArea);
                TimelineItemBase item = editingItem;
                // Clips and attachments are stored by different editors, so each kind is written
                // through its own; in both, position goes first and the content crop second.
                if (item instanceof ClipBase) {
                    editorController.overlayEditor.setClipPos(this, (ClipBase) item, false, 0, backupParams);
                    editorController.overlayEditor.setContentCrop(this, editingItem.id, backupParams, false, 1);
                } else if (item instanceof AttachmentBase) {
                    editorController.filterEditor.setVisibilityParams(this, item.id, false, 0, backupParams);
                    editorController.filterEditor.setContentCrop(this, editingItem.id, backupParams, false, 1);
                }
            }
        });
        rotAdjustView.setValueFormatter(AttachmentMapper.degreeFormatter);

        adapter = new RvAdapter();
        rvPanelCrop.setAdapter(adapter);
        rvPanelCrop.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    public float projectWidth, projectHeight;
    public String cropModeId;
    public int savedVisibility;

    @Override
    public void onHide() {
        super.onHide();

        activity.timeLineView.exitEditMode();

        PreviewPlayer playbackController = activity.playbackController;
        if (playbackController != null) {
            playbackController.refreshTimelineItem(null);
            playbackController.pause();
        }
        // Restores the project canvas size saved in onEnter before fitting the preview to its
        // aspect again.
        editorController.timelineEditor.setCanvasSize(projectWidth, projectHeight);
        CompositionView compv = activity.compositionView;
        compv.setTouchMode(1);
        // The crop target is cleared; cropModeId keeps the mode last chosen.
        compv.setCropTarget(null, false, false, cropModeId);
        compv.setPreviewFitCenterWithAspect(editorController.timelineEditor.getCanvasAspect());

        // 恢复原始值
        if (editingItem instanceof ClipBase) {
            // The original goes back at the copy's index before the copy is deleted, so the clip
            // keeps its place in the sequence.
            int index = editorController.overlayEditor.indexOfClipId(editingItem.id);
            editorController.overlayEditor.insertClip((ClipBase) originalItem, index);
            editorController.overlayEditor.deleteClip(editingItem.id, true);
        } else if (editingItem instanceof AttachmentBase) {
            // The original attachment is given the copy's begin time and source start and end
            // before the copy is removed.
            editorController.filterEditor.addAttachment((AttachmentBase) originalItem, true);
            editorController.filterEditor.setTimeRange(originalItem.id, editingItem.glbBeginTime, editingItem.srcStartTime, editingItem.srcEndTime);
            editorController.filterEditor.removeAttachment(editingItem.id, true);
        }

        activity.btnFullscreen.setEnabled(true);
        // Play and the jumps cover the whole project again, not the copy onEnter bound them to.
        activity.setupPlayPauseDefault();
        activity.setupTimelineJump();
        compv.fxStrOlWatermarkView.setVisibility(savedVisibility);

        // Pairs with the true set at the start of onEnter.
        activity.stateFlag = false;
    }

    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> languagesToInclude, ArrayList<String> itemsWithStickerAndSticker, ArrayList<String> defaultPanelItems) {
        // The panel reports no unavailable pro resources: a new, empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public void onEnter() {
        activity.stateFlag = true;

        // Only clips, and attachments that are also Visible, get a copy; for any other item
        // onEnter returns here and nothing is swapped in.
        if (originalItem instanceof ClipBase) {
            editingItem = editorController.overlayEditor.cloneWithNewId((ClipBase) originalItem);
        } else if (originalItem instanceof AttachmentBase && originalItem instanceof Visible) {
            editingItem = editorController.filterEditor.duplicateAttachment((AttachmentBase) originalItem);
        } else {
            return;
        }

        {//clear additional params
            // Resets each effect group the copy supports to defaults and the visibility extras
            // (rotation axes, flips, opacity, interpolation, motion blur, tile effect) to neutral
            // values, then clears keyframes, so the preview shows the plain media; area and crop
            // fields stay because the crop setup below starts from them.
            TimelineItemBase item = editingItem;

            //@formatter:off
            if (item instanceof CanFilter)    { ((CanFilter) item).getFilterParams().copyValue    (new FilterParams());}
            if (item instanceof CanFx)          { ((CanFx) item).getFxParams().copyValue              (new FxParams());}
            if (item instanceof CanAdjust)   { ((CanAdjust) item).getAdjustParams().copyValue (new AdjustParams());}
            if (item instanceof CanChroma)   { ((CanChroma) item).getChromaParams().copyValue (new ChromaParams());}
            if (item instanceof CanAnim)       { ((CanAnim) item).getAnimParams().copyValue       (new AnimParams());}
            if (item instanceof CanMask)       { ((CanMask) item).getMaskParams().copyValue       (new MaskParams());}
            if (item instanceof CanBlend)     { ((CanBlend) item).getBlendParams().copyValue      (new BlendParams());}

            if (item instanceof CanMask)       { ((CanMask) item).getMaskParams().copyValue       (new MaskParams());}
            if (item instanceof ClipBase)        { ((ClipBase) item).clipBg.copyValue              (new ClipBg());}
            if (item instanceof Visible) {
                VisibilityParams visibilityParams = ((Visible) item).getVisibilityParams();
                visibilityParams.rx = visibilityParams.ry = 0;
                visibilityParams.vFlip = visibilityParams.hFlip = false;
                visibilityParams.opacity = 1.0f;
                visibilityParams.posInterpolateFuncId = InterpolatorType.LINEAR.id;
                visibilityParams.posSmoothInterpolate = false;
                visibilityParams.motionBlurEnabled = false;
                visibilityParams.tileEffectId = "";
                // crop: not copy
            }
            //@formatter:on

            item.keyFrameInfo.clear();
        }

        TimeLineView timeLineView = activity.timeLineView;
        // Swap: the copy is inserted at the original's index (clips) or added (attachments),
        // editingItem is re-read by id, then the original is removed; originalItem still holds the
        // removed object for Done and onHide.
        if (editingItem instanceof ClipBase) {
            int index = editorController.overlayEditor.indexOfClipId(originalItem.id);
            editorController.overlayEditor.insertClip((ClipBase) editingItem, index);
            editingItem = editorController.overlayEditor.findClipById(editingItem.id);
            editorController.overlayEditor.deleteClip(originalItem.id, true);
        } else if (editingItem instanceof AttachmentBase) {
            editorController.filterEditor.addAttachment((AttachmentBase) editingItem, true);
            editingItem = editorController.filterEditor.findAttachment(editingItem.id);
            editorController.filterEditor.removeAttachment(originalItem.id, true);
        }

        PreviewPlayer playbackController = activity.playbackController;
        if (playbackController != null) {
            // The player is pointed at the copy and paused.
            playbackController.refreshTimelineItem(editingItem);
            playbackController.pause();
        }

        if (editingItem instanceof ClipBase) {
            // Keyframe edit mode covers the copy's range shrunk by one time unit at each end;
            // clips pass their id in the clip slot with -1 for the attachment slot, attachments
            // the reverse.
            timeLineView.enterKeyframeEditMode(2, getPanelHeight(), -1, editingItem.id,
                    editingItem.glbBeginTime+1,editingItem.getGlbEndTime()-1);
        } else if (editingItem instanceof AttachmentBase) {
            timeLineView.enterKeyframeEditMode(4, getPanelHeight(), editingItem.id, -1,
                    editingItem.glbBeginTime+1,editingItem.getGlbEndTime()-1);
        }

        editingItem.getGlbEndTime();

        {
            // Playback runs from the playhead to the item's end (timeline time: the player plays
            // the whole project).
            activity.ivBtnPlayPause.setOnClickListener(new PlayToggleListener(activity, () -> {
                return timeLineView.getCurrentTime();
            }, () -> {
                return editingItem.getGlbEndTime();
            }, false));
        }
        // The jump buttons go to the item's start and end.
        activity.setJumpListeners(
                () -> editingItem.glbBeginTime,
                () -> editingItem.getGlbEndTime());

        // Saved so onHide can restore the project canvas after it is repurposed below.
        projectWidth = editorController.timelineEditor.project.prw;
        projectHeight = editorController.timelineEditor.project.prh;

        CompositionView compv = activity.compositionView;
        compv.setTouchMode(5);
        int PADDING = PADDING_PX;
        // The canvas becomes the preview size minus padding, converted to project units, so the
        // crop frame is laid out over the whole preview instead of the project's aspect. Example:
        // with 45 px padding, a 1080 px wide view leaves 990 px before toProjectWidth converts it.
        float width = compv.toProjectWidth(compv.getWidth() - PADDING * 2), height = compv.toProjectHeight(compv.getHeight() - PADDING * 2);
        editorController.timelineEditor.setCanvasSize(width, height);
        compv.fitPreviewWithPadding(editorController.timelineEditor.getCanvasAspect(), PADDING);

        VisibilityParams vp = ((Visible) editingItem).getVisibilityParams();
        // targetCrop is the copy's own content crop rect, so resetting it below changes vp
        // directly.
        Pos targetCrop = vp.contentCropRect;
        cropModeId = vp.cropModeId;
        // Only the crop target stays active; the edit, interpolation, chroma and mask targets are
        // cleared so their handles do not react during cropping.
        compv.setCropTarget(editingItem, true, true, vp.cropModeId);
        compv.setEditTarget(null, false, false, false, 0);
        compv.setInterpTarget(null, false);
        compv.setChromaTarget(null, false);
        compv.setMaskTarget(null, false, false, 0);
        float[] mediaSize = new float[2];
        TimelineEditor.fillMediaSize(mediaSize, editingItem);

        AreaF cropArea = new AreaF();
        compv.applyCropFrame(cropArea);
        // computeAreaTransform receives the current area and crop rect against cropArea before the
        // crop rect is reset to the full media (origin, no rotation, media width and height), so
        // the crop rect no longer cuts the media; applyRelativeCrop then derives the crop shape
        // and content crop from vp.area against cropArea.
        TimelineEditor.computeAreaTransform(vp.area, vp.contentCropRect, cropArea, mediaSize[0], mediaSize[1]);

        targetCrop.r = targetCrop.y = targetCrop.x = 0;
        targetCrop.w = mediaSize[0];
        targetCrop.h = mediaSize[1];

        TimelineEditor.applyRelativeCrop(vp.cropShapeMaskRect, cropModeId, vp.area, vp.contentCropRect, cropArea);

        // The rebuilt params are written to the copy through its editor, position first, then
        // content crop.
        if (editingItem instanceof ClipBase) {
            editorController.overlayEditor.applyPosition(this, false, (ClipBase) editingItem, false, 0, vp);
            editorController.overlayEditor.setContentCrop(this, editingItem.id, vp, false, 1);
        } else if (editingItem instanceof AttachmentBase) {
            editorController.filterEditor.setPosition(this, false, editingItem.id, false, 0, vp);
            editorController.filterEditor.setContentCrop(this, editingItem.id, vp, false, 1);
        }

        // Fullscreen and watermark are off while cropping. The watermark's visibility is saved for
        // onHide.
        activity.btnFullscreen.setEnabled(false);
        // The watermark's exact visibility is kept, so onHide restores it rather than forcing it
        // visible.
        savedVisibility = compv.fxStrOlWatermarkView.getVisibility();
        compv.fxStrOlWatermarkView.setVisibility(View.GONE);
        refreshPanel();

        List<CropMode> cropModes = Arrays.asList(CropMode.CROP_MODES);
        // An id not found in CROP_MODES gives -1 and the list is not scrolled.
        int pos = cropModes.indexOf(CropMode.getById(cropModeId));
        if (pos >= 0) {
            RecyclerViewScroller.smoothScrollTo(rvPanelCrop, pos, false);
        }
    }


    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    @Override
    public int getPanelHeight() {
        // 190 dp; onEnter also hands this height to the timeline's keyframe edit mode.
        return DisplayUtils.dpToPx(190);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    /**
     * Scratch objects shared by the rotation listener and the buttons: viewArea receives the crop
     * frame, backupParams holds params being built without touching the copy. Each use refills
     * them, so a result must be used before the next fill.
     */
    public final AreaF viewArea = new AreaF();
    public final VisibilityParams backupParams = new VisibilityParams();

    @OnClick({R.id.btn_close, R.id.btn_done, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Close hides first, which puts the original back, then reports false; no op is
                // recorded.
                hide();
                if (cropCallback != null) {
                    cropCallback.onResult(false);
                }
                break;
            case R.id.btn_done:
                // Done starts from a copy of the original's params, so settings other than the
                // crop keep their original values, then replaces the content crop with the copy's
                // placement measured against the current crop frame.
                VisibilityParams orgVp = ((Visible) originalItem).getVisibilityParams();

                CompositionView compv = activity.compositionView;
                compv.applyCropFrame(viewArea);//先得到容器大小
                backupParams.copyValue(orgVp);//先备份一下

                VisibilityParams vp = ((Visible) editingItem).getVisibilityParams();
                TimelineEditor.fillMediaSize(tempPos, editingItem);
                // tempPos holds the media width and height; the copy's area over the frame in
                // viewArea is turned back into a content crop rect in those media units.
                TimelineEditor.transformPosToArea(backupParams.contentCropRect, vp.area, viewArea, tempPos[0], tempPos[1]);
                backupParams.cropModeId = cropModeId;
                // The crop shape mask covers the whole crop rect, at origin and unrotated.
                backupParams.cropShapeMaskRect.setSize(backupParams.contentCropRect.w(), backupParams.contentCropRect.h()).setPos(0, 0).r(0);

                // For an item that had entered this panel before, the area is resized to the area
                // stored from before that first entry, fitted to the new crop aspect, keeping the
                // current center. Example: if fitRect yields 300 by 300, setAreaKeepAspect gets
                // 90000 and the center stays put.
                if (backupParams.hasEnterFreeCropEditPanel) {
                    AreaF originalArea = backupParams.areaBeforeFirstTimeEnterFreeCropEditPanel;
                    RectF areaRectF = new RectF();
                    try {
                        // A failed fit is logged, the panel hides, and neither an op nor the
                        // callback follows.
                        MathUtils.AspectRatioFitter.fitRect(areaRectF, originalArea.w(), originalArea.h(), backupParams.contentCropRect.aspect());
                    } catch (Exception e) {
                        Log.e("FreeCropEditPanel", "onViewClicked: ", e);
                        hide();
                        return;
                    }

                    float oCx = backupParams.area.cx(), oCy = backupParams.area.cy();
                    backupParams.area.setAreaKeepAspect(areaRectF.width() * areaRectF.height()).setCenterPos(oCx, oCy);
                }
                // Hiding first puts the original back on the timeline before an op targets
                // originalItem.id. An op is recorded only if the mode differs or a crop rect value
                // moved by at least 2 (0.1 for rotation); for example x going from 100 to 101.5
                // alone records nothing.
                hide();

                //如果实际参数改变了
                if (!TextUtils.equals(orgVp.cropModeId, backupParams.cropModeId)
                        || Math.abs(orgVp.contentCropRect.x - backupParams.contentCropRect.x) >= 2
                        || Math.abs(orgVp.contentCropRect.y - backupParams.contentCropRect.y) >= 2
                        || Math.abs(orgVp.contentCropRect.w - backupParams.contentCropRect.w) >= 2
                        || Math.abs(orgVp.contentCropRect.h - backupParams.contentCropRect.h) >= 2
                        || Math.abs(orgVp.contentCropRect.r - backupParams.contentCropRect.r) >= 0.1f
                        || Math.abs(orgVp.contentCropRect.px - backupParams.contentCropRect.px) >= 2
                        || Math.abs(orgVp.contentCropRect.py - backupParams.contentCropRect.py) >= 2
                ) {
                    //通过op来设置参数
                    if (originalItem instanceof ClipBase) {
                        // The op gets the original params and the built backupParams, and
                        // opManager.execute applies it.
                        opManager.execute(new ClipContentCropOp(originalItem.id, orgVp, backupParams));
                    } else if (originalItem instanceof AttachmentBase) {
                        opManager.execute(new AttContentCropOp(originalItem.id, orgVp, backupParams));
                    }
                }

                // The callback hears true even when the change was too small to record an op.
                if (cropCallback != null) {
                    cropCallback.onResult(true);
                }

                break;
            case R.id.btn_reset:
                // Reset switches to free mode and rebuilds the copy's area with centerCrop over
                // the crop frame at the media's aspect, shifts it by the frame's position and
                // clears rotation; unlike the dial it writes the copy's own params, and it leaves
                // the content crop rect as onEnter set it.
                cropModeId = "CROP_MODE_FREE";
                compv = activity.compositionView;
                compv.setCropTarget(editingItem, true, true, "CROP_MODE_FREE");
                compv.applyCropFrame(viewArea);

                vp = ((Visible) editingItem).getVisibilityParams();
                TimelineEditor.fillMediaSize(tempPos, editingItem);
                vp.area.centerCrop(viewArea.w(), viewArea.h(), tempPos[0] / tempPos[1]);
                vp.area.x = vp.area.x + viewArea.x();
                vp.area.y = vp.area.y + viewArea.y();
                vp.area.r(0);
                vp.cropModeId = cropModeId;
                if (editingItem instanceof ClipBase) {
                    editorController.overlayEditor.setClipPos(this, (ClipBase) editingItem, false, 0, vp);
                    editorController.overlayEditor.setContentCrop(this, editingItem.id, vp, false, 1);
                } else if (editingItem instanceof AttachmentBase) {
                    editorController.filterEditor.setVisibilityParams(this, editingItem.id, false, 0, vp);
                    editorController.filterEditor.setContentCrop(this, editingItem.id, vp, false, 1);
                }
                // Refreshes the list selection and puts the dial back to 0 degrees.
                refreshPanel();
                break;
        }
    }

    /**
     * Media width and height from fillMediaSize, reused by Done and Reset.
     */
    public final float[] tempPos = new float[2];

    /**
     * Redraws the mode list and sets the dial to the copy's rotation rounded to whole degrees,
     * e.g. 12.6 shows 13; while editingItem is null only the list refreshes.
     */
    public final void refreshPanel() {
        adapter.notifyDataSetChanged();
        TimelineItemBase item = editingItem;
        if (item != null) {
            VisibilityParams vp = ((Visible) item).getVisibilityParams();
            int r = Math.round(vp.area.r());
            rotAdjustView.setCurV(r);
        }
    }

    /**
     * Looks the item up again by id in the session so originalItem is the instance the editor
     * stores, not whatever the caller passed; any item that is neither a clip nor an attachment
     * throws. Must run before the panel is shown, since onEnter reads originalItem and
     * editorController.
     */
    public void bindItem(OpManager opManager,EditorSession controller, TimelineItemBase currentEditingItem, String cropMode, CropCallback cropCb) {
        this.opManager=opManager;
        this.editorController = controller;
        if (currentEditingItem instanceof ClipBase) {
            originalItem = controller.overlayEditor.findClipById(currentEditingItem.id);
        } else if (currentEditingItem instanceof AttachmentBase) {
            originalItem = controller.filterEditor.findAttachment(currentEditingItem.id);
        } else {
            throw new RuntimeException("???" + currentEditingItem);
        }
        this.cropCallback = cropCb;

        refreshPanel();
    }

    /**
     * saveIt is false for close and true for done.
     */
    public interface CropCallback {
        void onResult(boolean saveIt);
    }

    /**
     * icons and labels run parallel to CropMode.CROP_MODES by index, seven entries each; the row
     * count comes from CROP_MODES, so each list must have as many entries as there are modes.
     */
    public class RvAdapter extends RecyclerView.Adapter {
        /** The enclosing FreeCropEditMenu. */
        public final FreeCropEditMenu owner = FreeCropEditMenu.this;

        public final Drawable[] icons = new Drawable[]{ContextCompat.getDrawable(activity, R.drawable.a3k), ContextCompat.getDrawable(activity, R.drawable.wk), ContextCompat.getDrawable(activity, R.drawable.tv),
                ContextCompat.getDrawable(activity, R.drawable.a29), ContextCompat.getDrawable(activity, R.drawable.yq), ContextCompat.getDrawable(activity, R.drawable.vc),
                ContextCompat.getDrawable(activity, R.drawable.a1r),};
        public final int[] labels = new int[]{R.string.un, R.string.ur, R.string.ul,
                R.string.ug, R.string.uh, R.string.uk,
                R.string.uj};

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = androidx.appcompat.view.b_2.inflate(parent, R.layout.i1, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h,int p) {
            VH holder=(VH) h;
            int position = p;
            Drawable d = icons[position];
            {
                int padding = DensityUtils.toPx(5);
                // Bounds shrink the icon by 5 dp on each side so it sits smaller above the label;
                // setCompoundDrawables draws it with these bounds.
                d.setBounds(0, 0, d.getIntrinsicWidth() - padding * 2, d.getIntrinsicHeight() - padding * 2);
            }
            holder.tv.setCompoundDrawables(null, d, null, null);
            holder.tv.setText(labels[position]);
            // A row is selected when its mode is the one cropModeId resolves to.
            holder.tv.setSelected(CropMode.CROP_MODES[position].equals(CropMode.getById(cropModeId)));
            holder.itemView.setOnClickListener(new CropModeClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return CropMode.CROP_MODES.length;
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.tv)
            public TextView tv;

            public VH(@NonNull View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * A horizontal dial: a drag maps the finger's x across the view width onto minAngle..maxAngle,
     * and refreshDisplay moves the rule's indicator and the label to match.
     */
    public static class RotAdjustView extends FrameLayout {
        @BindView(R.id.tv_value)
        public TextView tvValue;
        @BindView(R.id.rule_view)
        public RuleView ruleView;

        public RotAdjustView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs, 0);
            LayoutInflater.from(context).inflate(R.layout.fw, this);
            ButterKnife.bind(this);
        }

        /**
         * Range and current value in whole degrees; the owner sets the range.
         */
        public int minAngle, maxAngle;
        public ValueMapper<Integer, String> valueFormatter;
        public int currentAngle;
        public void setValueFormatter(ValueMapper<Integer, String> mapper) {
            this.valueFormatter=mapper;
        }
        public interface RotationListener {
            void onRotStart();

            void onRotChanged(int angle);
        }

        public RotationListener listener;
        public void setCb(RotationListener r) {
            this.listener=r;
        }
        public final DragGestureHandler dragHandler = new DragGestureHandler(false) {
            @Override
            public void onTouchDown(float x, float y) {
                // Touch-down lets the listener capture its starting frame before any move arrives.
                RotationListener listener = RotAdjustView.this.listener;
                if (listener != null) {
                    listener.onRotStart();
                }
            }

            @Override
            public void onOnePointerMoved(float origX, float origY, float dx, float dy) {
                Log.e("FreeCropEditPanel",
                        "onOnePointerMoved() called with: origX = [" + origX + "], origY = [" + origY + "], dx = [" + dx
                        + "], dy = [" + dy + "]");
                RotAdjustView view = RotAdjustView.this;
                // The finger's x is clamped to the view, then mapped: on a 900 px view with
                // -45..45, x=450 gives 0 and x=675 gives round(22.5)=23; the result is clamped to
                // the range once more.
                float x = MathUtils.clampFloat(origX + dx, 0.0F, view.getWidth());
                view.currentAngle = Math.round(MathUtils.mapToRange(x / view.getWidth(), view.minAngle, view.maxAngle));
                view.currentAngle = MathUtils.clampInt(view.currentAngle, view.minAngle, view.maxAngle);
                // The display updates before the listener hears the new angle.
                view.refreshDisplay();
                RotationListener listener = view.listener;
                if (listener != null) {
                    listener.onRotChanged(view.currentAngle);
                }
            }
        };

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every touch event goes to dragHandler, which decides whether it is consumed.
            return dragHandler.onTouch(this, event);
        }


        public void setCurV(int v) {
            currentAngle=v;
            refreshDisplay();
        }

        public final void refreshDisplay() {
            // Before layout the width is 0, so nothing can be placed yet; the call is repeated
            // from onMeasure.
            if (getWidth() == 0) {
                requestLayout();
                return;
            }

            tvValue.setText(valueFormatter == null ? String.valueOf(currentAngle) : valueFormatter.apply(currentAngle));
            // The angle becomes a 0..1 ratio and then an x inside the rule with 2.5 dp kept at
            // each end; with -45..45, 0 degrees gives 0.5, the rule's middle.
            float ratio = MathUtils.normalize(currentAngle, minAngle, maxAngle);
            float paddingV = DisplayUtils.dpToPx(2.5f);

            float x = MathUtils.denormalize(ratio, paddingV, ruleView.getWidth() - paddingV);
            ruleView.setIndicatorX(x);
            // The label is positioned in a posted runnable, after the current pass ends.
            tvValue.post(new AdjustLabelRunnable(this,x));
            // Tick spacing splits the same inner width into 90 steps, so with the -45..45 range
            // each tick is one degree.
            float newScaleIntervalPx = (ruleView.getWidth() - paddingV * 2) * 1f / 90f;
            ruleView.setScaleIntervalPx(newScaleIntervalPx);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            refreshDisplay();
        }
    }

    /**
     * Draws a ruler of ticks spaced scaleIntervalPx apart with a vertical indicator line at
     * indicatorX.
     */
    public static class RuleView extends View {

        public final int shortTickLength = DisplayUtils.dpToPx(11);
        public final int longTickLength = DisplayUtils.dpToPx(15);
        public final Paint tickPaint, indicatorPaint;
        public float indicatorX = 0;//指针x坐标，相对自身

        public RuleView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs, 0);
            int strokeWidth = DisplayUtils.dpToPx(1);
            indicatorHeight = DisplayUtils.dpToPx(23);

            tickPaint = new Paint();
            indicatorPaint = new Paint();
            tickPaint.setColor(Color.WHITE);
            tickPaint.setStrokeWidth(strokeWidth);
            indicatorPaint.setColor(0xFFE85827);
            indicatorPaint.setStrokeWidth(DisplayUtils.dpToPx(2));
        }

        public float scaleIntervalPx = DisplayUtils.dpToPx(4);
        public final int indicatorHeight;

        public float getIndicatorX() {
            return indicatorX;
        }

        public void setIndicatorX(float x) {
            indicatorX = x;
            invalidate();
        }

        public float getScaleIntervalPx() {
            return scaleIntervalPx;
        }

        public void setScaleIntervalPx(float interval) {
            scaleIntervalPx = interval;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth();//自身的宽度
            // Ticks are laid out from the center outward in both directions, so the center tick
            // always sits at width/2; each fifth step is a long tick, which with one-degree
            // spacing marks every 5 degrees.
            float tickX = width / 2;
            drawLongTick(canvas, tickX);
            {
                int count = 1;
                float x = tickX - scaleIntervalPx;
                while (x > 0) {
                    if ((count % 5) == 0) {
                        drawLongTick(canvas, x);
                    } else {
                        drawShortTick(canvas, x);
                    }
                    count += 1;
                    x -= scaleIntervalPx;
                }
            }
            {
                int count = 1;
                float x = tickX + scaleIntervalPx;
                while (x < width) {
                    if ((count % 5) == 0) {
                        drawLongTick(canvas, x);
                    } else {
                        drawShortTick(canvas, x);
                    }
                    count += 1;
                    x += scaleIntervalPx;
                }
            }
            //指针绘制
            {
                // The indicator is drawn last so it sits over the ticks, centered vertically and
                // 23 dp tall.
                float x = indicatorX, centerY = getHeight() / 2f, tickHalf = indicatorHeight / 2f;
                canvas.drawLine(x, centerY - tickHalf, x, centerY + tickHalf, indicatorPaint);
            }
        }

        public final void drawLongTick(Canvas canvas, float x) {
            float centerY = getHeight() / 2f;
            float tickHalf = longTickLength / 2f;
            canvas.drawLine(x, centerY - tickHalf, x, centerY + tickHalf, tickPaint);
        }

        public final void drawShortTick(Canvas canvas, float x) {
            float centerY = getHeight() / 2f;
            float tickHalf = shortTickLength / 2f;
            canvas.drawLine(x, centerY - tickHalf, x, centerY + tickHalf, tickPaint);
        }
    }
}
