/*
 * A 200 dp second-level panel for choosing an effect config, with group tabs above a paged display
 * of configs. The constructor loads all groups and configs. It wires the tab, item-selection and
 * page-change callbacks through shared dispatcher classes that receive this panel and a number.
 * onPrepare hides the host's undo/redo view and remembers its visibility so onDismiss can restore
 * it. It then syncs the tab, page and selection to groupIndex and itemId.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.clicklistener.SecondLevelPanel;
import app.dispatch.EffectPanelSupplier;
import app.editor.listeners.EditMenuBase;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.MultiCallback;
import app.callback2.EditorItemCallbacks;
import app.media.TextBuilder;
import app.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.hypetext.HTGroupConfigWrapper;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;

import java.util.List;
import java.util.Map;

public class HTEffectSelectPanel extends SecondLevelPanel {
    public final ViewGroup root;

    @BindView(R.id.tab_layout)
    public CustomConfigTabLayout tabLayout;
    @BindView(R.id.res_display_view)
    public ResConfigDisplayView<HTConfigWrapper> resConfigDisplayView;

    public EffectSelectCallback callback;

    /**
     * Visibility of the undo/redo view, captured in onPrepare and restored by onDismiss, so the
     * two calls must come as a pair.
     */
    public int savedVisibility;
    /**
     * Group to show on the next syncSelection; the index is turned into the string key used by
     * both the tabs and the pages.
     */
    public int groupIndex;
    public int itemId;
    public static final int NO_SELECTION = 0;

    public HTEffectSelectPanel(Context context, @NonNull EditMenuBase host) {
        super(host);

        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gw, null);
        ButterKnife.bind(this, root);

        List<HTGroupConfigWrapper> groups = HTConfigWrapper.getGroups();
        tabLayout.setData(groups);
        tabLayout.setCb(new MultiCallback(this, 3));

        resConfigDisplayView.setPreSelectUnDownloadedItemEnabled(true);
        resConfigDisplayView.setRvLayoutManagerFactory(new EffectPanelSupplier(host, 3));
        Map<String, List<HTConfigWrapper>> data = HTConfigWrapper.getConfigsMap();
        resConfigDisplayView.setData(data, "");
        resConfigDisplayView.setItemSelectedCb(new EditorItemCallbacks(this, 3));
        resConfigDisplayView.setPageChangeCb(new CallbackDispatcher(this, 4));
    }


    @Override
    public void onDismiss() {
        host.getUndoRedoView().setVisibility(savedVisibility);
    }

    @Override
    public void onPrepare() {
        savedVisibility = host.getUndoRedoView().getVisibility();
        host.getUndoRedoView().setVisibility(View.GONE);
        this.syncSelection();
    }

    @Override
    public int getBottomMargin() {
        return DisplayUtils.dpToPx(55.0F);
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(200.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return root;
    }

    public final void syncSelection() {
        // The int index becomes a string key, e.g. groupIndex 2 becomes "2", and the same key is
        // given to the tabs and to the display view.
        this.tabLayout.setSelectedItem(TextBuilder.newBuilder("").append(this.groupIndex).toString());
        this.resConfigDisplayView.setCurGroup(TextBuilder.newBuilder("").append(this.groupIndex).toString());
        HTConfigWrapper selected = HTConfigWrapper.getById(itemId);
        // An itemId with no matching config clears the selection instead of keeping the previous
        // one.
        if (null == selected) {
            this.resConfigDisplayView.setSelectedItem(null);
        } else {
            this.resConfigDisplayView.setSelectedItem(selected, true, null);
        }
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface EffectSelectCallback {
    }
}
