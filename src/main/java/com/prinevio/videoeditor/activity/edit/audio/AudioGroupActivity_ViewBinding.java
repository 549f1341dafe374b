/*
 * Binds nine views of AudioGroupActivity into its fields by id. Each view is required and checked
 * against its expected class. unbind nulls the same fields and may run only once. No click
 * listeners are attached here, because the activity sets them itself in onCreate.
 */
package com.prinevio.videoeditor.activity.edit.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.CustomScrollViewPager;

public class AudioGroupActivity_ViewBinding implements Unbinder {
    public AudioGroupActivity target;

    @UiThread
    public AudioGroupActivity_ViewBinding(AudioGroupActivity target, View source) {
        // Kept so unbind can reach the activity; nulling it there is what detects a second unbind.
        this.target = target;


        // findRequiredViewAsType fails if the id is absent or the view is not the given class. The
        // string labels the field in that failure.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);


        target.musicTab = Utils.findRequiredViewAsType(source, R.id.tab_music, "field 'musicTab'", TextView.class);


        target.soundTab = Utils.findRequiredViewAsType(source, R.id.tab_sound, "field 'soundTab'", TextView.class);


        target.favoriteTab = Utils.findRequiredViewAsType(source, R.id.tab_favorite, "field 'favoriteTab'", TextView.class);


        target.localTab = Utils.findRequiredViewAsType(source, R.id.tab_local, "field 'localTab'", TextView.class);


        target.selectSoundBtn = Utils.findRequiredViewAsType(source, R.id.select_sound_btn, "field 'selectSoundBtn'", TextView.class);


        // Typed as CustomScrollViewPager so the activity can call setNoScroll on it.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_viewpager, "field 'viewPager'", CustomScrollViewPager.class);


        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);


        target.localAudioTip = Utils.findRequiredViewAsType(source, R.id.local_audio_tip, "field 'localAudioTip'", ImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        AudioGroupActivity target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Only fields are cleared. The listeners the activity attached in onCreate stay on the
        // views.
        target.backBtn = null;


        target.musicTab = null;


        target.soundTab = null;


        target.favoriteTab = null;


        target.localTab = null;


        target.selectSoundBtn = null;


        target.viewPager = null;


        target.tabBar = null;


        target.localAudioTip = null;


    }
}
