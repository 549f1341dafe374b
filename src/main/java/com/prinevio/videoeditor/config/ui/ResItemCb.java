package com.prinevio.videoeditor.config.ui;

import android.view.View;

/** Told when a resource item (filter, fx, sticker, transition, ...) of a list is picked or (un)favourited. */
public interface ResItemCb<T> {
    void onItemSelected(View itemView, T item, int position);

    default void onItemFavoriteChanged(T item) {
        ResItemCbHelper.dispatchResItem(this, item);
    }
}
