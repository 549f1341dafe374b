/*
 * Shows local media folders as a selectable list, one row per LocalMediaFolder with a cover, name,
 * item count and a mark for the chosen folder. Binding stores each row's position on its view, and
 * onClick reads it back to make that folder the only checked one. It then asks the media panel
 * behind the listener to hide the folder view and show that folder's media. Video folders get
 * their cover from a ThumbnailTask kept both in runningTasks and on the cover view's tag, so
 * onViewRecycled can cancel it when the row is reused.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import com.bumptech.glide.request.RequestOptions;
import app.edit.listeners.CallbackDispatcher;
import app.mediaselector.panel.MediaPanelView;
import app.preview2.FolderSelectCallback;
import app.util.ThumbnailTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Uses a single view type whose value is the row layout id, and acts as the click listener of
 * every row it creates.
 */
public class FoldersAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Must be a CallbackDispatcher whose target is a MediaPanelView, since onClick casts it that
     * way; while null, a click only changes which folder is checked.
     */
    public FolderSelectListener listener;
    public List<LocalMediaFolder> folders;
    public Context context;
    public RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.qz);

    /**
     * Thumbnail tasks started for video folders; each one is removed again when its row is
     * recycled.
     */
    public List<ThumbnailTask> runningTasks = new LinkedList<>();

    public FoldersAdapter(Context context, List<LocalMediaFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // onClick uses this position tag to find the tapped folder.
        viewHolder.itemView.setTag(Integer.valueOf(position));
        final LocalMediaFolder folder = folders.get(position);
        String folderName = folder.getName();
        int mediaCount = folder.getImageNum();
        String firstImagePath = folder.getFirstImagePath();
        final boolean isChecked = folder.isChecked();
        int checkCount = folder.getCheckedNum();
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the folder has
        // checked items.
        viewHolder.signText.setVisibility(checkCount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (MediaMimeType.isMediaType(folder.pictureType) == MediaConfig.TYPE_VIDEO) {
            // Video folders show a fixed drawable first, and a ThumbnailTask built from the
            // folder's fileColumnsId replaces it; the task is also stored under the a0p tag key so
            // onViewRecycled can find it.
            Glide.with(FoldersAdapter.this.context)
                    .load(R.drawable.a0l)
                    .into(viewHolder.coverImage);
            ThumbnailTask task = new ThumbnailTask(viewHolder.coverImage, folder.fileColumnsId);
            viewHolder.coverImage.setTag(R.string.a0p, task);
            FoldersAdapter.this.runningTasks.add(task);
            task.execute();
        } else {
            String imageUrl = firstImagePath;
            // Other folders load their first image path through Glide, showing the placeholder
            // from placeholderOptions until the image arrives.
            Glide.with(viewHolder.itemView.getContext())
                    .load(imageUrl)
                    .apply(FoldersAdapter.this.placeholderOptions)
                    .into(viewHolder.coverImage);
        }

        viewHolder.mediaNumText.setText(mediaCount + " items");
        viewHolder.folderNameText.setText(folderName);
        // Checked folders get white text and a visible flag, and the rest get a fixed grey ARGB
        // colour and a hidden flag. Both branches set every value because holders are reused.
        if (folder.isChecked()) {
            viewHolder.folderNameText.setTextColor(Color.WHITE);
            viewHolder.mediaNumText.setTextColor(Color.WHITE);
            viewHolder.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.folderNameText.setTextColor(0xff999999);
            viewHolder.mediaNumText.setTextColor(0xff999999);
            viewHolder.selectedFlag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clears every folder first, so at most one stays checked; an index outside the list
        // leaves all folders unchecked and skips the refresh.
        final int index = (int) v.getTag();
        for (LocalMediaFolder folder : folders) {
            folder.setChecked(false);
        }
        if (0 <= index && index < folders.size()) {
            folders.get(index).setChecked(true);
            // Rebinds all rows so the previously checked row and the new one both repaint.
            notifyDataSetChanged();
            if (listener != null) {
                LocalMediaFolder folder = folders.get(index);
                // the listener wraps the media panel that shows this folder list
                MediaPanelView panel = (MediaPanelView) ((CallbackDispatcher) listener).target;
                // Hides the folder view, shows the chosen folder's media, then tells the panel's
                // selection listener, which must be a FolderSelectCallback.
                panel.animateHide(panel.folderView);
                panel.showFolderMedia(folder);
                MediaPanelView.SelectionListener folderListener = panel.selectionListener;
                if (folderListener != null) {
                    ((FolderSelectCallback) folderListener).onFolderSelected(folder);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it is inflated directly.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        view.setOnClickListener(this);
        return new FolderViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        super.onViewRecycled(holder);
        if (viewHolder instanceof FolderViewHolder) {
            // Cancels the task stored on this cover and drops it from runningTasks.
            Object tag = viewHolder.coverImage.getTag(R.string.a0p);
            if (tag instanceof ThumbnailTask) {
                ThumbnailTask task = (ThumbnailTask) tag;
                task.cancel(true);
                runningTasks.remove(task);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.c_;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView signText;
        public ImageView selectedFlag;
        public TextView folderNameText;
        public TextView mediaNumText;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.first_image);
            this.signText = itemView.findViewById(R.id.tv_sign);
            this.selectedFlag = itemView.findViewById(R.id.selected_flag);
            this.folderNameText = itemView.findViewById(R.id.tv_folder_name);
            this.mediaNumText = itemView.findViewById(R.id.media_num);
        }
    }

    /**
     * Declares no methods; onClick relies only on the object being a CallbackDispatcher.
     */
    public interface FolderSelectListener {
    }
}
