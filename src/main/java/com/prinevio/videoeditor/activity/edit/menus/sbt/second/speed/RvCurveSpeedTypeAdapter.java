/*
 * Feeds the speed-curve presets into a list, one row per config, showing its icon and display
 * name. The adapter copies the preset list once at construction. The owner sets selectedConfig and
 * calls notifyDataSetChanged; each bound row then shows the selection mask, plus the edit icon
 * when the selected config's id is not 0. Row clicks go to a ClickActionListener built with this
 * adapter and the row's config.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.b_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;

import app.callback2.ClickActionListener;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RvCurveSpeedTypeAdapter extends RecyclerView.Adapter {
    public final List<SpeedCurveConfig> configs = new ArrayList<>();
    // Can be null
    public SpeedCurveConfig selectedConfig;

    // Can be null
    public CurveSelectListener selectListener;

    public RvCurveSpeedTypeAdapter() {
        // addAll copies the elements into the adapter's own list, so later changes to the returned
        // list don't reach the adapter; a null result leaves the list empty.
        List<SpeedCurveConfig> configs = SpeedCurveConfig.getConfigs();
        if (configs != null) {
            this.configs.addAll(configs);
        }
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH h = (VH) holder;
        SpeedCurveConfig config = configs.get(position);
        config.displayLoadIcon(h.ivIcon);
        h.tvName.setText(config.getDisplayName());
        boolean selected = StringUtils.isSame(selectedConfig, config);
        h.ivSelectedMask.setVisibility(selected ? View.VISIBLE : View.GONE);
        // The config with id 0 never shows the edit icon, even when it is selected.
        h.ivEditIcon.setVisibility(selected && config.id != 0 ? View.VISIBLE : View.GONE);

        // A new listener is made on every bind, so a recycled row never keeps the config of its
        // earlier position.
        h.itemView.setOnClickListener(new ClickActionListener(this, config, 2));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = b_2.inflate(parent, R.layout.cj, parent, false);
        return new VH(view);
    }

    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.iv_selected_mask)
        public ImageView ivSelectedMask;
        @BindView(R.id.iv_edit_icon)
        public ImageView ivEditIcon;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CurveSelectListener {
    }
}
