/*
 * Reads its photos straight from panel.activity.unsplashItems for the count, for binding and for
 * clicks, so it keeps no copy of its own. Whoever changes that list must notify this adapter. Each
 * cell shows a cover from the photo's small URL. The cell's download state is checked against the
 * full URL and id through UnsplashImageHelper, then handed to the panel with the local path and
 * favourite flag. A cell's position is kept in its view tag so a click can find the photo again.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import app.mediaselector.panel.StockPanelView;
import app.stock.UnsplashImageHelper;
import app.util.DisplayUtils;

/**
 * Grid adapter with one layout: the stock page's photos, the library's unsplashItems, three to a
 * row. Item clicks are routed to this adapter, which opens the photo's preview.
 */
public class UnsplashListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final StockPanelView panel;

    public UnsplashListAdapter(StockPanelView panel) {
        this.panel = panel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.e9, parent, false);
        // three square cells to a row
        int videoWidth = DisplayUtils.getScreenWidth() / 3;
        // Height equals width, so a 1080 px screen gives 360 by 360 cells.
        int videoHeight = videoWidth;
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        root.setLayoutParams(layoutParams);
        // One listener per holder; the photo is found at click time from the tagged position.
        root.setOnClickListener(this);
        return new UnsplashHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UnsplashHolder viewHolder = (UnsplashHolder) holder;
        UnsplashImageInfo info = panel.activity.unsplashItems.get(position);
        // onClick reads this tag as the index into unsplashItems.
        viewHolder.itemView.setTag(position);
        // The small URL feeds only the cover; the full URL is the one checked for download status
        // below.
        Glide.with(viewHolder.coverImage).load(info.urls.small).into(viewHolder.coverImage);
        int status = UnsplashImageHelper.getInstance().checkStockStatus(info.urls.full, info.id);
        // The status, local path and favourite flag go to the panel together with the cell's state
        // views.
        panel.bindState(status, UnsplashImageHelper.getUnsplashImagePath(info.id), panel.isFavorite(info),
                viewHolder.downloadBtn, viewHolder.progressLoading, viewHolder.selectMask, viewHolder.selectNum, viewHolder.favoriteFlag, viewHolder.vipMark);
    }

    @Override
    public int getItemCount() {
        return panel.activity.unsplashItems.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written at the last bind.
        panel.openPhoto(panel.activity.unsplashItems.get((int) v.getTag()));
    }

    /**
     * The views a row shows its photo and state in.
     */
    public class UnsplashHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView downloadBtn;
        public ImageView progressLoading;
        public View selectMask;
        public TextView selectNum;
        public ImageView vipMark;
        public ImageView favoriteFlag;

        public UnsplashHolder(@NonNull View root) {
            super(root);
            coverImage = root.findViewById(R.id.cover_image);
            selectMask = root.findViewById(R.id.select_mask);
            downloadBtn = root.findViewById(R.id.download_btn);
            progressLoading = root.findViewById(R.id.progress_loading);
            selectNum = root.findViewById(R.id.select_num);
            vipMark = root.findViewById(R.id.vipMark);
            favoriteFlag = root.findViewById(R.id.favorite_flag);
            LottieAnimationView favoriteAnimationView = root.findViewById(R.id.favorite_animation_view);
        }

    }
}
