package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.R;

/**
 * View binding of layout view_color_panel: the custom/preset tabs, the reset button, the custom
 * colour scroller and the preset list.
 */
public final class ViewColorPanelBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvCustom;
    @NonNull public final TextView tvPreset;
    @NonNull public final TextView tvReset;
    @NonNull public final HorizontalScrollView svColor;
    @NonNull public final RecyclerView rvPreset;

    private ViewColorPanelBinding(LinearLayout rootView, TextView tvCustom, TextView tvPreset,
                                  TextView tvReset, HorizontalScrollView svColor, RecyclerView rvPreset) {
        this.rootView = rootView;
        this.tvCustom = tvCustom;
        this.tvPreset = tvPreset;
        this.tvReset = tvReset;
        this.svColor = svColor;
        this.rvPreset = rvPreset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewColorPanelBinding bind(@NonNull View rootView) {
        TextView tvCustom = rootView.findViewById(R.id.tv_custom);
        TextView tvPreset = rootView.findViewById(R.id.tv_preset);
        TextView tvReset = rootView.findViewById(R.id.tv_reset);
        HorizontalScrollView svColor = rootView.findViewById(R.id.sv_color);
        RecyclerView rvPreset = rootView.findViewById(R.id.rv_preset);
        if (tvCustom == null || tvPreset == null || tvReset == null || svColor == null || rvPreset == null) {
            throw new NullPointerException("Missing required view in view_color_panel");
        }
        return new ViewColorPanelBinding((LinearLayout) rootView, tvCustom, tvPreset, tvReset, svColor, rvPreset);
    }
}
