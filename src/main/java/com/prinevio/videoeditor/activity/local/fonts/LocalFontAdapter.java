/*
 * Recycler adapter for the import screen's font list: each KeyValue row gives a font name and a
 * file path. Each row renders a sample in that font's own typeface, with the name and path beneath
 * it. LocalFontHolder binds the rows and attaches a ModeClickListener for each item.
 */
package com.prinevio.videoeditor.activity.local.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;

import app.clicklistener.ModeClickListener;

import java.util.List;

import model.KeyValue;

import typeface.LocalFontLoader;

public class LocalFontAdapter extends RecyclerView.Adapter {
    public List<KeyValue> items;
    public Context context;
    public OnItemClickListener clickListener;

    public LocalFontAdapter(Context context, List<KeyValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalFontHolder localFontHolder = (LocalFontHolder) holder;
        KeyValue keyValue = items.get(position);
        localFontHolder.render(keyValue);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout id, so it can be inflated as it is.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new LocalFontHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, whose id serves as the single view type.
        return R.layout.h8;
    }

    public interface OnItemClickListener {
    }


    public class LocalFontHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        public final LocalFontAdapter adapter = LocalFontAdapter.this;

        public TextView fontView;
        public TextView fontNameView;
        public TextView fontPathView;

        public LocalFontHolder(@NonNull View itemView) {
            super(itemView);

            fontView = itemView.findViewById(R.id.font_text);
            fontNameView = itemView.findViewById(R.id.font_name);
            fontPathView = itemView.findViewById(R.id.font_path);

        }

        public void render(KeyValue item) {
            // Without a path there is nothing to load a typeface from, so the row is not rebound.
            if (item == null || TextUtils.isEmpty(item.value)) {
                return;
            }

            // The typeface comes from LocalFontLoader, using the file path stored as the item
            // value.
            Typeface typeface = LocalFontLoader.getInstance().getTypeface(item.value);
            fontView.setTypeface(typeface);
            fontNameView.setText(item.name);
            fontPathView.setText(item.value);

            // A new listener is set on each bind, replacing the one from the row's previous item
            // when views are recycled.
            itemView.setOnClickListener(new ModeClickListener(this, item, 1));
        }
    }
}
