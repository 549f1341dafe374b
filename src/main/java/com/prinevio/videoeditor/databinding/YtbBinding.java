/*
 * Binds a RelativeLayout root with one image and two text views, keeping all four as final fields
 * set once by the constructor. getRoot hands back the rootLayout that was passed in.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class YtbBinding implements ViewBinding {
    
    @NonNull
    public final RelativeLayout rootLayout;
    
    @NonNull
    public final ImageView imageView;
    
    @NonNull
    public final TextView primaryTextView;
    
    @NonNull
    public final TextView secondaryTextView;
    
    /**
     * The two TextView parameters share a type, so swapping primary and secondary still compiles
     * but fills the wrong fields.
     */
    public YtbBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView primaryTextView, @NonNull TextView secondaryTextView){
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
    }
    
    @Override
    @NonNull
    public View getRoot(){
        return rootLayout;
    }
}
