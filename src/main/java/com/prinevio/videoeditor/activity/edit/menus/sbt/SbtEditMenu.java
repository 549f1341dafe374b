/*
 * Runs the edit menu for one selected layer. bindAttachment finds the layer in the session, picks
 * curMode and fills funcList from the layer's types, and the horizontal function row is drawn from
 * that list. A tap on the row reaches selectFunction, which reuses or creates the matching
 * second-level panel in panelMap, loads it from the layer and gives it a listener. While a gesture
 * runs, that listener previews by writing to the layer directly or through filterEditor. When the
 * gesture ends, it records the change through opManager as an undoable op and then calls
 * activity.onOpCommitted. EventBus handlers reload the open panel when an op or an undo changes
 * the layer from outside the panel. setAttachment points all six layer fields at one object, and
 * bindAttachment sets editor and editorData to the same session.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.activity.edit.event.att.AttAnimChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttChromaChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttVolumeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDurationChangedEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BlendEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.ChromaEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.CropEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.DurationEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MotionBlurEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextSpacingEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTBorderEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTFontEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTShadowEditPanel;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttAnimOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttBlendOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttChromaOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttSpeedOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttSpeedParamOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttVolumeOp;
import com.prinevio.videoeditor.model.op.project.UpdateChangePitchStateOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttDurationOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttDurationOp2;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.multiseekbar.MultiSlider;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.curve.SpeedTabView;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.edit.listeners.ChromaPickCallback;
import app.edit.listeners.SbtFuncClickListener;
import app.edit.listeners.SpeedCurveListener;
import app.feature.EditorSession;
import app.feature.TimelineEditor;
import app.threading.MainHandlerHolder;
import butterknife.ButterKnife;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The edit menu of a layer (attachment): text, title (hype text), sticker, overlay media and the
 * rest. A row of functions; picking one opens its second-level panel or runs its op. The menu
 * edits currentAttachment (also named att / attachment / editingAttachment / ... by the panels).
 */
public class SbtEditMenu extends EditMenuBase {

    /**
     * These are the values of curMode. bindAttachment picks one by testing Sticker, HypeText and
     * Mixer in that order, and any other layer gets MODE_TEXT.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_STICKER = 1;
    public static final int MODE_HYPE_TEXT = 2;
    public static final int MODE_MIXER = 3;

    /** A tab of the menu's function row. */
    public static class Tab {
        public final String name;
        public final int labelRes;

        public Tab(String name, int labelRes) {
            this.name = name;
            this.labelRes = labelRes;
        }
    }

    /**
     * The constructor adds these three tabs to tabs in this order, and currentTab starts at
     * TAB_TRANSFORM.
     */
    public static final Tab TAB_TRANSFORM = new Tab("TRANSFORM", R.string.sbt_tab_transform);
    public static final Tab TAB_ADJUST = new Tab("ADJUST", R.string.sbt_tab_adjust);
    public static final Tab TAB_STYLE = new Tab("STYLE", R.string.sbt_tab_style);

    /** One function of the row. */
    public static class FuncItem {
        public final String key;
        public final int iconRes;
        public final int labelRes;
        /**
         * Among the items below, only basicItem, volumeItem and motionBlurItem pass true here.
         */
        public final boolean keyFrameEnabled;
        /**
         * This is the only mutable field of an item. The items are static, so a change made here
         * is seen by every menu instance.
         */
        public boolean enabled = true;

        public FuncItem(String key, int iconRes, int labelRes, boolean keyFrameEnabled) {
            this.key = key;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.keyFrameEnabled = keyFrameEnabled;
        }
    }

    /**
     * The items are shared static instances, and FuncItem does not override equals or hashCode.
     * panelMap, funcList.indexOf and the == tests in selectFunction therefore match only these
     * exact objects; a new FuncItem with the same key would find no panel.
     */
    public static final FuncItem basicItem = new FuncItem("BASIC", R.drawable.sbt_func, R.string.sbt_func_basic, true);
    public static final FuncItem htContentItem = new FuncItem("HT_CONTENT", R.drawable.sbt_func, R.string.sbt_func_content, false);
    public static final FuncItem htSpeedItem = new FuncItem("HT_SPEED", R.drawable.sbt_func, R.string.kd, false);
    public static final FuncItem htFontItem = new FuncItem("HT_FONT", R.drawable.sbt_func, R.string.ht_menu_font, false);
    public static final FuncItem htColorItem = new FuncItem("HT_COLOR", R.drawable.sbt_func, R.string.ht_menu_color, false);
    public static final FuncItem htBorderItem = new FuncItem("HT_BORDER", R.drawable.sbt_func, R.string.ht_menu_outline, false);
    public static final FuncItem htShadowItem = new FuncItem("HT_SHADOW", R.drawable.sbt_func, R.string.ht_menu_shadow, false);
    public static final FuncItem alignmentItem = new FuncItem("ALIGNMENT", R.drawable.sbt_func, R.string.sbt_func_alignment, false);
    /**
     * fontItem and htFontItem share a label but are separate objects. The plain-text branch of
     * selectFunction reacts to this one, and the title branch to htFontItem.
     */
    public static final FuncItem fontItem = new FuncItem("FONT", R.drawable.sbt_func, R.string.ht_menu_font, false);
    public static final FuncItem colorItem = new FuncItem("COLOR", R.drawable.sbt_func, R.string.ht_menu_color, false);
    public static final FuncItem spacingItem = new FuncItem("SPACING", R.drawable.sbt_func, R.string.sbt_func_spacing, false);
    public static final FuncItem blendItem = new FuncItem("BLEND", R.drawable.sbt_func, R.string.sbt_func_blend, false);
    public static final FuncItem animationItem = new FuncItem("ANIMATION", R.drawable.sbt_func, R.string.sbt_func_animation, false);
    public static final FuncItem speedItem = new FuncItem("SPEED", R.drawable.sbt_func, R.string.kd, false);
    public static final FuncItem volumeItem = new FuncItem("VOLUME", R.drawable.sbt_func, R.string.la, true);
    public static final FuncItem chromaItem = new FuncItem("CHROMA", R.drawable.sbt_func, R.string.sbt_func_chroma, false);
    public static final FuncItem durationItem = new FuncItem("DURATION", R.drawable.sbt_func, R.string.sbt_func_duration, false);
    public static final FuncItem motionBlurItem = new FuncItem("MOTION_BLUR", R.drawable.sbt_func, R.string.sbt_func_motion_blur, true);
    public static final FuncItem levelItem = new FuncItem("LEVEL", R.drawable.sbt_func, R.string.sbt_func_level, false);
    public static final FuncItem lockItem = new FuncItem("LOCK", R.drawable.sbt_func, R.string.sbt_func_lock, false);
    public static final FuncItem copyItem = new FuncItem("COPY", R.drawable.sbt_func, R.string.sbt_func_copy, false);
    public static final FuncItem deleteItem = new FuncItem("DELETE", R.drawable.sbt_func, R.string.sbt_func_delete, false);
    public static final FuncItem reverseItem = new FuncItem("REVERSE", R.drawable.sbt_func, R.string.sbt_func_reverse, false);
    public static final FuncItem detachAudioItem = new FuncItem("DETACH_AUDIO", R.drawable.sbt_func, R.string.sbt_func_detach_audio, false);
    public static final FuncItem moveToAnotherTrackItem = new FuncItem("MOVE_TO_ANO_TRACK", R.drawable.sbt_func, R.string.sbt_func_move_to_main, false);
    public static final FuncItem cropItem = new FuncItem("CROP", R.drawable.sbt_func, R.string.km, false);

