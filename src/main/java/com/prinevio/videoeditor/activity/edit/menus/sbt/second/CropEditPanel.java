/*
 * Shows a horizontal list of six crop and orientation presets, each with an icon and a title, and
 * forwards a tapped row to one CropEditCallback method. The adapter keeps three parallel arrays
 * (icons, titles and actions) that are indexed by row position. The back button hides the panel
 * directly.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;

import app.util.DisplayUtils;

import app.editor.listeners.EditMenuBase;

import app.clicklistener.SecondLevelPanel;
import app.clicklistener.CropPresetClickListener;

public class CropEditPanel extends SecondLevelPanel {

    public ViewGroup rootView;
    public CropEditCallback listener;

    @BindView(R.id.rv) public RecyclerView rv;
    @BindView(R.id.btn_nav_back) public ImageView backBtn;

    public CropEditPanel(Context context, @NonNull EditMenuBase editParent) {
        super(editParent);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.e5, null);
        ButterKnife.bind(this, rootView);
        // The layout manager is set after the adapter; RecyclerView lays out nothing until both
        // are set, so the order does not matter for the first draw.
        rv.setAdapter(new RvAdapter());
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Unlike the chroma panel, back here calls hide() directly instead of going through a
        // shared click listener.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }


    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(85.0f);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }



    /**
     * Each method matches one preset row, in the same order as the adapter's actions array.
     */
    public interface CropEditCallback {
        void onFreeCrop();

        void onRotate();

        void onFlipHorizontal();

        void onFlipVertical();

        void onCenterCrop();

        void onFitCenter();
    }


    /**
     * Inner rather than static, so its actions read the panel's listener field when a row is
     * tapped; setting listener after construction still takes effect.
     */
    public class RvAdapter extends RecyclerView.Adapter {
        /**
         * iconIds, titleIds and actions all hold six entries in the same row order; adding a
         * preset means adding to all three, because getItemCount counts only iconIds.
         */
        public final int[] iconIds = new int[]{
                R.drawable.a3n,
                R.drawable.yr,
                R.drawable.xn,
                R.drawable.cr,
                R.drawable.zj,
                R.drawable.yu,
        };

        public final int[] titleIds = new int[]{
                R.string.u3,
                R.string.w8,
                R.string.w9,
                R.string.w_,
                R.string.wa,
                R.string.u4,
        };

        /**
         * Each action checks listener for null before calling it, so a tap with no callback set
         * does nothing.
         */
        public final Runnable[] actions = new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFreeCrop();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRotate();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFlipHorizontal();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFlipVertical();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCenterCrop();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFitCenter();
                        }
                    }
                },
        };



        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but without attaching, since RecyclerView
            // attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hb, parent, false);
            VH vh = new VH(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            Drawable drawable = ContextCompat.getDrawable(vh.itemView.getContext(), iconIds[position]);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first; without this the icon above the title would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            vh.tv.setCompoundDrawables(null, drawable, null, null);
            vh.tv.setText(titleIds[position]);
            // A new CropPresetClickListener is created on every bind with the adapter and the
            // row's current position, so a recycled holder always carries the position it now
            // shows.
            vh.itemView.setOnClickListener(new CropPresetClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return iconIds.length;
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.tv) public TextView tv;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
