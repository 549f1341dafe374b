/*
 * Adapter for a horizontal tab bar where every tab is given an equal share of the screen width.
 * Binding shows each TabItem's icon and name, marks the tab at selectedPosition as selected, and
 * shows a badge for positive new-item counts. A fresh TabClickListener carrying the adapter, the
 * position and the item is attached on every bind. The holder builds a YtbBinding by checking
 * three required child views and throws, naming the first missing one, if any is absent.
 */
package com.prinevio.videoeditor.activity.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.assets.DensityUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.YtbBinding;

import listeners.TabClickListener;
import listeners.TabItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabMainAdapter extends RecyclerView.Adapter {

    /**
     * Final but mutable: callers fill and change it in place, and list order is tab order.
     */
    public final List<TabItem> tabs = new ArrayList<>();

    /**
     * Starts at 0, so the first tab is drawn selected until this changes and the items are
     * rebound.
     */
    public int selectedPosition;

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TabItem itemInfo = tabs.get(position);
        // setSelected on icon and name lets state-based drawables and colors show the active tab.
        boolean selected = selectedPosition == position;
        Objects.requireNonNull(itemInfo);
        ((TabViewHolder)holder).binding.imageView.setImageResource(itemInfo.iconRes);
        ((TabViewHolder)holder).binding.imageView.setSelected(selected);
        ((TabViewHolder)holder).binding.secondaryTextView.setText(itemInfo.nameRes);
        ((TabViewHolder)holder).binding.secondaryTextView.setSelected(selected);

        // Zero or negative counts hide the badge entirely instead of showing 0.
        if (itemInfo.newItemNumber > 0) {
            ((TabViewHolder)holder).binding.primaryTextView.setVisibility(View.VISIBLE);
            String newNumText;
            // Show new item max number 99+
            if (itemInfo.newItemNumber < 100) {
                // Counts from 1 to 99 are shown as plain numbers, and 100 or more become 99+.
                newNumText = itemInfo.newItemNumber + "";
            } else {
                newNumText = "99+";
            }
            ((TabViewHolder)holder).binding.primaryTextView.setText(newNumText);
        } else {
            ((TabViewHolder)holder).binding.primaryTextView.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time, so it reflects the layout as of the
        // last bind.
        holder.itemView.setOnClickListener(new TabClickListener(this, position, itemInfo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ji, parent, false);
        // Width always divide screenWidth, so it is the same width
        RecyclerView.LayoutParams layoutParams =
          (RecyclerView.LayoutParams)v.getLayoutParams();
        // Integer division: a 1080-pixel screen with 4 tabs gives 270 each, and with 7 tabs gives
        // 154 each, leaving 2 pixels unused.
        layoutParams.width = DensityUtils.getScreenWidth() / tabs.size();
        v.requestLayout();

        return new TabViewHolder(v);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {

        public YtbBinding binding;

        public TabViewHolder(View view) {
            super(view);
            // id always holds the view being looked for, so the error below names the first child
            // that is missing.
            int id = R.id.iv_tab_icon;
            ImageView tabIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_tab_icon);
            if (tabIcon != null) {
                id = R.id.tv_new_num;
                TextView newNum = (TextView) ViewBindings.findChildViewById(view, R.id.tv_new_num);
                if (newNum != null) {
                    id = R.id.tv_tab_name;
                    TextView tabName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tab_name);
                    if (tabName != null) {
                        // The root must be a RelativeLayout, or this cast throws.
                        binding = new YtbBinding((RelativeLayout) view, tabIcon, newNum, tabName);
                        return;
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(id);
            // Reached only when one of the three lookups returned null; for example, if the icon
            // is found but tv_new_num is not, the message names tv_new_num.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
