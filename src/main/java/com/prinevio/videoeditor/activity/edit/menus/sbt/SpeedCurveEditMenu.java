/*
 * A bottom panel for editing the speed curve of one timeline clip or attachment, with an undo/redo
 * bar, a reset button, an add/remove point button and a list of curve presets. `onShow` snapshots
 * the item's speed parameters and the undo-stack size, takes over the timeline and playback
 * controls, and draws the curve. Edits coming from the curve view go through `CurveEditCallback`
 * into `applySpeedParam`, which pushes an undoable op and applies it at once. `onHide` undoes
 * every op pushed since `onShow` and re-executes them as one merged op, then restores the timeline
 * selection. `setup` must run before `onShow`, which dereferences `timelineItem` and `opManager`.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTrimEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SimpleRvCurveSpeedTypeAdapter;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.op.MergeOpForSpeedCurveEditPanel;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.UpdateAttSpeedParamOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipSpeedParamOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.curve.CubicSplineCurveView;

import app.callback2.PlayToggleListener;
import app.callback2.TimeStateSupplier;
import callback.ValueSupplier;

import app.util.DisplayUtils;
import app.util.RecyclerViewScroller;

import app.dispatch.MixedValueSupplier;
import app.dispatch.TaskRunnable;

import app.edit.listeners.MultiCallback;
import app.edit.listeners.SwitchSupplier;

import app.editor.listeners.EditMenuBase;

import app.easing.BezierTimingCurve;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

import app.preview.PreviewPlayer;

import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unused")
public class SpeedCurveEditMenu extends EditMenuBase {
    /**
     * Inflated once in the constructor and handed out unchanged by `getPanelView`.
     */
    public final ViewGroup rootView;

    @BindView(R.id.iv_btn_done)
    public ImageView ivBtnDone;
    @BindView(R.id.undo_redo_view)
    public UndoRedoView undoRedoView;
    @BindView(R.id.btn_reset)
    public View btnReset;
    @BindView(R.id.tv_btn_curve_point)
    public View btnCurvePoint;
    @BindView(R.id.tv_dur_orig)
    public TextView tvDurOrig;
    @BindView(R.id.tv_dur_cur)
    public TextView tvDurCur;
    @BindView(R.id.tv_speed)
    public TextView tvSpeed;
    @BindView(R.id.curve_view)
    public CubicSplineCurveView curveView;
    @BindView(R.id.rv_curve_type)
    public RecyclerView rvCurveType;

    public EditorSession editorModel;
    public OpManager opManager;

    /**
     * The live item looked up by id from the editor session in `setup` and again in `onHide`; it
     * can become null in `onHide` if the item no longer exists.
     */
    public TimelineItemBase timelineItem;
    public final SimpleRvCurveSpeedTypeAdapter curveTypeAdapter = new SimpleRvCurveSpeedTypeAdapter();
    /**
     * Only read by `updateSpeedText`, where null hides the speed label.
     */
    public PointF selectedNode;
    /**
     * Copy of the item's speed parameters taken at the start of each `onShow`, before any edit.
     */
    public final SpeedParam speedBackup = new SpeedParam();
    /**
     * Delivers `Runnable`s posted as message objects; used for the delayed task scheduled in
     * `onNodesChanged`.
     */
    public Handler handler;
    /**
     * Chooses whether `onNodesChanged` treats the callback's stored `oldParam` or the item's
     * current parameters as the old value; cleared there after use.
     */
    public boolean previewing;
    /**
     * Set by any node edit, reset or point toggle and cleared in `onShow`; `onHide` turns it into
     * stage 1 when true and 2 when false for the merged op.
     */
    public boolean curveEdited;
    /**
     * Undo-stack size when the panel opened; every op above this mark belongs to the current
     * session.
     */
    public int undoMark;

    /**
     * Visibility of the previous-keyframe button saved in `onShow`; `onHide` restores both nav
     * buttons to this one value.
     */
    public int keyframeNavVisibility;
    /**
     * Optional; invoked after `hide()` when the done button is pressed.
     */
    public DoneListener doneListener;

    /**
     * Each message must carry a `Runnable` in `obj`, otherwise the cast throws
     * `ClassCastException`. The no-argument `Handler` constructor binds to the creating thread's
     * `Looper` and throws if that thread has none.
     */
    public static class MessageRunnableHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ((Runnable) msg.obj).run();
        }
    }

    /**
     * Views must be bound by ButterKnife before the visibility calls below, or those fields are
     * still null. The curve area is the screen width minus the margin on both sides, e.g. 1080 px
     * with a 48 px margin gives 984 px, by 140 dp tall.
     */
    public SpeedCurveEditMenu(CompositionActivity activity) {
        super(activity);
        this.handler = new MessageRunnableHandler();
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.jp, null);
        ButterKnife.bind(this, rootView);
        undoRedoView.setVisibility(View.VISIBLE);
        btnReset.setVisibility(View.VISIBLE);
        btnCurvePoint.setVisibility(View.VISIBLE);
        ivBtnDone.setVisibility(View.VISIBLE);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.iq);
        curveView.init(DisplayUtils.getScreenWidth() - margin * 2, DisplayUtils.dpToPx(140));
        curveView.setCallback(new CurveEditCallback());
        rvCurveType.setAdapter(curveTypeAdapter);
        rvCurveType.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        curveTypeAdapter.selectListener = new MultiCallback(this, 2);
    }

    /**
     * Returns -1 rather than a resource id.
     */
    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    /**
     * Ignores its arguments and returns a new empty list on every call.
     */
    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> localSkus, ArrayList<String> storeIdTypes, ArrayList<String> allSkuCache) {
        return new ArrayList<>();
    }

    /**
     * Looks the item up again by id, so the panel edits the instance held by the overlay editor
     * (clips) or filter editor (attachments), not the object passed in. An item of neither type
     * leaves `timelineItem` unchanged. With `init` set, the curve is redrawn immediately.
     */
    public void setup(OpManager newOpManager, EditorSession newEditorModel, String caller, TimelineItemBase item, boolean init) {
        this.opManager = newOpManager;
        this.editorModel = newEditorModel;
        if (item instanceof ClipBase) {
            timelineItem = editorModel.overlayEditor.getClip(item.id);
        } else if (item instanceof AttachmentBase) {
            timelineItem = editorModel.filterEditor.getAttachment(item.id);
        }
        if (init) {
            refreshCurve();
        }
    }

    /**
     * Fixed 250 dp regardless of content.
     */
    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(250);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public void onShow() {
        // Saved before hiding so `onHide` can put the buttons back as they were.
        keyframeNavVisibility = activity.ivBtnKeyframeNavPre.getVisibility();
        activity.ivBtnKeyframeNavPre.setVisibility(View.INVISIBLE);
        activity.ivBtnKeyframeNavNext.setVisibility(View.INVISIBLE);
        if (timelineItem instanceof ClipBase) {
            // The edit range is pulled one unit inside the item on each side, e.g. an item
            // spanning 0 to 5,000,000 gives 1 to 4,999,999.
            activity.timeLineView.enterKeyframeEditMode(2,
                    DisplayUtils.dpToPx(185), -1, timelineItem.id,
                    timelineItem.glbBeginTime + 1, timelineItem.getGlbEndTime() - 1);
        } else if (timelineItem instanceof AttachmentBase) {
            activity.timeLineView.enterKeyframeEditMode(4,
                    DisplayUtils.dpToPx(185), timelineItem.id, -1,
                    timelineItem.glbBeginTime + 1, timelineItem.getGlbEndTime() - 1);
        }
        bindControls();
        activity.compositionView.setTouchMode(0);
        // Backup and undo mark are taken before `refreshCurve` or any edit, so every op pushed
        // afterwards counts as part of this session.
        speedBackup.copyValue(timelineItem.speedParam);
        undoMark = opManager.undoSize();
        undoRedoView.bindOpManager(opManager, opManager.undoSize(), true);
        curveEdited = false;
        refreshCurve();
        // Scrolls the preset list to the current curve type only when that type has a config and
        // the adapter lists it.
        SpeedCurveConfig config = SpeedCurveConfig.getConfigById(((SpeedAdjustable) timelineItem).getSpeedParam().curveType);
        if (config != null) {
            int pos = curveTypeAdapter.configs.indexOf(config);
            if (pos >= 0) {
                RecyclerViewScroller.smoothScrollIfHidden(rvCurveType, pos, false);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        activity.ivBtnKeyframeNavPre.setVisibility(keyframeNavVisibility);
        activity.ivBtnKeyframeNavNext.setVisibility(keyframeNavVisibility);
        int stage = curveEdited ? 1 : 2;
        // The flag is raised only for the duration of the undo loop.
        activity.suppressOpTip = true;
        ArrayList<OpBase> ops = new ArrayList<>();
        // `undo()` pops the newest op first, so inserting at index 0 keeps the list oldest-first:
        // ops A, B, C come back as C, B, A and end up as [A, B, C]. Executing the merged op
        // replays them as a single undo step; if nothing was pushed, nothing is executed.
        while (opManager.undoSize() > undoMark) {
            ops.add(0, opManager.undo());
        }
        activity.suppressOpTip = false;
        if (!ops.isEmpty()) {
            MergeOpForSpeedCurveEditPanel op = new MergeOpForSpeedCurveEditPanel(ops, stage);
            opManager.execute(op);
        }
        activity.compositionView.setTouchMode(1);
        activity.timeLineView.exitEditMode();
        // The item is fetched again by id because edits or deletions during the session may have
        // replaced or removed it.
        boolean found = false;
        if (timelineItem instanceof ClipBase) {
            timelineItem = editorModel.overlayEditor.getClip(timelineItem.id);
            if (timelineItem != null) {
                found = true;
            }
        } else if (timelineItem instanceof AttachmentBase) {
            timelineItem = editorModel.filterEditor.getAttachment(timelineItem.id);
            if (timelineItem != null) {
                found = true;
            }
        }
        // Re-selects the surviving item on the timeline and shows its keyframe flags again.
        if (found) {
            if (timelineItem instanceof ClipBase) {
                activity.timeLineView.setClipKeyframeFlagsVisibility(timelineItem.id, View.VISIBLE);
                activity.timeLineView.selectClip((ClipBase) timelineItem);
            } else if (timelineItem instanceof AttachmentBase) {
                activity.timeLineView.setAttachmentKeyframeFlagsVisibility(timelineItem.id, View.VISIBLE);
                activity.timeLineView.selectAttachment((AttachmentBase) timelineItem);
            }
            activity.selectedItem = timelineItem;
            activity.updateKeyFrameState();
        } else {
            if (timelineItem instanceof ClipBase) {
                activity.timeLineView.deselectClip();
            } else if (timelineItem instanceof AttachmentBase) {
                activity.timeLineView.deselectAttachment();
            }
            activity.selectedItem = null;
            activity.updateKeyFrameState();
        }
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();
        activity.setupPlayPauseDefault();
        activity.setupTimelineJump();
    }

    @OnClick({R.id.btn_reset, R.id.iv_btn_done, R.id.tv_btn_curve_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset does nothing when the nodes already equal the defaults for the current
                // curve type. Otherwise both copies are taken before `initCurveNodes`, so the op
                // records the untouched old value.
                if (!SpeedCurveConfig.isDefNodes(timelineItem.speedParam.getCurNodes(), timelineItem.speedParam.curveType)) {
                    SpeedParam oldParam = new SpeedParam(timelineItem.speedParam);
                    SpeedParam newParam = new SpeedParam(oldParam);
                    TimelineEditor.initCurveNodes(newParam);
                    applySpeedParam(oldParam, newParam, 3);
                    curveEdited = true;
                    curveView.setNodes(timelineItem.speedParam.getCurNodes());
                    updateDurationText();
                }
                break;
            case R.id.tv_btn_curve_point:
                curveEdited = true;
                // The button's selected state decides the action: selected deletes the focused
                // point and deselects the button, unselected adds a point and selects it.
                if (btnCurvePoint.isSelected()) {
                    btnCurvePoint.setSelected(false);
                    curveView.delFocusPoint();
                } else {
                    btnCurvePoint.setSelected(true);
                    curveView.addPoint();
                }
                break;
            case R.id.iv_btn_done:
                // The panel is hidden before the listener runs, so session ops are already merged
                // when `onDone` fires.
                hide();
                if (doneListener != null) {
                    doneListener.onDone();
                }
                break;
        }
    }

    /**
     * Receives node and progress events from the curve view. `oldParam` persists across calls and
     * is overwritten in `onNodeCountChanged`.
     */
    public class CurveEditCallback implements CubicSplineCurveView.CurveCallback {
        public final SpeedCurveEditMenu owner = SpeedCurveEditMenu.this;
        public final SpeedParam oldParam = new SpeedParam();

        /**
         * Each call builds new parameters from the item's current ones plus the given nodes. With
         * `complete` true, the change is applied directly, with no op pushed, using locked items
         * collected afresh from the clip's index. With `complete` false, it goes through
         * `applySpeedParam` and so is recorded.
         */
        public void onNodesChanged(List<PointF> nodes, boolean complete) {
            SpeedParam newParam = new SpeedParam(timelineItem.speedParam);
            newParam.resetNodes(nodes);
            if (complete) {
                if (timelineItem instanceof ClipBase) {
                    int clipIndex = editorModel.overlayEditor.indexOfClipId(timelineItem.id);
                    HashMap<Integer, List<Integer>> attLockedToClipRule10Points = new HashMap<>();
                    HashMap<Integer, Long> att6Msgs = new HashMap<>();
                    ArrayList<Integer> clipIdsPosLockedAtOffset = new ArrayList<>();
                    editorModel.timelineEditor.collectLockedItemsFrom(clipIndex, attLockedToClipRule10Points,
                            att6Msgs, clipIdsPosLockedAtOffset);
                    UpdateClipSpeedParamOp.doExecute(SpeedCurveEditMenu.this, editorModel,
                            timelineItem.id, newParam, attLockedToClipRule10Points, att6Msgs, clipIdsPosLockedAtOffset);
                } else if (timelineItem instanceof AttachmentBase) {
                    editorModel.filterEditor.setSpeedParam(SpeedCurveEditMenu.this, timelineItem.id, newParam);
                }
                bindControls();
            } else {
                // On release the change is recorded and applied. oldParam was backed up when the
                // touch went down on a node (previewing); a touch that hit no node moved nothing,
                // so the item's current speed param is the old value.
                SpeedParam old = previewing ? oldParam : new SpeedParam(timelineItem.speedParam);
                previewing = false;
                curveEdited = true;
                applySpeedParam(old, newParam, 3);
                // Any pending message 1000 is removed first, so at most one delayed task is
                // outstanding; each new call restarts the 3000 ms wait.
                handler.removeMessages(1000);
                Message message = handler.obtainMessage(1000);
                message.obj = new TaskRunnable(SpeedCurveEditMenu.this, 1);
                handler.sendMessageDelayed(message, 3000);
            }
            updateDurationText();
            updateSpeedText();
        }

        // Called after a node was added to or removed from the curve.
        public void onNodeCountChanged(List<PointF> nodes) {
            curveEdited = true;
            oldParam.copyValue(timelineItem.speedParam);
            SpeedParam newParam = new SpeedParam(oldParam);
            newParam.resetNodes(nodes);
            applySpeedParam(oldParam, newParam, 3);
            updateDurationText();
            updateSpeedText();
        }

        /**
         * Maps curve progress in 0..1 onto the item's source range, then to global time. For
         * example, a source start of 2,000,000 with a source duration of 4,000,000 at progress
         * 0.25 gives 3,000,000. Seeking the player is skipped when there is no playback
         * controller.
         */
        public void onProgressChanged(float progress) {
            double srcDur = timelineItem.getSrcDuration();
            long srcTime = (long) (timelineItem.srcStartTime + srcDur * progress);
            long glbTime = TimelineEditor.srcTimeToGlbTime(timelineItem, srcTime);
            activity.timeLineView.seekAndScroll(glbTime, false);
            PreviewPlayer preview = activity.playbackController;
            if (preview != null) {
                preview.playerCore.seekTo(glbTime);
            }
            updateSpeedText();
        }
    }

    /**
     * The adapter is notified only when the selected config actually differs, so redraws triggered
     * by events avoid a full list rebind.
     */
    public final void refreshCurve() {
        updateDurationText();
        updateSpeedText();
        SpeedParam param = ((SpeedAdjustable) timelineItem).getSpeedParam();
        SpeedCurveConfig config = SpeedCurveConfig.getConfigById(param.curveType);
        if (!StringUtils.areEqual(curveTypeAdapter.selectedConfig, config)) {
            curveTypeAdapter.selectedConfig = config;
            curveTypeAdapter.notifyDataSetChanged();
        }
        curveView.setNodes(timelineItem.speedParam.getCurNodes());
        updateCurProgress();
    }

    /**
     * Replaces the play/pause click listener and jump listeners with suppliers bound to this menu.
     * It runs on show, after every applied speed change and on trims.
     */
    public final void bindControls() {
        // Reads the item's end time and checks that the timeline is present.
        timelineItem.getGlbEndTime();
        Objects.requireNonNull(activity.timeLineView);
        activity.ivBtnPlayPause.setOnClickListener(new PlayToggleListener(activity,
                new SwitchSupplier(this, 0),
                new ValueSupplier(this, 3), false));
        activity.setJumpListeners(new MixedValueSupplier(this, 1),
                new TimeStateSupplier(this, 4));
    }

    /**
     * The inverse of `onProgressChanged`: with the numbers above, a global time mapping to source
     * 3,000,000 gives progress 0.25. Because the division is in `double`, a zero source duration
     * yields infinity or NaN rather than an exception.
     */
    public final void updateCurProgress() {
        long glbTime = activity.timeLineView.getCurrentTime();
        long srcTime = TimelineEditor.glbTimeToSrcTime(timelineItem, glbTime);
        double progress = (srcTime - timelineItem.srcStartTime) * 1.0 / timelineItem.getSrcDuration();
        curveView.setCurProgress((float) progress);
    }

    /**
     * Durations are in microseconds, so 2,500,000 is shown as 2.5 seconds. `Locale.US` keeps a
     * decimal point whatever the device locale. The first label shows the source duration, the
     * second the duration on the timeline after speed mapping.
     */
    public final void updateDurationText() {
        String origFormat = activity.getString(R.string.v5);
        double origDurationSec = timelineItem.getSrcDuration() * 1.0 / 1000_000;
        tvDurOrig.setText(String.format(Locale.US, origFormat, origDurationSec));

        String curFormat = activity.getString(R.string.v6);
        double curDurationSec = timelineItem.getGlbDuration() * 1.0 / 1000_000;
        tvDurCur.setText(String.format(Locale.US, curFormat, curDurationSec));
    }

    /**
     * The label shows the selected node's y value after mapping through
     * `BezierTimingCurve.mapHalfSegment`, and is hidden while no node is selected.
     */
    public final void updateSpeedText() {
        if (selectedNode == null) {
            tvSpeed.setVisibility(View.INVISIBLE);
        } else {
            tvSpeed.setVisibility(View.VISIBLE);
            double speedVal = BezierTimingCurve.mapHalfSegment(selectedNode.y);
            String format = activity.getString(R.string.v7);
            tvSpeed.setText(String.format(Locale.US, format, speedVal));
        }
    }

    /**
     * Pushes the op with `addOp` and then runs its static `doExecute` directly, with this menu as
     * the first argument. The speed-change subscribers below skip events whose publisher is this
     * menu.
     */
    public final void applySpeedParam(SpeedParam oldParam, SpeedParam newParam, int stage) {
        if (timelineItem instanceof ClipBase) {
            int clipIndex = editorModel.overlayEditor.indexOfClipId(timelineItem.id);
            HashMap<Integer, List<Integer>> attLockedToClipRule10Points = new HashMap<>();
            HashMap<Integer, Long> att6Msgs = new HashMap<>();
            ArrayList<Integer> clipIdsPosLockedAtOffset = new ArrayList<>();
            // The locked-item collections are gathered once and shared by the recorded op and the
            // immediate execution, so both work from the same data.
            editorModel.timelineEditor.collectLockedItemsFrom(clipIndex, attLockedToClipRule10Points, att6Msgs, clipIdsPosLockedAtOffset);
            opManager.addOp(new UpdateClipSpeedParamOp(timelineItem.id, oldParam, newParam,
                    stage, attLockedToClipRule10Points, att6Msgs, clipIdsPosLockedAtOffset));
            UpdateClipSpeedParamOp.doExecute(SpeedCurveEditMenu.this, editorModel,
                    timelineItem.id, newParam, attLockedToClipRule10Points,
                    att6Msgs, clipIdsPosLockedAtOffset);
        } else if (timelineItem instanceof AttachmentBase) {
            opManager.addOp(new UpdateAttSpeedParamOp(timelineItem.id, oldParam, newParam, stage));
            UpdateAttSpeedParamOp.doExecute(SpeedCurveEditMenu.this,
                    editorModel, timelineItem.id, newParam);
        }
        bindControls();
    }

    /**
     * Only changes from other publishers redraw the curve, e.g. undo or redo from the undo bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipSpeedChangedEvent(ClipSpeedChangedEvent event) {
        if (event.publisher != this) {
            refreshCurve();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttSpeedChangedEvent(AttSpeedChangedEvent event) {
        if (event.publisher != this) {
            refreshCurve();
        }
    }

    /**
     * Closes the panel when the clip being edited is deleted; the null check covers events that
     * arrive after the item was cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipDeletedEvent(ClipDeletedEvent event) {
        if (this.timelineItem != null && this.timelineItem.id == event.clip.id) {
            hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttDeletedEvent(AttDeletedEvent event) {
        if (this.timelineItem != null && this.timelineItem.id == event.att.id) {
            hide();
        }
    }

    /**
     * Trims rebind controls and redraw whatever their publisher, since the item's range and
     * durations may have moved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipTrimEvent(ClipTrimEvent event) {
        bindControls();
        refreshCurve();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttTrimEvent(AttTrimEvent event) {
        bindControls();
        refreshCurve();
    }

    /**
     * Moves the progress marker when something else changes the playhead; this menu's own seeks
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGlbTimeChangedEvent(GlbTimeChangedEvent event) {
        if (event.publisher != this) {
            updateCurProgress();
        }
    }

    /**
     * Nothing is released here; the panel keeps its views and handler.
     */
    @Override
    public void onRelease() {}

    /**
     * Implemented by whoever opens the panel, to learn that the user confirmed with the done
     * button.
     */
    public interface DoneListener {
        void onDone();
    }
}
