/*
 * A RecyclerView adapter for a numbered list with one highlighted row. It keeps no data list, only
 * a count and a selected index. Each row's label formats its position counted from one, and each
 * row's click goes to a TextSwitchClickListener built with this adapter and that position.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import java.util.Locale;

import listeners.hypetext.TextSwitchClickListener;

public class TextSwitchAdapter extends RecyclerView.Adapter {

    /**
     * Read once from resources when the adapter is created; it must take one integer, since rows
     * pass position + 1.
     */
    public final String itemLabelFormat = MyApplication.context.getString(R.string.ux);

    public int itemCount;
    public int selectedIndex;
    public OnTextSelectListener listener;

    public void setItemCountAndSelection(int itemCount, int selectedIndex) {
        // The whole list is refreshed only when the count or the selection actually changes; a
        // call with the same values does nothing.
        if (this.itemCount != itemCount || this.selectedIndex != selectedIndex) {
            this.itemCount = itemCount;
            this.selectedIndex = selectedIndex;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VH vh = (VH) holder;
        // Position 0 is formatted with 1, so labels start at one.
        vh.tv.setText(String.format(Locale.US, itemLabelFormat, position + 1));
        vh.tv.setSelected(selectedIndex == position);
        // A new listener is set on each bind, so the position it holds matches the row currently
        // shown.
        vh.itemView.setOnClickListener(new TextSwitchClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.view.b_2.inflate(parent, R.layout.fo, parent, false);
        return new VH(view);
    }

    public static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv)
        public TextView tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTextSelectListener {
        void onTextSelected(int index);
    }
}
