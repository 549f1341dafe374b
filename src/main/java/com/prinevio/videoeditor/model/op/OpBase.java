/*
 * Defines the common contract for editing operations. Each subclass applies its change to an
 * EditorSession in execute and reverses it in undo, and may supply tip text through opTipText. The
 * class-level annotations register every concrete operation under a name. With TypeIdMode.NAME and
 * the "opTypeName" property, that name is how a stored operation identifies its class. clone gives
 * a shallow field-by-field copy typed as OpBase. Resource-id collection comes from the
 * ResIdCollector interface, and composites such as MergeOpForSpeedCurveEditPanel answer it by
 * asking their children.
 */
package com.prinevio.videoeditor.model.op;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.op.att.AttContentCropOp;
import com.prinevio.videoeditor.model.op.att.AttCropCenterCropOp;
import com.prinevio.videoeditor.model.op.att.AttCropFitCenterOp;
import com.prinevio.videoeditor.model.op.att.AttCropFlipOp;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.DuplicateAttOp;
import com.prinevio.videoeditor.model.op.att.MoveMixerToClipOp;
import com.prinevio.videoeditor.model.op.att.RemoveAttUnavailableProResOp;
import com.prinevio.videoeditor.model.op.att.RemoveAttUnavailableProResOp2;
import com.prinevio.videoeditor.model.op.att.ReplaceAttOp;
import com.prinevio.videoeditor.model.op.att.ReplaceStickerOp;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.att.SplitAttOp;
import com.prinevio.videoeditor.model.op.att.SplitAttOp2;
import com.prinevio.videoeditor.model.op.att.SwapAttLayerIndexOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttAdjustOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttAdjustOpReset;
import com.prinevio.videoeditor.model.op.att.UpdateAttAnimOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttBlendOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttChromaOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttDurationOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttDurationOp2;
import com.prinevio.videoeditor.model.op.att.UpdateAttDurationOp3;
import com.prinevio.videoeditor.model.op.att.UpdateAttEffectTypeOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttFilterOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttFxOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttGlbStartTimeOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttLockStateOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttMaskOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttMotionBlurOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttOpacityOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosInterpolationOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttSpeedOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttSpeedParamOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextColorOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextContentOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextParamsOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextTypefaceOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTileEffectAndAdjustAreaIfAreaTooLargeOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTileEffectOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttVolumeOp;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextResOp;
import com.prinevio.videoeditor.model.op.att.UpdateNormalStickerResOp;
import com.prinevio.videoeditor.model.op.att.UpdateNormalTextAlignmentOp;
import com.prinevio.videoeditor.model.op.att.UpdateSpecialStickerResOp;
import com.prinevio.videoeditor.model.op.clip.AddClipOp;
import com.prinevio.videoeditor.model.op.clip.ApplyClipBgToAllClip;
import com.prinevio.videoeditor.model.op.clip.ApplyFilterToAllClip;
import com.prinevio.videoeditor.model.op.clip.ApplyFxToAllClip;
import com.prinevio.videoeditor.model.op.clip.ApplyTransitionToAllOp;
import com.prinevio.videoeditor.model.op.clip.BatchAddClipOp;
import com.prinevio.videoeditor.model.op.clip.ClipContentCropOp;
import com.prinevio.videoeditor.model.op.clip.ClipCropCenterCropOp;
import com.prinevio.videoeditor.model.op.clip.ClipCropFitCenterOp;
import com.prinevio.videoeditor.model.op.clip.ClipCropFlipOp;
import com.prinevio.videoeditor.model.op.clip.CopyClipOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipAndItsLockingAttsOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp2;
import com.prinevio.videoeditor.model.op.clip.DetachAudioFromClipOp;
import com.prinevio.videoeditor.model.op.clip.FreezeClipOp;
import com.prinevio.videoeditor.model.op.clip.FreezeClipOp2;
import com.prinevio.videoeditor.model.op.clip.FreezeClipOp3;
import com.prinevio.videoeditor.model.op.clip.MoveClipIndexOp;
import com.prinevio.videoeditor.model.op.clip.MoveClipIndexOp2;
import com.prinevio.videoeditor.model.op.clip.MoveClipToMixerOp;
import com.prinevio.videoeditor.model.op.clip.RemoveClipUnavailableProResOp;
import com.prinevio.videoeditor.model.op.clip.ReplaceClipOp;
import com.prinevio.videoeditor.model.op.clip.SetClipItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.clip.SplitClipOp;
import com.prinevio.videoeditor.model.op.clip.SplitClipOp2;
import com.prinevio.videoeditor.model.op.clip.SplitClipOp3;
import com.prinevio.videoeditor.model.op.clip.SplitClipOp4;
import com.prinevio.videoeditor.model.op.clip.UpdateClipAdjustOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipAnimOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipBgOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipChromaOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp2;
import com.prinevio.videoeditor.model.op.clip.UpdateClipFilterOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipFxOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipMaskOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipMotionBlurOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipOpacityOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosInterpolationOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipSpeedOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipSpeedParamOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipTileEffectOp;
import com.prinevio.videoeditor.model.op.clip.UpdateTransitionOp;
import com.prinevio.videoeditor.model.op.clip.UpdateVideoClipSpeedOp;
import com.prinevio.videoeditor.model.op.clip.UpdateVideoClipVolumeOp;
import com.prinevio.videoeditor.model.op.project.AppendItemsOp;
import com.prinevio.videoeditor.model.op.project.AppendItemsOp2;
import com.prinevio.videoeditor.model.op.project.ChangeCanvasAspectOp;
import com.prinevio.videoeditor.model.op.project.MuteProjectOp;
import com.prinevio.videoeditor.model.op.project.RemoveProjectUnavailableProResOp;
import com.prinevio.videoeditor.model.op.project.UpdateChangePitchStateOp;
import com.prinevio.videoeditor.model.project.feature.ResIdCollector;

