/*
 * Runs when the free-crop editor closes. It clears the clip menu's pendingUpdate flag, rebinds the
 * menu to its current clip, shows the menu again and rebinds the undo/redo view to the menu's
 * operation manager at the stored position. The steps do not depend on the confirmed flag, so
 * cancel and confirm restore the menu the same way.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipCropPanelListener;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;

public final class FreeCropCallback implements FreeCropEditMenu.CropCallback {
    public final Object extra;
    public final ClipCropPanelListener menuAdapter;
    public final int position;

    public FreeCropCallback(ClipCropPanelListener clipCropPanelListener, ClipEditMenu.FuncItem funcItem, Object extra, int position) {
        this.menuAdapter = clipCropPanelListener;
        this.extra = extra;
        this.position = position;
    }

    @Override
    public final void onResult(boolean confirmed) {
        ClipCropPanelListener clipCropPanelListener = this.menuAdapter;
        int position = this.position;
        ClipEditMenu clipEditMenu = clipCropPanelListener.menu;
        clipEditMenu.pendingUpdate = false;
        clipEditMenu.bindClip(clipEditMenu.opManager, clipEditMenu.editorData, clipEditMenu.currentClip);
        clipCropPanelListener.menu.show();
        ClipEditMenu clipEditMenu2 = clipCropPanelListener.menu;
        clipEditMenu2.undoRedoView.bindOpManager(clipEditMenu2.opManager, position, true);
    }
}
