/*
 * Holds four views of one screen layout as final fields and hands out innerLayout as the binding's
 * root view. The fields are set only through the constructor, so a caller must have found every
 * view before building the binding.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class XdsBinding implements ViewBinding {
    
    @NonNull
    public final RelativeLayout innerLayout;
    
    @NonNull
    public final RelativeLayout layoutPlayPause;
    
    @NonNull
    public final RecyclerView rootLayout;
    
    @NonNull
    public final ViewPager viewPager;
    
    /**
     * Three parameters share the RelativeLayout type and two share ImageView, so a swapped
     * argument order still compiles but binds the wrong view to a field.
     */
    public XdsBinding(@NonNull RelativeLayout innerLayout, @NonNull ImageView imagePlayPause, @NonNull ImageView imageHide, @NonNull RelativeLayout layoutPlayPause, @NonNull RecyclerView rootLayout, @NonNull RelativeLayout topToolbar, @NonNull TextView textExportCancel, @NonNull TextView textScale, @NonNull ViewPager viewPager){
        this.innerLayout = innerLayout;
        this.layoutPlayPause = layoutPlayPause;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
    }
    
    @Override
    @NonNull
    public View getRoot(){
        // The root is innerLayout, not the RecyclerView kept in the field named rootLayout.
        return innerLayout;
    }
}