import app.feature.EditorSession;

import serialization.SubTypes;
import serialization.TypeInfo;

/**
 * Registry of concrete operation classes for polymorphic serialization. Each entry pairs a class
 * with the name that identifies it under the "opTypeName" property set by the TypeInfo annotation
 * below. A new OpBase subclass needs its own entry here to be identified by name. The list
 * includes the composite MergeOpForSpeedCurveEditPanel, whose children are themselves OpBase
 * instances registered here.
 */
@SubTypes(
        {

                // Most names equal the simple class name, but several do not.
                // UpdateClipPosInterpolationOp is registered as "UpdateClipInterpolationFuncOp",
                // UpdateAttAdjustOpReset as "UpdateAttAdjustOp2", FreezeClipOp as
                // "FreezeVideoClipOp", MoveClipToMixerOp as "MoveClipToPipOp", and
                // UpdateHypeTextResOp as "ReplaceHypeTextResOp". These strings are the stored type
                // ids, not derived from the class names. Renaming a class therefore leaves its id
                // unchanged, while editing a name string changes the id that records carry.
                @SubTypes.SubType(
                        value = AddAttOp.class,
                        name = "AddAttOp"
                ),
                @SubTypes.SubType(
                        value = AttCropFitCenterOp.class,
                        name = "AttCropFitCenterOp"
                ),
                @SubTypes.SubType(
                        value = AttCropCenterCropOp.class,
                        name = "AttCropCenterCropOp"
                ),
                @SubTypes.SubType(
                        value = AttCropFlipOp.class,
                        name = "AttCropFlipOp"
                ),
                @SubTypes.SubType(
                        value = DeleteAttOp.class,
                        name = "DeleteAttOp"
                ),
                @SubTypes.SubType(
                        value = DuplicateAttOp.class,
                        name = "DuplicateAttOp"
                ),
                @SubTypes.SubType(
                        value = ReplaceAttOp.class,
                        name = "ReplaceAttOp"
                ),
                @SubTypes.SubType(
                        value = ReplaceStickerOp.class,
                        name = "ReplaceStickerOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttAdjustOp.class,
                        name = "UpdateAttAdjustOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttBlendOp.class,
                        name = "UpdateAttBlendOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttDurationOp.class,
                        name = "UpdateAttDurationOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttDurationOp2.class,
                        name = "UpdateAttDurationOp2"
                ),
                @SubTypes.SubType(
                        value = UpdateAttEffectTypeOp.class,
                        name = "UpdateAttEffectTypeOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttFilterOp.class,
                        name = "UpdateAttFilterOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttFxOp.class,
                        name = "UpdateAttFxOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttGlbStartTimeOp.class,
                        name = "UpdateAttGlbStartTimeOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttMaskOp.class,
                        name = "UpdateAttMaskOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttOpacityOp.class,
                        name = "UpdateAttOpacityOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttPosOp.class,
                        name = "UpdateAttPosOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttSpeedOp.class,
                        name = "UpdateAttSpeedOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttTextColorOp.class,
                        name = "UpdateAttTextColorOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttTextContentOp.class,
                        name = "UpdateAttTextContentOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttTextTypefaceOp.class,
                        name = "UpdateAttTextTypefaceOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttVolumeOp.class,
                        name = "UpdateAttVolumeOp"
                ),
                @SubTypes.SubType(
                        value = UpdateNormalStickerResOp.class,
                        name = "UpdateNormalStickerResOp"
                ),
                @SubTypes.SubType(
                        value = UpdateSpecialStickerResOp.class,
                        name = "UpdateSpecialStickerResOp"
                ),
                @SubTypes.SubType(
                        value = ChangeCanvasAspectOp.class,
                        name = "ChangeCanvasAspectOp"
                ),
                @SubTypes.SubType(
                        value = AddClipOp.class,
                        name = "AddClipOp"
                ),
                @SubTypes.SubType(
                        value = ApplyClipBgToAllClip.class,
                        name = "ApplyClipBgToAllClip"
                ),
                @SubTypes.SubType(
                        value = ApplyFilterToAllClip.class,
                        name = "ApplyFilterToAllClip"
                ),
                @SubTypes.SubType(
                        value = ApplyFxToAllClip.class,
                        name = "ApplyFxToAllClip"
                ),
                @SubTypes.SubType(
                        value = ApplyTransitionToAllOp.class,
                        name = "ApplyTransitionToAllOp"
                ),
                @SubTypes.SubType(
                        value = BatchAddClipOp.class,
                        name = "BatchAddClipOp"
                ),
                @SubTypes.SubType(
                        value = ClipCropCenterCropOp.class,
                        name = "ClipCropCenterCropOp"
                ),
                @SubTypes.SubType(
                        value = ClipCropFitCenterOp.class,
                        name = "ClipCropFitCenterOp"
                ),
                @SubTypes.SubType(
                        value = ClipCropFlipOp.class,
                        name = "ClipCropFlipOp"
                ),
                @SubTypes.SubType(
                        value = CopyClipOp.class,
                        name = "CopyClipOp"
                ),
                @SubTypes.SubType(
                        value = DeleteClipOp.class,
                        name = "DeleteClipOp"
                ),
                @SubTypes.SubType(
                        value = MoveClipIndexOp.class,
                        name = "MoveClipIndexOp"
                ),
                @SubTypes.SubType(
                        value = ReplaceClipOp.class,
                        name = "ReplaceClipOp"
                ),
                @SubTypes.SubType(
                        value = SetClipItemKeyFrameOp.class,
                        name = "SetClipItemKeyFrameOp"
                ),
                @SubTypes.SubType(
                        value = SplitClipOp.class,
                        name = "SplitClipOp"
                ),
                @SubTypes.SubType(
                        value = SplitClipOp2.class,
                        name = "SplitClipOp2"
                ),
                @SubTypes.SubType(
                        value = SplitClipOp3.class,
                        name = "SplitClipOp3"
                ),
                @SubTypes.SubType(
                        value = UpdateClipAdjustOp.class,
                        name = "UpdateClipAdjustOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipBgOp.class,
                        name = "UpdateClipBgOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipDurationOp.class,
                        name = "UpdateClipDurationOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipFilterOp.class,
                        name = "UpdateClipFilterOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipFxOp.class,
                        name = "UpdateClipFxOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipOpacityOp.class,
                        name = "UpdateClipOpacityOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipPosOp.class,
                        name = "UpdateClipPosOp"
                ),
                @SubTypes.SubType(
                        value = UpdateTransitionOp.class,
                        name = "UpdateTransitionOp"
                ),
                @SubTypes.SubType(
                        value = UpdateVideoClipSpeedOp.class,
                        name = "UpdateVideoClipSpeedOp"
                ),
                @SubTypes.SubType(
                        value = UpdateVideoClipVolumeOp.class,
                        name = "UpdateVideoClipVolumeOp"
                ),
                @SubTypes.SubType(
                        value = SetAttItemKeyFrameOp.class,
                        name = "SetAttItemKeyFrameOp"
                ),
                @SubTypes.SubType(
                        value = SetClipItemKeyFrameOp.class,
                        name = "SetClipItemKeyFrameOp"
                ),
                @SubTypes.SubType(
                        value = MuteProjectOp.class,
                        name = "MuteProjectOp"
                ),
                @SubTypes.SubType(
                        value = RemoveClipUnavailableProResOp.class,
                        name = "RemoveClipUnavailableProResOp"
                ),
                @SubTypes.SubType(
                        value = RemoveAttUnavailableProResOp.class,
                        name = "RemoveAttUnavailableProResOp"
                ),
                @SubTypes.SubType(
                        value = RemoveProjectUnavailableProResOp.class,
                        name = "RemoveProjectUnavailableProResOp"
                ),
                @SubTypes.SubType(
                        value = SplitAttOp.class,
                        name = "SplitAttOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttChromaOp.class,
                        name = "UpdateAttChromaOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipChromaOp.class,
                        name = "UpdateClipChromaOp"
                ),
                @SubTypes.SubType(
                        value = UpdateNormalTextAlignmentOp.class,
                        name = "UpdateNormalTextAlignmentOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttAnimOp.class,
                        name = "UpdateAttAnimOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttTextParamsOp.class,
                        name = "UpdateAttTextParamsOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipPosInterpolationOp.class,
                        name = "UpdateClipInterpolationFuncOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttPosInterpolationOp.class,
                        name = "UpdateAttPosInterpolationFuncOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipMotionBlurOp.class,
                        name = "UpdateClipMotionBlurOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttMotionBlurOp.class,
                        name = "UpdateAttMotionBlurOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipAnimOp.class,
                        name = "UpdateClipAnimOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttTileEffectOp.class,
                        name = "UpdateAttTileEffectOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipTileEffectOp.class,
                        name = "UpdateClipTileEffectOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttAdjustOpReset.class,
                        name = "UpdateAttAdjustOp2"
                ),
                @SubTypes.SubType(
                        value = UpdateClipMaskOp.class,
                        name = "UpdateClipMaskOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp.class,
                        name = "UpdateClipTileEffectAndAdjustAreaIfClipAreaTooLargeOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttTileEffectAndAdjustAreaIfAreaTooLargeOp.class,
                        name = "UpdateAttTileEffectAndAdjustAreaIfAreaTooLargeOp"
                ),
                @SubTypes.SubType(
                        value = AppendItemsOp.class,
                        name = "AppendItemsOp"
                ),
                @SubTypes.SubType(
                        value = ClipContentCropOp.class,
                        name = "ClipContentCropOp"
                ),
                @SubTypes.SubType(
                        value = AttContentCropOp.class,
                        name = "AttContentCropOp"
                ),
                @SubTypes.SubType(
                        value = FreezeClipOp.class,
                        name = "FreezeVideoClipOp"
                ),
                @SubTypes.SubType(
                        value = MoveClipIndexOp2.class,
                        name = "MoveClipIndexOp2"
                ),
                @SubTypes.SubType(
                        value = DeleteClipOp2.class,
                        name = "DeleteClipOp2"
                ),
                @SubTypes.SubType(
                        value = AppendItemsOp2.class,
                        name = "AppendItemsOp2"
                ),
                @SubTypes.SubType(
                        value = MoveClipToMixerOp.class,
                        name = "MoveClipToPipOp"
                ),
                @SubTypes.SubType(
                        value = MoveMixerToClipOp.class,
                        name = "MoveMixerToClipOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttLockStateOp.class,
                        name = "UpdateAttLockStateOp"
                ),
                @SubTypes.SubType(
                        value = UpdateChangePitchStateOp.class,
                        name = "UpdateChangePitchStateOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipSpeedOp.class,
                        name = "UpdateClipSpeedOp"
                ),
                @SubTypes.SubType(
                        value = DetachAudioFromClipOp.class,
                        name = "DetachAudioFromClipOp"
                ),
                @SubTypes.SubType(
                        value = DeleteClipAndItsLockingAttsOp.class,
                        name = "DeleteClipAndItsLockingAttsOp"
                ),
                @SubTypes.SubType(
                        value = FreezeClipOp2.class,
                        name = "FreezeClipOp2"
                ),
                @SubTypes.SubType(
                        value = UpdateHypeTextResOp.class,
                        name = "ReplaceHypeTextResOp"
                ),
                @SubTypes.SubType(
                        value = UpdateHypeTextParamsOp.class,
                        name = "UpdateHypeTextParamsOp"
                ),
                @SubTypes.SubType(
                        value = RemoveAttUnavailableProResOp2.class,
                        name = "RemoveAttUnavailableProResOp2"
                ),
                @SubTypes.SubType(
                        value = UpdateClipSpeedParamOp.class,
                        name = "UpdateClipSpeedParamOp"
                ),
                @SubTypes.SubType(
                        value = UpdateAttSpeedParamOp.class,
                        name = "UpdateAttSpeedParamOp"
                ),
                @SubTypes.SubType(
                        value = UpdateClipDurationOp2.class,
                        name = "UpdateClipDurationOp2"
                ),
                @SubTypes.SubType(
                        value = SplitClipOp4.class,
                        name = "SplitClipOp4"
                ),
                @SubTypes.SubType(
                        value = UpdateAttDurationOp3.class,
                        name = "UpdateAttDurationOp3"
                ),
                @SubTypes.SubType(
                        value = SplitAttOp2.class,
                        name = "SplitAttOp2"
                ),
                @SubTypes.SubType(
                        value = FreezeClipOp3.class,
                        name = "FreezeClipOp3"
                ),
                @SubTypes.SubType(
                        value = MergeOpForSpeedCurveEditPanel.class,
                        name = "MergeOpForSpeedCurveEditPanel"
                ),
                @SubTypes.SubType(
                        value = SwapAttLayerIndexOp.class,
                        name = "SwapAttLayerIndexOp"
                )
        }
)
@TypeInfo(
        include = TypeInfo.Include.PROPERTY,
        property = "opTypeName",
        use = TypeInfo.TypeIdMode.NAME
)
public abstract class OpBase implements Cloneable, ResIdCollector {

