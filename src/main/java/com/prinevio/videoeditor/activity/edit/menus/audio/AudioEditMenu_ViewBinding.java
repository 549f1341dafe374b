/*
 * Connects an AudioEditMenu to the views of its layout by storing each required view, found by id
 * in source, into a field of the menu. Nine buttons (mute, lock, fade in, fade out, speed, back,
 * volume, copy and delete) all forward their debounced clicks to the single onViewClicked, which
 * must tell them apart by the view it receives. The eight bottom-row buttons are also gathered
 * into bottomMenuBtns. A missing id or a view of the wrong type throws during construction; unbind
 * clears every field and listener once and throws if it is called again.
 */
package com.prinevio.videoeditor.activity.edit.menus.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.OkSeekBar;

public class AudioEditMenu_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here means the bindings were already cleared.
     */
    public AudioEditMenu target;

    /**
     * Each view field keeps the view a click listener was set on, because unbind nulls the menu's
     * fields before it removes those listeners.
     */
    public View viewCopy;

    public View viewLock;

    public View viewFadeOut;

    public View viewFadeIn;

    public View viewMute;

    public View viewNavBack;

    public View viewDelete;

    public View viewVolume;

    public View viewSpeed;

    @UiThread
    public AudioEditMenu_ViewBinding(AudioEditMenu target, View source) {
        this.target = target;

        View view;
        target.undoRedoView = Utils.findRequiredViewAsType(source, R.id.undo_redo_view, "field 'undoRedoView'", UndoRedoView.class);
        target.topSeekBar = Utils.findRequiredViewAsType(source, R.id.top_seek_bar, "field 'topSeekBar'", PopTextSeekBar.class);
        target.keyFrameView = Utils.findRequiredViewAsType(source, R.id.keyframe_view, "field 'keyFrameView'", KeyFrameView.class);
        target.ivBtnOpenSelectPosInterpolationSmooth = Utils.findRequiredView(source, R.id.iv_btn_open_select_pos_interpolation_type, "field 'ivBtnOpenSelectPosInterpolationSmooth'");
        target.ivBtnOpenSelectInterpolationPanel = Utils.findRequiredView(source, R.id.iv_btn_open_select_interpolation_func_panel, "field 'ivBtnOpenSelectInterpolationPanel'");
        // The description string names the field and the handler and appears only in the exception
        // thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_mute, "field 'tvBtnMute' and method 'onViewClicked'");
        // castView checks that the found view is a TextView, and the untyped view is kept in
        // viewMute so unbind can clear its listener.
        target.tvBtnMute = Utils.castView(view, R.id.btn_mute, "field 'tvBtnMute'", TextView.class);
        viewMute = view;
        // Each button gets its own listener instance, but all of them call the same onViewClicked
        // with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The pitch controls, value labels, seek bars and edit containers are only stored here,
        // and no listener is bound to them.
        target.changePitchBtnContainer = Utils.findRequiredView(source, R.id.ll_change_pitch_btn_container, "field 'changePitchBtnContainer'");
        target.btnChangePitch = Utils.findRequiredView(source, R.id.iv_btn_change_pitch, "field 'btnChangePitch'");
        view = Utils.findRequiredView(source, R.id.btn_lock, "field 'tvBtnLock' and method 'onViewClicked'");
        target.tvBtnLock = Utils.castView(view, R.id.btn_lock, "field 'tvBtnLock'", TextView.class);
        viewLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.volumeEditContainer = Utils.findRequiredViewAsType(source, R.id.ll_volume_edit, "field 'volumeEditContainer'", ViewGroup.class);
        target.tvVolumeValue = Utils.findRequiredViewAsType(source, R.id.tv_volume_value, "field 'tvVolumeValue'", TextView.class);
        target.tvVolumeFuncName = Utils.findRequiredViewAsType(source, R.id.tv_volume_func_name, "field 'tvVolumeFuncName'", TextView.class);
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", PopTextSeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_fade_in, "field 'btnFadeIn' and method 'onViewClicked'");
        target.btnFadeIn = view;
        viewFadeIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fade_out, "field 'btnFadeOut' and method 'onViewClicked'");
        target.btnFadeOut = view;
        viewFadeOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fadeInEditContainer = Utils.findRequiredViewAsType(source, R.id.ll_fade_in_edit, "field 'fadeInEditContainer'", ViewGroup.class);
        target.fadeOutEditContainer = Utils.findRequiredViewAsType(source, R.id.ll_fade_out_edit, "field 'fadeOutEditContainer'", ViewGroup.class);
        target.seekBarFadeIn = Utils.findRequiredViewAsType(source, R.id.seek_bar_fade_in, "field 'seekBarFadeIn'", OkSeekBar.class);
        target.seekBarFadeOut = Utils.findRequiredViewAsType(source, R.id.seek_bar_fade_out, "field 'seekBarFadeOut'", OkSeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_speed, "field 'btnSpeed' and method 'onViewClicked'");
        target.btnSpeed = view;
        viewSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.speedEditContainer = Utils.findRequiredViewAsType(source, R.id.ll_speed_edit, "field 'speedEditContainer'", ViewGroup.class);
        target.seekBarSpeed = Utils.findRequiredViewAsType(source, R.id.seek_bar_speed, "field 'seekBarSpeed'", PopTextSeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack' and method 'onViewClicked'");
        target.btnNavBack = view;
        viewNavBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
        // The volume, copy and delete buttons have no field in the menu; they are only wired to
        // onViewClicked and listed in bottomMenuBtns.
        view = Utils.findRequiredView(source, R.id.btn_volume, "method 'onViewClicked'");
        viewVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onViewClicked'");
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Each id is looked up again, and the array keeps the order mute, volume, fade in, fade
        // out, speed, lock, copy, delete, which any code indexing it depends on. findRequiredView
        // throws instead of returning null, so all eight entries are present. The back button is
        // not in the array.
        target.bottomMenuBtns = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.btn_mute, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_volume, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_fade_in, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_fade_out, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_speed, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_lock, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_copy, "field 'bottomMenuBtns'"), Utils.findRequiredView(source, R.id.btn_delete, "field 'bottomMenuBtns'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioEditMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a repeated unbind fails the check above.
        this.target = null;

        target.undoRedoView = null;
        target.topSeekBar = null;
        target.keyFrameView = null;
        target.ivBtnOpenSelectPosInterpolationSmooth = null;
        target.ivBtnOpenSelectInterpolationPanel = null;
        target.tvBtnMute = null;
        target.changePitchBtnContainer = null;
        target.btnChangePitch = null;
        target.tvBtnLock = null;
        target.volumeEditContainer = null;
        target.tvVolumeValue = null;
        target.tvVolumeFuncName = null;
        target.seekBarVolume = null;
        target.btnFadeIn = null;
        target.btnFadeOut = null;
        target.fadeInEditContainer = null;
        target.fadeOutEditContainer = null;
        target.seekBarFadeIn = null;
        target.seekBarFadeOut = null;
        target.btnSpeed = null;
        target.speedEditContainer = null;
        target.seekBarSpeed = null;
        target.btnNavBack = null;
        target.hsv = null;
        target.bottomMenuBtns = null;

        // Listeners are removed through the views kept in this binding, since the menu's fields
        // were just nulled; the anonymous listeners hold the menu, so leaving them in place would
        // keep it reachable from the views.
        viewMute.setOnClickListener(null);
        viewMute = null;
        viewLock.setOnClickListener(null);
        viewLock = null;
        viewFadeIn.setOnClickListener(null);
        viewFadeIn = null;
        viewFadeOut.setOnClickListener(null);
        viewFadeOut = null;
        viewSpeed.setOnClickListener(null);
        viewSpeed = null;
        viewNavBack.setOnClickListener(null);
        viewNavBack = null;
        viewVolume.setOnClickListener(null);
        viewVolume = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
