/*
 * Lets the user pick a sticker from two catalogues, FX and normal, each shown as a group tab row
 * above a paged grid. The constructor inflates and binds the layout and sizes the grid columns to
 * the screen width. It loads the groups and per-group item lists and links each tab row to its
 * grid in both directions. stickerSelectType (1 for FX, 2 for normal) decides which pair is
 * visible. refreshSelection applies that choice and scrolls back to the current config's group and
 * item. Back and tab clicks report to the callback, which is cast to
 * StickerSelectMenu.StickerCallbackHolder.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;

import java.util.LinkedHashMap;
import java.util.List;

import app.edit.listeners.StickerGridLayoutSupplier;
import app.edit.listeners.StickerGridSupplier;
import app.editor.listeners.EditMenuBase;
import app.anim.effect.MultiTaskRunnable;
import app.util.DisplayUtils;

public class StickerSelectView extends FrameLayout {
    /**
     * stickerSelectType itself starts at Java's default 0. So the first click on either bottom tab
     * always gets past the already-selected early return.
     */
    public static final int DEFAULT_SELECT_TYPE = 0;

    /**
     * 1: FX
     * 2: NORMAL
     */
    public int stickerSelectType;

    /**
     * Declares no methods. Click handling casts the callback to
     * StickerSelectMenu.StickerCallbackHolder, so any other implementation throws
     * ClassCastException there.
     */
    public interface StickerSelectCallback {}

    @BindView(R.id.tab_layout_fx)
    public CustomConfigTabLayout tabLayoutFx;
    @BindView(R.id.res_display_view_fx)
    public ResConfigDisplayView<FxStickerConfig> resConfigDisplayViewFx;
    @BindView(R.id.tab_layout_normal)
    public CustomConfigTabLayout tabLayoutNormal;
    @BindView(R.id.res_display_view_normal)
    public ResConfigDisplayView<NormalStickerConfig> resConfigDisplayViewNormal;
    @BindView(R.id.btn_nav_back)
    public View btnNavBack;
    @BindView(R.id.btn_bottom_tab_special)
    public View btnBottomTabSpecial;
    @BindView(R.id.btn_bottom_tab_normal)
    public View btnBottomTabNormal;
    public StickerSelectCallback callback;
    /**
     * The current FX and normal configs are read by refreshSelection and passed to the callback
     * when the bottom tab switches.
     */
    public FxStickerConfig curFxStickerConfig;
    public NormalStickerConfig curNormalStickerConfig;

    public StickerSelectView(@NonNull Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.fu, this);
        ButterKnife.bind(this);
        // Both grids are set to allow preselecting an item that is not downloaded.
        resConfigDisplayViewFx.setPreSelectUnDownloadedItemEnabled(true);
        resConfigDisplayViewNormal.setPreSelectUnDownloadedItemEnabled(true);

        // as many columns as fit into the screen width, at least one
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.iu);
        // Float division is truncated to whole columns. Example: a 1080 px screen with 200 px
        // items gives 5.4, so 5 columns. An item wider than the screen gives 0, which is raised to
        // 1 below.
        int colCount = (int) (DisplayUtils.getScreenWidth() * 1f / itemWidth);
        if (colCount < 1) {
            colCount = 1;
        }
        // Both grids get the same column count but different supplier classes.
        resConfigDisplayViewFx.setRvLayoutManagerFactory(new StickerGridSupplier(this, colCount));

        resConfigDisplayViewNormal.setRvLayoutManagerFactory(new StickerGridLayoutSupplier(this, colCount));

        tabLayoutFx.setData(FxStickerConfig.getGroups());
        tabLayoutNormal.setData(NormalStickerConfig.getGroups());

        // Picking a tab moves that grid to the tab's group id.
        tabLayoutFx.setCb(curGroup -> resConfigDisplayViewFx.setCurGroup(curGroup.id()));
        tabLayoutNormal.setCb(curGroup -> resConfigDisplayViewNormal.setCurGroup(curGroup.id()));

        // The config map is wrapped in a new LinkedHashMap, which keeps the source's iteration
        // order for the groups.
        LinkedHashMap<String, List<FxStickerConfig>> configMap = new LinkedHashMap<>(FxStickerConfig.getConfigsMap());


        resConfigDisplayViewFx.setData(configMap, MyApplication.context.getString(R.string.ww));

        LinkedHashMap<String, List<NormalStickerConfig>> configNormalMap = new LinkedHashMap<>(NormalStickerConfig.getConfigsMap());
        resConfigDisplayViewNormal.setData(configNormalMap, MyApplication.context.getString(R.string.ww));

        resConfigDisplayViewFx.setItemSelectedCb(new SpecialStickerItemCallback(this));

        // Paging the grid selects the matching tab, so tab and grid stay in step both ways with
        // the tab callbacks above.
        resConfigDisplayViewFx.setPageChangeCb((data, groupId) -> tabLayoutFx.setSelectedItem(groupId));

        resConfigDisplayViewNormal.setItemSelectedCb(new NormalStickerItemCallback(this));

        resConfigDisplayViewNormal.setPageChangeCb((data, groupId) -> tabLayoutNormal.setSelectedItem(groupId));
    }

    @OnClick({R.id.btn_nav_back, R.id.btn_bottom_tab_special, R.id.btn_bottom_tab_normal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Does nothing without a callback. With one, a MultiTaskRunnable built from the holder
            // with count 1 is passed as both runnable arguments of outer.hide.
            case R.id.btn_nav_back:
                if (callback != null) {
                    StickerSelectMenu.StickerCallbackHolder cb = (StickerSelectMenu.StickerCallbackHolder) callback;
                    EditMenuBase outer = cb.outer;
                    MultiTaskRunnable task = new MultiTaskRunnable(cb, 1);
                    outer.hide(task, task, false);
                }
                break;
            case R.id.btn_bottom_tab_special:
                // Clicking the tab already shown returns at once, so there is no refresh and no
                // repeated callback.
                if (stickerSelectType == 1) {
                    return;
                }
                stickerSelectType = 1;
                refreshSelection();
                if (callback != null) {
                    ((StickerSelectMenu.StickerCallbackHolder) callback).onFxStickerSelected(curFxStickerConfig, true);
                }
                break;
            case R.id.btn_bottom_tab_normal:
                if (stickerSelectType == 2) {
                    return;
                }
                stickerSelectType = 2;
                refreshSelection();
                if (callback != null) {
                    ((StickerSelectMenu.StickerCallbackHolder) callback).onNormalStickerSelected(curNormalStickerConfig, true);
                }
                break;
        }
    }

    public View getBtnNavBack() {
        return btnNavBack;
    }

    public int getCurStickerSelectType() {
        return stickerSelectType;
    }

    public final void refreshSelection() {
        switch (stickerSelectType) {
            case 1: {
                tabLayoutFx.setVisibility(VISIBLE);
                resConfigDisplayViewFx.setVisibility(VISIBLE);
                tabLayoutNormal.setVisibility(GONE);
                resConfigDisplayViewNormal.setVisibility(GONE);

                // The grid changes group only when its current items are missing, empty, or belong
                // to a different group, judged by the first item's groupId.
                if (curFxStickerConfig != null) {
                    List<FxStickerConfig> items = resConfigDisplayViewFx.getCurGroupItems();
                    if (items == null || items.isEmpty() || !TextUtils.equals(items.get(0).groupId, curFxStickerConfig.groupId)) {
                        resConfigDisplayViewFx.setCurGroup(curFxStickerConfig.groupId);
                    }
                    tabLayoutFx.setSelectedItem(curFxStickerConfig.groupId);
                }

                // This runs outside the null check above, so type 1 needs curFxStickerConfig to be
                // non-null.
                if (!TextUtils.equals(resConfigDisplayViewFx.getCurGroupId(), curFxStickerConfig.groupId)) {
                    resConfigDisplayViewFx.setCurGroup(curFxStickerConfig.groupId);
                }
                resConfigDisplayViewFx.setSelectedItem(curFxStickerConfig);

                // The bottom tabs' selected state matches the visible catalogue.
                btnBottomTabSpecial.setSelected(true);
                btnBottomTabNormal.setSelected(false);
                break;
            }
            case 2: {
                tabLayoutFx.setVisibility(GONE);
                resConfigDisplayViewFx.setVisibility(GONE);
                tabLayoutNormal.setVisibility(VISIBLE);
                resConfigDisplayViewNormal.setVisibility(VISIBLE);

                if (curNormalStickerConfig != null) {
                    List<NormalStickerConfig> items = resConfigDisplayViewNormal.getCurGroupItems();
                    if (items == null || items.isEmpty() || !TextUtils.equals(items.get(0).groupId, curNormalStickerConfig.groupId)) {
                        resConfigDisplayViewNormal.setCurGroup(curNormalStickerConfig.groupId);
                    }
                    tabLayoutNormal.setSelectedItem(curNormalStickerConfig.groupId);
                }
                // As in the FX branch, this runs even when curNormalStickerConfig is null, so type
                // 2 needs it set.
                if (!TextUtils.equals(resConfigDisplayViewNormal.getCurGroupId(), curNormalStickerConfig.groupId)) {
                    resConfigDisplayViewNormal.setCurGroup(curNormalStickerConfig.groupId);
                }
                resConfigDisplayViewNormal.setSelectedItem(curNormalStickerConfig);

                btnBottomTabSpecial.setSelected(false);
                btnBottomTabNormal.setSelected(true);
                break;
            }
            default:
                // Any type other than 1 or 2 throws, including the default 0.
                throw new RuntimeException("???" + stickerSelectType);
        }
    }


    public FxStickerConfig getCurFxStickerConfig() {
        return curFxStickerConfig;
    }

    public NormalStickerConfig getCurNormalStickerConfig() {
        return curNormalStickerConfig;
    }

    /**
     * The callback given here must be a StickerSelectMenu.StickerCallbackHolder for the back and
     * tab clicks to work.
     */
    public void setCb(StickerSelectCallback cb) {
        callback = cb;
    }

}
