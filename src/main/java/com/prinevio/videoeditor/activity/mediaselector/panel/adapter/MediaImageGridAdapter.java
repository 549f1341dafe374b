/*
 * Fills the media-picker grid with an optional camera cell at position 0, an optional stock cell
 * after it, then one cell per mediaList entry. Each media cell finds its entry in selectedMedia by
 * path to show the selection number, mask and check, and sets gif, long-image and duration marks.
 * It loads its cover through Glide or, for type code 2, through a ThumbnailTask. Tasks are tracked
 * in taskMap by adapter position, so a position starts at most one task until onViewRecycled
 * clears it. selectedMedia has no default and must be assigned before binding or calling
 * renumberItems.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.config.mediaselector.MediaSelectionConfig;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import app.callback2.ClickDispatcher;
import app.callback2.DispatchClickListener2;

import grid.ItemPreviewListener;

import editor.listeners.ViewClickListener;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DurationFormatter;
import app.util.ThumbnailTask;

/**
 * 图片适配器
 */
public class MediaImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Each of showCamera and showStock adds one leading cell; the constructor overwrites both from
     * the config.
     */
    public boolean showCamera = true;
    public boolean showStock = true;
    public List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Entries match grid items by non-empty path, and bind copies numbers and positions between
     * them.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * Mode 2 turns on numbering of selected items in bind and in renumberItems.
     */
    public int selectionMode = 2;
    public boolean enablePreview;
    public int maxSelectNum;
    /**
     * Compared with MediaMimeType.ofAudio() to give every cell the audio look.
     */
    public int mimeType;
    public SelectionListener listener;
    public MediaSelectionConfig config;
    /**
     * Keyed by adapter position; an entry stops bind from starting a second task for that
     * position.
     */
    public Map<Integer, ThumbnailTask> taskMap = new HashMap<>();

    /**
     * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
     * memory for grid covers.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.a0l);

    /**
     * Copies the selection mode, camera and stock flags, limit and media type from selectorConfig.
     */
    public MediaImageGridAdapter(Context context, MediaSelectionConfig selectorConfig, int maxSelectNum) {
        super();
        this.context = context;
        this.config = selectorConfig;
        this.selectionMode = selectorConfig.selectionMode;
        this.showCamera = selectorConfig.isCamera;
        this.maxSelectNum = selectorConfig.maxSelectNum;
        this.showStock = selectorConfig.isShowJumpToStock;
        this.mimeType = selectorConfig.mimeType;
    }

    /**
     * 选中的Item 高亮显示
     */
    public void updateSelectState(ViewHolder viewHolder, boolean isSelected) {
        // INVISIBLE keeps the mask's space in the layout, and both branches set the state because
        // holders are reused.
        if (isSelected) {
            viewHolder.check.setSelected(true);
            viewHolder.selectMask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check.setSelected(false);
            viewHolder.selectMask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重新排列顺序
     */
    public void renumberItems() {
        // Numbers start at 1 and follow selectedMedia order; three selected items get 1, 2 and 3.
        // Both stored positions of each item are refreshed, but only when not negative.
        if (selectionMode == 2) {
            for (int index = 0, len = selectedMedia.size(); index < len; index++) {
                LocalMedia media = selectedMedia.get(index);
                media.setNum(index + 1);
                if (media.getPosition() >= 0) {
                    // notifyItemChanged rebinds the cell so its new number shows; position2 is the
                    // adapter position stored during bind.
                    this.notifyItemChanged(media.getPosition());
                }
                if (media.getPosition2() >= 0) {
                    this.notifyItemChanged(media.getPosition2());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 media with both extra cells gives 12, with one extra cell gives 11, and with
        // none gives 10.
        return showStock && showCamera ? mediaList.size() + 2 : (showCamera || showStock ? mediaList.size() + 1 : mediaList.size());
    }

    // view types: 1 = camera header, 2 = media item, 3 = stock entry
    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            // With both extra cells, 0 is the camera, 1 is stock and media start at 2; with only
            // the camera, media start at 1.
            return (position == 0 ? 1 : (showStock && position == 1 ? 3 : 2));
        } else {
            return (showStock && position == 0 ? 3 : 2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 inflates layout jf, type 3 inflates layout ac, and every other type inflates the
        // media cell layout fy.
        RecyclerView.ViewHolder holder;
        if (type == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.jf, viewGroup, false);
            holder = new HeaderViewHolder(view);
        } else if (type == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.ac, viewGroup, false);
            holder = new StockViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.fy, viewGroup, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Header clicks go to DispatchClickListener2 with this adapter and code 7.
            headerHolder.rootView.setOnClickListener(new DispatchClickListener2(this, 7));
        } else if (viewType == 3) {
            StockViewHolder headerHolder = (StockViewHolder) holder;
            ImageView jumpLayout = headerHolder.rootView.findViewById(R.id.jump_imageview);
            if (jumpLayout != null) {
                // Loads a fixed asset path into jump_imageview only when the layout has that view;
                // clicks on the cell carry code 6.
                Glide.with(jumpLayout).load("file:///android_asset/a/b/bh").into(jumpLayout);
            }
            headerHolder.rootView.setOnClickListener(new ViewClickListener(this, 6));
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Subtracts as many leading cells as getItemCount added; with both shown, position 2
            // maps to mediaList index 0.
            final LocalMedia item = mediaList.get(showCamera && showStock ? position - 2 : (showCamera || showStock ? position - 1 : position));
            // Saves the adapter position so renumberItems can refresh this cell later.
            item.setPosition2(viewHolder.getAdapterPosition());
            String path = item.getPath();
            String pictureType = item.getMediaType();
            // The check starts hidden and empty on each bind, so a reused holder never shows a
            // stale number.
            viewHolder.check.setVisibility(View.INVISIBLE);
            if (selectionMode == 2) {
                viewHolder.check.setText("");
                // On a path match, the item takes the selected entry's number and the entry takes
                // the item's positions, which renumberItems uses later.
                for (LocalMedia media : selectedMedia) {
                    if (!TextUtils.isEmpty(media.getPath()) && media.getPath().equals(item.getPath())) {
                        item.setNum(media.getNum());
                        media.setPosition(item.getPosition());
                        media.setPosition2(item.getPosition2());
                        viewHolder.check.setText(String.valueOf(item.getNum()));
                        viewHolder.check.setVisibility(View.VISIBLE);
                    }
                }
            }

            boolean isSelected = false;
            // Selection state is found in every mode, not only mode 2, and the search stops at the
            // first path match.
            for (LocalMedia media : selectedMedia) {
                if (!TextUtils.isEmpty(media.getPath()) && media.getPath().equals(item.getPath())) {
                    isSelected = true;
                    break;
                }
            }
            updateSelectState(viewHolder, isSelected);
            int mimeType = MediaMimeType.isMediaType(pictureType);
            boolean isGif = MediaMimeType.isGif(pictureType);
            viewHolder.gifTag.setVisibility(isGif ? View.VISIBLE : View.GONE);
            // For audio the duration always shows with drawable abd. setBounds is required because
            // setCompoundDrawables draws with the drawable's current bounds.
            if (this.mimeType == MediaMimeType.ofAudio()) {
                viewHolder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.abd);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.a_l);
                // Otherwise the duration shows only for type code 2.
                viewHolder.durationText.setVisibility(mimeType == 2 ? View.VISIBLE : View.GONE);
            }
            boolean isLongChart = MediaMimeType.isLongImg(item);
            viewHolder.longChartTag.setVisibility(isLongChart ? View.VISIBLE : View.GONE);
            long duration = item.getDuration();
            // Example: a duration of 65000 passes 65 to the formatter.
            viewHolder.durationText.setText(DurationFormatter.formatDuration(duration / 1000));
            if (this.mimeType == MediaMimeType.ofAudio()) {
                // 如果是音频类型
                viewHolder.picture.setImageResource(R.drawable.le);
            } else if (MediaMimeType.isMediaType(item.getMediaType()) == 2) {
                if (!taskMap.containsKey(position)) {   //避免加载过程中的重复调用(视频)
                    Glide.with(context)
                            .load(R.drawable.a0l)
                            .into(viewHolder.picture);
                    // The cell shows a fixed drawable first. The task, built from fileColumnsId,
                    // is stored under tag a0p and its position under a0q, so onViewRecycled can
                    // cancel it and free the position.
                    ThumbnailTask task = new ThumbnailTask(viewHolder.picture, item.fileColumnsId);
                    viewHolder.picture.setTag(R.string.a0p, task);
                    viewHolder.picture.setTag(R.string.a0q, position);
                    taskMap.put(position, task);
                    task.execute();
                }
            } else {
                // Other types load their path as a bitmap using requestOptions.
                String imgPath = item.getPath();
                Glide.with(context)
                        .asBitmap()
                        .load(imgPath)
                        .apply(requestOptions)
                        .into(viewHolder.picture);
            }

            // 预览
            viewHolder.debugSize.setVisibility(View.INVISIBLE);
            viewHolder.debugName.setVisibility(View.INVISIBLE);
            // The preview button sends code 5 with the item; a tap elsewhere on the cell goes to
            // ItemPreviewListener with the path, type code, item and holder.
            viewHolder.previewButton.setOnClickListener(new ClickDispatcher(this, item, 5));
            viewHolder.rootView.setOnClickListener(new ItemPreviewListener(this, path, mimeType, item, viewHolder));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder) {
            ViewHolder imageViewHolder = (ViewHolder) holder;
            Object tag = imageViewHolder.picture.getTag(R.string.a0p);
            Object tagPosition = imageViewHolder.picture.getTag(R.string.a0q);
            // Cancels the thumbnail task stored on this cell's picture.
            if (tag instanceof ThumbnailTask) {
                ThumbnailTask task = (ThumbnailTask) tag;
                task.cancel(true);
                taskMap.remove(task);
            }
            // Removing the stored position lets the next bind of that position start a new
            // thumbnail task.
            if (tagPosition instanceof  Integer) {
                taskMap.remove(tagPosition);
            }
        }
    }

    /**
     * One media cell; debugSize and debugName are hidden on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView check;
        public TextView durationText;
        public TextView gifTag;
        public TextView longChartTag;
        public TextView debugSize, debugName;
        public View selectMask;
        public ImageView previewButton;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            picture = itemView.findViewById(R.id.iv_picture);
            check = itemView.findViewById(R.id.check);
            durationText = itemView.findViewById(R.id.tv_duration);
            gifTag = itemView.findViewById(R.id.tv_isGif);
            longChartTag = itemView.findViewById(R.id.tv_long_chart);
            debugSize = itemView.findViewById(R.id.debug_wh);
            debugName = itemView.findViewById(R.id.debug_name);
            selectMask = itemView.findViewById(R.id.select_mask);
            previewButton = itemView.findViewById(R.id.preview_btn);
        }
    }

    /**
     * Camera cell; bind only attaches its click listener.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Stock cell; bind loads its image and attaches its click listener.
     */
    public class StockViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public StockViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    public interface SelectionListener {

    }
}
