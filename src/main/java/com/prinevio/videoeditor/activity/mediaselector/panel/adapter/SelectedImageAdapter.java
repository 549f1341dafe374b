/*
 * Shows the user's chosen media as thumbnails, each with a duration label and a delete button,
 * over a list the caller owns. Stock and third-party items and local photos load their covers
 * through Glide. Other media whose type check returns 2 start a ThumbnailTask instead. Each such
 * task is tagged on its image view and stored in loadTasks by position, so onViewRecycled can
 * cancel it and drop it when the view is reused. A long press on a cell vibrates through
 * VibrationLongClickListener.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import app.callback2.ActionClickListener;

import com.bumptech.glide.load.DecodeFormat;

import app.util.DurationFormatter;
import app.util.ApiConfig;
import app.util.ThumbnailTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.bumptech.glide.request.RequestOptions;

public class SelectedImageAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperCallback.MoveListener {
    public Context context;
    public RequestOptions requestOptions;
    public OnItemActionListener listener;
    public List<LocalMedia> mediaList;
    public Vibrator vibrator;

    public SelectedImageAdapter(Context context, List<LocalMedia> mediaList) {
        // RGB_565 decoding uses two bytes per pixel instead of four, and the placeholder shows
        // until each bitmap arrives.
        this.requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.a0l);
        this.context = context;
        this.mediaList = mediaList;
        // This may be null; the long-click listener checks for that before vibrating.
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout ID, and getItemViewType always returns R.layout.hz.
        View root = LayoutInflater.from(context).inflate(viewType, parent, false);
        root.setOnLongClickListener(new VibrationLongClickListener(this));
        SelectedViewHolder viewHolder = new SelectedViewHolder(root);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        SelectedViewHolder viewHolder = (SelectedViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // These keyed tags are written in onBindViewHolder only for thumbnail-task loads; other
        // covers leave them as they were.
        Object taskTag = viewHolder.coverImage.getTag(R.string.a0p);
        Object positionTag = viewHolder.coverImage.getTag(R.string.a0q);
        if (taskTag instanceof ThumbnailTask) {
            ((ThumbnailTask) taskTag).cancel(true);
        }
        if (positionTag instanceof Integer) {
            // The tag is a boxed Integer, so it matches the Integer keys of loadTasks.
            loadTasks.remove(positionTag);
        }
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public final SelectedImageAdapter owner = SelectedImageAdapter.this;
        public ImageView coverImage;
        public TextView timeLabel;
        public ImageView deleteBtn;
        public static final int DEFAULT_VALUE = 0;

        public SelectedViewHolder(@NonNull View root) {
            super(root);
            coverImage = root.findViewById(R.id.cover_image);
            timeLabel = root.findViewById(R.id.time_label);
            deleteBtn = root.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Keyed by adapter position; binding the same position again replaces the earlier entry.
     */
    public Map<Integer, ThumbnailTask> loadTasks = new HashMap<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder viewHolder = (SelectedViewHolder) holder;
        LocalMedia mediaInfo = mediaList.get(position);
        ImageView coverImage = viewHolder.coverImage;
        // Stock types 1, 2 and 6 and third-party types 1 and 2 have a ready cover. Type 2 uses its
        // own path; the others use thirdPartVideoCoverPath.
        if (mediaInfo.stockType == 1 || mediaInfo.stockType == 2 ||
                mediaInfo.thirdPartyMediaType == 1 ||
                mediaInfo.thirdPartyMediaType == 2 ||
                mediaInfo.stockType == 6) {
            String imageUrl = mediaInfo.thirdPartyMediaType == 2 ?
                    mediaInfo.getPath() : mediaInfo.thirdPartVideoCoverPath;
            Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions).into(coverImage);
        } else {
            // A result of 2 takes the thumbnail-task path; any other result loads the path as an
            // image.
            boolean isVideo = MediaMimeType.isMediaType(mediaInfo.getMediaType()) == 2;
            if (isVideo) {
                // The placeholder fills the view at once, because the task fills it later using
                // the media's fileColumnsId.
                Glide.with(context).load(R.drawable.a0l).into(coverImage);
                ThumbnailTask loadTask = new ThumbnailTask(coverImage, mediaInfo.fileColumnsId);
                coverImage.setTag(R.string.a0p, loadTask);
                coverImage.setTag(R.string.a0q, position);
                loadTasks.put(position, loadTask);
                loadTask.execute();
            } else {
                String imageUrl = mediaInfo.getPath();
                // Stock type 3 paths are turned into full URLs by ApiConfig before loading.
                if (mediaInfo.stockType == 3) {
                    Objects.requireNonNull(ApiConfig.getInstance());
                    imageUrl = ApiConfig.getInstance().url(mediaInfo.getPath());
                }
                Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions).into(coverImage);
            }
        }
        long duration = mediaInfo.getDuration();
        String durationText;
        // Above one second the shared formatter is used, and a failure falls back to "0:00".
        if (duration > 1000L) {
            try {
                durationText = DurationFormatter.timeFormat.format(duration);
            } catch (Exception e) {
                e.printStackTrace();
                durationText = "0:00";
            }
        } else {
            // Short durations are written by hand as mm:ss
            long minutes = duration / 60000L;
            // Here the duration is at most 1000 ms, so minutes is 0. For example, 900 ms rounds
            // 0.9 s to 1, giving "00:01", and 400 ms gives "00:00".
            long seconds = Math.round(duration % 60000L / 1000.0F);
            String minutesText = (minutes < 10L ? "0" : "") + minutes + ":";
            // Both parts are padded with a leading zero below 10.
            durationText = (seconds < 10L ? minutesText + "0" : minutesText) + seconds;
        }
        viewHolder.timeLabel.setText(durationText);
        // Stock type 3 always shows its label; other media show it only when the type check
        // returns 2.
        if (mediaInfo.stockType == 3) {
            viewHolder.timeLabel.setVisibility(View.VISIBLE);
        } else {
            boolean isVideoType = MediaMimeType.isMediaType(mediaInfo.getMediaType()) == 2;
            viewHolder.timeLabel.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
        }
        // Each bind sets a fresh listener built from this holder and the value 4.
        viewHolder.deleteBtn.setOnClickListener(new ActionClickListener(viewHolder, 4));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.hz;
    }

    public interface OnItemActionListener {}
}
