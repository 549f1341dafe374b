// Stand-in for com.videoplayer's JZMediaSystem (the player library is not served): plays a
// JZDataSource through Android's MediaPlayer, prepared on its own HandlerThread, and reports to
// its Jzvd on the main thread.
package com.videoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

public class JZMediaSystem implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    public final Jzvd jzvd;
    public MediaPlayer mediaPlayer;
    public HandlerThread handlerThread;
    public Handler handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Surface surface;
    public int bufferPercent;

    public JZMediaSystem(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    public void prepare() {
        release();
        handlerThread = new HandlerThread("JZVD");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(() -> j(this));
    }

    /** Opens the data source and prepares the player (on the player thread). */
    public static void j(JZMediaSystem system) {
        try {
            MediaPlayer player = new MediaPlayer();
            system.mediaPlayer = player;
            player.setLooping(system.jzvd.jzDataSource.looping);
            player.setOnPreparedListener(system);
            player.setOnCompletionListener(system);
            player.setOnErrorListener(system);
            player.setOnBufferingUpdateListener(system);
            player.setDataSource(system.jzvd.jzDataSource.url);
            if (system.surface != null) {
                player.setSurface(system.surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            system.mainHandler.post(system.jzvd::onStateError);
        }
    }

    public void start() {
        if (handler != null) {
            handler.post(() -> h(this));
        }
    }

    /** Starts playback (on the player thread). */
    public static void h(JZMediaSystem system) {
        if (system.mediaPlayer != null) {
            system.mediaPlayer.start();
        }
    }

    public void pause() {
        if (handler != null) {
            handler.post(() -> i(this));
        }
    }

    /** Pauses playback (on the player thread). */
    public static void i(JZMediaSystem system) {
        if (system.mediaPlayer != null && system.mediaPlayer.isPlaying()) {
            system.mediaPlayer.pause();
        }
    }

    public void seekTo(long timeMs) {
        if (handler != null) {
            handler.post(() -> {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo((int) timeMs);
                }
            });
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void release() {
        if (handler != null && handlerThread != null && mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            HandlerThread thread = handlerThread;
            handler.post(() -> l(player, thread));
        } else if (handlerThread != null) {
            handlerThread.quit();
        }
        mediaPlayer = null;
        handlerThread = null;
        handler = null;
    }

    /** Releases a player and ends its thread. */
    public static void l(MediaPlayer player, HandlerThread thread) {
        player.setSurface(null);
        player.release();
        thread.quit();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mainHandler.post(jzvd::onStatePlaying);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mainHandler.post(jzvd::onStateAutoComplete);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The error codes are dropped here, unlike the player library's media system, which passes
        // what and extra on to its Jzvd's error handler.
        mainHandler.post(jzvd::onStateError);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage is only stored here for Jzvd's progress tick, unlike the player library's
        // media system, which posts it to its Jzvd on the main thread as buffer progress.
        bufferPercent = percent;
    }
}
