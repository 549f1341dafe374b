/*
 * Shows a horizontal list of canvas configurations for the canvas menu. setData takes one config,
 * fills the adapter with every config of that config's type and marks it selected. The back button
 * hides the owning menu through the stored callback.
 */
package com.prinevio.videoeditor.activity.edit.menus.canvas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.canvas.CanvasConfig;
import com.prinevio.videoeditor.config.ui.CanvasConfigRvAdapter;

import app.callback2.PanelCallbacks;

import java.util.List;

public class CanvasSelectView extends FrameLayout {

    /**
     * Declares no methods. The back click casts whatever is set here to CanvasMenu.CloseListener,
     * so the callback must be that class.
     */
    public interface SelectCallback {

    }

    @BindView(R.id.size_rv)
    public RecyclerView sizeRv;
    @BindView(R.id.btn_nav_back)
    public View btnNavBack;

    public CanvasConfig config;
    public int configType;
    public CanvasConfigRvAdapter adapter;

    public SelectCallback cb;

    public CanvasSelectView(@NonNull Context context) {
        super(context, null, 0);

        LayoutInflater.from(context).inflate(R.layout.d_, this);
        // Binding runs after inflation so that size_rv and btn_nav_back already exist; it fills
        // sizeRv and btnNavBack and attaches the back-button click handler.
        ButterKnife.bind(this);
    }

    public View getBtnNavBack() {
        return btnNavBack;
    }

    @OnClick({R.id.btn_nav_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_nav_back:
                // With no callback set, the click does nothing.
                if (cb != null) {
                    ((CanvasMenu.CloseListener) cb).menu.hide();
                }
                break;
        }
    }

    public void setCb(SelectCallback cb) {
        this.cb = cb;
    }

    public void setData(CanvasConfig config) {
        this.config = config;
        // A null config falls back to type 0, and null is then passed on as the selection.
        this.configType = this.config == null ? 0 : this.config.type;

        // The adapter and layout manager are created on the first call only and reused afterwards;
        // sizeRv must already have been bound by the constructor.
        if (adapter == null) {
            adapter = new CanvasConfigRvAdapter(getContext());

            this.sizeRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.sizeRv.setAdapter(adapter);
        }

        List<CanvasConfig> data = CanvasConfig.getByType(configType);
        adapter.setData(data);
        adapter.setSelected(this.config);

        // A new callback object replaces the previous one on every setData call.
        adapter.setCb(new PanelCallbacks(this, 1));
    }
}
