/*
 * Export settings panel. Three seek bars pick a resolution step, a frame rate and a video bitrate,
 * and the view turns those choices into an estimated file size that it checks against free
 * external storage. selectedIndex is the shared key: it indexes resolutionLabels and every
 * per-resolution array below. A caller sets sizeScale, audioBitRate and durationUs, then calls
 * updateParams. That refreshes the bitrate range, can recompute a default bitrate, and calls
 * updateEstimates to redraw the size text, the storage text and the export button. Close, export
 * and FAQ clicks go through onViewClicked to the ExportCallback or to a help dialog.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.faq.FAQPageDialog;
import com.prinevio.videoeditor.config.faq.FAQData;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.OkSeekBar;

import app.callback2.BitrateSeekBarListener;
import app.callback2.ConfigMapper;
import app.callback2.ExportBitrateSeekBarListener;
import app.callback2.ExportPresetSeekBarListener;
import app.callback2.PanelCallbacks;
import callbacks.SectionTextProvider;
import app.callback2.ViewClickDispatcher;

import app.media.TextBuilder;

import app.export2.DeviceCapabilityChecker;
import app.export2.ExportConfig;

import app.preview.WatermarkExporter;

import app.util.ToastUtils;

import math.MathUtils;

import seekbar.SeekBarConfigBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ExportSettingView extends FrameLayout {
  /**
   * Description string per resolution step, shown in tvResolutionDesc; this array and the per-step
   * arrays below hold six entries each and are read at selectedIndex.
   */
  public static final int[] resolutionDescIds = new int[]{R.string.jr,R.string.js, R.string.ju,R.string.jp, R.string.jq,R.string.jt};
  /**
   * Quality level per step; it is fed to ExportConfig.Presets to size the output and derive a
   * bitrate, and it is handed to onExport.
   */
  public static final int[] qualityLevels = new int[]{2, 5, 8, 10, 13, 16};

  /**
   * Allowed frame rates. frameRateDescIds is parallel by position, and updateParams finds that
   * position with indexOf, so a selectedFrameRate outside this list gives -1 and the description
   * lookup throws.
   */
  public static final List<Integer> frameRateList =
          Arrays.asList(24, 25, 30, 50, 60);
  public static final int[] frameRateDescIds =
          new int[]{R.string.jk, R.string.jl, R.string.jm, R.string.jn, R.string.jo};



  /**
   * Bitrate bounds in Mbps per step. The bitrate seek bar spans 10 × (max − min) units of 0.1 Mbps
   * each: at 720p, 1.5 to 14 gives a max of 125.
   */
  public static final float[] minBitRates = new float[] {.5f,1f,1.5f,2.5f,3f,11.5f};
  public static final float[] maxBitRates =
          new float[] {4f,6f,14f,32f,56f,128f};
  /**
   * Above the baseline, updateEstimates trims the size estimate in proportion to how far the
   * bitrate lies toward the step's maximum, scaled by compressionFactors; the three zero factors
   * leave the estimate untouched for the top three steps.
   */
  public static final float[] bitRateBaselines =
          new float[] {3f,3.1f,6f,32f,50f,128f};
  public static final float[] compressionFactors =
          new float[] {0.04382f,0.11235f,0.280898f,0f,0f,0f};

  /**
   * Receiver for close and export; it may stay null, and then those clicks do nothing.
   */
  public ExportCallback callback;

  @BindView(R.id.tv_estimate_file_size)
  public TextView tvEstimateFileSize;
  @BindView(R.id.tv_storage_space_remaining)
  public TextView tvStorageSpacingRemaining;
  @BindView(R.id.tv_btn_export)
  public TextView btnExport;
  @BindView(R.id.seek_bar_resolution)
  public PopTextSeekBar seekBarResolution;
  @BindView(R.id.tv_resolution_desc)
  public TextView tvResolutionDesc;
  @BindView(R.id.seek_bar_frame_rate)
  public PopTextSeekBar seekBarFrameRate;
  @BindView(R.id.tv_frame_rate_desc)
  public TextView tvFrameRateDesc;
  @BindView(R.id.seek_bar_bit_rate)
  public OkSeekBar bitrateSeekBar;
  @BindView(R.id.min_bitrate_num)
  public TextView minBitRateTv;
  @BindView(R.id.max_bitrate_num)
  public TextView maxBitRateTv;
  @BindView(R.id.btn_debug_draw_export_info)
  public Button btnDebugDrawExportInfo;

  /**
   * Set only by updateEstimates; until the first call it is false, so pressing export shows the
   * warning toast.
   */
  public boolean exportEnabled;

  public Drawable enabledIcon;
  public Drawable disabledIcon;
  public final int grayTextColor = Color.parseColor("#666666");

  /**
   * Four labels always, plus 2K and 4K when the device check allows; the resolution seek bar's
   * range follows the list's size.
   */
  public List<String> resolutionLabels;
  public String selectedResolutionLabel;
  public int selectedQuality;
  public int selectedFrameRate;

  /**
   * Current resolution step; it starts at 2, the 720p label.
   */
  public int selectedIndex;

  /**
   * Bitrate in Mbps that the size estimate and the export use.
   */
  public float currentBitRate;
  /**
   * Default bitrate from the last recalculating updateParams; onExport's last argument reports
   * whether currentBitRate still equals it.
   */
  public float selectedBitRate;
  /**
   * Bounds for the current step; updateParams refreshes them only when it recalculates.
   */
  public float minBitRate;
  public float maxBitRate;

  /**
   * Scale handed to calcExportSize; it stays 0 unless the caller sets it.
   */
  public float sizeScale;

  /**
   * Audio bitrate, which is added to the video rate after division by 1024 × 1024, and the clip
   * length in microseconds. Both feed updateEstimates, and with durationUs left at 0 the estimate
   * is 0 MB.
   */
  public int audioBitRate;
  public long durationUs;

  public ExportSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Inflation must come before ButterKnife.bind, which looks the @BindView fields up among the
    // inflated children. The constructor never calls updateParams, so the size text and the
    // bitrate bar's range are not computed until a caller does.
    LayoutInflater.from(context).inflate(R.layout.fl, this, true);
    ButterKnife.bind(this);

    btnDebugDrawExportInfo.setVisibility(View.GONE);
    btnDebugDrawExportInfo.setText(TextBuilder.start("debug draw export info ").append(WatermarkExporter.debugTiming).toString());
    btnDebugDrawExportInfo.setOnClickListener(new ViewClickDispatcher(this, 0));


    resolutionLabels = new ArrayList<>();
    resolutionLabels.add("360p");
    resolutionLabels.add("480p");
    resolutionLabels.add("720p");
    resolutionLabels.add("1080p");
    DeviceCapabilityChecker checker = DeviceCapabilityChecker.getInstance();
    // getInstance is read twice, once per check; high RAM alone is enough to add either label.
    if (checker.supports2K || checker.hasHighRam) resolutionLabels.add("2K");
    checker = DeviceCapabilityChecker.getInstance();
    if (checker.supports4K || checker.hasHighRam) resolutionLabels.add("4K");

    // Defaults are step 2 (720p) and frameRateList position 2, which is 30 fps; the bitrate bounds
    // come from the same step.
    selectedIndex = 2;
    selectedResolutionLabel = resolutionLabels.get(2);
    selectedQuality = qualityLevels[selectedIndex];
    selectedFrameRate = frameRateList.get(2);
    maxBitRate = maxBitRates[selectedIndex];
    minBitRate = minBitRates[selectedIndex];

    // resolution
    SeekBarConfigBuilder builder = seekBarResolution.getConfigBuilder();
    // One section per gap between labels, so each label is a stop: with six labels the bar runs
    // from 0 to 5.
    builder.sectionCount = resolutionLabels.size() - 1;
    builder.min = 0;
    builder.start = 0;
    builder.max = resolutionLabels.size() - 1;
    builder.build();
    // Progress is set after build has applied the range of 0 to labels − 1.
    seekBarResolution.setProgress(selectedIndex);
    seekBarResolution.setCustomSectionTextArray(new SectionTextProvider(this, 0));
    seekBarResolution.setOnProgressChangedListener(new ExportBitrateSeekBarListener(this));
    //framerate
    seekBarFrameRate.setCustomSectionTextArray(
        ConfigMapper.UPDATE_DURATION);
    seekBarFrameRate.setOnProgressChangedListener(
        new ExportPresetSeekBarListener(this));

    // Icons for the export button's enabled and disabled looks; updateEstimates picks between
    // them.
    enabledIcon = getContext().getResources().getDrawable(R.drawable.a80);
    disabledIcon = getContext().getResources().getDrawable(R.drawable.a9d);
    //bit rate
    bitrateSeekBar.setTextFormatter(new PanelCallbacks(this, 0));
    bitrateSeekBar.setOnSeekBarChangeListener(
        new BitrateSeekBarListener(this));
  }

  public void setCb(ExportCallback cb) {
    this.callback = cb;
  }


  public final void updateParams(boolean recalculate) {
    // The label, the bar's max and the quality follow selectedIndex on every call; the bitrate and
    // its bounds change only when recalculate is true.
    selectedResolutionLabel = resolutionLabels.get(selectedIndex);

    float maxBitRate = maxBitRates[selectedIndex];
    float minBitRate = minBitRates[selectedIndex];
    bitrateSeekBar.setMax((int) (10f * (maxBitRate - minBitRate)));

    selectedQuality = qualityLevels[selectedIndex];

    if(recalculate) {
      // The preset bitrate comes back in bits per second and is turned into Mbps by dividing by
      // 1024². For example, 20,000,000 gives about 19.07, which at 720p is clamped down to 14.
      int[] exportSize = ExportConfig.Presets.calcExportSize(selectedQuality, sizeScale);
      int videoBitRate = ExportConfig.Presets.calcBitRate(selectedQuality, selectedFrameRate, exportSize[0], exportSize[1]);
      currentBitRate = videoBitRate / (1024f * 1024f);
      this.maxBitRate = maxBitRates[selectedIndex];
      this.minBitRate = minBitRates[selectedIndex];
      if(currentBitRate < this.minBitRate) currentBitRate = this.minBitRate;
      if(currentBitRate > this.maxBitRate) currentBitRate = this.maxBitRate;
      // Records the default, so onExport can tell whether currentBitRate was later moved away from
      // it.
      selectedBitRate = currentBitRate;
    }

    updateEstimates();

    // update resolution desc
    tvResolutionDesc.setText(resolutionDescIds[selectedIndex]);
    // update frame rate desc
    int index = frameRateList.indexOf(selectedFrameRate);
    tvFrameRateDesc.setText(frameRateDescIds[index]);

    // Bounds are shown with one decimal in Locale.US, so the separator is a dot whatever the
    // device locale.
    minBitRateTv.setText(String.format(Locale.US, "%.1fMbps",this.minBitRate));
    maxBitRateTv.setText(String.format(Locale.US, "%.1fMbps",this.maxBitRate));
    // Since getMax() is 10 × (max − min), this reduces to 10 × (currentBitRate − min): 6 Mbps at
    // 720p gives progress 45.
    int progress = (int) (1f * (currentBitRate - this.minBitRate) / (this.maxBitRate - this.minBitRate) * bitrateSeekBar.getMax());
    bitrateSeekBar.setProgress(progress);
  }

  public final void updateEstimates() {
    File dir = Environment.getExternalStorageDirectory();
    // Three divisions by 1024, so the value is in GiB.
    float freeSpaceGB = dir.getFreeSpace() * 1f / 1024 / 1024 / 1024;
    // R.string.ue is formatted with the free-space float as its argument.
    String sizeDesc = getContext().getString(R.string.ue);
    tvStorageSpacingRemaining.setText(String.format(sizeDesc, freeSpaceGB));

    // Audio is converted to Mbps with the same 1024² divisor as the video rate, so the two add up
    // in one unit.
    double audioBitRateMbps = this.audioBitRate / (1024.0 * 1024.0);
    double mbps = (audioBitRateMbps + currentBitRate);
    // duration / 1,000,000 × Mbps / 8. For example, durationUs 60,000,000 at 8 Mbps gives 60.
    double estimatedSizeMB = durationUs / 1000000.0 * mbps / 8.0;


    // Worked case at 720p (baseline 6, max 14, factor 0.280898) with 10 Mbps over 60 s: the
    // overage is 4 and shaveFactor is 4/8 = 0.5. So 60 × 0.5 × 0.280898 ≈ 8.43 MB comes off a 75
    // MB estimate.
    float bitRateBaseline = bitRateBaselines[selectedIndex];
    float bitRateOverage = currentBitRate - bitRateBaseline;
    if(bitRateOverage > 0) {
      float bitRateMax = maxBitRates[selectedIndex];
      float fullRange = bitRateMax-bitRateBaseline;
      float shaveFactor = bitRateOverage / fullRange;
      float compressionFactor = compressionFactors[selectedIndex];
      estimatedSizeMB -= ((durationUs/ 1000000.0) * shaveFactor * compressionFactor);
    }

    String sizeFormat = getContext().getString(R.string.ub);
    tvEstimateFileSize.setText(String.format(sizeFormat, estimatedSizeMB));
    // set export enabled
    exportEnabled = (estimatedSizeMB / 1024) < freeSpaceGB;
    btnExport.setCompoundDrawablesRelativeWithIntrinsicBounds(exportEnabled ? enabledIcon : disabledIcon, null, null, null);
    btnExport.setTextColor(exportEnabled ? Color.WHITE : grayTextColor);
  }

  /**
   * Close calls onClose. Export calls onExport only when exportEnabled is true, and otherwise
   * shows a toast. FAQ opens a dialog loaded with the export FAQ data.
   */
  @OnClick({R.id.iv_btn_close, R.id.tv_btn_export, R.id.tv_btn_export_faq})
  public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.iv_btn_close:
        if(callback!=null) {
          callback.onClose();
        }
        break;
      case R.id.tv_btn_export:
        if (exportEnabled) {
          if(callback!=null) {
            // currentBitRate goes into the slot named selectedBitRate. The flag is true when
            // MathUtils.DoubleCompare.isEqual finds it matching the recalculated default.
            callback.onExport(selectedQuality, selectedFrameRate, currentBitRate,
                selectedResolutionLabel, MathUtils.DoubleCompare.isEqual(currentBitRate, selectedBitRate));
          }
        } else {
          ToastUtils.show(getContext().getResources().getString(R.string.pu));
        }
        break;
      case R.id.tv_btn_export_faq:
        FAQPageDialog dlg = new FAQPageDialog(getContext());
        dlg.model = FAQData.ins().getExportFAQData();
        // setUiBeforeShow runs only when the dialog's title view is already non-null.
        if (dlg.tvTitle != null) {
          dlg.setUiBeforeShow();
        }
        dlg.show();
        break;
    }
  }

  /**
   * Receiver for the panel's close and export actions.
   */
  public interface ExportCallback {
    void onClose();
    void onExport(int selectedQuality, int selectedFrameRate, float selectedBitRate, String resolution, boolean b);
  }
}
