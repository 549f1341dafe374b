/*
 * Frame layout that fills itself with the views of R.layout.a3 as soon as it is built, through the
 * constructor that XML inflation calls.
 */
package com.prinevio.videoeditor.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinevio.videoeditor.R;

public class BannerAdView extends FrameLayout{

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);

        //Inflate the custom layout
        LayoutInflater.from(context).inflate(R.layout.a3, this);
    }
}
