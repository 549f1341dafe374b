/*
 * Handles the result of a colour pick for the attachment being edited in an SbtEditMenu. The
 * consumer receives either an int array or null, and it always clears the activity's wait screen
 * first. Null means the pick was cancelled, so the menu goes back to a previous tab. Otherwise, if
 * an attachment is selected, the first picked colour may be stored in the new chroma params and
 * applied through an UpdateAttChromaOp from the old params to the new ones. The composition view
 * is then aimed at the attachment.
 */
package app.edit.listeners;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.UpdateAttChromaOp;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

public final class ChromaPickCallback implements Consumer {

    public final SbtEditMenu menu;

    public final ChromaParams oldParams;

    public final ChromaParams newParams;

    public final CompositionView view;

    public ChromaPickCallback(SbtEditMenu menu, ChromaParams oldParams, ChromaParams newParams, CompositionView view) {
        this.menu = menu;
        this.oldParams = oldParams;
        this.newParams = newParams;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        SbtEditMenu editMenu = this.menu;
        ChromaParams colorParams = this.oldParams;
        ChromaParams chromaParams = this.newParams;
        CompositionView compositionView = this.view;
        // Only element 0 of the array is read, so any further entries are ignored.
        int[] pickedColor = (int[]) obj;
        editMenu.activity.setWaitScreen(false);
        if (pickedColor == null) {
            // Picking was cancelled: go back to the previous tab
            SbtEditMenu.Tab lastTab = editMenu.lastTab;
            // When no tab was remembered, the first entry of tabs is used, so the list must then
            // hold at least one tab.
            editMenu.selectTab(lastTab == null ? editMenu.tabs.get(0) : lastTab, editMenu.lastTabState);
        } else {
            TimelineItemBase item = editMenu.attachment;
            if (item != null) {
                // The op runs only while the old params have no pick colour (zero). If a colour is
                // already set, the params stay unchanged and only the view below is updated.
                if (colorParams.pickColor == 0) {
                    chromaParams.pickColor = pickedColor[0];
                    editMenu.opManager.execute(new UpdateAttChromaOp(item.id, colorParams, chromaParams, 1));
                }
                // This runs whenever an attachment exists, whether or not the op ran, and touch
                // mode 4 is set right after the target.
                compositionView.setChromaTarget(editMenu.attachment, true);
                compositionView.setTouchMode(4);
            }
        }
    }
}
