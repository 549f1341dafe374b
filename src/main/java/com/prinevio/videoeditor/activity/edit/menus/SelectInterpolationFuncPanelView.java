/*
 * Panel that shows a grid of interpolation curve icons in eight columns. FUNCS and ICON_RES are
 * parallel arrays indexed by adapter position, so the icon at position i stands for FUNCS[i].
 * setData records the current function and rebinds the grid, and binding marks the matching icon
 * as selected. Each item's clicks go to a SelectionClickListener that is given the adapter, which
 * exposes this panel, and that item's interpolator.
 */
package com.prinevio.videoeditor.activity.edit.menus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.utils.GridSpacingItemDecoration;

import interpolation.InterpolatorType;

import app.editor.listeners.SelectionClickListener;

import app.util.DisplayUtils;

public class SelectInterpolationFuncPanelView extends RelativeLayout {
    /**
     * Grid order follows this array; its 16 entries must stay the same length as ICON_RES and in
     * matching order.
     */
    public final static InterpolatorType[] FUNCS = new InterpolatorType[]{
            InterpolatorType.LINEAR,
            InterpolatorType.QUAD_IN,
            InterpolatorType.QUAD_OUT,
            InterpolatorType.QUAD_IN_OUT,
            InterpolatorType.CUBIC_IN,
            InterpolatorType.CUBIC_OUT,
            InterpolatorType.CUBIC_IN_OUT,
            InterpolatorType.QUART_IN,
            InterpolatorType.QUART_OUT,
            InterpolatorType.QUART_IN_OUT,
            InterpolatorType.SINE_IN,
            InterpolatorType.SINE_OUT,
            InterpolatorType.SINE_IN_OUT,
            InterpolatorType.CIRCULAR_IN,
            InterpolatorType.CIRCULAR_OUT,
            InterpolatorType.CIRCULAR_IN_OUT
    };
    /**
     * One icon per FUNCS entry; because getItemCount uses FUNCS.length, a shorter array would
     * throw in onBindViewHolder.
     */
    public final static int[] ICON_RES = new int[]{
            R.drawable.a_q,
            R.drawable.ec,
            R.drawable.jj,
            R.drawable.tk,
            R.drawable.nj,
            R.drawable.ma,
            R.drawable.l1,
            R.drawable.jk,
            R.drawable.uz,
            R.drawable.v0,
            R.drawable.ww,
            R.drawable.i9,
            R.drawable.gk,
            R.drawable.eb,
            R.drawable.by,
            R.drawable.yf
    };

    @BindView(R.id.v_bg)
    public View vBg;
    @BindView(R.id.rv)
    public RecyclerView rv;
    public RvAdapter rvAdapter;
    public InterpolatorType curFunc;
    public SelectCallback cb;

    public SelectInterpolationFuncPanelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int gridVPadding = DisplayUtils.dpToPx(10.0F);
        int gridHPadding = DisplayUtils.dpToPx(10.0F);
        LayoutInflater.from(context).inflate(R.layout.j2, this);
        ButterKnife.bind(this, this);

        //rv
        rvAdapter = new RvAdapter();
        rv.setAdapter(rvAdapter);
        // Both the layout manager and the spacing decoration use 4 * 2 = 8 columns, so 16
        // functions fill two rows; the decoration adds 15dp spacing.
        GridLayoutManager manager = new GridLayoutManager(
                context,
                4 * 2);
        rv.setLayoutManager(manager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                4 * 2,
                DisplayUtils.dpToPx(15.0F),
                false);
        rv.addItemDecoration(decoration);

        // calculate item size
        int itemW = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(25.0F) * 2
                - DisplayUtils.dpToPx(25.0F) * 8) / 7;
    }

    /**
     * Casts to int and indexes ICON_RES directly, so valid values are 0 through 15; for example, 3
     * gives the icon for QUAD_IN_OUT, and anything outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getIconRes(long func) {
        return ICON_RES[(int) func];
    }

    public InterpolatorType getCurFunc() {
        return curFunc;
    }

    public void setBgDrawableRes(int res) {
        vBg.setBackgroundResource(res);
    }

    public void setCb(SelectCallback cb) {
        this.cb = cb;
    }

    /**
     * Setting the same function again returns early; otherwise the whole grid is rebound so the
     * old highlight clears and the new one appears.
     */
    public void setData(InterpolatorType func) {
        if (this.curFunc == func) {
            return;
        }

        this.curFunc = func;
        rvAdapter.notifyDataSetChanged();
    }

    public interface SelectCallback {

    }

    public class RvAdapter extends RecyclerView.Adapter {
        /** The enclosing panel, read by the item click handler. */
        public final SelectInterpolationFuncPanelView panel = SelectInterpolationFuncPanelView.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = b_2.inflate(parent, R.layout.b6, parent, false);
            return new VH(v);
        }

        @Override
        public int getItemCount() {
            return FUNCS.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            // The icon and the function both come from the same position, which keeps the two
            // arrays paired.
            vh.ivIcon.setImageResource(ICON_RES[position]);
            InterpolatorType interpolator = FUNCS[position];
            // The comparison is by identity, so a null curFunc leaves no icon selected.
            vh.ivIcon.setSelected(curFunc == interpolator);
            // A new listener replaces the previous one on every bind, so a recycled view always
            // carries its current position's interpolator.
            vh.itemView.setOnClickListener(new SelectionClickListener(this, interpolator, 0));
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
