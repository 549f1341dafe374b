/*
 * Runs the bottom edit panel for one audio attachment, covering volume, mute, fade in and fade
 * out, speed, lock, copy and delete. setAudio binds the op manager and editor session, loads the
 * live attachment by id, moves the playhead inside the clip and redraws; onShow and onHide bind
 * and release the undo view and keyframe controls around each display. Each seek bar listener
 * snapshots the volume or speed at touch start, updates text or preview while dragging, and
 * commits one undoable op at touch stop. All listeners share editMode, keyFrameActive and
 * keyFrameTime, which pick the visible sub-panel and whether values are read at a keyframe or at
 * the playhead. Event bus subscribers call refreshUi when the attachment, global time or keyframes
 * change elsewhere.
 */
package com.prinevio.videoeditor.activity.edit.menus.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttChangedEventBase;
import com.prinevio.videoeditor.activity.edit.event.att.AttSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttLockStateOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttSpeedOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttVolumeOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.OkSeekBar;

import app.callback2.ClickActionListener;
import editactions.EditMenuNavCallback;
import app.callback2.ValueSupplier2;

import app.dispatch.AudioFadeInLabelFormatter;
import app.dispatch.AudioFadeOutLabelFormatter;
import app.dispatch.EditMenuLabelSupplier;
import app.dispatch.EditMenuValueSupplier;
import app.dispatch.EffectPanelSupplier;

import app.editor.listeners.EditMenuBase;

import app.media.TextBuilder;

import app.util.DisplayUtils;
import app.util.VibrationHelper;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

import app.preview.PreviewPlayer;

import math.MathUtils;

import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the audio being edited plus the mode and keyframe state that every listener below reads
 * when its event fires, not when it is created.
 */
public class AudioEditMenu extends EditMenuBase {

