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
 * Adapter with two row kinds, an empty-state tip and a media item, told apart by layout resource
 * ID. Item rows send their clicks to this adapter.
 */
public class RecentUsedStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The view type is the layout resource ID itself, so the same value chooses which layout
        // to inflate. Any other value throws instead of returning no holder.
        if (viewType == R.layout.j6) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.j6, parent, false);
            viewHolder = new EmptyTipViewHolder(root);
        } else if (viewType == R.layout.iv) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.iv, parent, false);
            int videoWidth = 0;
            int videoHeight = 0;

            // Layout params exist here because the view was inflated with a parent but not
            // attached. The size set below overrides the layout's own width and height.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            root.setLayoutParams(layoutParams);
            root.setOnClickListener(this);
            viewHolder = new ItemViewHolder(root);
        } else {
            throw new RuntimeException("====???");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyTipViewHolder) {
            throw null;
        } else if (holder instanceof ItemViewHolder) {
            throw null;
        } else {
            throw new RuntimeException("====???");
        }
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    /**
     * Only the views used after creation are kept as fields. The rest are looked up and then
     * dropped.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View selectMask;
        public ImageView downloadBtn;
        public ImageView progressLoading;
        public ImageView vipMark;
        public ImageView favoriteFlag;

        public ItemViewHolder(@NonNull View root) {
            super(root);
            ImageView coverImage = root.findViewById(R.id.cover_image);
            TextView videoDuration = root.findViewById(R.id.video_duration);
            selectMask = root.findViewById(R.id.select_mask);
            downloadBtn = root.findViewById(R.id.download_btn);
            progressLoading = root.findViewById(R.id.progress_loading);
            TextView selectNum = root.findViewById(R.id.select_num);
            vipMark = root.findViewById(R.id.vipMark);
            LottieAnimationView favoriteAnimationView = root.findViewById(R.id.favorite_animation_view);
            favoriteFlag = root.findViewById(R.id.favorite_flag);
            // The pro badge is styled once per holder, at creation, at 22dp converted to pixels.
            BillingEntranceBtnConfig.setResListProIconStyle(vipMark, DisplayUtils.dpToPx(22.0F));
        }
    }

    /**
     * Holder for the empty-state row, with a top view, a title and the tip text.
     */
    public class EmptyTipViewHolder extends RecyclerView.ViewHolder {
        public View topView;
        public TextView titleTv;
        public TextView emptyTipTv;

        public EmptyTipViewHolder(@NonNull View root) {
            super(root);
            topView = root.findViewById(R.id.top_view);
            titleTv = root.findViewById(R.id.title_tv);
            emptyTipTv = root.findViewById(R.id.empty_tip_tv);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
