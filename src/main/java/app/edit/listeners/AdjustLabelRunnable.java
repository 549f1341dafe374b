/*
 * Places a rotation view's value label so that its centre sits at a given offset along the ruler.
 * As a Runnable, it reads the label's width at the moment it runs, not when it is built.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;

import app.util.DisplayUtils;

public final class AdjustLabelRunnable implements Runnable {
    public final FreeCropEditMenu.RotAdjustView view;
    public final float offsetX;

    public AdjustLabelRunnable(FreeCropEditMenu.RotAdjustView rotAdjustView, float f) {
        this.view = rotAdjustView;
        this.offsetX = f;
    }

    @Override
    public final void run() {
        // x = ruler x + offset − half the label width + 2 dp. With ruler x 100, offset 50 and
        // label width 40, the label's left edge lands at 130 plus 2 dp.
        FreeCropEditMenu.RotAdjustView rotAdjustView = this.view;
        // centre the value label over the given ruler position
        this.view.tvValue.setX(((rotAdjustView.ruleView.getX() + this.offsetX) - (((float) rotAdjustView.tvValue.getWidth()) / 2.0f)) + DisplayUtils.dpToPx(2.0f));
    }
}
