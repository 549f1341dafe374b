/*
 * Handles taps and favorite toggles on normal sticker items in a StickerSelectView. Tapping a
 * sticker other than the view's current one records it as current and forwards it to the view's
 * callback as a non-restore pick. The first such tap also shows a tip. A favorite change reloads
 * the "Favorite" group into the display view. If the user has just emptied that group while its
 * tab is showing, the display moves to another group.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.text.TextUtils;
import android.view.View;

import app.util.ToastUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerGroupConfig;
import com.prinevio.videoeditor.config.ui.ResItemCb;

import java.util.List;

public class NormalStickerItemCallback implements ResItemCb {

    public final StickerSelectView view;

    public NormalStickerItemCallback(StickerSelectView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(View itemView, Object item, int position) {
        final NormalStickerConfig sd = (NormalStickerConfig) item;
        // Tapping the current sticker again does nothing, so no update reaches the panel for an
        // unchanged resource.
        if (!TextUtils.equals(view.curNormalStickerConfig.resId, sd.resId)) {
            // The tip flag is keyed by "NormalStickerConfig" and set before the toast, so the
            // toast shows once.
            if (!FavoriteResHelper.hasPopPressAndHoldTip("NormalStickerConfig")) {
                FavoriteResHelper.setHasPopPressAndHoldTip("NormalStickerConfig", true);
                ToastUtils.show(MyApplication.context.getString(R.string.wx));
            }
            view.curNormalStickerConfig = sd;
            // False marks a user pick, which SbtStickerPanel applies only when a normal sticker is
            // its selected type.
            if (view.callback != null) {
                ((StickerSelectMenu.StickerCallbackHolder) view.callback).onNormalStickerSelected(sd, false);
            }
        }
    }

    @Override
    public void onItemFavoriteChanged(Object item) {
        final NormalStickerConfig sticker = (NormalStickerConfig) item;
        final List<NormalStickerConfig> list = NormalStickerConfig.getByGroup("Favorite");
        if (sticker.favorite) { //加入收藏夹
            ToastUtils.show(MyApplication.context.getString(R.string.wp));
        } else if (TextUtils.equals(view.tabLayoutNormal.getCurSelectedId(), "Favorite") && (list == null || list.isEmpty())) {
            // Reached only when a sticker was un-favorited, the Favorite tab is showing and the
            // favorites list is null or empty. The display falls back to the current selection's
            // group, or to the second group when nothing usable is selected.
            NormalStickerConfig curSelected = view.resConfigDisplayViewNormal.getCurSelected();
            if (curSelected == null || TextUtils.equals(curSelected.resId, "")) {
                final List<NormalStickerGroupConfig> groups = NormalStickerConfig.getGroups();
                if (groups != null && groups.size() > 1) { //跳过第一个分组
                    // With fewer than two groups the display is left on the Favorite group.
                    view.resConfigDisplayViewNormal.setCurGroup(groups.get(1).groupId);
                }
            } else {
                view.resConfigDisplayViewNormal.setCurGroup(curSelected.groupId);
                view.resConfigDisplayViewNormal.setSelectedItem(curSelected, true, curSelected.groupId);
            }
        }
        // Runs on every favorite change, additions included, so the Favorite group always shows
        // the list fetched above.
        view.resConfigDisplayViewNormal.updateSpecificGroupData("Favorite", list);
    }

}
