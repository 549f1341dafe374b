/*
 * Handles taps and favorite toggles on fx sticker items in a StickerSelectView. Tapping a config
 * other than the view's current fx one makes it current and passes it to the view's callback as a
 * non-restore pick. The first such tap also shows a tip. A favorite change reloads the "Favorite"
 * group in the fx display view. If un-favoriting empties that group while its tab is showing, the
 * display moves to another group.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.text.TextUtils;
import android.view.View;

import app.util.ToastUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.FxStickerGroupConfig;
import com.prinevio.videoeditor.config.ui.ResItemCb;

import java.util.List;

public class SpecialStickerItemCallback implements ResItemCb {

    public final StickerSelectView view;

    public SpecialStickerItemCallback(StickerSelectView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(View itemView, Object item, int position) {
        final FxStickerConfig sd = (FxStickerConfig) item;
        // Tapping the current fx sticker again is ignored, so the panel receives no redundant
        // update.
        if (!TextUtils.equals(view.curFxStickerConfig.resId, sd.resId)) {

            // The tip flag is keyed by "FxStickerConfig", separate from the normal sticker flag,
            // so each list shows its own tip once.
            if (!FavoriteResHelper.hasPopPressAndHoldTip("FxStickerConfig")) {
                FavoriteResHelper.setHasPopPressAndHoldTip("FxStickerConfig", true);
                ToastUtils.show(MyApplication.context.getString(R.string.wx));
            }
            view.curFxStickerConfig = sd;
            // Passed as a plain pick, which SbtStickerPanel applies only when the special sticker
            // is its live type.
            if (view.callback != null) {
                ((StickerSelectMenu.StickerCallbackHolder) view.callback).onFxStickerSelected(sd, false);
            }
        }

    }

    @Override
    public void onItemFavoriteChanged(Object item) {
        final FxStickerConfig sticker = (FxStickerConfig) item;
        final List<FxStickerConfig> list = FxStickerConfig.getByGroup("Favorite");
        if (sticker.favorite) { //加入收藏夹
            ToastUtils.show(MyApplication.context.getString(R.string.wp));
        } else if (TextUtils.equals(view.tabLayoutFx.getCurSelectedId(), "Favorite") && (list == null || list.isEmpty())) {
            // Runs only after an un-favorite leaves the favorites list null or empty with its tab
            // showing. The view returns to the current selection's group, or to the second group
            // when there is no usable selection.
            FxStickerConfig curSelected = view.resConfigDisplayViewFx.getCurSelected();
            if (curSelected == null || TextUtils.equals(curSelected.resId, "")) {
                final List<FxStickerGroupConfig> groups = FxStickerConfig.getGroups();
                if (groups != null && groups.size() > 1) { //跳过第一个分组
                    // Fx groups are addressed by id here; with fewer than two groups the Favorite
                    // group stays shown.
                    view.resConfigDisplayViewFx.setCurGroup(groups.get(1).id);
                }
            } else {
                view.resConfigDisplayViewFx.setCurGroup(curSelected.groupId);
                view.resConfigDisplayViewFx.setSelectedItem(curSelected, true, curSelected.groupId);
            }
        }
        // Runs on every favorite change, so additions and removals both reach the Favorite group.
        view.resConfigDisplayViewFx.updateSpecificGroupData("Favorite", list);
    }

}
