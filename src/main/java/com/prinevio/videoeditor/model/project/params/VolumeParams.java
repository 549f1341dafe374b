/*
 * Holds a clip's audio settings (mute, volume, fade-in/out durations and whether pitch follows
 * speed changes) and evaluates volume at a moment on the timeline. getVPAtGlbTime follows the same
 * path as the visual params: start from the item's own values, find the surrounding keyframes,
 * then let interpolate blend volume linearly. Volume is the only keyframed field, so copyNotKFProp
 * copies everything else.
 */
package com.prinevio.videoeditor.model.project.params;

import androidx.annotation.NonNull;

import app.feature.TimelineEditor;
import math.MathUtils;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;

import serialization.FieldKey;

import java.util.Map;

public final class VolumeParams {
  @FieldKey("fb")
  public boolean mute;
  @FieldKey("fc")
  public float volume;

  @FieldKey("fd")
  public long fadeInDuration;
  @FieldKey("fe")
  public long fadeOutDuration;
  @FieldKey("ff")
  public boolean changePitchWhenAudioSpeedChanged;

  public VolumeParams() {
    mute = false;
    // Volume defaults to 1 and pitch follows speed changes by default.
    volume = 1;

    fadeInDuration = fadeOutDuration = 0;
    changePitchWhenAudioSpeedChanged = true;
  }

  public VolumeParams(final VolumeParams src) {
    mute = src.mute;
    volume = src.volume;

    fadeInDuration = src.fadeInDuration;
    fadeOutDuration = src.fadeOutDuration;
    changePitchWhenAudioSpeedChanged = src.changePitchWhenAudioSpeedChanged;
  }

  public void copyValue(final VolumeParams src) {
    this.mute = src.mute;
    this.volume = src.volume;

    this.fadeInDuration = src.fadeInDuration;
    this.fadeOutDuration = src.fadeOutDuration;
    this.changePitchWhenAudioSpeedChanged = src.changePitchWhenAudioSpeedChanged;
  }

  /**
   * Volume is left out because keyframes animate it.
   */
  public void copyNotKFProp(final VolumeParams src) {
    this.mute = src.mute;

    this.fadeInDuration = src.fadeInDuration;
    this.fadeOutDuration = src.fadeOutDuration;
    this.changePitchWhenAudioSpeedChanged = src.changePitchWhenAudioSpeedChanged;
  }

  /**
   * item and each keyframe snapshot must implement VolumeAdjustable, since they are cast.
   */
  public static void getVPAtGlbTime(final VolumeParams result, final TimelineItemBase item, final long glbTime) {
    final long srcTime = TimelineEditor.glbTimeToSrcTime(item, glbTime);
    // Copying the base first keeps mute, fades and pitch from the item, and fills result fully
    // when there are no keyframes.
    result.copyValue(((VolumeAdjustable) item).getVolumeParams());
    final boolean hasAnyKeyframe = TimelineEditor.hasKeyFrameInSrcRange(item);
    if (!hasAnyKeyframe) {
      return;
    }
    final Map.Entry<Long, TimelineItemBase> prevKeyframe = TimelineEditor.findPrevKeyFrame(item, srcTime);
    final Map.Entry<Long, TimelineItemBase> nextKeyframe = TimelineEditor.findNextKeyFrame(item, srcTime);
    if (prevKeyframe == null && nextKeyframe == null) {
      return;
    }

    final TimelineItemBase fromItem = prevKeyframe == null ? null : prevKeyframe.getValue();
    // A missing side falls back to the item's source bound; interpolate then holds the present
    // keyframe's volume, so this time is not used in a blend.
    final long fromTime = prevKeyframe == null ? item.srcStartTime : prevKeyframe.getKey();
    final TimelineItemBase toItem = nextKeyframe == null ? null : nextKeyframe.getValue();
    final long toTime = nextKeyframe == null ? item.srcEndTime : nextKeyframe.getKey();

    interpolate(
        result,
        fromItem == null ? null : ((VolumeAdjustable) fromItem).getVolumeParams(), fromTime,
        toItem == null ? null : ((VolumeAdjustable) toItem).getVolumeParams(), toTime,
        srcTime
    );
  }

  public static void interpolate(
      final VolumeParams result,
      final VolumeParams fromSection, final long fromTime,
      final VolumeParams toSection, final long toTime,
      final long glbTime
  ) {
    // Callers must supply at least one keyframe's params.
    if (fromSection == null && toSection == null) {
      throw new IllegalArgumentException("from->null && to->null");
    }
    // Before the first keyframe the next keyframe's volume is held; after the last one, the
    // previous keyframe's volume is held.
    if (fromSection == null) {
      result.volume = toSection.volume;
      return;
    }
    if (toSection == null) {
      result.volume = fromSection.volume;
      return;
    }
    // A zero-length span uses the earlier volume without computing a ratio.
    if (fromTime == toTime) {
      result.volume = fromSection.volume;
      return;
    }
    // Linear blend, e.g. a ratio of 0.25 between volumes 1 and 0.2 gives 0.8.
    final float ratio = MathUtils.getInterpRatio(glbTime, fromTime, toTime);
    result.volume = MathUtils.lerp(fromSection.volume, toSection.volume, ratio);
  }

  /**
   * Only volume counts as a keyframed difference, compared with a tolerance.
   */
  public static boolean isAnyKfPropDiff(@NonNull final VolumeParams vp1, @NonNull final VolumeParams vp2) {
    return !MathUtils.DoubleCompare.approxEquals(vp1.volume, vp2.volume);
  }

  @Override public String toString() {
    return "VolumeParams{" +
        "mute=" + mute +
        ", volume=" + volume +
        '}';
  }
}
