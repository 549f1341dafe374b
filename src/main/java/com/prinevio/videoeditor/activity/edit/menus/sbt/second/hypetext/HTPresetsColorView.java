/*
 * Shows a grid of colour presets in which each cell is itself a small grid of round swatches, and
 * masks the cell whose colours equal selectedColors. updatePreset stores the preset data, may
 * empty the selection, sets the outer column count and rebinds every cell. RvAdapter gives each
 * cell one preset list: it compares the list with selectedColors, copies it into that cell's
 * InnerRvAdapter, and sizes the inner grid and its two overlays to fit. A tap on a cell's overlay
 * goes to ClickDispatcher with the adapter and that preset's colours.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.RoundColorView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetStrItem;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本动画字体颜色预设
 */
public class HTPresetsColorView extends FrameLayout {

    /**
     * This is null until updatePreset runs. getItemCount reports zero in the meantime, so no cell
     * binds before data exists.
     */
    public HTColorPresetItem preset;
    public final List<HTColorPresetStrItem> selectedColors = new ArrayList<>();

    public RecyclerView recyclerView;
    public RvAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Outer column count, kept equal to layoutManager's. The constructor creates the manager with
     * this starting value of 2.
     */
    public int spanCount = 2;

    public SelectCallback cb;

    public HTPresetsColorView(@NonNull Context context) {
        super(context, null, 0);

        recyclerView = new RecyclerView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(recyclerView, lp);

        adapter = new RvAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void updatePreset(HTColorPresetItem item, boolean clearPreSelectedItems) {
        this.preset = item;
        // With false the previous selection stays, so a cell in the new preset with the same
        // colours is still masked.
        if (clearPreSelectedItems) this.selectedColors.clear();

        // A preset named preset2 gives 3 columns and any other name gives 2. The manager is
        // touched only when this differs from the stored count.
        int spanCount = "preset2".equals(item.name) ? 3 : 2;
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount;
            this.layoutManager.setSpanCount(spanCount);
        }

        adapter.notifyDataSetChanged();
    }

    public void setCb(SelectCallback cb) {
        this.cb = cb;
    }

    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> {
        public final HTPresetsColorView outer = HTPresetsColorView.this;

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = androidx.appcompat.view.b_2.inflate(parent, R.layout.j9, parent, false);
            // The cast holds because inflating with the RecyclerView as parent yields
            // RecyclerView.LayoutParams, which is a MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dpToPx(5));
            lp.setMarginEnd(DisplayUtils.dpToPx(5));
            lp.topMargin = lp.bottomMargin = DisplayUtils.dpToPx(7.5f);
            itemView.setLayoutParams(lp);

            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            List<HTColorPresetStrItem> colors = preset.presets.get(position);

            // 横排 4 个色盘。多余的 4 个色盘出现到下一行
            boolean selected = false;
            // A cell is selected only when both lists have the same size and equal colours index
            // by index. For example, [red, blue] against a selection of [blue, red] stays
            // unmasked.
            if (colors != null && selectedColors != null && colors.size() == selectedColors.size()) {
                selected = true;
                for (int idx = 0; idx < colors.size(); idx++) {
                    if (colors.get(idx).getColor() != selectedColors.get(idx).getColor()) {
                        selected = false;
                        break;
                    }
                }
            }
            holder.vSelectedMask.setVisibility(selected ? View.VISIBLE : View.GONE);

            InnerRvAdapter innerAdapter = holder.innerAdapter;
            // Inner column count: 3 colours give 3 columns, and 6 give 4 columns with 2 swatches
            // on a second row.
            int min = Math.min(colors.size(), 4);
            if (holder.gridManager.getSpanCount() != min) {
                holder.gridManager.setSpanCount(min);
            }
            // The inner list is owned by its adapter, so it is refilled in place before notifying.
            innerAdapter.colors.clear();
            innerAdapter.colors.addAll(colors);
            innerAdapter.notifyDataSetChanged();

            // rv选中遮罩、点击事件
            ViewGroup.LayoutParams lp = holder.rvColor.getLayoutParams();
            // Width is 20dp of padding plus 40dp per column, and height counts rows as
            // size/(min+1)+1. For 8 colours: min is 4 and rows are 8/5+1 = 2, giving 180dp by
            // 90dp. For 4 colours there is 1 row, giving 180dp by 50dp.
            lp.width = DisplayUtils.dpToPx(10) * 2 /*rv padding*/ + min * DisplayUtils.dpToPx(40);
            lp.height = (colors.size() / (min + 1) + 1) * DisplayUtils.dpToPx(40) + DisplayUtils.dpToPx(5) * 2/*rv padding*/;
            holder.rvColor.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = holder.vForClicking.getLayoutParams();
            // The overlay and the mask take the grid's exact size, so they cover exactly the
            // swatch area.
            lp2.width = lp.width;
            lp2.height = lp.height;
            holder.vForClicking.setLayoutParams(lp2);
            ViewGroup.LayoutParams lp3 = holder.vSelectedMask.getLayoutParams();
            lp3.width = lp.width;
            lp3.height = lp.height;
            holder.vSelectedMask.setLayoutParams(lp3);
            // Every row is rebound so the old selection loses its mask and the matching preset
            // gains it.
            // 选中色盘 (ClickDispatcher case 3 also applies the colours through cb)
            holder.vForClicking.setOnClickListener(new app.callback2.ClickDispatcher(this, colors, 3));
        }

        @Override
        public int getItemCount() {
            return preset != null && preset.presets != null ? preset.presets.size() : 0;
        }

        /**
         * Holds one preset cell. Each holder owns its own inner adapter and grid manager, and
         * rebinding reuses them rather than creating new ones.
         */
        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.rv_color)
            public RecyclerView rvColor;
            @BindView(R.id.v_selected_mask)
            public View vSelectedMask;
            @BindView(R.id.v_for_clicking)
            public View vForClicking;

            public final InnerRvAdapter innerAdapter;
            public final GridLayoutManager gridManager;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                innerAdapter = new InnerRvAdapter();
                rvColor.setAdapter(innerAdapter);

                gridManager = new GridLayoutManager(itemView.getContext(), 2);
                rvColor.setLayoutManager(gridManager);
                ViewGroup.LayoutParams lp = rvColor.getLayoutParams();
                // A placeholder size of 100dp by 50dp; onBindViewHolder replaces it with a size
                // computed from the colour count.
                lp.width = DisplayUtils.dpToPx(100);
                lp.height = DisplayUtils.dpToPx(50);
                rvColor.setLayoutParams(lp);
            }
        }
    }

    /**
     * Paints one RoundColorView per entry of colors. The outer adapter rewrites that list and
     * notifies on each bind.
     */
    public static class InnerRvAdapter extends RecyclerView.Adapter<InnerRvAdapter.VH> {
        public final List<HTColorPresetStrItem> colors = new ArrayList<>();

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = androidx.appcompat.view.b_2.inflate(parent, R.layout.g1, parent, false);
            return new InnerRvAdapter.VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            HTColorPresetStrItem stitem = colors.get(position);
            holder.rcv.setColor(stitem.getColor());
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public static class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.rcv)
            public RoundColorView rcv;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface SelectCallback {
        void onPresetSelected(List<HTColorPresetStrItem> colors);
    }
}
