/*
 * Shows three tile-mode buttons and keeps a private VisibilityParams in step with the chosen mode.
 * The host first calls bindParams to copy in the current values and mark the matching button
 * selected. A click then writes that mode's id into params and hands the same object to the
 * listener. Selection highlighting is set only in bindParams, not on click.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.editor.listeners.EditMenuBase;
import app.clicklistener.SecondLevelPanel;
import app.util.DisplayUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

public class MirrorEditPanel extends SecondLevelPanel {

    public ViewGroup rootView;
    /**
     * bindParams fills it through copyValue rather than replacing it, so the final field always
     * refers to this panel's own instance.
     */
    public final VisibilityParams params = new VisibilityParams();
    public MirrorListener listener;

    @BindView(R.id.iv_btn_none)
    public ImageView ivBtnNone;
    @BindView(R.id.iv_btn_tile_repeat)
    public ImageView ivBtnTileRepeat;
    @BindView(R.id.iv_btn_tile_mirrored_repeat)
    public ImageView ivBtnTileMirroredRepeat;

    public MirrorEditPanel(Context context, @NonNull EditMenuBase host) {
        super(host);

        View innerView = LayoutInflater.from(context).inflate(R.layout.cf, null);
        rootView = (ViewGroup) innerView;

        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(85.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    public void bindParams(VisibilityParams src) {
        params.copyValue(src);

        // One button ends up selected when tileEffectId is one of the three ids checked here; any
        // other id leaves all three unselected.
        ivBtnNone.setSelected("".equals(params.tileEffectId));
        ivBtnTileRepeat.setSelected("TILE_1".equals(params.tileEffectId));
        ivBtnTileMirroredRepeat.setSelected("TILE_2".equals(params.tileEffectId));
    }

    @OnClick({R.id.iv_btn_none, R.id.iv_btn_tile_mirrored_repeat, R.id.iv_btn_tile_repeat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_none:
                // With no listener set, the click does nothing, not even update params.
                if (listener != null) {
                    params.tileEffectId = "";
                    listener.onVisibilityChanged(params);
                }
                break;
            case R.id.iv_btn_tile_mirrored_repeat:
                if (listener != null) {
                    params.tileEffectId = "TILE_2";
                    listener.onVisibilityChanged(params);
                }
                break;
            case R.id.iv_btn_tile_repeat:
                if (listener != null) {
                    params.tileEffectId = "TILE_1";
                    listener.onVisibilityChanged(params);
                }
                break;
        }
    }

    public interface MirrorListener {
        void onVisibilityChanged(VisibilityParams params);
    }
}
