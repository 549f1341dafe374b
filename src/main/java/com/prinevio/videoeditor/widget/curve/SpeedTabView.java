/*
 * A two-tab switch between standard (0) and curve (1) speed editing, inflated from a layout and
 * bound by ButterKnife. A click on the other tab updates currentTab and the selected states. When
 * a callback is set, the click also pauses preview playback and writes the new speedType into the
 * owning panel's speed parameters. It then swaps which of the panel's containers is visible and
 * notifies the panel's listener. setCurTab only changes the highlighted tab and leaves the panel
 * alone.
 */
package com.prinevio.videoeditor.widget.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2.SpeedTabListener;
import com.prinevio.videoeditor.model.project.params.SpeedParam;

import app.preview.PreviewPlayer;

public class SpeedTabView extends FrameLayout {
    @BindView(R.id.tv_tab_standard)
    public TextView tvTabStandard;
    @BindView(R.id.tv_tab_curve)
    public TextView tvTabCurve;
    public int currentTab = 0;//0、标准模式；1、曲线模式
    public TabCallback callback;

    public SpeedTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.h4, this);
        // Binding must come before updateTabState, which uses the bound TextViews.
        ButterKnife.bind(this);
        updateTabState();
    }

    public final void updateTabState() {
        tvTabStandard.setSelected(currentTab == 0);
        tvTabCurve.setSelected(currentTab == 1);
    }

    @OnClick({R.id.tv_tab_curve, R.id.tv_tab_standard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_standard:
                // Clicking the tab that is already current does nothing.
                if (currentTab != 0) {
                    currentTab = 0;
                    updateTabState();
                    if(callback != null){
                        // callback must be a SpeedTabListener, because the owning panel is reached
                        // through the cast.
                        SpeedEditPanel2 panel = ((SpeedTabListener) callback).owner;
                        PreviewPlayer player = panel.host.activity.playbackController;
                        if (player != null) {
                            player.pause();
                        }
                        SpeedParam speedParam = panel.speedParam;
                        // The panel is changed and notified only when its speedType differs, so a
                        // param already in sync only pauses playback.
                        if (speedParam.speedType != 0) {
                            speedParam.speedType = 0;
                            panel.standardContainer.setVisibility(View.VISIBLE);
                            panel.rvCurve.setVisibility(View.GONE);
                            SpeedEditPanel2.SpeedEditListener typeListener = panel.listener;
                            if (typeListener != null) {
                                typeListener.onSpeedTypeChanged(panel.speedParam.speedType);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_tab_curve:
                if (currentTab != 1) {
                    currentTab = 1;
                    updateTabState();
                    if(callback != null){
                        SpeedEditPanel2 panel = ((SpeedTabListener) callback).owner;
                        PreviewPlayer player = panel.host.activity.playbackController;
                        if (player != null) {
                            player.pause();
                        }
                        SpeedParam speedParam = panel.speedParam;
                        if (speedParam.speedType != 1) {
                            speedParam.speedType = 1;
                            panel.standardContainer.setVisibility(View.GONE);
                            panel.rvCurve.setVisibility(View.VISIBLE);
                            SpeedEditPanel2.SpeedEditListener typeListener = panel.listener;
                            if (typeListener != null) {
                                typeListener.onSpeedTypeChanged(panel.speedParam.speedType);
                            }
                        }
                    }
                }
                break;
        }
    }

    public void setCb(TabCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns early on an equal index. Unlike a click, it touches neither playback nor the panel,
     * and the index is not checked against 0 or 1.
     */
    public void setCurTab(int index) {
        if (currentTab == index) {
            return;
        }

        currentTab = index;
        updateTabState();
    }

    /**
     * Has no methods; onViewClicked casts it to SpeedTabListener.
     */
    public interface TabCallback {
    }
}
