/*
 * Shows a list of colour choices in a RecyclerView. An item with colour 0 is drawn as a separate
 * "none" row, and every other colour is drawn as a round swatch. setData fills the list and a
 * colour-to-position index, and setSelectedItem stores the choice. onBindViewHolder then marks the
 * matching row by comparing colour values, so two items with the same colour are both marked. Each
 * row gets a SelectionClickListener built from this adapter and its item.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listeners.SelectionClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.RoundColorView;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;

import java.util.ArrayList;
import java.util.List;

public class HTColorRvAdapter extends RecyclerView.Adapter<HTColorRvAdapter.ColorViewHolderBase> {

    public final List<HTColorItem> items = new ArrayList<>();
    // currently selected color
    public HTColorItem selectedItem;
    public OnColorSelectedListener listener;

    /**
     * Maps a colour int to its index in items and is rebuilt by setData; if two items share a
     * colour, the later index wins because put overwrites the earlier one.
     */
    public final SparseIntArray colorPositions = new SparseIntArray();

    /** The list position of the item's colour, or -1 when the colour is not in the list. */
    public int getPositionByColor(HTColorItem item) {
        // A null item also yields -1 rather than failing.
        return item == null ? -1 : colorPositions.get(item.color, -1);
    }

    /**
     * A null argument always clears the selection and refreshes. Otherwise the list is refreshed
     * only when the colour differs from the current one. Passing an item with the same colour
     * keeps the old object and skips the refresh.
     */
    public void setSelectedItem(HTColorItem selectedItem) {
        if (selectedItem == null) {
            this.selectedItem = null;
            notifyDataSetChanged();
        } else if (this.selectedItem == null) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        } else if (this.selectedItem.color != selectedItem.color) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the "none" entry (colour 0, fully transparent) and type 1 is any other colour;
        // onCreateViewHolder and onBindViewHolder switch on the same two values.
        return items.get(position).color == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolderBase vh, int position) {
        HTColorItem item = items.get(position);
        boolean isSelected;

        // With nothing selected, the colour-0 row counts as selected; e.g. selectedItem null with
        // item.color 0 gives true, and any other colour gives false.
        if (item.color == 0 && selectedItem == null) {
            isSelected = true;
        } else if (selectedItem != null && selectedItem.color == item.color) {
            isSelected = true;
        } else {
            isSelected = false;
        }

        switch (getItemViewType(position)) {
            case 0:
                // none
                VHNone vhn = (VHNone) vh;
                vhn.vColor.setSelected(isSelected);
                break;
            case 1:
                // other colors
                VHColor vhc = (VHColor) vh;
                // A selected swatch is shown by an overlay circle in the shared highlight colour;
                // an unselected swatch gets a transparent overlay.
                int overlayColor = isSelected ? VHColor.overlayColor : Color.TRANSPARENT;
                vhc.vColor.setOverlayCircleColor(overlayColor);
                vhc.vColor.setColor(item.color);
                break;
            default:
                throw new RuntimeException("???");
        }


        // The listener is replaced on every bind, so a recycled row reports the item now at its
        // position.
        vh.itemView.setOnClickListener(new SelectionClickListener(this, item, 1));
    }

    @NonNull
    @Override
    public ColorViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ColorViewHolderBase vh;
        switch (viewType) {
            case 0:
                vh = new VHNone(androidx.appcompat.view.b_2.inflate(parent, R.layout.f_, parent, false));
                break;
            case 1:
                vh = new VHColor(androidx.appcompat.view.b_2.inflate(parent, R.layout.c9, parent, false));
                break;
            default:
                throw new RuntimeException("???");
        }
        return vh;
    }

    /**
     * Replaces all items and rebuilds colorPositions so the two stay in step; null data leaves
     * both empty.
     */
    public void setData(List<HTColorItem> data) {
        items.clear();
        colorPositions.clear();

        if (null != data) {
            items.addAll(data);
            for (int i = 0, len = data.size(); i < len; i++) {
                colorPositions.put(data.get(i).color, i);
            }
        }
        notifyDataSetChanged();
    }

    public static class ColorViewHolderBase extends RecyclerView.ViewHolder {
        public ColorViewHolderBase(@NonNull View itemView) {
            super(itemView);
            // ButterKnife binds against the runtime holder class, so VHNone's vColor is set here
            // even though its own constructor does not call bind.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VHColor extends ColorViewHolderBase {
        /**
         * Resolved once, when the class is first loaded, from the application context, and shared
         * by all swatch holders.
         */
        public static final int overlayColor = com.prinevio.videoeditor.MyApplication.context.getResources().getColor(R.color.amsc);
        @BindView(R.id.v_color)
        public RoundColorView vColor;

        public VHColor(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VHNone extends ColorViewHolderBase {
        @BindView(R.id.v_color)
        public View vColor;

        public VHNone(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives a chosen colour item through the public listener field.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(HTColorItem colorItem);
    }
}
