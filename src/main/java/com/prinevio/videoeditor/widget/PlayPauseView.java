/*
 * Image view that shows one of four drawables, picked by index through setState; it starts on the
 * first.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinevio.videoeditor.R;

public class PlayPauseView extends AppCompatImageView {

    public static final int[] stateIcons = {R.drawable.acj, R.drawable.r6, R.drawable.aav, R.drawable.adw
    };

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setState(0);
    }

    public void setState(int idx) {
        // idx must be 0–3; any other value throws ArrayIndexOutOfBoundsException.
        setImageResource(stateIcons[idx]);
    }

}
