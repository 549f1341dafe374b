/*
 * Keeps final references to a RelativeLayout root and a LinearLayout content container from one
 * layout, both set once by the constructor; getRoot returns that root.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final
class TteBinding implements ViewBinding {

    @NonNull public final RelativeLayout rootView;

    @NonNull public final LinearLayout contentContainer;

    /**
     * Arguments are positional and all marked non-null: root first, then the container, then the
     * ScrollView.
     */
    public
    TteBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contentContainer,
               @NonNull ScrollView panel) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
