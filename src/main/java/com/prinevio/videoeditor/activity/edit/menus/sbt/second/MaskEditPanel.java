/*
 * Presents the mask shapes as a horizontal list and drives mask feathering through the seek bar
 * the host shares among panels. onPrepare attaches the seek bar listener and the click handlers,
 * and onDismiss hides the bar and detaches the listener. refreshMaskUi shows the bar only when a
 * mask other than the one at defaultIndex is active, and sets its progress from the stored feather
 * size. During drags, listeners receive this panel's own params; when a drag ends they get a start
 * snapshot plus the live params.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.editor.listeners.EditMenuBase;
import listeners.MultiClickListener;
import app.composition.mask.MaskTransformTool;
import math.MathUtils;
import panel.PanelClickListener;
import app.clicklistener.RvItemClickListener;
import app.clicklistener.SecondLevelPanel;
import app.stock.SharedPrefsHelper;
import util.StringUtils;
import app.util.DisplayUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class MaskEditPanel extends SecondLevelPanel {
    public static final int defaultIndex = 0;


    public ViewGroup rootView;
    public final MaskParams params;
    public MaskListener listener;

    /**
     * maskIds, maskIcons and maskNames must keep the same length and order. The item count comes
     * from maskIds, and the other two arrays are indexed by the same position.
     */
    public final String[] maskIds = {
            "",
            "MASK_1",
            "MASK_2",
            "MASK_3",
            "MASK_4",
    };

    public final int[] maskIcons = {
            R.drawable.pi,
            R.drawable.pg,
            R.drawable.ph,
            R.drawable.pj,
            R.drawable.pk,
    };

    public final int[] maskNames = {
            R.string.mx,
            R.string.mv,
            R.string.mw,
            R.string.my,
            R.string.mz,
    };

    public final RvAdapter adapter;

    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;
    @BindView(R.id.invert_btn)
    public View invertBtn;

    public MaskEditPanel(@NonNull Context context, @NonNull EditMenuBase host) {
        super(host);
        View innerView = LayoutInflater.from(context).inflate(R.layout.cq, null);
        rootView = (ViewGroup) innerView;

        ButterKnife.bind(this, rootView);
        params = new MaskParams();

        adapter = new RvAdapter();
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(85.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }


    @Override
    public void onDismiss() {
        host.getTopSeekBar().setVisibility(View.INVISIBLE);
        host.getTopSeekBar().setOnProgressChangedListener(null);
    }

    @Override
    public void onPrepare() {
        // Set on each prepare rather than in the constructor, because onDismiss clears it and
        // other panels use the same seek bar.
        host.getTopSeekBar().setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            public MaskParams startParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // Snapshot of params taken at touch start with the copy constructor, so
                // onMaskCommitted can report the value before the drag next to the live params
                // after it.
                startParams = new MaskParams(params);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float value, boolean fromUserInteraction) {
                if (fromUserInteraction) {
                    // progress runs from 0 to 100 and is divided by 100 into a fraction before
                    // being spread over 0..HIT_SIZE_PX and rounded; for example, progress 25 is
                    // passed as 0.25.
                    params.maskFeatherSize = Math.round(MathUtils.denormalize(progress / 100f,
                            0, MaskTransformTool.HIT_SIZE_PX));
                    if (listener != null) {
                        // Passes true for calcPath on every drag step.
                        listener.onMaskChanged(params, true);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float value) {
                // No commit is sent if no touch has started since this listener was installed.
                if (startParams != null && listener != null) {
                    listener.onMaskCommitted(startParams, params);
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float value, boolean fromUserInteraction) {

            }
        });
        backBtn.setOnClickListener(new MultiClickListener(this, 1));

        invertBtn.setOnClickListener(new PanelClickListener(this, 0));

    }


    /**
     * Shows one row per mask id. A row is drawn selected when its id equals params.maskId, so it
     * takes a rebind such as notifyDataSetChanged to move the highlight.
     */
    public class RvAdapter extends RecyclerView.Adapter {
        /** The enclosing MaskEditPanel. */
        public final MaskEditPanel panel = MaskEditPanel.this;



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

        @Override
        public int getItemCount() {
            return maskIds.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.ivIcon.setImageResource(maskIcons[position]);
            vh.tvName.setText(maskNames[position]);

            boolean selected = StringUtils.equals(params.maskId, maskIds[position]);
            vh.ivIcon.setSelected(selected);
            vh.tvName.setSelected(selected);

            // A new click listener on each bind carries the adapter and the bound position.
            vh.itemView.setOnClickListener(new RvItemClickListener(this, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row's root layout params are not resolved
            // against the RecyclerView.
            View innerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eg, null);
            return new VH(innerView);
        }
    }

    public final void refreshMaskUi(boolean maskIdChanged) {
        // The entry at defaultIndex hides the feather bar. Any other mask shows it, with progress
        // recomputed from maskFeatherSize over the same 0..HIT_SIZE_PX range, multiplied by 100
        // and truncated by the int cast.
        if (StringUtils.equals(params.maskId, maskIds[defaultIndex])) {
            host.getTopSeekBar().setVisibility(View.INVISIBLE);
        } else {
            host.getTopSeekBar().setVisibility(View.VISIBLE);
            host.getTopSeekBar().setProgress((int) (MathUtils.inverseLerp(params.maskFeatherSize,
                    0, MaskTransformTool.HIT_SIZE_PX) * 100));
        }
        if (!maskIdChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();
        // Remember that the mask feature has been shown
        SharedPrefsHelper spUtil = SharedPrefsHelper.getInstance();
        SharedPreferences prefs;
        // Locks on the shared helper while it initializes its preferences and the static prefs
        // field is read, so the read sees an initialized instance.
        synchronized (spUtil) {
            spUtil.initPrefs();
            prefs = SharedPrefsHelper.prefs;
        }
        // Written only once, the first time the flag is found unset.
        if (!prefs.getBoolean("sp5", false)) {
            prefs.edit().putBoolean("sp5", true).apply();
        }
    }

    public interface MaskListener {
        void onMaskChanged(MaskParams params, boolean calcPath);

        /**
         * 之前的 mask 参数 和 之后的 mask 参数
         */
        void onMaskCommitted(MaskParams oldParams, MaskParams newParams);

        void onMaskCancelled();
    }

}
