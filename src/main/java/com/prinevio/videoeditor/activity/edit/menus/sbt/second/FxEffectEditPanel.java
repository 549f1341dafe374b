/*
 * Hosts the effect picker: a category tab strip above a paged grid of FxConfig items, with the
 * chosen effect's id kept in params. Tabs and grid stay in step both ways: a tab tap scrolls the
 * grid, and a page change selects the tab. Picking an item writes its id into params and passes
 * that same object to listener. Toggling a favorite rebuilds the Favorite group and, if the
 * favorites tab just emptied, moves the grid elsewhere. onPrepare reloads the grid and restores
 * the selection from params.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.profileinstaller.e_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.editor.listeners.EditMenuBase;
import app.edit.listeners.EditPanelClickListener;
import app.clicklistener.SecondLevelPanel;
import app.util.DisplayUtils;
import app.util.ToastUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.model.project.params.FxParams;

import java.util.List;
import java.util.Objects;

public class FxEffectEditPanel extends SecondLevelPanel {
    public static final int defaultIndex = 0;

    /**
     * One instance is reused for every change, and listeners receive this object itself, so they
     * see later edits unless they copy it.
     */
    public final FxParams params = new FxParams();
    public ViewGroup rootView;
    public FxParamsListener listener;
    @BindView(R.id.tab_layout)
    public CustomConfigTabLayout tabLayout;
    @BindView(R.id.res_display_view)
    public ResConfigDisplayView3<FxConfig> resConfigDisplayView;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;

    public FxEffectEditPanel(@NonNull Context context, @NonNull EditMenuBase host) {
        super(host);

        View innerView = LayoutInflater.from(context).inflate(R.layout.d1, null);
        rootView = (RelativeLayout) innerView;

        ButterKnife.bind(this, rootView);

        tabLayout.setData(FxConfig.getGroups());
        // On the Favorite tab the grid jumps to the applied effect, not to the first entry. On
        // other tabs it jumps to item defaultIndex of that category; an unknown or empty category
        // leaves the grid where it is.
        tabLayout.setCb(id -> {
            if ("Favorite".equals(id.id())) {
                resConfigDisplayView.scrollToItem(FxConfig.getConfig(params.id));
                return;
            }
            final List<FxConfig> items = FxConfig.getByCategory(id.id(), false);
            if (items != null && !items.isEmpty()) {
                resConfigDisplayView.scrollToItem(items.get(defaultIndex), id.id());
            }
        });

        resConfigDisplayView.setData(FxConfig.getConfigsMap(), true, false
                , MyApplication.context.getString(R.string.wt));
        resConfigDisplayView.setItemSelectedCb(new ResItemCb() {
            @Override
            public void onItemSelected(View view, Object i, int pos) {
                FxConfig item = (FxConfig) i;
                // The tip toast shows only while the FxConfig flag is unset. The flag is saved
                // before the toast, so later selections skip it.
                if (!FavoriteResHelper.hasPopPressAndHoldTip("FxConfig")) {
                    FavoriteResHelper.setHasPopPressAndHoldTip("FxConfig", true);
                    ToastUtils.show(MyApplication.context.getString(R.string.wu));
                }
                params.id = item.id;
                if (listener != null) {
                    listener.onParamsChanged(params);
                }
            }

            @Override
            public void onItemFavoriteChanged(Object changedItem) {
                FxConfig item = (FxConfig) changedItem;
                List<FxConfig> items = FxConfig.getByCategory("Favorite", true);
                resConfigDisplayView.updateSpecificGroupData("Favorite", items);
                if (!item.isFavorite()) {
                    // 取消收藏, 定位正确位置
                    String curSelectedId = tabLayout.getCurSelectedId();
                    //当前是我的收藏列表
                    if (TextUtils.equals(curSelectedId, "Favorite")) {
                        // 我的收藏空了
                        items = FxConfig.getByCategory("Favorite", true);
                        // The grid only needs moving when the removal has left the Favorite tab
                        // empty, since the open page then has no items.
                        if (items == null || items.isEmpty()) {
                            FxConfig curSelected = resConfigDisplayView.getCurSelected();
                            // 空白应用了
                            if (curSelected == null || Objects.equals(curSelected.id, "")) {
                                items = FxConfig.getByCategory("Glitch", false);
                                if (items != null && items.size() > 1) {
                                    resConfigDisplayView.scrollToItem(items.get(0), null);
                                }
                            } else {
                                // 应用了收藏列表里的某一项, 定位到正确的 group
                                resConfigDisplayView.scrollToItem(curSelected, curSelected.groupId);
                            }
                            // Syncs the tab with whatever group the scroll above landed on, then
                            // switches the pager to page 1.
                            tabLayout.setSelectedItem(resConfigDisplayView.getCurDisplayGroupId());
                            resConfigDisplayView.setCurVpPage(1);
                        }
                    }
                } else {
                    ToastUtils.show(MyApplication.context.getString(R.string.wp));
                }
            }
        });
        // Works in the opposite direction to the tab callback: swiping the grid to another group
        // highlights that group's tab.
        resConfigDisplayView.setPageChangeCb(categoryGroupId -> {
            tabLayout.setSelectedItem(categoryGroupId);
        });
        backBtn.setOnClickListener(new EditPanelClickListener(this, 2));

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
        // The top seek bar belongs to the host and other panels use it too, so its listener is
        // cleared here before it is hidden.
        host.getTopSeekBar().setOnProgressChangedListener(null);
        host.getTopSeekBar().setVisibility(View.INVISIBLE);
    }


    @Override
    public void onPrepare() {
        resConfigDisplayView.setData(FxConfig.getConfigsMap(), true, false
                , MyApplication.context.getString(R.string.wt));
        refreshSelection();
        // Held in a one-element array so that the task posted below and the following lines share
        // one slot. The posted task runs later on the UI thread, after onPrepare returns.
        FxConfig[] curCfg = new FxConfig[]{FxConfig.getConfig(params.id)};

        List<FxConfig> glitch = FxConfig.getByCategory("Glitch", false);
        if (glitch != null) {
            // indexOf matches by equals. When the applied config appears in the Glitch list, that
            // list's own instance replaces the lookup result before it is selected.
            int i = glitch.indexOf(curCfg[0]);
            if (i >= 0) {
                curCfg[0] = glitch.get(i);
            }
        }
        tabLayout.post(new e_2(this, curCfg, 2));
        resConfigDisplayView.setSelectedItem(curCfg[0]);
        // Scrolling needs the config and its groupId, so a null lookup skips it.
        if (curCfg[0] != null) {
            resConfigDisplayView.scrollToItem(curCfg[0], curCfg[0].groupId);
        }

    }

        public final void refreshSelection() {
        // An id equal to the empty string clears the grid selection instead of looking up a
        // config.
        if (Objects.equals(params.id, "")) {
            resConfigDisplayView.setSelectedItem(null);
        } else {
            final FxConfig config = FxConfig.getConfig(params.id);
            FxConfig curSelected = resConfigDisplayView.getCurSelected();
            // 当前应用的和面板中选中的不是同一个时才重新选中
            if (curSelected != null && !Objects.equals(curSelected.id, params.id)) {
                resConfigDisplayView.setSelectedItem(config);
                resConfigDisplayView.scrollToItem(config);
            }
        }
        // Hidden on both branches; this panel never sets a listener on the seek bar.
        host.getTopSeekBar().setVisibility(View.INVISIBLE);
    }
    /**
     * Called with the panel's shared params after an item pick has updated its id.
     */
    public interface FxParamsListener {
        void onParamsChanged(FxParams params);
    }

}
