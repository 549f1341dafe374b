/*
 * Turns the bitrate seek bar's position into a bitrate between the export view's minimum and
 * maximum and tells the view to refresh its estimates. While the thumb moves, only changes made by
 * the user are applied. On release, the value is always recomputed from the final progress.
 */
package app.callback2;

import android.widget.SeekBar;

import math.MathUtils;
import com.prinevio.videoeditor.activity.edit.ExportSettingView;

public class BitrateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ExportSettingView exportSetting;

    public BitrateSeekBarListener(final ExportSettingView holder) {
        this.exportSetting = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Multiplying by 1f forces float division; progress 50 on a max of 100 gives 0.5
            // rather than the integer result 0.
            float rate = progress * 1f / exportSetting.bitrateSeekBar.getMax();
            exportSetting.currentBitRate =
                    MathUtils.mapProgressInRange(rate, exportSetting.minBitRate, exportSetting.maxBitRate);
            exportSetting.updateEstimates();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputing on release applies the final position even when the last change did not come
        // from the user.
        float rate = seekBar.getProgress() * 1f / exportSetting.bitrateSeekBar.getMax();
        exportSetting.currentBitRate =
                MathUtils.mapProgressInRange(rate, exportSetting.minBitRate, exportSetting.maxBitRate);
        exportSetting.updateEstimates();
    }
}
