package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.R;

/**
 * View binding of layout view_element_color: one element's label, shape icon, current colour,
 * its row of swatches, the custom-colour button and the gradient list.
 */
public final class ViewElementColorBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvIndex;
    @NonNull public final ImageView ivShapeType;
    @NonNull public final ImageView ivCurrent;
    /** The current-colour preview; the same view as ivCurrent. */
    @NonNull public final ImageView previewView;
    @NonNull public final LinearLayout llColor;
    @NonNull public final ImageView ivCustom;
    @NonNull public final RecyclerView rvGradient;

    private ViewElementColorBinding(LinearLayout rootView, TextView tvIndex, ImageView ivShapeType,
                                    ImageView ivCurrent, LinearLayout llColor, ImageView ivCustom,
                                    RecyclerView rvGradient) {
        this.rootView = rootView;
        this.tvIndex = tvIndex;
        this.ivShapeType = ivShapeType;
        this.ivCurrent = ivCurrent;
        this.previewView = ivCurrent;
        this.llColor = llColor;
        this.ivCustom = ivCustom;
        this.rvGradient = rvGradient;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewElementColorBinding bind(@NonNull View rootView) {
        TextView tvIndex = rootView.findViewById(R.id.tv_index);
        ImageView ivShapeType = rootView.findViewById(R.id.iv_shape_type);
        ImageView ivCurrent = rootView.findViewById(R.id.iv_current);
        LinearLayout llColor = rootView.findViewById(R.id.ll_color);
        ImageView ivCustom = rootView.findViewById(R.id.iv_custom);
        RecyclerView rvGradient = rootView.findViewById(R.id.rv_gradient);
        if (tvIndex == null || ivShapeType == null || ivCurrent == null || llColor == null
                || ivCustom == null || rvGradient == null) {
            throw new NullPointerException("Missing required view in view_element_color");
        }
        return new ViewElementColorBinding((LinearLayout) rootView, tvIndex, ivShapeType, ivCurrent,
                llColor, ivCustom, rvGradient);
    }
}
