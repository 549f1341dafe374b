// Stand-in for com.videoplayer's JzvdStd (the player library is not served): the standard
// player view, a Jzvd that plays again after the end when its data source loops. The static
// a/b/c are the bodies the app's dispatchers call.
package com.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class JzvdStd extends Jzvd {
    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (jzDataSource != null && jzDataSource.looping) {
            post(() -> b(this));
        }
    }

    /** Pauses a playing player, resumes a paused one. */
    public static void a(JzvdStd std) {
        if (std.mediaInterface == null) {
            return;
        }
        if (std.state == STATE_PLAYING) {
            std.mediaInterface.pause();
            std.onStatePause();
        } else if (std.state == STATE_PAUSE) {
            std.mediaInterface.start();
            std.onStatePlaying();
        }
    }

    /** Plays the data source again from the start. */
    public static void b(JzvdStd std) {
        if (std.mediaInterface != null) {
            std.mediaInterface.seekTo(0);
            std.mediaInterface.start();
            std.onStatePlaying();
        } else {
            std.startVideo();
        }
    }

    /** Closes a popup list of the player after one of its items was clicked. */
    public static void c(JzvdStd std, LinearLayout layout, View clicked) {
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
