/*
 * RecyclerView subclass offering header and footer list accessors; those accessors and getAdapter
 * return null, and setAdapter hands the adapter to RecyclerView and then throws a
 * NullPointerException.
 */
package com.prinevio.videoeditor.textset.texteditassist.view.WrapRecycleView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {

    protected WrapRecyclerView() {
        super(null);
    }

    // 获取头部View列表
    public ArrayList<View> getHeaderViews() {
        return null;
    }

    // 获取尾部View列表
    public ArrayList<View> getFooterViews() {
        return null;
    }

    @Override
    public Adapter getAdapter() {
        return null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        throw null;
    }
}