    // ---- views (SbtEditMenu_ViewBinding) ----
    public UndoRedoView undoRedoView;
    public PopTextSeekBar topSeekBar;
    public MultiSlider multiSlider;
    public SpeedTabView topSpeedTabView;
    public TextView topAddSpeedCurvePointBtn;
    public ImageView topDoneBtn;
    public View btnReset;
    public TextView topTvBtnMute;
    public View changePitchBtnContainer;
    public View btnChangePitch;
    public ImageView ivBtnOpenSelectInterpolationFuncPanel;
    public ImageView ivBtnOpenSelectPosInterpolationTypePanel;
    public KeyFrameView keyFrameView;
    public View vClickHandlerWhenKFDisabled;
    public View vLayoutRedoUndoKfDisabledTouchMask;
    public View vPanelMaskBelowRedoUndoKfBar;
    public View btnNavBack;
    public RecyclerView rvFuncList;
    public ViewGroup rootView;

    // ---- state ----
    public int curMode = MODE_TEXT;
    /**
     * This stays null until bindAttachment runs. Every commit below goes through it, so no panel
     * can record ops before a bind.
     */
    public OpManager opManager;
    /** The session, under the names the panels use. */
    public EditorSession editor;
    /**
     * bindAttachment sets this to the same session object as editor.
     */
    public EditorSession editorData;
    /** The edited layer, under the names the panels use. */
    public AttachmentBase currentAttachment;
    public AttachmentBase att;
    public AttachmentBase attachment;
    public AttachmentBase editAttachment;
    public AttachmentBase editingAtt;
    public AttachmentBase editingAttachment;

    /**
     * The list order is the row's order. bindAttachment clears and rebuilds it, and the adapter
     * reads it by position.
     */
    public final List<FuncItem> funcList = new ArrayList<>();
    /**
     * Holds one panel per item that has been opened, reused on later opens. updateSpeedPanel and
     * updateVolumePanel return early when their entry is missing. onHide hides every panel held
     * here.
     */
    public final Map<FuncItem, SecondLevelPanel> panelMap = new HashMap<>();
    /**
     * These two panels are created on first use and kept outside panelMap, so the loop over
     * panelMap in onHide does not reach them.
     */
    public com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTContentEditPanel htContentPanel;
    public com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSpeedEditPanel htSpeedPanel;
    public final SbtEditFuncAdapter funcAdapter = new SbtEditFuncAdapter();
    /**
     * This is the function whose panel was last opened. The event handlers compare against it to
     * decide which panel to reload, and the adapter uses it for the selected state. onHide sets it
     * back to null.
     */
    public FuncItem currentItem;
    public final List<Tab> tabs = new ArrayList<>();
    public Tab currentTab = TAB_TRANSFORM;
    public Tab lastTab;
    /**
     * selectTab stores the state it is given here, next to lastTab, which is the tab being left.
     */
    public int lastTabState;

    /**
     * A scratch object that is overwritten on each use: the chroma sampling at the playhead and
     * applyTileEffect both write into it.
     */
    public final VisibilityParams visibilityParams = new VisibilityParams();
    /**
     * A scratch object that the row's volume cell and updateVolumePanel both overwrite with the
     * layer's volume at volumeGlbTime.
     */
    public final VolumeParams volumeParams = new VolumeParams();
    public boolean keyFrameSelected;
    /**
     * This is a source time, the key type of keyFrameInfo, set by refreshKeyFrameControls and
     * ensureKeyFrame. Ops carry it together with keyFrameSelected so the edit lands on that
     * keyframe.
     */
    public long keyFrameTimeUs;
    public long editingTime;
    /**
     * These mirror keyFrameTimeUs and keyFrameSelected and are updated with them in
     * refreshKeyFrameControls.
     */
    public boolean editingKf;
    public boolean hasPendingKeyFrameTime;
    public long pendingKeyFrameTime;
    public long anchorTime;
    public boolean pendingTimelineRefresh;
    public boolean selectInTimeline = true;
    public boolean speedCurveEditing;
    public int frameType;
    public int frameOptions;
    public DialogFragment inputDialog;
    public DialogFragment textInputDialog;
    public dialog.ImportFontsDialog importFontsDialog;
    public final ViewTreeObserver.OnGlobalLayoutListener[] globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener[1];

