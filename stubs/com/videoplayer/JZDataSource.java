// Stand-in for com.videoplayer's JZDataSource (the player library is not served): what to play,
// whether to loop, and the callback that gets the player's state and progress.
package com.videoplayer;

public class JZDataSource {
    /** Gets playback state changes and progress ticks of a Jzvd. */
    public interface PlayStateCallback {
        void onPlaying();

        void onPause();

        void playProgress(int duration, long curTimeMs, long curTimeInBufferMs);

        void loadingProgress(int duration);
    }

    public final String url;
    public final String title;
    public boolean looping;
    public PlayStateCallback playStateCallback;

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getCurrentUrl() {
        return url;
    }
}
