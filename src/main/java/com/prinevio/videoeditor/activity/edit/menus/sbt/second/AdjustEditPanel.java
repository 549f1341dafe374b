/*
 * Builds the picture adjustment panel, a horizontal list of eleven items above a seek bar that
 * edits one value in a shared AdjustParams. Three parallel arrays define the items by position,
 * and selectedKey marks the one being edited; the list and refreshState read it. After onPrepare
 * attaches the seek bar listener, each drag copies params at touch start, writes every user
 * progress change into params for the selected key, and reports start, progress and end to the
 * AdjustListener. The eleven float fields are a separate store, filled by setAdjustValues and read
 * per key by getKeyMaxBackup.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.clicklistener.AdjustLongClickListener;
import app.clicklistener.ModeClickListener;
import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.util.DisplayUtils;

import util.StringUtils;

import listeners.ClickDispatcherTwo;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

/**
 * 画面微调
 */
public class AdjustEditPanel extends SecondLevelPanel {
    public ViewGroup rootView;

    /**
     * Created in the constructor and attached to rvItems; refreshState rebinds it with
     * notifyDataSetChanged.
     */
    public final AdjustRvAdapter rvAdapter;
    public static final int DEFAULT_INDEX = 0;

    public AdjustEditPanel(Context context, @NonNull EditMenuBase parent) {
        super(parent);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fn, null);
        // Binding fills rvItems, adjustSeekBar and backBtn; it must run before the next lines use
        // rvItems, which is null until then.
        ButterKnife.bind(this, rootView);

        rvAdapter = new AdjustRvAdapter();
        rvItems.setAdapter(rvAdapter);
        rvItems.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // Instance field initializers run before this body, so adjustKeys is already filled here
        // even though it is declared lower in the class; index 0 makes "exposure" the starting
        // key.
        selectedKey = adjustKeys[DEFAULT_INDEX];

