/*
 * Describes one selectable config resource for adapters: loaders that fill image, text or
 * AnimTextView previews, a display name, flags for pro, animation, none and favourites, and group
 * and resource ids. Members marked @Exported carry the annotation from the serialization package.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import serialization.Exported;

public interface IConfigAdapterModel {
    void displayLoadPreview(Context context, ImageView imageView);

    void displayLoadPreviewHypeText(Context context, ImageView imageView);

    void displayLoadPreviewForTypeface(Context context, ImageView imageView, TextView textView);

    void displayLoadPreviewForAnimationRes(AnimTextView animTextView);

    @Exported
    String displayName();

    @Exported
    boolean isRMRes();

    boolean isPro();

    @Exported
    boolean isProAvailable();

    @Exported
    boolean isAnimationRes();

    @Exported
    boolean displayIsNone();

    @Nullable
    String groupId();

    String resId();

    boolean isSupportFavoriteCollect();

    boolean isFavorite();
}
