/*
 * Implements ViewBinding with no view fields; getRoot returns null rather than a root view.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final
class TfkBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
