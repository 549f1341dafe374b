/*
 * Bundles three small callbacks in one class, with kind choosing only the apply branch. Kind 1
 * asks DeleteClipAndItsLockingAttsOp whether an attachment is locked to its clip; any other kind,
 * including both shared constants, returns UpdateClipDurationOp.getLockEnabled.
 */
package app.callback2;

import android.util.SparseArray;

import keyframe.Easing;
import app.util.fn.ValueMapper;

import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.model.op.clip.DeleteClipAndItsLockingAttsOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public final class ConfigMapper implements PopTextSeekBar.LabelProvider,
        ValueMapper, Easing.Interpolator {

    public final int kind;

    public ConfigMapper(int kind) {
        this.kind = kind;
    }

    public static final ConfigMapper UPDATE_DURATION = new ConfigMapper(0);
    public static final ConfigMapper TYPE_THREE      = new ConfigMapper(3);

    @Override
    public SparseArray fillExportValues(int i, SparseArray sparseArray) {
        // The array is cleared then refilled with position to frame-rate text, so [24, 30, 60]
        // gives {0:"24", 1:"30", 2:"60"}, and the same array is returned.
        sparseArray.clear();
        for (int idx = 0; idx < ExportSettingView.frameRateList.size(); idx++) {
            sparseArray.put(idx, String.valueOf(ExportSettingView.frameRateList.get(idx)));
        }
        return sparseArray;
    }

    @Override
    public Object apply(Object element) {
        switch (kind) {
            case 1:
                return DeleteClipAndItsLockingAttsOp.isLockedToClip((AttachmentBase) element);
            default:
                return UpdateClipDurationOp.getLockEnabled((AttachmentBase) element);
        }
    }

    @Override
    public float interpolate(float v) {
        // Identity easing: 0.3 maps to 0.3.
        return v;
    }
}
