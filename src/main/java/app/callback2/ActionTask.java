/*
 * Bundles two operands and a kind code into a Runnable whose run method performs one of five
 * actions chosen by that code. Each branch casts the operands to the types it expects, so the
 * creator must pair each kind with matching objects, or the cast throws ClassCastException. Kinds
 * 0 and 1 set up editing UI. Kind 2 returns a frame buffer to a filter's cache, and kind 3 hands
 * work to the preview's audio executor. Any other value removes an attachment from audio planning.
 */
package app.callback2;

import android.app.Activity;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;
import com.prinevio.videoeditor.activity.edit.event.ScrollToSelectedItemEvent;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.callbacks.AudioDialogCallback;
import app.dialogs.AudioDialog;
import app.editor.listeners.EditMenuBase;
import app.filter3.FilterNode;
import app.render.context.FrameBufferCache;
import gl.FrameBuffer;
import app.preview.PreviewPlayer;
import app.preview.AudioPlanner;
import preview.PreviewController;

import java.util.Objects;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 have their own branch, and every other value, not only 4, runs the default
        // attachment removal.
        switch (this.kind) {
            case 0:
                CompositionActivity compositionActivity = (CompositionActivity) this.first;
                EditMenuBase editMenuBase = (EditMenuBase) this.second;
                Objects.requireNonNull(compositionActivity);
                // The callback is assigned before show() is called, so the menu already holds it
                // when it is displayed.
                editMenuBase.callback = new TextStyleCallback(compositionActivity, 0);
                editMenuBase.show();
                MyApplication.eventBusDef().post(new ScrollToSelectedItemEvent());
                return;
            case 1:
                LocalAudioItemFragment localAudioItemFragment = (LocalAudioItemFragment) this.first;
                Activity activity = (Activity) this.second;
                Objects.requireNonNull(localAudioItemFragment);
                // The dialog is created only for an activity that is neither finishing nor
                // destroyed; otherwise the fragment's audioDialog field keeps whatever it held.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    localAudioItemFragment.audioDialog = new AudioDialog(activity, new AudioDialogCallback(localAudioItemFragment));
                }
                return;
            case 2:
                // This assumes the node's textureProvider is a FrameBufferCache; any other
                // provider type throws here before anything is released.
                FrameBufferCache frameBufferCache = (FrameBufferCache) ((FilterNode) this.first).textureProvider;
                frameBufferCache.release((FrameBuffer) this.second);
                return;
            case 3:
                ((PreviewController) this.first).audioExecutor.execute((Runnable) this.second);
                return;
            default:
                PreviewPlayer previewPlayer = (PreviewPlayer) this.first;
                AttachmentBase attachmentBase = (AttachmentBase) this.second;
                AudioPlanner audioPlanner = previewPlayer.audioPlayer;
                // The attachment leaves the project's list before the planner is told to drop its
                // audio.
                audioPlanner.project.attachments.remove(attachmentBase);
                audioPlanner.removeAudio(attachmentBase);
                return;
        }
    }
}
