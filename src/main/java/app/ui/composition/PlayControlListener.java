/*
 * Connects the playback controls to the composition's preview player, timeline and play/pause
 * buttons. Seeking and the full-screen button mark playback as paused by the user. Play/pause
 * toggles the player, playing from the given time up to the project's duration. Calls check that a
 * preview player exists before using it.
 */
package app.ui.composition;

import com.prinevio.videoeditor.widget.VideoPlayControlView;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

import math.MathUtils;

public class PlayControlListener implements VideoPlayControlView.PlayControlListener {

    public final CompositionView view;

    public PlayControlListener(CompositionView view) {
        this.view = view;
    }

    @Override
    public void onSeekChanged(long l, boolean fromUser) {
        // A seek flags a user pause, moves the player and timeline to the same time, and sets both
        // play/pause buttons to state 0, the same state used after pausing.
        view.activity.userPaused = true;
        if (view.previewPlayer != null) {
            view.previewPlayer.playerCore.seekTo(l);
        }
        this.view.timeLine.scrollToTime(l, true);
        this.view.activity.ivBtnPlayPause.setState(0);
        this.view.playControl.setPlayPauseBtnState(0);
    }

    @Override
    public void onPlayPauseClicked(long time) {
        if (this.view.previewPlayer != null) {
            if (this.view.previewPlayer.isPlaying()) {
                view.activity.userPaused = true;
                this.view.previewPlayer.pause();
                this.view.playControl.setPlayPauseBtnState(0);
            } else {
                // The time is compared with the duration only approximately, so a position that is
                // at the end within tolerance counts as finished.
                long duration = this.view.editor.project.getDuration();
                long newTime;
                // restart from the beginning when the end has been reached
                if (MathUtils.DoubleCompare.approxEquals(time, duration)) {
                    newTime = 0L;
                } else {
                    newTime = time;
                }

                view.activity.userPaused = false;
                this.view.playControl.setPlayPauseBtnState(1);
                // play receives the start time and the project's duration as the end.
                this.view.previewPlayer.play(newTime, duration);
            }
        }
    }

    @Override
    public void onFullScreenClicked() {
        view.activity.userPaused = true;
        if (this.view.previewPlayer != null) {
            this.view.previewPlayer.pause();
        }
        // Pauses first, then passes false to setFullscreen.
        this.view.setFullscreen(false);
    }
}
