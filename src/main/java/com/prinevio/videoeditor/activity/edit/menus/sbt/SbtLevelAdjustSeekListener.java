/*
 * Turns seek bar drags into layer reorders. Each progress value is an index into the panel's
 * attachment list. Moving the thumb to a new index swaps the panel's attachment with the one at
 * that index, both in the local list and through a SwapAttLayerIndexOp run by the activity's op
 * manager. The touch start, touch stop and final-progress callbacks do nothing.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.model.op.att.SwapAttLayerIndexOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import editing.LevelAdjustCallback;

import java.util.Collections;

public class SbtLevelAdjustSeekListener implements PopTextSeekBar.OnProgressChangedListener {
    public final SbtLevelAdjustPanel panel;
    public SbtLevelAdjustSeekListener(SbtLevelAdjustPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStartTrackingTouch(PopTextSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(PopTextSeekBar seekBar, int progress, float value, boolean fromUser) {
        // Programmatic progress updates are ignored, so positioning the bar in code never swaps
        // layers.
        if (!fromUser) {
            return;
        }
        // selectedIndex is updated before the swap checks, so a skipped swap still records the new
        // position.
        if (panel.selectedIndex != progress) {
            panel.selectedIndex = progress;
            AttachmentBase anotherAtt = panel.attachments.get(progress);
            // Re-read on each change because earlier swaps moved the attachment. For example,
            // [A,B,C] with A as the panel attachment and progress 2 becomes [C,B,A], which puts A
            // at the bar's index.
            int curIndex = panel.attachments.indexOf(panel.attachment); //current index
            // Skipped when the target is the attachment itself, no listener is set, or the
            // attachment is not in the list.
            if (anotherAtt.id != panel.attachment.id && panel.listener != null && curIndex >= 0) {
                Collections.swap(panel.attachments, curIndex, progress);
                ((LevelAdjustCallback) panel.listener).activity.opManager
                        .execute(new SwapAttLayerIndexOp(panel.attachment, anotherAtt));
            }
        }
    }

    @Override
    public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float value, boolean progressChanged) {
    }

    @Override
    public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float value) {
    }
}
