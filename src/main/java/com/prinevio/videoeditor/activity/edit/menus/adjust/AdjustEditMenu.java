/*
 * Drives the adjust editing panel for one selected Adjust: a horizontal list of parameter keys and
 * actions, one seek bar and a keyframe toggle. Picking a key sets selectedKey, and the seek bar
 * then reads and writes only that parameter, sampled at the active keyframe's time or else at the
 * playhead. A drag previews each step through session.filterEditor and commits one
 * UpdateAttAdjustOp on release, while keyframe adds and removals go through opManager as
 * SetAttItemKeyFrameOp. EventBus handlers keep selectedKey, keyFrameActive and keyFrameTime in
 * step with timeline, trim, keyframe and adjust changes made elsewhere, then refresh the views.
 */
package com.prinevio.videoeditor.activity.edit.menus.adjust;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import butterknife.OnTouch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttAdjustChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttLevelChangeEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttAdjustOp;
import com.prinevio.videoeditor.model.project.attachment.Adjust;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.callback2.TextStyleCallback;
import app.editor.listeners.EditMenuBase;
import app.feature.EditorSession;
import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;
import app.util.DisplayUtils;
import math.MathUtils;
import util.StringUtils;
import editor.listeners2.AdjustLongClickListener;
import editor.listeners2.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing in this class assigns selectedAdjust, session or opManager, yet onShow, the seek bar
 * callbacks and most handlers dereference them, so they must be set before the menu is shown.
 */
public class AdjustEditMenu extends EditMenuBase {
    /**
     * Copies of the selected adjust's values, taken each time onShow runs.
     */
    public float savedExposure;
    public float savedContrast;
    public float savedSaturation;
    public float savedBrightness;
    public float savedHighlight;
    public float savedShadow;
    public float savedAmbiance;
    public float savedGrain;
    public float savedTemperature;
    public float savedFade;
    public float savedBlur;

    /**
     * Parallel to itemIcons and itemLabels: row i shows itemIcons[i] and itemLabels[i] and acts on
     * itemKeys[i]. The first eleven entries are AdjustParams keys edited with the seek bar, and
     * the last four are actions with their own click listener. All three arrays hold fifteen
     * entries, so a new key needs an icon and a label at the same index.
     */
    public final String[] itemKeys = new String[]{
            "exposure",
            "contrast",
            "saturation",
            "brightness",
            "highlight",
            "shadow",
            "ambiance",
            "grain",
            "temperature",
            "fade",
            "blur",
            "copy",
            "level",
            "lock",
            "delete"
    };
    public final int[] itemIcons = new int[]{
            R.drawable.kt,      // exposure
            R.drawable.jh,      // contrast
            R.drawable.x1,      // saturation
            R.drawable.m9,      // brightness
            R.drawable.gj,      // highlight
            R.drawable.a2a,      // shadow
            R.drawable.yj,      // ambiance
            R.drawable.m,      // grain
            R.drawable.ae8,      // temperature
            R.drawable.i7,      // fade
            R.drawable.ng,      // blur
            R.drawable.vs,    // copy
            R.drawable.u0,      // level
            R.drawable.rv,      // lock
            R.drawable.vx   // delete
    };
    /**
     * Also gives the toast title while dragging, looked up through indexOfKey.
     */
    public final int[] itemLabels = new int[]{
            R.string.db,
            R.string.da,
            R.string.dg,
            R.string.d_,
            R.string.de,
            R.string.dh,
            R.string.d8,
            R.string.dd,
            R.string.di,
            R.string.dc,
            R.string.d9,
            R.string.bt,
            R.string.m_,
            R.string.bw,
            R.string.bu
    };

    @BindView(R.id.undo_redo_view)
    public UndoRedoView undoRedoView;
    @BindView(R.id.top_seek_bar)
    public PopTextSeekBar topSeekBar;
    @BindView(R.id.rv_items)
    public RecyclerView rvItems;
    @BindView(R.id.adjust_seek_bar)
    public PopTextSeekBar adjustSeekBar;
    @BindView(R.id.btn_nav_back)
    public View btnNavBack;
    @BindView(R.id.iv_btn_contrast)
    public ImageView ivBtnContrast;
    @BindView(R.id.keyframe_view)
    public KeyFrameView keyFrameView;
    @BindView(R.id.iv_btn_open_select_interpolation_func_panel)
    public View ivBtnOpenSelectInterpolationPanel;
    @BindView(R.id.iv_btn_open_select_pos_interpolation_type)
    public View ivBtnOpenSelectPosInterpolationSmooth;

