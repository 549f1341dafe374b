/*
 * Handles a tap on a crop-mode row. It stores the chosen mode on the owning menu, refreshes the
 * list and retargets the composition view. It then rebuilds the backup visibility parameters for
 * the new crop and pushes them to the editor that matches the item's type. All of this state lives
 * on the adapter's owner, so each step reads what the step before it wrote.
 */
package app.edit.listeners;

import android.text.TextUtils;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;
import com.prinevio.videoeditor.config.crop.CropMode;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.feature.TimelineEditor;

public final class CropModeClickListener implements View.OnClickListener {
    public final FreeCropEditMenu.RvAdapter adapter;
    /**
     * Index into CropMode.CROP_MODES, fixed when the listener is bound to its row.
     */
    public final int position;

    public CropModeClickListener(FreeCropEditMenu.RvAdapter rvAdapter, int i) {
        this.adapter = rvAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        FreeCropEditMenu.RvAdapter rvAdapter = this.adapter;
        int i = this.position;
        rvAdapter.owner.cropModeId = CropMode.CROP_MODES[i].id;
        // Rebinds every row, so rows that read cropModeId show the new value.
        rvAdapter.notifyDataSetChanged();
        // The third argument is true for every mode except CROP_MODE_FREE.
        rvAdapter.owner.activity.compositionView.setCropTarget(rvAdapter.owner.editingItem, true, !TextUtils.equals(rvAdapter.owner.cropModeId, "CROP_MODE_FREE"), rvAdapter.owner.cropModeId);
        // The Visible cast throws if editingItem does not implement Visible.
        rvAdapter.owner.backupParams.copyValue(((Visible) rvAdapter.owner.editingItem).getVisibilityParams());
        // Assigned after copyValue, so backupParams holds the new mode whatever copyValue itself
        // copied.
        rvAdapter.owner.backupParams.cropModeId = rvAdapter.owner.cropModeId;
        // Fills viewArea with the crop frame. The next two calls read viewArea, so this call must
        // come first.
        rvAdapter.owner.activity.compositionView.applyCropFrame(rvAdapter.owner.viewArea);
        AreaF.scaleToFullyCoverTargetAreaF(rvAdapter.owner.backupParams.area, rvAdapter.owner.viewArea);
        TimelineEditor.applyRelativeCrop(rvAdapter.owner.backupParams.cropShapeMaskRect, rvAdapter.owner.backupParams.cropModeId, rvAdapter.owner.backupParams.area, rvAdapter.owner.backupParams.contentCropRect, rvAdapter.owner.viewArea);
        TimelineItemBase itemBase = rvAdapter.owner.editingItem;
        // Clips go to the overlay editor and attachments to the filter editor. Any other item type
        // gets no editor update, even though the owner's state above has already changed.
        if (itemBase instanceof ClipBase) {
            rvAdapter.owner.editorController.overlayEditor.setClipPos(rvAdapter, (ClipBase) rvAdapter.owner.editingItem, false, 0, rvAdapter.owner.backupParams);
            rvAdapter.owner.editorController.overlayEditor.setContentCrop(rvAdapter, rvAdapter.owner.editingItem.id, rvAdapter.owner.backupParams, false, 1.0f);
        } else if (itemBase instanceof AttachmentBase) {
            rvAdapter.owner.editorController.filterEditor.setVisibilityParams(rvAdapter, itemBase.id, false, 0, rvAdapter.owner.backupParams);
            rvAdapter.owner.editorController.filterEditor.setContentCrop(rvAdapter, rvAdapter.owner.editingItem.id, rvAdapter.owner.backupParams, false, 1.0f);
        }
    }
}
