/*
 * Validates the intent's video path and its metadata, builds the screen, and then connects the
 * control view and the player in both directions: actions on the control view stop, seek or start
 * the player, and playerCallback pushes the play state and the time back to the control view.
 * Every use of player checks it for null, so the controls do nothing until a player has been set.
 * Surface sizing and full-screen switching share the recorded size fields: adjustSurfaceSize
 * stores the fitted size for the current mode, and setFullscreen animates the container height
 * between the stored normal height and the root's height.
 */
package com.prinevio.videoeditor.activity;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.widget.VideoPlayControlView;

import app.anim.effect.FullscreenAnimationListener;
import app.anim.effect.FullscreenTransitionListener;
import app.anim.effect.MultiTaskRunnable;
import app.anim.effect.ResultSurfaceCallback;
import app.media2.MediaType;
import app.timeline2.MediaFileClip;
import math.MathUtils;
import preview.PreviewController;

/**
 * The result screen after an export: plays the exported video (play/pause, seek, full screen),
 * shows where it was saved, and offers the share targets of ShareView. Home (result 910) leaves
 * the editor as well.
 */
public class ResultActivity extends Activity implements ShareView.ShareCallback {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int RESULT_GO_HOME = 910;

    public final String tag = "ResultActivity";
    public MediaMetadata mediaMetadata;
    public MediaFileClip player;
    public SurfaceView sv;
    public View flSvContainer;
    public VideoPlayControlView videoPlayControlView;
    public ShareView shareView;
    public View waitView;
    /**
     * Non-null while a full-screen switch is animating; setFullscreen ignores every call until it
     * is cleared.
     */
    public ValueAnimator sizeAnimator;
    public boolean fullScreen;
    /**
     * Fitted video size in normal mode, recorded by adjustSurfaceSize and used as the starting
     * size when full screen begins.
     */
    public int normalSvWidth;
    public int normalSvHeight;
    public int fullScreenSvWidth;
    public int fullScreenSvHeight;
    /**
     * Container height in normal mode; leaving full screen animates back to it.
     */
    public int normalContainerHeight;
    /**
     * True while the user drags the seek bar; onProgress then leaves the time display alone, so
     * player updates do not pull it away from the finger.
     */
    public boolean seeking;

    /** Player events on the main thread: the control view follows play, pause, end and time. */
    public final PreviewController.PlaybackListener playerCallback = new PreviewController.PlaybackListener() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @NonNull
        @Override
        public Handler getHandler() {
            return handler;
        }

        @Override
        public void onPlayStart() {
            videoPlayControlView.setPlayPauseBtnState(1);
        }

        @Override
        public void onPlayEnd() {
            videoPlayControlView.setPlayPauseBtnState(2);
        }

        @Override
        public void onProgress(long position) {
            if (!seeking) {
                videoPlayControlView.setCurTimeUs(position);
            }
        }

        @Override
        public void onPaused() {
            videoPlayControlView.setPlayPauseBtnState(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoPath = getIntent().getStringExtra("INPUT_VIDEO_PATH");
        // finish does not end onCreate, so each early exit returns before any view is looked up.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        mediaMetadata = new MediaMetadata(MediaType.VIDEO, videoPath, videoPath);
        if (!mediaMetadata.isOk()) {
            finish();
            return;
        }
        setContentView(R.layout.ma_result);
        sv = findViewById(R.id.sv);
        flSvContainer = findViewById(R.id.fl_sv_container);
        videoPlayControlView = findViewById(R.id.video_play_control);
        shareView = findViewById(R.id.share_view);
        waitView = findViewById(R.id.wait_view);
        TextView tvPath = findViewById(R.id.tv_saved_path);
        String displayPath = getIntent().getStringExtra("INPUT_KEY_DISPLAY_VIDEO_REL_PATh");
        // Falls back to the full path when no display path was passed or it is empty.
        tvPath.setText(TextUtils.isEmpty(displayPath) ? videoPath : displayPath);

        shareView.setVideoPath(videoPath);
        shareView.callback = this;
        // Routed through onBackPressed so a press in full screen only leaves full screen.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_home).setOnClickListener(v -> {
            setResult(RESULT_GO_HOME);
            finish();
        });