        rvAdapter.notifyDataSetChanged();
        params = new AdjustParams();
    }

    /**
     * 下面RecycleView部分
     */
    public class AdjustRvAdapter extends RecyclerView.Adapter {
        /** The enclosing AdjustEditPanel. */
        public final AdjustEditPanel panel = AdjustEditPanel.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent each time a holder is needed; the holder binds its icon
            // and name views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dc, null);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            // Position indexes all three parallel arrays, while the count comes from adjustKeys
            // alone, so the icon and name arrays must match it in length and order.
            String adjustKey = adjustKeys[position];
            boolean selected = StringUtils.isEqual(adjustKey, selectedKey);
            vh.ivIcon.setSelected(selected);
            // The tint and selected state are set in both branches because a recycled holder may
            // still carry another item's state.
            if (selected) {
                vh.ivIcon.setColorFilter(0xFFE85827);
            } else {
                vh.ivIcon.setColorFilter(0xFFFFFFFF);
            }
            vh.ivIcon.setImageResource(adjustIconRes[position]);

            vh.tvName.setSelected(selected);
            vh.tvName.setText(adjustNameRes[position]);

            // Listeners are replaced on every bind since holders are recycled between positions;
            // each one gets this adapter and the item's key.
            vh.itemView.setOnClickListener(new ModeClickListener(this, adjustKey, 0));
            vh.itemView.setOnLongClickListener(new AdjustLongClickListener(this, adjustKey));
        }

        @Override
        public int getItemCount() {
            return adjustKeys.length;
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;
            @BindView(R.id.tv_name)
            public TextView tvName;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

    @BindView(R.id.rv_items)
    public RecyclerView rvItems;
    @BindView(R.id.adjust_seek_bar)
    public PopTextSeekBar adjustSeekBar;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;

    /**
     * 微调进行SeekBar变化之后的回调
     */
    public interface AdjustListener {
        /**
         * The seek bar listener calls onAdjustStart, onAdjustProgress and onAdjustEnd in that
         * order for each drag, skipping them when listener is null; startValue is a copy taken at
         * touch start, while curValue and endValue are the panel's live params.
         */
        void onAdjustStart(String key, String name, AdjustParams startValue, float progressF);

        void onAdjustProgress(String key, String name, AdjustParams curValue, float progressF);

        void onAdjustEnd(String key, AdjustParams startValue, AdjustParams endValue, float progressF);

        void onAdjustApplied(String key, AdjustParams value, AdjustParams prevValue);

        void onReset();
    }

    public AdjustListener listener;

    public String selectedKey;
    /**
     * Position order here must match adjustIconRes, adjustNameRes and the argument order of
     * setAdjustValues.
     */
    public final String[] adjustKeys = {"exposure", "contrast", "saturation", "brightness", "highlight", "shadow", "ambiance", "grain", "temperature", "fade", "blur"};
    public final int[] adjustIconRes = {R.drawable.kt, R.drawable.jh, R.drawable.x1, R.drawable.m9, R.drawable.gj, R.drawable.a2a, R.drawable.yj, R.drawable.m, R.drawable.ae8, R.drawable.i7, R.drawable.ng};
    public final int[] adjustNameRes = {R.string.db, R.string.da, R.string.dg, R.string.d_, R.string.de, R.string.dh, R.string.d8, R.string.dd, R.string.di, R.string.dc, R.string.d9};

    /**
     * Linear scan that returns the position of key, or -1 for an unknown or null key; empty
     * entries are skipped. For example "contrast" gives 1 and "sharpen" gives -1.
     */
    public static int indexOfAdjust(AdjustEditPanel panel, String key) {
        int i = 0;
        for (String k : panel.adjustKeys) {
            if (!TextUtils.isEmpty(k) && k.equals(key)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * The single set of values the seek bar edits in place; listeners receive this same object, so
     * they see its later changes.
     */
    public final AdjustParams params;
    /**
     * These eleven fields keep the values passed to setAdjustValues, apart from params.
     */
    public float blur;
    public float exposure;
    public float contrast;
    public float saturation;
    public float brightness;
    public float highlight;
    public float shadow;
    public float ambiance;
    public float grain;
    public float temperature;
    public float fade;

    /** The value of key saved by setAdjustValues: what a long press on the key's item restores. */
    public float getKeyMaxBackup(String key) {
        // Any key not listed, including "blur", falls to default and returns blur; a null key
        // makes the string switch throw NullPointerException.
        switch (key) {
            case "exposure": return exposure;
            case "contrast": return contrast;
            case "saturation": return saturation;
            case "brightness": return brightness;
            case "highlight": return highlight;
            case "shadow": return shadow;
            case "ambiance": return ambiance;
            case "grain": return grain;
            case "temperature": return temperature;
            case "fade": return fade;
            default: return blur;
        }
    }

    /**
     * Only stores the given values in the backup fields; params and the seek bar are not changed.
     */
    public void setAdjustValues(float originExposure, float originContrast, float originSaturation, float originBrightness, float originHighlight, float originShadow, float originAmbiance, float originGrain, float originTemperature, float originFade, float originBlur) {
        exposure = originExposure;
        contrast = originContrast;
        saturation = originSaturation;
        brightness = originBrightness;
        highlight = originHighlight;
        shadow = originShadow;
        ambiance = originAmbiance;
        grain = originGrain;
        temperature = originTemperature;
        fade = originFade;
        blur = originBlur;
    }

    @Override
    public void onDismiss() {
        adjustSeekBar.setVisibility(View.INVISIBLE);
        // Detaching the listener stops drags from writing into params while the panel is
        // dismissed.
        adjustSeekBar.setOnProgressChangedListener(null);
    }

    @Override
    public void onPrepare() {
        //显示seekBar
        adjustSeekBar.setVisibility(View.VISIBLE);
        //移动seekBar
        adjustSeekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            //微调起始参数
            public AdjustParams startParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // Snapshot of params at touch start, so listeners get the before values while
                // params itself keeps changing during the drag.
                startParams = new AdjustParams(params);
                int index = indexOfAdjust(AdjustEditPanel.this, selectedKey);
                String name = "";
                // The name stays empty if selectedKey is not found, which keeps index -1 away from
                // adjustNameRes.
                if (index >= 0 && index < adjustNameRes.length) {
                    name = rootView.getContext().getString(adjustNameRes[index]);
                }
                if (listener != null) {
                    listener.onAdjustStart(selectedKey, name, startParams, seekBar.getProgressFloat());
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int tick, float tickF, boolean byUser) {

            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressF, boolean byUser) {
                // startParams is set on the first touch and kept afterwards, so this only drops
                // changes that arrive before the first drag of this listener.
                if (startParams == null) {
                    return;
                }
                if (!byUser) {
                    return;
                }
                // AdjustParams.progress2AdjustV turns the integer progress into the selected key's
                // value, which replaces that key's previous value in params.
                params.setV(selectedKey, AdjustParams.progress2AdjustV(selectedKey, progress));
                int index = indexOfAdjust(AdjustEditPanel.this, selectedKey);
                String name = "";
                if (index >= 0 && index < adjustNameRes.length) {
                    name = rootView.getContext().getString(adjustNameRes[index]);
                }
                if (listener != null) {
                    listener.onAdjustProgress(selectedKey, name, params, progressF);
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressF) {
                if (startParams == null) {
                    return;
                }
                // Reports the touch-start snapshot and the live params as start and end, so the
                // listener can compare them.
                if (listener != null) {
                    listener.onAdjustEnd(selectedKey, startParams, params, progressF);
                }
            }
        });
        backBtn.setOnClickListener(new ClickDispatcherTwo(this, 3));
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    /**
     * Pass true to skip rebinding the list when only the seek bar needs syncing to selectedKey and
     * params.
     */
    public final void refreshState(boolean noRefreshList) {
        if (!noRefreshList) {
            rvAdapter.notifyDataSetChanged();
        }
        // Blur maps to progress by a factor of 100, truncated, so a blur of 0.456 gives 45; its
        // snap point is 0.
        if ("blur".equals(selectedKey)) {
            adjustSeekBar.setProgress((int) (params.blur * 100));
            adjustSeekBar.setAdsorbValues(new float[]{0.0F});
        } else {
            // Other keys convert through adjustV2Progress, and the bar snaps to the progress of
            // the key's default value from getDefV.
            adjustSeekBar.setProgress(AdjustParams.adjustV2Progress(selectedKey, params.getV(selectedKey)));
            adjustSeekBar.setAdsorbValues(new float[]{AdjustParams.adjustV2Progress(selectedKey, AdjustParams.getDefV(selectedKey))});
        }
    }
}
