/*
 * Playback callback for the online video preview that keeps the cover image, play/pause button and
 * time display in step with the player.
 */
package app.preview2;

import android.view.View;

import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;
import com.videoplayer.JZDataSource;

public class VideoPlayStateListener implements JZDataSource.PlayStateCallback{

    public final OnlineVideoPreviewActivity activity;

    public VideoPlayStateListener(OnlineVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPause() {
        // Pausing resets the button to state 0, the same value the pause click sets.
        activity.videoPlayControlView.setPlayPauseBtnState(0);
    }

    @Override
    public void playProgress(int duration, final long curTimeMs, final long curTimeInBufferMs) {
        // The first progress tick hides the cover image.
        if (activity.coverImage.getVisibility() == View.VISIBLE) {
            activity.coverImage.setVisibility(View.INVISIBLE);
        }
        // Outside state 6, a tick at the same time as the last one sets button state 1, and a tick
        // with a new time sets state 2.
        if (activity.videoPlayer.state != 6) {
            if (curTimeMs == activity.startTime) {
                activity.videoPlayControlView.setPlayPauseBtnState(1);
            } else {
                activity.videoPlayControlView.setPlayPauseBtnState(2);
            }
        }
        // startTime keeps this tick's time for the next comparison; the display takes
        // microseconds, e.g. 1500 ms becomes 1,500,000.
        activity.startTime = curTimeMs;
        activity.videoPlayControlView.setCurTimeUs(curTimeMs * 1000L);
    }

    @Override
    public void loadingProgress(int duration) {
        
    }
}
