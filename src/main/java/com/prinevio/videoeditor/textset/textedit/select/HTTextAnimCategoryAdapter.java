/*
 * Adapter for animation categories that can inflate a row holding a new-badge image and a title,
 * wrapped in TextAnimCategoryItemBinding. getItemCount reports zero, so RecyclerView has no rows
 * to create or bind. onCreateViewHolder checks each required child by id in turn and reports the
 * first missing one by resource name.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.TextAnimCategoryItemBinding;
import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimCategory;

public class HTTextAnimCategoryAdapter extends HTBaseAdapter<HTTextAnimCategory> {

    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent and attachToRoot false, so the root's layout_ attributes from
        // the XML are not applied here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ie, null, false);
        // missingId tracks which lookup is in progress: it starts at iv_new and moves to tv_title
        // only once iv_new is found, so the exception names the first absent view.
        int missingId = R.id.iv_new;
        ImageView ivNew = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_new);
        if (ivNew != null) {
            missingId = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (tvTitle != null) {
                TextAnimCategoryItemBinding binding = new TextAnimCategoryItemBinding((RelativeLayout) view, ivNew, tvTitle);
                return new ViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casts to the holder type made by onCreateViewHolder, then throws a NullPointerException
        // for every position.
        ViewHolder viewHolder = (ViewHolder) holder;
        // there is no category data to bind
        throw new NullPointerException();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextAnimCategoryItemBinding binding;

        public ViewHolder(TextAnimCategoryItemBinding binding) {
            // binding.rootView becomes the holder's itemView.
            super(binding.rootView);
            this.binding = binding;
        }
    }
}
