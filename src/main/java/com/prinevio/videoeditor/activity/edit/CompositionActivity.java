/*
 * Hosts the video editor. It loads or creates a Project, wraps it in an EditorSession and an
 * OpManager, and connects the preview player, the timeline view and the edit menus to them.
 * Timeline callbacks, bottom-menu clicks and activity results build ops and run them through
 * opManager.execute, then call onOpCommitted to redraw timeline, preview and controls; undo and
 * redo reach the same redraw through an OpManager callback. selectedItem decides which menu opens
 * and what the keyframe controls show. Saves run autoSave under lock, and export releases the
 * preview player, which handleExportResult rebuilds.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;
import com.prinevio.videoeditor.activity.edit.menus.adjust.AdjustEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.activity.edit.menus.canvas.CanvasMenu;
import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.clip.BatchAddClipOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp;
import com.prinevio.videoeditor.model.op.clip.MoveClipIndexOp;
import com.prinevio.videoeditor.model.op.clip.SplitClipOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.ProjectOutline;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.blend.BlendConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import app.media2.MediaType;
import com.prinevio.videoeditor.widget.PlayPauseView;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.callback2.AutoSaveTimerTask;
import app.callback2.ClickDispatcher;
import app.callback2.CurrentTimeSupplier;
import app.callback2.ExportFinishRunnable2;
import app.callback2.ExportProgressCallback2;
import app.callback2.ExportProgressTask;
import app.callback2.ExportStartRunnable;
import app.callback2.MultiTaskRunnable;
import app.callback2.OpenMediaSelectorRunnable;
import app.callback2.PlayToggleListener;
import app.callback2.ProjectDurationSupplier;
import app.callback2.StartupTask;
import app.callback2.UnavailableProResDialogListener;
import app.editor.listeners.EditMenuBase;
import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.ExportListener;
import app.feature.EditorSession;
import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;
import app.preview.WatermarkExporter;
import app.preview2.MediaResultHelper;
import app.stock.StoragePaths;
import app.stock.UserStockManager;
import app.timeline.ClipActionListener;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The editor: preview on top, play bar, timeline and the bottom menu. Opened with the saved
 * project path under "composition_key1" and its cover under "composition_key2"; without them it
 * starts a new project and asks for its first media. Every edit goes through opManager, so undo
 * and redo cover them; the project is saved on leaving and by the autosave timer.
 */
public class CompositionActivity extends com.prinevio.videoeditor.activity.Activity {

    /**
     * Request codes given to startActivityForResult or to the media picker. onActivityResult
     * branches on them, so each must stay distinct.
     */
    public static final int REQUEST_PICK_INITIAL_MEDIA = 1001;
    public static final int REQUEST_ADD_MEDIA = 1002;
    public static final int REQUEST_PICK_CLIP_REPLACE = 1003;
    public static final int REQUEST_PICK_MIXER_REPLACE = 1004;
    public static final int REQUEST_PICK_AUDIO_REPLACE = 1005;
    public static final int AUDIO_MENU_ID = 1006;
    public static final int REQUEST_EXPORT = 1007;
    public static final int REQUEST_BILLING = 1008;
    public static final int IMPORT_FONTS_REQUEST_CODE = 1009;
    /** HTSelectActivity picked a hype-text template: add it, or swap the selected title's template. */
    public static final int REQUEST_ADD_HYPE_TEXT = 1010;
    public static final int REQUEST_SWAP_HYPE_TEXT = 1011;
    /** The bottom menu's overlay button: the picks become picture-in-picture layers. */
    public static final int REQUEST_ADD_MIXER = 1012;

    /**
     * Intent extra keys read in onCreate. When the save path is empty or its project fails to
     * load, both paths are replaced by fresh ones from UserStockManager.
     */
    public static final String EXTRA_SAVE_PATH = "composition_key1";
    public static final String EXTRA_COVER_PATH = "composition_key2";

    /** Autosave period. */
    public static final long AUTO_SAVE_PERIOD_MS = 30_000L;

    // ---- views (CompositionActivity_ViewBinding) ----
    public ImageView proBtn;
    public RelativeLayout root;
    public CompositionView compositionView;
    public View btnFullscreen;
    public TimeLineView timeLineView;
    public PlayPauseView ivBtnPlayPause;
    public View btnJumpToStart;
    public View btnJumpToEnd;
    public ViewGroup playBar;
    public ImageView ivBtnKeyframeNavPre;
    public ImageView ivBtnKeyframeNavNext;
    public TextView timeTV;
    public UndoRedoView btnUndoRedo;
    public RelativeLayout rlUndoRedoKeyframeTutorialContainer;
    public ImageView ivBtnOpenSelectInterpolationFuncPanel;
    public ImageView ivBtnOpenSelectPosInterpolationTypePanel;
    public KeyFrameView keyFrameView;
    public ViewGroup bottomMenu;
    public RelativeLayout topMenuView;
    public ExportSettingView exportSettingView;
    public ExportProgressView exportProgressView;
    public ReverseExportProgressView reverseExportProgressView;
    public ResizeWhenMoveToPIPExportProgressView resizeWhenMoveToPIPExportProgressView;
    public View vDisableTouchMaskBelowDisplayContainer;
    public RelativeLayout saveLoadingView;
    public View vgSelectInterpolationFuncPanelViewParent;
    public View selectPosInterpolationTypeBubble;
    public SelectInterpolationFuncPanelView selectInterpolationFuncPanelView;
    public ViewGroup selectPosInterpolationTypePanelView;
    public View btnPosInterpolationTypeLinear;
    public View btnPosInterpolationTypeSmooth;
    public View vDisableTouchMaskAbovePlayBar;
    public View vDisableTouchTimelineView;
    public TextView tvOpTip;
    public View emptyTipView;

    // Views the open menu lends the activity for masking while a panel is up.
    public View overlayMask;
    public View secondaryOverlay;
    public View panelBottomView;
    public View pendingPanelView;
    public View typePanelOverlay;

    // ---- project ----
    public String savePath;
    public String coverPath;
    /**
     * True when onCreate had to build a blank project. The activity then opens the media picker at
     * once and tutorialShown starts false.
     */
    public boolean isNewProject;
    public boolean tutorialShown;
    /**
     * Created together in initSession. The op manager edits the project through this session, so
     * replacing one without the other would split undo from what is shown.
     */
    public EditorSession projectSession;
    public OpManager opManager;

    /**
     * Null after startExport or createReverseVideo release it, until initPlayback builds a new
     * one. Every use in this class checks for null first.
     */
    public PreviewPlayer playbackController;

    // ---- selection / keyframes ----
    public TimelineItemBase selectedItem;
    public TimelineItemBase pendingItem;
    public Mixer lastMixer;
    /**
     * Source time (item-local) of the keyframe under the playhead. Kept from the last
     * updateKeyFrameState call that found one, and not cleared when none is found.
     */
    public long selectedKeyFrameTime;
    public boolean keyFrameSelected;
    public final Map<Integer, ClipEditMenu.FuncItem> lastFuncByClipId = new HashMap<>();
    public KeyFrameEditor keyFrameEditor;

    // ---- state flags ----
    public final Object lock = new Object();
    /** Set once the activity is leaving: the autosave timer then stops saving. */
    public volatile boolean stateFlag;
    public boolean paused;
    public boolean userPaused;
    /**
     * While true, the timeline callback drops time changes; onTouchStateChanged clears it.
     */
    public boolean ignoreTimeUpdates;
    public boolean editViewsHidden;
    /** The adjust type last chosen in the adjust menu, per adjust layer id. */
    public final java.util.Map<Integer, String> adjustTypeMap = new java.util.HashMap<>();
    public boolean isPanelOpen;
    public boolean isPlayAll;
    public boolean suppressOpTip;
    public boolean skipAutoSelect;
    public boolean skipSelectionOnReplace;
    public boolean voiceRecordOpened;
    public boolean pendingExportAfterBilling;
    public boolean interpolationSelected;
    /**
     * False makes dispatchTouchEvent swallow every touch. setWaitScreen drives it while the
     * loading view is up.
     */
    public boolean touchEnabled = true;
    /** Set while a speed curve point is dragged. */
    public boolean curveTouching;

    // ---- export results ----
    public String draftTitle;
    public String draftSubtitle;
    public long lastSavedTime;
    public CommonTwoOptionsDialog twoOptionsDialog;

    public PermissionHelper permissionHelper;

    // ---- menus ----
    public final List<EditMenuBase> menus = new ArrayList<>();
    public VoiceRecordMenu voiceRecordMenu;
    public ClipEditMenu clipEditMenu;
    public SbtEditMenu sbtEditMenu;
    public com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel stickerEditMenu;
    public SpeedCurveEditMenu speedCurveEditMenu;
    public AudioEditMenu audioEditMenu;
    public ClipTransitionEditMenu transitionMenu;
    public EffectEditMenu effectEditMenu;
    public AdjustEditMenu adjustEditMenu;
    public CanvasMenu canvasMenu;
    public com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu freeCropEditMenu;
    public QuickEditMenu quickEditMenu;
    public com.prinevio.videoeditor.activity.edit.menus.sbt.SbtLevelAdjustPanel levelAdjustPanel;

    public CompositionTimelineCallback timelineCallback;
    public final EditState editState = new EditState();
    public final EditViewController editViewController = new EditViewController();

    public Timer autoSaveTimer;
    /**
     * One worker thread, so saves and other background tasks run one at a time, in the order they
     * were submitted. It is shut down in onDestroy, after which new submissions are rejected with
     * RejectedExecutionException.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by delayHideTip. Kept as a field so a new tip can cancel the pending hide before
     * scheduling another.
     */
    public final Runnable hideTipTask = () -> {
        if (tvOpTip != null) tvOpTip.setVisibility(View.GONE);
    };

    public CompositionActivity_ViewBinding viewBinding;

    /** Whether the activity is busy with an edit that must not be interrupted by a selection. */
    public static final class EditState {
        /**
         * True from the start of a clip trim or sort until its end. While set, the selection
         * callbacks record the item but open no menu.
         */
        public boolean busy;
    }

    /** Whether the preview's edit frames are hidden. */
    public static final class EditViewController {
        public boolean hidden;
    }

    // ==================================================================================
    // lifecycle
    // ==================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition);
        // Fills the view fields. It must run before anything below touches them.
        viewBinding = new CompositionActivity_ViewBinding(this, getWindow().getDecorView());

        savePath = getIntent().getStringExtra(EXTRA_SAVE_PATH);
        coverPath = getIntent().getStringExtra(EXTRA_COVER_PATH);
        Project project = null;
        // An empty or missing save path skips loading. loadProject returning null also falls
        // through to a new project.
        if (!TextUtils.isEmpty(savePath)) {
            project = UserStockManager.getInstance().loadProject(savePath);
        }
        if (project == null) {
            project = new Project();
            // A square canvas until the first clip sets the aspect (clips are fitted into it).
            project.prw = project.prh = 1080;
            isNewProject = true;
            // Fresh paths, so the first save creates a new project entry instead of overwriting an
            // existing one.
            savePath = UserStockManager.getInstance().newProjectPath();
            coverPath = UserStockManager.getInstance().newCoverPath();
        }
        tutorialShown = !isNewProject;
        // The session and op manager must exist before the undo/redo view and the callback below
        // bind to opManager.
        initSession(project);

