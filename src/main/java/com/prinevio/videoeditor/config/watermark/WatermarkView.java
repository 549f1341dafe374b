/*
 * Frame view that binds itself to a new WatermarkSerialFramesModel at construction and then seeks
 * to LAST_FULL_FRAME_TIME_US, about 3.92 s, instead of starting at time zero.
 */
package com.prinevio.videoeditor.config.watermark;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import video.frame.FrameView;

public class WatermarkView extends FrameView {

    private final static String TAG = "WatermarkView";

    /**
     * Both shorter constructors chain to the three-argument one, so the model setup and seek run
     * for every instance.
     */
    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setModel(new WatermarkSerialFramesModel(), null);
        seekTo(WatermarkSerialFramesModel.LAST_FULL_FRAME_TIME_US);
    }

}
