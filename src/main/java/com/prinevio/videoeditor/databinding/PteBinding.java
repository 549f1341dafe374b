/*
 * Holds references to the views of one layout: a RelativeLayout root, a rounded avatar image, a
 * thumbnail image, a list container and a RecyclerView, and a title text. getRoot hands back the
 * root. Every field is final and set once by the constructor, so a binding instance never changes
 * which views it points to.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.prinevio.videoeditor.textset.textedit.common.view.HTImageView;

public final
class PteBinding implements ViewBinding {

    @NonNull public final RelativeLayout rootView;

    @NonNull public final RoundedImageView avatarImage;

    @NonNull public final HTImageView thumbnailImage;

    @NonNull public final RecyclerView itemList;

    @NonNull public final LinearLayout listContainer;

    @NonNull public final TextView titleText;

    /**
     * Arguments are positional and all marked non-null. The container comes before the
     * RecyclerView here, which is the reverse of the field order, so a call site must follow this
     * parameter order.
     */
    public
    PteBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView avatarImage,
               @NonNull ImageView iconImage, @NonNull HTImageView thumbnailImage,
               @NonNull LinearLayout listContainer, @NonNull RecyclerView itemList, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
        this.listContainer = listContainer;
        this.itemList = itemList;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
