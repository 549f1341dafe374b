/*
 * Inflates a layout into this frame and binds its random button image to ivBtnRandom; binding has
 * to follow inflation, because the lookup searches the inflated views.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;

public class AnimParamEditRandomTutorialView extends FrameLayout {

    @BindView(R.id.iv_btn_random)
    public ImageView ivBtnRandom;

    public AnimParamEditRandomTutorialView(@NonNull Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.cd, this);
        ButterKnife.bind(this);
    }
}