        permissionHelper = new PermissionHelper();
        keyFrameEditor = new KeyFrameEditor(this);
        keyFrameView.setCb(keyFrameEditor);
        // Binds the undo/redo buttons to opManager's history.
        btnUndoRedo.bindOpManager(opManager, 0, false);
        // An undo or redo from any UndoRedoView (the menus' own too) redraws the editor.
        opManager.addCb(new OpManager.Cb() {
            @Override public void onOpAdd(@NonNull OpBase op) { }
            @Override public void onRedo(@NonNull OpBase op) { onOpCommitted(); }
            @Override public void onUndo(@NonNull OpBase op) { onOpCommitted(); }
            @Override public void onError() { }
        });
        compositionView.setCompositionActivity(this);
        com.prinevio.videoeditor.MyApplication.eventBusDef().register(this);
        timelineCallback = new CompositionTimelineCallback();
        timeLineView.setCallback(timelineCallback);
        // Posted so the timeline is initialised after layout, when getWidth and getHeight return
        // real sizes.
        timeLineView.post(() -> {
            timeLineView.init(timeLineView.getWidth(), timeLineView.getHeight(), projectSession.project);
            timeLineView.refreshViews();
            refreshTimeViews();
        });

        // The menus come after the session. initPlayback seeks to the timeline's current time, so
        // the timeline view must already exist.
        createMenus();
        initPlayback();
        setupPlayPauseDefault();
        setupTimelineJump();
        // The buttons call the guarded undo and redo below. The redraw that follows comes from the
        // OpManager callback.
        btnUndoRedo.ivBtnUndo.setOnClickListener(v -> undo());
        btnUndoRedo.ivBtnRedo.setOnClickListener(v -> redo());
        btnPosInterpolationTypeLinear.setOnClickListener(v -> setInterpolationSelected(false));
        btnPosInterpolationTypeSmooth.setOnClickListener(v -> setInterpolationSelected(true));
        updateEmptyTip();
        updateKeyFrameState();

        // A daemon timer, so it never keeps the process alive. The task first runs one period (30
        // s) after start, then every 30 s.
        autoSaveTimer = new Timer("autosave", true);
        autoSaveTimer.schedule(new AutoSaveTimerTask(this), AUTO_SAVE_PERIOD_MS, AUTO_SAVE_PERIOD_MS);

