/*
 * Presents a list as fixed header views, then the wrapped adapter's items, then fixed footer
 * views, translating every adapter position into one of those three ranges. With 2 headers, 5
 * items and 1 footer, positions 0–1 are headers, 2–6 map to wrapped positions 0–4 and 7 is the
 * footer. Headers and footers get negative view types that encode their list index, which
 * onCreateViewHolder decodes back into the stored View; other types go to the wrapped adapter.
 * headerViews and footerViews must be assigned before any count or type is asked for.
 */
package com.prinevio.videoeditor.textset.texteditassist.view.WrapRecycleView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 内容布局改动，添加头部布局和尾部布局
 */
public class WrapRecyclerAdapter extends RecyclerView.Adapter {
    public static final ArrayList<View> sharedViews = new ArrayList<>();

    /**
     * May be null; the item count then covers only headers and footers.
     */
    public RecyclerView.Adapter wrappedAdapter;

    // 头部View
    public ArrayList<View> headerViews;
    // 尾部View
    public ArrayList<View> footerViews;

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Only content positions carry the wrapped adapter's id; headers, footers and the no-adapter
     * case all report -1.
     */
    @Override
    public long getItemId(int position) {
        int headerCount = getHeaderCount();
        long retId;
        // 判断是否为加头部
        if (wrappedAdapter != null && position >= headerCount) {
            int adjPosition = position - headerCount;
            int adapterCount = wrappedAdapter.getItemCount();

            if (adjPosition < adapterCount) {
                retId = wrappedAdapter.getItemId(adjPosition);
            } else {
                retId = -1L;
            }
        } else {
            retId = -1;
        }
        return retId;
    }

    /**
     * Header i reports type -1 - 2 * i and footer i type -2 - 2 * i, so the wrapped adapter must not
     * use those values as its own view types.
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        int retType;
        if (position < headerCount) {
            // Header 0 gets -1 and header 2 gets -5, so header types are always odd and negative.
            retType = -1 - 2 * position;
        } else {
            position = position - headerCount;
            int adapterCount = wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
            if (position < adapterCount) {
                retType = wrappedAdapter.getItemViewType(position);
            } else {
                // The footer index is the position past the content, so footer 1 gets -4; footer
                // types are always even and negative.
                retType = -2 - 2 * (position - adapterCount);
            }
        }
        return retType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers take the whole grid row while each content item takes
                    // one span; with the 2-5-1 layout, positions 0, 1 and 7 get full width.
                    boolean isHeader = position >= 0 && position < headerViews.size();
                    boolean isFooter = position < getItemCount() && position >= getItemCount() - footerViews.size();
                    return isHeader || isFooter ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        // Header and footer holders already wrap their finished view, so only content positions
        // are forwarded; footer positions fail the bound check below.
        if (position < headerCount) {
            // header views are not bound
        } else {
            position = position - headerCount;
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each header and footer has its own type, so the holder is built from the matching view.
        if (viewType < 0 && viewType % 2 != 0 && (-1 - viewType) / 2 < headerViews.size()) {
            return new WrapViewHolder(headerViews.get((-1 - viewType) / 2));

        } else if (viewType < 0 && viewType % 2 == 0 && (-2 - viewType) / 2 < footerViews.size()) {
            return new WrapViewHolder(footerViews.get((-2 - viewType) / 2));
        } else {
            // Reaching this branch needs a non-null wrapped adapter.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            return getHeaderCount() + footerViews.size() + wrappedAdapter.getItemCount();
        } else {
            return getHeaderCount() + footerViews.size();
        }
    }

    public static class WrapViewHolder extends RecyclerView.ViewHolder {
        public WrapViewHolder(View itemView) {
            super(itemView);
        }
    }
}
