/*
 * Abstract RecyclerView adapter base that only stores a public selection listener, which takes an
 * adapter position and an item of type T.
 */
package com.prinevio.videoeditor.textset.textedit.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HTBaseAdapter<T> extends RecyclerView.Adapter {
    public OnItemSelectListener<T> selectListener;

    public interface OnItemSelectListener<T> {
        void onItemSelect(int position, T item);
    }
}
