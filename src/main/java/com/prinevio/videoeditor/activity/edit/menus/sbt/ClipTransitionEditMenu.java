/*
 * Runs the transition panel for one clip on the timeline. The user picks a transition from grouped
 * tabs, drags its duration, or marks it to be copied to every clip. Choosing a transition and
 * finishing a drag each go through the operation manager as one update operation. A drag also sets
 * the transition on the editor live while the finger moves, so the preview follows it. After each
 * change the panel redraws from the clip's current parameters and moves the preview to the
 * transition span. Apply-to-all is only a flag until the panel hides. At that point it becomes a
 * single operation.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.config.transition.TransitionGroupConfig;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.clip.ApplyTransitionToAllOp;
import com.prinevio.videoeditor.model.op.clip.RemoveClipUnavailableProResOp;
import com.prinevio.videoeditor.model.op.clip.UpdateTransitionOp;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.OkSeekBar;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import app.callback2.EditorItemCallbacks;
import app.callback2.ViewClickDispatcher;

import app.edit.listeners.CallbackDispatcher;

import app.editor.listeners.EditMenuBase;

import app.feature.EditorSession;

import app.preview.PreviewPlayer;

import app.util.DisplayUtils;
import app.util.ToastUtils;

import util.StringUtils;

import math.MathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClipTransitionEditMenu extends EditMenuBase implements View.OnClickListener {
    public static final int ZERO = 0;
    /**
     * Transition durations are in microseconds, so this equals 1,000,000. It caps the default
     * length given to a newly chosen transition.
     */
    public static final long ONE_SECOND_MICROS = TimeUnit.SECONDS.toMicros(1);
    @BindView(R.id.btn_nav_back)
    public View btnNavBack;

    @BindView(R.id.tab_layout)
    public CustomConfigTabLayout tabLayout;

    @BindView(R.id.res_display_view)
    public ResConfigDisplayView3<TransitionConfig> resConfigDisplayView;

    @BindView(R.id.btn_apply_all)
    public TextView tvBtnApplyAll;

    @BindView(R.id.seek_bar)
    public OkSeekBar okSeekBar;

    @BindView(R.id.tv_tran_duration)
    public TextView tvTranDuration;

    /**
     * Used as the start point for the playback end time after a selection. This is a different
     * field from clip, which all parameter reads and operations go through.
     */
    public ClipBase targetClip;

    public ClipBase clip;

    /**
     * The selection preview reads this field when it looks for the previous clip. The same-named
     * local inside the selection handler does not reach that point.
     */
    public int clipIndex;

    /**
     * Duration bounds in microseconds. The slider's range 0 to 100 maps across them, and changed
     * durations are clamped into them.
     */
    public long minDuration, maxDuration;

    public EditorSession editData;
    public OpManager opManager;

    public ViewGroup rootView;

    public ClipTransitionEditMenu.TransitionCallback callback;

    /**
     * Toggled by the apply-all button but only applied in onHide, so toggling it several times
     * while the panel is open has no effect until then.
     */
    public boolean applyToAll;

    /**
     * One Date and one formatter are reused for each duration label. The duration is loaded into
     * the Date as milliseconds and printed as seconds.milliseconds.
     */
    public final Date date = new Date();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("ss.SSS", Locale.US);

    /**
     * Must run on a thread that can inflate views. The layout root is cast to RelativeLayout and
     * bound before any field is used, because every listener below uses the bound views.
     */
    public ClipTransitionEditMenu(final CompositionActivity activity) {
        super(activity);
        rootView = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.i9, null);
        ButterKnife.bind(this, rootView);

        btnNavBack.setOnClickListener(new ViewClickDispatcher(this, 1));

        // SETUP TABS
        List<TransitionGroupConfig> tabConfigs = TransitionConfig.getGroups();
        tabLayout.setData(tabConfigs);
        tabLayout.setCb(new EditorItemCallbacks(this, 1));

        // INIT ALL DATA REPOSITORIES
        LinkedHashMap<String, List<TransitionConfig>> repository = new LinkedHashMap<>(
                TransitionConfig.getConfigsMap());

        // DISPLAY TRANSITION RESOURCES
        resConfigDisplayView.setData(repository, true, false,
                "");
        resConfigDisplayView
                .setItemSelectedCb(new ResItemCb<TransitionConfig>() {

                    @Override
                    public void onItemSelected(final View view,
                                               final TransitionConfig config, final int pos) {
                        // SHOW TIP
                        if (!FavoriteResHelper.hasPopPressAndHoldTip("TransitionConfig")) {
                            // The flag is set before the toast, so the press-and-hold tip appears
                            // once per stored flag, not once per selection.
                            FavoriteResHelper.setHasPopPressAndHoldTip("TransitionConfig", true);
                            ToastUtils.show(MyApplication.context.getString(R.string.wz));
                        }

                        // Picking the transition the clip already has skips the update but still
                        // plays the preview below.
                        if (!StringUtils.isEqual(config.tranResId, clip.transitionParams.id)) {
                            TransitionParams newParams = new TransitionParams(clip.transitionParams);
                            if (!StringUtils.isEqual(newParams.id = config.tranResId, "")) {
                                // A clip with no previous length gets the middle of the range,
                                // capped at one second. For example, with min 200,000 and max
                                // 3,000,000 the middle is 1,600,000, which is capped to 1,000,000.
                                // An existing length is kept but clamped into the current bounds.
                                if (clip.transitionParams.duration == 0) {
                                    newParams.duration = (minDuration + maxDuration) / 2;
                                    newParams.duration = Math.min(newParams.duration, ONE_SECOND_MICROS);
                                } else {
                                    newParams.duration = MathUtils.clamp(clip.transitionParams.duration, minDuration, maxDuration);
                                }
                            } else {
                                // An empty id means no transition, so its duration is forced to
                                // zero.
                                newParams.duration = ZERO;
                            }
                            final int clipIndex = editData.overlayEditor.indexOfClipId(clip.id);
                            HashMap<Integer, List<Integer>> putTimesMap = new HashMap<>();
                            HashMap<Integer, Long> durationsMap = new HashMap<>();
                            ArrayList<Integer> shiftedIds = new ArrayList<>();
                            // Locked items from the next clip onward are collected, so the
                            // operation can keep or restore their placement when the transition
                            // length shifts later clips.
                            editData.timelineEditor.collectLockedItemsFrom(clipIndex + 1, putTimesMap, durationsMap, shiftedIds);
                            // The last argument is 2 when the transition is removed and 1 when it
                            // is set or changed. The drag handler uses 3.
                            final UpdateTransitionOp op = new UpdateTransitionOp(clip.id, clip.transitionParams,
                                    newParams, putTimesMap, durationsMap, shiftedIds, StringUtils.isEqual(newParams.id, "") ? 2 : 1);
                            opManager.execute(op);
                            updateUi();
                        }
                        // This local shadows the field only for the code below, and its duration
                        // is read after the update step.
                        final ClipBase clip = ClipTransitionEditMenu.this.clip;
                        final long duration = clip.transitionParams.duration;

                        // Time updates are turned back on before playback so the timeline follows
                        // the preview.
                        activity.ignoreTimeUpdates = false;
                        // AUTO PLAY THE PREVIEW
                        if (activity.playbackController != null) {
                            // Calculate the start position for the play action
                            long playStart = clip.getGlbEndTime() - duration
                                    - 1000L * 1000L;
                            if (clipIndex > 0) {
                                final ClipBase clipBefore = editData.overlayEditor
                                        .getClipAt(clipIndex - 1);
                                if (clipBefore.transitionParams != null
                                        && !StringUtils.isEqual(clipBefore.transitionParams.id, "")) {
                                    // If the start would land inside the previous clip's
                                    // transition at this clip's head, it is moved 10 ms past that
                                    // transition so only the chosen one plays. The result is then
                                    // clamped at zero.
                                    long prevTransitionEnd = ClipTransitionEditMenu.this.clip.glbBeginTime
                                            + clipBefore.transitionParams.duration;
                                    if (playStart < prevTransitionEnd) {
                                        playStart = prevTransitionEnd + 10L * 1000L;
                                    }
                                }
                            }

                            // Force start the play action
                            playStart = playStart < 0 ? 0 : playStart;
                            // The play button is set to its playing state before playback begins.
                            activity.ivBtnPlayPause.setState(1);
                            activity.playbackController.play(playStart,
                                    targetClip.glbBeginTime + duration);
                        }
                    }

                    // Refreshes three lists after a favourite toggle: favourites, featured and the
                    // item's own group, since the item may appear in each of them.
                    @Override
                    public void onItemFavoriteChanged(final TransitionConfig data) {
                        final List<TransitionConfig> favorites = TransitionConfig
                                .getByGroupId("Favorite");
                        if (data.favorite) {
                            // SHOW TOAST
                            ToastUtils.show(MyApplication.context.getString(R.string.wp));
                        } else if (favorites != null && favorites.isEmpty()
                                && TextUtils.equals(tabLayout.getCurSelectedId(),
                                "Favorite")) {
                            final TransitionConfig selectedData = resConfigDisplayView.getCurSelected();
                            if (TransitionConfig.getByGroupId("Featured")
                                    .contains(selectedData)) {
                                tabLayout.setSelectedItem("Featured");
                                resConfigDisplayView.setSelectedItem(selectedData, true,
                                        "Featured");
                            } else if (selectedData != null) {
                                tabLayout.setSelectedItem(selectedData.groupId);
                                resConfigDisplayView.setSelectedItem(selectedData, true, null);
                            }
                        }

                        // UPDATE THE RESOURCE VIEW
                        resConfigDisplayView.updateSpecificGroupData(
                                "Favorite", favorites);
                        resConfigDisplayView.updateSpecificGroupData(
                                "Featured",
                                TransitionConfig
                                        .getByGroupId("Featured"));
                        resConfigDisplayView.updateSpecificGroupData(data.groupId,
                                TransitionConfig.getByGroupId(data.groupId));
                    }

                });

        resConfigDisplayView.setPageChangeCb(new CallbackDispatcher(this, 0));

        // A drag is one undoable edit. The start snapshots the parameters, moves only change them
        // live, and the stop records a single operation holding the before and after values.
        okSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // These fields are filled by onStartTrackingTouch and must be set before any user
            // progress event or the stop event uses them.
            public TransitionParams oldParams;
            public TransitionParams newParams;
            public Map<Integer, List<Integer>> putTimesMap;
            public Map<Integer, Long> durationsMap;
            public List<Integer> shiftedIds;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The percentage is turned back into microseconds between the bounds, the
                    // reverse of the mapping in updateUi. The editor is updated directly here,
                    // with no operation recorded.
                    newParams.duration = (long) MathUtils.denormalize(progress / 100f, minDuration, maxDuration);
                    editData.overlayEditor.setClipTransition(clip.id, newParams, true);

                    activity.timeLineView.refreshClips();

                    // The player seeks to the current playhead so the frame shows the new length
                    // while the user drags.
                    if (activity.playbackController != null) {
                        final PreviewPlayer time = activity.playbackController;
                        long currentTime = activity.timeLineView.getCurrentTime();
                        time.playerCore
                                .seekTo(currentTime);
                    }

                    updateUi();
                }
            }

            // Starts a drag by copying the current parameters twice: oldParams for undo and
            // newParams for live edits.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                oldParams = new TransitionParams(clip.transitionParams);
                newParams = new TransitionParams(oldParams);
                putTimesMap = new HashMap<>();
                durationsMap = new HashMap<>();
                shiftedIds = new ArrayList<>();
                final int clipIndex = editData.overlayEditor.indexOfClipId(clip.id);
                // Locked items are gathered only when a later clip exists. For the last clip the
                // three collections stay empty.
                if (clipIndex < editData.overlayEditor.getClipCount() - 1) {
                    editData.timelineEditor.collectLockedItemsFrom(clipIndex + 1, putTimesMap, durationsMap, shiftedIds);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Type 3 marks a duration drag. One operation per gesture means undo restores the
                // length from before the drag, not an intermediate step.
                opManager.execute(new UpdateTransitionOp(
                        clip.id, oldParams, newParams, putTimesMap, durationsMap, shiftedIds, 3));
                seekToTransition();
            }
        });

        // SETUP
        tvBtnApplyAll.setOnClickListener(this);
    }

    /**
     * This panel has no main menu icon, top seek bar, undo/redo bar or reset view, so these
     * getters return -1 or null.
     */
    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public PopTextSeekBar getTopSeekBar() {
        return null;
    }

    @Override
    public UndoRedoView getUndoRedoView() {
        return null;
    }

    @Override
    public View getResetView() {
        return null;
    }

    /**
     * The three arguments are not read. The result is empty when no clip is set, and otherwise
     * holds "SKU_TRANSITION" only when the clip's current transition is a pro item that is not
     * available.
     */
    @Override
    public ArrayList<String> collectUnavailableProRes(final List<String> list, final ArrayList<String> saved,
                               final ArrayList<String> proFeature) {
        final ArrayList<String> notAvailableFeatures = new ArrayList<>();
        if (clip == null) {
            return notAvailableFeatures;
        }
        // TRANSITION
        final TransitionConfig currentTransition = TransitionConfig
                .getConfig(clip.transitionParams.id);
        if (currentTransition != null && currentTransition.isPro()
                && !currentTransition.isProAvailable()) {
            notAvailableFeatures.add("SKU_TRANSITION");
        }

        return notAvailableFeatures;
    }

    /**
     * Hides the slider's text and sets the composition view to touch mode 0 before it positions
     * the preview on the transition.
     */
    @Override
    public void onShow() {
        okSeekBar.setTextEnabled(false);

        activity.compositionView.setTouchMode(0);

        seekToTransition();
    }

    /**
     * Applying to all waits until the panel closes, so only the transition the clip has at close
     * is copied. The flag is cleared afterwards so the next opening starts unset.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (applyToAll) {
            int clipIndex = editData.overlayEditor.indexOfClipId(clip.id);
            HashMap<Integer, List<Integer>> putTimesMap = new HashMap<>();
            HashMap<Integer, Long> durationsMap = new HashMap<>();
            ArrayList<Integer> shiftedIds = new ArrayList<>();
            editData.timelineEditor.collectLockedItemsFrom(clipIndex + 1, putTimesMap, durationsMap, shiftedIds);
            // The operation gets the project's clip list and this clip's parameters, plus locked
            // items collected from the next clip onward.
            ApplyTransitionToAllOp op = new ApplyTransitionToAllOp(
                    editData.project.clips, clip.transitionParams, putTimesMap, durationsMap);
            opManager.execute(op);
            applyToAll = false;
        }

        // All timeline transition markers are deselected, not just this clip's, so no highlight
        // stays after the panel closes.
        for (final TimelineClipView eachView : activity.timeLineView
                .clipViews) {
            eachView.getTransitionsView().setSelected(false);
        }

        // When the restore flag is set, the timeline state saved elsewhere is restored and
        // fullscreen preview is turned off.
        if (restoreOnHide) {
            activity.timeLineView.restoreState();
            activity.enterFullscreenPreview(false);
        }
    }

    @Override
    public void removeUnavailableProRes() {
        final ClipBase clip = this.clip;
        opManager.execute(new RemoveClipUnavailableProResOp(clip));
    }

    /**
     * 100 dp converted to pixels for the current screen density.
     */
    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    /**
     * Only the apply-all button is handled. Any other view that gets this listener is ignored.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_apply_all:
                applyToAll = !applyToAll;
                updateUi();
                break;
        }
    }

    /**
     * Redraws the panel from the clip's current parameters, so it must run after any change to
     * them.
     */
    public void updateUi() {
        TransitionParams params = clip.transitionParams;

        // With no transition, the selection is cleared and the duration label and slider are
        // hidden but keep their space.
        if (StringUtils.isEqual(params.id, "")) {
            // NONE VIEW
            resConfigDisplayView.setSelectedItem(null);
            tvTranDuration.setVisibility(View.INVISIBLE);
            okSeekBar.setVisibility(View.INVISIBLE);
        } else {
            // CHECK GROUP TAB
            final String categoryId = tabLayout.getCurSelectedId();
            TransitionConfig transitionConfig = TransitionConfig
                    .getConfig(params.id);
            // The tab changes only when none is selected or the open tab does not contain the
            // current transition. Otherwise the user's chosen tab is left alone.
            if (TextUtils.isEmpty(categoryId)) {
                tabLayout.setSelectedItem(transitionConfig.groupId);
                resConfigDisplayView.scrollToItem(transitionConfig,
                        transitionConfig.groupId);
            } else if (!TransitionConfig.getByGroupId(categoryId)
                    .contains(transitionConfig)) {
                tabLayout.setSelectedItem(transitionConfig.groupId);
                resConfigDisplayView.scrollToItem(transitionConfig,
                        transitionConfig.groupId);
            }

            // CHANGE SELECTED ITEM
            resConfigDisplayView.setSelectedItem(transitionConfig);

            // SHOW DURATION
            tvTranDuration.setVisibility(View.VISIBLE);
            // Microseconds are turned into milliseconds for the Date. For example, 1,500,000 gives
            // 1,500 ms, which prints as "01.500s".
            date.setTime(params.duration / 1000L);
            String text = timeFormat.format(date) + "s";
            tvTranDuration.setText(text);
            okSeekBar.setVisibility(View.VISIBLE);
            // Position within the bounds as a whole percentage, truncated. For example, 1,200,000
            // between 200,000 and 2,200,000 gives 50.
            int progress = (int) (MathUtils.inverseLerp(params.duration, minDuration, maxDuration) * 100);
            okSeekBar.setProgress(progress);
        }

        // SHOW SELECT ALL ICON
        tvBtnApplyAll.setSelected(applyToAll);
    }

    /**
     * The transition covers the last duration microseconds of the clip. A playhead already in that
     * span only refreshes the frame. Otherwise the playhead jumps to the span's middle; for
     * example, end 10,000,000 and duration 1,000,000 give 9,500,000.
     */
    public final void seekToTransition() {
        long playheadRealTime = activity.timeLineView.getCurrentTime();
        long start = clip.getGlbEndTime() - clip.transitionParams.duration;
        long end = clip.getGlbEndTime();
        final PreviewPlayer player = activity.playbackController;
        // Both ends of the span count as inside. A zero duration makes the span a single point at
        // the clip's end.
        if (playheadRealTime >= start && playheadRealTime <= end) {
            if (player != null) player.refresh();
        } else {
            long time = (start + end) / 2;
            activity.timeLineView.setCurrentTimeForPlaying(time);
            activity.refreshTimeViews();
            if (player != null) {
                player.playerCore.seekTo(time);
            }
        }
    }

    /**
     * Has no methods and holds only a type for the callback field.
     */
    public interface TransitionCallback {
    }
}
