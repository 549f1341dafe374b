/*
 * Connects RecordPanelView to its layout. The constructor finds the five required child views,
 * stores them in the panel's fields and sends taps on the close, done and play/pause views to
 * onViewClicked. unbind reverses all of this. ButterKnife.bind in RecordPanelView reaches this
 * class by its name.
 */
package com.prinevio.videoeditor.activity.edit.menus.audio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class RecordPanelView_ViewBinding implements Unbinder {
    public RecordPanelView target;

    /**
     * Kept apart from the panel's fields so unbind can still detach the listeners after it has
     * nulled those fields.
     */
    public View closeButtonView;
    public View doneButtonView;
    public View playPauseView;

    @UiThread
    public RecordPanelView_ViewBinding(RecordPanelView target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the text names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = view;
        closeButtonView = view;
        // The debouncing listener keeps rapid repeated taps from each reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClicked'");
        target.btnDone = view;
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.animDashLineView = Utils.findRequiredViewAsType(source, R.id.anim_dash_line_view, "field 'animDashLineView'", AnimDashLineView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_play_pause, "field 'tvBtnPlayPause' and method 'onViewClicked'");
        // Fails with the described field name if the found view is not a TextView.
        target.tvBtnPlayPause = Utils.castView(view, R.id.tv_btn_play_pause, "field 'tvBtnPlayPause'", TextView.class);
        playPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPanelView target = this.target;
        // A second unbind throws instead of clearing twice; nulling target first marks these
        // bindings as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.btnDone = null;
        target.tvTip = null;
        target.animDashLineView = null;
        target.tvBtnPlayPause = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
        playPauseView.setOnClickListener(null);
        playPauseView = null;
    }
}
