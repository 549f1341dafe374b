/*
 * Turns a user-moved seek position into a frame rate by looking it up in the export view's shared
 * frame rate list, then asks the view to update its parameters. Programmatic changes are ignored,
 * and the other two callbacks are empty.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class ExportPresetSeekBarListener extends PopTextSeekBar.OnSeekChangeListener {
    public final ExportSettingView exportSetting;

    public ExportPresetSeekBarListener(final ExportSettingView holder) {
        super();
        this.exportSetting = holder;
    }

    @Override
    public void onProgressChanged(PopTextSeekBar seekBar, int progress, float rate, boolean fromUser) {
        if (fromUser) {
            // The progress is used directly as a list index, so a progress outside the list's
            // range makes get throw.
            exportSetting.selectedFrameRate = ExportSettingView.frameRateList.get(progress);
            exportSetting.updateParams(true);
        }
    }

    @Override
    public void onStartTrackingTouch(PopTextSeekBar seekBar, int progress, float rate) {

    }

    @Override
    public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float rate, boolean fromUser) {

    }
}