    @BindView(R.id.hsv)
    public HorizontalScrollView hsv;
    /**
     * Inflated once in the constructor and handed to the base class through getPanelView.
     */
    public ViewGroup rootView;
    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }
    @Override
    public UndoRedoView getUndoRedoView() {
        return undoRedoView;
    }
    @Override
    public PopTextSeekBar getTopSeekBar() {
        return topSeekBar;
    }

    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }
    @Override
    public int getPanelHeight() {
        // Fixed panel height of 100dp, converted to pixels for the current screen density.
        return DisplayUtils.dpToPx(100);
    }
    /**
     * Wires every listener before any audio is bound; the listeners read the audio, opManager and
     * controller fields lazily, so setAudio must run before the user can touch a control.
     */
    public AudioEditMenu(CompositionActivity activity) {
        super(activity);
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.im, null);
        // Binding must come before the listener setup below, because every annotated view field
        // stays null until this call fills it.
        ButterKnife.bind(this, rootView);

        seekBarVolume.setAdsorbValues(new float[]{0f, 50f, 100f, 150f, 200f});
        seekBarVolume.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            // Snapshot pair for one drag: originalVP is the undo state and newVP is the value
            // committed on release.
            public VolumeParams originalVP;
            public VolumeParams newVP;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // refreshUi disables this bar while the sampled params are muted, so a muted item
                // ignores volume drags here and in the other callbacks.
                if (!seekBar.isEnabled()) return;

                originalVP = new VolumeParams();
                // Samples the params at the active keyframe, converted from source time to global
                // time, or at the playhead when no keyframe is active, so the undo state matches
                // the value being edited.
                VolumeParams.getVPAtGlbTime(originalVP, audio, keyFrameActive ? TimelineEditor.srcTimeToGlbTime(audio, keyFrameTime) : activity.timeLineView.getCurrentTime());
                newVP = new VolumeParams(originalVP);

                activity.showPercentToast(originalVP.volume);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float thumbValue, boolean fromUser) {
                if (!seekBar.isEnabled()) return;

                if (fromUser) {
                    // If the item already has keyframes but none is active, a keyframe is first
                    // added at the playhead's source time and marked active, so the value
                    // committed on release is tied to that keyframe time.
                    if (TimelineEditor.hasKeyFrameInSrcRange(audio) && !keyFrameActive) {

                        keyFrameTime = TimelineEditor.glbTimeToSrcTime(audio, activity.timeLineView.getCurrentTime());

                        keyFrameActive = true;
                        opManager.execute(new SetAttItemKeyFrameOp(audio.id, keyFrameTime, true, null));
                    }

                    // Progress maps linearly onto a volume factor from 0 to 2; with a max of 100,
                    // progress 75 gives 1.5 and the label shows 150.
                    newVP.volume = MathUtils.lerp(0f, 2f, progress * 1.0f / seekBar.getMax());

                    tvVolumeValue.setText(String.valueOf((int) (newVP.volume * 100)));
                    activity.showPercentToast(newVP.volume);
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float endValue) {
                // originalVP stays null until the first touch start that found the bar enabled, so
                // a release with no snapshot commits nothing.
                if (originalVP == null) return;

                if (!seekBar.isEnabled()) return;

                // report change
                opManager.execute(new UpdateAttVolumeOp(audio.id, keyFrameActive, keyFrameTime, originalVP, newVP, 1));
                // Only the release commits; the drag itself only updates the label and toast.
                activity.delayHideTip();
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float endValue, boolean fromUser) {

            }
        });

        // A duration placed in the shared Date and formatted as seconds and milliseconds in GMT
        // shows no local offset, e.g. 1500 ms prints as 1.500; both fade formatters reuse this one
        // Date and format.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("s.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final Date date = new Date();
        seekBarFadeIn.setTextFormatter(new AudioFadeInLabelFormatter(this, date, dateFormat));
        seekBarFadeIn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public VolumeParams oldParams;
            public VolumeParams newParams;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // newParams comes from onStartTrackingTouch, which the bar calls before any
                // user-driven progress change.
                if (fromUser) {
                    // Progress fraction scales onto 0 to getMaxFadeDuration; for a 3,000,000-long
                    // clip and a bar max of 100, progress 50 gives 1,500,000.
                    newParams.fadeInDuration = MathUtils.lerpLong(progress * 1.f / seekBarFadeIn.getMax(), 0, getMaxFadeDuration());
                    // Pushes the value straight to the filter editor for live preview without
                    // recording an op; the undoable op is issued only on release.
                    controller.filterEditor.setVolumeParams(audio.id, keyFrameActive, keyFrameTime, newParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                oldParams = new VolumeParams();
                VolumeParams.getVPAtGlbTime(oldParams, audio, keyFrameActive ? TimelineEditor.srcTimeToGlbTime(audio, keyFrameTime) : activity.timeLineView.getCurrentTime());
                newParams = new VolumeParams(oldParams);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputed from the final thumb position so the committed value matches the
                // released thumb.
                newParams.fadeInDuration = MathUtils.lerpLong(seekBar.getProgress() * 1.f / seekBarFadeIn.getMax(), 0, getMaxFadeDuration());
                // report fade in change
                opManager.execute(new UpdateAttVolumeOp(audio.id, keyFrameActive, keyFrameTime, oldParams, newParams, 3));
            }
        });
        // Same flow as fade in, but it writes fadeOutDuration and shares the date formatter.
        seekBarFadeOut.setTextFormatter(new AudioFadeOutLabelFormatter(this, date, dateFormat));
        seekBarFadeOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public VolumeParams oldParams;
            public VolumeParams newParams;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    newParams.fadeOutDuration = MathUtils.lerpLong(progress * 1.f / seekBarFadeOut.getMax(), 0, getMaxFadeDuration());
                    controller.filterEditor.setVolumeParams(audio.id, keyFrameActive, keyFrameTime, newParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                oldParams = new VolumeParams();
                VolumeParams.getVPAtGlbTime(oldParams, audio, keyFrameActive ? TimelineEditor.srcTimeToGlbTime(audio, keyFrameTime) : activity.timeLineView.getCurrentTime());
                newParams = new VolumeParams(oldParams);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                newParams.fadeOutDuration = MathUtils.lerpLong(seekBar.getProgress() * 1.f / seekBarFadeOut.getMax(), 0, getMaxFadeDuration());
                // report fade out change
                opManager.execute(new UpdateAttVolumeOp(audio.id, keyFrameActive, keyFrameTime, oldParams, newParams, 4));
            }
        });

        seekBarSpeed.setBubbleTextSu(new EditMenuLabelSupplier(this, 0));
        seekBarSpeed.setThumbTextSu(new EditMenuValueSupplier(this, 0));
        seekBarSpeed.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            public double originalSpeed;
            public double currentSpeed;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // Both values start at the item's current speed, so a release without movement
                // commits an op whose old and new speeds are equal.
                originalSpeed = currentSpeed = audio.getSpeedParam().stdSpeed;
                activity.showRatioToast(currentSpeed);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float thumbValue, boolean fromUser) {
                if (fromUser) {
                    // Converts progress into a speed over 0.25 to 4; refreshUi maps speed back
                    // onto the bar with a linear inverse over the same range.
                    currentSpeed = TextBuilder.progressToValue(seekBar, progress, 0.25, 4);

                    // Gives a short vibration each time a drag event lands on exactly 1x, as a
                    // tactile mark for normal speed.
                    if (MathUtils.DoubleCompare.isEqual(currentSpeed, 1)) {
                        VibrationHelper.getInstance().vibrate(60);
                    }

                    activity.showRatioToast(currentSpeed);
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float endValue) {
                // The speed is recomputed from the release position rather than taken from the
                // last drag event.
                currentSpeed = TextBuilder.progressToValue(seekBar, progress, 0.25, 4);

                // clamp to the allowed speed range
                if (currentSpeed < minSpeed) {
                    applySpeedClamped(AudioEditMenu.this, currentSpeed = minSpeed);
                } else if (currentSpeed > maxSpeed) {
                    applySpeedClamped(AudioEditMenu.this, currentSpeed = maxSpeed);
                }

                // Records the original and final speed in a single op, so one undo restores the
                // speed from before the drag.
                opManager.execute(new UpdateAttSpeedOp(audio.id, originalSpeed, currentSpeed));
                activity.delayHideTip();
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float endValue, boolean fromUser) {

            }
        });

        if (keyFrameView != null) {
            keyFrameView.setCb(new KeyFrameView.KeyFrameCallback() {
                // Selecting the active keyframe removes it; the op receives a clone of the audio
                // holding the values sampled at that keyframe's source time. A clone failure is
                // rethrown unchecked.
                @Override
                public void onSelect() {
                    // delete key frame
                    if (keyFrameActive) {
                        try {
                            AttachmentBase attCopy = audio.clone();
                            audio.getVAtSrcTime(attCopy, keyFrameTime);
                            opManager.execute(new SetAttItemKeyFrameOp(audio.id, keyFrameTime, false, attCopy));
                            keyFrameActive = false;
                        } catch (CloneNotSupportedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    updateKeyFrameView();
                }

                @Override
                public void onDeselect() {
                    // set key frame
                    keyFrameTime = TimelineEditor.glbTimeToSrcTimeClamped(audio, activity.timeLineView.getCurrentTime(), true);
                    keyFrameActive = true;
                    opManager.execute(new SetAttItemKeyFrameOp(audio.id, keyFrameTime, true, null));
                }
            });
        }

        // INVISIBLE rather than GONE keeps the space these buttons take in the layout while they
        // are unused here.
        ivBtnOpenSelectInterpolationPanel.setVisibility(View.INVISIBLE);
        ivBtnOpenSelectPosInterpolationSmooth.setVisibility(View.INVISIBLE);

        // Each bottom button gets one fifth of the screen width minus 30dp, so five of the eight
        // fit across and the rest scroll in hsv; on a 1080px screen at density 3 each is (1080 -
        // 90) / 5 = 198px.
        int btnWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30)) / 5;
        for (View btn : bottomMenuBtns) {
            ViewGroup.LayoutParams lp = btn.getLayoutParams();
            lp.width = btnWidth;
            btn.setLayoutParams(lp);
        }
    }

    @BindView(R.id.undo_redo_view)
    public UndoRedoView undoRedoView;

    @BindView(R.id.btn_nav_back)
    public View btnNavBack;

    /**
     * All eight bottom buttons, resized together in the constructor.
     */
    @BindViews({R.id.btn_mute, R.id.btn_volume, R.id.btn_fade_in, R.id.btn_fade_out, R.id.btn_speed, R.id.btn_lock, R.id.btn_copy, R.id.btn_delete})
    public View[] bottomMenuBtns;

    @BindView(R.id.btn_fade_in)
    public View btnFadeIn;

    @BindView(R.id.btn_fade_out)
    public View btnFadeOut;

    @BindView(R.id.btn_speed)
    public View btnSpeed;

    @BindView(R.id.btn_lock)
    public TextView tvBtnLock;

    @BindView(R.id.top_seek_bar)
    public PopTextSeekBar topSeekBar;

    // volume ---

    @BindView(R.id.ll_volume_edit)
    public ViewGroup volumeEditContainer;

    @BindView(R.id.btn_mute)
    public TextView tvBtnMute;

    @BindView(R.id.tv_volume_value)
    public TextView tvVolumeValue;

    @BindView(R.id.seek_bar_volume)
    public PopTextSeekBar seekBarVolume;

    @BindView(R.id.tv_volume_func_name)
    public TextView tvVolumeFuncName;

    // fade in ---

    @BindView(R.id.ll_fade_in_edit)
    public ViewGroup fadeInEditContainer;

    @BindView(R.id.seek_bar_fade_in)
    public OkSeekBar seekBarFadeIn;

    // fade out ---

    @BindView(R.id.ll_fade_out_edit)
    public ViewGroup fadeOutEditContainer;

    @BindView(R.id.seek_bar_fade_out)
    public OkSeekBar seekBarFadeOut;

    // speed ---

    @BindView(R.id.ll_speed_edit)
    public ViewGroup speedEditContainer;

    @BindView(R.id.seek_bar_speed)
    public PopTextSeekBar seekBarSpeed;

    @BindView(R.id.iv_btn_open_select_interpolation_func_panel)
    public View ivBtnOpenSelectInterpolationPanel;

    @BindView(R.id.iv_btn_open_select_pos_interpolation_type)
    public View ivBtnOpenSelectPosInterpolationSmooth;

    // change pitch (visible only in speed mode)

    @BindView(R.id.ll_change_pitch_btn_container)
    public View changePitchBtnContainer;

    @BindView(R.id.iv_btn_change_pitch)
    public View btnChangePitch;

    // editing: 1 volume, 2 fade in, 3 fade out, 4 speed, 5 mute
    public int editMode = 1;

    /**
     * Set by setAudio; null until then, so any listener or event that fires earlier cannot use
     * them.
     */
    public EditorSession controller;
    public OpManager opManager;

    /**
     * Always read from the filter editor by id, both here and after change events, so edits apply
     * to the session's live instance.
     */
    public Audio audio;
    /**
     * Reused scratch object that refreshUi refills with the params sampled at the keyframe or
     * playhead.
     */
    public final VolumeParams volumeParams = new VolumeParams();

    /**
     * Binds the editing context, reloads the attachment, keeps the playhead inside it, syncs the
     * preview frame, then redraws.
     */
    public void setAudio(OpManager opManager, EditorSession controller, Audio timelineItem) {
        this.opManager = opManager;
        this.controller = controller;
        audio = (Audio) controller.filterEditor.getAttById(timelineItem.id);

        long glbTime = activity.timeLineView.getCurrentTime();
        // A playhead outside the clip is moved 10 time units inside the nearest edge; with a begin
        // of 2,000,000 and a playhead at 500,000 it goes to 2,000,010.
        if (audio.glbBeginTime > glbTime) {
            activity.timeLineView.seekAndScroll(audio.glbBeginTime + 10, false);
        } else if (audio.getGlbEndTime() < glbTime) {
            activity.timeLineView.seekAndScroll(audio.getGlbEndTime() - 10, false);
        }

        PreviewPlayer previewPlayer = activity.playbackController;
        if (previewPlayer != null) {
            // Seeks the player to the possibly adjusted playhead so the preview shows the frame
            // that the panel samples.
            previewPlayer.playerCore.seekTo(activity.timeLineView.getCurrentTime());
        }

        refreshUi();
    }

    @Override
    public void onHide() {
        super.onHide();
        undoRedoView.resetOpManager(null);
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();
        activity.ivBtnKeyframeNavPre.setVisibility(View.VISIBLE);
        activity.ivBtnKeyframeNavNext.setVisibility(View.VISIBLE);

        // Cleared so a later show starts without a stale keyframe; onShow recomputes it through
        // refreshKeyFrameActive.
        keyFrameActive = false;

        if (activity.playbackController != null) {
            activity.playbackController.refreshItemPreview(null);
        }

        if (changePitchBtnContainer != null) {
            changePitchBtnContainer.setVisibility(View.GONE);
            if (btnChangePitch != null) {
                btnChangePitch.setOnClickListener(null);
            }
        }
       activity.setTouchBlockerVisible(false, false, false);

        // restoreOnHide comes from the base class; when set, the timeline returns to attachment
        // mode and fullscreen preview is turned off.
        if (restoreOnHide) {
            activity.timeLineView.enterAttachmentMode();
            activity.enterFullscreenPreview(false);
        }
    }

    @Override
    public void onDelete() {
        // Removes the audio through an undoable op; the delete button then hides the panel itself.
        opManager.execute(new DeleteAttOp(audio));
        activity.onOpCommitted();
    }

    @Override
    public void onShow() {
        // Uses opManager, so setAudio must have run before the menu is shown.
        undoRedoView.bindOpManager(opManager, opManager.undoSize(), true);
        activity.selectedItem = audio;
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();

        activity.compositionView.setTouchMode(0);
        // Runs before refreshUi so that refreshUi samples values at the keyframe found near the
        // playhead.
        refreshKeyFrameActive();
        // Resets the button strip to its left end on every show.
        hsv.scrollTo(0, hsv.getScrollY());

        updateChangePitchButton();
        if (btnChangePitch != null) {
            btnChangePitch.setOnClickListener(new ClickActionListener(this, btnChangePitch, 1));
        }

        refreshUi();
    }

    @OnClick({R.id.btn_lock, R.id.btn_mute, R.id.btn_volume, R.id.btn_fade_in, R.id.btn_fade_out, R.id.btn_speed, R.id.btn_nav_back,
            R.id.btn_copy, R.id.btn_delete})
    public void onViewClicked(View view) {
        // Pauses playback before any button action so the playhead, and with it the sampled
        // values, stay fixed during the edit.
        PreviewPlayer player = activity.playbackController;
        if (player != null && player.isPlaying()) {
            player.pause();
        }

        switch (view.getId()) {
            case R.id.btn_mute: {
                VolumeParams oldParams = new VolumeParams();
                VolumeParams.getVPAtGlbTime(oldParams, audio, keyFrameActive ? TimelineEditor.srcTimeToGlbTime(audio, keyFrameTime) : activity.timeLineView.getCurrentTime());
                VolumeParams newParams = new VolumeParams(oldParams);
                // The new mute flag is the opposite of the item's own volumeParams.mute; every
                // other field keeps the sampled old value.
                newParams.mute = !audio.volumeParams.mute;

                opManager.execute(new UpdateAttVolumeOp(audio.id, keyFrameActive, keyFrameTime, oldParams, newParams, 2));
                // Mode 5 shows the mute state; refreshUi treats any mode other than 1 to 4 this
                // way.
                editMode = 5;
                refreshUi();
                break;
            }
            case R.id.btn_volume:
                if (player != null) {
                    // Clears any per-item preview before switching sub-panels; each mode button
                    // below does the same.
                    player.refreshItemPreview(null);
                }
                editMode = 1;
                refreshUi();
                break;

            case R.id.btn_fade_in:
                if (player != null) {
                    player.refreshItemPreview(null);
                }
                editMode = 2;
                refreshUi();
                break;

            case R.id.btn_fade_out:
                if (player != null) {
                    player.refreshItemPreview(null);
                }
                editMode = 3;
                refreshUi();
                break;

            case R.id.btn_speed:
                if (player != null) {
                    player.refreshItemPreview(null);
                }
                // The allowed speed range is fetched only on entering speed mode, which is also
                // the only mode that shows the speed bar, so minSpeed and maxSpeed are set before
                // any speed release.
                double[] speedRange = TimelineEditor.getSpeedRange(audio);
                minSpeed = (float) speedRange[0];
                maxSpeed = (float) speedRange[1];
                editMode = 4;
                refreshUi();
                break;

            case R.id.btn_lock:
                if (audio instanceof AttachmentBase) {
                    boolean lock = !audio.lockEnabled;
                    // Finds the clip in the project that the audio sits on; a lock without a
                    // target clip sends NO_TARGET_CLIP_ID.
                    TimelineItemBase target = TimelineEditor.findClipAt(activity.projectSession.project.clips, audio);
                    // A target clip id is sent only when locking and a target exists. Unlocking
                    // always sends NO_TARGET_CLIP_ID.
                    int targetId = lock ? target == null ? TimelineEditor.NO_TARGET_CLIP_ID : target.id : TimelineEditor.NO_TARGET_CLIP_ID;
                    // The op carries both the old lock state and target and the new ones, so undo
                    // can restore the previous binding.
                    activity.opManager.execute(new UpdateAttLockStateOp(audio.id, audio.lockEnabled, audio.lockingTargetClipId, lock, targetId));
                    activity.timeLineView.updateLockFlag(audio);
                }
                updateLockButton();
                break;

            case R.id.btn_copy: {
            // make a copy of the timeline item
            Audio copy = controller.filterEditor.duplicateAttachment(this.audio);

            opManager.execute(new AddAttOp(copy));
            activity.onOpCommitted();

                setAudio(opManager,controller, copy);
            }
            break;

            case R.id.btn_delete:
                onDelete();
                hide();
                break;

            case R.id.btn_nav_back:
                // Hides first, then asks the navigation callback to refresh the timeline when one
                // is set.
                hide();
                if (callback != null) {
                    ((EditMenuNavCallback) callback).refreshTimeline();
                }
                break;
        }
    }

    /**
     * Item-specific speed limits, set when speed mode opens; both stay 0 until then.
     */
    public float minSpeed;
    public float maxSpeed;

    /**
     * Moves the speed bar's thumb to a given speed by its linear position in 0.25 to 4; speed 1.0
     * gives (1 - 0.25) / 3.75 = 0.2.
     */
    public static void applySpeedClamped(AudioEditMenu menu, double speed) {
        float p;

        p = (float) MathUtils.inverseLerp(speed, 0.25, 4.0);
        androidx.appcompat.widget.c_2.setProgressFraction(menu.seekBarSpeed, p, (int) menu.seekBarSpeed.getMin(), menu.seekBarSpeed);
    }

    /**
     * When true, volume, fade and mute edits target the keyframe at keyFrameTime, which is in the
     * audio's source time and is converted to global time before sampling.
     */
    public boolean keyFrameActive;
    public long keyFrameTime;
    @BindView(R.id.keyframe_view)
    public KeyFrameView keyFrameView;

    /** The playhead is shown or moved: a keyframe near it becomes the active one, else none is. */
    public final void refreshKeyFrameActive() {
        long srcTime = TimelineEditor.glbTimeToSrcTime(audio, activity.timeLineView.getCurrentTime());
        // One-slot out parameter; keyFrameTime receives kf[0], which stays 0 unless the lookup
        // writes a time.
        long[] kf = new long[1];
        keyFrameActive = activity.timeLineView.hasAttachmentKeyframeNear(audio.id, srcTime, kf);
        keyFrameTime = kf[0];
    }

    /**
     * Keyframe controls and the timeline's keyframe flags for this item are visible only in volume
     * mode; state 1 marks an active keyframe and state 0 none.
     */
    public final void updateKeyFrameView() {

        boolean visible = editMode == 1;

        keyFrameView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            keyFrameView.setState(keyFrameActive ? 1 : 0);
        }

        activity.ivBtnKeyframeNavPre.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        activity.ivBtnKeyframeNavNext.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        activity.timeLineView.setAttachmentKeyframeFlagsVisibility(audio.id, visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTrimAttEvent(AttTrimEvent event) {
        // Replaces the activity's jump listeners after a trim, but only while an audio is bound.
        if (audio != null) {
            activity.setJumpListeners(new EffectPanelSupplier(this, 0), new ValueSupplier2(this, 1));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent event) {
        // seek to fullscreen playback position
        long time = activity.timeLineView.getCurrentTime();
        // Keeps the seek inside the clip; with begin 1,000,000, end 4,000,000 and a playhead at
        // 6,000,000 it seeks to 4,000,000.
        time = MathUtils.clamp(time, audio.glbBeginTime, audio.getGlbEndTime());
        PreviewPlayer player = activity.playbackController;
        if (player != null) {
            player.playerCore.seekTo(time);
            activity.timeLineView.seekAndScroll(time, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipSpeedChangedEvent(AttSpeedChangedEvent event) {
        // Events this menu published are skipped, since it already refreshed when it made the
        // change.
        if (event.publisher != this) {
            refreshUi();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTimelineViewKeyFrameFlagEvent(TimelineViewKeyFrameFlagEvent event) {
        // Ignored while hidden; otherwise only flags for this audio matter. Selecting a flag makes
        // its time active, and deselecting clears the active state only when it is the same
        // keyframe.
        if (isHidden) return;

        if (event.timelineItemBase.id == audio.id) {
            if (event.selected) {
                keyFrameActive = true;
                keyFrameTime = event.timeUs;
            } else if (event.timeUs == keyFrameTime) {
                keyFrameActive = false;
            }
            updateKeyFrameView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSetKeyFrameEvent(ItemKeyFrameSetEvent event) {
        // Removing the active keyframe clears the active flag; the UI refreshes for additions and
        // removals alike.
        if (!event.add) {
            if (keyFrameActive && keyFrameTime == event.kfTime) {
                keyFrameActive = false;
            }
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGlbTimeChangedEvent(GlbTimeChangedEvent event) {
        if (event.publisher != this) {
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttChangedEvent(AttChangedEventBase event) {
        if (event.att instanceof Audio) {
            if (audio != null && event.att.id == audio.id) {
                // Reloads the attachment by id so the audio field points to the filter editor's
                // current instance after any op changed it.
                audio = (Audio) controller.filterEditor.getAttById(event.att.id);
                refreshUi();
            }
        }
    }

    public final void updateChangePitchButton() {
        if (changePitchBtnContainer != null) {
            // The pitch toggle appears only in speed mode, and its selected state mirrors the
            // item's change-pitch flag.
            changePitchBtnContainer.setVisibility(editMode == 4 ? View.VISIBLE : View.GONE);
            if (btnChangePitch != null) {
                btnChangePitch.setSelected(audio.volumeParams.changePitchWhenAudioSpeedChanged);
            }
        }
    }

    public final long getMaxFadeDuration() {
        // Fades are capped at 5,000,000 or at the clip's global duration when that is shorter;
        // both fade bars scale against this value.
        return Math.min(audio.getGlbDuration(), 5000000);
    }

    public final void updateLockButton() {
        tvBtnLock.setEnabled(true);
        tvBtnLock.setSelected(audio.lockEnabled);
        // Text and selection follow the item's current lock flag.
        tvBtnLock.setText(audio.lockEnabled ? activity.getString(R.string.bz) : activity.getString(R.string.bw));
    }

    public final void refreshUi() {
        // Does nothing until an audio is bound, so early events cannot touch a null audio.
        if (audio == null) return;
        updateLockButton();

        // Every sub-panel is hidden first, then only the one for the current mode is shown.
        volumeEditContainer.setVisibility(View.GONE);
        fadeInEditContainer.setVisibility(View.GONE);
        fadeOutEditContainer.setVisibility(View.GONE);
        speedEditContainer.setVisibility(View.GONE);

        if (editMode == 1) {
            volumeEditContainer.setVisibility(View.VISIBLE);
            activity.setTouchBlockerVisible(false, false, false);
        } else if (editMode == 2) {
            fadeInEditContainer.setVisibility(View.VISIBLE);
            activity.setTouchBlockerVisible(false, false, false);
        } else if (editMode == 3) {
            fadeOutEditContainer.setVisibility(View.VISIBLE);
            activity.setTouchBlockerVisible(false, false, false);
        } else if (editMode == 4) {
            speedEditContainer.setVisibility(View.VISIBLE);
            activity.setTouchBlockerVisible(false, false, false);
        } else {
            // In mute mode the volume panel stays in place but turns INVISIBLE while muted, which
            // keeps the layout space.
            if (volumeParams.mute) {
                volumeEditContainer.setVisibility(View.INVISIBLE);
            } else {
                volumeEditContainer.setVisibility(View.VISIBLE);
            }
        }

        tvVolumeValue.setSelected(editMode == 1);
        tvVolumeFuncName.setSelected(editMode == 1);

        btnFadeIn.setSelected(editMode == 2);
        btnFadeOut.setSelected(editMode == 3);
        btnSpeed.setSelected(editMode == 4);

        updateChangePitchButton();

        // Refills the scratch params at the active keyframe, converted to global time, or at the
        // playhead; every control below reads from them.
        VolumeParams.getVPAtGlbTime(volumeParams, audio, keyFrameActive ? TimelineEditor.srcTimeToGlbTime(audio, keyFrameTime) : activity.timeLineView.getCurrentTime());

        tvBtnMute.setSelected(volumeParams.mute);
        // A muted item shows 0 and disables the bar, which makes the volume listener ignore
        // touches.
        if (volumeParams.mute) {
            tvBtnMute.setText(R.string.vi);

            seekBarVolume.setProgress(0f);
            tvVolumeValue.setText(String.valueOf(0));

            seekBarVolume.setEnabled(false);
            tvVolumeValue.setEnabled(false);
            tvVolumeFuncName.setEnabled(false);
        } else {
            tvBtnMute.setText(R.string.vj);

            // Maps the 0 to 2 factor onto the bar; volume 1.0 with a max of 100 gives progress 50
            // and the label 100.
            float volumePercent = (volumeParams.volume - 0f) / (2f - 0f);
            int progressIndex = (int) (seekBarVolume.getMax() * volumePercent);
            seekBarVolume.setProgress(progressIndex);
            tvVolumeValue.setText(String.valueOf((int) (volumeParams.volume * 100)));

            seekBarVolume.setEnabled(true);
            tvVolumeValue.setEnabled(true);
            tvVolumeFuncName.setEnabled(true);

        }

        // Inverse of the fade listeners' mapping; a fade of 1,500,000 against a max of 3,000,000
        // on a 100-step bar gives progress 50.
        seekBarFadeIn.setProgress((int) (MathUtils.inverseLerpLong(volumeParams.fadeInDuration, 0, getMaxFadeDuration()) * seekBarFadeIn.getMax()));
        seekBarFadeIn.invalidate();
        seekBarFadeOut.setProgress((int) (MathUtils.inverseLerpLong(volumeParams.fadeOutDuration, 0, getMaxFadeDuration()) * seekBarFadeOut.getMax()));
        seekBarFadeOut.invalidate();

        // Speed 2.0 gives (2 - 0.25) / 3.75, about 0.467, which becomes progress 46 on a bar with
        // a max of 100.
        float progress = (float) MathUtils.inverseLerp(audio.getSpeedParam().stdSpeed, 0.25, 4.0);
        seekBarSpeed.setProgress((int) (progress * seekBarSpeed.getMax()));

        // Runs last because its visibility depends on editMode, and its active state on
        // keyFrameActive as refreshed above.
        updateKeyFrameView();
    }

    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> list, ArrayList<String> list1, ArrayList<String> list2) {
        // Always returns a new empty list and ignores all three arguments.
        return new ArrayList<>();
    }
}
