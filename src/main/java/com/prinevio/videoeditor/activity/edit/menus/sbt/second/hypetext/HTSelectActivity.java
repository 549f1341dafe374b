/*
 * Lets the user pick one hype text config: groups appear as horizontal tabs, and each group's
 * configs as a two-column grid in ResConfigDisplayView. Tapping a tab stores its config id in
 * selectedId, rebinds the tabs and switches the display's group. Choosing a config whose
 * isProAvailable is true returns its id under RESP_KEY_SELECTED_HT_ID with result -1 and finishes.
 * pendingConfigId survives recreation through the saved state and is checked again when a result
 * for request 1000 arrives.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.hypetext.HTGroupConfigWrapper;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;

import java.util.List;
import java.util.Map;

public class HTSelectActivity extends Activity {
    public List<HTGroupConfigWrapper> groups;
    /**
     * The realConfig id of the highlighted group tab; onBindViewHolder compares each group against
     * it.
     */
    public int selectedId;
    /**
     * The config id waiting on the result of request 1000, or -1 when there is none. It is saved
     * and restored under the same bundle key.
     */
    public int pendingConfigId;

    public RvGroupAdapter groupAdapter;

    @BindView(R.id.rv_group)
    public RecyclerView rvGroup;
    @BindView(R.id.res_display_view)
    public ResConfigDisplayView<HTConfigWrapper> resConfigDisplayView;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jo);
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
           // Defaults to -1 if the key is absent from the bundle.
           pendingConfigId = savedInstanceState.getInt("tempHTConfigIdWaitingBillingPageResp", -1);
        }

        groups = HTConfigWrapper.getGroups();
        groupAdapter = new RvGroupAdapter();
        rvGroup.setAdapter(groupAdapter);
        rvGroup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The display builds its grids through this factory, with two columns each.
        resConfigDisplayView.setRvLayoutManagerFactory(() -> new GridLayoutManager(this, 2));

        Map<String, List<HTConfigWrapper>> map = HTConfigWrapper.getConfigsMap();
        resConfigDisplayView.setData(map, false, "", true);
        resConfigDisplayView.setItemSelectedCb((sender, data, position) -> {
            // Choosing a config that is not available does nothing here, and the screen stays
            // open.
            if (data.isProAvailable()) {
                int configId = data.realConfig.id;

                Intent intent = new Intent();
                intent.putExtra("RESP_KEY_SELECTED_HT_ID", configId);
                // -1 is RESULT_OK.
                setResult(-1, intent);
                finish();
            }
        });
        resConfigDisplayView.setPageChangeCb((group, groupName) -> {
        });

        // Runs only on a first start: the group at DEFAULT_INDEX becomes the highlighted tab and
        // its page is shown. A recreated screen skips this.
        if (savedInstanceState == null && groups != null) {
            if (!groups.isEmpty()) {
                HTGroupConfigWrapper group = groups.get(DEFAULT_INDEX);
                if (group != null && group.realConfig != null) {
                    selectedId = group.realConfig.id;
                    groupAdapter.notifyDataSetChanged();
                    resConfigDisplayView.setCurGroup(group.id());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tempHTConfigIdWaitingBillingPageResp", pendingConfigId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1000 that arrive while an id is pending are handled.
        if (requestCode == 1000) {
            if (pendingConfigId != -1) {
                HTConfigWrapper config = HTConfigWrapper.getById(pendingConfigId);
                if (config != null && config.isProAvailable()) {
                    Intent result = new Intent();
                    result.putExtra("RESP_KEY_SELECTED_HT_ID", pendingConfigId);
                    setResult(-1, result);
                    finish();
                }
                // Cleared whether or not the config became available, so the same id is not
                // checked again on a later result.
                pendingConfigId = -1;
            }
        }
    }

    @OnClick({R.id.top_btn_close})
    public void onViewClicked(View view) {
        // The close button is the only view bound to this handler. It ends the screen without
        // setting a result.
        if (view.getId() == R.id.top_btn_close) {
            finish();
        }
    }

    public class RvGroupAdapter extends RecyclerView.Adapter<RvGroupAdapter.VH> {
        public final HTSelectActivity listener = HTSelectActivity.this;
        /**
         * Read once per adapter; selected tabs are drawn in white instead.
         */
        public final int unselectedColor = HTSelectActivity.this.getResources().getColor(R.color.fs);

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = androidx.appcompat.view.b_2.inflate(parent, R.layout.d5, parent, false);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            HTGroupConfigWrapper group = groups.get(position);
            boolean selected = group.realConfig.id == selectedId;

            holder.tv.setSelected(selected);
            holder.tv.setTextColor(selected ? Color.WHITE : unselectedColor);
            holder.tv.setText(group.displayName());

            holder.itemView.setOnClickListener(v -> {
                // Tapping the current tab does nothing. Otherwise every tab rebinds so the
                // highlight moves, and then the display switches page.
                if (group.realConfig.id != selectedId) {
                    selectedId = group.realConfig.id;
                    notifyDataSetChanged();

                    resConfigDisplayView.setCurGroup(group.id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.tv)
            public TextView tv;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
