package com.prinevio.videoeditor.multiseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The range slider slot of the edit menus' top bar. The menus only bind it and keep it hidden;
 * it draws nothing of its own.
 */
public class MultiSlider extends View {
    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
