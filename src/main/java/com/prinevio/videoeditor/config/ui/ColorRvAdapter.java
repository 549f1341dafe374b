/*
 * Lists ColorConfig entries as colour swatches in a RecyclerView and tracks one selected entry. An
 * entry whose colorInt is 0 gets the plain VHNone layout. Any other entry gets a RoundColorView
 * swatch, which shows a ring when it equals the selection. A click at position 0 asks the callback
 * for more colours. A click anywhere else makes that entry the selection, rebinds every row and
 * reports it.
 */
package com.prinevio.videoeditor.config.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.color.ColorConfig;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorRvAdapter extends RecyclerView.Adapter<ColorRvAdapter.VH> {
    private static final int VIEW_TYPE_TRANSPARENT = 0;
    private static final int VIEW_TYPE_NORMAL = 1; // 普通的ui item.
    private final List<ColorConfig> data = new ArrayList<>();
    private Cb cb;
    private ColorConfig curColor;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only colorInt 0 picks the transparent type, so an opaque black 0xFF000000 still gets a
        // swatch.
        return data.get(position).colorInt() == 0 ? VIEW_TYPE_TRANSPARENT : VIEW_TYPE_NORMAL;
    }

    public void setCb(Cb cb) {
        this.cb = cb;
    }

    /**
     * Entries are copied into the adapter's own list; null leaves it empty.
     */
    public void setData(List<ColorConfig> list) {
        data.clear();
        if (null != list) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelected(ColorConfig c) {
        // A selection equal to the current one, as judged by StringUtils.isEqual, skips the full
        // rebind.
        if (!StringUtils.isEqual(this.curColor, c)) {
            this.curColor = c;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        final ColorConfig item = data.get(position);
        boolean selected = StringUtils.isEqual(item, this.curColor);
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TRANSPARENT:
                // The transparent row has nothing to bind, but it still gets the click listener
                // below.
                break;
            case VIEW_TYPE_NORMAL:
                VHColor vhColor = (VHColor) vh;
                vhColor.vColor.setColor(item.colorInt());
                vhColor.vColor.setSelected(selected);
                // When selected, the ring takes the selected colour; 0 removes it.
                vhColor.vColor.setOverlayCircleColor(selected ? VHColor.SELECTED_CIRCLE_COLOR : 0);
                break;
            default:
                throw new RuntimeException("???");
        }
        // The listener keeps the position and item from this bind; setData and setSelected rebind
        // every row, which refreshes them.
        vh.itemView.setOnClickListener(v -> handleItemClick(position, item, v));
    }

    /** A colour's click, for the click listeners that forward it. */
    public static void onItemClick(ColorRvAdapter adapter, int position, ColorConfig item, View view) {
        adapter.handleItemClick(position, item, view);
    }

    /**
     * main thread.
     */
    private void handleItemClick(int position, final ColorConfig item, View view) {
        // Position 0 is the more-colours entry whatever its colour, and it never becomes the
        // selection. For example, a click at position 3 selects data[3] and reports it, while a
        // click at 0 only calls onMoreColorClick.
        if (0 == position) {
            if (null != cb) {
                cb.onMoreColorClick();
            }
        } else {
            // The selection is stored and all rows are rebound before the callback runs. Unlike
            // setSelected, this happens even when the entry is already selected.
            this.curColor = item;
            notifyDataSetChanged();
            if (null != cb) {
                cb.onColorSelected(this.curColor);
            }
        }
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v;
        if (viewType == VIEW_TYPE_TRANSPARENT) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.f_, viewGroup, false);
            return new VHNone(v);
        }
        else if (viewType == VIEW_TYPE_NORMAL) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dn, viewGroup, false);
            return new VHColor(v);
        }
        // Only the two view types that getItemViewType returns are built.
        throw new RuntimeException("???");
    }

    public interface Cb {
        void onColorSelected(ColorConfig color);

        void onMoreColorClick();
    }

    /**
     * Binding here gives both subclasses one constructor path to their ViewBinding classes.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VHNone extends VH {
        @BindView(R.id.v_color)
        public View vColor;

        public VHNone(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class VHColor extends VH {
        public static final int SELECTED_CIRCLE_COLOR = Color.parseColor("#FE5E10");
        @BindView(R.id.v_color)
        public RoundColorView vColor;

        public VHColor(@NonNull View itemView) {
            super(itemView);
        }
    }
}