    public SbtEditMenu(CompositionActivity activity) {
        super(activity);
        // The layout's root must be a RelativeLayout, or this cast throws. There is no parent
        // here, and getPanelView hands the view out to be placed.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.jh, null);
        // The binding fills the view fields. rvFuncList, btnNavBack and topDoneBtn are null until
        // this line, so it has to come before their use below.
        ButterKnife.bind(this, rootView);
        rvFuncList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvFuncList.setAdapter(funcAdapter);
        // Back and Done only hide the menu. Commits are made in the panel listeners, so hiding
        // undoes nothing.
        btnNavBack.setOnClickListener(v -> hide());
        topDoneBtn.setOnClickListener(v -> hide());
        tabs.add(TAB_TRANSFORM);
        tabs.add(TAB_ADJUST);
        tabs.add(TAB_STYLE);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public int getPanelHeight() {
        // Returns the height in whole pixels, converted by the resources from the dimension's
        // unit.
        return activity.getResources().getDimensionPixelSize(R.dimen.sbt_menu_height);
    }

    @Override
    public PopTextSeekBar getTopSeekBar() {
        return topSeekBar;
    }

    @Override
    public SpeedTabView getSpeedTabView() {
        return topSpeedTabView;
    }

    @Override
    public TextView getVolumeMuteButton() {
        return topTvBtnMute;
    }

    @Override
    public View getResetView() {
        return btnReset;
    }

    @Override
    public UndoRedoView getUndoRedoView() {
        return undoRedoView;
    }

    // ---- binding ----

    /** Edits att (looked up again by id in the session) and lists the functions its type has. */
    public void bindAttachment(OpManager om, EditorSession session, AttachmentBase att) {
        opManager = om;
        editor = session;
        editorData = session;
        // The layer is looked up again by id so the menu edits the session's own object rather
        // than a possibly stale copy; att is used if the id is not found. att must not be null,
        // since its id is read before any check.
        AttachmentBase found = session.filterEditor.findAttachment(att.id);
        setAttachment(found != null ? found : att);
        if (currentAttachment instanceof Sticker) {
            curMode = MODE_STICKER;
        } else if (currentAttachment instanceof HypeText) {
            curMode = MODE_HYPE_TEXT;
        } else if (currentAttachment instanceof Mixer) {
            curMode = MODE_MIXER;
        } else {
            curMode = MODE_TEXT;
        }
        // Each kind lists the functions its panels and SbtFuncClickListener handle.
        funcList.clear();
        if (currentAttachment instanceof HypeText) {
            funcList.add(htContentItem);
            funcList.add(htSpeedItem);
            funcList.add(htFontItem);
            funcList.add(htColorItem);
            funcList.add(htBorderItem);
            funcList.add(htShadowItem);
        }
        if (currentAttachment instanceof NormalText) {
            funcList.add(fontItem);
            funcList.add(colorItem);
            funcList.add(spacingItem);
            funcList.add(alignmentItem);
        }
        if (currentAttachment instanceof CanBlend) {
            funcList.add(blendItem);
        }
        if (currentAttachment instanceof CanAnim) {
            funcList.add(animationItem);
        }
        if (currentAttachment instanceof SpeedAdjustable) {
            funcList.add(speedItem);
        }
        // As the clip menu's volume: for a layer whose file is there and has sound.
        if (TimelineEditor.hasAdjustableVolume(currentAttachment)) {
            funcList.add(volumeItem);
        }
        // These five are added only for a Mixer. Chroma is then offered even though selectFunction
        // also checks CanChroma before opening its panel.
        if (currentAttachment instanceof Mixer) {
            funcList.add(chromaItem);
            funcList.add(reverseItem);
            funcList.add(detachAudioItem);
            funcList.add(moveToAnotherTrackItem);
            funcList.add(cropItem);
        }
        // As the clip menu's DURATION: video and audio keep the length of their media.
        if (!TimelineEditor.isVideoOrAudio(currentAttachment)) {
            funcList.add(durationItem);
        }
        // These five are appended for every layer, at the end of the row.
        funcList.add(motionBlurItem);
        funcList.add(levelItem);
        funcList.add(lockItem);
        funcList.add(copyItem);
        funcList.add(deleteItem);
        // The undo view is bound to this menu's opManager together with the undo size at the
        // moment of binding.
        undoRedoView.bindOpManager(opManager, opManager.undoSize(), true);
        // This needs currentAttachment and activity.timeLineView to be set. refreshAdapter comes
        // last so the row is redrawn from the new funcList.
        refreshKeyFrameControls();
        refreshAdapter();
    }

    /**
     * Panels read the layer under different names, so all six fields must refer to one object.
     * Being final, this method cannot be overridden to set only some of them.
     */
    public final void setAttachment(AttachmentBase a) {
        currentAttachment = a;
        att = a;
        attachment = a;
        editAttachment = a;
        editingAtt = a;
        editingAttachment = a;
    }

    public void refreshAdapter() {
        // The row is fully rebound because each cell's selected state depends on currentItem and
        // the list itself may have changed.
        funcAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (currentAttachment != null && editor != null) {
            // This picks up the session's current object for the id. If the id is no longer found,
            // for example after a delete, the old object is kept.
            AttachmentBase found = editor.filterEditor.findAttachment(currentAttachment.id);
            if (found != null) setAttachment(found);
        }
        refreshKeyFrameControls();
        refreshAdapter();
    }

    public void updateUI() {
        refresh();
    }

    public void openEditMode() {
        if (!showing) show();
    }

    /** Opens the text input for the current plain text; TextInputCallback applies each edit as an op. */
    public void showTextInputDialog() {
        // Nothing happens unless the layer is plain text and no input dialog is recorded yet; a
        // second request while one is up is ignored.
        if (!(currentAttachment instanceof com.prinevio.videoeditor.model.project.attachment.NormalText) || textInputDialog != null) {
            return;
        }
        String content = ((com.prinevio.videoeditor.model.project.attachment.NormalText) currentAttachment).getTextParams().content;
        // The input type allows multi-line plain text, and the text's current content is passed to
        // the dialog.
        com.prinevio.videoeditor.widget.TextContentInputDialogFragment dialog =
                com.prinevio.videoeditor.widget.TextContentInputDialogFragment.newInstanceWithArgs(false,
                        android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                        Integer.MAX_VALUE, Integer.MAX_VALUE, false, 500, true, content);
        // The listener is set before show so the dialog has it from its first callback.
        dialog.listener = new TextInputCallback(this);
        textInputDialog = dialog;
        dialog.show(activity.getSupportFragmentManager(), "TextContentInputDialog");
    }

    public boolean isHypeTextPanel() {
        return currentAttachment instanceof HypeText;
    }

    /** Keyframe button state at the playhead. */
    public void refreshKeyFrameControls() {
        if (currentAttachment == null) return;
        long glb = activity.timeLineView.getCurrentTime();
        // keyFrameInfo is keyed by source time, so the playhead's global time is converted first.
        // The true flag clamps the result to the layer's range.
        keyFrameTimeUs = TimelineEditor.glbTimeToSrcTimeClamped(currentAttachment, glb, true);
        editingTime = keyFrameTimeUs;
        keyFrameSelected = currentAttachment.keyFrameInfo.containsKey(keyFrameTimeUs);
        editingKf = keyFrameSelected;
        boolean inRange = glb >= currentAttachment.glbBeginTime && glb <= currentAttachment.getGlbEndTime();
        // State 2 means the playhead is outside [glbBeginTime, getGlbEndTime], 1 means it sits on
        // a keyframe, 0 means neither. Example: for a layer at 2,000,000–5,000,000 µs with the
        // playhead at 6,000,000, the clamped source time may match the last keyframe and set
        // keyFrameSelected, yet the view still shows 2.
        keyFrameView.setState(!inRange ? 2 : keyFrameSelected ? 1 : 0);
    }

    /** Makes sure the playhead time holds a keyframe when the item is keyframed. */
    public static void ensureKeyFrame(SbtEditMenu menu) {
        AttachmentBase a = menu.currentAttachment;
        // A layer with no keyframes is not keyframed. Edits then go to its base values and the
        // keyframe fields are left as they are.
        if (a == null || a.keyFrameInfo.isEmpty()) return;
        long t = TimelineEditor.glbTimeToSrcTimeClamped(a, menu.activity.timeLineView.getCurrentTime(), true);
        if (!a.keyFrameInfo.containsKey(t)) {
            // The helper is given the global playhead time and adds the snapshot at the matching
            // source time t that was checked above.
            TimelineEditor.addKeyFrameSnapshot(a, menu.activity.timeLineView.getCurrentTime());
        }
        // Afterwards the menu points at the keyframe at t, so a following filterEditor write with
        // keyFrameSelected lands on it.
        menu.keyFrameSelected = true;
        menu.keyFrameTimeUs = t;
    }

    public void applyTileEffect(VisibilityParams params) {
        if (currentAttachment == null) return;
        // The values only go into the scratch visibilityParams; this method neither changes the
        // layer nor runs an op.
        visibilityParams.copyValue(params);
    }

    public void selectTab(Tab tab, int state) {
        // The tab being left is saved before currentTab is overwritten; swapping the two lines
        // would store the new tab twice.
        lastTab = currentTab;
        lastTabState = state;
        currentTab = tab;
        refreshAdapter();
    }

    /** Opens a function's panel (the row's click runs the functions that are ops). */
    public void selectFunction(FuncItem item, Object extra) {
        // currentItem is set first so the event handlers and the row's selected state already see
        // the new function while the panel opens.
        currentItem = item;
        int index = funcList.indexOf(item);
        // indexOf returns -1 when this layer's row lacks the item, and the scroll is then skipped.
        if (index >= 0 && rvFuncList != null) {
            rvFuncList.scrollToPosition(index);
        }
        SecondLevelPanel panel = panelMap.get(item);
        if (item == speedItem && currentAttachment instanceof SpeedAdjustable) {
            // The panel goes into panelMap before updateSpeedPanel, which reads it from there and
            // returns without loading anything when it is absent.
            panelMap.put(item, panel != null ? panel : new SpeedEditPanel2(activity, this));
            updateSpeedPanel(false);
            panelMap.get(item).show();
        } else if (item == volumeItem && currentAttachment instanceof VolumeAdjustable) {
            // For the same reason, the volume panel is stored before updateVolumePanel reads it.
            panelMap.put(item, panel != null ? panel : new VolumeEditPanel(activity, this));
            updateVolumePanel();
            panelMap.get(item).show();
        } else if (currentAttachment instanceof HypeText && (item == htContentItem || item == htSpeedItem)) {
            // The hype-text panels edit this title through their hosts (text's SbtEditMenu*Host).
            HypeText hypeText = (HypeText) currentAttachment;
            if (item == htContentItem) {
                // The panel is created once. Each open reloads it with a copy of the title's item
                // and a new host bound to this title, so it never edits an earlier title.
                if (htContentPanel == null) htContentPanel = new com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTContentEditPanel(this);
                // The panel edits a copy; the title's own item changes only through the host.
                htContentPanel.animItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
                htContentPanel.callback = new SbtEditMenuContentHost(this, hypeText);
                htContentPanel.show();
            } else {
                if (htSpeedPanel == null) htSpeedPanel = new com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSpeedEditPanel(activity, this);
                htSpeedPanel.speed = hypeText.htSpeed;
                htSpeedPanel.host3 = new SbtEditMenuSpeedHost(this, hypeText);
                htSpeedPanel.show();
            }
        } else if (currentAttachment instanceof HypeText && (item == htFontItem || item == htColorItem || item == htBorderItem || item == htShadowItem)) {
            openHypeTextStylePanel(item, (HypeText) currentAttachment);
        } else if (currentAttachment instanceof NormalText && (item == fontItem || item == colorItem || item == spacingItem)) {
            openTextStylePanel(item, (NormalText) currentAttachment);
        } else if (item == blendItem && currentAttachment instanceof CanBlend) {
            // The cast holds because this branch is the only one that stores under blendItem. A
            // new BlendCallback on each open starts with startParams null.
            BlendEditPanel p = panel != null ? (BlendEditPanel) panel : new BlendEditPanel(activity, this);
            p.blendParams.copyValue(((CanBlend) currentAttachment).getBlendParams());
            p.listener = new BlendCallback();
            panelMap.put(item, p);
            p.show();
        } else if (item == animationItem && currentAttachment instanceof CanAnim) {
            openAnimPanel();
        } else if (item == chromaItem && currentAttachment instanceof CanChroma) {
            openChromaPanel();
        } else if (item == motionBlurItem) {
            // As the clip menu's: offered when the layer has keyframes; a toggle is an UpdateAttMotionBlurOp.
            MotionBlurEditPanel p = panel != null ? (MotionBlurEditPanel) panel : new MotionBlurEditPanel(activity, this);
            p.motionBlurOn = ((com.prinevio.videoeditor.model.project.feature.Visible) currentAttachment).getVisibilityParams().motionBlurEnabled;
            // Motion blur is offered as available only while the layer has a keyframe inside its
            // source range.
            p.available = TimelineEditor.hasKeyFrameInSrcRange(currentAttachment);
            p.refreshState();
            p.listener = new app.callback2.PanelCallbacks(this, 0);
            panelMap.put(item, p);
            p.show();
        } else if (item == cropItem) {
            // As the clip menu's CROP: rotate, flips, fit, centre crop and free crop become the layer's ops.
            CropEditPanel p = panel != null ? (CropEditPanel) panel : new CropEditPanel(activity, this);
            p.listener = new AttCropPanelListener(this);
            panelMap.put(item, p);
            p.show();
        } else if (item == durationItem) {
            // updateDurationPanel stores the panel in panelMap itself, so the lookup below finds
            // it.
            updateDurationPanel();
            panelMap.get(item).show();
        } else if (panel != null) {
            panel.show();
        }
        // The row is rebound so the newly picked item is drawn selected.
        refreshAdapter();
    }

    /**
     * The title's font, colour, border and shadow panels: each edits a copy of the title's item and
     * its callback below (the one the panel casts its listener to) commits the edits as ops.
     */
    public final void openHypeTextStylePanel(FuncItem item, HypeText hypeText) {
        // Each branch reuses the cached panel, loads a new copy of the title's item and gives it a
        // new listener. The listener's hypeText is taken from currentAttachment when it is
        // constructed, which ties it to this title.
        SecondLevelPanel panel = panelMap.get(item);
        if (item == htFontItem) {
            HTFontEditPanel p = panel != null ? (HTFontEditPanel) panel : new HTFontEditPanel(activity, this);
            p.animItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
            p.listener = new ApplyToAllHandler();
            panel = p;
        } else if (item == htColorItem) {
            com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorEditPanel p = panel != null
                    ? (com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorEditPanel) panel
                    : new com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorEditPanel(activity, this);
            p.textAnimItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
            p.listener = new app.edit.listeners.HypeTextAnimListener(this, hypeText);
            panel = p;
        } else if (item == htBorderItem) {
            HTBorderEditPanel p = panel != null ? (HTBorderEditPanel) panel : new HTBorderEditPanel(activity, this);
            p.textAnimItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
            p.listener = new BorderPanelCallback();
            panel = p;
        } else {
            HTShadowEditPanel p = panel != null ? (HTShadowEditPanel) panel : new HTShadowEditPanel(activity, this);
            p.textAnimItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
            p.listener = new SbtEditMenuCallback();
            panel = p;
        }
        panelMap.put(item, panel);
        panel.show();
    }

    /**
     * The plain text's font, colour (text, border, shadow, background tabs) and spacing panels:
     * each starts from the text's params and its listener commits the edits as ops.
     */
    public final void openTextStylePanel(FuncItem item, NormalText text) {
        SecondLevelPanel panel = panelMap.get(item);
        if (item == fontItem) {
            TextFontEditPanel p = panel != null ? (TextFontEditPanel) panel : new TextFontEditPanel(activity, this);
            // The font listener is given the text's own params object and the panel.
            p.host2 = new TextFontSelectListener(this, text.textParams, p);
            panel = p;
        } else if (item == colorItem) {
            TextColorEditPanel3 p = panel != null ? (TextColorEditPanel3) panel : new TextColorEditPanel3(activity, "TAB_TEXT", this);
            // The panel works on copies of the text and visibility params, so its edits reach the
            // layer only through the listener.
            p.textParams = new TextParams(text.textParams);
            p.visibilityParams = new VisibilityParams(text.visibilityParams);
            TextColorListener l = new TextColorListener();
            // startParams is the old value for the first colour op. TextColorListener moves it
            // forward after each commit.
            l.startParams = new TextParams(text.textParams);
            p.listener = l;
            panel = p;
        } else {
            TextSpacingEditPanel p = panel != null ? (TextSpacingEditPanel) panel : new TextSpacingEditPanel(activity, this);
            p.letterSpacing = text.textParams.letterSpacing;
            p.lineSpacing = text.textParams.lineSpacingAdd;
            androidx.appcompat.widget.c_2.setProgressFraction(p.seekBarLetterSpacing, p.letterSpacing, p.seekBarLetterSpacing.getMin(), p.seekBarLetterSpacing);
            androidx.appcompat.widget.c_2.setProgressFraction(p.seekBarLineSpacingAdd, p.lineSpacing, p.seekBarLineSpacingAdd.getMin(), p.seekBarLineSpacingAdd);
            p.listener = new TextSpacingListener();
            panel = p;
        }
        panelMap.put(item, panel);
        panel.show();
    }

    /** The layer's in / out / loop animations, in an AnimEditPanel2 as the clip menu's; picks become UpdateAttAnimOps. */
    public final void openAnimPanel() {
        AnimEditPanel2 p = panelMap.get(animationItem) != null ? (AnimEditPanel2) panelMap.get(animationItem) : new AnimEditPanel2(activity, this);
        // The panel is loaded with the layer's current animations and its global duration.
        p.setParams(((CanAnim) currentAttachment).getAnimParams(), currentAttachment.getGlbDuration());
        p.cb = new AnimEditPanel2.EditCallback() {
            @Override
            public void onAnimChanged(AnimParams oldParams, AnimParams newParams, String animType) {
                // The op holds both the old and the new params, so undo can restore the old ones.
                opManager.execute(new UpdateAttAnimOp(currentAttachment.id, oldParams, newParams));
                activity.onOpCommitted();
                // The preview plays after the commit, so it shows the new animation.
                ClipEditMenu.playAnimPreview(activity, currentAttachment, animType);
            }

            @Override
            public void onAnimEdited(AnimParams newParams, boolean keepChange, String animType) {
                if (keepChange) {
                    prepareForOp();
                    // A live edit, with no op. The menu is passed as the publisher, the same
                    // object onReceiveAnimChangedEvent compares against, so the panel is not
                    // reloaded in the middle of the edit.
                    editor.filterEditor.setAnimParams(currentAttachment.id, newParams, SbtEditMenu.this);
                } else {
                    // The commit takes the layer's params as they are at this moment as its old
                    // value.
                    onAnimChanged(((CanAnim) currentAttachment).getAnimParams(), newParams, animType);
                }
            }

            @Override
            public void onAnimSelected(String animType) {
            }

            // As the clip menu's: animation tabs show no keyframe navigation, and each tab
            // previews its animation.
            @Override
            public void onTabChanged(String oldTab, String newTab) {
                activity.ivBtnKeyframeNavPre.setVisibility(View.INVISIBLE);
                activity.ivBtnKeyframeNavNext.setVisibility(View.INVISIBLE);
                // Each tab previews its animation, named by newTab.
                ClipEditMenu.playAnimPreview(activity, currentAttachment, newTab);
            }
        };
        panelMap.put(animationItem, p);
        p.show();
    }

    /**
     * The layer's chroma key, as the clip menu's: with no key colour yet one is sampled at the
     * layer's centre under the wait screen (ChromaPickCallback makes it an op), then the pick circle
     * is dragged on the preview; the sliders and reset are ops. Closing the panel leaves chroma mode.
     */
    public final void openChromaPanel() {
        // The onDismiss override exists only on the panel created here. A reused panel is the same
        // object, so the override stays in place.
        ChromaEditPanel p = panelMap.get(chromaItem) != null ? (ChromaEditPanel) panelMap.get(chromaItem) : new ChromaEditPanel(activity, this) {
            @Override
            public void onDismiss() {
                // The parent's dismiss runs first. The preview then leaves chroma targeting and
                // gets back the layer as its edit target with the menu's keyframe state, in touch
                // mode 1.
                super.onDismiss();
                activity.compositionView.setChromaTarget(null, false);
                activity.compositionView.setEditTarget(currentAttachment, true, false, keyFrameSelected, keyFrameTimeUs);
                activity.compositionView.setTouchMode(1);
            }
        };
        ChromaParams chromaParams = ((CanChroma) currentAttachment).getChromaParams();
        p.applyParams(chromaParams);
        p.listener = new ChromaCallback(p);
        panelMap.put(chromaItem, p);
        p.show();
        CompositionView compositionView = activity.compositionView;
        // The layer stops being the edit target while the chroma panel is open, and onDismiss
        // restores it.
        compositionView.setEditTarget(null, false, false, keyFrameSelected, keyFrameTimeUs);
        if (chromaParams.pickColor == 0) {
            // The layer's area at the playhead is written into the scratch visibilityParams. The
            // sample point is the area scaled by the default pickPos of a new ChromaParams.
            // Example: with pickPos (0.5, 0.5) and an area of 1080 by 1920 it is (540, 960).
            VisibilityParams.getVPAtGlbTime(visibilityParams, currentAttachment, activity.timeLineView.getCurrentTime());
            ChromaParams temp = new ChromaParams();
            // The wait screen covers the asynchronous sample. The result is delivered on the main
            // handler to ChromaPickCallback together with the layer's params, temp and the view.
            activity.setWaitScreen(true);
            activity.playbackController.sampleColor(currentAttachment, visibilityParams.area.w() * temp.pickPos[0], visibilityParams.area.h() * temp.pickPos[1],
                    new ChromaPickCallback(this, chromaParams, temp, compositionView), MainHandlerHolder.handler);
        } else {
            // A key colour is already set, so the preview goes straight to the pick circle in
            // touch mode 4.
            compositionView.setChromaTarget(currentAttachment, true);
            compositionView.setTouchMode(4);
        }
    }

    /** A change of the layer's chroma key (an op or its undo) reloads the chroma panel's sliders. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChromaChangedEvent(AttChromaChangedEvent event) {
        // The menu's own live writes are skipped. The cast holds because the chroma panel is
        // stored only by openChromaPanel, which has run whenever currentItem is chromaItem on a
        // CanChroma layer.
        if (event.publisher != this && currentItem == chromaItem && currentAttachment instanceof CanChroma) {
            ((ChromaEditPanel) panelMap.get(chromaItem)).applyParams(((CanChroma) currentAttachment).getChromaParams());
        }
    }

    /**
     * The layer's duration panel, as the clip menu's: the playhead is first brought into the layer;
     * the ruler and the typed value set its end, the align row moves its start to the project's or
     * the clip's under it and its end to that clip's or the project's. Each change is one op.
     */
    public final void updateDurationPanel() {
        DurationEditPanel p = panelMap.get(durationItem) != null ? (DurationEditPanel) panelMap.get(durationItem) : new DurationEditPanel(activity, this);
        // The panel is stored at once so that selectFunction's panelMap.get(durationItem) finds it
        // right after this call.
        panelMap.put(durationItem, p);
        AttachmentBase a = currentAttachment;
        long t = activity.timeLineView.getCurrentTime();
        // A playhead outside the layer is moved to the nearer edge. Example: for a layer at 2 s–5
        // s, a playhead at 1 s goes to 2 s and one at 7 s goes to 5 s. The keyframe state and the
        // player follow the move.
        if (t < a.glbBeginTime || t > a.getGlbEndTime()) {
            t = t < a.glbBeginTime ? a.glbBeginTime : a.getGlbEndTime();
            activity.timeLineView.seekAndScroll(t, true);
            activity.updateKeyFrameState();
            activity.refreshKeyFrameControls();
            if (activity.playbackController != null) {
                activity.playbackController.playerCore.seekTo(t);
            }
        }
        // When no clip lies under the layer, Long.MIN_VALUE is passed for both of the clip's
        // bounds.
        ClipBase clip = TimelineEditor.findClipAt(editor.project.clips, a);
        p.setParams(true, TimelineEditor.getSpeedRatio(a), TimelineEditor.getMinDurationUs(a), "", editor.timelineEditor.getProjectDuration(),
                clip == null ? Long.MIN_VALUE : clip.glbBeginTime, clip == null ? Long.MIN_VALUE : clip.getGlbEndTime(), a.glbBeginTime, a.getGlbEndTime());
        p.dialogCallback = new MenuVisibilityCallback(this, true, true);
        // Every route ends in setTimeRange. Changes to the end keep the layer's begin, and the two
        // start alignments keep its end.
        p.listener = new DurationEditPanel.DurationListener() {
            @Override
            public void onDurationChanged(long oldEndTime, long newEndTime) {
                setTimeRange(currentAttachment.glbBeginTime, newEndTime);
            }

            @Override
            public void onStartAlignedToProject(long oldStartTime, long newStartTime) {
                setTimeRange(newStartTime, currentAttachment.getGlbEndTime());
            }

            @Override
            public void onEndAlignedToClip(long oldEndTime, long newEndTime) {
                setTimeRange(currentAttachment.glbBeginTime, newEndTime);
            }

            @Override
            public void onEndAlignedToProject(long oldEndTime, long newEndTime) {
                setTimeRange(currentAttachment.glbBeginTime, newEndTime);
            }

            @Override
            public void onStartAlignedToClip(long oldStartTime, long newStartTime) {
                setTimeRange(newStartTime, currentAttachment.getGlbEndTime());
            }
        };
    }

    /**
     * The layer spans begin to end (global times): its source range keeps its start and takes the
     * new length at its speed. A new end is an UpdateAttDurationOp, a moved start an UpdateAttDurationOp2.
     */
    public final void setTimeRange(long begin, long end) {
        // Playback is paused before the op so the change is not applied during playback.
        prepareForOp();
        AttachmentBase a = currentAttachment;
        // The source length is the new global length times the speed ratio, with the source start
        // kept. Example: begin 1,000,000, end 4,000,000, ratio 2.0 and srcStart 500,000 give
        // srcEnd 6,500,000.
        long srcEnd = a.srcStartTime + Math.round((end - begin) * TimelineEditor.getSpeedRatio(a));
        // The layer's animation params go along with the op; they are null for a layer that has
        // none.
        AnimParams ap = a instanceof CanAnim ? ((CanAnim) a).getAnimParams() : null;
        // An unchanged begin means only the end moved. A moved begin needs the longer op, which
        // also carries the new begin and the layer's lock state.
        if (begin == a.glbBeginTime) {
            opManager.execute(new UpdateAttDurationOp(a.id, a.glbBeginTime, a.srcStartTime, a.srcEndTime, a.srcStartTime, srcEnd, ap));
        } else {
            opManager.execute(new UpdateAttDurationOp2(a.id, a.glbBeginTime, a.srcStartTime, a.srcEndTime, begin, a.srcStartTime, srcEnd, ap,
                    a.lockEnabled, a.lockingTargetClipId, UpdateAttDurationOp2.OP_TYPE_CHANGE_DUR));
        }
        activity.onOpCommitted();
    }

    /** A change of the layer's length (an op or its undo) reloads the duration panel, as the clip menu's trim event does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDurationChangedEvent(AttDurationChangedEvent event) {
        // This handler has no publisher check, so the panel also reloads after the menu's own
        // duration ops, as long as the event is for this layer's id.
        if (currentItem == durationItem && currentAttachment != null && event.att.id == currentAttachment.id) {
            updateDurationPanel();
        }
    }

    /** A change of the layer's animations (an op or its undo) reloads the panel's tabs, as the clip menu does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnimChangedEvent(AttAnimChangedEvent event) {
        // The menu's own live writes are skipped, as in the chroma handler.
        if (event.publisher != this && currentItem == animationItem && currentAttachment instanceof CanAnim) {
            ((AnimEditPanel2) panelMap.get(animationItem)).setParams(((CanAnim) currentAttachment).getAnimParams(), currentAttachment.getGlbDuration());
        }
    }

    /** A speed change from elsewhere (an undo, the curve editor) reloads the speed panel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttSpeedChangedEvent(AttSpeedChangedEvent event) {
        if (event.publisher != this && currentItem == speedItem) {
            updateSpeedPanel(true);
        }
    }

    /** A volume change reloads the volume panel, the speed panel's pitch and the volume shown in the row. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttVolumeChangedEvent(AttVolumeChangedEvent event) {
        // updateVolumePanel returns early when no volume panel exists, so this handler is cheap
        // when the volume function was never opened.
        updateVolumePanel();
        if (currentItem == speedItem) {
            updateSpeedPanel(true);
        }
        if (funcList.contains(volumeItem)) {
            // Only the volume cell is redrawn, because that is where its percentage is shown.
            funcAdapter.notifyItemChanged(funcList.indexOf(volumeItem));
        }
    }

    /** Stops playback before an op changes the layer. */
    public void prepareForOp() {
        // There may be no playback controller yet, so it is checked for null before use.
        if (activity.playbackController != null && activity.playbackController.isPlaying()) {
            activity.playbackController.pause();
        }
    }

    public void deleteCurrent() {
        if (currentAttachment == null) return;
        // The op is given the layer object itself. The menu is then hidden, and the commit is
        // reported last.
        opManager.execute(new DeleteAttOp(currentAttachment));
        hide();
        activity.onOpCommitted();
    }

    @Override
    public void onShow() {
        activity.isPanelOpen = true;
        refreshKeyFrameControls();
    }

    @Override
    public void onHide() {
        // With currentItem null, the event handlers stop reloading panels while the menu is
        // hidden.
        currentItem = null;
        for (SecondLevelPanel panel : panelMap.values()) {
            panel.hide();
        }
        // restoreOnHide comes from the base menu; when it is set, hiding also lets go of the layer
        // in the timeline.
        if (restoreOnHide) {
            activity.timeLineView.deselectAttachment(false, false);
        }
    }

    // ---- function row ----

    public class SbtEditFuncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final SbtEditMenu menu = SbtEditMenu.this;
        public final SbtEditMenu outer = SbtEditMenu.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 2 is the volume cell, and every other item uses the icon-and-name cell.
            if (viewType == 2) {
                return new VHVolume(LayoutInflater.from(parent.getContext()).inflate(R.layout.dl, parent, false));
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e6, parent, false);
            return new VH0(itemView);
        }

