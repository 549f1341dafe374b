/*
 * Shows a vertical, scrolling list of FAQ entries in which at most one selected title is expanded
 * at a time. setData copies entries into the view's own list and refreshes the adapter, which
 * binds each row from that list. Tapping a row's handle calls setCurSelected, which records that
 * entry and rebinds every row. The matching row then shows its description and one SubItemView per
 * sub entry, and every other row collapses. Sub views are reused across binds and trimmed to the
 * needed count.
 */
package com.prinevio.videoeditor.activity.faq;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.faq.Model;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FAQFolderView extends FrameLayout {

    /**
     * Owned by this view: setData replaces its contents rather than keeping the caller's list, so
     * later changes to the caller's list show only after another setData.
     */
    public final List<Model> data = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * Null means every row is collapsed; rows match it by title, not by identity.
     */
    public Model curSelected;
    public RvAdapter adapter;

    /**
     * notifyDataSetChanged rebinds every row, so the previously expanded row collapses in the same
     * pass as the new one expands.
     */
    public void setCurSelected(Model curSelected) {
        this.curSelected = curSelected;
        adapter.notifyDataSetChanged();
    }

    /**
     * The RecyclerView and adapter are built in code and added to fill the frame, so the layout
     * needs no child for them.
     */
    public FAQFolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        recyclerView = new RecyclerView(context);
        adapter = new RvAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }


    /**
     * A null list leaves the view empty instead of failing.
     */
    public void setData(List<Model> data){

        this.data.clear();
        if(data != null) {
            this.data.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> {
        public final FAQFolderView folderView = FAQFolderView.this;

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = androidx.appcompat.view.b_2.inflate(parent, R.layout.ad, parent,false);
            // VH binds its five views immediately, so the inflated row must contain all of their
            // ids.
            VH vh = new VH(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {

            Model data = FAQFolderView.this.data.get(position);
            TextView tvTitle = holder.tvTitle;
            tvTitle.setText(data.title);

            // TextUtils.equals treats two null titles as equal, so a null-titled selection expands
            // every null-titled row; equal non-null titles also expand together.
            boolean isSelect = curSelected != null && TextUtils.equals(data.title,  curSelected.title);
            holder.ivBtnFold.setSelected(isSelect);

            if(isSelect) {
                holder.tvTopDesc.setVisibility(VISIBLE);
                holder.llUnfoldContent.setVisibility(VISIBLE);
                holder.tvTopDesc.setText(data.desc);

                // Reuse existing sub item views, creating more as needed
                List<Model.SubModel> contents = data.content;
                // The selected entry's content list must be non-null here.
                final int count = contents.size();
                for(int i=0;i<count;i++){

                    // Adds at most one view per pass, since children fill indices 0 to i-1; for
                    // example a row holding 2 sub views bound to 4 sub entries adds one at i=2 and
                    // one at i=3.
                    while(i >= holder.llUnfoldContent.getChildCount()) {
                        SubItemView subItemView = new SubItemView(getContext());
                        holder.llUnfoldContent.addView(subItemView);
                    }

                    // The cast relies on every child of llUnfoldContent being a SubItemView.
                    SubItemView subItemView = (SubItemView) holder.llUnfoldContent.getChildAt(i);
                    Model.SubModel subModel = contents.get(i);
                    subItemView.titleView.setText(subModel.title);
                    subItemView.contentView.setText(subModel.content);
                }

                // Drop sub item views left over from a longer item
                while(count < holder.llUnfoldContent.getChildCount()) {
                    // Removes from the end, so with 5 children and count 3 it removes index 4 and
                    // then index 3.
                    holder.llUnfoldContent.removeViewAt(holder.llUnfoldContent.getChildCount() - 1);
                }
            } else {
                // Collapsed rows keep their sub views hidden, ready for reuse if this holder is
                // expanded later.
                holder.tvTopDesc.setVisibility(GONE);
                holder.llUnfoldContent.setVisibility(GONE);
            }

            // Reset on every bind so the listener captures this position's entry; tapping an
            // expanded row keeps it selected rather than folding it.
            holder.rlHandle.setOnClickListener(v -> setCurSelected(data));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class VH  extends RecyclerView.ViewHolder {

            @BindView(R.id.rl_handle) public RelativeLayout rlHandle;
            @BindView(R.id.tv_title) public TextView tvTitle;
            @BindView(R.id.iv_btn_fold) public ImageView ivBtnFold;
            @BindView(R.id.tv_top_desc) public TextView tvTopDesc;
            @BindView(R.id.ll_unfold_content) public LinearLayout llUnfoldContent;

            public VH(@NonNull View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

            }
        }
    }

    /**
     * One sub entry: a yellow title above a grey content line, with 15dp of top padding separating
     * consecutive entries.
     */
    public static class SubItemView extends LinearLayout {

        public TextView titleView;
        public TextView contentView;

        public SubItemView(Context context) {
            super(context, null, 0);

            setOrientation(VERTICAL);
            setPadding(0,  DisplayUtils.dpToPx(15f), 0, 0);

            titleView = new TextView(context);
            titleView.setTextSize(11f);
            titleView.setTextColor(Color.YELLOW);
            addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentView = new TextView(context);
            contentView.setTextSize(11f);
            contentView.setTextColor(Color.parseColor("#999999"));
            addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }

}
