/*
 * Keeps its own copy of the preset list plus the selected preset, and redraws every row on any
 * change through notifyDataSetChanged. Rows are built in code as a 40dp preview above a name, and
 * the selected row is marked by the view's selected state and a light blue name. Each bind
 * attaches an AnimClickHandler that carries the adapter, the preset and kind 1, which leads to
 * handleCanvasClick.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.config.canvas.CanvasConfig;

import app.edit.anim.AnimClickHandler;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/** The canvas presets of the canvas panel: a preview and a name each; a tap selects one. */
public class CanvasConfigRvAdapter extends RecyclerView.Adapter<CanvasConfigRvAdapter.VH> {

    /** Told which preset was picked. */
    public interface Cb {
        void onSelected(CanvasConfig canvasConfig);
    }

    public final Context context;
    public final List<CanvasConfig> data = new ArrayList<>();
    public CanvasConfig selected;
    public Cb cb;

    public CanvasConfigRvAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CanvasConfig> configs) {
        data.clear();
        // Copies the given items, so later changes to the caller's list do not reach the adapter;
        // null just empties it.
        if (configs != null) data.addAll(configs);
        notifyDataSetChanged();
    }

    public void setSelected(CanvasConfig config) {
        selected = config;
        notifyDataSetChanged();
    }

    public void setCb(Cb cb) {
        this.cb = cb;
    }

    /** A tap on a preset (AnimClickHandler kind 1): select it and tell the callback. */
    public static void handleCanvasClick(CanvasConfigRvAdapter adapter, CanvasConfig config, View v) {
        // The selection is stored and redrawn before the callback runs, so the callback already
        // sees the new selection; with no callback set, only the selection changes.
        adapter.setSelected(config);
        if (adapter.cb != null) {
            adapter.cb.onSelected(config);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int pad = DisplayUtils.dpToPx(6);
        item.setPadding(pad, pad, pad, pad);
        ImageView preview = new ImageView(parent.getContext());
        item.addView(preview, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40)));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(0xFFFFFFFF);
        name.setGravity(Gravity.CENTER);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VH(item, preview, name);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        CanvasConfig config = data.get(position);
        config.loadPreview(context, holder.preview);
        // A resource id of 0 means no string resource, so the preset's id is shown as its name.
        if (config.displayNameResId != 0) {
            holder.name.setText(config.displayNameResId);
        } else {
            holder.name.setText(config.id);
        }
        // Selection compares ids, not objects, so a preset from another list with the same id
        // still shows selected; a selected preset with a null id marks no row.
        boolean isSelected = selected != null && selected.id != null && selected.id.equals(config.id);
        holder.itemView.setSelected(isSelected);
        holder.name.setTextColor(isSelected ? 0xFF4FC3F7 : 0xFFFFFFFF);
        // A new handler on each bind, so a recycled row always acts on the preset it now shows.
        holder.itemView.setOnClickListener(new AnimClickHandler(this, config, 1));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView name;

        public VH(@NonNull View itemView, ImageView preview, TextView name) {
            super(itemView);
            this.preview = preview;
            this.name = name;
        }
    }
}
