/*
 * Opacity slider panel that turns seek bar drags into opacity values from 0 to 1. Each drag is
 * reported to listener as a start, a stream of changes, and an end that carries both the starting
 * and the final opacity. The opacity field is shared between the panel and the seek bar callback,
 * and only user drags change it here, so an owner that shows an existing value must set opacity
 * itself.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.ClickDispatcherTwo;

import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.util.DisplayUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class OpacityEditPanel extends SecondLevelPanel {

    @BindView(R.id.seek_bar)
    public PopTextSeekBar seekBar;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;
    public ViewGroup rootView;
    public OpacityListener listener;
    public float opacity;
    public static final int DEFAULT_VALUE = 0;


    public OpacityEditPanel(Context context, @NonNull EditMenuBase host) {
        super(host);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.id, null);
        // Binding must come before the seek bar and back button are used below, otherwise both are
        // null.
        ButterKnife.bind(this, rootView);
        seekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            // Snapshot of opacity at touch start, kept so onStopTrackingTouch can report the
            // before and after pair.
            public float startOpacity;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startOpacity = opacity;
                if (listener != null) {
                    listener.onOpacityStart(opacity);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Progress set from code is ignored, so it neither changes opacity nor notifies
                // the listener. For user drags, progress 35 gives 0 + 35 * 1.0 / 100 = 0.35, and
                // the 1.0f factor keeps the division in float instead of integer math.
                if (fromUser) {
                    // progress runs 0..100 and maps to opacity 0..1
                    opacity = DEFAULT_VALUE + progress * 1.0f / 100;
                    if (listener != null) {
                        listener.onOpacityChanged(opacity);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
               // The pair is sent even when both values are equal; e.g. a touch without movement
               // reports (0.35, 0.35).
               if (listener != null) {
                   listener.onOpacityEnd(startOpacity, opacity);
               }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        // Back button clicks go to a ClickDispatcherTwo built with this panel and 5.
        backBtn.setOnClickListener(new ClickDispatcherTwo(this,5));
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        // 100 dp, taller than the 85 dp used by the blur and position panels.
        return DisplayUtils.dpToPx(100.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    public interface OpacityListener {
        void onOpacityStart(float startOpacity);
        void onOpacityEnd(float start, float end);

        void onOpacityChanged(float val);
    }


}
