/*
 * Builds a flat row list of title strings followed by stock info objects, using the saved
 * favourites and recent uses that UserStockManager keeps. Each row's kind picks its layout. Each
 * item row binds through StockPanelView, and a click on it reaches the panel's open methods. The
 * list stays empty until refresh runs, so it must be called before anything shows and again after
 * the stored stock changes. The row position stored in each item view's tag is the only link
 * between a click and its row.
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
import com.prinevio.videoeditor.model.userdata.UserSavedStockIndex;
import com.prinevio.videoeditor.model.userdata.UserSavedThirdPartRes;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import app.mediaselector.panel.StockPanelView;
import app.stock.PixabayStockHelper;
import app.stock.UnsplashImageHelper;
import app.stock.UserStockManager;
import app.util.DisplayUtils;
import app.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with two row kinds, an empty-state tip and a media item, told apart by layout resource
 * ID. Item rows send their clicks to this adapter. The rows are the user's favourite stock, then
 * the recently used stock (videos, then photos), each under its title row, whose tip shows when
 * the part is empty.
 */
public class RecentUsedStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Supplies the activity for title strings, and the favourite check, state binding and open
     * actions used for item rows.
     */
    public final StockPanelView panel;
    /** A title (String) or an item (PixabayVideoInfo, UnsplashImageInfo) per row. */
    public final List<Object> rows = new ArrayList<>();

    public RecentUsedStockAdapter(StockPanelView panel) {
        this.panel = panel;
    }

    /** Reads the rows again from what UserStockManager keeps. */
    public void refresh() {
        // Clearing first lets refresh run any number of times without duplicating rows.
        UserStockManager manager = UserStockManager.getInstance();
        rows.clear();
        // Both titles are added even when no items follow them, so after refresh there are always
        // at least two rows.
        rows.add(panel.activity.getString(R.string.stock_favorites));
        addRows(manager.getFavoriteStockIndexes());
        rows.add(panel.activity.getString(R.string.stock_recently_used));
        // Pixabay and Unsplash recent items share one title with no row between them, so the
        // title's tip shows only when both lists yield nothing.
        addRows(manager.getRecentlyUsedStock().pixabayInfos);
        addRows(manager.getRecentlyUsedStock().unsplashInfos);
        notifyDataSetChanged();
    }

    /**
     * Resolves each saved index to its full info object; an index whose info is missing from the
     * saved maps adds no row.
     */
    public final void addRows(List<UserSavedStockIndex> indexes) {
        UserSavedThirdPartRes saved = UserStockManager.getInstance().getSavedThirdPartRes();
        for (UserSavedStockIndex index : indexes) {
            // Type 4 looks up the Pixabay map by long id and type 5 the Unsplash map by string id;
            // any other type gives null and is skipped. For example, indexes of types 4, 5 and 7
            // add at most two rows.
            Object info = index.stockType == 4 ? saved.pixabayVideoInfoMap.get(index.stockLongId)
                    : index.stockType == 5 ? saved.unsplashImageInfoMap.get(index.stockStrId) : null;
            if (info != null) {
                rows.add(info);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType is the layout ID returned by getItemViewType, so it can be inflated directly.
        if (viewType == R.layout.j6) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.j6, parent, false);
            viewHolder = new EmptyTipViewHolder(root);
        } else if (viewType == R.layout.iv) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.iv, parent, false);
            // three square cells to a row
            int videoWidth = DisplayUtils.getScreenWidth() / 3;
            // Height equals width. For example, a 1080 px screen gives 360 by 360 cells, and 1081
            // px also gives 360, because integer division drops the remainder.
            int videoHeight = videoWidth;

            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            root.setLayoutParams(layoutParams);
            // The listener is set once per holder; the row it acts on comes from the tag written
            // at each bind.
            root.setOnClickListener(this);
            viewHolder = new ItemViewHolder(root);
        } else {
            // Only a viewType other than the two layout IDs reaches here.
            throw new RuntimeException("====???");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyTipViewHolder) {
            EmptyTipViewHolder tip = (EmptyTipViewHolder) holder;
            tip.titleTv.setText((String) rows.get(position));
            // the part is empty when the next row is a title or there is none
            boolean empty = position + 1 == rows.size() || rows.get(position + 1) instanceof String;
            // With rows [Favorites, Recent, video], the Favorites title at position 0 is followed
            // by a String, so its tip shows; Recent at position 1 is followed by a video, so its
            // tip is hidden.
            tip.emptyTipTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder item = (ItemViewHolder) holder;
            Object info = rows.get(position);
            // onClick reads this position back to find the row.
            item.itemView.setTag(position);
            // addRows only adds Pixabay and Unsplash infos, so a non-video row here is cast as a
            // photo.
            if (info instanceof PixabayVideoInfo) {
                PixabayVideoInfo video = (PixabayVideoInfo) info;
                Glide.with(item.coverImage).load(StockPanelView.coverUrl(video)).into(item.coverImage);
                // For example, a Pixabay duration value is passed to DurationFormatter and shown
                // on the cell.
                item.videoDuration.setText(DurationFormatter.formatDuration(video.duration));
                // The download status for the tiny video URL and id, the local path and the
                // favourite flag go to the panel along with the cell's state views.
                panel.bindState(PixabayStockHelper.getInstance().checkStockStatus(video.videos.tiny.url, video.id),
                        PixabayStockHelper.getPixabayVideoPath(video.id), panel.isFavorite(video),
                        item.downloadBtn, item.progressLoading, item.selectMask, item.selectNum, item.favoriteFlag, item.vipMark);
            } else {
                UnsplashImageInfo photo = (UnsplashImageInfo) info;
                Glide.with(item.coverImage).load(photo.urls.small).into(item.coverImage);
                // Holders are reused between videos and photos, so a photo clears any duration
                // left from an earlier video.
                item.videoDuration.setText("");
                panel.bindState(UnsplashImageHelper.getInstance().checkStockStatus(photo.urls.full, photo.id),
                        UnsplashImageHelper.getUnsplashImagePath(photo.id), panel.isFavorite(photo),
                        item.downloadBtn, item.progressLoading, item.selectMask, item.selectNum, item.favoriteFlag, item.vipMark);
            }
        } else {
            throw new RuntimeException("====???");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Title strings map to the tip layout; every other row maps to the item layout.
        return rows.get(position) instanceof String ? R.layout.j6 : R.layout.iv;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView videoDuration;
        public TextView selectNum;
        public View selectMask;
        public ImageView downloadBtn;
        public ImageView progressLoading;
        public ImageView vipMark;
        public ImageView favoriteFlag;

        public ItemViewHolder(@NonNull View root) {
            super(root);
            coverImage = root.findViewById(R.id.cover_image);
            videoDuration = root.findViewById(R.id.video_duration);
            selectMask = root.findViewById(R.id.select_mask);
            downloadBtn = root.findViewById(R.id.download_btn);
            progressLoading = root.findViewById(R.id.progress_loading);
            selectNum = root.findViewById(R.id.select_num);
            vipMark = root.findViewById(R.id.vipMark);
            LottieAnimationView favoriteAnimationView = root.findViewById(R.id.favorite_animation_view);
            favoriteFlag = root.findViewById(R.id.favorite_flag);
            // The pro mark is styled once per holder, at a size of 22 dp converted to pixels.
            BillingEntranceBtnConfig.setResListProIconStyle(vipMark, DisplayUtils.dpToPx(22.0F));
        }
    }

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
        // Only item roots get this listener, so the tagged row is always a video or photo info,
        // never a title.
        Object info = rows.get((int) v.getTag());
        if (info instanceof PixabayVideoInfo) {
            panel.openVideo((PixabayVideoInfo) info);
        } else {
            panel.openPhoto((UnsplashImageInfo) info);
        }
    }
}
