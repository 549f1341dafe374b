/*
 * Plays a local video in a preview screen and shows its resolution, size, name and favorite state.
 * onCreate builds MediaMetadata from the intent paths and sizes the SurfaceView to the video's
 * aspect ratio. It then registers a SurfaceHolder callback, which creates a MediaFileClip when the
 * surface appears and releases it when the surface goes away. PlayerCallback passes playback
 * events from the clip to the VideoPlayControlView, and SeekBarListener turns control actions into
 * seeks, starts and stops on the clip. clip is non-null only while a surface exists, so every
 * handler null-checks it. The seeking and initialSeekPending flags are shared between the surface
 * callback and both inner classes.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.media2.MediaType;
import app.stock.UserStockManager;
import app.timeline2.MediaFileClip;
import preview.PreviewController;
import app.util.ContentUriUtils;
import app.util.DisplayUtils;
import app.edit.listeners.EditMenuClickListener;
import app.edit.listeners.FavoriteClickListener;
import app.clicklistener.MultiClickListener;
import listeners.ClickDispatcher;

import app.threading.MainHandlerHolder;
import math.MathUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.widget.VideoPlayControlView;

import java.io.File;
import java.util.Locale;

/**
 * Holds the clip and the flags shared by the surface callback, PlayerCallback and SeekBarListener,
 * all run on the main thread.
 */
