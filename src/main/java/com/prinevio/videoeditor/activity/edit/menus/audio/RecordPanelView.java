/*
 * Drives a record button through four states: idle, a three-second countdown, recording and
 * recorded. Taps reach onViewClicked, which changes the state with setState, redraws with
 * updateViews and then reports to the RecordPanelCallback. setState starts two self-rescheduling
 * loops: runCountdown repeats every second and ends by switching to RECORDING, which starts
 * updateRecordingTimer every 30 ms. Each loop checks the state on entry, so any state change,
 * resetState included, ends it at its next tick.
 */
package com.prinevio.videoeditor.activity.edit.menus.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;

public class RecordPanelView extends FrameLayout {

    public int state;

    public static final int INITIAL_STATE = 0;
    private static final int COUNTING_DOWN = 1;
    private static final int RECORDING = 2;
    private static final int RECORDED = 3;

    /**
     * Seconds left in the countdown; set to 3 when COUNTING_DOWN is entered and lowered by one per
     * runCountdown tick.
     */
    public int countdownRemaining;
    public long recordStartTime;

    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.anim_dash_line_view)
    public AnimDashLineView animDashLineView;
    @BindView(R.id.tv_btn_play_pause)
    public TextView tvBtnPlayPause;
    @BindView(R.id.btn_close)
    public View btnClose;

    @BindView(R.id.btn_done)
    public View btnDone;

    public RecordPanelCallback callback;

    public interface RecordPanelCallback {
        public void onStartRecording();

        public void onStopRecording();

        // Called when the countdown reaches zero and recording should begin.
        public void onCountDownFinish();

        // Called when recording again after a finished take.
        public void onClickRestart();

        public void onClickDone();

        public void onClickClose();
    }

    public void setCb(RecordPanelCallback callback){
        this.callback=callback;
    }
    public RecordPanelView(@NonNull Context context) {
        super(context, null, 0);
        // The layout must be inflated before ButterKnife.bind can find the child views by id, and
        // resetState runs last because updateViews uses those bound views.
        LayoutInflater.from(context).inflate(R.layout.jl,this);
        ButterKnife.bind(this);
        resetState();
    }

    public void setStartBtnEnabled(boolean isEnabled) {
        tvBtnPlayPause.setEnabled(isEnabled);
    }

    /**
     * Returns early when the state is unchanged, so a repeated call neither resets
     * countdownRemaining nor starts a second loop. It never redraws, so callers follow it with
     * updateViews.
     */
    public void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (state == RECORDING) {
            recordStartTime = System.currentTimeMillis();
            updateRecordingTimer();
        } else if (state == COUNTING_DOWN) {
            countdownRemaining = 3;
            runCountdown();
        }
    }

    /**
     * On first construction the state is already the default 0, so setState does nothing and only
     * the explicit updateViews paints the idle look.
     */
    public void resetState() {
        setState(INITIAL_STATE);
        updateViews();
    }

    public void updateViews() {
        if (state == INITIAL_STATE) {
            tvTip.setText(R.string.wi);
            animDashLineView.setVisibility(INVISIBLE);
            tvBtnPlayPause.setBackgroundResource(R.drawable.ee);
            tvBtnPlayPause.setText("");
            btnClose.setVisibility(VISIBLE);
            btnDone.setVisibility(VISIBLE);
        } else if (state == RECORDED) {
            tvTip.setText(R.string.wh);
            animDashLineView.setVisibility(VISIBLE);
            tvBtnPlayPause.setBackgroundResource(R.drawable.a40);
            btnClose.setVisibility(VISIBLE);
            btnDone.setVisibility(VISIBLE);
        } else if (state == COUNTING_DOWN) {
            animDashLineView.setVisibility(INVISIBLE);
            tvBtnPlayPause.setBackgroundResource(R.drawable.ee);
            // Shows one more than the remaining count because runCountdown lowers it before
            // redrawing: at 2 the label reads "3", then "2", then "1".
            tvBtnPlayPause.setText(String.valueOf(countdownRemaining + 1));
            btnClose.setVisibility(GONE);
            btnDone.setVisibility(GONE);
        } else if (state == RECORDING) {
            tvTip.setText(R.string.wj);
            animDashLineView.setVisibility(VISIBLE);
            tvBtnPlayPause.setSelected(true);
            tvBtnPlayPause.setBackgroundResource(R.drawable.eh);
            tvBtnPlayPause.setText("");
            btnClose.setVisibility(GONE);
            btnDone.setVisibility(GONE);
        }
    }

    /**
     * A tap at t=0 lowers the count from 3 to 2 and shows "3". At t=1 s it shows "2" and at t=2 s
     * it shows "1". At t=3 s the count is 0, so the panel switches to RECORDING and only then
     * calls onCountDownFinish.
     */
    public final void runCountdown() {
        if (state != COUNTING_DOWN) {
            return;
        }
        if (countdownRemaining > 0) {
            countdownRemaining--;
            updateViews();
            postDelayed(this::runCountdown, 1000);
            return;
        }
        setState(RECORDING);
        updateViews();
        if (callback != null) {
            callback.onCountDownFinish();
        }
    }

    /**
     * Hands the elapsed milliseconds to the dash-line view as its offset and redraws it, stopping
     * at the first tick after the state leaves RECORDING.
     */
    public final void updateRecordingTimer() {
        if (state != RECORDING) {
            return;
        }
        long recordDuration = System.currentTimeMillis() - recordStartTime;
        animDashLineView.timeOffset = recordDuration;
        animDashLineView.invalidate();
        animDashLineView.postDelayed(this::updateRecordingTimer, 30);
    }

    @OnClick({R.id.btn_close, R.id.btn_done, R.id.tv_btn_play_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                if (callback != null) {
                    callback.onClickClose();
                }
                break;
            case R.id.btn_done:
                if (callback != null) {
                    callback.onClickDone();
                }
                break;
            case R.id.tv_btn_play_pause:
                // From idle or recorded, the countdown starts before the callback, so
                // onStartRecording and onClickRestart run with the panel already counting down.
                // Taps during the countdown are ignored, and a tap while recording moves to
                // RECORDED before onStopRecording.
                if (state == INITIAL_STATE) {
                    setState(COUNTING_DOWN);
                    updateViews();
                    if (callback != null) {
                        callback.onStartRecording();
                    }
                } else if (state == COUNTING_DOWN) {
                } else if (state == RECORDING) {
                    setState(RECORDED);
                    updateViews();
                    if (callback != null) {
                        callback.onStopRecording();
                    }
                } else if (state == RECORDED) {
                    setState(COUNTING_DOWN);
                    updateViews();
                    if (callback != null) {
                        callback.onClickRestart();
                    }
                }
                break;
            default:
                break;
        }
    }
}
