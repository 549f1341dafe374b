/*
 * Keeps final references to a RelativeLayout root and a label TextView from one layout, both set
 * once by the constructor; getRoot returns that root.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final
class VdsBinding implements ViewBinding {

    @NonNull public final RelativeLayout rootView;

    @NonNull public final TextView labelText;

    /**
     * Arguments are positional: the root first, then an ImageView, then the label.
     */
    public
    VdsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageIcon,
               @NonNull TextView labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
