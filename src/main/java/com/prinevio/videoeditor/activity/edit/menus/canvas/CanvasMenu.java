/*
 * Provides the canvas panel of the editing screen. It owns a CanvasSelectView, gives it a
 * CloseListener so the view's back button can hide this menu, and exposes that view as the panel
 * with a fixed height. onShow reads the op manager, session and timeline from the activity, loads
 * the project's current canvas config into the view, and sets the composition view and panel
 * flags. onHide clears those flags again.
 */
package com.prinevio.videoeditor.activity.edit.menus.canvas;

import android.view.ViewGroup;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.editor.listeners.EditMenuBase;
import app.feature.EditorSession;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CanvasMenu extends EditMenuBase {

    /**
     * These four fields are set from the activity on every onShow, so they stay null until the
     * menu is first shown.
     */
    public OpManager opManager;
    public EditorSession editorSession;
    public TimeLineView timeLineView;
    public CanvasSelectView selectView;

    // Lets the select view reach this menu when its back button is pressed.
    public class CloseListener implements CanvasSelectView.SelectCallback {
        /**
         * Holds the enclosing menu; CanvasSelectView reads it after casting its callback to this
         * class.
         */
        public final CanvasMenu menu = CanvasMenu.this;
    }

    public CanvasMenu(CompositionActivity activity) {
        super(activity);

        this.selectView = new CanvasSelectView(activity);

        this.selectView.setCb(new CloseListener());
    }

    @Override
    public void onHide() {
        super.onHide();
        activity.compositionView.setForceNotShowAnyEditView(false);
        activity.isPanelOpen = false;
        activity.updateJumpButtons();
    }

    @Override
    public void onShow() {
        opManager = activity.opManager;
        editorSession = activity.projectSession;
        timeLineView = activity.timeLineView;
        // editorSession is assigned just above and read here, so that assignment must come before
        // this setData call.
        selectView.setData(com.prinevio.videoeditor.config.canvas.CanvasConfig.getById(editorSession.project.canvasId));
        activity.compositionView.setTouchMode(0);
        activity.compositionView.setForceNotShowAnyEditView(true);
        activity.isPanelOpen = true;
        activity.updateJumpButtons();
    }

    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> iconList, ArrayList<String> nameList, ArrayList<String> modeList) {
        return new ArrayList<>();
    }

    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return this.selectView;
    }
}
