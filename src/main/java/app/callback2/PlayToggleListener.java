/*
 * Toggles preview playback for a time range read from two suppliers on each click. A blocked
 * activity only shows a toast; with no player nothing happens; a playing player is paused;
 * otherwise, when both suppliers exist, userPaused is cleared, the button is set to state 1 and
 * play runs from start to end with the looping flag.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Supplier;

import app.preview.PreviewPlayer;
import app.util.ToastUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class PlayToggleListener implements View.OnClickListener {

    public final CompositionActivity activity;
    public final Supplier startTime;
    public final Supplier endTime;
    public final boolean looping;

    @Override
    public final void onClick(View view) {
        if (activity.isPlaybackBlocked()) {
            ToastUtils.show(activity.getString(R.string.jb));
        } else {
            PreviewPlayer player = activity.playbackController;
            if (player != null) {
                if (player.isPlaying()) {
                    activity.playbackController.pause();
                } else if (startTime != null && endTime != null) {
                    activity.userPaused = false;
                    activity.ivBtnPlayPause.setState(1);
                    // Both suppliers must return Long values; they are read at click time, so the
                    // range follows whatever they report then.
                    activity.playbackController.play((Long) startTime.get(), (Long) endTime.get(), looping);
                }
            }
        }
    }

    public PlayToggleListener(CompositionActivity activity, Supplier startTime, Supplier endTime, boolean looping) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime   = endTime;
        this.looping   = looping;
    }
}
