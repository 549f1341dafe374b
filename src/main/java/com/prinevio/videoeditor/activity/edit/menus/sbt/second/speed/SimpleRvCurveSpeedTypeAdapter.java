/*
 * Lists the speed-curve presets as plain text rows without icons, and marks the selected row
 * through the text view's selected state. The preset list is copied once at construction, minus
 * the config that getConfigById(0) returns. The owner sets selectedConfig and refreshes the list.
 * Each row click goes to a ClickDispatcher built with this adapter and the row's config.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.b_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;

import app.callback2.ClickDispatcher;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleRvCurveSpeedTypeAdapter extends RecyclerView.Adapter {
    public final List<SpeedCurveConfig> configs = new ArrayList<>();

    // Can be null
    public SimpleCurveSelectListener selectListener;
    public SpeedCurveConfig selectedConfig;

    public SimpleRvCurveSpeedTypeAdapter() {
        List<SpeedCurveConfig> configs = SpeedCurveConfig.getConfigs();
        if (configs != null) {
            this.configs.addAll(configs);
            // leaves out the config with id 0
            this.configs.remove(SpeedCurveConfig.getConfigById(0));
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
        boolean selected = StringUtils.isSame(selectedConfig, config);
        h.tv.setSelected(selected);
        h.tv.setText(config.getDisplayName());

        // A fresh dispatcher per bind keeps a recycled row pointing at its current config.
        h.itemView.setOnClickListener(new ClickDispatcher(this, config, 4));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = b_2.inflate(parent, R.layout.ix, parent, false);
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

    public interface SimpleCurveSelectListener {
    }
}
