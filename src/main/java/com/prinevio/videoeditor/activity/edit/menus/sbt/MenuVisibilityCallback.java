/*
 * Keeps the editor screen in step with an SbtEditMenu's dialog. On show it raises a touch mask
 * below the display container and points the composition view at the menu's current attachment and
 * key frame. On hide it drops the mask, dismisses any open input dialog and detaches the menu's
 * global layout listener. It then re-targets the composition view with the refresh flags given at
 * construction, unless the duration item is current.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import dialog.DialogHelper;

public class MenuVisibilityCallback implements DialogHelper.DialogCallback {
    /**
     * Used only by onHide, as the second argument to setEditTarget; onShow always passes true
     * there.
     */
    public final boolean refreshOnShow;
    public final boolean refreshOnHide;

    public final SbtEditMenu menu;

    public MenuVisibilityCallback(SbtEditMenu menu, boolean refreshOnShow, boolean refreshOnHide) {
        this.menu = menu;
        this.refreshOnShow = refreshOnShow;
        this.refreshOnHide = refreshOnHide;
    }

    @Override
    public void onShow() {
        // The mask blocks touches to views below the display container while the dialog is up;
        // onHide sets it back to GONE.
        menu.activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.VISIBLE);
        menu.activity.compositionView.setEditTarget(menu.currentAttachment, true, false,
                menu.keyFrameSelected, menu.keyFrameTimeUs);
    }

    @Override
    public void onHide() {
        menu.activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.GONE);
        DialogFragment dialog = menu.inputDialog;
        if (dialog != null) {
            // The field is cleared after dismissing so a later hide does not act on the same
            // dialog again.
            dialog.dismissAllowingStateLoss();
            menu.inputDialog = null;
        }
        // The listener sits in a one-slot array on the menu; removing it from the root's tree
        // observer and nulling the slot stops it from firing after the menu closes.
        if (menu.globalLayoutListener[0] != null) {
            menu.activity.root.getViewTreeObserver().removeOnGlobalLayoutListener(menu.globalLayoutListener[0]);
            menu.globalLayoutListener[0] = null;
        }
        // For the duration item the edit target stays as onShow set it.
        if (menu.currentItem == SbtEditMenu.durationItem) {
            return;
        }
        menu.activity.compositionView.setEditTarget(menu.currentAttachment, refreshOnShow, refreshOnHide,
                menu.keyFrameSelected, menu.keyFrameTimeUs);
    }
}
