/*
 * Adapts the panel activity's pixabayItems to rows and reads that list live on every count and
 * bind, so changes to it need a notify from the code that makes them. Binding tags each row with
 * its position, loads the cover, formats the duration and asks PixabayStockHelper for the video's
 * stock status. The panel's bindState turns that status into the download, progress, selection,
 * favourite and VIP views. A row click reads the tag back and passes that item to the panel's
 * openVideo.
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
import com.prinevio.videoeditor.config.billing.BillingEntranceBtnConfig;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;

import app.mediaselector.panel.StockPanelView;
import app.stock.PixabayStockHelper;
import app.util.DisplayUtils;
import app.util.DurationFormatter;

/**
 * The stock page's videos: the library's pixabayItems, two to a row. A row shows the cover, the
 * length, whether it is downloaded (or downloading), a favourite or picked; a tap opens its preview.
 */
public class PixabayVideoListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Supplies the item list, cover URLs, favourite state, state binding and the preview action.
     */
    public final StockPanelView panel;

    public PixabayVideoListAdapter(StockPanelView panel) {
        this.panel = panel;
    }

    @Override
    public int getItemCount() {
        return panel.activity.pixabayItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.b7, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // two 16:9 cells to a row
        lp.width = DisplayUtils.getScreenWidth() / 2;
        // Example: a 1080-pixel-wide screen gives cells 540 wide and 540 * 9 / 16 = 303 high,
        // because integer division drops the fraction.
        lp.height = lp.width * 9 / 16;
        view.setLayoutParams(lp);
        // Row clicks go to this adapter's onClick, which opens the row's preview.
        view.setOnClickListener(this);
        PixabayVideoHolder holder = new PixabayVideoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PixabayVideoHolder holder = (PixabayVideoHolder) viewHolder;
        PixabayVideoInfo info = panel.activity.pixabayItems.get(position);
        // onClick reads this tag, so it must be the index into pixabayItems.
        holder.itemView.setTag(position);
        Glide.with(holder.coverImage).load(StockPanelView.coverUrl(info)).into(holder.coverImage);
        holder.videoDuration.setText(DurationFormatter.formatDuration(info.duration));
        // The status is looked up by the tiny rendition's URL and the video id; bindState receives
        // it with the local file path and whether the video is a favourite.
        int status = PixabayStockHelper.getInstance().checkStockStatus(info.videos.tiny.url, info.id);
        panel.bindState(status, PixabayStockHelper.getPixabayVideoPath(info.id), panel.isFavorite(info),
                holder.downloadButton, holder.progressLoading, holder.selectMask, holder.selectedNum, holder.favoriteFlag, holder.vipMark);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position from the last bind, so the list must still hold that index.
        panel.openVideo(panel.activity.pixabayItems.get((int) v.getTag()));
    }

    /**
     * Views for one row, found once when the holder is created.
     */
    public class PixabayVideoHolder extends RecyclerView.ViewHolder{
        public ImageView coverImage;
        public TextView videoDuration;
        public View selectMask;
        public ImageView downloadButton;
        public ImageView progressLoading;
        public TextView selectedNum;
        public ImageView vipMark;
        public ImageView favoriteFlag;
        public PixabayVideoHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_image);
            videoDuration = itemView.findViewById(R.id.video_duration);
            selectMask = itemView.findViewById(R.id.select_mask);
            downloadButton = itemView.findViewById(R.id.download_btn);
            progressLoading = itemView.findViewById(R.id.progress_loading);
            selectedNum = itemView.findViewById(R.id.select_num);
            vipMark = itemView.findViewById(R.id.vipMark);
            favoriteFlag = itemView.findViewById(R.id.favorite_flag);
            LottieAnimationView favoriteAnimationView = itemView.findViewById(R.id.favorite_animation_view);
            // set image_vip_icon styles
            BillingEntranceBtnConfig.setResListProIconStyle(vipMark, DisplayUtils.dpToPx(22.0F));
        }
    }
}
