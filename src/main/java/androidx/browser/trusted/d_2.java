package androidx.browser.trusted;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.preview.PreviewPlayer;

/**
 * Lambda holder (Object target, Object arg, int mode). 2: an imported font (target SbtEditMenu).
 * 4: the preview drops a clip (target
 * PreviewPlayer, arg the clip's copy). 5: the preview takes an item's new settings (arg the
 * item's copy; null redraws as is).
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public d_2(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                // Before an export (ExportStartRunnable): off the main thread, whether the
                // watermark goes in (not bought off), handed to the ExportConsumer on the main thread.
                com.prinevio.videoeditor.activity.edit.CompositionActivity activity = (com.prinevio.videoeditor.activity.edit.CompositionActivity) target;
                boolean watermark = !app.ui.misc.BillingHelper.isValidSku("SKU_NO_WATERMARK");
                activity.runOnUiThread(() -> ((androidx.core.util.Consumer<Boolean>) arg).accept(watermark));
                return;
            }
            case 2:
                // A font the user imported (target SbtEditMenu, arg its path, null when the copy
                // failed) joins the "Local" font group, and the font panel's "Local" page lists it.
                if (arg != null) {
                    TypefaceConfig.addUserImportLocalTypeface((String) arg);
                    SbtEditMenu menu = (SbtEditMenu) target;
                    TextFontEditPanel panel = (TextFontEditPanel) menu.panelMap.get(SbtEditMenu.fontItem);
                    if (panel != null) {
                        panel.resConfigDisplayView.updateSpecificGroupData("Local", TypefaceConfig.getUserImportLocalTypefaceList(true));
                    }
                    menu.refresh();
                }
                return;
            case 4:
                ((PreviewPlayer) target).timelinePlayer.removeClip((ClipBase) arg);
                return;
            case 5:
                PreviewPlayer player = (PreviewPlayer) target;
                // refreshItem takes null as a redraw of the current state.
                player.timelinePlayer.refreshItem((TimelineItemBase) arg);
                return;
            default:
                throw new IllegalArgumentException("d_2 mode " + mode);
        }
    }
}
