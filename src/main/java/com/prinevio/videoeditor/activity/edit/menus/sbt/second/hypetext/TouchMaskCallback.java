/*
 * Links the content edit panel's dialog to the composition screen. When the dialog shows, it makes
 * the touch mask below the display container visible and redraws the editing attachment's frame
 * with the third flag false. When it hides, it dismisses and clears the panel's dialog and removes
 * any pending global layout listener from the activity root. It then hides the mask and redraws
 * the frame with that flag true.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenuContentHost;

import dialog.DialogHelper;

public class TouchMaskCallback implements DialogHelper.DialogCallback {

    public final HTContentEditPanel.RvAdapter adapter;
    public final CompositionActivity activity;

    public TouchMaskCallback(HTContentEditPanel.RvAdapter adapter, CompositionActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onShow() {
        // With no host, onShow does nothing, and onHide performs only its dialog and listener
        // cleanup.
        if (adapter.panel.callback != null) {
            SbtEditMenuContentHost host = (SbtEditMenuContentHost) adapter.panel.callback;
            host.owner.activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.VISIBLE);
            SbtEditMenu menu = host.owner;
            menu.activity.compositionView.updateAttachmentFrame(menu.editingAttachment, true, false, menu.frameType, menu.frameOptions);
        }
    }

    @Override
    public void onHide() {
        if (adapter.panel.dialog != null) {
            adapter.panel.dialog.dismissAllowingStateLoss();
            adapter.panel.dialog = null;
        }

        // pendingRef is a one-slot holder. Clearing it after removal means a second onHide does
        // not try to remove the same listener again.
        if (adapter.panel.pendingRef[0] != null) {
            activity.root.getViewTreeObserver().removeOnGlobalLayoutListener(adapter.panel.pendingRef[0]);
            adapter.panel.pendingRef[0] = null;
        }

        if (adapter.panel.callback != null) {
            SbtEditMenuContentHost host = (SbtEditMenuContentHost) adapter.panel.callback;
            host.owner.activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.GONE);
            SbtEditMenu menu = host.owner;
            menu.activity.compositionView.updateAttachmentFrame(menu.editingAttachment, true, true, menu.frameType, menu.frameOptions);
        }
    }
}
