/*
 * Keeps no list of its own: keywords() asks the panel for its search history on every count, bind
 * and click, so whoever changes that history must notify this adapter.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;

import app.mediaselector.panel.StockPanelView;

import java.util.List;

/**
 * Keyword history list: the keywords searched before on the stock page's tab, newest first. Row
 * clicks are handled by this adapter, which finds the row from the view tag; a row searches its
 * keywords again, its delete button forgets them.
 */
public class StockHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final StockPanelView panel;

    public StockHistoryAdapter(StockPanelView panel) {
        this.panel = panel;
    }

    public final List<String> keywords() {
        return panel.searchHistory();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout ID from getItemViewType, always R.layout.ck.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The row's listener is set once here, while the delete button gets its listener at each
        // bind.
        rootView.setOnClickListener(this);
        return new StockHistoryViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StockHistoryViewHolder viewHolder = (StockHistoryViewHolder) holder;
        viewHolder.itemView.setTag(position);
        viewHolder.keywordsTv.setText(keywords().get(position));
        // The row and its delete button carry the same position; onClick tells them apart by view
        // id.
        viewHolder.deleteKeywordBtn.setTag(position);
        viewHolder.deleteKeywordBtn.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return keywords().size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.ck;
    }

    public class StockHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView keywordsTv;
        public ImageView deleteKeywordBtn;

        public StockHistoryViewHolder(@NonNull View rootView) {
            super(rootView);
            keywordsTv = rootView.findViewById(R.id.keywords_tv);
            deleteKeywordBtn = rootView.findViewById(R.id.delete_keyword_btn);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // A negative tag is ignored.
        if (position >= 0) {
            String keyword = keywords().get(position);
            if (v.getId() == R.id.delete_keyword_btn) {
                // Deleting hands the keyword to the panel, and re-searching it does the same.
                panel.forgetKeywords(keyword);
            } else {
                panel.search(keyword);
            }
        }
    }
}
