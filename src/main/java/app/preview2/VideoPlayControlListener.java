/*
 * Connects the video control bar to the online video preview's player. Seeks made by the user move
 * the player, and the play/pause button switches between the two player states it handles.
 */
package app.preview2;

import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;
import com.prinevio.videoeditor.widget.VideoPlayControlView;

public class VideoPlayControlListener implements VideoPlayControlView.PlayControlListener {

    public final OnlineVideoPreviewActivity activity;

    public VideoPlayControlListener(OnlineVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekChanged(long curTimeUs, boolean fromUser) {
        if (fromUser) {
            // The control bar reports microseconds and seekTo is given milliseconds, e.g.
            // 2,500,000 becomes 2500; seeks that do not come from the user are ignored.
            long curTimeMs = curTimeUs / 1000L;
            activity.videoPlayer.mediaInterface.seekTo(curTimeMs);
        }
    }

    @Override
    public void onPlayPauseClicked(long curTimeUs) {
        int cur = activity.videoPlayer.state;
        // State 5 is pausable, state 6 is resumable.
        if (cur == 5) {
            activity.videoPlayer.mediaInterface.pause();
            activity.videoPlayer.onStatePause();
            // Only the pause branch sets the button; on resume the button is left for the playback
            // progress callback to update.
            activity.videoPlayControlView.setPlayPauseBtnState(0);
        } else if (cur == 6) {
            activity.videoPlayer.mediaInterface.start();
            activity.videoPlayer.onStatePlaying();
        }
    }

    /**
     * Full-screen clicks do nothing here.
     */
    @Override
    public void onFullScreenClicked() {

    }
}
