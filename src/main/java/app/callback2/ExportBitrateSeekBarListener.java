/*
 * Stores a user-moved seek position on the export view as selectedIndex and asks the view to
 * update its parameters. Changes that are not from the user are ignored, and the touch-start and
 * final-change callbacks do nothing.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class ExportBitrateSeekBarListener extends PopTextSeekBar.OnSeekChangeListener {
    public final ExportSettingView exportSetting;

    public ExportBitrateSeekBarListener(final ExportSettingView holder) {
        super();
        this.exportSetting = holder;
    }

    @Override
    public void onProgressChanged(PopTextSeekBar seekBar, int progress, float rate, boolean fromUser) {
        if (fromUser) {
            // The raw progress is stored unchanged as the index, with no range check here.
            exportSetting.selectedIndex = progress;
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