        // A new project asks for its first media at once. If that picker is cancelled while no
        // clips exist, onActivityResult finishes the activity.
        if (isNewProject) {
            requestMediaPicker(2, false, REQUEST_PICK_INITIAL_MEDIA);
        }
    }

    public void initSession(Project project) {
        projectSession = new EditorSession(project);
        opManager = new OpManager(projectSession);
    }

    /**
     * Every menu except the quick bar is registered in menus, which onBackPressed, hideAllMenus,
     * onMenuHidden and onDestroy walk. The quick bar is attached and removed separately by
     * showQuickEditMenu and hideQuickEditMenu.
     */
    public void createMenus() {
        clipEditMenu = addMenu(new ClipEditMenu(this));
        sbtEditMenu = addMenu(new SbtEditMenu(this));
        stickerEditMenu = addMenu(new com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel(this));
        speedCurveEditMenu = addMenu(new SpeedCurveEditMenu(this));
        audioEditMenu = addMenu(new AudioEditMenu(this));
        transitionMenu = addMenu(new ClipTransitionEditMenu(this));
        effectEditMenu = addMenu(new EffectEditMenu(this));
        adjustEditMenu = addMenu(new AdjustEditMenu(this));
        canvasMenu = addMenu(new CanvasMenu(this));
        freeCropEditMenu = addMenu(new com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu(this));
        quickEditMenu = new QuickEditMenu(this);
    }

    /**
     * Returns its argument, so the menu fields can be assigned in the same line as the
     * registration.
     */
    public <T extends EditMenuBase> T addMenu(T menu) {
        menus.add(menu);
        return menu;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPaused(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPaused(true);
        // Playback is paused first, then the project is saved on the main thread. The save holds
        // lock, so it cannot interleave with a background or timer save; with no clips,
        // autoSave(false) writes nothing.
        if (playbackController != null && playbackController.isPlaying()) {
            playbackController.pause();
        }
        synchronized (lock) {
            autoSave(false);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (lock) {
            // Set under lock, so a save already running finishes before the flag flips. After that
            // the autosave timer stops saving.
            stateFlag = true;
        }
        // Cancelled and nulled so no further timer runs are scheduled.
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer = null;
        }
        // Each menu releases its own resources before the player is released.
        for (EditMenuBase menu : menus) {
            menu.release();
        }
        if (playbackController != null) {
            playbackController.release();
        }
        hideQuickEditMenu();
        com.prinevio.videoeditor.MyApplication.eventBusDef().unregister(compositionView);
        com.prinevio.videoeditor.MyApplication.eventBusDef().unregister(this);
        // Tasks already queued still run after shutdown; only new submissions are refused.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the first menu found showing, then the export settings, then fullscreen, in
        // that order. Only when none of these is up does it save and finish.
        for (EditMenuBase menu : menus) {
            if (menu.showing) {
                menu.hide();
                return;
            }
        }
        if (exportSettingView.getVisibility() == View.VISIBLE) {
            exportSettingView.setVisibility(View.GONE);
            return;
        }
        if (compositionView.fullscreen) {
            enterFullscreenPreview(false);
            return;
        }
        // The save runs in the background behind the loading view, and finish runs after it.
        saveThenRun(true, this::finish);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // ==================================================================================
    // playback
    // ==================================================================================

    /** (Re)creates the preview player for the current project and hooks it to the preview. */
    public void initPlayback() {
        // Releases the previous player before building a new one for the current project. The new
        // player starts at the timeline's current time, so the preview matches the playhead.
        if (playbackController != null) {
            playbackController.release();
        }
        playbackController = new PreviewPlayer(projectSession.project);
        compositionView.setPreviewPlayer(playbackController);
        playbackController.playerCore.seekTo(timeLineView.getCurrentTime());
    }

    /** Canvas size changed (export finished with another size): the preview fits the canvas again. */
    public void updateRenderScale() {
        Project project = projectSession.project;
        // A zero canvas side would give an infinite or NaN aspect, so the fit is skipped then. A
        // 1920x1080 canvas gives an aspect of about 1.78.
        if (project.prw > 0 && project.prh > 0) {
            compositionView.setPreviewFitCenterWithAspect(project.prw * 1.0d / project.prh);
        }
    }

    public boolean isPlaybackBlocked() {
        // Playback is refused with no clips, or while the export progress view is visible.
        return projectSession.project.clips.isEmpty() || exportProgressView.getVisibility() == View.VISIBLE;
    }

    public void setupPlayPauseDefault() {
        ivBtnPlayPause.setOnClickListener(new PlayToggleListener(this, new CurrentTimeSupplier(this, 0), new ProjectDurationSupplier(this, 0), false));
    }

    public void setupTimelineJump() {
        // Start always seeks to 0, end to the project duration. setJumpListeners also enables or
        // disables both buttons for the current time.
        setJumpListeners(() -> 0L, new ProjectDurationSupplier(this, 1));
    }

    /** Jump-to-start and jump-to-end seek to the times the suppliers give. */
    public void setJumpListeners(Supplier start, Supplier end) {
        btnJumpToStart.setOnClickListener(new ClickDispatcher(this, start, 0));
        btnJumpToEnd.setOnClickListener(new ClickDispatcher(this, end, 0));
        updateJumpButtons();
    }

    public void updateJumpButtons() {
        updateJumpButtonsAt(timeLineView.getCurrentTime(), false);
    }

    public void updateJumpButtonsAt(long time, boolean fromUser) {
        long duration = projectSession.timelineEditor.getProjectDuration();
        // Start is enabled after 0 and end before the duration. At time 0 only end works; at the
        // full duration only start.
        btnJumpToStart.setEnabled(time > 0);
        btnJumpToEnd.setEnabled(time < duration);
    }

    /** The timeline's time moved (user scroll or jump). */
    public void onTimeChanged(Long time, boolean fromUser) {
        // A user seek pauses playback first, then moves the player to the new time. Changes that
        // are not from the user only update the text, the jump buttons and the keyframe state.
        if (playbackController != null && fromUser && playbackController.isPlaying()) {
            playbackController.pause();
        }
        if (fromUser && playbackController != null) {
            playbackController.playerCore.seekTo(time);
        }
        updateTimeText(time);
        updateJumpButtonsAt(time, fromUser);
        updateKeyFrameState();
        if (audioEditMenu != null && !audioEditMenu.isHidden) {
            // the sound's menu keeps its own keyframe button
            audioEditMenu.refreshKeyFrameActive();
            audioEditMenu.updateKeyFrameView();
        }
    }

    public void refreshState() {
        // State 1 while the player is playing, 0 when it is paused or absent.
        ivBtnPlayPause.setState(playbackController != null && playbackController.isPlaying() ? 1 : 0);
    }

    public void refreshTimeViews() {
        updateTimeText(timeLineView.getCurrentTime());
        updateJumpButtons();
    }

    public void updateTimeText(long time) {
        long duration = projectSession.timelineEditor.getProjectDuration();
        timeTV.setText(formatTime(time) + " / " + formatTime(duration));
    }

    public static String formatTime(long us) {
        // Takes microseconds and prints minutes, seconds and hundredths. 83,456,789 us is 83,456
        // ms, giving 01:23.45. Minutes are not wrapped, so 75 minutes prints 75 and over 99
        // minutes the field grows past two digits.
        long totalMs = us / 1000;
        long min = totalMs / 60000;
        long sec = totalMs / 1000 % 60;
        long cs = totalMs / 10 % 100;
        return String.format(Locale.US, "%02d:%02d.%02d", min, sec, cs);
    }

    /** Toggles the fullscreen preview. */
    public void enterFullscreenPreview() {
        // Flips the current state. The visibility of the surrounding views changes in
        // onFullscreenEvent, not here.
        enterFullscreenPreview(!compositionView.fullscreen);
    }

    public void enterFullscreenPreview(boolean fullscreen) {
        compositionView.setFullscreen(fullscreen);
    }

    /** The editor around the preview hides while it is fullscreen, however it was entered or left (the fullscreen bar's own exit too). */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onFullscreenEvent(com.prinevio.videoeditor.activity.edit.event.FullscreenEvent event) {
        // Timeline, bottom menu and top bar share one visibility: gone in fullscreen, visible
        // otherwise.
        int v = event.fullscreen ? View.GONE : View.VISIBLE;
        timeLineView.setVisibility(v);
        bottomMenu.setVisibility(v);
        topMenuView.setVisibility(v);
    }

    /** Two layers swapped (the Layer bar, or its undo): the timeline's layer icons restack in the new order, a picked one staying in front. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onSwapAttLayerIndexEvent(com.prinevio.videoeditor.activity.edit.event.att.SwapAttLayerIndexEvent event) {
        if (timeLineView.isAttachmentMode) return; // level mode restacks its bars as they are dragged
        // The selected bubble is found before sorting, then moved to the end of the sorted list,
        // which keeps it in front after reorderViews. If several bubbles are selected, the last
        // one in the list wins.
        com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView picked = null;
        for (com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView b : timeLineView.attachmentViews) if (b.selected) picked = b;
        timeLineView.sortAttachmentViews();
        if (picked != null) {
            timeLineView.attachmentViews.remove(picked);
            timeLineView.attachmentViews.add(picked);
        }
        timeLineView.reorderViews();
        timeLineView.layoutBubbles();
    }

    // ==================================================================================
    // clicks (CompositionActivity_ViewBinding)
    // ==================================================================================

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_btn_fullscreen) {
            enterFullscreenPreview();
        } else if (id == R.id.iv_btn_keyframe_nav_pre) {
            jumpToKeyFrame(false);
        } else if (id == R.id.iv_btn_keyframe_nav_next) {
            jumpToKeyFrame(true);
        } else if (id == R.id.iv_btn_open_select_interpolation_func_panel) {
            // Each tap toggles the panel. Data and callback are set only when it opens while a
            // Visible item is selected.
            boolean show = vgSelectInterpolationFuncPanelViewParent.getVisibility() != View.VISIBLE;
            vgSelectInterpolationFuncPanelViewParent.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && selectedItem instanceof com.prinevio.videoeditor.model.project.feature.Visible) {
                // The easing of the key frame before the playhead: shown selected, a pick records it (SelectionClickListener).
                TimelineItemBase item = selectedItem;
                // A supplier, so the callback converts the playhead to the item's source time at
                // the moment a pick is made, not when the panel opened.
                Supplier<Long> now = () -> TimelineEditor.glbTimeToSrcTime(item, timeLineView.getCurrentTime());
                Map.Entry<Long, TimelineItemBase> kf = TimelineEditor.findPrevKeyFrame(item, now.get());
                // With no keyframe before the playhead, the easing with id 0 is shown.
                selectInterpolationFuncPanelView.setData(interpolation.InterpolatorType.findById(kf == null ? 0
                        : ((com.prinevio.videoeditor.model.project.feature.Visible) kf.getValue()).getVisibilityParams().posInterpolateFuncId));
                selectInterpolationFuncPanelView.setCb(new app.callback2.CurveEvaluator(this, now, item, interpolationSelected));
            }
        } else if (id == R.id.iv_btn_open_select_pos_interpolation_type) {
            boolean show = selectPosInterpolationTypePanelView.getVisibility() != View.VISIBLE;
            selectPosInterpolationTypePanelView.setVisibility(show ? View.VISIBLE : View.GONE);
            selectPosInterpolationTypeBubble.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (id == R.id.export_btn) {
            showExportSettings();
        } else if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            // Not saveThenRun: that one stops the autosave, for leaving the editor.
            runInBackground(() -> {
                synchronized (lock) {
                    autoSave(false);
                }
                // The toast is posted back to the main thread after the save finishes on the
                // background thread.
                runOnUiThread(() -> ToastUtils.show(getString(R.string.editor_saved)));
            });
        } else if (id == R.id.pro_btn) {
            // The pro button takes the same path as export, so the pro-item check runs first.
            showExportSettings();
        } else if (id == R.id.tutorial_btn) {
            ToastUtils.show(getString(R.string.editor_tutorial));
        } else if (id == R.id.btn_bottom_menu_canvas) {
            showMenu(canvasMenu);
        } else if (id == R.id.btn_bottom_menu_mixer) {
            // Picked media come back under REQUEST_ADD_MIXER and become picture-in-picture layers
            // in addMediaAsMixers.
            requestMediaPicker(1, false, REQUEST_ADD_MIXER);
        } else if (id == R.id.btn_bottom_menu_hype_text) {
            openHypeTextSelect(REQUEST_ADD_HYPE_TEXT);
        } else if (id == R.id.btn_bottom_menu_text) {
            addText();
        } else if (id == R.id.btn_bottom_menu_sticker) {
            addSticker();
        } else if (id == R.id.btn_bottom_menu_audio) {
            openAudioGroup(AUDIO_MENU_ID);
        } else if (id == R.id.btn_bottom_menu_recording) {
            // the recorder needs the microphone: asked for first, a refusal is explained
            permissionHelper.grantedAction = new app.callback2.StartupTask(this, new app.callback2.VoiceRecordingCallback(this), 0);
            // A refusal shows a dialog explaining the permission. The helper runs one of the two
            // actions when onRequestPermissionsResult forwards the grant results.
            permissionHelper.deniedAction = () -> new app.ui.dialog.PermissionDialog(this, getString(R.string.vs)).show();
            permissionHelper.request(this, android.Manifest.permission.RECORD_AUDIO);
        } else if (id == R.id.btn_bottom_menu_filter || id == R.id.btn_bottom_menu_fx_effect) {
            // Filter passes true and fx passes false; adjust passes null below, which
            // addEffectLayer reads as a third kind.
            addEffectLayer(id == R.id.btn_bottom_menu_filter);
        } else if (id == R.id.btn_bottom_menu_adjust) {
            addEffectLayer(null);
        }
    }

    /** The hype-text template picker; its result adds a title or swaps the selected one's template. */
    public void openHypeTextSelect(int requestCode) {
        startActivityForResult(new Intent(this,
                com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSelectActivity.class), requestCode);
    }

    /** Places a filter, fx (or, for null, adjust) layer of the default length at the playhead and opens its menu on it. */
    public void addEffectLayer(Boolean filter) {
        // Each layer takes two fresh ids from nextItemId. It starts at the playhead and lasts
        // DEFAULT_DURATION_US.
        TimelineEditor timeline = projectSession.timelineEditor;
        long start = timeLineView.getCurrentTime();
        AttachmentBase effect = filter == null
                ? new com.prinevio.videoeditor.model.project.attachment.Adjust(timeline.nextItemId(), start, app.timeline3.ClipManager.DEFAULT_DURATION_US, timeline.nextItemId())
                : filter
                ? new com.prinevio.videoeditor.model.project.attachment.FilterEffect(timeline.nextItemId(), start, app.timeline3.ClipManager.DEFAULT_DURATION_US, timeline.nextItemId())
                : new com.prinevio.videoeditor.model.project.attachment.FxEffect(timeline.nextItemId(), start, app.timeline3.ClipManager.DEFAULT_DURATION_US, timeline.nextItemId());
        opManager.execute(new com.prinevio.videoeditor.model.op.att.AddAttOp(effect));
        onOpCommitted();
        // The menu gets the layer as looked up by id after the op ran, so it edits what the
        // project holds.
        AttachmentBase added = projectSession.filterEditor.findAttachment(effect.id);
        if (filter == null) {
            // Menus are plain field holders here: session, op manager and target must be set
            // before show.
            adjustEditMenu.session = projectSession;
            adjustEditMenu.opManager = opManager;
            adjustEditMenu.selectedAdjust = (com.prinevio.videoeditor.model.project.attachment.Adjust) added;
            showMenu(adjustEditMenu);
            return;
        }
        // editMode 1 edits a filter layer, 2 an fx layer, matching which field is set below.
        effectEditMenu.editMode = filter ? 1 : 2;
        effectEditMenu.editorModel = projectSession;
        effectEditMenu.opManager = opManager;
        if (filter) effectEditMenu.filterEffect = (com.prinevio.videoeditor.model.project.attachment.FilterEffect) added;
        else effectEditMenu.fxEffect = (com.prinevio.videoeditor.model.project.attachment.FxEffect) added;
        showMenu(effectEditMenu);
    }

    /** Places a text of the default words at the playhead, opens its menu and the input for its words. */
    public void addText() {
        com.prinevio.videoeditor.model.project.attachment.NormalText text = new com.prinevio.videoeditor.model.project.attachment.NormalText(
                projectSession.timelineEditor.nextItemId(), timeLineView.getCurrentTime(), app.timeline3.ClipManager.DEFAULT_DURATION_US, projectSession.timelineEditor.nextItemId());
        com.prinevio.videoeditor.model.project.params.TextParams tp = text.textParams;
        // The text starts with the default words and default typeface. The measured layout below
        // depends on both.
        tp.content = getString(R.string.default_text_content);
        tp.typefaceId = com.prinevio.videoeditor.config.typeface.TypefaceConfig.DEFAULT_TYPEFACE_ID;
        // One-slot array that createLayout fills with the text's measured size. Its
        // width-to-height ratio then shapes the text area so it fits the canvas size.
        android.util.SizeF[] size = {null};
        render.TextEffect.createLayout(size, tp.content, editor.attachment.AttachmentEditor.measurePaint, Integer.MAX_VALUE, tp.alignment, 1f, tp.lineSpacingAdd, true,
                editor.attachment.AttachmentEditor.measurePaint.getTextSize(), TimelineEditor.loadTypeface(tp), tp.letterSpacing, 0f, android.graphics.Paint.Style.FILL_AND_STROKE);
        editor.attachment.AttachmentEditor.fitAreaToProject(text.visibilityParams.area, size[0].getWidth() / size[0].getHeight(), projectSession.project.prw, projectSession.project.prh);
        opManager.execute(new com.prinevio.videoeditor.model.op.att.AddAttOp(text));
        onOpCommitted();
        // The selection opens the sbt menu for the text. The input dialog opens after it, so the
        // typed words go to the text just selected.
        selectItemAndOpenMenu(projectSession.filterEditor.findAttachment(text.id));
        sbtEditMenu.showTextInputDialog();
    }

    /**
     * Places the default sticker at the playhead and opens its menu with the sticker picker over
     * it; its fx twin (same id and place) is what the picker's fx tab swaps in.
     */
    public void addSticker() {
        // The first fx sticker config and the default normal sticker are the starting pair the
        // picker shows.
        com.prinevio.videoeditor.config.sticker.FxStickerConfig fx = com.prinevio.videoeditor.config.sticker.FxStickerConfig.getConfigs().get(0);
        com.prinevio.videoeditor.config.sticker.NormalStickerConfig normal = com.prinevio.videoeditor.config.sticker.NormalStickerConfig.getById(
                com.prinevio.videoeditor.config.sticker.NormalStickerConfig.DEF_NORMAL_STICKER_RES_ID);
        com.prinevio.videoeditor.model.project.attachment.SpecialSticker special = projectSession.filterEditor.createSpecialSticker(fx.resId, timeLineView.getCurrentTime());
        com.prinevio.videoeditor.model.project.attachment.NormalSticker sticker = new com.prinevio.videoeditor.model.project.attachment.NormalSticker();
        // The normal sticker takes the fx sticker's values but not its keyframe map. Only the
        // normal one is added to the project; the fx one stays with the menu.
        sticker.copyValueWithoutKFInfoMap(special);
        editor.attachment.AttachmentEditor.applyNormalStickerRes(sticker, normal.resId);
        opManager.execute(new com.prinevio.videoeditor.model.op.att.AddAttOp(sticker));
        onOpCommitted();
        stickerEditMenu.opManager = opManager;
        stickerEditMenu.projectData = projectSession;
        stickerEditMenu.specialSticker = special;
        stickerEditMenu.normalSticker = (com.prinevio.videoeditor.model.project.attachment.NormalSticker) projectSession.filterEditor.findAttachment(sticker.id);
        stickerEditMenu.selectedStickerType = com.prinevio.videoeditor.model.project.attachment.NormalSticker.class;
        stickerEditMenu.stickerSelectView.curFxStickerConfig = fx;
        stickerEditMenu.stickerSelectView.curNormalStickerConfig = normal;
        stickerEditMenu.stickerSelectView.stickerSelectType = 2;
        stickerEditMenu.stickerSelectView.refreshSelection();
        // getEditMenu has no sticker case, so selectItemAndOpenMenu opens the sbt menu for the
        // sticker. The sticker panel is then shown over it.
        selectItemAndOpenMenu(stickerEditMenu.normalSticker);
        stickerEditMenu.show();
    }

    public void showMenu(EditMenuBase menu) {
        // Null is ignored. Otherwise every other menu and the quick bar close first, so only one
        // menu is up.
        if (menu == null) return;
        hideAllMenus();
        menu.show();
    }

    public void jumpToKeyFrame(boolean next) {
        if (selectedItem == null) return;
        // Works in the item's source time. The previous search starts one microsecond before the
        // playhead. The keyframe found is mapped back to global time, and both timeline and player
        // seek there as a user move.
        long now = TimelineEditor.glbTimeToSrcTime(selectedItem, timeLineView.getCurrentTime());
        Map.Entry<Long, TimelineItemBase> kf = next ? TimelineEditor.findNextKeyFrame(selectedItem, now)
                : TimelineEditor.findPrevKeyFrame(selectedItem, now - 1);
        if (kf == null) return;
        long glb = TimelineEditor.srcTimeToGlbTime(selectedItem, kf.getKey());
        timeLineView.seekTo(glb, true);
        onTimeChanged(glb, true);
    }

    // ==================================================================================
    // undo / redo
    // ==================================================================================

    public void undo() {
        // The canUndo guard makes taps on an empty history do nothing. The redraw comes from the
        // OpManager callback added in onCreate.
        if (opManager.canUndo()) {
            opManager.undo();
        }
    }

    public void redo() {
        if (opManager.canRedo()) {
            opManager.redo();
        }
    }

    /** After any edit: timeline, preview and controls show the new project. */
    public void onOpCommitted() {
        timeLineView.refreshViews();
        if (playbackController != null) {
            playbackController.refreshItemPreview(null);
        }
        btnUndoRedo.updateButtonStates();
        updateEmptyTip();
        refreshTimeViews();
        updateKeyFrameState();
    }

    public void updateEmptyTip() {
        // The empty tip shows whenever the project has no clips, for example after the last clip
        // is deleted.
        emptyTipView.setVisibility(projectSession.project.clips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // ==================================================================================
    // media
    // ==================================================================================

    public void requestMediaPicker(int selectionMode, boolean replace, int requestCode) {
        new OpenMediaSelectorRunnable(this, selectionMode, replace, requestCode).run();
    }

    public void openAudioGroup(int requestCode) {
        Intent intent = new Intent(this, com.prinevio.videoeditor.activity.edit.audio.AudioGroupActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the very first pick while no clip exists leaves nothing to edit, so the
        // editor closes. This check comes before the generic non-OK return below.
        if (requestCode == REQUEST_PICK_INITIAL_MEDIA && resultCode != RESULT_OK && projectSession.project.clips.isEmpty()) {
            finish();
            return;
        }
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_PICK_INITIAL_MEDIA || requestCode == REQUEST_ADD_MEDIA) {
            // Both the first pick and later adds insert clips. Into an empty project the batch
            // lands at index 0.
            addMediaAsClips(MediaResultHelper.getMediaResult(data));
        } else if (requestCode == REQUEST_ADD_MIXER) {
            addMediaAsMixers(MediaResultHelper.getMediaResult(data));
        } else if (requestCode == IMPORT_FONTS_REQUEST_CODE && data != null) {
            // A font file path (ImportFontsActivity), or a content uri and its file name (the
            // system picker), which is copied into the documents dir first.
            String font = data.getStringExtra("extra_select_font");
            String fileName = data.getStringExtra("extra_select_font_file_name");
            // A file name means the font must be copied first, so that runs on the background
            // executor. A bare path is applied on the main thread.
            if (fileName != null) {
                runInBackground(new app.callback2.BackgroundTask(sbtEditMenu, font, fileName, 1));
            } else if (!TextUtils.isEmpty(font)) {
                new androidx.browser.trusted.d_2(sbtEditMenu, font, 2).run();
            }
        } else if (requestCode == AUDIO_MENU_ID && data != null) {
            // The new sound starts at the playhead, is named after its file and opens its own
            // menu.
            String path = data.getStringExtra("local_path");
            com.prinevio.videoeditor.model.project.attachment.LocalMusic music = projectSession.filterEditor
                    .createLocalMusic(path, new java.io.File(path).getName(), timeLineView.getCurrentTime());
            opManager.execute(new com.prinevio.videoeditor.model.op.att.AddAttOp(music));
            onOpCommitted();
            selectItemAndOpenMenu(music);
        } else if (requestCode == REQUEST_ADD_HYPE_TEXT || requestCode == REQUEST_SWAP_HYPE_TEXT) {
            // -1 when the extra is missing, which onHypeTextSelected ignores.
            onHypeTextSelected(requestCode, data.getIntExtra("RESP_KEY_SELECTED_HT_ID", -1));
        } else if (requestCode == REQUEST_PICK_CLIP_REPLACE) {
            List<LocalMedia> media = MediaResultHelper.getMediaResult(data);
            // Only the first pick is used, and only while the quick bar's item is still a clip.
            if (!media.isEmpty() && quickEditMenu.selectedItem instanceof ClipBase) {
                replaceClip((ClipBase) quickEditMenu.selectedItem, toMetadata(media.get(0)));
            }
        } else if (requestCode == REQUEST_PICK_MIXER_REPLACE) {
            List<LocalMedia> media = MediaResultHelper.getMediaResult(data);
            // Same rule for layers: one pick, and the quick bar's item must still be a
            // picture-in-picture layer.
            if (!media.isEmpty() && quickEditMenu.selectedItem instanceof Mixer) {
                replaceMixer((Mixer) quickEditMenu.selectedItem, toMetadata(media.get(0)));
            }
        } else if (requestCode == REQUEST_PICK_AUDIO_REPLACE && data != null && quickEditMenu.selectedItem instanceof com.prinevio.videoeditor.model.project.attachment.Audio) {
            // The picked sound takes the old one's place and start.
            String path = data.getStringExtra("local_path");
            AttachmentBase old = (AttachmentBase) quickEditMenu.selectedItem;
            opManager.execute(new com.prinevio.videoeditor.model.op.att.ReplaceAttOp(old, projectSession.filterEditor
                    .createLocalMusic(path, new java.io.File(path).getName(), old.glbBeginTime), 1));
            onOpCommitted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the helper, which runs the granted or denied action the recording
        // button set.
        permissionHelper.onRequestPermissionsResult(grantResults);
    }

    /** Replace (QuickEditMenu.replace) of a picture-in-picture layer: a layer of the picked media takes old's place and settings. */
    public void replaceMixer(Mixer old, MediaMetadata metadata) {
        // The new layer starts where old starts and takes old's values through copyMixerValues. A
        // single ReplaceAttOp records the swap for undo.
        Mixer mixer = createMixer(metadata, old.glbBeginTime);
        editor.attachment.AttachmentEditor.copyMixerValues(mixer, old);
        opManager.execute(new com.prinevio.videoeditor.model.op.att.ReplaceAttOp(old, mixer, 1));
        onOpCommitted();
    }

    /** A picture-in-picture layer of the media from start, as the clip menu's move to picture-in-picture makes one. */
    public Mixer createMixer(MediaMetadata metadata, long start) {
        editor.attachment.AttachmentEditor ae = projectSession.filterEditor;
        // VIDEO and GIF have their own builders; any other type is built as a still image.
        return metadata.mediaType == MediaType.VIDEO ? ae.createVideoMixer(metadata, start, 0, "", 0, "")
                : metadata.mediaType == MediaType.GIF ? ae.createGifMixer(metadata, start, 0, "")
                : ae.createImageMixer(metadata, start, 0, "");
    }

    /** The overlay button's picks: each becomes a picture-in-picture layer at the playhead; the last is selected. */
    public void addMediaAsMixers(List<LocalMedia> media) {
        Mixer mixer = null;
        // Each pick is a separate op in the history, and all of them start at the same playhead
        // time. An empty list adds and selects nothing, though the views are still refreshed.
        for (LocalMedia m : media) {
            mixer = createMixer(toMetadata(m), timeLineView.getCurrentTime());
            opManager.execute(new com.prinevio.videoeditor.model.op.att.AddAttOp(mixer));
        }
        onOpCommitted();
        if (mixer != null) selectItemAndOpenMenu(projectSession.filterEditor.findAttachment(mixer.id));
    }

    /** Replace (QuickEditMenu.replace): a clip of the picked media takes old's place and settings. */
    public void replaceClip(ClipBase old, MediaMetadata metadata) {
        // The new clip is built from the metadata alone, then takes old's properties through
        // copyClipProperties.
        ClipBase clip = projectSession.overlayEditor.createClip(metadata, 0, 0, null, 0, null);
        app.timeline3.ClipManager.copyClipProperties(clip, old);
        int index = projectSession.project.indexOfClip(old.id);
        HashMap<Integer, List<Integer>> locked = new HashMap<>();
        HashMap<Integer, Long> lockedSrcTimes = new HashMap<>();
        ArrayList<Integer> withoutTarget = new ArrayList<>();
        // Fills the three collections with the items locked to clips after old's index. The op
        // receives them along with old's own attachments.
        projectSession.timelineEditor.collectLockedItemsFrom(index + 1, locked, lockedSrcTimes, withoutTarget);
        opManager.execute(new com.prinevio.videoeditor.model.op.clip.ReplaceClipOp(index, old, clip,
                projectSession.timelineEditor.collectAttachmentsOfClip(old.id, null), locked, lockedSrcTimes, withoutTarget,
                com.prinevio.videoeditor.model.op.clip.ReplaceClipOp.OP_TYPE_REPLACE));
        onOpCommitted();
    }

    /** Adds a title of template htId at the playhead (3 s), or gives the selected title that template. */
    public void onHypeTextSelected(int requestCode, int htId) {
        com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem item =
                htId < 0 ? null : app.textedit.TextAnimCache.getInstance().getItemById(htId);
        if (item == null) return;
        if (requestCode == REQUEST_ADD_HYPE_TEXT) {
            TimelineEditor timeline = projectSession.timelineEditor;
            com.prinevio.videoeditor.model.project.attachment.HypeText ht =
                    new com.prinevio.videoeditor.model.project.attachment.HypeText(timeline.nextItemId(),
                            timeLineView.getCurrentTime(), app.timeline3.ClipManager.DEFAULT_DURATION_US, timeline.nextItemId(), item);
            // The title's area is fitted to the canvas from its aspect and pixel size.
            editor.attachment.AttachmentEditor.fitAreaToProject(ht.visibilityParams.area, timeline.getCanvasAspect(), projectSession.project.prw, projectSession.project.prh);
            opManager.execute(new com.prinevio.videoeditor.model.op.att.AddAttOp(ht));
            onOpCommitted();
            AttachmentBase added = projectSession.filterEditor.findAttachment(ht.id);
            // Only the timeline selection is set here, not through selectItemAndOpenMenu.
            if (added != null) timeLineView.selectAttachment(added);
        } else if (quickEditMenu.selectedItem instanceof com.prinevio.videoeditor.model.project.attachment.HypeText) {
            com.prinevio.videoeditor.model.project.attachment.HypeText ht =
                    (com.prinevio.videoeditor.model.project.attachment.HypeText) quickEditMenu.selectedItem;
            // Records the old and new template ids, so undo restores the old template.
            opManager.execute(new com.prinevio.videoeditor.model.op.att.UpdateHypeTextResOp(ht.id, ht.htTextAnimItem.id, htId));
            onOpCommitted();
        }
    }

    public static MediaMetadata toMetadata(LocalMedia media) {
        String mime = media.getMediaType();
        // The mime type decides the kind: "video/mp4" is VIDEO, "image/gif" is GIF, anything else
        // or null is STATIC_IMAGE. The path is passed twice to MediaMetadata.
        MediaType type = mime != null && mime.startsWith("video") ? MediaType.VIDEO
                : mime != null && mime.contains("gif") ? MediaType.GIF : MediaType.STATIC_IMAGE;
        return new MediaMetadata(type, media.getPath(), media.getPath());
    }

    /** Turns picked media into clips inserted at the clip edge nearest the playhead (getClipIndexAt). */
    public void addMediaAsClips(List<LocalMedia> media) {
        if (media == null || media.isEmpty()) return;
        List<ClipBase> clips = new ArrayList<>();
        for (LocalMedia m : media) {
            MediaMetadata metadata = toMetadata(m);
            if (!metadata.isOk()) {
                // a file the device can't read is skipped, with the message its preview gives
                ToastUtils.show(metadata.exception == null ? "MediaMetadata create failed." : metadata.exception.getMessage());
                continue;
            }
            clips.add(projectSession.overlayEditor.createClip(metadata, 0, 0, null, 0, null));
        }
        // If every pick failed, nothing is executed.
        if (clips.isEmpty()) return;
        List<ClipBase> existing = projectSession.project.clips;
        int insertIndex = existing.isEmpty() ? 0 : projectSession.overlayEditor.getClipIndexAt(timeLineView.getCurrentTime());
        // The index is clamped to 0..clip count, so any result past the end appends. With 3 clips,
        // a result of 5 becomes 3.
        insertIndex = Math.max(0, Math.min(insertIndex, existing.size()));
        // The clip before the insertion point lends its transition to the op. At index 0 there is
        // none.
        TransitionParams pre = insertIndex > 0 ? existing.get(insertIndex - 1).transitionParams : null;
        // True only when the project had no clips before this batch.
        boolean first = existing.isEmpty();
        // The whole batch is one op, so one undo step takes back every clip it added.
        opManager.execute(new BatchAddClipOp(clips, insertIndex, pre, first,
                projectSession.project.canvasId, projectSession.timelineEditor.getCanvasAspect()));
        onOpCommitted();
    }

    // ==================================================================================
    // selection and menus
    // ==================================================================================

    public ClipEditMenu getClipEditMenu() { return clipEditMenu; }

    public SbtEditMenu getSbtEditMenu() { return sbtEditMenu; }

    public com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel getStickerEditMenu() { return stickerEditMenu; }

    public SpeedCurveEditMenu getSpeedCurveEditMenu() { return speedCurveEditMenu; }

    public AudioEditMenu getAudioEditMenu() { return audioEditMenu; }

    public com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu getFreeCropEditMenu() { return freeCropEditMenu; }

    public ClipTransitionEditMenu getTransitionMenu() { return transitionMenu; }

    public EditState getEditState() { return editState; }

    public EditViewController getEditViewController() { return editViewController; }

    /** The menu that edits item: clips in the clip menu, audio in the audio menu, the rest in the sbt menu. */
    public EditMenuBase getEditMenu(TimelineItemBase item, Object func) {
        // Checked in order: clip, audio, filter or fx, adjust. Every other item, including texts,
        // stickers and layers, goes to the sbt menu.
        if (item == null) return null;
        if (item instanceof ClipBase) return clipEditMenu;
        if (item instanceof com.prinevio.videoeditor.model.project.attachment.Audio) return audioEditMenu;
        if (item instanceof com.prinevio.videoeditor.model.project.attachment.FilterEffect
                || item instanceof com.prinevio.videoeditor.model.project.attachment.FxEffect) return effectEditMenu;
        if (item instanceof com.prinevio.videoeditor.model.project.attachment.Adjust) return adjustEditMenu;
        return sbtEditMenu;
    }

    public void hideAllMenus() {
        // Closes each menu that is showing, then the quick bar. Menus already hidden are skipped.
        for (EditMenuBase menu : menus) {
            if (menu.showing) {
                menu.hide(null, null, false);
            }
        }
        hideQuickEditMenu();
    }

    /** The quick bar (edit, lock, copy, replace, delete) for an item picked on the layered timeline. */
    public void showQuickEditMenu(TimelineItemBase item) {
        // hideAllMenus first also removes any bar left attached, so adding it again cannot fail
        // because it already has a parent. The bar sits at the bottom of root and receives
        // event-bus events until hideQuickEditMenu.
        hideAllMenus();
        quickEditMenu.controller = projectSession;
        quickEditMenu.opManager = opManager;
        quickEditMenu.selectedItem = item;
        View bar = quickEditMenu.rootView;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bar, lp);
        com.prinevio.videoeditor.MyApplication.eventBusDef().register(quickEditMenu);
        quickEditMenu.refreshLockState();
    }

    public void hideQuickEditMenu() {
        // The parent check makes this a no-op when the bar is not attached, which keeps register
        // and unregister paired.
        if (quickEditMenu != null && quickEditMenu.rootView.getParent() != null) {
            root.removeView(quickEditMenu.rootView);
            com.prinevio.videoeditor.MyApplication.eventBusDef().unregister(quickEditMenu);
        }
    }

    public void resetMenuState() {
        // Restores the default play and jump listeners, which a menu may have replaced through
        // setJumpListeners, and hides every touch mask.
        hideAllMenus();
        isPanelOpen = false;
        setTouchBlockerVisible(false, false, false);
        setupTimelineJump();
        setupPlayPauseDefault();
    }

    public void onMenuShown(EditMenuBase menu) {
        isPanelOpen = true;
        updateJumpButtons();
    }

    public void onMenuHidden(EditMenuBase menu) {
        // The Layer bar goes with the layer's menu that put it up.
        if (levelAdjustPanel != null && levelAdjustPanel.shown) levelAdjustPanel.dismiss();
        // Recomputed over all menus, since another menu may still be showing when one hides.
        isPanelOpen = false;
        for (EditMenuBase m : menus) {
            if (m.showing) isPanelOpen = true;
        }
        updateJumpButtons();
    }

    public void selectItemAndOpenMenu(TimelineItemBase item) {
        // Sets the timeline's selection to match, then opens the item's menu whatever the timeline
        // did.
        if (item instanceof ClipBase) {
            timeLineView.selectClip((ClipBase) item);
        } else if (item instanceof AttachmentBase) {
            timeLineView.selectAttachment((AttachmentBase) item);
        }
        openMenuFor(item, null);
    }

    public void onClipSelected(ClipBase clip) {
        openMenuFor(clip, null);
    }

    /** Opens the edit menu for item, on func if given. */
    public void openMenuFor(TimelineItemBase item, Object func) {
        // selectedItem is set first, including to null. A null item only closes the menus, and the
        // keyframe controls are not refreshed on that path.
        selectedItem = item;
        if (item == null) {
            hideAllMenus();
            return;
        }
        EditMenuBase menu = getEditMenu(item, func);
        hideAllMenus();
        // Clip, audio and sbt menus are bound to the op manager, session and item before showing.
        // Effect and adjust menus are shown with whatever they were last given.
        if (menu == clipEditMenu) {
            clipEditMenu.bindClip(opManager, projectSession, (ClipBase) item);
            clipEditMenu.show();
        } else if (menu == audioEditMenu && item instanceof com.prinevio.videoeditor.model.project.attachment.Audio) {
            audioEditMenu.setAudio(opManager, projectSession, (com.prinevio.videoeditor.model.project.attachment.Audio) item);
            audioEditMenu.show();
        } else if (menu == sbtEditMenu && item instanceof AttachmentBase) {
            sbtEditMenu.bindAttachment(opManager, projectSession, (AttachmentBase) item);
            sbtEditMenu.show();
            // A FuncItem in func opens that function of the sbt menu directly.
            if (func instanceof SbtEditMenu.FuncItem) {
                sbtEditMenu.selectFunction((SbtEditMenu.FuncItem) func, null);
            }
        } else if (menu != null) {
            menu.show();
        }
        updateKeyFrameState();
    }

    public void reopenMenuForSelected(TimelineItemBase item) {
        openMenuFor(item, null);
    }

    public void delayHideTip() {
        // Removing first restarts the 1.5 s countdown, so a burst of tips stays up until 1.5 s
        // after the last one.
        mainHandler.removeCallbacks(hideTipTask);
        mainHandler.postDelayed(hideTipTask, 1500);
    }

    public void showTip(String text) {
        // The flag eats exactly one tip and then resets itself.
        if (suppressOpTip) {
            suppressOpTip = false;
            return;
        }
        tvOpTip.setText(text);
        tvOpTip.setVisibility(View.VISIBLE);
        tvOpTip.bringToFront();
        delayHideTip();
    }

    public void showPercentToast(float value) {
        // value is a fraction: 0.456 shows 46%.
        showTip(Math.round(value * 100) + "%");
    }

    public void showPercentTipToast(float percent) {
        // percent is already a percentage: 45.6 shows 46%.
        showTip(Math.round(percent) + "%");
    }

    public void showRatioToast(double ratio) {
        // One decimal: 2 shows 2.0x.
        showTip(String.format(Locale.US, "%.1fx", ratio));
    }

    /** Takes the ratio toast of showRatioToast down at once (end of a speed drag). */
    public void hideRatioToast() {
        // Hides at once. A hide already posted by delayHideTip still runs later and finds the view
        // gone.
        tvOpTip.setVisibility(View.GONE);
    }

    public void showSpeedToast(String label, float value) {
        showTip(label + " " + Math.round(value));
    }

    public void showChromaToast(boolean shadow, float value) {
        showTip(getString(shadow ? R.string.editor_chroma_shadow : R.string.editor_chroma_intensity) + " " + Math.round(value * 100));
    }

    public void showDurationToast(long durationUs) {
        // Microseconds to seconds with one decimal: 2,500,000 shows 2.5s.
        showTip(String.format(Locale.US, "%.1fs", durationUs / 1000000.0));
    }

    /** The Layer bar for a layer: the layers over its time at the playhead (kept inside the layer), lowest first. */
    public void showLayerAdjustPanel(Object effect) {
        AttachmentBase att = (AttachmentBase) effect;
        // The playhead is clamped into the layer's span, so the list always covers the layer's own
        // time. A layer from 2 s to 5 s with the playhead at 7 s uses 5 s.
        long time = Math.max(att.glbBeginTime, Math.min(att.getGlbEndTime(), timeLineView.getCurrentTime()));
        List<AttachmentBase> layers = projectSession.filterEditor.getAttachmentsAt(time);
        Collections.sort(layers, app.edit.listeners.LayerIndexComparator.INSTANCE);
        // The panel is built once and reused; later calls only refill it with the current layers.
        if (levelAdjustPanel == null) {
            levelAdjustPanel = new com.prinevio.videoeditor.activity.edit.menus.sbt.SbtLevelAdjustPanel(this, root);
            levelAdjustPanel.listener = new editing.LevelAdjustCallback(this);
        }
        levelAdjustPanel.show(layers, att);
    }

    // ==================================================================================
    // overlays / touch
    // ==================================================================================

    /** Shows a click-eating mask above (up) or below (down) the preview, tagged so it can be removed. */
    public void setTaggedOverlay(boolean show, String tag, float top, int height) {
        // Casting truncates the fractional top margin.
        setTaggedOverlay(show, tag, (int) top, height);
    }

    public void setTaggedOverlay(boolean show, String tag, int top, int height) {
        // An existing view with the tag is reused, so repeated shows never stack masks. A height
        // of 0 or less means match parent.
        View old = root.findViewWithTag(tag);
        if (!show) {
            if (old != null) root.removeView(old);
            return;
        }
        View mask = old != null ? old : new View(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = top;
        mask.setLayoutParams(lp);
        mask.setTag(tag);
        // Clickable, so the mask consumes taps instead of passing them to the views below.
        mask.setClickable(true);
        if (old == null) root.addView(mask);
        mask.bringToFront();
    }

    public void setTouchBlockerVisible(boolean aboveBar, boolean belowPreview, boolean timeline) {
        vDisableTouchMaskAbovePlayBar.setVisibility(aboveBar ? View.VISIBLE : View.GONE);
        vDisableTouchMaskBelowDisplayContainer.setVisibility(belowPreview ? View.VISIBLE : View.GONE);
        vDisableTouchTimelineView.setVisibility(timeline ? View.VISIBLE : View.GONE);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPreviewTouchEnabled(boolean enabled) {
        compositionView.setEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // With touch disabled, every event is reported as handled without reaching any view.
        return !touchEnabled || super.dispatchTouchEvent(ev);
    }

    public void setBottomBarVisible(boolean visible) {
        bottomMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWaitScreen(boolean wait) {
        // The loading view goes to the front, and all touches are blocked while it shows.
        saveLoadingView.setVisibility(wait ? View.VISIBLE : View.GONE);
        if (wait) saveLoadingView.bringToFront();
        setTouchEnabled(!wait);
    }

    public void runInBackground(Runnable task) {
        backgroundExecutor.execute(task);
    }

    /** Freezes the preview while task changes the project in the background, then runs done on the main thread. */
    public void lockCanvasAndRefreshProgramView(Runnable task, Runnable done) {
        // The task runs on the background executor, so it queues behind any pending save. done and
        // the removal of the wait screen run on the main thread.
        setWaitScreen(true);
        runInBackground(() -> {
            task.run();
            runOnUiThread(() -> {
                setWaitScreen(false);
                if (done != null) done.run();
            });
        });
    }

    // ==================================================================================
    // keyframes and interpolation
    // ==================================================================================

    /** Keyframe button and navigation follow the selected item and the playhead. */
    public void updateKeyFrameState() {
        TimelineItemBase item = selectedItem;
        // Keyframe button states: 2 with no selection or with the playhead outside the item, 1 on
        // an existing keyframe, 0 inside the item but off any keyframe.
        if (item == null) {
            keyFrameSelected = false;
            keyFrameView.setState(2);
            ivBtnKeyframeNavPre.setVisibility(View.INVISIBLE);
            ivBtnKeyframeNavNext.setVisibility(View.INVISIBLE);
            ivBtnOpenSelectInterpolationFuncPanel.setVisibility(View.GONE);
            ivBtnOpenSelectPosInterpolationTypePanel.setVisibility(View.GONE);
            return;
        }
        long glb = timeLineView.getCurrentTime();
        // Both ends are inclusive: an item from 1 s to 4 s counts a playhead of exactly 4 s as
        // inside.
        if (glb < item.glbBeginTime || glb > item.getGlbEndTime()) {
            keyFrameSelected = false;
            keyFrameView.setState(2);
        } else {
            long src = TimelineEditor.glbTimeToSrcTime(item, glb);
            // Keyframes are keyed by source time, so the global playhead is converted first. Only
            // an exact match counts as being on a keyframe.
            keyFrameSelected = item.keyFrameInfo.containsKey(src);
            if (keyFrameSelected) selectedKeyFrameTime = src;
            keyFrameView.setState(keyFrameSelected ? 1 : 0);
        }
        refreshKeyFrameControls();
    }

    public void refreshKeyFrameControls() {
        TimelineItemBase item = selectedItem;
        if (item == null) return;
        long src = TimelineEditor.glbTimeToSrcTime(item, timeLineView.getCurrentTime());
        // Each arrow shows only when a keyframe exists on that side of the playhead. The two
        // interpolation buttons show only while on a keyframe.
        ivBtnKeyframeNavPre.setVisibility(TimelineEditor.findPrevKeyFrame(item, src) != null ? View.VISIBLE : View.INVISIBLE);
        ivBtnKeyframeNavNext.setVisibility(TimelineEditor.findNextKeyFrame(item, src) != null ? View.VISIBLE : View.INVISIBLE);
        ivBtnOpenSelectInterpolationFuncPanel.setVisibility(keyFrameSelected ? View.VISIBLE : View.GONE);
        ivBtnOpenSelectPosInterpolationTypePanel.setVisibility(keyFrameSelected ? View.VISIBLE : View.GONE);
    }

    public void setInterpolationSelected(boolean smooth) {
        // The two buttons act as a pair: exactly one is marked selected.
        interpolationSelected = smooth;
        btnPosInterpolationTypeLinear.setSelected(!smooth);
        btnPosInterpolationTypeSmooth.setSelected(smooth);
    }

    /** Shows or hides the easing panel; the callbacks apply the chosen curve. */
    public void toggleInterpolationPanel(boolean show, boolean forAudio, boolean hideAfterApply, Object curve,
                                         long startTime, long endTime, Supplier startSupplier, Supplier endSupplier,
                                         Supplier minSupplier, Supplier maxSupplier, SelectInterpolationFuncPanelView.SelectCallback callback) {
        // An InterpolatorType curve is preselected. Any other curve leaves the panel's current
        // choice.
        vgSelectInterpolationFuncPanelViewParent.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            selectInterpolationFuncPanelView.setCb(callback);
            if (curve instanceof interpolation.InterpolatorType) {
                selectInterpolationFuncPanelView.setData((interpolation.InterpolatorType) curve);
            }
        }
    }

    public void toggleTypePanel(boolean show, boolean a, boolean b, boolean c, long startTime, long endTime,
                                Supplier startSupplier, Supplier endSupplier, Supplier minSupplier, Supplier maxSupplier,
                                Consumer result) {
        // The panel and its bubble always share one visibility.
        selectPosInterpolationTypePanelView.setVisibility(show ? View.VISIBLE : View.GONE);
        selectPosInterpolationTypeBubble.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The keyframe row of a menu: the keyframe button acts on item over [begin, end]. */
    public void openKeyFramePanel(boolean show, boolean transformTab, long begin, long end, TimelineItemBase item,
                                  Supplier stateSupplier, Supplier timeSupplier, Object cb, Object labelSupplier, Object done) {
        selectedItem = item;
        // A cb that is a KeyFrameCallback takes over the keyframe button. Anything else hands it
        // back to keyFrameEditor.
        if (cb instanceof KeyFrameView.KeyFrameCallback) {
            keyFrameView.setCb((KeyFrameView.KeyFrameCallback) cb);
        } else {
            keyFrameView.setCb(keyFrameEditor);
        }
        updateKeyFrameState();
    }

    public void openKeyFrameMenu(boolean show, boolean transformTab, long begin, long end, TimelineItemBase item,
                                 Supplier stateSupplier, Supplier timeSupplier, Object cb, Object labelSupplier, Object done) {
        openKeyFramePanel(show, transformTab, begin, end, item, stateSupplier, timeSupplier, cb, labelSupplier, done);
    }

    // ==================================================================================
    // clip edits called by the menus
    // ==================================================================================

    public void deleteClip(ClipBase clip, Runnable after) {
        List<ClipBase> clips = projectSession.project.clips;
        // Looks the clip up by identity first, then by id, so a copy of the clip still finds its
        // position. A clip found by neither does nothing.
        int index = clips.indexOf(clip);
        if (index < 0) {
            index = projectSession.overlayEditor.indexOfClipId(clip.id);
        }
        if (index < 0) return;
        // The previous clip's transition goes with the op, since transitionParams belong to the
        // clip before the cut, as openTransitionMenu shows.
        TransitionParams pre = index > 0 ? clips.get(index - 1).transitionParams : null;
        opManager.execute(new DeleteClipOp(clip, index, pre));
        // The selection is cleared before the redraw, so the keyframe controls hide.
        selectedItem = null;
        onOpCommitted();
        if (after != null) after.run();
    }

    public void splitAtPlayhead(ClipBase target) {
        long time = timeLineView.getCurrentTime();
        int index = projectSession.overlayEditor.indexOfClipId(target.id);
        if (index < 0) return;
        ClipBase clip = projectSession.overlayEditor.getClipAt(index);
        // No split at or outside the clip's edges. A clip from 2 s to 5 s splits only for a
        // playhead strictly between them.
        if (time <= clip.glbBeginTime || time >= clip.getGlbEndTime()) return;
        SplitClipOp op = new SplitClipOp();
        try {
            // The op holds a clone of the clip taken before the split.
            op.clip = clip.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        op.curIndex = index;
        op.curTime = time;
        op.newClipId = projectSession.timelineEditor.nextItemId();
        ClipBase prev = index > 0 ? projectSession.overlayEditor.getClipAt(index - 1) : null;
        // The previous clip's transition counts only when it has a positive duration.
        op.preHasTransition = prev != null && prev.transitionParams != null && prev.transitionParams.duration > 0;
        op.preTranDuration = op.preHasTransition ? prev.transitionParams.duration : 0;
        opManager.execute(op);
        onOpCommitted();
    }

    public void moveClip(int fromIndex, int toIndex) {
        // Moving a clip onto its own index adds no op to the history.
        if (fromIndex == toIndex) return;
        opManager.execute(new MoveClipIndexOp(fromIndex, toIndex, projectSession.project.clips));
        onOpCommitted();
    }

    // ==================================================================================
    // save
    // ==================================================================================

    /** Writes the project and its outline (name, cover, duration, time). */
    public void autoSave(boolean force) {
        Project project = projectSession.project;
        // force saves even a project with no clips. The cover is drawn only when a first clip
        // exists.
        if (!force && project.clips.isEmpty()) {
            return;
        }
        UserStockManager manager = UserStockManager.getInstance();
        manager.saveJson(project, savePath);
        if (!project.clips.isEmpty()) {
            manager.saveCover(project.clips.get(0), coverPath);
        }
        ProjectOutline outline = manager.findProjectOutline(savePath);
        // On the first save the outline is created and put at the front of the list. Later saves
        // update the same entry found by savePath.
        if (outline == null) {
            outline = new ProjectOutline();
            outline.savedPath = savePath;
            outline.projectName = new File(savePath).getName();
            manager.getProjectOutlines().add(0, outline);
        }
        outline.coverPath = coverPath;
        outline.lastEditTime = System.currentTimeMillis();
        outline.duration = project.getDuration();
        manager.saveProjectOutlines();
        // Posted after the outlines are written, so project lists reload the saved data.
        com.prinevio.videoeditor.MyApplication.eventBusDef().post(new event.ProjectListChangedEvent());
    }

    /** Saves in the background behind the loading view, then runs next on the main thread. */
    public void saveThenRun(boolean showLoading, Runnable next) {
        // The loading view is shown before the save is queued. next runs only after the save
        // completes on the background thread.
        if (showLoading) {
            saveLoadingView.setVisibility(View.VISIBLE);
            saveLoadingView.bringToFront();
        }
        runInBackground(() -> {
            synchronized (lock) {
                autoSave(false);
            }
            new MultiTaskRunnable(this, next, 0).run();
        });
    }

    // ==================================================================================
    // export
    // ==================================================================================

    /** Export button: first the dialog that removes pro items the user has not bought, then the settings. */
    public void showExportSettings() {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> resIds = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        collectUnavailableProSkus(skus, resIds);
        // Any pro item not bought stops here with the dialog. The export settings open only when
        // the list is empty.
        if (!skus.isEmpty()) {
            twoOptionsDialog = new CommonTwoOptionsDialog(this, true, null, getString(R.string.editor_pro_items_content),
                    getString(R.string.editor_pro_items_remove), getString(R.string.editor_pro_items_buy),
                    new UnavailableProResDialogListener(this, skus, resIds, names));
            twoOptionsDialog.show();
            return;
        }
        exportSettingView.setCb(new ExportSettingListener());
        // The size estimate and the free-space check (which enables export) follow the project.
        exportSettingView.durationUs = projectSession.project.getDuration();
        // Width over height: a 1080x1920 canvas gives 0.5625.
        exportSettingView.sizeScale = projectSession.project.prw * 1f / projectSession.project.prh;
        exportSettingView.updateParams(true);
        exportSettingView.setVisibility(View.VISIBLE);
        exportSettingView.bringToFront();
    }

    /**
     * The skus of the clips and layers that use a pro resource the user has not bought, and the
     * classes of such stickers: what the dialog's RemoveProjectUnavailableProResOp removes or resets
     * (AttachmentEditor.resetUnavailableProItems, RemoveClipUnavailableProResOp).
     */
    public void collectUnavailableProSkus(List<String> skus, List<String> stickerClasses) {
        // Clips and attachments are scanned together, and one item can match several checks. A
        // clip with a pro filter and a pro transition adds both skus; each sku is listed once,
        // while sticker classes may repeat.
        List<TimelineItemBase> items = new ArrayList<>(projectSession.project.clips);
        items.addAll(projectSession.project.attachments);
        for (TimelineItemBase att : items) {
            if (att instanceof NormalSticker && addIfUnavailable(skus, NormalStickerConfig.getById(((NormalSticker) att).normalStickerResId), "SKU_STICKER")) stickerClasses.add(NormalSticker.class.getName());
            if (att instanceof SpecialSticker && addIfUnavailable(skus, FxStickerConfig.getById(((SpecialSticker) att).specialStickerResId), "SKU_STICKER")) stickerClasses.add(SpecialSticker.class.getName());
            if (att instanceof ClipBase) addIfUnavailable(skus, com.prinevio.videoeditor.config.transition.TransitionConfig.getConfig(((ClipBase) att).transitionParams.id), "SKU_TRANSITION");
            if (att instanceof HypeText) addIfUnavailable(skus, HTConfigWrapper.getById(((HypeText) att).htTextAnimItem.id), HTConfigWrapper.SKU);
            if (att instanceof CanFilter) addIfUnavailable(skus, FilterConfig.getConfig(((CanFilter) att).getFilterParams().id), "SKU_FILTER");
            if (att instanceof CanBlend) addIfUnavailable(skus, BlendConfig.getConfigByBlendId(((CanBlend) att).getBlendParams().blendId), "SKU_BLENDING_MODE");
            if (att instanceof CanFx) addIfUnavailable(skus, FxConfig.getConfig(((CanFx) att).getFxParams().id), "SKU_EFFECT");
            if (att instanceof NormalText) addIfUnavailable(skus, TypefaceConfig.getConfig(((NormalText) att).getTextParams().typefaceId), "SKU_FONT");
            if (att instanceof CanAnim) {
                AnimParams anim = ((CanAnim) att).getAnimParams();
                // All three animation slots are checked: in, out and loop.
                for (String id : new String[]{anim.animInId, anim.animOutId, anim.animLoopId}) addIfUnavailable(skus, AnimationConfig.getConfig(id), "SKU_ANIMATION");
            }
        }
    }

    /** Adds sku (once) when config is a pro item the user has not bought, and tells whether it is. */
    public static boolean addIfUnavailable(List<String> skus, IConfigAdapterModel config, String sku) {
        // A null config, for an id with no config, counts as available.
        boolean unavailable = config != null && config.isPro() && !config.isProAvailable();
        if (unavailable && !skus.contains(sku)) skus.add(sku);
        return unavailable;
    }

    public void showExportSettingView(boolean show, boolean keepAspect, boolean loop, boolean reverse, long startUs, long endUs,
                                      Supplier widthSupplier, Supplier heightSupplier, Supplier bitrateSupplier,
                                      Supplier frameRateSupplier, Consumer resultCallback) {
        exportSettingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Starts the export of the saved project to outputPath; progress and result come back through the listeners. */
    public void startExport(int preset, int frameRate, boolean addWatermark, int bitrate, String outputPath, boolean hasAudio) {
        // The preview player is released before exporting and left null. handleExportResult
        // rebuilds it.
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
        Project project = projectSession.project;
        ExportConfig config = ExportConfig.Presets.createWithBitRate(preset, project.prw * 1.0f / project.prh, outputPath, true, StoragePaths.RESULT_DIR,
                new File(outputPath).getName(), project.getDuration(), frameRate, bitrate, hasAudio);
        // The preview's watermark (bottom right of the surface, CompositionView.updateWatermarkPosition) on the project's canvas.
        int surfaceW = compositionView.surfaceView.getWidth();
        // The watermark's size in view pixels is scaled to canvas pixels. A 1080-wide canvas on a
        // 540 px surface gives scale 2, so a 100x40 mark becomes 200x80 in the canvas's
        // bottom-right corner; before the surface is laid out (width 0), the scale is 1.
        float scale = surfaceW > 0 ? project.prw / (float) surfaceW : 1f;
        ViewGroup.LayoutParams mark = compositionView.fxStrOlWatermarkView.getLayoutParams();
        android.graphics.RectF watermarkRect = new android.graphics.RectF(project.prw - mark.width * scale, project.prh - mark.height * scale, project.prw, project.prh);
        WatermarkExporter exporter = new WatermarkExporter(project, addWatermark, watermarkRect);
        // One-slot array shared by the progress callback and the result listener.
        CommonTwoOptionsDialog[] dialogs = new CommonTwoOptionsDialog[1];
        exportProgressView.setCb(new ExportProgressCallback2(this, new boolean[1], dialogs, exporter));
        exportProgressView.setProgress(0f);
        exportProgressView.setVisibility(View.VISIBLE);
        exportProgressView.bringToFront();
        // The progress view is reset to 0 and brought in front before the exporter starts
        // reporting.
        exportProgressView.showing = true;
        exporter.start(config, new ExportResultListener(exporter, dialogs, config, new File(outputPath).getName()));
    }

    /**
     * Reverses a clip's video: a copy reversed before (UserStockManager's reverse map) is handed
     * over at once, else the player is released and ReverseExportStartRunnable exports the reversed
     * copy into the cache dir. cb gets (path, 1000) on success, or the export's error code.
     */
    public void createReverseVideo(MediaMetadata metadata, app.util.PairConsumer<String, Integer> cb) {
        UserStockManager manager = UserStockManager.getInstance();
        String reversed;
        synchronized (manager) {
            reversed = manager.getReverseVideoMap().get(metadata.filePath);
        }
        // A cached entry counts only when its file still exists; otherwise a new reverse export
        // runs.
        if (reversed != null && new File(reversed).exists()) {
            cb.accept(reversed, 1000);
            return;
        }
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
        // The file name carries the current time in milliseconds.
        String outputPath = StoragePaths.getInstance().getCacheDir() + "reverse_" + System.currentTimeMillis() + ".mp4";
        // ReverseExportStartRunnable's config is not internal: its destination file must exist.
        try {
            new File(outputPath).getParentFile().mkdirs();
            new File(outputPath).createNewFile();
        } catch (java.io.IOException e) {
            // If the file cannot be created, the callback gets code 1001 and no export is started.
            cb.accept(null, 1001);
            return;
        }
        // The wait screen blocks touches, and the export starts in a later main-thread message.
        setWaitScreen(true);
        mainHandler.post(new app.callback2.ReverseExportStartRunnable(this, outputPath, metadata, cb));
    }

    /** An export ended with an error or was cancelled. */
    public void handleExportResult(ExportConfig request, EndCause endCause) {
        // Error code 1002 gets no failure toast. In every case the preview player is rebuilt.
        if (endCause.errCode != 1002) {
            ToastUtils.show(getString(R.string.editor_export_failed));
        }
        initPlayback();
    }

    // ==================================================================================
    // inner classes
    // ==================================================================================

    /** The export settings' buttons: close, or export with the chosen size and bitrate. */
    public class ExportSettingListener implements ExportSettingView.ExportCallback {
        public final CompositionActivity activity = CompositionActivity.this;

        @Override
        public void onClose() {
            exportSettingView.setVisibility(View.GONE);
        }

        @Override
        public void onExport(int selectedQuality, int selectedFrameRate, float selectedBitRate, String resolution, boolean b) {
            exportSettingView.setVisibility(View.GONE);
            // Output goes to the documents dir as VID_ plus the current time in milliseconds, with
            // an .mp4 extension.
            String outputPath = new File(StoragePaths.getInstance().getDocumentDir(),
                    "VID_" + System.currentTimeMillis() + ".mp4").getPath();
            // The runnables' two ints carry the preset and the frame rate on to startExport; the bitrate is in Mbps.
            new ExportStartRunnable(this, selectedQuality, selectedFrameRate, (int) (selectedBitRate * 1024 * 1024), outputPath, true).run();
        }
    }

    /** Posts an export's progress to the progress view. */
    public class ExportCallback {
        public final CompositionActivity activity = CompositionActivity.this;
    }

    /** Shows the first frame of the export as the progress view's thumbnail. */
    public class ExportSettingCallback {
        public final CompositionActivity activity = CompositionActivity.this;
    }

    /** The exporter's listener: progress to the progress view, the end to ExportFinishRunnable2. */
    public class ExportResultListener implements ExportListener {
        public final CompositionActivity activity = CompositionActivity.this;
        public final WatermarkExporter exporter;
        public final CommonTwoOptionsDialog[] dialogs;
        public final ExportConfig request;
        public final String relativePath;
        public final ExportCallback progressCallback = new ExportCallback();
        public long lastProgressTime;

        public ExportResultListener(WatermarkExporter exporter, CommonTwoOptionsDialog[] dialogs, ExportConfig request, String relativePath) {
            this.exporter = exporter;
            this.dialogs = dialogs;
            this.request = request;
            this.relativePath = relativePath;
        }

        @Override
        public void onProgress(long progressUs, long durationUs) {
            long now = System.currentTimeMillis();
            // At most one UI post per 40 ms, and updates with no known duration are dropped.
            // Progress every 10 ms posts about every fifth update.
            if (durationUs > 0 && now - lastProgressTime > 40) {
                lastProgressTime = now;
                // The progress task is posted to the main thread, where the progress view is
                // updated.
                runOnUiThread(new ExportProgressTask(progressCallback, progressUs, durationUs));
            }
        }

        @Override
        public void onError(ExportConfig config, EndCause cause, Uri errUri) {
            // The end of the export is handled on the main thread by ExportFinishRunnable2.
            runOnUiThread(new ExportFinishRunnable2(this, exporter, dialogs, cause, errUri, config, relativePath, request, 0));
        }
    }

    /** The timeline's listener. */
    public class CompositionTimelineCallback implements ClipActionListener {
        public final CompositionActivity activity = CompositionActivity.this;

        public void onTimeChanged(long time, boolean fromUser) {
            // While set, time updates from the timeline are ignored.
            if (ignoreTimeUpdates) return;
            activity.onTimeChanged(time, !fromUser);
        }

        public void onPlayStopped() {
            ivBtnPlayPause.setState(0);
        }

        /** Set while an attachment is trimmed from its left edge. */
        public boolean trimLeft;

        public void onSeek(long time, boolean fromUser) {
            onTimeChanged(time, !fromUser);
        }

        public void onQuickEditRequested() {
            // A quick edit pauses a playing preview.
            if (playbackController != null && playbackController.isPlaying()) playbackController.pause();
        }

        public void openClipEditMenu(TimelineItemBase item) {
            openMenuFor(item, null);
        }

        public void onClipEdit() {
            if (playbackController != null && playbackController.isPlaying()) playbackController.pause();
        }

        public void onSelectedAttachmentClick(AttachmentBase attachment) {
            openMenuFor(attachment, null);
        }

        public void selectAttachment(AttachmentBase attachment) {
            timeLineView.selectAttachment(attachment);
        }

        @Override
        public void onClipSelected(ClipBase clip) {
            // selectedItem is set even during a trim or sort. The menu opens only when nothing is
            // busy.
            selectedItem = clip;
            if (!editState.busy) openMenuFor(clip, null);
        }

        @Override
        public void onClipDeselected(ClipBase clip) {
            if (selectedItem == clip) selectedItem = null;
            // The clip's own menu closes; a menu that enters the timeline's edit mode (speed curve, crop) deselects while it opens.
            clipEditMenu.hide();
            updateKeyFrameState();
        }

        @Override
        public void onAttachmentSelected(AttachmentBase attachment) {
            selectedItem = attachment;
            if (!editState.busy) openMenuFor(attachment, null);
        }

        @Override
        public void onAttachmentDeselected() {
            selectedItem = null;
            hideAllMenus();
            updateKeyFrameState();
        }

        @Override
        public void onSelectionCancelled() {
            selectedItem = null;
            hideAllMenus();
            updateKeyFrameState();
        }

        @Override
        public void onClipTrimStart(ClipBase clip) {
            // busy stays set until onClipTrimEnd, so selections during the trim open no menu.
            editState.busy = true;
            if (playbackController != null && playbackController.isPlaying()) playbackController.pause();
        }

        @Override
        public void onClipTrimMove(ClipBase clip, long leftDelta, long rightDelta, boolean isLeft, boolean adjustKeyframes,
                                   boolean seekPreview, long keyframeTime) {
            // The preview shows the moving edge: the begin for the left handle, one microsecond
            // before the end for the right, so the frame shown still belongs to the clip.
            if (seekPreview && playbackController != null) {
                playbackController.playerCore.seekTo(isLeft ? clip.glbBeginTime : clip.getGlbEndTime() - 1);
            }
        }

        @Override
        public void onClipTrimEnd(ClipBase clip, long leftOffset, long rightOffset, TransitionParams originalTransition,
                                  TransitionParams previousTransition) {
            // Cleared first, so later selections open menus again.
            editState.busy = false;
            // The timeline already trimmed the clip in place; the op records it for undo.
            int index = projectSession.project.clips.indexOf(clip);
            ClipBase prev = index > 0 ? projectSession.project.clips.get(index - 1) : null;
            // The begin and end before the trim are derived by subtracting the offsets from the
            // current ones. Both transitions, before and after, go with the op.
            opManager.execute(new com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp2(clip.id,
                    clip.glbBeginTime - leftOffset, clip.getGlbEndTime() - rightOffset, leftOffset, rightOffset,
                    originalTransition, clip.transitionParams, previousTransition, prev == null ? null : prev.transitionParams,
                    new HashMap<>(), new HashMap<>(), new ArrayList<>(), 0));
            onOpCommitted();
        }

        @Override
        public void onClipKeyframeClick(ClipBase clip, long time) {
            selectedItem = clip;
            updateKeyFrameState();
        }

        @Override
        public void onAttachmentDragMove(AttachmentBase attachment, long beginTime) {
            // The preview follows the layer's start while it is dragged.
            if (playbackController != null) playbackController.playerCore.seekTo(beginTime);
        }

        @Override
        public void onAttachmentDragEnd(AttachmentBase attachment, long dragBeginTime) {
            // A move to another track keeps the start (onAttachmentLayerSwap recorded it): nothing to record.
            if (attachment.glbBeginTime == dragBeginTime) return;
            // Records the old start (dragBeginTime), the new start and the lock settings as one
            // undoable op.
            opManager.execute(new com.prinevio.videoeditor.model.op.att.UpdateAttGlbStartTimeOp(attachment.id, dragBeginTime,
                    attachment.glbBeginTime, attachment.lockEnabled, attachment.lockingTargetClipId));
            onOpCommitted();
        }

        @Override
        public void onAttachmentLayerSwap(AttachmentBase other, AttachmentBase attachment) {
            // The layer swap is its own op, so undo restores the old order.
            opManager.execute(new com.prinevio.videoeditor.model.op.att.SwapAttLayerIndexOp(other, attachment));
            onOpCommitted();
        }

        /**
         * Opens the transition menu for the transition after clip: the menu gets the session, the
         * clip, the next clip and the duration range the two clips allow.
         */
        public void openTransitionMenu(ClipBase clip) {
            ClipTransitionEditMenu menu = transitionMenu;
            menu.editData = projectSession;
            menu.opManager = opManager;
            menu.clip = clip;
            menu.clipIndex = projectSession.overlayEditor.indexOfClipId(clip.id);
            // The last clip has no next clip to transition into, and a clip not found returns too;
            // no menu opens in either case.
            if (menu.clipIndex < 0 || menu.clipIndex >= projectSession.overlayEditor.getClipCount() - 1) {
                return;
            }
            menu.targetClip = projectSession.overlayEditor.getClipAt(menu.clipIndex + 1);
            menu.minDuration = app.timeline3.ClipManager.MIN_TRANSITION_DURATION_US;
            // Each clip can give at most half of its spare length (its length minus its minimum)
            // to the transition; the smaller side limits it, with MIN_TRANSITION_DURATION_US as
            // the floor. With clips of 4 s and 2 s and a 0.5 s minimum, the result is min(1.75,
            // 0.75) = 0.75 s.
            menu.maxDuration = Math.max(menu.minDuration, Math.min(
                    (clip.getGlbDuration() - app.feature.TimelineEditor.getMinDurationUs(clip)) / 2,
                    (menu.targetClip.getGlbDuration() - app.feature.TimelineEditor.getMinDurationUs(menu.targetClip)) / 2));
            showMenu(menu);
        }

        /** Level mode was left and the edit views come back: the key-frame controls follow the selection again. */
        public void onEditViewsShown() {
            refreshKeyFrameControls();
        }

        @Override
        public void onClipSortStart() {
            // busy for the whole sort, and all menus close while clips are dragged.
            editState.busy = true;
            hideAllMenus();
        }

        @Override
        public void onClipSortEnd() {
            editState.busy = false;
        }

        @Override
        public void onClipMoved(int fromIndex, int toIndex) {
            // The move is recorded as one op by moveClip.
            moveClip(fromIndex, toIndex);
        }

        @Override
        public void onClipDelete(ClipBase clip) {
            deleteClip(clip, null);
        }

        @Override
        public void onSplitClip(ClipBase clip) {
            splitAtPlayhead(clip);
        }

        @Override
        public void onSplitAttachment(AttachmentBase attachment) {
            // Splits at the playhead. The second part gets a fresh id from nextItemId.
            opManager.execute(new com.prinevio.videoeditor.model.op.att.SplitAttOp2(attachment, attachment.speedParam,
                    timeLineView.getCurrentTime(), projectSession.timelineEditor.nextItemId()));
            onOpCommitted();
        }

        @Override
        public void onUserTouchTimeline() {
            if (playbackController != null && playbackController.isPlaying()) playbackController.pause();
        }

        @Override
        public void onTouchStateChanged(boolean touching, float y, int height) {
            // Any touch state change clears the flag that drops time updates.
            ignoreTimeUpdates = false;
        }

        @Override
        public void onMuteBtnClicked(boolean mute) {
            // Muting is an op too, so undo restores the previous sound state.
            opManager.execute(new com.prinevio.videoeditor.model.op.project.MuteProjectOp(mute));
            onOpCommitted();
        }

    }
}
