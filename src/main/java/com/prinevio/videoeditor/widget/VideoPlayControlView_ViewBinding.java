/*
 * Binds VideoPlayControlView's two time labels, play/pause button, seek bar and fullscreen button
 * from the inflated layout. It routes both buttons' clicks to onViewClicked through debouncing
 * listeners, and unbind clears every field and listener.
 */
package com.prinevio.videoeditor.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class VideoPlayControlView_ViewBinding implements Unbinder {
    public VideoPlayControlView target;

    public View viewPlayPause;

    public View viewFullScreen;

    @UiThread
    public VideoPlayControlView_ViewBinding(final VideoPlayControlView target, View source) {
        this.target = target;

        View view;
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // The play/pause view is looked up once and then cast, because the same View serves as
        // both the bound field and the click source.
        view = Utils.findRequiredView(source, R.id.iv_btn_play_pause, "field 'btnPlayPause' and method 'onViewClicked'");
        // castView checks that the view is a PlayPauseView and throws otherwise.
        target.btnPlayPause = Utils.castView(view, R.id.iv_btn_play_pause, "field 'btnPlayPause'", PlayPauseView.class);
        viewPlayPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The seek bar is only bound here, and its change listener is set by the view's
        // constructor.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.iv_btn_fullscreen, "field 'fullScreenBtn' and method 'onViewClicked'");
        target.fullScreenBtn = Utils.castView(view, R.id.iv_btn_fullscreen, "field 'fullScreenBtn'", ImageView.class);
        viewFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayControlView target = this.target;
        // Target is cleared before anything else, so a second unbind throws instead of touching
        // the nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurTime = null;
        target.tvDuration = null;
        target.btnPlayPause = null;
        target.seekBar = null;
        target.fullScreenBtn = null;

        // Removing the click listeners drops their references to the target.
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
        viewFullScreen.setOnClickListener(null);
        viewFullScreen = null;
    }
}