        /** The volume shows its value over its name (type 2), as in the clip menu. */
        @Override
        public int getItemViewType(int position) {
            return funcList.get(position) == volumeItem ? 2 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FuncItem item = funcList.get(position);
            if (holder instanceof VHVolume) {
                VHVolume vhv = (VHVolume) holder;
                // The volume is read at the selected keyframe's global time, or at the playhead
                // when no keyframe is selected. Example: a volume of 0.755 shows "75" and 1.5
                // shows "150".
                VolumeParams.getVPAtGlbTime(volumeParams, currentAttachment, volumeGlbTime());
                // A whole percent, truncated; muted shows 0.
                vhv.tvVolumeValue.setText(volumeParams.mute ? "0" : "" + (int) (volumeParams.volume * 100));
                vhv.tvVolumeValue.setSelected(item == currentItem);
                vhv.tvVolumeFuncName.setSelected(item == currentItem);
                // The click listener captures the position at bind time. The row is rebound as a
                // whole after list changes, so the positions it holds stay current.
                vhv.itemView.setOnClickListener(new SbtFuncClickListener(this, item, position));
                return;
            }
            VH0 vh = (VH0) holder;
            vh.ivIcon.setImageResource(item.iconRes);
            vh.tvName.setText(item.labelRes);
            vh.itemView.setSelected(item == currentItem);
            vh.itemView.setOnClickListener(new SbtFuncClickListener(this, item, position));
        }

