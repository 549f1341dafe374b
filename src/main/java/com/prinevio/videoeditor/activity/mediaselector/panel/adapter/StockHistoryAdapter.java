package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;

/**
 * Keyword history list. Row clicks are handled by this adapter, which finds the row from the view
 * tag.
 */
public class StockHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        rootView.setOnClickListener(this);
        return new StockHistoryViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StockHistoryViewHolder viewHolder = (StockHistoryViewHolder) holder;
        // The position tag must be reset on every bind, because holders are reused for other
        // positions.
        viewHolder.itemView.setTag(position);
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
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
        // Reads the Integer tag set during bind. A row with no tag throws when the tag is unboxed,
        // and negative positions are ignored.
        int position = (int) v.getTag();
        if (position >= 0) {
            throw null;
        }
    }
}
