/*
 * Holds the three views of a text-animation category tab item: its RelativeLayout root, an
 * ImageView and a TextView. They are set once through the public constructor by a caller that has
 * already found them.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.widget.TextView;

/**
 * View binding of a hype-text category tab item: its title and the "new" badge.
 */
public final class TextAnimCategoryItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final ImageView ivNew;
    @NonNull public final TextView tvTitle;

    public TextAnimCategoryItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNew, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNew = ivNew;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the item root without
     * a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
