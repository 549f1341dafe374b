package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.billing.BillingEntranceBtnConfig;

import app.util.DisplayUtils;

/**
 * getItemCount reports no items, so RecyclerView never creates or binds rows through this adapter.
 */
public class PixabayVideoListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.b7, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = 0;
        lp.height = 0;
        view.setLayoutParams(lp);
        // Row clicks go to this adapter's onClick, which does nothing.
        view.setOnClickListener(this);
        PixabayVideoHolder holder = new PixabayVideoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PixabayVideoHolder holder = (PixabayVideoHolder) viewHolder;
        throw null;
    }

    @Override
    public void onClick(View v) {

    }

    public class PixabayVideoHolder extends RecyclerView.ViewHolder{
        public View selectMask;
        public ImageView downloadButton;
        public ImageView progressLoading;
        public ImageView vipMark;
        public PixabayVideoHolder(@NonNull View itemView) {
            super(itemView);
            ImageView coverImage = itemView.findViewById(R.id.cover_image);
            TextView videoDuration = itemView.findViewById(R.id.video_duration);
            selectMask = itemView.findViewById(R.id.select_mask);
            downloadButton = itemView.findViewById(R.id.download_btn);
            progressLoading = itemView.findViewById(R.id.progress_loading);
            TextView selectedNum = itemView.findViewById(R.id.select_num);
            vipMark = itemView.findViewById(R.id.vipMark);
            ImageView favoriteFlag = itemView.findViewById(R.id.favorite_flag);
            LottieAnimationView favoriteAnimationView = itemView.findViewById(R.id.favorite_animation_view);
            // set image_vip_icon styles
            BillingEntranceBtnConfig.setResListProIconStyle(vipMark, DisplayUtils.dpToPx(22.0F));
        }
    }
}