    public ViewGroup contentView;
    public EditorSession session;
    public Adjust selectedAdjust;
    /**
     * Key whose value the seek bar edits. The string "None" is a sentinel set by a type 1 reset
     * event; it hides the keyframe view and makes the back button delete the adjust.
     */
    public String selectedKey;
    /**
     * Key restored by a type 2 reset event, and the key whose default value the seek bar shows
     * while selectedKey is "None".
     */
    public String lastKey;
    public OpManager opManager;
    /**
     * Whether the level action row is enabled; recomputed on AttLevelChangeEvent and, while false,
     * in onBindViewHolder.
     */
    public boolean levelEnabled;
    /**
     * Receives the params copied when the compare button is pressed.
     */
    public final AdjustParams contrastBackup = new AdjustParams();

    public final AdjustRvAdapter adapter;
    /**
     * When true, edits and the seek bar use the keyframe at keyFrameTime, a source-time value,
     * instead of the playhead.
     */
    public boolean keyFrameActive;
    public long keyFrameTime;
    /**
     * Reused buffer that refreshSeekBars fills with the params sampled at the display time.
     */
    public final AdjustParams displayParams = new AdjustParams();

    public AdjustEditMenu(CompositionActivity activity) {
        super(activity);
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(com.prinevio.videoeditor.R.layout.b3, null);
        ButterKnife.bind(this, contentView);

        // initialize RecyclerView
        adapter = new AdjustRvAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        // select default key
        selectedKey = itemKeys[1];
        adapter.notifyDataSetChanged();

        // seek bar change: apply adjust, record OpManager
        adjustSeekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            public AdjustParams startParams;
            public AdjustParams endParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // The sample time is the active keyframe converted from source to global time,
                // otherwise the playhead.
                startParams = new AdjustParams();
                AdjustParams.getAPAtGlbTime(
                        startParams,
                        selectedAdjust,
                        keyFrameActive ? TimelineEditor.srcTimeToGlbTime(selectedAdjust, keyFrameTime)
                                : activity.timeLineView.getCurrentTime());
                endParams = new AdjustParams(startParams);
                int index = indexOfKey(AdjustEditMenu.this, selectedKey);
                // indexOfKey returns -1 for "None" or any unknown key, so no toast is shown for
                // them.
                if (index >= 0 && index < itemLabels.length) {
                    activity.showSpeedToast(activity.getString(itemLabels[index]), seekBar.getProgressFloat());
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float v, boolean fromUser) {
                // Only user drags edit values; setProgress calls from refreshSeekBars also arrive
                // here, but with fromUser false, and must not write back.
                if (fromUser) {
                    // Creates a keyframe first when the adjust already has keyframes and none is
                    // active, so the new value lands on a keyframe.
                    autoKeyFrame(AdjustEditMenu.this);
                    // progress2AdjustV maps the bar's integer position into this key's value
                    // range.
                    endParams.setV(selectedKey, AdjustParams.progress2AdjustV(selectedKey, progress));
                    // The menu itself is passed along with the single changed key;
                    // onReceiveAttAdjustChangedEvent skips events whose publisher is this menu.
                    session.filterEditor.setAdjustParams(
                            selectedAdjust.id,
                            keyFrameActive,
                            keyFrameTime,
                            endParams,
                            Collections.singletonList(selectedKey),
                            AdjustEditMenu.this,
                            0
                    );
                    int index = indexOfKey(AdjustEditMenu.this, selectedKey);
                    if (index >= 0 && index < itemLabels.length) {
                        activity.showSpeedToast(activity.getString(itemLabels[index]), v);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                // Guards a stop that arrives without a start, when endParams would also be unset.
                if (startParams == null) {
                    return;
                }
                opManager.execute(
                        new UpdateAttAdjustOp(
                            selectedAdjust.id,
                            keyFrameActive,
                            keyFrameTime,
                            startParams,
                            endParams,
                            selectedKey
                        ));
                activity.onOpCommitted();
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });

        keyFrameView.setCb(new KeyFrameView.KeyFrameCallback() {
            // With a keyframe active, this removes it. A clone of the adjust, passed with
            // keyFrameTime to getVAtSrcTime, is handed to the op as backup; the flag is false here
            // and true in onDeselect.
            @Override
            public void onSelect() {
                if (keyFrameActive) {
                    Adjust backup;
                    try {
                        backup = selectedAdjust.clone();
                        selectedAdjust.getVAtSrcTime(backup, keyFrameTime);
                        opManager.execute(
                                new SetAttItemKeyFrameOp(
                                        selectedAdjust.id,
                                        keyFrameTime,
                                        false,
                                        backup
                                ));
                        keyFrameActive = false;
                    }
                    catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e);
                    }
                }
                refreshKeyFrame();
            }

            @Override
            public void onDeselect() {
                keyFrameActive = true;
                keyFrameTime = TimelineEditor.glbTimeToSrcTimeClamped(selectedAdjust, activity.timeLineView.getCurrentTime(), true);
                opManager.execute(
                        new SetAttItemKeyFrameOp(
                                selectedAdjust.id,
                                keyFrameTime,
                                true,
                                null
                        ));
                refreshKeyFrame();
            }
        });

