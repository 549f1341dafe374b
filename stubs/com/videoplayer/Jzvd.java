// Stand-in for com.videoplayer's Jzvd (the player library is not served): a FrameLayout with a
// TextureView that plays its JZDataSource through JZMediaSystem (Android's MediaPlayer), keeps
// the player state and ticks the data source's callback with the position.
package com.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;
    private static final long PROGRESS_INTERVAL_MS = 300;

    /** The player now playing, released by releaseAllVideos. */
    public static Jzvd CURRENT_JZVD;

    public int state = STATE_IDLE;
    public int screen;
    public JZDataSource jzDataSource;
    public JZMediaSystem mediaInterface;
    public TextureView textureView;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                if (jzDataSource != null && jzDataSource.playStateCallback != null && mediaInterface != null) {
                    jzDataSource.playStateCallback.playProgress((int) mediaInterface.getDuration(),
                            mediaInterface.getCurrentPosition(), mediaInterface.bufferPercent);
                }
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        state = STATE_NORMAL;
    }

    public void setUp(JZDataSource dataSource, int screen) {
        this.jzDataSource = dataSource;
        this.screen = screen;
        this.state = STATE_NORMAL;
    }

    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        CURRENT_JZVD = this;
        mediaInterface = new JZMediaSystem(this);
        if (textureView.getSurfaceTexture() != null) {
            mediaInterface.surface = new Surface(textureView.getSurfaceTexture());
        }
        state = STATE_PREPARING;
        mediaInterface.prepare();
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        if (jzDataSource != null && jzDataSource.playStateCallback != null) {
            jzDataSource.playStateCallback.onPlaying();
        }
        progressHandler.removeCallbacks(progressTick);
        progressHandler.post(progressTick);
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        if (jzDataSource != null && jzDataSource.playStateCallback != null) {
            jzDataSource.playStateCallback.onPause();
        }
    }

    public void onStateAutoComplete() {
        progressHandler.removeCallbacks(progressTick);
        state = STATE_AUTO_COMPLETE;
    }

    public void onStateError() {
        progressHandler.removeCallbacks(progressTick);
        state = STATE_ERROR;
    }

    public void reset() {
        progressHandler.removeCallbacks(progressTick);
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        state = STATE_NORMAL;
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mediaInterface != null) {
            mediaInterface.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
