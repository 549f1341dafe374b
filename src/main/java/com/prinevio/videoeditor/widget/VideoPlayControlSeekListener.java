/*
 * Turns user moves of the seek bar into a playback time on VideoPlayControlView. While dragging,
 * it updates curTimeUs, redraws, and reports a non-final seek. On release it reports the last time
 * as final.
 */
package com.prinevio.videoeditor.widget;

import android.widget.SeekBar;

import math.MathUtils;

public class VideoPlayControlSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayControlView playControlView;
    public VideoPlayControlSeekListener(VideoPlayControlView playControlView) {
        this.playControlView = playControlView;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // 1F forces float division. Integer division would give 0 for every position below
            // max.
            playControlView.curTimeUs = (long) MathUtils.denormalize(
                    1F * progress / seekBar.getMax(),
                    0.0,
                    playControlView.durationUs
            );
            playControlView.refreshDisplay();
            if (playControlView.playControlListener != null)
                playControlView.playControlListener.onSeekChanged(playControlView.curTimeUs, false);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Programmatic progress changes are ignored above because fromUser is false for them, so
        // only user drags produce seek callbacks.
        if (playControlView.playControlListener != null)
            playControlView.playControlListener.onSeekChanged(playControlView.curTimeUs, true);
    }
}
