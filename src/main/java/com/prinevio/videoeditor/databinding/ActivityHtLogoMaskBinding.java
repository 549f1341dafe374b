/*
 * Looks up the eight views of the logo-mask screen once and keeps them as final fields, so callers
 * reach them without repeated findViewById calls. The static bind method is the only way to build
 * one: it finds each child by id under the given root, stops if any of them is absent, and then
 * casts the root itself to RelativeLayout.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.R;

/**
 * View binding of layout activity_ht_logo_mask: the picture under the mask, the mask on top, the
 * logo layer, the container they sit in, and the bottom bar with cancel/done.
 */
public final class ActivityHtLogoMaskBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final RelativeLayout container;
    @NonNull public final ImageView touchImageView;
    @NonNull public final ImageView maskImageView;
    @NonNull public final ImageView logoImageView;
    @NonNull public final View bottomBar;
    @NonNull public final View btnCancel;
    @NonNull public final View btnDone;

    /**
     * Private, so every instance comes from bind, after all seven looked-up views have passed the
     * null check.
     */
    private ActivityHtLogoMaskBinding(RelativeLayout rootView, RelativeLayout container, ImageView touchImageView,
                                      ImageView maskImageView, ImageView logoImageView, View bottomBar,
                                      View btnCancel, View btnDone) {
        this.rootView = rootView;
        this.container = container;
        this.touchImageView = touchImageView;
        this.maskImageView = maskImageView;
        this.logoImageView = logoImageView;
        this.bottomBar = bottomBar;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the screen root
     * without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHtLogoMaskBinding bind(@NonNull View rootView) {
        // Each lookup searches the whole subtree under rootView, so these ids need only be unique
        // within this layout.
        RelativeLayout container = rootView.findViewById(R.id.container);
        ImageView touchImageView = rootView.findViewById(R.id.touch_image_view);
        ImageView maskImageView = rootView.findViewById(R.id.mask_image_view);
        ImageView logoImageView = rootView.findViewById(R.id.logo_image_view);
        View bottomBar = rootView.findViewById(R.id.bottom_bar);
        View btnCancel = rootView.findViewById(R.id.btn_cancel);
        View btnDone = rootView.findViewById(R.id.btn_done);
        // A single missing view stops binding with a NullPointerException instead of putting null
        // into a @NonNull field; the message names the layout but not which id was absent.
        if (container == null || touchImageView == null || maskImageView == null || logoImageView == null
                || bottomBar == null || btnCancel == null || btnDone == null) {
            throw new NullPointerException("Missing required view in activity_ht_logo_mask");
        }
        // The cast throws ClassCastException if the inflated root is not a RelativeLayout.
        return new ActivityHtLogoMaskBinding((RelativeLayout) rootView, container, touchImageView,
                maskImageView, logoImageView, bottomBar, btnCancel, btnDone);
    }
}
