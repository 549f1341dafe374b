package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;

/**
 * View binding of a hype-text group tab item: its title and the "new" badge.
 */
public final class TextAnimGroupItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final ImageView ivNew;
    /** The "new" badge; the same view as ivNew. */
    @NonNull public final ImageView newBadge;
    @NonNull public final HTCustomTextView tvTitle;

    public TextAnimGroupItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNew, @NonNull HTCustomTextView tvTitle) {
        this.rootView = rootView;
        this.ivNew = ivNew;
        this.newBadge = ivNew;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
