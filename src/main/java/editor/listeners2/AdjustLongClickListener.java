/*
 * Handles a long press on an adjust item in AdjustEditMenu. It reads the selected adjust's
 * parameters at the active time and compares the pressed type's value with the menu's saved value
 * for that type. If the two differ, it auto-keyframes and submits an UpdateAttAdjustOp through the
 * menu's opManager. The listener relies on the menu fields savedX, keyFrameActive, keyFrameTime,
 * selectedAdjust and selectedKey.
 */
package editor.listeners2;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.adjust.AdjustEditMenu;
import com.prinevio.videoeditor.model.op.att.UpdateAttAdjustOp;
import com.prinevio.videoeditor.model.project.params.AdjustParams;

import app.feature.TimelineEditor;

import java.util.Objects;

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
        // At position 0 nothing changes, yet the method still returns true, so the long click
        // counts as consumed.
        if (position != 0) {
            AdjustParams adjustParams = new AdjustParams();
            AdjustEditMenu adjustEditMenu = adjustRvAdapter.editMenu;
            // The time is keyFrameTime mapped to global time when keyFrameActive is set. Otherwise it is
            // the timeline cursor.
            AdjustParams.getAPAtGlbTime(adjustParams, adjustEditMenu.selectedAdjust, adjustEditMenu.keyFrameActive ? TimelineEditor.srcTimeToGlbTime(adjustEditMenu.selectedAdjust, adjustEditMenu.keyFrameTime) : adjustEditMenu.activity.timeLineView.getCurrentTime());
            // The copy starts equal to the current values. Afterwards only the pressed type's
            // value is replaced with the saved one, so the two parameter sets passed to the op
            // differ in that one key.
            AdjustParams defaultParams = new AdjustParams(adjustParams);
            if ("blur".equals(type)) {
                float blurValue = adjustParams.getV("blur");
                // The tolerance is 1e-6. For example, a saved value of 0.5 and a current value of
                // 0.5000004 count as equal, so the method returns false and the long click is not
                // consumed.
                if (Math.abs(adjustRvAdapter.editMenu.savedBlur - blurValue) < 1.0E-6f) {
                    return false;
                }
                // autoKeyFrame runs only when a value will actually change.
                AdjustEditMenu.autoKeyFrame(adjustRvAdapter.editMenu);
                adjustParams.setV("blur", blurValue);
                defaultParams.setV("blur", adjustRvAdapter.editMenu.savedBlur);
            } else {
                float curValue = adjustParams.getV(type);
                AdjustEditMenu valueMenu = adjustRvAdapter.editMenu;
                Objects.requireNonNull(valueMenu);
                float defValue;
                switch (type) {
                    case "exposure":
                        defValue = valueMenu.savedExposure;
                        break;
                    case "ambiance":
                        defValue = valueMenu.savedAmbiance;
                        break;
                    case "shadow":
                        defValue = valueMenu.savedShadow;
                        break;
                    case "highlight":
                        defValue = valueMenu.savedHighlight;
                        break;
                    case "contrast":
                        defValue = valueMenu.savedContrast;
                        break;
                    case "saturation":
                        defValue = valueMenu.savedSaturation;
                        break;
                    case "blur":
                        defValue = valueMenu.savedBlur;
                        break;
                    case "fade":
                        defValue = valueMenu.savedFade;
                        break;
                    case "grain":
                        defValue = valueMenu.savedGrain;
                        break;
                    case "temperature":
                        defValue = valueMenu.savedTemperature;
                        break;
                    case "brightness":
                        defValue = valueMenu.savedBrightness;
                        break;
                    default:
                        // Any type outside this list stops the long press with a RuntimeException
                        // before any keyframe or op is created.
                        throw new RuntimeException("???");
                }
                // The same tolerance check as for blur applies: an unchanged value returns false
                // with no side effects.
                if (Math.abs(defValue - curValue) < 1.0E-6f) {
                    return false;
                }
                AdjustEditMenu.autoKeyFrame(adjustRvAdapter.editMenu);
                adjustParams.setV(type, curValue);
                defaultParams.setV(type, defValue);
            }
            AdjustEditMenu opMenu = adjustRvAdapter.editMenu;
            // selectedKey is set before the op is built, because the op's last argument reads it
            // back from the menu.
            opMenu.selectedKey = type;
            opMenu.opManager.execute(new UpdateAttAdjustOp(opMenu.selectedAdjust.id, opMenu.keyFrameActive, opMenu.keyFrameTime, adjustParams, defaultParams, opMenu.selectedKey));
        }
        return handled;
    }
}
