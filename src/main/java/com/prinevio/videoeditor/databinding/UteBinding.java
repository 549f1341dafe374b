/*
 * Holds final references to a RelativeLayout root, a left and a right ImageView, and a label
 * TextView, all set once by the constructor; getRoot returns the root.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final
class UteBinding implements ViewBinding {

    @NonNull public final RelativeLayout rootView;

    @NonNull public final ImageView leftIcon;

    @NonNull public final TextView labelText;

    @NonNull public final ImageView rightIcon;

    /**
     * The right icon comes before the label here, unlike the field order. Both icons share the
     * ImageView type, so passing them in the wrong order would still compile and would silently
     * swap left and right.
     */
    public
    UteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftIcon,
               @NonNull ImageView rightIcon, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
