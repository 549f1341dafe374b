/*
 * Builds the second-level volume panel: a slider over volume 0..2 plus the host's shared mute
 * button. The panel owns a single VolumeParams that user drags change in place. A drag reports its
 * start through a snapshot and then each move, and it ends with the snapshot and the current
 * params. onPrepare shows and wires the host's mute button and then calls refreshMuteState, which
 * syncs the button and the slider to the params. onDismiss removes the listener and hides the
 * button again.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.util.DisplayUtils;

import app.edit.listeners.MultiClickListener;
import app.edit.listeners.EditMenuClickListener;

import app.editor.listeners.EditMenuBase;

import app.clicklistener.SecondLevelPanel;

public class VolumeEditPanel extends SecondLevelPanel {

    public static final int DEFAULT_VALUE = 0;

    public VolumeListener listener;

    /**
     * A single instance that is changed in place during drags; listeners receive this same object
     * on each move and the final end call.
     */
    public final VolumeParams volumeParams = new VolumeParams();

    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;
    @BindView(R.id.seek_bar)
    public PopTextSeekBar seekBar;

    public ViewGroup rootView;

    public VolumeEditPanel(Context context, @NonNull EditMenuBase host) {
        super(host);

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.j7, null);
        ButterKnife.bind(this, rootView);

        // Snap points on the slider's progress scale (0..200, the layout's max: volume 0..2).
        seekBar.setAdsorbValues(new float[]{0, 50, 100, 150, 200});
        seekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            // Persists across drags; each enabled touch start replaces it with a new VolumeParams
            // built from the current values.
            public VolumeParams startParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // While muted the bar is disabled, and all three callbacks return early, so no
                // start, move or end events fire.
                if (!seekBar.isEnabled()) {
                    return;
                }
                startParams = new VolumeParams(volumeParams);
                if (null != listener) {
                    // onVolumeChanging fires once here at touch start with the snapshot, while
                    // onVolumeStart fires on every user move below.
                    listener.onVolumeChanging(startParams);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (!seekBar.isEnabled()) {
                    return;
                }
                if (fromUser) {
                    // The inverse of refreshMuteState: the bar's 0..max spans volume 0..2, so
                    // progress 100 of max 200 gives 1.0.
                    volumeParams.volume = MathUtils.clamp(progress * 2f / VolumeEditPanel.this.seekBar.getMax(), 0.0F, 2.0F);
                    if (null != listener) {
                        listener.onVolumeStart(volumeParams);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (!seekBar.isEnabled()) {
                    return;
                }
                if (null != startParams) {
                    if (null != listener) {
                        listener.onVolumeEnd(startParams, volumeParams);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        backBtn.setOnClickListener(new EditMenuClickListener(this, 2));
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public void onDismiss() {
        // The mute button belongs to the host and is shared, so the panel removes its listener and
        // hides it on dismiss; onPrepare undoes both.
        final TextView volumeMuteButton = host.getVolumeMuteButton();
        volumeMuteButton.setOnClickListener(null);
        volumeMuteButton.setVisibility(View.GONE);
    }

    @Override
    public void onPrepare() {
        final TextView volumeMuteButton = host.getVolumeMuteButton();
        volumeMuteButton.setVisibility(View.VISIBLE);
        volumeMuteButton.setOnClickListener(new MultiClickListener(this, 2));
        // Called after the listener is attached so the button's selection and label and the slider
        // all match the current params as soon as the panel opens.
        refreshMuteState();
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    /**
     * Muted shows the bar at 0 and disables it; unmuted maps volume 0..2 onto 0..max, so volume
     * 1.5 on a 200 max bar gives progress 150, and the int cast truncates any fraction.
     */
    public final void refreshMuteState() {
        final TextView volumeMuteButton = host.getVolumeMuteButton();
        volumeMuteButton.setSelected(volumeParams.mute);
        volumeMuteButton.setText(volumeParams.mute ? R.string.vj : R.string.vi);
        if (volumeParams.mute) {
            // Only the bar moves to zero; volumeParams.volume is left as it was, so unmuting puts
            // the bar back at the earlier level.
            seekBar.setProgress(0.0F);
            seekBar.setEnabled(false);
        } else {
            seekBar.setProgress((int) (MathUtils.normalize(volumeParams.volume, 0.0F, 2.0F) * seekBar.getMax()));
            seekBar.setEnabled(true);
        }
    }

    public interface VolumeListener {

        void onVolumeStart(final VolumeParams volumeParams);

        void onVolumeChanging(final VolumeParams startParams);

        void onVolumeEnd(final VolumeParams startParams, final VolumeParams volumeParams);

        void onVolumeCancel(final VolumeParams volumeParams);
    }

}