        ivBtnOpenSelectInterpolationPanel.setVisibility(View.INVISIBLE);
        ivBtnOpenSelectPosInterpolationSmooth.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns without change when the adjust has no keyframes in its source range or one is
     * already active. Otherwise it activates a keyframe at the playhead's unclamped source time
     * and records the add as an op.
     */
    public static void autoKeyFrame(AdjustEditMenu menu) {
        if (!TimelineEditor.hasKeyFrameInSrcRange(menu.selectedAdjust) || menu.keyFrameActive) return;
        long srcTime = menu.keyFrameTime = TimelineEditor.glbTimeToSrcTime(menu.selectedAdjust, menu.activity.timeLineView.getCurrentTime());
        menu.keyFrameActive = true;
        menu.opManager.execute(
                new SetAttItemKeyFrameOp(
                        menu.selectedAdjust.id,
                        srcTime,
                        true,
                        null
                ));
    }

    /**
     * Linear scan of itemKeys. For example "contrast" gives 1, while "None", null or an unknown
     * key gives -1.
     */
    public static int indexOfKey(AdjustEditMenu menu, String key) {
        int index = 0;
        for (String k : menu.itemKeys) {
            if (!TextUtils.isEmpty(k) && k.equals(key)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> lastItems, ArrayList<String> anims, ArrayList<String> effects) {
        // Always returns an empty list for this menu.
        return new ArrayList<>();
    }

    @Override
    public void onHide() {
        // Detaches the undo view, clears the timeline selection if an adjust was being edited, and
        // restores the activity's default playback, jump and keyframe navigation controls.
        super.onHide();
        undoRedoView.resetOpManager(null);
        if (selectedAdjust != null) {
            activity.timeLineView.deselectAttachment();
        }
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();
        activity.setupPlayPauseDefault();
        activity.setupTimelineJump();
        activity.ivBtnKeyframeNavPre.setVisibility(View.VISIBLE);
        activity.ivBtnKeyframeNavNext.setVisibility(View.VISIBLE);
        // Only when restoreOnHide is set does hiding redraw the timeline and leave fullscreen
        // preview.
        if (restoreOnHide) {
            activity.timeLineView.refreshView();
            activity.enterFullscreenPreview(false);
        }
    }

    @Override
    public void onShow() {
        rvItems.scrollToPosition(0);
        activity.selectedItem = selectedAdjust;
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();
        // findKeyFrameAt writes the found keyframe's time into tmp, so keyFrameActive and
        // keyFrameTime start matched to the playhead.
        long srcTime = TimelineEditor.glbTimeToSrcTime(selectedAdjust, activity.timeLineView.getCurrentTime());
        long[] tmp = new long[]{0};
        keyFrameActive = activity.timeLineView.findKeyFrameAt(selectedAdjust.id, srcTime, tmp);
        keyFrameTime = tmp[0];
        refreshKeyFrame();
        refreshSeekBars();
        activity.compositionView.setTouchMode(0);

        // Taken on each show, before any edit made in this session.
        savedExposure =selectedAdjust.adjustParams.exposure;
        savedContrast = selectedAdjust.adjustParams.contrast;
        savedSaturation = selectedAdjust.adjustParams.saturation;
        savedBrightness = selectedAdjust.adjustParams.brightness;
        savedHighlight = selectedAdjust.adjustParams.highlight;
        savedShadow = selectedAdjust.adjustParams.shadow;
        savedAmbiance = selectedAdjust.adjustParams.ambiance;
        savedGrain = selectedAdjust.adjustParams.grain;
        savedTemperature = selectedAdjust.adjustParams.temperature;
        savedFade = selectedAdjust.adjustParams.fade;
        savedBlur = selectedAdjust.adjustParams.blur;

        // Keeps the playhead inside the adjust with a margin of 10. For an adjust spanning 1000 to
        // 5000, a playhead at 200 seeks to 1010, and one at 6000 seeks to 4990.
        long time = activity.timeLineView.getCurrentTime();
        if (selectedAdjust.glbBeginTime > time) {
            activity.timeLineView.seekTo(selectedAdjust.glbBeginTime + 10, false);
        }
        else if (selectedAdjust.getGlbEndTime() < time) {
            activity.timeLineView.seekTo(selectedAdjust.getGlbEndTime() - 10, false);
        }
        // The player core is sought to the playhead, which may have just moved, so the preview
        // shows a frame the adjust covers.
        PreviewPlayer player;
        if ((player = activity.playbackController) != null) {
            long currentTime = activity.timeLineView.getCurrentTime();
            player.playerCore.seekTo(currentTime);
        }
    }

    @Override
    public int getPanelHeight() {
        // Fixed height of 100 dp, converted to pixels for the current density.
        return DisplayUtils.dpToPx(100.0F);
    }

    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    @Override
    public UndoRedoView getUndoRedoView() {
        return undoRedoView;
    }

    @Override
    public ViewGroup getPanelView() {
        return contentView;
    }

    @Override
    public PopTextSeekBar getTopSeekBar() {
        return topSeekBar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttLevelChangeEvent(AttLevelChangeEvent event) {
        // A hidden menu ignores the event.
        if (isHidden) {
            return;
        }
        // Level is enabled only when the event time lies inside the adjust, both ends included,
        // and more than one attachment exists at that time.
        levelEnabled = event.curGlbTime >= selectedAdjust.glbBeginTime
                && event.curGlbTime <= selectedAdjust.getGlbEndTime()
                && activity.projectSession.filterEditor.getAttachmentsAt(event.curGlbTime).size() > 1;
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlbTimeChangedEvent(GlbTimeChangedEvent event) {
        refreshSeekBars();
        refreshKeyFrame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttAdjustChangedEvent(AttAdjustChangedEvent event) {
        // Skips events published by this menu.
        if (event.publisher == this) {
            return;
        }
        Adjust att = (Adjust) event.att;
        int type = event.reset;
        // Type 1 marks the adjust as cleared with "None" and leaves the local params alone. Type 2
        // restores lastKey. Any other type switches to the first changed key when the current key
        // is not among them. Every type except 1 copies the event's params into the selected
        // adjust before the refresh.
        if (type == 1) {
            selectedKey = "None";
            activity.timeLineView.notifyTimelineChanged();
        }
        else {
            if (type == 2) {
                selectedKey = lastKey;
                activity.timeLineView.notifyTimelineChanged();
            }
            else {
                List<String> diffAdjustId = event.diffAdjustId;
                if (diffAdjustId != null && !diffAdjustId.isEmpty() && !diffAdjustId.contains(selectedKey)) {
                    selectedKey = diffAdjustId.get(0);
                }
            }
            selectedAdjust.adjustParams.copyValue(att.adjustParams);
        }
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent event) {
        long time = activity.timeLineView.getCurrentTime();
        // Clamps the playhead into the adjust's global range. Without a player, nothing is sought
        // or refreshed.
        long target = MathUtils.clamp(time, selectedAdjust.glbBeginTime, selectedAdjust.getGlbEndTime());
        PreviewPlayer player;
        if ((player = activity.playbackController) != null) {
            player.playerCore.seekTo(target);
            activity.timeLineView.seekTo(target, true);
            activity.updateKeyFrameState();
            activity.refreshKeyFrameControls();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveKFAddEvent(ItemKeyFrameSetEvent event) {
        // Removing a keyframe at another time deactivates the current one, and the next handler
        // covers removal at the same time. Both take the same event type, so any removal while a
        // keyframe is active clears keyFrameActive.
        if (!event.add && keyFrameActive && keyFrameTime != event.kfTime) {
            keyFrameActive = false;
        }
        refreshSeekBars();
        refreshKeyFrame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSetKeyFrameEvent(ItemKeyFrameSetEvent event) {
        // Handles removal at the active keyframe's own time; unlike the handler above, it
        // refreshes only the keyframe view.
        if (!event.add && keyFrameActive && keyFrameTime == event.kfTime) {
            keyFrameActive = false;
            refreshKeyFrame();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTimelineViewKeyFrameFlagEvent(TimelineViewKeyFrameFlagEvent event) {
        // Events for other timeline items are ignored. Selecting a keyframe on the timeline makes
        // it active, and deselecting clears it only if it is the active one.
        if (event.timelineItemBase.id != selectedAdjust.id) {
            return;
        }
        if (event.selected) {
            keyFrameActive = true;
            keyFrameTime = event.timeUs;
        }
        else if (event.timeUs == keyFrameTime) {
            keyFrameActive = false;
        }
        refreshKeyFrame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTrimAttEvent(AttTrimEvent event) {
        refreshSeekBars();
        refreshKeyFrame();
    }

    @OnClick({R.id.btn_nav_back})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.btn_nav_back) {
            // With "None" selected, leaving the menu deletes the selected adjust through an
            // undoable op before hiding.
            if (TextUtils.equals(selectedKey, "None")) {
                opManager.execute(new DeleteAttOp(selectedAdjust));
            }
            hide();
            // The menu's callback refreshes the timeline.
            if (callback != null) {
                callback.refreshTimeline();
            }
        }
    }

    @OnTouch({R.id.iv_btn_contrast})
    public boolean onViewTouched(View v, MotionEvent ev) {
        if (v.getId() == R.id.iv_btn_contrast) {
            switch (ev.getActionMasked()) {
                // Pressing shows the preview without this adjust. The params are backed up, and an
                // Adjust carrying only the selected id is passed to removeAttachment. Returning
                // true consumes the press, so the release also arrives here.
                case MotionEvent.ACTION_DOWN: {
                    contrastBackup.copyValue(selectedAdjust.adjustParams);
                    Adjust att = new Adjust();
                    att.id = selectedAdjust.id;
                    PreviewPlayer player;
                    if ((player = activity.playbackController) != null) {
                        player.removeAttachment(att);
                        player.refresh();
                    }
                    ivBtnContrast.setSelected(true);
                    return true;
                }
                // On release the preview is refreshed and the pressed look cleared.
                case MotionEvent.ACTION_UP: {
                    PreviewPlayer player;
                    if ((player = activity.playbackController) != null) {
                        player.removeAttachment(selectedAdjust);
                        player.refresh();
                    }
                    ivBtnContrast.setSelected(false);
                    return true;
                }
            }
        }
        // Other views and actions are not consumed.
        return false;
    }

    /**
     * Redraws the list selection, the seek bar and the keyframe toggle, in that order.
     */
    public final void refreshAll() {
        adapter.notifyDataSetChanged();
        refreshSeekBars();
        refreshKeyFrame();
    }

    public final void refreshKeyFrame() {
        KeyFrameView v = keyFrameView;
        // State 1 shows an active keyframe at the edit time, state 0 none.
        if (TextUtils.equals(selectedKey, "None")) {
            v.setVisibility(View.INVISIBLE);
        }
        else {
            v.setVisibility(View.VISIBLE);
            if (keyFrameActive) v.setState(1);
            else v.setState(0);
        }
        activity.ivBtnKeyframeNavPre.setVisibility(View.VISIBLE);
        activity.ivBtnKeyframeNavNext.setVisibility(View.VISIBLE);
    }

    public void refreshSeekBars ( ) {
        // With "None" selected the bar shows lastKey's default, or 0 for blur, and the keyframe
        // view is set GONE, while refreshKeyFrame sets it INVISIBLE.
        if (TextUtils.equals(selectedKey, "None")) {
            if ("blur".equals(lastKey)) {
                adjustSeekBar.setProgress(0.0F);
            }
            else {
                adjustSeekBar.setProgress(AdjustParams.adjustV2Progress(lastKey, AdjustParams.getDefV(lastKey)));
            }
            keyFrameView.setVisibility(View.GONE);
            return;
        }
        // Samples the adjust into displayParams at the active keyframe's global time, otherwise at
        // the playhead.
        AdjustParams.getAPAtGlbTime(displayParams, selectedAdjust,
                keyFrameActive ? TimelineEditor.srcTimeToGlbTime(selectedAdjust, keyFrameTime) : activity.timeLineView.getCurrentTime());
        // Blur maps straight to percent and truncates, so blur 0.357 gives progress 35; 0 is the
        // adsorb value.
        if ("blur".equals(selectedKey)) {
            adjustSeekBar.setProgress((int)(100 * displayParams.blur));
            adjustSeekBar.setAdsorbValues(new float[]{0});
        }
        else {
            // Other keys go through adjustV2Progress, and the key's default, converted to
            // progress, is the adsorb value.
            adjustSeekBar.setProgress(AdjustParams.adjustV2Progress(selectedKey, displayParams.getV(selectedKey)));
            adjustSeekBar.setAdsorbValues(new float[]{
                    AdjustParams.adjustV2Progress(selectedKey, AdjustParams.getDefV(selectedKey))});
        }
    }

    @Override
    public void onRelease() {
    }

    /**
     * Shows one row per itemKeys entry; editMenu, menu and getMenu all refer to the enclosing
     * menu.
     */
    public class AdjustRvAdapter extends RecyclerView.Adapter {
        /** The enclosing AdjustEditMenu. */
        public final AdjustEditMenu editMenu = AdjustEditMenu.this;
        public final AdjustEditMenu menu = AdjustEditMenu.this;

        private AdjustEditMenu getMenu() {
            return AdjustEditMenu.this;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // Inflating with a null root means the row root's layout_ attributes are not applied.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(com.prinevio.videoeditor.R.layout.dc, null);
            return new VH(itemView);
        }

        @Override
        public int getItemCount() {
            return itemKeys.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.ivIcon.setImageResource(itemIcons[position]);
            vh.tvName.setText(itemLabels[position]);

            // The four action keys get AdjustActionClickListener and return early, so they never
            // get the selection tint or a long-click listener.
            String key = itemKeys[position];
            if (StringUtils.isEqual(key, "copy")
                    || StringUtils.isEqual(key, "level")
                    || StringUtils.isEqual(key, "lock")
                    || StringUtils.isEqual(key, "delete")) {
                if (StringUtils.isEqual(key, "lock")) {
                    VH.bindLockState(vh);
                }
                // levelEnabled is recomputed here only while false. It becomes true when more than
                // one attachment is at the playhead and the selected adjust is among them.
                if (StringUtils.isEqual(key, "level")
                        && !levelEnabled) {
                    List<AttachmentBase> attachments = activity.projectSession.filterEditor.getAttachmentsAt(activity.timeLineView.getCurrentTime());
                    levelEnabled = attachments.size() > 1 && attachments.contains(selectedAdjust);
                }
                if (StringUtils.isEqual(key, "level")) {
                    vh.itemView.setEnabled(levelEnabled);
                }
                vh.itemView.setOnClickListener(new AdjustActionClickListener(this, key, vh));
                return;
            }

            // Parameter keys are tinted 0xffe85827 when selected and white otherwise.
            boolean selected = StringUtils.isEqual(key, selectedKey);
            vh.ivIcon.setSelected(selected);
            if (selected) {
                vh.ivIcon.setColorFilter(0xffe85827);
            }
            else {
                vh.ivIcon.setColorFilter(0xffffffff);
            }
            vh.ivIcon.setImageResource(itemIcons[position]);
            vh.tvName.setSelected(selected);
            vh.tvName.setText(itemLabels[position]);

            // The tap and long-press listeners both get the adapter and the key; the long-press
            // listener also gets the position.
            vh.itemView.setOnClickListener(new ClickListener(this, key, 0));
            vh.itemView.setOnLongClickListener(new AdjustLongClickListener(this, position, key));
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;
            @BindView(R.id.tv_name)
            public TextView tvName;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Marks the lock row as selected and picks one of two labels according to the adjust's
             * lockEnabled. With no selected adjust, the row keeps what onBindViewHolder set.
             */
            public static void bindLockState(VH vh) {
                AttachmentBase base = vh.getAdapter().getMenu().selectedAdjust;
                if (base != null) {
                    vh.ivIcon.setSelected(base.lockEnabled);
                    vh.tvName.setSelected(vh.getAdapter().getMenu().selectedAdjust.lockEnabled);
                    vh.tvName.setText(vh.getAdapter().getMenu().activity.getString(vh.getAdapter().getMenu().selectedAdjust.lockEnabled
                            ? R.string.bz : R.string.bw));
                }
            }

            private AdjustRvAdapter getAdapter() {
                return AdjustRvAdapter.this;
            }
        }
    }
}