        videoPlayControlView.setDurationUs(mediaMetadata.durationUs);
        videoPlayControlView.setCurTimeUs(0);
        videoPlayControlView.setCb(new VideoPlayControlView.PlayControlListener() {
            @Override
            public void onPlayPauseClicked(long timePositionUs) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.stopTasks();
                    videoPlayControlView.setPlayPauseBtnState(0);
                } else {
                    // At or past the end, play restarts from zero: with a duration of 5,000,000
                    // µs, a position of 5,000,000 starts at 0, while a position of 2,000,000
                    // resumes there.
                    long start = timePositionUs >= mediaMetadata.durationUs ? 0 : timePositionUs;
                    seeking = false;
                    videoPlayControlView.setPlayPauseBtnState(1);
                    player.seekTo2(start);
                }
            }

            @Override
            public void onFullScreenClicked() {
                setFullscreen(!fullScreen);
            }

            @Override
            public void onSeekChanged(long curTimeUs, boolean stopTracking) {
                // A drag stops playback if it is running and moves the player; the display is set
                // directly below because onProgress is suppressed while seeking.
                seeking = !stopTracking;
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stopTasks();
                    }
                    player.seekTo(curTimeUs);
                }
                videoPlayControlView.setCurTimeUs(curTimeUs);
            }
        });
        sv.getHolder().addCallback(new ResultSurfaceCallback(this));
        flSvContainer.post(new MultiTaskRunnable(this, 0));
    }

    /** Fits the video into its container with the video's aspect ratio and records the size. */
    public void adjustSurfaceSize() {
        // No sizing once the page is closing, or before layout has given the container a size.
        if (isFinishing() || isDestroyed() || flSvContainer.getWidth() <= 0 || flSvContainer.getHeight() <= 0) {
            return;
        }
        Rect r = new Rect();
        MathUtils.AspectRatioFitter.fit(r, flSvContainer.getWidth(), flSvContainer.getHeight(), mediaMetadata.fixedA());
        ViewGroup.LayoutParams lp = sv.getLayoutParams();
        lp.width = r.width();
        lp.height = r.height();
        sv.setLayoutParams(lp);
        // Written into the pair for the current mode, so the normal size survives a full-screen
        // pass.
        if (fullScreen) {
            fullScreenSvWidth = r.width();
            fullScreenSvHeight = r.height();
        } else {
            normalSvWidth = r.width();
            normalSvHeight = r.height();
            normalContainerHeight = flSvContainer.getHeight();
        }
    }

    /**
     * Animates the video container to the whole screen or back; the listeners scale the video
     * meanwhile and settle the layout at the end.
     */
    public void setFullscreen(boolean enter) {
        // Also does nothing when already in the requested mode, so repeated clicks start no second
        // animation.
        if (sizeAnimator != null || enter == fullScreen) {
            return;
        }
        View root = findViewById(R.id.result_root);
        int from = flSvContainer.getHeight();
        // Example: a 600 px container on a 1920 px root animates from 600 to 1920 over 300 ms on
        // enter, and back to the recorded normal height on leave.
        int to = enter ? root.getHeight() : normalContainerHeight;
        if (enter) {
            // Entering starts the full-screen size from the current normal size, so the scaling
            // begins where the video already is.
            fullScreenSvWidth = normalSvWidth;
            fullScreenSvHeight = normalSvHeight;
        }
        sizeAnimator = ValueAnimator.ofInt(from, to);
        sizeAnimator.setDuration(300);
        sizeAnimator.addUpdateListener(new FullscreenAnimationListener(this, new Rect(), enter));
        sizeAnimator.addListener(new FullscreenTransitionListener(this, enter));
        sizeAnimator.start();
    }

    /** Shows or hides the cover that hides the video while its size settles. */
    public void setWaitScreen(boolean wait) {
        if (waitView != null) {
            waitView.setVisibility(wait ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While fullScreen is set, back only leaves full screen; if a switch is already animating,
        // setFullscreen ignores the call and the press still goes no further.
        if (fullScreen) {
            setFullscreen(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the page leaves the foreground and shows the paused state.
        if (player != null && player.isPlaying()) {
            player.stopTasks();
            videoPlayControlView.setPlayPauseBtnState(0);
        }
    }
}
