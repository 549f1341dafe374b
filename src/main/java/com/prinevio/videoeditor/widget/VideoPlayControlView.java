/*
 * Playback control bar that inflates its layout and binds the time labels, play/pause button, seek
 * bar and fullscreen button. It keeps durationUs and curTimeUs as the state the seek bar and
 * labels are drawn from. The setters change that state and redraw, and
 * VideoPlayControlSeekListener writes curTimeUs back on user drags. Clicks and seeks go out
 * through an optional PlayControlListener.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.loader.CommonUtils;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;

public class VideoPlayControlView extends FrameLayout {
    @BindView(R.id.tv_cur_time)
    public TextView tvCurTime;
    @BindView(R.id.tv_duration)
    public TextView tvDuration;
    @BindView(R.id.iv_btn_play_pause)
    public PlayPauseView btnPlayPause;
    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.iv_btn_fullscreen)
    public ImageView fullScreenBtn;


    /**
     * Times are in microseconds, and durationUs sets the seek bar's full range.
     */
    public long durationUs;
    public long curTimeUs;

    public PlayControlListener playControlListener;

    public interface PlayControlListener {
        void onPlayPauseClicked(long timePositionUs);

        void onFullScreenClicked();

        void onSeekChanged(long curTimeUs, boolean stopTracking);
    }

    public VideoPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hv, this);
        ButterKnife.bind(this);
        // A max of 10000 sets the resolution that both refreshDisplay and the seek listener scale
        // by.
        seekBar.setMax(10000);
        seekBar.setOnSeekBarChangeListener(new VideoPlayControlSeekListener(this));
    }

    public void hideFullScreenButton() {
        fullScreenBtn.setVisibility(GONE);
    }

    public void setCurTimeUs(long curTimeUs) {
        this.curTimeUs = curTimeUs;
        refreshDisplay();
    }

    public void setDurationUs(long durationUs) {
        this.durationUs = durationUs;
        refreshDisplay();
    }

    public void setPlayPauseBtnState(int state) {
        btnPlayPause.setState(state);
    }

    public final void refreshDisplay() {
        // The normalized position is multiplied by the max and truncated by the int cast.
        seekBar.setProgress((int) (MathUtils.normalize(curTimeUs, 0.0, durationUs) * seekBar.getMax()));
        setTimeText(tvCurTime, curTimeUs);
        setTimeText(tvDuration, durationUs);
    }

    public final void setTimeText(TextView tv, long timeUs) {
        // Microseconds are converted to whole seconds, rounding to the nearest: 1,499,999 us shows
        // as 1 s and 1,500,000 us as 2 s.
        tv.setText(CommonUtils.formatDuration(Math.round(1.0 * timeUs / 1000000)));
    }

    @OnClick({R.id.iv_btn_fullscreen, R.id.iv_btn_play_pause})
    public void onViewClicked(View view) {
        // Both buttons forward to the listener only when one is set, and play/pause passes the
        // current position along with the click.
        switch (view.getId()) {
            case R.id.iv_btn_fullscreen:
                if (playControlListener != null)
                    playControlListener.onFullScreenClicked();
                break;
            case R.id.iv_btn_play_pause:
                if (playControlListener != null)
                    playControlListener.onPlayPauseClicked(curTimeUs);
                break;
        }
    }

    public void setCb(PlayControlListener listener) {
        this.playControlListener = listener;
    }
}
