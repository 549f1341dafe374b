/*
 * One click handler serves three different views, chosen by mode at construction; target and data
 * are untyped and cast per mode, so the caller must pair them correctly. Mode 0 seeks a
 * CompositionActivity's player and timeline to a time from a Supplier, refreshes the key-frame UI
 * and broadcasts the new time. Mode 1 toggles whether an AudioEditMenu's audio changes pitch with
 * speed. Any other mode selects a speed curve in RvCurveSpeedTypeAdapter and passes its id to the
 * speed edit panel.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.RvCurveSpeedTypeAdapter;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.op.project.UpdateChangePitchStateOp;

import app.editor.listeners.EditMenuBase;
import app.edit.listeners.EffectSpeedListener;
import app.preview.PreviewPlayer;

import java.util.Objects;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1, or any other value for the curve adapter.
     */
    public final int mode;
    public final Object target;
    public final Object data;

    public ClickActionListener(Object target, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
            CompositionActivity activity = (CompositionActivity) this.target;
            // Unchecked cast; with a null supplier the click does nothing beyond the null check on
            // the activity.
            Supplier<Long> supplier = (Supplier<Long>) this.data;

            Objects.requireNonNull(activity);
            if (supplier != null) {
                // The time is read when the click happens, not when the listener was built, so it
                // follows the supplier's state at that moment.
                long time = supplier.get();
                PreviewPlayer playbackController = activity.playbackController;
                if (playbackController != null) {
                    // The player may be null; the timeline below is still moved, so the UI follows
                    // the seek even without playback.
                    playbackController.playerCore.seekTo(time);
                }
                activity.timeLineView.seekAndScroll(time, true);
                activity.updateKeyFrameState();
                activity.refreshKeyFrameControls();
                activity.updateJumpButtonsAt(time, true);
                activity.refreshKeyFrameControls();
                // Other subscribers on the default event bus learn of the new time only after the
                // local timeline and key-frame controls are updated.
                MyApplication.eventBusDef().post(new GlbTimeChangedEvent(true, time, false));
            }
            return;
            case 1:
            AudioEditMenu audioEditMenu = (AudioEditMenu) this.target;
            View view = (View) this.data;
            boolean curState = audioEditMenu.audio.volumeParams.changePitchWhenAudioSpeedChanged;
            // The model flag is flipped first and the view's selected state mirrors the new value;
            // example: false becomes true, and the op receives (false, true) as old and new
            // states.
            audioEditMenu.audio.volumeParams.changePitchWhenAudioSpeedChanged = !curState;
            view.setSelected(!curState);
            audioEditMenu.opManager.execute(new UpdateChangePitchStateOp(audioEditMenu.audio, curState, !curState));
            return;
            default:
            RvCurveSpeedTypeAdapter adapter = (RvCurveSpeedTypeAdapter) this.target;
            // The selection is stored before notifyDataSetChanged so the rebound rows show the new
            // selected item.
            adapter.selectedConfig = (SpeedCurveConfig) this.data;
            adapter.notifyDataSetChanged();
            RvCurveSpeedTypeAdapter.CurveSelectListener listener = adapter.selectListener;
            if (listener != null) {
                SpeedCurveConfig config = adapter.selectedConfig;
                // The listener must be an EffectSpeedListener that holds a SpeedEditPanel2 and an
                // EditMenuBase; any other implementation throws ClassCastException.
                EffectSpeedListener speedListener = (EffectSpeedListener) listener;
                SpeedEditPanel2 panel2 = (SpeedEditPanel2) speedListener.effectSelectListener;
                EditMenuBase menuBase = (EditMenuBase) speedListener.speedTypeListener;
                Objects.requireNonNull(panel2);
                PreviewPlayer menuPlayer = menuBase.activity.playbackController;
                if (menuPlayer != null) {
                    // Playback is paused before the curve type changes, whether or not a config
                    // was selected.
                    menuPlayer.pause();
                }
                // A null config still pauses playback but leaves speedParam.curveType and the edit
                // listener untouched.
                if (config != null) {
                    int curveType = config.id;
                    panel2.speedParam.curveType = curveType;
                    SpeedEditPanel2.SpeedEditListener speedEditListener = panel2.listener;
                    if (speedEditListener != null) {
                        speedEditListener.onCurveTypeChanged(curveType);
                    }
                }
            }
            return;
        }
    }
}
