/*
 * Handles the result of a chroma colour pick for the clip edit menu. It receives an array of
 * picked colours and records the first one into the new chroma parameters, then runs an update
 * operation through the menu's op manager. Finally it points the composition view at the current
 * clip. The four fields are fixed at construction and read on each accept call.
 */
package app.edit.listeners;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.op.clip.UpdateClipChromaOp;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

public final class ChromaPickConsumer implements Consumer<int[]>
{
    public final ClipEditMenu menu;
    public final ChromaParams oldParams;
    public final ChromaParams newParams;
    public final CompositionView compositionView;

    public final void accept(int[] param)
    {
        ClipEditMenu panel = menu;
        ChromaParams oldColor = oldParams;
        ChromaParams newColor = newParams;
        CompositionView displayView = compositionView;

        int [] colors = param;

        ClipEditMenu.FuncItem funcItem = ClipEditMenu.BASIC_ITEM;
        // The wait screen is cleared before any branch, so it goes away on a null result, on a
        // missing clip and on a successful pick alike.
        panel.activity.setWaitScreen(false);
        if(colors == null)
        {
            panel.selectFunc(panel.previousFunc, panel.previousExtra);
        } else if(panel.currentClip != null)
        {
            TimelineItemBase currentClip = panel.currentClip;
            // A new colour is stored and an op executed only while the old params have no pick
            // colour (0). Otherwise the view is still retargeted but no op runs. Only the first
            // array element is read, so the array must hold at least one entry.
            if(oldColor.pickColor == 0)
            {
                newColor.pickColor = colors[0];
                panel.opManager.execute(new UpdateClipChromaOp(currentClip.id, oldColor, newColor, 1));
            }
            displayView.setChromaTarget(panel.currentClip, true);
            displayView.setTouchMode(4);
        }
    }

    public ChromaPickConsumer(ClipEditMenu menu, ChromaParams oldParams, ChromaParams newParams, CompositionView compositionView)
    {
        this.menu = menu;
        this.oldParams = oldParams;
        this.newParams = newParams;
        this.compositionView = compositionView;
    }
}
