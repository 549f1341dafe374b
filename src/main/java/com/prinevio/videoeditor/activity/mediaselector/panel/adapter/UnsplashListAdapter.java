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

/**
 * Grid adapter with one layout. Item clicks are routed to this adapter.
 */
public class UnsplashListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.e9, parent, false);
        int videoWidth = 0;
        int videoHeight = 0;
        // Layout params exist because the view was inflated with a parent but not attached. The
        // item size is then set in code, overriding the layout.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        root.setLayoutParams(layoutParams);
        root.setOnClickListener(this);
        return new UnsplashHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UnsplashHolder viewHolder = (UnsplashHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only the download button, the progress indicator and the selection mask are kept as fields.
     * The other views are looked up but not kept.
     */
    public class UnsplashHolder extends RecyclerView.ViewHolder {
        public ImageView downloadBtn;
        public ImageView progressLoading;
        public View selectMask;

        public UnsplashHolder(@NonNull View root) {
            super(root);
            ImageView coverImage = root.findViewById(R.id.cover_image);
            selectMask = root.findViewById(R.id.select_mask);
            downloadBtn = root.findViewById(R.id.download_btn);
            progressLoading = root.findViewById(R.id.progress_loading);
            TextView selectNum = root.findViewById(R.id.select_num);
            ImageView vipMark = root.findViewById(R.id.vipMark);
            ImageView favoriteFlag = root.findViewById(R.id.favorite_flag);
            LottieAnimationView favoriteAnimationView = root.findViewById(R.id.favorite_animation_view);
        }

    }
}