    // Returns a shallow copy: primitive fields are duplicated, and reference fields such as
    // MergeOpForSpeedCurveEditPanel.opList point at the same objects as in the source. Because
    // OpBase implements Cloneable, Object.clone succeeds for every subclass. The checked exception
    // stays in the signature, so callers must still handle it.
    @Override
    @NonNull
    public OpBase clone() throws CloneNotSupportedException {
        // Object.clone creates an instance of the receiver's runtime class, so the cast to OpBase
        // holds for any subclass.
        return (OpBase) super.clone();
    }

    // Applies this operation's change to the session. Composites call execute on each child in
    // list order, so a child may rely on the state left by the children before it. The checked
    // CloneNotSupportedException lets implementations call clone while applying the change.
    public abstract void execute(@NonNull EditorSession editorSession) throws CloneNotSupportedException;

    // Text describing this operation, built from the session when needed. Subclasses override it.
    // MergeOpForSpeedCurveEditPanel, for example, returns one of two string resources chosen by
    // its opType.
    public String opTipText(EditorSession editorSession) {
        // Subclasses that do not override this method return this value.
        // MergeOpForSpeedCurveEditPanel returns the same value for an unrecognised opType.
        return "";
    }

    // Reverses what execute did to the session. MergeOpForSpeedCurveEditPanel calls undo on its
    // children from last to first, so each child's undo sees the session as its own execute left
    // it. The same CloneNotSupportedException contract applies as in execute.
    public abstract void undo(@NonNull EditorSession editorSession) throws CloneNotSupportedException;
}