public class LocalVideoPreviewActivity extends Activity {
    public static final int DEFAULT_TYPE = 0;
    public MediaFileClip clip;
    /**
     * Set true only on a fresh launch, when there is no saved state; surfaceChanged clears it
     * after its one seek to 0.
     */
    public boolean initialSeekPending;
    /**
     * Set by a seek-bar change and cleared when play is pressed; while it is true and the clip
     * plays, onProgress leaves the time display alone.
     */
    public boolean seeking;
    public MediaMetadata md;
    public View rootView;
    public View backButton;
    public SurfaceView sv;
    public VideoPlayControlView ctrl;
    public TextView addButton;
    public boolean mediaAdded;
    public boolean finishOnAddClick;
    /**
     * Assigned at the end of onCreate, before any surface callback can run, because surfaceCreated
     * attaches it to the new clip.
     */
    public PreviewController.PlaybackListener playerListener;
    /**
     * True only if fitting the SurfaceView succeeded; surfaceChanged needs it before doing the
     * initial seek.
     */
    public boolean surfaceReady;
    public ImageView favoriteButton;
    public String videoId;
    /**
     * Stays -1 unless the intent supplies a type; a negative type hides the favorite button.
     */
    public int videoType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5);

        final String videoPath = getIntent().getStringExtra("INPUT_VIDEO_PATH");
        final String videoAbsPath = getIntent().getStringExtra("INPUT_VIDEO_ABS_PATH");

        videoId = getIntent().getStringExtra("INPUT_VIDEO_ID");
        videoType = getIntent().getIntExtra("INPUT_VIDEO_TYPE", -1);

        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        // Gets both the possibly content-URI path and the absolute path; if metadata isn't valid,
        // the exception message, or a fixed text when there is none, is toasted and the activity
        // finishes.
        md = MediaMetadata.create(MediaType.VIDEO,
                videoPath,
                videoAbsPath);
        if (!md.isOk()) {
            Toast.makeText(this,
                    md.exception == null ? "MediaMetadata create failed." :
                    md.exception.getMessage(),
                    Toast.LENGTH_SHORT)
                 .show();
            finish();
            return;
        }

        mediaAdded = getIntent().getBooleanExtra("INPUT_VIDEO_ADDED", false);
        finishOnAddClick = getIntent().getBooleanExtra("INPUT_FINISH_ON_ADD_CLICK", false);
        initialSeekPending = savedInstanceState == null;
        rootView = findViewById(R.id.root);
        backButton = findViewById(R.id.nav_btn_back);
        sv = findViewById(R.id.sv);
        ctrl = findViewById(R.id.video_play_control);
        addButton = findViewById(R.id.tv_add);

        backButton.setOnClickListener(new EditMenuClickListener(this, 3));
        findViewById(R.id.empty_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        favoriteButton = findViewById(R.id.favorite_btn);
        if (videoType >= 0 && !TextUtils.isEmpty(videoId)) {
            // The id goes in the second isStockSaved argument with null as the third, the reverse
            // of the photo preview's call.
            boolean saved = UserStockManager.getInstance()
                                            .isStockSaved(videoType,
                                                    videoId,
                                                    null);
            if (saved) {
                favoriteButton.setSelected(true);
            } else {
                favoriteButton.setSelected(false);
            }
            favoriteButton.setOnClickListener(new FavoriteClickListener(this,
                    3));
        } else {
            favoriteButton.setVisibility(View.INVISIBLE);
        }

        TextView tvResolution = findViewById(R.id.tv_resolution);
        tvResolution.setText(String.format(Locale.US,
                "%d*%d",
                md.fixedW(),
                md.fixedH()));

        // Same strict thresholds as the photo preview: 3,221,225,472 bytes gives exactly 3 GB and
        // shows "3.0GB".
        TextView tvFileSize = findViewById(R.id.tv_file_size);
        float fz = 0;
        if (ContentUriUtils.isContentUri(md.filePath)) {
            fz = ContentUriUtils.getFileSize(Uri.parse(md.filePath));
        } else {
            File f = new File(md.filePath);
            fz = f.length();
        }
        float fzKb = fz / 1024;
        float fzMb = fzKb / 1024;
        float fzG = fzMb / 1024;
        if (fzG > 1) {
            tvFileSize.setText(String.format(Locale.US,
                    "%.1fGB",
                    fzG));
        } else if (fzMb > 1) {
            tvFileSize.setText(String.format(Locale.US,
                    "%.1fMB",
                    fzMb));
        } else if (fzKb > 1) {
            tvFileSize.setText(String.format(Locale.US,
                    "%.1fKB",
                    fzKb));
        } else {
            tvFileSize.setText(String.format(Locale.US,
                    "%.1fB",
                    fz));
        }

        TextView tvFileName = findViewById(R.id.tv_filename);
        // The name comes only from absPath; with no absolute path the view keeps its layout text.
        if (!TextUtils.isEmpty(md.absPath)) {
            tvFileName.setText(new File(md.absPath).getName());
        }

        rootView.setOnClickListener(new MultiClickListener(this, 2));

        updateAddButton();
        addButton.setOnClickListener(new ClickDispatcher(this,
                4));

        // The box is the screen width by the screen height less 300 dp, the same as for still
        // images.
        final int maxWidth = DisplayUtils.getScreenWidth();
        final int maxHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(300.0F);

        //noinspection ConstantConditions
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sv.getLayoutParams();
        Rect r = new Rect();
        try {
            // md.fixedA() supplies the aspect ratio. If fitting throws, the sizes are toasted and
            // logged, finish is called, and surfaceReady stays false, so no initial seek happens.
            MathUtils.AspectRatioFitter.fit(r,
                    maxWidth,
                    maxHeight,
                    md.fixedA());

            lp.width = r.width();
            lp.height = r.height();
            sv.setLayoutParams(lp);
            surfaceReady = true;
        } catch (Exception e) {
            Toast.makeText(this,
                    maxWidth + " " + maxHeight + " " + md.fixedA(),
                    Toast.LENGTH_LONG)
                 .show();
            Log.e("PreviewActivity",
                    "initViews: ",
                    e);
            finish();
        }

        sv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each surfaceCreated builds a fresh clip, binds it to the surface at the view's
                // current size and attaches playerListener.
                clip = new MediaFileClip(md);
                clip.setPreviewSurface(holder.getSurface(),
                        sv.getWidth(),
                        sv.getHeight());
                clip.addListener(playerListener);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format,
                                       int width,
                                       int height) {
                // Re-binds the surface with the new size whenever it changes.
                if (clip != null) {
                    clip.setPreviewSurface(holder.getSurface(),
                            width,
                            height);
                }
                // Only the first surfaceChanged after a fresh launch seeks to 0; the flag is
                // cleared even if clip is null, so the seek is never retried.
                if (surfaceReady && initialSeekPending) {
                    if (clip != null) {
                        clip.seekTo2(0);
                    }
                    initialSeekPending = false;
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (clip != null) {
                    // The listener is removed before the surface is detached and the clip
                    // released, so no playback callbacks reach the control during teardown. clip
                    // is then nulled so later handlers skip it.
                    clip.listeners.remove(playerListener);
                    clip.setPreviewSurface(null,
                            0,
                            0);
                    clip.release(null, null);
                    clip = null;
                }
                // Resets the button to the same state onPaused sets, since playback has ended with
                // the surface.
                ctrl.setPlayPauseBtnState(0);
            }
        });

        SeekBarListener cb = new SeekBarListener();
        ctrl.setCurTimeUs(0);
        ctrl.hideFullScreenButton();
        ctrl.setDurationUs(md.durationUs);
        ctrl.setCb(cb);

        // Created last, but still before the surface exists.
        playerListener = new PlayerCallback();
    }

    public final void updateAddButton() {
        if (mediaAdded) {
            addButton.setTextColor(Color.parseColor("#7e6791"));
            addButton.setBackgroundResource(R.drawable.c4);
            addButton.setText(R.string.n3);
        } else {
            addButton.setTextColor(Color.WHITE);
            addButton.setBackgroundResource(R.drawable.a5p);
            addButton.setText(R.string.n2);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("OUTPUT_MEDIA_ADDED", mediaAdded));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells listeners that favorites of this videoType may have changed while the preview was
        // open.
        MyApplication.eventBusDef().post(new StockFavoriteEvent(videoType));

        MediaConfig.IS_PREVIEW_CLICK = false;
    }

    /**
     * Forwards clip playback events to the control view; getHandler gives the controller the
     * main-thread handler from MainHandlerHolder.
     */
    public class PlayerCallback implements PreviewController.PlaybackListener {
        public long lastProgressUpdateMs;

        @Override
        public void onPlayStart() {
            // Sets the same state value that onPlayPauseClicked sets when it starts playback.
            ctrl.setPlayPauseBtnState(1);
        }

        @Override
        public void onPlayEnd() {
            ctrl.setPlayPauseBtnState(2);
        }

        @Override
        public void onProgress(long timeUs) {
            final long now = System.currentTimeMillis();
            final boolean paused = clip != null && !clip.isPlaying();
            // while playing, update the time at most every 40 ms and not during a seek
            if (paused || (now - lastProgressUpdateMs) > 40 && !seeking) {
                ctrl.setCurTimeUs(timeUs);
                lastProgressUpdateMs = now;
            }
        }

        @Override
        public void onPaused() {
            ctrl.setPlayPauseBtnState(0);
        }

        @NonNull
        @Override
        public Handler getHandler() {
            return MainHandlerHolder.mainHandler;
        }
    }

    public class SeekBarListener implements VideoPlayControlView.PlayControlListener {
        @Override
        public void onSeekChanged(long timeUs, boolean fromUser) {
            // Stays true until play is pressed, so progress from a running clip can't overwrite
            // the dragged position. A playing clip is stopped before the seek, and the time
            // display follows the drag even with no clip.
            seeking = true;
            if (clip != null) {
                if (clip.isPlaying()) {
                    clip.stopTasks();
                }
                clip.seekTo(timeUs);
            }
            ctrl.setCurTimeUs(timeUs);
        }

        @Override
        public void onPlayPauseClicked(long time) {
            if (clip != null) {
                // Toggles: a playing clip is stopped and the button reset; otherwise playback
                // starts from time.
                if (clip.isPlaying()) {
                    clip.stopTasks();
                    ctrl.setPlayPauseBtnState(0);
                } else {
                    // restart from the beginning when at the end
                    if (MathUtils.DoubleCompare.approxEquals(time,
                            md.durationUs)) {
                        time = 0;
                    }

                    // Clears the seek flag so progress updates resume while playing.
                    seeking = false;
                    ctrl.setPlayPauseBtnState(1);

                    final int frameDuration = 32000;
                    // seekTo2 receives the position plus 32000 µs, so a start at 0 asks for 32000
                    // and one at 1,000,000 asks for 1,032,000.
                    clip.seekTo2(time + frameDuration);
                }
            }
        }

        /**
         * Left empty because onCreate hides the full-screen button.
         */
        @Override
        public void onFullScreenClicked() {
        }
    }
}