        @Override
        public int getItemCount() {
            return funcList.size();
        }

        public class VH0 extends RecyclerView.ViewHolder {
            public ImageView ivIcon;
            public TextView tvName;

            public VH0(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class VHVolume extends RecyclerView.ViewHolder {
            public TextView tvVolumeValue;
            public TextView tvVolumeFuncName;

            public VHVolume(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    // ---- the second-level panels' listeners ----

    /** Text colour panel: colour / style changes go to the text's params, commits become ops. */
    public class TextColorListener implements TextColorEditPanel3.TextEditListener {
        public final SbtEditMenu menu = SbtEditMenu.this;
        public TextParams startParams;

        /** A picked colour (preset or custom) is one undoable edit. */
        public void onColorChanged(TextParams params) {
            if (currentAttachment instanceof NormalText) {
                // startParams moves to a copy of params after each commit, so successive picks
                // chain. Example: original, then red, then blue records ops original→red and
                // red→blue.
                opManager.execute(new UpdateAttTextParamsOp(currentAttachment.id, keyFrameSelected, keyFrameTimeUs, startParams, params, UpdateAttTextParamsOp.OP_TYPE_COLOR));
                startParams = new TextParams(params);
                activity.onOpCommitted();
            }
        }

        public void onTextParamsChanged(TextParams params) {
            onColorChanged(params);
        }

        public void onStyleChanged(TextParams params) {
            // This is a live preview only: the values are copied into the layer's params and the
            // preview is refreshed. The op comes from onStyleCommitted using the panel's before
            // and after.
            applyTextParams(params);
        }

        public void onStyleCommitted(TextParams before, TextParams after) {
            if (currentAttachment instanceof NormalText) {
                opManager.execute(new UpdateAttTextParamsOp(currentAttachment.id, keyFrameSelected, keyFrameTimeUs, before, after, 0));
                activity.onOpCommitted();
            }
        }

        public final void applyTextParams(TextParams params) {
            if (currentAttachment instanceof NormalText) {
                ((NormalText) currentAttachment).textParams.copyValue(params);
                activity.playbackController.refreshItemPreview(currentAttachment);
            }
        }
    }

    /** Text spacing panel. */
    public class TextSpacingListener implements TextSpacingEditPanel.Listener {
        public final SbtEditMenu menu = SbtEditMenu.this;

        public void onSpacingChanged(float letterSpacing, float lineSpacing) {
            if (currentAttachment instanceof NormalText) {
                // The drag writes straight into the layer's own params. The undo record is built
                // when the drag ends.
                TextParams p = ((NormalText) currentAttachment).textParams;
                p.letterSpacing = letterSpacing;
                p.lineSpacingAdd = lineSpacing;
                activity.playbackController.refreshItemPreview(currentAttachment);
            }
        }

        public void onSpacingChangeEnd(float startLetter, float startLine, float letterSpacing, float lineSpacing) {
            if (currentAttachment instanceof NormalText) {
                // after is taken from the layer, which already holds the dragged values. before is
                // the same copy with the starting spacings put back. Example: a letter spacing
                // drag from 0 to 0.2 yields before 0 and after 0.2, with every other field equal.
                TextParams after = new TextParams(((NormalText) currentAttachment).textParams);
                TextParams before = new TextParams(after);
                before.letterSpacing = startLetter;
                before.lineSpacingAdd = startLine;
                opManager.execute(new UpdateAttTextParamsOp(currentAttachment.id, keyFrameSelected, keyFrameTimeUs, before, after, 0));
                activity.onOpCommitted();
            }
        }
    }

    /**
     * Records a title edit: while changing the title and its preview follow item; once done the
     * title's stored item becomes item through an undoable op of the given type.
     */
    public final void commitHypeText(HypeText hypeText, HTTextAnimItem item, boolean changing, int opType) {
        // The listeners set their hypeText to null when the layer is not a title, and those calls
        // stop here.
        if (hypeText == null) return;
        if (changing) {
            // Only the first changing call of a gesture takes the snapshot, which is the title's
            // item before any live write; later calls keep it.
            if (htChangeStartItem == null) {
                htChangeStartItem = new HTTextAnimItem();
                htChangeStartItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
            }
            hypeText.htTextAnimItem.copyFullValueFromEntity(item);
            activity.playbackController.refreshItemPreview(hypeText);
            return;
        }
        // Without a snapshot, as in a single tap, the old value is the title's current item. The
        // snapshot is cleared so the next gesture starts fresh. htSpeed appears on both sides, so
        // the speed is left unchanged.
        HTTextAnimItem oldItem = htChangeStartItem != null ? htChangeStartItem : hypeText.htTextAnimItem;
        htChangeStartItem = null;
        opManager.execute(new UpdateHypeTextParamsOp(hypeText.id, oldItem, hypeText.htSpeed, item, hypeText.htSpeed, opType));
        activity.onOpCommitted();
    }

    /** The title's item as it was when the current change began. */
    private HTTextAnimItem htChangeStartItem;

    /** Title border panel. */
    public class BorderPanelCallback implements HTBorderEditPanel.OnBorderChangeListener {
        public final SbtEditMenu menu = SbtEditMenu.this;
        public final SbtEditMenu owner = SbtEditMenu.this;
        /**
         * The title is taken when the callback is constructed, which happens each time the border
         * panel opens, so it stays on that title.
         */
        public HypeText hypeText = currentAttachment instanceof HypeText ? (HypeText) currentAttachment : null;

        public void onBorderChanged(HTTextAnimItem item, int index, boolean changing, float startWidth) {
            // Border edits are recorded as op type 5, and the changing flag decides between a live
            // preview and a commit.
            commitHypeText(hypeText, item, changing, 5);
        }
    }

    /** Title border panel (the presets row). */
    public class PanelCallback implements HTBorderEditPanel.OnBorderChangeListener {
        public final SbtEditMenu owner = SbtEditMenu.this;
        public HypeText hypeText;
    }

    /** Title shadow panel. */
    public class SbtEditMenuCallback implements HTShadowEditPanel.ShadowEditListener {
        public final SbtEditMenu menu = SbtEditMenu.this;
        /**
         * The title is captured the same way as in BorderPanelCallback.
         */
        public HypeText hypeText = currentAttachment instanceof HypeText ? (HypeText) currentAttachment : null;

        @Override
        public void onAngleChanged(HTTextAnimItem item, int index, boolean changing, float startValue) {
            // Every shadow edit uses op type 8. Angle, blur, offset and opacity preview live while
            // changing and commit at the end.
            commitHypeText(hypeText, item, changing, 8);
        }

        @Override
        public void onBlurChanged(HTTextAnimItem item, int index, boolean changing, float startValue) {
            commitHypeText(hypeText, item, changing, 8);
        }

        @Override
        public void onOffsetChanged(HTTextAnimItem item, int index, boolean changing, float startValue) {
            commitHypeText(hypeText, item, changing, 8);
        }

        @Override
        public void onOpacityChanged(HTTextAnimItem item, int index, boolean changing, float startValue) {
            commitHypeText(hypeText, item, changing, 8);
        }

        @Override
        public void onColorChanged(HTTextAnimItem item, int index, HTColorItem colorItem) {
            // A colour pick commits at once with changing false. It becomes one op whose old value
            // is the snapshot if a gesture was still open.
            commitHypeText(hypeText, item, false, 8);
        }

        @Override
        public void onApplyToAll(HTTextAnimItem item) {
            commitHypeText(hypeText, item, false, 8);
        }
    }

    /** Title font panel: the font can be applied to all titles. */
    public class ApplyToAllHandler implements HTFontEditPanel.ApplyListener {
        public final SbtEditMenu menu = SbtEditMenu.this;
        public final SbtEditMenu owner = SbtEditMenu.this;
        public HypeText hypeText = currentAttachment instanceof HypeText ? (HypeText) currentAttachment : null;
        /** The panel's working copy of the title. */
        public HTTextAnimItem editAnimItem = new HTTextAnimItem();

        /** The panel's fonts are committed as one op (type 3, as the panel's apply-to-all). */
        @Override
        public void onApply(HTTextAnimItem animItem, int selectedIndex) {
            // The apply commits at once as a single op of type 3.
            commitHypeText(hypeText, animItem, false, 3);
        }
    }

    /** Blend panel. */
    public class BlendCallback implements BlendEditPanel.BlendEditPanelListener {
        public final SbtEditMenu menu = SbtEditMenu.this;
        public BlendParams startParams;

        /** While changing the preview follows; at the end the change becomes an op. */
        public void onBlendChanged(BlendParams params, boolean changing) {
            if (!(currentAttachment instanceof CanBlend)) return;
            BlendParams current = ((CanBlend) currentAttachment).getBlendParams();
            // The snapshot is taken at the first call of a gesture. startParams is null again
            // after each commit, and each new BlendCallback starts with it null.
            if (startParams == null) {
                startParams = new BlendParams(current);
            }
            // The layer takes the panel's params on every call, during the gesture and at its end.
            current.copyValue(params);
            if (changing) {
                activity.playbackController.refreshItemPreview(currentAttachment);
                return;
            }
            // The op runs from the gesture's starting params to the final ones, tied to the
            // selected keyframe if there is one.
            opManager.execute(new UpdateAttBlendOp(currentAttachment.id, keyFrameSelected, keyFrameTimeUs, startParams, params));
            startParams = null;
            activity.onOpCommitted();
        }
    }

    /** Chroma panel: sliders follow live, each drag's end (and a reset) is an UpdateAttChromaOp. */
    public class ChromaCallback implements ChromaEditPanel.ChromaEditCallback {
        public final ChromaEditPanel panel;

        public ChromaCallback(ChromaEditPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onSeekStart(ChromaParams params, int id, float f) {
            // A colour picked with the circle is already the layer's: the drag starts from it.
            params.copyValue(((CanChroma) currentAttachment).getChromaParams());
            panel.params.copyValue(params);
            activity.showChromaToast(id == 2, f);
        }

        @Override
        public void onSeekProgress(ChromaParams params, boolean isProgressOrTip, int id, float f) {
            // While the drag runs, params are written live with this menu as the publisher, so
            // onReceiveChromaChangedEvent skips the reload. Otherwise the change becomes an op
            // from the layer's current params.
            if (isProgressOrTip) {
                editorData.filterEditor.setChromaParams(currentAttachment.id, params, SbtEditMenu.this);
                activity.showChromaToast(id == 2, f);
            } else {
                opManager.execute(new UpdateAttChromaOp(currentAttachment.id, ((CanChroma) currentAttachment).getChromaParams(), params, id == 3 ? 4 : 0));
                activity.onOpCommitted();
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSeekEnd(ChromaParams oldParams, ChromaParams newParams, int id, float f) {
            // The old and new params come from the panel, so undo brings back the drag's start.
            // The op type depends on id as shown.
            opManager.execute(new UpdateAttChromaOp(currentAttachment.id, oldParams, newParams, id == 1 ? 2 : id == 2 ? 3 : 0));
            activity.onOpCommitted();
        }
    }

    /** Loads the speed panel from the layer, as the clip menu's: its range and, for a layer with sound, the pitch toggle. */
    public final void updateSpeedPanel(boolean updateValueOnly) {
        SpeedEditPanel2 p = (SpeedEditPanel2) panelMap.get(speedItem);
        // The method does nothing until selectFunction has stored the speed panel, or when the
        // layer cannot change speed.
        if (p == null || !(currentAttachment instanceof SpeedAdjustable)) {
            return;
        }
        boolean available = TimelineEditor.hasAdjustableVolume(currentAttachment);
        // The pitch toggle is offered only when the layer has adjustable volume. The && also keeps
        // the VolumeAdjustable cast from running otherwise.
        boolean pitchChanged = available && ((VolumeAdjustable) currentAttachment).getVolumeParams().changePitchWhenAudioSpeedChanged;
        // range[0] and range[1] are passed as the lower and upper speed bounds for this layer.
        double[] range = TimelineEditor.getSpeedRange(currentAttachment);
        p.applyParam(((SpeedAdjustable) currentAttachment).getSpeedParam(), range[0], range[1], available, pitchChanged, updateValueOnly);
        // A new listener is set on each load, so the panel always reports to this menu's current
        // layer.
        p.listener = new SpeedPanelListener();
    }

    /** Loads the volume panel with the layer's volume at the selected keyframe or the playhead; the bar and mute are UpdateAttVolumeOps. */
    public final void updateVolumePanel() {
        VolumeEditPanel p = (VolumeEditPanel) panelMap.get(volumeItem);
        if (p == null || !(currentAttachment instanceof VolumeAdjustable)) {
            return;
        }
        // The panel gets its own copy of the sampled values, and the scratch volumeParams can then
        // be reused.
        VolumeParams.getVPAtGlbTime(volumeParams, currentAttachment, volumeGlbTime());
        p.volumeParams.copyValue(volumeParams);
        p.refreshMuteState();
        p.listener = new VolumeEditPanel.VolumeListener() {
            @Override
            public void onVolumeChanging(VolumeParams params) {
                activity.showPercentToast(params.volume);
            }

            @Override
            public void onVolumeStart(VolumeParams params) {
                // Live: the layer takes the bar's volume (on a keyframe when it has them); the op comes at the end.
                ensureKeyFrame(SbtEditMenu.this);
                VolumeParams temp = new VolumeParams();
                // temp starts from the layer's full volume params at that time and only its volume
                // is replaced, so mute and the other fields keep their values.
                VolumeParams.getVPAtGlbTime(temp, currentAttachment, volumeGlbTime());
                temp.volume = params.volume;
                activity.showPercentToast(temp.volume);
                editorData.filterEditor.setVolumeParams(currentAttachment.id, keyFrameSelected, keyFrameTimeUs, temp);
            }

            @Override
            public void onVolumeEnd(VolumeParams orig, VolumeParams cur) {
                // orig and cur come from the panel, and the op is tied to the keyframe chosen when
                // the drag began.
                opManager.execute(new UpdateAttVolumeOp(currentAttachment.id, keyFrameSelected, keyFrameTimeUs, orig, cur, UpdateAttVolumeOp.OP_TYPE_VOLUME));
                activity.onOpCommitted();
                activity.hideAllMenus();
            }

            @Override
            public void onVolumeCancel(VolumeParams params) {
            }
        };
    }

    public final long volumeGlbTime() {
        // With a keyframe selected, the time is that keyframe's global position; otherwise it is
        // the playhead. The row, the panel and the live write all read the volume at this same
        // time.
        return keyFrameSelected ? TimelineEditor.srcTimeToGlbTime(currentAttachment, keyFrameTimeUs) : activity.timeLineView.getCurrentTime();
    }

    /** Speed panel of a media layer: the standard speed is an UpdateAttSpeedOp, the tabs and curves UpdateAttSpeedParamOps. */
    public class SpeedPanelListener implements SpeedEditPanel2.SpeedEditListener {
        public final SbtEditMenu menu = SbtEditMenu.this;

        @Override
        public void onPitchToggled(boolean changePitch) {
            if (currentAttachment instanceof VolumeAdjustable) {
                // The old state is recorded as the opposite of the new one.
                opManager.execute(new UpdateChangePitchStateOp(currentAttachment, !changePitch, changePitch));
            }
        }

        @Override
        public void onSpeedTrackingStart(double speed) {
            activity.showRatioToast(speed);
        }

        @Override
        public void onSpeedChanging(double speed) {
            activity.showRatioToast(speed);
        }

        @Override
        public void onSpeedChanged(double oldRatio, double newRatio) {
            // The playhead is read before the op, because the speed change can move the layer's
            // end.
            long cur = activity.timeLineView.getCurrentTime();
            opManager.execute(new UpdateAttSpeedOp(currentAttachment.id, oldRatio, newRatio));
            activity.onOpCommitted();
            // The layer's end can move in: the playhead stays within it.
            activity.timeLineView.seekAndScroll(Math.min(cur, currentAttachment.getGlbEndTime()), true);
            activity.updateKeyFrameState();
            activity.refreshKeyFrameControls();
            activity.updateTimeText(activity.timeLineView.getCurrentTime());
            activity.hideAllMenus();
        }

        @Override
        public void onSpeedTypeChanged(int newType) {
            // Old and new are separate copies, so the op's undo value is not changed by the edit.
            SpeedParam oldSp = new SpeedParam(((SpeedAdjustable) currentAttachment).getSpeedParam());
            SpeedParam newSp = new SpeedParam(oldSp);
            newSp.speedType = newType;
            // Switching to type 1 resets the curve nodes when curveType is 0 and otherwise only
            // fills in the missing ones.
            if (newType == 1) {
                if (newSp.curveType == 0) {
                    TimelineEditor.initCurveNodes(newSp);
                } else {
                    TimelineEditor.initCurveNodesIfMissing(newSp);
                }
            }
            opManager.execute(new UpdateAttSpeedParamOp(currentAttachment.id, oldSp, newSp, 1));
            activity.onOpCommitted();
        }

        @Override
        public void onCurveTypeChanged(int curveType) {
            SpeedParam oldSp = new SpeedParam(((SpeedAdjustable) currentAttachment).getSpeedParam());
            // The curve already picked opens its editor again.
            if (oldSp.curveType == curveType) {
                if (curveType != 0) {
                    openSpeedCurveEditor();
                }
                return;
            }
            // The check runs before the nodes are filled in, since initCurveNodesIfMissing would
            // add entry 1. The editor opens on its own only the first time curve 1 is chosen.
            boolean needOpenEditor = curveType == 1 && oldSp.curveNodeMap.get(1) == null;
            SpeedParam newSp = new SpeedParam(oldSp);
            newSp.curveType = curveType;
            // Curve 0 gets a fresh set of nodes, while any other curve keeps the nodes it already
            // has.
            if (curveType == 0) {
                TimelineEditor.initCurveNodes(newSp);
            } else {
                TimelineEditor.initCurveNodesIfMissing(newSp);
            }
            opManager.execute(new UpdateAttSpeedParamOp(currentAttachment.id, oldSp, newSp, 2));
            activity.onOpCommitted();
            // The editor opens after the commit, so it starts from the new speed param.
            if (needOpenEditor) {
                openSpeedCurveEditor();
            }
        }

        /** The curve editor for the layer; its Done (SpeedCurveListener) comes back to this menu at the same undo limit. */
        public final void openSpeedCurveEditor() {
            // The flag is set before the menu hides.
            speedCurveEditing = true;
            // The limit is read before hiding and handed to the editor's done listener, which
            // brings the menu back at the same undo limit.
            int undoLimit = undoRedoView.getUndoLimit();
            // This menu makes way (the timeline's edit mode lets go of the layer quietly); the
            // editor selects it again at its end.
            hide(null, null, false);
            SpeedCurveEditMenu speedCurveEditMenu = activity.getSpeedCurveEditMenu();
            // The editor shares this menu's opManager and session, so its ops join the same undo
            // stack.
            speedCurveEditMenu.setup(opManager, editorData, "", currentAttachment, false);
            speedCurveEditMenu.doneListener = new SpeedCurveListener(this, undoLimit);
            speedCurveEditMenu.show();
        }
    }
}
