/*
 * ViewBinding that holds no views; getRoot returns null, so callers get no root view.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class YleBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot(){
        return null;
    }
}
