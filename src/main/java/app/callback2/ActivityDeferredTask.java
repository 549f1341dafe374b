/*
 * Defers one of two tasks onto a CompositionActivity, picked by kind. Kind 0 opens export
 * settings. Any other kind re-enables touch and reopens the edit menu for the activity's
 * remembered mixer, then clears that reference so the menu opens once.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;

public final class ActivityDeferredTask implements Runnable {
    /**
     * 0 selects the export-settings path; every other value takes the mixer path.
     */
    public final int kind;
    public final CompositionActivity activity;

    public ActivityDeferredTask(CompositionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays 0 for a Mixer that is not a VideoMixer, which sends it to animationItem.
        int mixerType = 0;
        switch (this.kind) {
            case 0:
                this.activity.showExportSettings();
                return;
            default:
                CompositionActivity activity = this.activity;
                // A finished or destroyed activity gets no touch or menu changes from a late run.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setTouchEnabled(true);
                    if (activity.lastMixer != null) {
                        // Looked up again by id so the menu opens on the attachment now in the
                        // filter editor; if it was removed, lastMixer becomes null and no menu
                        // opens.
                        Mixer mixer = (Mixer) activity.projectSession.filterEditor.findAttachment(activity.lastMixer.id);
                        activity.lastMixer = mixer;
                        if (mixer != null) {
                            if (mixer instanceof VideoMixer) {
                                mixerType = ((VideoMixer) mixer).type;
                            }
                            // Example: a VideoMixer with type 1 opens on chromaItem, while type 0,
                            // any other type or a non-video Mixer opens on animationItem.
                            SbtEditMenu.FuncItem funcItem = mixerType == 1 ? SbtEditMenu.chromaItem : SbtEditMenu.animationItem;
                            activity.openMenuFor(mixer, funcItem);
                            activity.lastMixer = null;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
