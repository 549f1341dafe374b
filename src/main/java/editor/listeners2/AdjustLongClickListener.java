package editor.listeners2;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.adjust.AdjustEditMenu;
import com.prinevio.videoeditor.model.op.att.UpdateAttAdjustOp;
import com.prinevio.videoeditor.model.project.params.AdjustParams;

import app.feature.TimelineEditor;

import java.util.Objects;

/**
 * A long press resets one adjust value to its default at the current time. Position 0 changes
 * nothing but still reports the press as handled.
 */
public final class AdjustLongClickListener implements View.OnLongClickListener {
    public final AdjustEditMenu.AdjustRvAdapter adapter;
    public final int position;
    public final String adjustType;

    public AdjustLongClickListener(AdjustEditMenu.AdjustRvAdapter adjustRvAdapter, int position, String adjustType) {
        this.adapter = adjustRvAdapter;
        this.position = position;
        this.adjustType = adjustType;
    }

    @Override
    public final boolean onLongClick(View view) {
        AdjustEditMenu.AdjustRvAdapter adjustRvAdapter = this.adapter;
        int position = this.position;
        String type = this.adjustType;
        Objects.requireNonNull(adjustRvAdapter);
        boolean handled = true;
        if (position != 0) {
            AdjustParams adjustParams = new AdjustParams();
            AdjustEditMenu adjustEditMenu = adjustRvAdapter.editMenu;
            // The time is srcTime mapped to global time when useSrcTime is set. Otherwise it is
            // the timeline cursor.
            AdjustParams.getAPAtGlbTime(adjustParams, adjustEditMenu.editAdjust, adjustEditMenu.useSrcTime ? TimelineEditor.srcTimeToGlbTime(adjustEditMenu.editAdjust, adjustEditMenu.srcTime) : adjustEditMenu.editActivity.timeLineView.getCurrentTime());
            // This is a copy of the current params. Only the pressed type is then set to its
            // default, so the op carries both old and new values.
            AdjustParams defaultParams = new AdjustParams(adjustParams);
            if ("blur".equals(type)) {
                float blurValue = adjustParams.getV("blur");
                // If the value is already at its default within 1e-6, returning false leaves the
                // press unconsumed and records no op.
                if (Math.abs(adjustRvAdapter.editMenu.defBlur - blurValue) < 1.0E-6f) {
                    return false;
                }
                // notifyReset runs only when a value will actually change.
                AdjustEditMenu.notifyReset(adjustRvAdapter.editMenu);
                adjustParams.setV("blur", blurValue);
                defaultParams.setV("blur", adjustRvAdapter.editMenu.defBlur);
            } else {
                float curValue = adjustParams.getV(type);
                AdjustEditMenu valueMenu = adjustRvAdapter.editMenu;
                Objects.requireNonNull(valueMenu);
                float defValue;
                // Only these names have defaults. Any other type throws.
                switch (type) {
                    case "exposure":
                        defValue = valueMenu.defExposure;
                        break;
                    case "ambiance":
                        defValue = valueMenu.defAmbiance;
                        break;
                    case "shadow":
                        defValue = valueMenu.defShadow;
                        break;
                    case "highlight":
                        defValue = valueMenu.defHighlight;
                        break;
                    case "contrast":
                        defValue = valueMenu.defContrast;
                        break;
                    case "saturation":
                        defValue = valueMenu.defSaturation;
                        break;
                    case "blur":
                        defValue = valueMenu.defBlur;
                        break;
                    case "fade":
                        defValue = valueMenu.defFade;
                        break;
                    case "grain":
                        defValue = valueMenu.defGrain;
                        break;
                    case "temperature":
                        defValue = valueMenu.defTemperature;
                        break;
                    case "brightness":
                        defValue = valueMenu.defBrightness;
                        break;
                    default:
                        throw new RuntimeException("???");
                }
                if (Math.abs(defValue - curValue) < 1.0E-6f) {
                    return false;
                }
                AdjustEditMenu.notifyReset(adjustRvAdapter.editMenu);
                adjustParams.setV(type, curValue);
                defaultParams.setV(type, defValue);
            }
            // The pressed type becomes current before recording, and the op takes it as its type.
            AdjustEditMenu opMenu = adjustRvAdapter.editMenu;
            opMenu.curAdjustType = type;
            opMenu.opManager.execute(new UpdateAttAdjustOp(opMenu.editAdjust.id, opMenu.useSrcTime, opMenu.srcTime, adjustParams, defaultParams, opMenu.curAdjustType));
        }
        return handled;
    }
}
