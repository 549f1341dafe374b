/*
 * Builds rows from layout fa and wraps each one in an AlbumViewHolder.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;

public class MediaAlbumDirectoryAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses layout fa, whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fa,parent,false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder{

        /**
         * The looked-up views stay in locals, so the holder keeps no references to them beyond
         * itemView.
         */
        public AlbumViewHolder(View itemView) {
            super(itemView);
            ImageView firstImage = itemView.findViewById(R.id.first_image);
            TextView folderName = itemView.findViewById(R.id.tv_folder_name);
            TextView imageNum = itemView.findViewById(R.id.image_num);
            TextView sign = itemView.findViewById(R.id.tv_sign);
        }
    }
}
