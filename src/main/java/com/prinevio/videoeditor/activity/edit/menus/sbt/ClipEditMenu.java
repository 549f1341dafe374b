/*
 * Drives the bottom menu that edits one timeline clip: a horizontal list of function items, chosen
 * by the clip's class and pruned by availability, each of which may open a second-level panel from
 * panelMap. bindClip attaches the session, op manager and clip, and onShow positions the playhead,
 * binds undo/redo and refreshes the open panel. selectFunc swaps panels, refills the chosen one
 * from parameters sampled at the selected key frame or at the playhead, and retargets the
 * composition view. Panel listeners preview edits live through the overlay editor and commit
 * undoable ops through opManager when a gesture ends. Main-thread EventBus handlers refill the
 * open panel when another publisher changes the clip.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipAdjustChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipAnimChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBgChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipChromaChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipFilterChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipFxChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipInterpolationChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipMaskChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipMotionBlurChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipOpacityChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTileEffectChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTrimEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.VideoClipVolumeChangedEvent;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AdjustEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BackgroundEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.ChromaEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.CropEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.DurationEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FilterEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MirrorEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MotionBlurEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.OpacityEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.PosEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.clip.FreezeClipOp3;
import com.prinevio.videoeditor.model.op.clip.MoveClipToMixerOp;
import com.prinevio.videoeditor.model.op.clip.RemoveClipUnavailableProResOp;
import com.prinevio.videoeditor.model.op.clip.SetClipItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipAdjustOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipAnimOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipBgOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipChromaOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp2;
import com.prinevio.videoeditor.model.op.clip.UpdateClipFilterOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipMaskOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipOpacityOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipSpeedOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipSpeedParamOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp;
import com.prinevio.videoeditor.model.op.clip.UpdateVideoClipVolumeOp;
import com.prinevio.videoeditor.model.op.project.UpdateChangePitchStateOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.model.project.clip.GifClip;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.multiseekbar.MultiSlider;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.curve.SpeedTabView;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import editor.attachment.AttachmentEditor;
import app.callback2.DispatchClickListener2;
import app.callback2.DispatchRunnable;
import app.callback2.PlayToggleListener;
import util.StringUtils;
import dispatch.MenuPlayCallback;
import app.util.DisplayUtils;
import app.feature.EditorSession;
import app.feature.FeatureTipManager;
import app.feature.TimelineEditor;
import app.edit.listeners.ChromaPickConsumer;
import app.edit.listeners.ClipFuncClickListener;
import app.edit.listeners.ClipKeyFrameListener;
import listeners.ClipPlayCallback;
import listeners.ClipRefreshDoneTask;
import listeners.ClipRefreshTask;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.EditMenuClickListener;
import app.edit.listeners.EditPanelClickListener;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;
import app.edit.listeners.SpeedCurveCallback;
import app.mask.MaskRegistry;
import app.media2.MediaType;
import app.editor.listeners.EditMenuBase;
import app.clicklistener.SecondLevelPanel;
import app.preview.PreviewPlayer;
import app.timeline3.ClipManager;
import app.threading.MainHandlerHolder;
import math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipEditMenu extends EditMenuBase {
    /**
     * Maps a clip class to the ordered function items for that kind of clip; it is filled once in
     * the static block at the end of the class. bindClip walks the keys with isInstance and stops
     * at the first match, and because HashMap iteration order is unspecified, a clip that is an
     * instance of more than one key class could get either list.
     */
    public static final Map<Class<? extends ClipBase>, List<FuncItem>> clipFuncsByType = new HashMap<>();
    /**
     * Each FuncItem constant is a single shared instance, so its mutable enabled flag is shared by
     * every menu. The last two constructor arguments are keyFrameEnabled and interpolationEnabled.
     * Both are true here, so with BASIC open the timeline shows key frame flags, the composition
     * view gets an interpolation target, and updateInterpolationButtons can show both
     * interpolation buttons once the clip has at least two key frames.
     */
    public static final FuncItem BASIC_ITEM = new FuncItem(
            "BASIC", R.drawable.a1b, R.string.ki,
            FeatureTipManager.EditFeature.BASIC,
            true, true
    );
    /**
     * Key frames and interpolation are both on, but availability is decided in
     * updateMotionBlurPanel: the panel is marked available only when the clip has a key frame in
     * its source range.
     */
    public static final FuncItem MOTION_BLUR_ITEM = new FuncItem(
            "MOTION_BLUR", R.drawable.a93, R.string.kz,
            FeatureTipManager.EditFeature.MOTION_BLUR,
            true, true
    );
    /**
     * No key frames for duration, so selectFunc hides the timeline flags and the previous and next
     * key frame buttons while it is open. bindClip disables this item for clips that
     * TimelineEditor.isVideoOrAudio accepts, which removes it from the list for those clips.
     */
    public static final FuncItem DURATION_ITEM = new FuncItem(
            "DURATION", R.drawable.a47, R.string.kp,
            FeatureTipManager.EditFeature.DURATION,
            false, false
    );
    /**
     * bindClip enables chroma only when the backing media file exists, or always for clips that
     * are not based on a media file. Selecting it switches the composition view to touch mode 4
     * once a key colour is present.
     */
    public static final FuncItem CHROMA_ITEM = new FuncItem(
            "CHROMA", R.drawable.yz, R.string.kk,
            FeatureTipManager.EditFeature.CHROMA,
            false, false
    );
    /**
     * Filter values are key-framed (they are sampled at the key frame or playhead time), but
     * interpolationEnabled is false, so the two interpolation buttons stay hidden while filter is
     * open.
     */
    public static final FuncItem FILTER_ITEM = new FuncItem(
            "FILTER", R.drawable.rn, R.string.ke,
            FeatureTipManager.EditFeature.FILTER,
            true, false
    );
    /**
     * Fx parameters are copied straight from the clip in updateFxPanel with no time sampling,
     * matching the false key frame flag here.
     */
    public static final FuncItem FX_EFFECT_ITEM = new FuncItem(
            "FX_EFFECT", R.drawable.qd, R.string.ks,
            FeatureTipManager.EditFeature.FX,
            false, false
    );
    /**
     * Enabled in bindClip only when the clip implements SpeedAdjustable, so it drops out of the
     * list for other clips even if their type list contains it.
     */
    public static final FuncItem SPEED_ITEM = new FuncItem(
            "SPEED", R.drawable.eu, R.string.kd,
            FeatureTipManager.EditFeature.SPEED,
            false, false
    );
    /**
     * The adapter gives this item its own view type (2), which shows the sampled volume as a
     * number instead of an icon. bindClip enables it only for a video clip whose file exists and
     * has an audio track.
     */
    public static final FuncItem VOLUME_ITEM = new FuncItem(
            "VOLUME", R.drawable.a3t, R.string.la,
            FeatureTipManager.EditFeature.VOLUME,
            true, false
    );
    /**
     * Background settings are not key-framed; updateBackgroundPanel copies the clip's clipBg into
     * the panel on each refresh.
     */
    public static final FuncItem BACKGROUND_ITEM = new FuncItem(
            "BACKGROUND", R.drawable.a2h, R.string.kh,
            FeatureTipManager.EditFeature.BACKGROUND,
            false, false
    );
    /**
     * Animation hides key frame flags and navigation in selectFunc and in the panel's tab change
     * callback, and starts a preview of the current tab on selection.
     */
    public static final FuncItem ANIMATION_ITEM = new FuncItem(
            "ANIMATION", R.drawable.eo, R.string.kg,
            FeatureTipManager.EditFeature.ANIMATION,
            false, false
    );
    /**
     * selectFunc only installs a fresh ClipCropPanelListener when this item is chosen; there is no
     * update method that refills the crop panel from clip values.
     */
    public static final FuncItem CROP_ITEM = new FuncItem(
            "CROP", R.drawable.jw, R.string.km,
            FeatureTipManager.EditFeature.CROP,
            true, true
    );
    /**
     * Adjust values are sampled per key frame; selectFunc opens the panel with "exposure" as the
     * selected adjustment key.
     */
    public static final FuncItem ADJUST_ITEM = new FuncItem(
            "ADJUST", R.drawable.is, R.string.kf,
            FeatureTipManager.EditFeature.ADJUST,
            true, false
    );
    /**
     * Opacity values are sampled at the key frame or playhead time; the panel reports values in
     * the 0..1 range passed to setClipOpacity.
     */
    public static final FuncItem OPACITY_ITEM = new FuncItem(
            "OPACITY", R.drawable.ad8, R.string.l2,
            FeatureTipManager.EditFeature.OPACITY,
            true, false
    );

    // REVERSE_ITEM = 反转
    public static final FuncItem REVERSE_ITEM = new FuncItem(
            "REVERSE", R.drawable.aeh, R.string.l3,
            FeatureTipManager.EditFeature.REVERSE,
            false, false
    );
    /**
     * Has no entry in panelMap, so selectFunc shows no second-level panel for it; the click
     * handling lives in ClipFuncClickListener.
     */
    public static final FuncItem DELETE_ITEM = new FuncItem(
            "DELETE", R.drawable.h6, R.string.kn,
            FeatureTipManager.EditFeature.DELETE,
            false, false
    );
    /**
     * On first selection, selectFunc applies the "TILE_1" tile effect through applyTileEffect when
     * the clip has an empty tile effect id, so opening mirror already changes the clip.
     */
    public static final FuncItem MIRROR_ITEM = new FuncItem(
            "MIRROR", R.drawable.a7s, R.string.ky,
            FeatureTipManager.EditFeature.MIRROR,
            true, true
    );
    /**
     * Selecting mask clears the regular edit and chroma targets on the composition view and, for
     * CanMask clips, sets a mask target and touch mode 3.
     */
    public static final FuncItem MASK_ITEM = new FuncItem(
            "MASK", R.drawable.im, R.string.kx,
            FeatureTipManager.EditFeature.MASK,
            true, false
    );
    /**
     * bindClip copies VOLUME_ITEM.enabled into this flag, so audio can be detached only from a
     * video clip whose file exists and has audio.
     */
    public static final FuncItem DETACH_AUDIO_ITEM = new FuncItem(
            "DETACH_AUDIO", R.drawable.j5, R.string.ko,
            FeatureTipManager.EditFeature.DETACH_AUDIO,
            false, false
    );
    /**
     * No panel is registered for freeze; freezeFrame below receives the result of a frame export
     * and builds the still image clip.
     */
    public static final FuncItem FREEZE_ITEM = new FuncItem(
            "FREEZE", R.drawable.a1l, R.string.kr,
            FeatureTipManager.EditFeature.FREEZE,
            false, false
    );
    // MOVE_TO_ANO_TRACK_ITEM = 移到画中画轨道
    public static final FuncItem MOVE_TO_ANO_TRACK_ITEM = new FuncItem(
            "MOVE_TO_ANO_TRACK", R.drawable.abn, R.string.l1,
            FeatureTipManager.EditFeature.MOVE_TO_ANO_TRACK,
            false, false
    );
    /**
     * No panel is registered for copy; the item only appears in the list and dispatches through
     * ClipFuncClickListener.
     */
    public static final FuncItem COPY_ITEM = new FuncItem(
            "COPY", R.drawable.l9, R.string.kl,
            FeatureTipManager.EditFeature.COPY,
            false, false
    );

    /**
     * A menu entry with its icon, label, feature tip type and two key frame flags. Identity is by
     * key string, so panelMap lookups and list indexOf calls work for any instance with the same
     * key.
     */
    public static class FuncItem {
        public final String key;
        public final int iconRes;
        public final int labelRes;
        public final FeatureTipManager.Feature2 panelType;
        public final boolean keyFrameEnabled;
        public final boolean interpolationEnabled;
        /**
         * Mutable on purpose: bindClip rewrites the flag on SPEED, VOLUME, DETACH_AUDIO, REVERSE,
         * DURATION and CHROMA each time a clip is bound, so the value reflects the most recently
         * bound clip. Items with enabled false are removed from funcList before the adapter is
         * notified.
         */
        public boolean enabled = true;

        public FuncItem(String key,
                        int iconRes,
                        int labelRes,
                        FeatureTipManager.Feature2 panelType,
                        boolean keyFrameEnabled,
                        boolean interpolationEnabled) {
            this.key = key;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.panelType = panelType;
            this.keyFrameEnabled = keyFrameEnabled;
            this.interpolationEnabled = interpolationEnabled;
        }

        /**
         * Equality compares only the key, so two items with the same key but different icons or
         * flags count as equal; the shown constants all have distinct keys.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FuncItem funcItem = (FuncItem) o;
            return StringUtils.isEqual(key, funcItem.key);
        }

        /**
         * Hashes the same single field that equals compares, keeping the equals/hashCode contract
         * for HashMap keys such as panelMap.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{key});
        }
    }

    @BindView(R.id.undo_redo_view)
    public UndoRedoView undoRedoView;
    @BindView(R.id.tab_bg_edit_func)
    public TabLayout tabLayoutBgEditFunc;
    @BindView(R.id.top_tv_btn_mute)
    public TextView topTvBtnMute;
    @BindView(R.id.top_seek_bar)
    public PopTextSeekBar topSeekBar;
    @BindView(R.id.top_speed_tab_view)
    public SpeedTabView topSpeedTabView;
    @BindView(R.id.v_click_handler_when_kf_disabled)
    public View vClickHandlerWhenKFDisabled;
    @BindView(R.id.seekbar_multi_slider)
    public MultiSlider multiSlider;
    /**
     * Lent to the activity as overlayMask in onShow and cleared in onHide, so the activity only
     * sees it while this menu is visible.
     */
    @BindView(R.id.v_layout_redo_undo_kf_disabled_touch_mask)
    public View vLayoutRedoUndoKfDisabledTouchMask;
    @BindView(R.id.v_panel_mask_below_redo_undo_kf_bar)
    public View vPanelMaskBelowRedoUndoKfBar;
    /**
     * Bound from the layout but not read in this class's shown methods; the speed curve editor and
     * base class may use it.
     */
    @BindView(R.id.tv_btn_curve_point)
    public TextView topAddSpeedCurvePointBtn;
    @BindView(R.id.iv_btn_done)
    public ImageView topDoneBtn;
    @BindView(R.id.btn_reset)
    public View btnReset;
    @BindView(R.id.btn_nav_back)
    public View btnNavBack;
    @BindView(R.id.iv_btn_open_select_interpolation_func_panel)
    public ImageView ivBtnOpenSelectInterpolationFuncPanel;
    @BindView(R.id.iv_btn_open_select_pos_interpolation_type)
    public ImageView ivBtnOpenSelectPosInterpolationTypePanel;
    /**
     * Shows state 1 when a key frame is selected and 0 otherwise (set in
     * updateInterpolationButtons); it is hidden when the open function has keyFrameEnabled false.
     */
    @BindView(R.id.keyframe_view)
    public KeyFrameView keyFrameView;
    @BindView(R.id.rv_func_list)
    public RecyclerView rvFuncList;
    @BindView(R.id.iv_btn_change_pitch)
    public View btnChangePitch;
    @BindView(R.id.ll_change_pitch_btn_container)
    public View changePitchBtnContainer;
    /**
     * Reads funcList directly, so every change to funcList must be followed by a notify call on
     * this adapter, as bindClip and selectFunc do.
     */
    public final FuncListRvAdapter funcAdapter = new FuncListRvAdapter();
    /**
     * The items visible for the bound clip, in the order given by clipFuncsByType, after bindClip
     * has removed the disabled ones.
     */
    public final List<FuncItem> funcList = new ArrayList<>();
    /**
     * One panel per function that has a UI; items such as DELETE, COPY or FREEZE have no entry, so
     * panelMap.get returns null for them and selectFunc skips showing a panel.
     */
    public final Map<FuncItem, SecondLevelPanel> panelMap = new HashMap<>();
    /**
     * The inflated menu layout; getPanelView hands it to the base class for placement.
     */
    public ViewGroup rootView;
    // Session
    public OpManager opManager;
    public EditorSession editorData;
    // Clip
    public ClipBase currentClip;
    /**
     * Scratch buffers reused by the sampling calls (getAPAtGlbTime, getVPAtGlbTime and the like),
     * which overwrite them in place. A value read from one must be used before the next sampling
     * call, because updateInterpolationButtons, updatePosPanel and others all rewrite
     * visibilityParams.
     */
    public final AdjustParams adjustParams = new AdjustParams();
    public final VolumeParams volumeParams = new VolumeParams();
    public final FilterParams filterParams = new FilterParams();
    public final MaskParams maskParams = new MaskParams();
    public final VisibilityParams visibilityParams = new VisibilityParams();
    /**
     * The largest area with the clip's aspect ratio centred in the project canvas. The position
     * panel's size value is the clip area divided by this area, so 1.0 means the clip fills that
     * fitted box exactly.
     */
    public final AreaF fitArea = new AreaF();
    // Pos
    public final PosEditPanel.AdjustListener posPanelListener = new PosEditPanel.AdjustListener() {
        // Clip area at drag start, kept as the old value of the undo op committed in onAdjustEnd.
        public AreaF startArea;
        // Working copy mutated on every drag step and pushed live to the overlay editor without
        // creating ops.
        public VisibilityParams startParams;

        // Copies the clip's current parameters so that live edits written through startParams
        // cannot alter the old value saved for undo.
        @Override
        public void onAdjustStart() {
            startArea = new AreaF(currentClip.getVisibilityParams().area);
            startParams = new VisibilityParams(currentClip.getVisibilityParams());
        }

        @Override
        public void onValuesChanged(float size, float x, float y, float rot) {
            // A drag step that arrives without a preceding onAdjustStart, or after onAdjustEnd
            // cleared the state, is ignored.
            if (startArea == null) {
                return;
            }

            // Converts the panel's size ratio back into a width and height with the clip's aspect:
            // w*h = area and w/h = aspect. Example: fit area 1000x1000 and size 0.25 give 250000;
            // with aspect 2 the width is sqrt(500000) = 707.1 and the height 353.6.
            double area = fitArea.area() * size;
            float width = (float) Math.sqrt(currentClip.getVisibilityParams().area.aspect() * area);
            float height = (float) (width / currentClip.getVisibilityParams().area.aspect());

            Project project = editorData.timelineEditor.project;

            // x and y are normalised centre coordinates, y measured from the bottom, while the
            // area stores its top-left corner. Example: canvas width 1080, x 0.5 and width 500
            // give x2 = 540 - 250 = 290; y 1.0 puts the centre at the top edge.
            float x2 = x * project.prw - width / 2f;
            float y2 = (1 - y) * project.prh - height / 2f;

            startParams.area.setSize(width, height).setPos(x2, y2).r(rot);
            // Called before the live update so that, when the clip already has key frames, the
            // change lands on a key frame at the playhead instead of being written while none is
            // selected.
            ensureKeyFrame(ClipEditMenu.this);
            editorData.overlayEditor.setClipPos(ClipEditMenu.this, currentClip,
                    keyFrameSelected, keyFrameTime,
                    startParams);
        }

        @Override
        public void onAdjustEnd() {
            // Commits only when a drag actually started and the clip still exists in the session,
            // then clears the drag state so the next drag captures a fresh start value.
            if (startArea != null && currentClip != null && editorData.overlayEditor.findClipById(currentClip.id) != null) {
                opManager.execute(new UpdateClipPosOp(currentClip.id, keyFrameSelected, keyFrameTime,
                        startArea, startParams.area));
                startArea = null;
                startParams = null;
            }
        }

        // Applies a reset as one committed op instead of a live drag: it samples the current
        // parameters at the key frame or playhead time, keeps a copy as the undo value, rebuilds
        // the area from the reset values and executes the op.
        @Override
        public void onValuesReset(float size, float x, float y, float rot) {
            VisibilityParams vp = new VisibilityParams();
            // When a key frame is selected, its source time is converted to global time so the
            // sample reads that key frame; otherwise the playhead time is used.
            VisibilityParams.getVPAtGlbTime(vp, currentClip, keyFrameSelected
                    ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                    : activity.timeLineView.getCurrentTime());
            // Copied before vp is changed, so the op receives the pre-reset area as its old value.
            VisibilityParams oldVp = new VisibilityParams(vp);

            double area = fitArea.area() * size;
            // w * h = area, w / h = aspect
            float width = (float) Math.sqrt(vp.area.aspect() * area);

            float height = (float) (width / vp.area.aspect());

            // Clamps both sides to at least 1 so a very small size ratio cannot produce a zero or
            // sub-unit area.
            if (width < 1) width = 1f;
            if (height < 1) height = 1f;

            Project project = editorData.timelineEditor.project;
            float x2 = x * project.prw - width / 2f;
            float y2 = (1 - y) * project.prh - height / 2f;
            vp.area.setSize(width, height).setPos(x2, y2).r(rot);
            ensureKeyFrame(ClipEditMenu.this);
            opManager.execute(new UpdateClipPosOp(currentClip.id, keyFrameSelected, keyFrameTime,
                    oldVp.area, vp.area));
        }
    };
    /**
     * keyFrameTime is in the clip's source time and is converted with srcTimeToGlbTime wherever
     * parameters are sampled. Both fields are set by refreshCurrentTime, ensureKeyFrame and the
     * timeline key frame flag event, and they decide whether edits go to a key frame.
     */
    public boolean keyFrameSelected;
    public long keyFrameTime;
    // Function
    public FuncItem currentFunc, previousFunc;
    public Object currentExtra, previousExtra;
    /**
     * Set when the speed curve editor is opened; onHide reads it to skip restoring attachment mode
     * while that editor takes over.
     */
    public boolean speedCurveOpen;
    public boolean pendingUpdate;

    /**
     * Inflates and binds the layout, wires the list adapter, and registers one panel per function
     * item that has a UI.
     */
    public ClipEditMenu(CompositionActivity activity) {
        super(activity);
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.jh, null);
        ButterKnife.bind(this, rootView);
        rvFuncList.setAdapter(funcAdapter);
        rvFuncList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // All item animations are zeroed and change animations turned off because selectFunc and
        // the event handlers call notifyDataSetChanged or notifyItemChanged often, and the list
        // should redraw at once without cross-fades.
        RecyclerView.ItemAnimator itemAnimator = rvFuncList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        // The real entries are filled in by bindClip; here the list only starts empty and the
        // adapter is told so.
        funcList.clear();
        funcList.addAll(funcList);
        funcAdapter.notifyDataSetChanged();

        // Each panel receives the activity and this menu; panelMap keys use FuncItem.equals, so
        // any item with the same key string finds the same panel.
        panelMap.put(BASIC_ITEM, new PosEditPanel(activity, this));
        panelMap.put(MOTION_BLUR_ITEM, new MotionBlurEditPanel(activity, this));
        panelMap.put(DURATION_ITEM, new DurationEditPanel(activity, this));
        panelMap.put(CHROMA_ITEM, new ChromaEditPanel(activity, this));
        panelMap.put(FILTER_ITEM, new FilterEditPanel(activity, this));
        panelMap.put(FX_EFFECT_ITEM, new FxEffectEditPanel(activity, this));
        panelMap.put(SPEED_ITEM, new SpeedEditPanel2(activity, this));
        panelMap.put(VOLUME_ITEM, new VolumeEditPanel(activity, this));
        panelMap.put(BACKGROUND_ITEM, new BackgroundEditPanel(activity, this));
        panelMap.put(CROP_ITEM, new CropEditPanel(activity, this));
        panelMap.put(ANIMATION_ITEM, new AnimEditPanel2(activity, this));
        panelMap.put(ADJUST_ITEM, new AdjustEditPanel(activity, this));
        panelMap.put(OPACITY_ITEM, new OpacityEditPanel(activity, this));
        panelMap.put(MIRROR_ITEM, new MirrorEditPanel(activity, this));
        panelMap.put(MASK_ITEM, new MaskEditPanel(activity, this));

        AnimEditPanel2 animEditPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);

        // The key frame view gets a listener bound to this menu only when the layout provides one.
        if (keyFrameView != null) {
            keyFrameView.setCb(new ClipKeyFrameListener(this));
        }

        btnNavBack.setOnClickListener(new DispatchClickListener2(this, 2));

        ivBtnOpenSelectInterpolationFuncPanel.setOnClickListener(new EditMenuClickListener(this, 0));
        ivBtnOpenSelectPosInterpolationTypePanel.setOnClickListener(new EditPanelClickListener(this, 0));
    }

    /**
     * Finishes a freeze-frame after the current frame was written to files[0]: it builds a still
     * image clip at glbTimeAt, copies the clip's looks at srcTimeAt, and commits a FreezeClipOp3
     * that inserts it. Nothing happens when the activity is finishing or destroyed.
     */
    public static void freezeFrame(ClipEditMenu self, boolean[] success, String[] files, long glbTimeAt, long srcTimeAt) {
        if (self.activity.isFinishing() || self.activity.isDestroyed()) {
            return;
        }

        // The wait screen is cleared before the success check so it goes away on both the success
        // and failure paths.
        self.activity.setWaitScreen(false);

        if (success[0]) {
            MediaMetadata metadata = new MediaMetadata(MediaType.STATIC_IMAGE, files[0], files[0], 0);
            // The new clip reads the exported image file as static image media and starts at the
            // global time of the freeze.
            ClipBase target = self.editorData.overlayEditor.createClip(metadata, glbTimeAt, 0, "", 0, "");

            // Gives the still image the default clip length from its source start.
            target.srcEndTime = target.srcStartTime + ClipManager.DEFAULT_DURATION_US;

            ClipBase curClip = self.currentClip;
            // All four parameter groups are sampled at the same global instant, so the still
            // matches how the source clip looked at that frame, including key-framed values.
            long copyVpAtTime = TimelineEditor.srcTimeToGlbTime(curClip, srcTimeAt);
            VisibilityParams.getVPAtGlbTime(target.visibilityParams, curClip, copyVpAtTime);
            FilterParams.getFPAtGlbTime(target.filterParams, curClip, copyVpAtTime);
            AdjustParams.getAPAtGlbTime(target.adjustParams, curClip, copyVpAtTime);
            MaskParams.getMPAtGlbTime(target.maskParams, curClip, copyVpAtTime);

            target.clipBg.copyValue(curClip.clipBg);

            // 禁用效果
            target.animParams.copyValue(new AnimParams());
            target.chromaParams.copyValue(new ChromaParams());
            target.fxParams.copyValue(new FxParams());
            target.transitionParams.copyValue(new TransitionParams());

            // The index comes from project.clips; the guard on the next lines needs it above zero
            // and below the clip count before reading the previous clip.
            int curIdx = self.editorData.project.clips.indexOf(self.currentClip);
            long prevTransDuration = 0L;
            String transType = self.currentClip.transitionParams.id;
            long transDuration = self.currentClip.transitionParams.duration;
            String prevTransType = "";
            // Only a previous clip that has a transition contributes its type and duration;
            // otherwise the op gets an empty type and zero duration.
            if (curIdx > 0 && curIdx < self.editorData.overlayEditor.getClipCount()) {
                ClipBase prevClip = self.editorData.overlayEditor.getClipAt(curIdx - 1);
                if (prevClip.hasTransition()) {
                    prevTransDuration = prevClip.transitionParams.duration;
                    prevTransType = prevClip.transitionParams.id;
                }
            }

            HashMap<Integer, List<Integer>> movingLinkedItems = new HashMap<>();
            HashMap<Integer, Long> movingLinkedOps = new HashMap<>();
            ArrayList<Integer> lockedNos = new ArrayList<>();
            // Fills the three out containers with items linked to and locked after the current
            // clip, which the op uses to move them when the timeline shifts.
            self.editorData.timelineEditor.collectLockedItemsFrom(curIdx, movingLinkedItems, movingLinkedOps, lockedNos);

            // The boolean tells the op whether the source clip has a key frame exactly at
            // srcTimeAt, using containsKey on its key frame map.
            self.opManager.execute(new FreezeClipOp3(self.currentClip, target, prevTransType, prevTransDuration, transType, transDuration, curIdx,
                    self.editorData.timelineEditor.nextItemId(), srcTimeAt, self.currentClip.keyFrameInfo.containsKey(srcTimeAt),
                    movingLinkedItems, movingLinkedOps, lockedNos));
            self.activity.onOpCommitted();

            // The menu is hidden before the new clip is selected, so the timeline selection and
            // seek below happen with this menu already closed.
            self.hide();

            // The new clip is looked up by id after the op runs, because the selection and seek
            // need the instance the session now holds.
            ClipBase newCurrentClip = self.editorData.overlayEditor.findClipById(target.id);

            self.activity.timeLineView.selectClip(newCurrentClip);
            self.activity.timeLineView.seekAndScroll(newCurrentClip.glbBeginTime, true);
        } else {
            // Reached when the frame export reported failure; only a log line is written and the
            // timeline is unchanged.
            Log.e("ClipEditPanel", "onBindViewHolder: reqItemCurFrameWithOnlyChromaAndFxApplied write failed.");
        }
    }

    /**
     * Replaces a clip with new media by building a mixer of the new media's type, copying the old
     * clip's state into it, and committing a MoveClipToMixerOp. The branch casts old to the class
     * that matches the new media type, so the caller must pass a clip of that class or a
     * ClassCastException follows; any other media type throws a RuntimeException.
     */
    public static void replaceClipWithMedia(ClipEditMenu self, MediaMetadata media, ClipBase old) {
        AttachmentEditor ae = self.editorData.filterEditor;

        MediaType mt = media.mediaType;

        Mixer mixer;
        if (mt == MediaType.VIDEO) {
            VideoClip clip = (VideoClip) old;
            mixer = ae.createVideoMixer(
                    media,
                    old.glbBeginTime, clip.type, clip.greenScreenResId, clip.thirdPartType, clip.thirdPartResUrl);
        } else if (mt == MediaType.STATIC_IMAGE) {
            ImageClip clip = (ImageClip) old;
            mixer = ae.createImageMixer(
                    media,
                    old.glbBeginTime, clip.thirdPartType, clip.thirdPartResUrl);
        } else if (mt == MediaType.GIF) {
            GifClip clip = (GifClip) old;
            mixer = ae.createGifMixer(
                    media,
                    clip.glbBeginTime, clip.thirdPartType, clip.thirdPartResUrl);
        } else {
            throw new RuntimeException("???" + media);
        }
        // Copies the old clip's settings into the mixer before the crop rectangles are adjusted,
        // so the adjustment below overwrites the copied rectangles.
        TimelineEditor.copyClipToMixer(old, mixer);
        // 调整区域信息
        if (old instanceof BasedOnMediaFile) {
            MediaMetadata oldMedia = ((BasedOnMediaFile) old).getMediaMetadata();
            // Only when the file path changes are the crop and shape mask rectangles converted
            // from the old media's dimensions to the new one; the same file keeps the copied
            // values.
            if (!TextUtils.equals(media.filePath, oldMedia.filePath)) {
                TimelineEditor.transferRelativePos(media,
                        mixer.visibilityParams.contentCropRect,
                        mixer.visibilityParams.cropShapeMaskRect,

                        oldMedia,
                        old.visibilityParams.contentCropRect,
                        old.visibilityParams.cropShapeMaskRect
                );
            }
        }
        // 调整转场
        int i = self.editorData.overlayEditor.indexOfClipId(old.id);
        // The previous clip's transition is passed to the op; it stays null for the first clip or
        // when the old clip id is not found (index -1).
        TransitionParams transParams = null;
        if (i > 0) {
            ClipBase prevClip = self.editorData.overlayEditor.getClipAt(i - 1);
            if (prevClip != null) {
                transParams = prevClip.transitionParams;
            }
        }
        // Attachments of the old clip are collected so the op can move them with the replacement.
        List<Integer> movingLinkedItems = self.editorData.timelineEditor.collectAttachmentsOfClip(old.id, null);

        HashMap<Integer, List<Integer>> movingLinkedItemsM = new HashMap<>();
        HashMap<Integer, Long> movingLinkedOpsM = new HashMap<>();
        ArrayList<Integer> lockedNos = new ArrayList<>();
        // Locked items are collected from i + 1, the clips after the replaced one, whereas
        // freezeFrame starts at the current index itself.
        self.editorData.timelineEditor.collectLockedItemsFrom(i + 1, movingLinkedItemsM, movingLinkedOpsM, lockedNos);

        // Hidden before the op executes, so panel state is torn down before the clip changes.
        self.hide();

        MoveClipToMixerOp op = new MoveClipToMixerOp(i, transParams, old, mixer, movingLinkedItems, movingLinkedItemsM, movingLinkedOpsM);
        self.opManager.execute(op);
        self.activity.onOpCommitted();
    }

    /**
     * Turns an edit into a key frame edit: when the clip already has key frames in its source
     * range and none is selected, it creates one at the playhead's source time, selects it and
     * commits a SetClipItemKeyFrameOp. Example: key frames at 0 and 2 s and a playhead at 1 s add
     * one at 1 s. A clip without key frames is left without any.
     */
    public static void ensureKeyFrame(ClipEditMenu self) {
        if (TimelineEditor.hasKeyFrameInSrcRange(self.currentClip) && !self.keyFrameSelected) {
            self.keyFrameTime = TimelineEditor.glbTimeToSrcTime(self.currentClip, self.activity.timeLineView.getCurrentTime());
            self.keyFrameSelected = true;
            self.opManager.execute(new SetClipItemKeyFrameOp(self.currentClip.id, self.keyFrameTime, true, null));
        }
    }

    /**
     * Configures the duration panel for the bound clip, first pulling the playhead inside the
     * clip, then passing the clip bounds and limits to the panel and installing a listener that
     * commits duration changes.
     */
    public void updateDurationPanel() {
        DurationEditPanel panel = (DurationEditPanel) panelMap.get(DURATION_ITEM);
        if (panel == null) {
            return;
        }

        long currentTime = this.activity.timeLineView.getCurrentTime();
        // A playhead before the clip start is moved to the start and one after the end to the end,
        // and key frame state and the player follow so the preview shows a frame of this clip.
        if (currentTime < this.currentClip.glbBeginTime) {
            this.activity.timeLineView.seekAndScroll(this.currentClip.glbBeginTime, true);
            this.activity.updateKeyFrameState();
            this.activity.refreshKeyFrameControls();

            PreviewPlayer player = this.activity.playbackController;
            if (player != null) {
                player.playerCore.seekTo(this.currentClip.glbBeginTime);
            }
        } else if (currentTime > this.currentClip.getGlbEndTime()) {
            this.activity.timeLineView.seekAndScroll(this.currentClip.getGlbEndTime(), true);
            this.activity.updateKeyFrameState();
            this.activity.refreshKeyFrameControls();

            PreviewPlayer player = this.activity.playbackController;
            if (player != null) {
                player.playerCore.seekTo(this.currentClip.getGlbEndTime());
            }
        }

        long mediaDuration;
        // Both the media duration and the panel duration are the whole project's duration here.
        long duration = mediaDuration = this.editorData.timelineEditor.getProjectDuration();
        double speed = TimelineEditor.getSpeedRatio(currentClip);

        // The minimum length comes from TimelineEditor for the clip and is passed with the speed
        // ratio so the panel can bound its picker.
        long minDuration = TimelineEditor.getMinDurationUs(currentClip);

        panel.setParams(false, speed, minDuration, "", mediaDuration, 0L, duration, currentClip.glbBeginTime, currentClip.getGlbEndTime());
        panel.listener = new DurationEditPanel.DurationListener() {
            @Override
            public void onStartAlignedToProject(long oldStartTime, long newStartTime) {
            }

            @Override
            public void onEndAlignedToProject(long oldEndTime, long newEndTime) {
            }

            // Receives new absolute start and end times; the op gets end minus start as the new
            // length. Example: start 2000000 and end 5000000 give a duration of 3000000.
            @Override
            public void onDurationChanged(long newStartAbsZ, long newEndAbsZ) {
                if (currentClip != null) {
                    int clipIndex = editorData.overlayEditor.indexOfClipId(currentClip.id);
                    if (clipIndex >= 0) {
                        // The previous clip's transition (null for the first clip) and the clip's
                        // own transition are passed as both old and new values, so the op keeps
                        // them while changing the length.
                        TransitionParams otherClipByNewTrans = clipIndex > 0
                                ? editorData.overlayEditor.getClipAt(clipIndex - 1).transitionParams
                                : null;

                        HashMap<Integer, List<Integer>> movingLinkedItemsM = new HashMap<>();
                        HashMap<Integer, Long> movingLinkedOpsM = new HashMap<>();
                        ArrayList<Integer> lockedNos = new ArrayList<>();
                        // Linked and locked items from this clip onward are collected so the op
                        // can shift them with the changed length.
                        editorData.timelineEditor.collectLockedItemsFrom(clipIndex, movingLinkedItemsM, movingLinkedOpsM, lockedNos);

                        opManager.execute(new UpdateClipDurationOp2(
                                currentClip.id,
                                currentClip.glbBeginTime,
                                newStartAbsZ,
                                0L,
                                newEndAbsZ - newStartAbsZ,
                                currentClip.transitionParams,
                                currentClip.transitionParams,
                                otherClipByNewTrans,
                                otherClipByNewTrans,
                                movingLinkedItemsM, movingLinkedOpsM, lockedNos,
                                2
                        ));

                        TimeLineView timelineView = activity.timeLineView;
                        currentClip.getGlbEndTime();
                        // After the change the play button gets a new listener built with this
                        // menu's play callbacks, and the program view is redrawn with a refresh
                        // task and a done task.
                        activity.ivBtnPlayPause.setOnClickListener(new PlayToggleListener(activity,
                                new MenuPlayCallback(ClipEditMenu.this, 1), new ClipPlayCallback(ClipEditMenu.this, 0), false));
                        activity.lockCanvasAndRefreshProgramView(new ClipRefreshTask(ClipEditMenu.this, 0),
                                new ClipRefreshDoneTask(ClipEditMenu.this, 0));
                        timelineView.refreshTimeline();
                        // The playhead moves to the new end, and the player seeks there too, so
                        // the edited end is on screen.
                        timelineView.seekAndScroll(newEndAbsZ, true);
                        activity.updateKeyFrameState();
                        activity.refreshKeyFrameControls();
                        PreviewPlayer player = activity.playbackController;
                        if (player != null) {
                            player.playerCore.seekTo(newEndAbsZ);
                        }
                    }
                }
            }

            @Override
            public void onStartAlignedToClip(long startAbsZ, long endAbsZ) {

            }

            @Override
            public void onEndAlignedToClip(long startAbsZ, long endAbsZ) {

            }
        };
    }

    /**
     * Samples the filter at the key frame or playhead time into the shared buffer, copies it into
     * the panel, refreshes the selection (only values when updateValueOnly is true), and installs
     * a new listener each time.
     */
    public final void updateFilterPanel(boolean updateValueOnly) {
        FilterEditPanel filterEditPanel = (FilterEditPanel) panelMap.get(FILTER_ITEM);
        if (filterEditPanel == null) {
            return;
        }
        FilterParams.getFPAtGlbTime(this.filterParams, currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : this.activity.timeLineView.getCurrentTime());
        filterEditPanel.params.copyValue(this.filterParams);
        filterEditPanel.refreshSelection(updateValueOnly);
        filterEditPanel.listener = new FilterEditPanel.FilterChangeListener() {
            public FilterParams startParams;

            // Two kinds of change arrive here. With the flag false the change is committed at once
            // as an op from the clip's filter to the new one. With the flag true it is a live
            // change: the value is written through startParams with ensureKeyFrame and a percent
            // toast, without an op.
            @Override
            public void onFilterChanged(FilterParams filterParams, boolean currentFilterChangedOrProgressChanged) {
                if (activity == null) return;
                PreviewPlayer playbackController = activity.playbackController;
                if (playbackController == null) return;

                // 当滤镜改变时，暂停播放
                playbackController.pause();

                if (!currentFilterChangedOrProgressChanged) {
                    opManager.execute(new UpdateClipFilterOp(currentClip.id, keyFrameSelected, keyFrameTime, currentClip.getFilterParams(), filterParams, 2));
                } else {
                    // startParams is created on the first live change and reused afterwards, so
                    // repeated progress events do not allocate.
                    if (startParams == null) {
                        startParams = new FilterParams(filterParams);
                    } else {
                        startParams.copyValue(filterParams);
                    }
                    ensureKeyFrame(ClipEditMenu.this);
                    editorData.overlayEditor.setClipFilter(currentClip,
                            keyFrameSelected, keyFrameTime,
                            startParams);
                    activity.showPercentToast(filterParams.progress);
                }
            }

            // Commits the whole gesture as one op with the old and new values the panel kept, then
            // closes all menus; playback is paused first, as on every filter change.
            @Override
            public void onFilterChangeEnded(FilterParams oldParams, FilterParams newParams) {
                if (activity == null) return;
                PreviewPlayer playbackController = activity.playbackController;
                if (playbackController == null) return;

                // 当滤镜改变时，暂停播放
                playbackController.pause();

                opManager.execute(new UpdateClipFilterOp(currentClip.id, keyFrameSelected, keyFrameTime, oldParams, newParams, 1));
                activity.hideAllMenus();
            }
        };
    }

    /**
     * Fx parameters are not sampled over time: the clip's own values are copied into the panel and
     * the selection refreshed.
     */
    public final void updateFxPanel() {
        FxEffectEditPanel fxPanel = (FxEffectEditPanel) panelMap.get(FX_EFFECT_ITEM);
        if (fxPanel == null) {
            return;
        }
        fxPanel.params.copyValue(this.currentClip.getFxParams());
        // 刷新选中状态
        fxPanel.refreshSelection();

        fxPanel.listener = new MultiCallback(this, 0);
    }

    /**
     * Only clips that implement both CanMask and Visible get a mask panel; for others the panel is
     * left untouched.
     */
    public final void updateMaskPanel(boolean updateValueOnly) {
        if (!(currentClip instanceof CanMask) || !(currentClip instanceof Visible)) {
            return;
        }
        MaskEditPanel panel = (MaskEditPanel) panelMap.get(MASK_ITEM);
        if (panel == null) {
            return;
        }

        MaskParams.getMPAtGlbTime(maskParams, currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : activity.timeLineView.getCurrentTime());
        panel.params.copyValue(maskParams);
        panel.refreshMaskUi(updateValueOnly);

        panel.listener = new MaskEditPanel.MaskListener() {
            // keepChange true means a live change written straight to the clip after
            // ensureKeyFrame; false commits an op from the clip's current mask to the new one. In
            // both cases the composition view is pointed at the mask, which is shown only when the
            // mask id is a registered mask type.
            @Override
            public void onMaskChanged(MaskParams params, boolean keepChange) {
                if (keepChange) {
                    ensureKeyFrame(ClipEditMenu.this);
                    editorData.overlayEditor.setClipMask(ClipEditMenu.this, currentClip.id,
                            keyFrameSelected, keyFrameTime, params);
                } else {
                    opManager.execute(new UpdateClipMaskOp(currentClip.id, keyFrameSelected, keyFrameTime,
                            currentClip.getMaskParams(), params));
                }
                boolean hasMask = MaskRegistry.isMaskType(currentClip.getMaskParams().maskId);
                activity.compositionView.setMaskTarget(currentClip, hasMask,
                        keyFrameSelected, keyFrameTime);
            }

            // Commits a finished mask gesture using the old and new values supplied by the panel,
            // independent of any live changes made during it.
            @Override
            public void onMaskCommitted(MaskParams oldParams, MaskParams newParams) {
                opManager.execute(new UpdateClipMaskOp(currentClip.id, keyFrameSelected, keyFrameTime,
                        oldParams, newParams));
            }

            @Override
            public void onMaskCancelled() {
            }
        };
    }

    /**
     * Binds the clip's own visibility parameters rather than a sampled copy, then installs a fresh
     * callback for the mirror panel.
     */
    public final void updateMirrorPanel() {
        MirrorEditPanel panel = (MirrorEditPanel) panelMap.get(MIRROR_ITEM);
        if (panel == null) {
            return;
        }
        panel.bindParams(currentClip.getVisibilityParams());
        panel.listener = new SbtEditCallback(this, 0);
    }

    /**
     * Commits a tile effect change and may shrink the clip in the same op: it samples the
     * visibility parameters at the key frame or playhead time, copies them, and hands both the old
     * values and the possibly adjusted copy to the op.
     */
    public final void applyTileEffect(VisibilityParams newParams) {
        VisibilityParams.getVPAtGlbTime(visibilityParams, currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : activity.timeLineView.getCurrentTime());
        VisibilityParams adjusted = new VisibilityParams(visibilityParams);
        float cx, cy;
        if (visibilityParams.tileEffectId == "" && newParams.tileEffectId != "") {
            Project project = editorData.timelineEditor.project;
            float wm = project.prw;
            float hm = project.prh;

            // pa is the whole canvas, placed at the origin with the project's dimensions.
            AreaF pa = new AreaF();
            pa.setSize(wm, hm);
            pa.setPos(0, 0);

            AreaF ca = visibilityParams.area;
            // When the clip's area fully covers the canvas, the copy is shrunk to 80% of the
            // canvas area with the same aspect and centre. Example: a 1080x1920 canvas has area
            // 2073600, so the clip is set to 1658880.
            if (AreaF.isFullyCoveredBy(pa, ca)) { // 完全遮住
                cx = adjusted.area.cx();
                cy = adjusted.area.cy();
                adjusted.area.setAreaKeepAspect(wm * hm * 0.8F);
                adjusted.area.setCenterPos(cx, cy);
            }
        }

        opManager.execute(new UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp(currentClip.id,
                visibilityParams.tileEffectId, visibilityParams,
                newParams.tileEffectId, adjusted,
                keyFrameSelected, keyFrameTime));
    }

    /**
     * Mirrors the clip's motion blur switch into the panel and marks the panel available only when
     * the clip has a key frame in its source range.
     */
    public void updateMotionBlurPanel() {
        MotionBlurEditPanel panel = (MotionBlurEditPanel) panelMap.get(MOTION_BLUR_ITEM);
        if (panel == null) {
            return;
        }

        boolean motionBlurOn = currentClip.getVisibilityParams().motionBlurEnabled;
        boolean hasKeyFrames = TimelineEditor.hasKeyFrameInSrcRange(currentClip);

        panel.motionBlurOn = motionBlurOn;
        panel.available = hasKeyFrames;
        panel.refreshState();
        panel.listener = new EditCallbacks(this, 0);
    }

    /**
     * Samples opacity at the key frame or playhead time, puts it into the panel and its seek bar,
     * and installs a listener that previews live and commits on release.
     */
    public final void updateOpacityPanel() {
        OpacityEditPanel opacityEditPanel = (OpacityEditPanel) panelMap.get(OPACITY_ITEM);
        if (opacityEditPanel == null) {
            return;
        }
        VisibilityParams.getVPAtGlbTime(this.visibilityParams, currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : this.activity.timeLineView.getCurrentTime());

        opacityEditPanel.opacity = visibilityParams.opacity;

        float progress = androidx.appcompat.widget.c_2.rescale(opacityEditPanel.opacity, 0.0F, 1.0F, 100.0F);
        opacityEditPanel.seekBar.setProgress(progress);
        opacityEditPanel.listener = new OpacityEditPanel.OpacityListener() {
            // Live change: ensures a key frame when the clip has key frames, writes the opacity
            // straight to the clip and shows the percentage, without an op.
            @Override
            public void onOpacityChanged(float percent) {
                ensureKeyFrame(ClipEditMenu.this);
                editorData.overlayEditor.setClipOpacity(currentClip, keyFrameSelected, keyFrameTime, percent);
                activity.showPercentTipToast(percent);
            }

            // Commits the whole drag as one op from the start value to the end value, then closes
            // all menus.
            @Override
            public void onOpacityEnd(float percentStart, float percentEnd) {
                opManager.execute(new UpdateClipOpacityOp(currentClip.id, keyFrameSelected, keyFrameTime,
                        percentStart, percentEnd));
                activity.hideAllMenus();
            }

            @Override
            public void onOpacityStart(float percent) {
                activity.showPercentTipToast(percent);
            }
        };
    }

    /**
     * Fills the position panel: ruler bounds first, then the clip's size, centre and rotation
     * converted into the panel's normalised values.
     */
    public final void updatePosPanel() {
        PosEditPanel posCp = (PosEditPanel) panelMap.get(BASIC_ITEM);
        if (posCp == null) {
            return;
        }
        // Bounds for the rulers, such as size from 0.001 to 5 times the fitted area and rotation
        // from -2 to 2; initRuleViews is called after all bounds are set.
        posCp.minSize = 0.001F;
        posCp.maxSize = 5.0F;
        posCp.x = -2.0F;
        posCp.maxX = 2.0F;
        posCp.minY = -10000.0F;
        posCp.maxY = 10000.0F;
        posCp.minRot = -2.0F;
        posCp.maxRot = 2.0F;
        posCp.initRuleViews();

        // Project canvas size
        Project project = editorData.timelineEditor.project;
        float wm = project.prw,
                hm = project.prh;
        VisibilityParams.getVPAtGlbTime(visibilityParams, currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : activity.timeLineView.getCurrentTime());

        AreaF area = visibilityParams.area;

        // Refits fitArea to the clip's aspect so the size ratio below matches the one
        // posPanelListener turns back into pixels.
        fitArea.fitCenter(wm, hm, area.aspect());

        // Inverse of the listener's conversion. Example: a 1080x1920 canvas and a 540x960 clip
        // centred at (540, 960) give a fitted area of 2073600, so size 0.25, x 0.5 and y 0.5.
        posCp.setValues(area.area() / fitArea.area(),
                area.cx() / wm,
                (hm - area.cy()) / hm,
                area.r());

        posCp.listener = posPanelListener;
    }

    /**
     * Applies speed parameters and limits to the speed panel; only SpeedAdjustable clips are
     * handled, and a new callback is created on every refresh.
     */
    public final void updateSpeedPanel(boolean updateValueOnly) {
        SpeedEditPanel2 speedEditPanel = (SpeedEditPanel2) panelMap.get(SPEED_ITEM);
        if (speedEditPanel == null || !(currentClip instanceof SpeedAdjustable)) {
            return;
        }
        SpeedAdjustable current = (SpeedAdjustable) currentClip;

        boolean available = false;
        boolean pitchChanged = false;
        // The pitch toggle is available only when the clip has adjustable volume, and its state is
        // read from the volume parameters when the clip implements VolumeAdjustable.
        if (TimelineEditor.hasAdjustableVolume(currentClip)) {
            available = true;
            if (currentClip instanceof VolumeAdjustable) {
                VolumeAdjustable vp = (VolumeAdjustable) currentClip;
                pitchChanged = vp.getVolumeParams().changePitchWhenAudioSpeedChanged;
            }
        }

        // range[0] and range[1] are the lower and upper speed bounds from TimelineEditor for this
        // clip.
        double[] range = TimelineEditor.getSpeedRange(currentClip);
        speedEditPanel.applyParam(current.getSpeedParam(), range[0], range[1], available, pitchChanged, updateValueOnly);
        speedEditPanel.listener = new SpeedEditCallback(current);
    }

    /** What the speed panel reports for the current clip: speed, curve, pitch. */
    public class SpeedEditCallback implements SpeedEditPanel2.SpeedEditListener {
        public final ClipEditMenu menu = ClipEditMenu.this;
        // the clip whose speed the panel was opened for
        public final SpeedAdjustable current;

        /**
         * current is the clip as SpeedAdjustable at panel refresh; ids for ops are still read from
         * currentClip.
         */
        public SpeedEditCallback(SpeedAdjustable current) {
            this.current = current;
        }

        /**
         * Commits the pitch switch as an op whose old value is the opposite of the new one; clips
         * without VolumeAdjustable are ignored.
         */
        @Override
        public void onPitchToggled(boolean changePitch) {
            if (currentClip instanceof VolumeAdjustable) {
                opManager.execute(new UpdateChangePitchStateOp(currentClip, !changePitch, changePitch));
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

        /**
         * Commits a speed ratio change and keeps the playhead inside the clip, since a faster
         * speed can shorten it. Example: a playhead at 8 s and a new clip end at 6 s move the
         * playhead to 6 s. A clip no longer in the session returns early.
         */
        @Override
        public void onSpeedChanged(double oldRatio, double newRatio) {
            long cur = activity.timeLineView.getCurrentTime();
            int i = editorData.overlayEditor.indexOfClipId(currentClip.id);
            if (i < 0) {
                return;
            }
            HashMap<Integer, List<Integer>> movingLinkedItemsM = new HashMap<>();
            HashMap<Integer, Long> movingLinkedOpsM = new HashMap<>();
            ArrayList<Integer> lockedNos = new ArrayList<>();
            // Items linked to and locked after this clip are collected so the op can shift them
            // with the changed length.
            editorData.timelineEditor.collectLockedItemsFrom(i, movingLinkedItemsM, movingLinkedOpsM, lockedNos);

            opManager.execute(new UpdateClipSpeedOp(currentClip.id, oldRatio, newRatio, movingLinkedItemsM, movingLinkedOpsM, lockedNos));
            cur = Math.min(cur, currentClip.getGlbEndTime());
            activity.timeLineView.seekAndScroll(cur, true);
            activity.updateKeyFrameState();
            activity.refreshKeyFrameControls();
            activity.updateTimeText(activity.timeLineView.getCurrentTime());
            activity.hideAllMenus();
        }

        /**
         * Switches the speed type on a copy of the speed parameters. For type 1 curve nodes are
         * created: all of them when curveType is 0, only missing ones otherwise. The change is
         * committed as one op and the activity notified.
         */
        @Override
        public void onSpeedTypeChanged(int newType) {
            int clipIndex = editorData.overlayEditor.indexOfClipId(currentClip.id);
            HashMap<Integer, List<Integer>> movingLinkedItemsM = new HashMap<>();
            HashMap<Integer, Long> movingLinkedOpsM = new HashMap<>();
            ArrayList<Integer> lockedNos = new ArrayList<>();
            editorData.timelineEditor.collectLockedItemsFrom(clipIndex, movingLinkedItemsM, movingLinkedOpsM, lockedNos);
            SpeedParam oldSp = new SpeedParam(current.getSpeedParam());
            SpeedParam newSp = new SpeedParam(oldSp);
            newSp.speedType = newType;
            if (newType == 1) {
                if (newSp.curveType == 0) {
                    TimelineEditor.initCurveNodes(newSp);
                } else {
                    TimelineEditor.initCurveNodesIfMissing(newSp);
                }
            }
            opManager.execute(new UpdateClipSpeedParamOp(currentClip.id, oldSp, newSp, 1, movingLinkedItemsM, movingLinkedOpsM, lockedNos));
            activity.onOpCommitted();
        }

        /**
         * When the requested curve type is already set, a non-zero type just reopens the curve
         * editor and nothing is committed. Otherwise the type is changed on a copy, nodes are
         * prepared, the op is committed, and the editor opens only when switching to type 1 with
         * no node list stored under key 1.
         */
        @Override
        public void onCurveTypeChanged(int curveType) {
            SpeedParam oldSp = new SpeedParam(current.getSpeedParam());
            if (oldSp.curveType == curveType) {
                if (curveType != 0) {
                    openSpeedCurveEditor();
                }
                return;
            }

            boolean needOpenEditor = curveType == 1 && oldSp.curveNodeMap.get(1) == null;

            SpeedParam newSp = new SpeedParam(oldSp);
            newSp.curveType = curveType;
            if (curveType == 0) {
                TimelineEditor.initCurveNodes(newSp);
            } else {
                TimelineEditor.initCurveNodesIfMissing(newSp);
            }

            int clipIndex = editorData.overlayEditor.indexOfClipId(currentClip.id);
            HashMap<Integer, List<Integer>> movingLinkedItemsM = new HashMap<>();
            HashMap<Integer, Long> movingLinkedOpsM = new HashMap<>();
            ArrayList<Integer> lockedNos = new ArrayList<>();
            editorData.timelineEditor.collectLockedItemsFrom(clipIndex, movingLinkedItemsM, movingLinkedOpsM, lockedNos);
            opManager.execute(new UpdateClipSpeedParamOp(currentClip.id, oldSp, newSp, 2,
                    movingLinkedItemsM, movingLinkedOpsM, lockedNos));
            activity.onOpCommitted();
            if (needOpenEditor) {
                openSpeedCurveEditor();
            }
        }

        /**
         * Hands control to the speed curve editor: speedCurveOpen stops onHide from restoring
         * attachment mode, and the undo limit plus current and previous items are passed to the
         * done callback so it can restore this menu afterwards.
         */
        public final void openSpeedCurveEditor() {
            speedCurveOpen = true;
            int undoLimit = undoRedoView.getUndoLimit();
            FuncItem lastCurrentFuncItem = currentFunc;
            FuncItem lastPrevFuncItem = previousFunc;

            SpeedCurveEditMenu speedCurveEditMenu = ClipEditMenu.this.activity.getSpeedCurveEditMenu();
            speedCurveEditMenu.setup(opManager, editorData, "", currentClip, false);
            activity.getSpeedCurveEditMenu().doneListener = new SpeedCurveCallback(this, lastCurrentFuncItem, lastPrevFuncItem, undoLimit);
            activity.getSpeedCurveEditMenu().show();
        }
    }

    /**
     * Only video clips with an audio track get volume values; the volume is sampled at the key
     * frame or playhead time, copied into the panel, and the mute state refreshed.
     */
    public final void updateVolumePanel() {
        VolumeEditPanel volumeEditPanel = (VolumeEditPanel) panelMap.get(VOLUME_ITEM);
        if (volumeEditPanel == null || !(currentClip instanceof VideoClip)) {
            return;
        }
        VideoClip videoClip = (VideoClip) currentClip;
        if (!videoClip.mediaMetadata.hasAudio) {
            return;
        }

        VolumeParams.getVPAtGlbTime(volumeParams, currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : activity.timeLineView.getCurrentTime());

        volumeEditPanel.volumeParams.copyValue(volumeParams);
        volumeEditPanel.refreshMuteState();

        volumeEditPanel.listener = new VolumeEditPanel.VolumeListener() {
            // One handler per listener instance; each onVolumeStart removes pending posts before
            // scheduling a new one 30 ms later, so rapid calls collapse into a single delayed
            // dispatch.
            public Handler handler = new Handler();

            @Override
            public void onVolumeChanging(VolumeParams volumeParams) {
                activity.showPercentToast(volumeParams.volume);
            }

            // Applies the new volume live onto the sampled parameters, so the other volume fields
            // keep their values at that time, and writes them to the clip without an op.
            @Override
            public void onVolumeStart(VolumeParams volumeParams) {
                ensureKeyFrame(ClipEditMenu.this);

                VolumeParams tmpVolumeParams = new VolumeParams();
                VolumeParams.getVPAtGlbTime(tmpVolumeParams, videoClip, keyFrameSelected
                        ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                        : activity.timeLineView.getCurrentTime());
                VolumeParams temp = new VolumeParams(tmpVolumeParams);
                temp.volume = volumeParams.volume;

                activity.showPercentToast(temp.volume);
                editorData.overlayEditor.setVolume((VideoClip) currentClip,
                        keyFrameSelected, keyFrameTime, temp);

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new DispatchRunnable(ClipEditMenu.this, 1), 30L);
            }

            // Commits the gesture as one op from the original to the current parameters, then
            // closes all menus.
            @Override
            public void onVolumeEnd(VolumeParams volumeParamsOrig, VolumeParams volumeParamsCur) {
                opManager.execute(new UpdateVideoClipVolumeOp(videoClip.id, keyFrameSelected, keyFrameTime,
                        volumeParamsOrig, volumeParamsCur, 1));
                activity.hideAllMenus();
            }

            // Commits an op that changes only the mute flag of the sampled parameters, then
            // redraws the volume item so its number follows.
            @Override
            public void onVolumeCancel(VolumeParams volumeParams) {
                VolumeParams tmpVolumeParams = new VolumeParams();
                VolumeParams.getVPAtGlbTime(tmpVolumeParams, videoClip, keyFrameSelected
                        ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                        : activity.timeLineView.getCurrentTime());
                VolumeParams temp = new VolumeParams(tmpVolumeParams);
                temp.mute = volumeParams.mute;

                opManager.execute(new UpdateVideoClipVolumeOp(videoClip.id, keyFrameSelected, keyFrameTime,
                        tmpVolumeParams, temp, 2));

                funcAdapter.notifyItemChanged(funcList.indexOf(VOLUME_ITEM));
            }
        };
    }

    /**
     * Switches the open function: hides the previous panel, marks the new item selected, refreshes
     * and shows its panel, then updates the composition view and key frame controls to match the
     * item's flags.
     */
    public final void selectFunc(FuncItem funcItem, Object extra) {
        if (funcItem != currentFunc) {
            previousFunc = currentFunc;
            previousExtra = currentExtra;
        }

        SecondLevelPanel oldPanel = panelMap.get(previousFunc);
        if (oldPanel != null) {
            oldPanel.hide();
        }

        currentFunc = funcItem;
        currentExtra = extra;
        funcAdapter.selectedFunc = funcItem;
        // A full data refresh redraws both the old and the new selection highlight.
        funcAdapter.notifyDataSetChanged();

        SecondLevelPanel panel = panelMap.get(funcItem);
        if (panel != null) {
            // Each item refills its panel from the clip before show is called, so panels never
            // appear with stale values.
            if (funcItem.equals(BASIC_ITEM)) {
                updatePosPanel();
            } else if (funcItem.equals(MOTION_BLUR_ITEM)) {
                updateMotionBlurPanel();
            } else if (funcItem.equals(DURATION_ITEM)) {
                updateDurationPanel();
            } else if (funcItem.equals(CHROMA_ITEM)) {
                updateChromaPanel();
            } else if (funcItem.equals(MASK_ITEM)) {
                updateMaskPanel(false);
            } else if (funcItem.equals(FILTER_ITEM)) {
                updateFilterPanel(false);
            } else if (funcItem.equals(FX_EFFECT_ITEM)) {
                updateFxPanel();
            } else if (funcItem.equals(SPEED_ITEM)) {
                updateSpeedPanel(false);
            } else if (funcItem.equals(VOLUME_ITEM)) {
                updateVolumePanel();
            } else if (funcItem.equals(BACKGROUND_ITEM)) {
                updateBackgroundPanel(true);
            } else if (funcItem.equals(ANIMATION_ITEM)) {
                updateAnimPanel();
                // Opening animation plays the preview for whichever tab the panel already has
                // selected.
                playAnimPreview(((AnimEditPanel2) panelMap.get(ANIMATION_ITEM)).currentTab);
                updateInterpolationButtons();
                activity.refreshKeyFrameControls();
            } else if (funcItem.equals(CROP_ITEM)) {
                CropEditPanel cropPanel = (CropEditPanel) panelMap.get(CROP_ITEM);
                if (cropPanel != null) {
                    cropPanel.listener = new ClipCropPanelListener(this);
                }
            } else if (funcItem.equals(ADJUST_ITEM)) {
                updateAdjustPanel("exposure", false);
            } else if (funcItem.equals(OPACITY_ITEM)) {
                updateOpacityPanel();
            } else if (funcItem.equals(MIRROR_ITEM)) {
                updateMirrorPanel();

                // The check uses StringUtils.isEqual, so only an exactly empty tile effect id
                // triggers the default tile effect.
                if (StringUtils.isEqual(currentClip.getVisibilityParams().tileEffectId, "")) {
                    VisibilityParams newParams = new VisibilityParams(currentClip.getVisibilityParams());
                    newParams.tileEffectId = "TILE_1";
                    applyTileEffect(newParams);
                }
            }
            if (panel != null) {
                panel.show();
            }
        }

        // Runs before the composition view is set up so keyFrameSelected and keyFrameTime reflect
        // the playhead for the targets below.
        refreshCurrentTime();

        CompositionView compositionView = this.activity.compositionView;

        // Touch mode 3 is used for mask, 4 for chroma and 1 for every other function; mask and
        // chroma clear the regular edit target.
        if (this.currentFunc == MASK_ITEM) {
            compositionView.setEditTarget(null, false, true, keyFrameSelected, keyFrameTime);
            compositionView.setChromaTarget(null, false);
            if (this.currentClip instanceof CanMask) {
                compositionView.setMaskTarget(this.currentClip,
                        MaskRegistry.isMaskType(this.currentClip.getMaskParams().maskId),
                        keyFrameSelected, keyFrameTime);
                compositionView.setTouchMode(3);
            }
        } else if (this.currentFunc == CHROMA_ITEM) {
            compositionView.setEditTarget(null, false, false, keyFrameSelected, keyFrameTime);
            compositionView.setMaskTarget(null, false, keyFrameSelected, keyFrameTime);

            if (this.currentClip instanceof CanChroma && this.currentClip instanceof Visible) {
                ChromaParams chromaParams = this.currentClip.getChromaParams();
                // A pick colour of 0 makes the menu sample a key colour at the clip centre. The
                // coordinates are half the clip's width and height: an 800x600 area gives (400,
                // 300). A wait screen covers the asynchronous sampling, and the result is
                // delivered to ChromaPickConsumer on the main handler.
                if (chromaParams.pickColor == 0) {
                    VisibilityParams.getVPAtGlbTime(this.visibilityParams, this.currentClip, this.activity.timeLineView.getCurrentTime());
                    ChromaParams temp = new ChromaParams();
                    temp.pickPos[1] = 0.5F;
                    temp.pickPos[0] = 0.5F;
                    float cx = visibilityParams.area.w() * temp.pickPos[0];
                    float cy = visibilityParams.area.h() * temp.pickPos[1];

                    activity.setWaitScreen(true);

                    // Pick the key color at the clip center
                    activity.playbackController.sampleColor(currentClip, cx, cy, new ChromaPickConsumer(this, chromaParams, temp, compositionView), MainHandlerHolder.handler);
                } else {
                    // With a colour already set, the chroma target is shown at once and the touch
                    // mode switched.
                    compositionView.setChromaTarget(this.currentClip, true);
                    compositionView.setTouchMode(4);
                }
            }
        } else {
            compositionView.setEditTarget(this.currentClip, true, false, keyFrameSelected, keyFrameTime);
            compositionView.setMaskTarget(null, false, keyFrameSelected, keyFrameTime);
            compositionView.setChromaTarget(null, false);
            compositionView.setTouchMode(1);
        }

        // The animation page hides key frame flags, the interpolation target and key frame
        // navigation whatever the item's flags say; every other item uses its keyFrameEnabled and
        // interpolationEnabled flags.
        if (this.currentFunc == ANIMATION_ITEM) {
            // 动画页，不显示 keyframe
            AnimEditPanel2 animPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);

            TimeLineView timelineView = this.activity.timeLineView;
            timelineView.setClipKeyframeFlagsVisibility(this.currentClip.id, View.INVISIBLE);

            compositionView.setInterpTarget(this.currentClip, false);
            activity.ivBtnKeyframeNavPre.setVisibility(View.INVISIBLE);
            activity.ivBtnKeyframeNavNext.setVisibility(View.INVISIBLE);
        } else {
            activity.timeLineView.setClipKeyframeFlagsVisibility(this.currentClip.id, this.currentFunc.keyFrameEnabled ? View.VISIBLE : View.INVISIBLE);

            compositionView.setInterpTarget(this.currentClip, this.currentFunc.interpolationEnabled);
            activity.ivBtnKeyframeNavPre.setVisibility(this.currentFunc.keyFrameEnabled ? View.VISIBLE : View.INVISIBLE);
            activity.ivBtnKeyframeNavNext.setVisibility(this.currentFunc.keyFrameEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        updateInterpolationButtons();

        // Remembers, per clip id, the last function that supports key frames, in a map owned by
        // the activity.
        if (currentFunc.keyFrameEnabled) {
            activity.lastFuncByClipId.put(currentClip.id, currentFunc);
        }
    }

    /**
     * Binds the menu to a clip: stores the session and op manager, resolves the clip, rebuilds
     * funcList from the first matching class list, recomputes availability flags on the shared
     * items, removes disabled items, and primes panel defaults from the clip.
     */
    public void bindClip(OpManager om, EditorSession dataProvider, ClipBase clipBase) {
        opManager = om;
        editorData = dataProvider;
        currentClip = editorData.overlayEditor.findClipById(clipBase.id);

        funcList.clear();

        for (Class<? extends ClipBase> clipClass : clipFuncsByType.keySet()) {
            if (clipClass.isInstance(currentClip)) {
                List<FuncItem> funcItems = clipFuncsByType.get(clipClass);
                if (funcItems != null) {
                    funcList.addAll(funcItems);
                }
                break;
            }
        }

        // Availability is computed from the passed clipBase, while the list was chosen from the
        // resolved currentClip.
        SPEED_ITEM.enabled = clipBase instanceof SpeedAdjustable;

        if (clipBase instanceof VideoClip) {
            VideoClip video = (VideoClip) clipBase;
            MediaMetadata mediaMetadata = video.getMediaMetadata();
            // Volume requires both an existing file and an audio track, so a video whose file is
            // missing loses volume and detach audio.
            VOLUME_ITEM.enabled = mediaMetadata.isFileExists() && mediaMetadata.hasAudio;
        } else {
            VOLUME_ITEM.enabled = false;
        }

        DETACH_AUDIO_ITEM.enabled = VOLUME_ITEM.enabled;

        if (clipBase instanceof BasedOnMediaFile) {
            MediaMetadata mediaMetadata = ((BasedOnMediaFile) clipBase).getMediaMetadata();
            REVERSE_ITEM.enabled = mediaMetadata.isFileExists() && mediaMetadata.mediaType == MediaType.VIDEO;
        } else {
            REVERSE_ITEM.enabled = false;
        }

        // Duration is offered only for clips that are not video or audio.
        DURATION_ITEM.enabled = !TimelineEditor.isVideoOrAudio(clipBase);

        if (clipBase instanceof BasedOnMediaFile) {
            MediaMetadata mediaMetadata = ((BasedOnMediaFile) clipBase).getMediaMetadata();
            CHROMA_ITEM.enabled = mediaMetadata.isFileExists();
        } else {
            // Clips not based on a media file keep chroma available.
            CHROMA_ITEM.enabled = true;
        }

        // Removal uses the iterator so the list can shrink while being walked; removed items never
        // reach the adapter.
        Iterator<FuncItem> it = funcList.iterator();
        while (it.hasNext()) {
            FuncItem next = it.next();
            if (!next.enabled) {
                it.remove();
            }
        }

        funcAdapter.notifyDataSetChanged();

        AnimEditPanel2 animEditPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);
        if (animEditPanel2 != null) {
            if (this.currentClip instanceof Visible) {
                VisibilityParams.getVPAtGlbTime(visibilityParams, currentClip, keyFrameSelected
                        ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                        : activity.timeLineView.getCurrentTime());

                AreaF cArea = visibilityParams.area;
                Project project = editorData.timelineEditor.project;
                float wm = project.prw,
                        hm = project.prh;

                fitArea.fitCenter(wm, hm, (float) cArea.aspect());

                cArea.area();
                fitArea.area();
                cArea.cx();
                cArea.cy();
                cArea.r();
            }
        }

        // The pos panel's default values come from the clip at bind time, using the same size, x,
        // y and rotation conversion as updatePosPanel.
        PosEditPanel posEditPanel = (PosEditPanel) panelMap.get(BASIC_ITEM);
        if (posEditPanel != null) {
            if (this.currentClip instanceof Visible) {
                VisibilityParams.getVPAtGlbTime(this.visibilityParams, this.currentClip, keyFrameSelected
                        ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                        : this.activity.timeLineView.getCurrentTime());

                AreaF cArea = this.visibilityParams.area;
                Project project = this.editorData.timelineEditor.project;
                float wm = project.prw,
                        hm = project.prh;

                fitArea.fitCenter(wm, hm, (float) cArea.aspect());

                float size = cArea.area() / fitArea.area();
                float x = cArea.cx() / wm;
                float y = (hm - cArea.cy()) / hm;
                float rot = cArea.r();
                posEditPanel.defaultSize = size;
                posEditPanel.defaultX = x;
                posEditPanel.defaultY = y;
                posEditPanel.defaultRot = rot;
            }
        }

        // Adjust values for CanAdjust clips are pushed to the panel up front, sampled at the key
        // frame or playhead time.
        AdjustEditPanel adjustEditPanel = (AdjustEditPanel) panelMap.get(ADJUST_ITEM);
        if (adjustEditPanel != null) {
            if (this.currentClip instanceof CanAdjust) {
                AdjustParams.getAPAtGlbTime(this.adjustParams, this.currentClip, keyFrameSelected
                        ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                        : this.activity.timeLineView.getCurrentTime());

                AdjustParams adjustParams = this.adjustParams;
                adjustEditPanel.setAdjustValues(adjustParams.brightness, adjustParams.contrast,
                        adjustParams.saturation, adjustParams.exposure, adjustParams.highlight,
                        adjustParams.shadow, adjustParams.ambiance, adjustParams.grain,
                        adjustParams.temperature, adjustParams.fade, adjustParams.blur);
            }
        }
    }

    /**
     * Sets key frame controls from the open function's flags. Interpolation buttons appear only
     * when the function supports key frames and interpolation and the clip has at least two key
     * frames; the key frame view is hidden when the function has no key frames.
     */
    public final void updateInterpolationButtons() {
        AnimEditPanel2 animPanel = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);
        if (keyFrameSelected) {
            keyFrameView.setState(1);
        } else {
            keyFrameView.setState(0);
        }

        if (currentFunc != null) {
            if (currentFunc.keyFrameEnabled) {
                if (currentFunc.interpolationEnabled) {
                    if (TimelineEditor.countKeyFramesInSrcRange(currentClip) < 2) {
                        ivBtnOpenSelectInterpolationFuncPanel.setVisibility(View.INVISIBLE);
                        ivBtnOpenSelectPosInterpolationTypePanel.setVisibility(View.INVISIBLE);
                        keyFrameView.setVisibility(View.VISIBLE);
                    } else {
                        ivBtnOpenSelectInterpolationFuncPanel.setVisibility(View.VISIBLE);
                        ivBtnOpenSelectPosInterpolationTypePanel.setVisibility(View.VISIBLE);
                        keyFrameView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivBtnOpenSelectInterpolationFuncPanel.setVisibility(View.INVISIBLE);
                    ivBtnOpenSelectPosInterpolationTypePanel.setVisibility(View.INVISIBLE);
                    keyFrameView.setVisibility(View.VISIBLE);
                }
            } else {
                ivBtnOpenSelectInterpolationFuncPanel.setVisibility(View.INVISIBLE);
                ivBtnOpenSelectPosInterpolationTypePanel.setVisibility(View.INVISIBLE);

                keyFrameView.setVisibility(View.INVISIBLE);
            }
        }

        // 检查是否能添加/编辑/删除关键帧
        boolean canEditKeyFrame;
        // With a selected key frame, editing needs a key frame after it. Otherwise the playhead
        // must lie between two key frames. Example: key frames at 1 s and 3 s with the playhead at
        // 2 s allow editing; at 4 s there is no next key frame, so both buttons are disabled with
        // substitute icons.
        long cur = activity.timeLineView.getCurrentTime();
        if (keyFrameSelected) {
            canEditKeyFrame = !TimelineEditor.hasNoKeyFrameAfter(currentClip, keyFrameTime);
        } else {
            // 检查当前时间, 之前和之后有无关键帧
            long srcTime = TimelineEditor.glbTimeToSrcTime(currentClip, cur);
            canEditKeyFrame = TimelineEditor.findPrevKeyFrame(currentClip, srcTime) != null
                    && TimelineEditor.findNextKeyFrame(currentClip, srcTime) != null;
        }

        // set icon
        VisibilityParams.getVPAtGlbTime(visibilityParams, currentClip, cur);
        // Samples at the playhead, not at the selected key frame, and overwrites the shared
        // visibilityParams buffer.
        long poskfFuncId = visibilityParams.posInterpolateFuncId;
        int resId = SelectInterpolationFuncPanelView.getIconRes(poskfFuncId);
        ivBtnOpenSelectInterpolationFuncPanel.setImageResource(resId);
        if (!canEditKeyFrame) {
            ivBtnOpenSelectInterpolationFuncPanel.setImageResource(R.drawable.a8u);
        }
        ivBtnOpenSelectInterpolationFuncPanel.setEnabled(canEditKeyFrame);

        // smooth
        VisibilityParams.getVPAtGlbTime(visibilityParams, currentClip, cur);
        // The position interpolation icon reflects the smooth flag sampled at the playhead; it is
        // replaced by a fixed icon when editing is not possible.
        boolean smooth = visibilityParams.posSmoothInterpolate;
        resId = smooth ? R.drawable.l8 : R.drawable.jv;
        ivBtnOpenSelectPosInterpolationTypePanel.setImageResource(resId);
        if (!canEditKeyFrame) {
            ivBtnOpenSelectPosInterpolationTypePanel.setImageResource(R.drawable.c2);
        }
        ivBtnOpenSelectPosInterpolationTypePanel.setEnabled(canEditKeyFrame);
    }

    /**
     * Converts the playhead to source time and asks the timeline whether a key frame flag of this
     * clip is near it. The single-element array is an out parameter, so keyFrameTime is 0 whenever
     * the view writes nothing.
     */
    public final void refreshCurrentTime() {
        long glbTime = this.activity.timeLineView.getCurrentTime();
        long srcTime = TimelineEditor.glbTimeToSrcTime(currentClip, glbTime);

        long keyTime[] = {0};
        boolean hasKfAt = this.activity.timeLineView.hasClipKeyframeNear(currentClip.id, srcTime, keyTime);
        this.keyFrameSelected = hasKfAt;
        this.keyFrameTime = keyTime[0];
    }

    /**
     * Returns the paid features the clip uses but the user does not have, and adds to
     * allPaidSkuOut only the one whose function is open. The other two out lists are not touched
     * here.
     */
    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> allPaidSkuOut, ArrayList<String> allProResIdOut, ArrayList<String> nameOfAllProResOut) {
        ArrayList<String> nameOfUsedProValues = new ArrayList<>();

        if (currentClip == null) {
            return nameOfUsedProValues;
        }

        FilterConfig filterConfig = FilterConfig.getConfig(currentClip.filterParams.id);
        if (filterConfig != null) {
            if (filterConfig.isPro() && !filterConfig.isProAvailable()) {
                nameOfUsedProValues.add("SKU_FILTER");
                if (currentFunc == FILTER_ITEM) {
                    allPaidSkuOut.add("SKU_FILTER");
                }
            }
        }

        FxConfig fxConfig = FxConfig.getConfig(currentClip.fxParams.id);
        if (fxConfig != null) {
            if (fxConfig.isPro() && !fxConfig.isProAvailable()) {
                nameOfUsedProValues.add("SKU_EFFECT");
                if (currentFunc == FX_EFFECT_ITEM) {
                    allPaidSkuOut.add("SKU_EFFECT");
                }
            }
        }

        // Animation is checked for in, out and loop; the returned list may get "SKU_ANIMATION" up
        // to three times, but allPaidSkuOut gets it at most once.
        AnimParams animParams = new AnimParams(currentClip.getAnimParams());

        boolean anyProInAnim = false;
        AnimationConfig inAnimConfig = AnimationConfig.getConfig(animParams.animInId);
        if (inAnimConfig != null) {
            if (inAnimConfig.isPro() && !inAnimConfig.isProAvailable()) {
                anyProInAnim = true;
                nameOfUsedProValues.add("SKU_ANIMATION");
            }
        }

        AnimationConfig outAnimConfig = AnimationConfig.getConfig(animParams.animOutId);
        if (outAnimConfig != null) {
            if (outAnimConfig.isPro() && !outAnimConfig.isProAvailable()) {
                anyProInAnim = true;
                nameOfUsedProValues.add("SKU_ANIMATION");
            }
        }

        AnimationConfig loopAnimConfig = AnimationConfig.getConfig(animParams.animLoopId);
        if (loopAnimConfig != null) {
            if (loopAnimConfig.isPro() && !loopAnimConfig.isProAvailable()) {
                anyProInAnim = true;
                nameOfUsedProValues.add("SKU_ANIMATION");
            }
        }

        if (anyProInAnim) {
            if (currentFunc == ANIMATION_ITEM) {
                allPaidSkuOut.add("SKU_ANIMATION");
            }
        }

        return nameOfUsedProValues;
    }

    /**
     * Tears down the menu: returns the views lent to the activity, unbinds undo/redo, hides every
     * panel, clears the selection and composition targets, and closes the interpolation and type
     * panels.
     */
    @Override
    public void onHide() {
        super.onHide();

        activity.overlayMask = null;
        activity.panelBottomView = null;
        activity.pendingPanelView = null;
        activity.typePanelOverlay = null;
        // Unbinding the op manager keeps the shared undo/redo view from acting on this menu's op
        // manager after it closes.
        undoRedoView.resetOpManager(null);
        AnimEditPanel2 animEditPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);
        for (SecondLevelPanel panel : panelMap.values()) {
            panel.hide();
        }
        this.activity.timeLineView.deselectClip();
        this.activity.compositionView.setMaskTarget(null, false, keyFrameSelected, keyFrameTime);
        this.activity.compositionView.setChromaTarget(null, false);
        this.activity.compositionView.setInterpTarget(null, false);
        // Playback is paused only when the animation preview could be running.
        if (currentFunc == ANIMATION_ITEM) {
            PreviewPlayer player = this.activity.playbackController;
            if (player != null) {
                player.pause();
            }
        }
        currentFunc = null;
        currentExtra = null;

        keyFrameSelected = false;
        activity.toggleInterpolationPanel(false, false, false, null, 0L, 0L, null, null, null, null, null);
        activity.toggleTypePanel(false, false, false, false, 0L, 0L, null, null, null, null, null);

        // Attachment mode and the editor's screen (not the fullscreen preview) come back only when
        // the menu is still showing and it is not being hidden for a pending update or for the
        // speed curve editor. Otherwise handing over to that editor would drop out of clip editing.
        if (showing && !pendingUpdate && !speedCurveOpen) {
            activity.timeLineView.enterAttachmentMode();
            activity.enterFullscreenPreview(false);
        }
    }

    /**
     * Lends this menu's views to the activity, pulls the playhead just inside the clip, points the
     * composition view at the clip, binds undo/redo, and refreshes key frame state and the open
     * panel.
     */
    @Override
    public void onShow() {
        activity.overlayMask = vLayoutRedoUndoKfDisabledTouchMask;
        activity.panelBottomView = vPanelMaskBelowRedoUndoKfBar;
        activity.pendingPanelView = ivBtnOpenSelectInterpolationFuncPanel;
        activity.typePanelOverlay = ivBtnOpenSelectPosInterpolationTypePanel;

        long cur = activity.timeLineView.getCurrentTime();
        // A playhead outside the clip moves 10 units inside it. Example: a clip starting at
        // 5000000 and a playhead at 2000000 move the playhead to 5000010.
        if (currentClip.glbBeginTime > cur) {
            activity.timeLineView.seekAndScroll(currentClip.glbBeginTime + 10L, false);
        } else if (currentClip.getGlbEndTime() < cur) {
            activity.timeLineView.seekAndScroll(currentClip.getGlbEndTime() - 10L, false);
        }
        activity.compositionView.setEditTarget(currentClip, true, true,
                keyFrameSelected, keyFrameTime);

        // The player seeks to the possibly moved playhead so the preview shows the clip.
        PreviewPlayer player = activity.playbackController;
        if (player != null) {
            long ms = activity.timeLineView.getCurrentTime();
            player.playerCore.seekTo(ms);
        }

        undoRedoView.bindOpManager(opManager, opManager.undoSize(), true);

        AnimEditPanel2 animEditPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);

        // Key frame state is refreshed first so the panel refill samples at the right key frame.
        refreshCurrentTime();
        refreshFuncPanel();

        activity.timeLineView.setClipKeyframeFlagsVisibility(currentClip.id, View.VISIBLE);

        activity.selectedItem = currentClip;
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();
    }

    /**
     * Strips the paid features that collectUnavailableProRes reported, as one undoable op on the
     * bound clip.
     */
    @Override
    public void removeUnavailableProRes() {
        opManager.execute(new RemoveClipUnavailableProResOp(currentClip));
    }

    /**
     * The menu panel height is a fixed 100 dp converted to pixels.
     */
    @Override
    public int getPanelHeight() {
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
        return rootView;
    }

    /**
     * The getters below expose views bound from this menu's layout so the base class can drive
     * them.
     */
    @Override
    public TextView getVolumeMuteButton() {
        return topTvBtnMute;
    }

    @Override
    public View getResetView() {
        return btnReset;
    }

    @Override
    public PopTextSeekBar getTopSeekBar() {
        return topSeekBar;
    }

    @Override
    public SpeedTabView getSpeedTabView() {
        return topSpeedTabView;
    }

    /**
     * Ignores events this menu published itself and events arriving while another function is
     * open; a null adjust id keeps the adjustment the panel already shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAdjustChangedEvent(ClipAdjustChangedEvent event) {
        if (event.publisher == this || currentFunc != ADJUST_ITEM) return;
        AdjustEditPanel adjustEditPanel = (AdjustEditPanel) panelMap.get(ADJUST_ITEM);
        if (adjustEditPanel == null) return;

        updateAdjustPanel(event.adjustId == null ? adjustEditPanel.selectedKey : event.adjustId, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnimChangedEvent(ClipAnimChangedEvent event) {
        if (event.publisher != this && this.currentFunc == ANIMATION_ITEM) {
            updateAnimPanel();
        }
    }

    /**
     * Refreshes chroma for every event, including ones this menu published.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChromaUpdateEvent(ClipChromaChangedEvent event) {
        updateChromaPanel();
    }

    /**
     * Background events from other publishers refill the panel only while background is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipBackgroundChangedEvent(ClipBgChangedEvent event) {
        if (event.publisher != this && currentFunc == BACKGROUND_ITEM) {
            updateBackgroundPanel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipFilterChangedEvent(ClipFilterChangedEvent event) {
        if (event.publisher != this && this.currentFunc == FILTER_ITEM) {
            updateFilterPanel(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipFxChangedEvent(ClipFxChangedEvent event) {
        if (event.publisher != this && this.currentFunc == FX_EFFECT_ITEM) {
            updateFxPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipOpacityChangedEvent(ClipOpacityChangedEvent event) {
        if (event.publisher != this && currentFunc == OPACITY_ITEM) {
            updateOpacityPanel();
        }
    }

    /**
     * A position change from elsewhere refills either the animation or the position panel,
     * whichever is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipPosUpdateEvent(ClipPosChangedEvent event) {
        if (event.publisher != this) {
            if (currentFunc == ANIMATION_ITEM) {
                updateAnimPanel();
            } else if (currentFunc == BASIC_ITEM) {
                updatePosPanel();
            }
        }
    }

    /**
     * Speed changes can affect several panels, so each is refilled when open; the interpolation
     * buttons are updated for every event, including this menu's own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveClipSpeedChangedEvent(ClipSpeedChangedEvent event) {
        if (event.publisher != this && currentFunc == SPEED_ITEM) {
            updateSpeedPanel(true);
        }

        if (event.publisher != this && currentFunc == ANIMATION_ITEM) {
            updateAnimPanel();
        }

        if (event.publisher != this && currentFunc == BASIC_ITEM) {
            updatePosPanel();
        }

        event.clip.getGlbEndTime();

        updateInterpolationButtons();
    }

    /**
     * Keeps the preview on this clip when fullscreen changes: the playhead is clamped into the
     * clip's range and the player and timeline seek there. Without a player nothing is moved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullScreenEvent(FullscreenEvent event) {
        long cur = this.activity.timeLineView.getCurrentTime();
        cur = MathUtils.clamp(cur, currentClip.glbBeginTime, currentClip.getGlbEndTime());

        PreviewPlayer playbackController = this.activity.playbackController;
        if (playbackController != null) {
            playbackController.playerCore.seekTo(cur);

            TimeLineView timelineView = this.activity.timeLineView;
            timelineView.seekAndScroll(cur, true);
            this.activity.updateKeyFrameState();
            this.activity.refreshKeyFrameControls();
        }
    }

    /**
     * Every playhead move refills the open panel; keyFrameSelected is not recomputed here, so it
     * keeps its last value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGlbTimeChangedEvent(GlbTimeChangedEvent event) {
        if (currentClip == null) {
            return;
        }

        refreshFuncPanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveInterpolationFuncChangedEvent(ClipInterpolationChangedEvent event) {
        updateInterpolationButtons();
    }

    /**
     * Mask events from other publishers refill the mask panel only while it is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMaskUpdateEvent(ClipMaskChangedEvent event) {
        if (event.publisher != this && currentFunc == MASK_ITEM) {
            updateMaskPanel(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMotionBlurChangedEvent(ClipMotionBlurChangedEvent event) {
        if (currentFunc == MOTION_BLUR_ITEM) {
            updateMotionBlurPanel();
        }
    }

    /**
     * When the selected key frame is removed, the selection is cleared before the panel is
     * refilled, so values are sampled at the playhead instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSetKeyFrameEvent(ItemKeyFrameSetEvent event) {
        if (!event.add && keyFrameSelected && keyFrameTime == event.kfTime) {
            keyFrameSelected = false;
        }
        refreshFuncPanel();

        if (currentFunc == MOTION_BLUR_ITEM) {
            updateMotionBlurPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTileEffectChangedEvent(ClipTileEffectChangedEvent event) {
        if (currentFunc == MIRROR_ITEM) {
            updateMirrorPanel();
        }
    }

    /**
     * Only flags of this clip matter; selecting stores the flag's time, and deselecting clears the
     * selection only when it was the same key frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTimelineViewKeyFrameFlagEvent(TimelineViewKeyFrameFlagEvent event) {
        if (event.timelineItemBase.id == currentClip.id) {
            if (event.selected) {
                this.keyFrameSelected = true;
                this.keyFrameTime = event.timeUs;
            } else {
                if (event.timeUs == keyFrameTime) {
                    keyFrameSelected = false;
                }
            }
            updateInterpolationButtons();
        }
    }

    /**
     * Refreshes volume values, the speed panel (its pitch toggle depends on volume) and the volume
     * number in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVolumeUpdateEvent(VideoClipVolumeChangedEvent event) {
        updateVolumePanel();
        if (currentFunc == SPEED_ITEM) {
            updateSpeedPanel(true);
        }
        funcAdapter.notifyItemChanged(funcList.indexOf(VOLUME_ITEM));
    }

    /**
     * Trimming changes the clip's range, so the open panel among duration, motion blur, animation
     * and position is refilled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvClipTrimEvent(ClipTrimEvent event) {
        if (currentFunc == DURATION_ITEM) {
            updateDurationPanel();
        } else if (currentFunc == MOTION_BLUR_ITEM) {
            updateMotionBlurPanel();
        } else if (currentFunc == ANIMATION_ITEM) {
            updateAnimPanel();
        } else if (currentFunc == BASIC_ITEM) {
            updatePosPanel();
        }
    }

    /**
     * Plays the preview for the bound clip; it delegates to the static version below.
     */
    public final void playAnimPreview(String anim) {
        playAnimPreview(activity, currentClip, anim);
    }

    /** The same preview for any animated item, a clip or a layer. */
    public static void playAnimPreview(CompositionActivity activity, TimelineItemBase item, String anim) {
        // The item is cast to CanAnim, so it must implement it. For "Anim In" the span is begin to
        // begin plus the in duration, for "Anim Out" end minus the out duration to end, and for
        // "Anim Loop" between them. Example: a clip from 10 s to 20 s with 1 s in and 2 s out
        // plays 10–11 s, 18–20 s or 11–18 s. A zero in or out duration, or an unknown name,
        // pauses.
        PreviewPlayer player = activity.playbackController;
        if (player == null) {
            return;
        }

        AnimParams clipAnimParams = ((CanAnim) item).getAnimParams();
        if (TextUtils.equals(anim, "Anim In")) {
            long inTime = clipAnimParams.animInId == "" ? 0 : clipAnimParams.animInDurationUs;
            if (inTime == 0) {
                player.pause();
                return;
            }
            activity.ivBtnPlayPause.setState(1);
            activity.ignoreTimeUpdates = false;
            player.playWithFade(item.glbBeginTime, item.glbBeginTime + inTime, Integer.MAX_VALUE);
        } else if (TextUtils.equals(anim, "Anim Out")) {
            long outTime = clipAnimParams.animOutId == "" ? 0 : clipAnimParams.animOutDurationUs;
            if (outTime == 0) {
                player.pause();
                return;
            }
            activity.ivBtnPlayPause.setState(1);
            activity.ignoreTimeUpdates = false;
            player.playWithFade(item.getGlbEndTime() - outTime, item.getGlbEndTime(), Integer.MAX_VALUE);
        } else if (TextUtils.equals(anim, "Anim Loop")) {
            long inTime = clipAnimParams.animInId == "" ? 0 : clipAnimParams.animInDurationUs;
            long outTime = clipAnimParams.animOutId == "" ? 0 : clipAnimParams.animOutDurationUs;
            if (clipAnimParams.animLoopId == "") {
                player.pause();
                return;
            }
            activity.ivBtnPlayPause.setState(1);
            activity.ignoreTimeUpdates = false;
            player.playWithFade(item.glbBeginTime + inTime, item.getGlbEndTime() - outTime,
                    Integer.MAX_VALUE
            );
        } else {
            player.pause();
        }
    }

    /**
     * Refills the open panel after time or key frame changes. Only panels whose values vary over
     * time are refilled; the interpolation buttons and the volume number are always updated.
     */
    public final void refreshFuncPanel() {
        if (BASIC_ITEM.equals(currentFunc)) {
            updatePosPanel();
        } else if (ANIMATION_ITEM.equals(currentFunc)) {
            AnimEditPanel2 animEditPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);
            if (animEditPanel2 == null) {
                return;
            }
        } else if (MASK_ITEM.equals(currentFunc)) {
            updateMaskPanel(true);
        } else if (FILTER_ITEM.equals(currentFunc)) {
            FilterEditPanel filterEditPanel = (FilterEditPanel) panelMap.get(FILTER_ITEM);
            if (filterEditPanel == null) {
                return;
            }
            updateFilterPanel(true);
        } else if (VOLUME_ITEM.equals(currentFunc)) {
            updateVolumePanel();
        } else if (ADJUST_ITEM.equals(currentFunc)) {
            AdjustEditPanel adjustEditPanel = (AdjustEditPanel) panelMap.get(ADJUST_ITEM);
            if (adjustEditPanel != null) {
                updateAdjustPanel(adjustEditPanel.selectedKey, true);
            }
        } else if (OPACITY_ITEM.equals(currentFunc)) {
            updateOpacityPanel();
        }

        updateInterpolationButtons();

        int idx = funcList.indexOf(VOLUME_ITEM);
        if (idx >= 0) {
            funcAdapter.notifyItemChanged(idx);
        }
    }

    /**
     * Samples adjustments at the key frame or playhead time, selects the adjustment named by key,
     * refreshes the panel (only values when updateValueOnly is true) and installs a new listener.
     */
    public final void updateAdjustPanel(String key, boolean updateValueOnly) {
        AdjustEditPanel adjustEditPanel = (AdjustEditPanel) panelMap.get(ADJUST_ITEM);
        if (adjustEditPanel == null) {
            return;
        }
        AdjustParams.getAPAtGlbTime(this.adjustParams, this.currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : this.activity.timeLineView.getCurrentTime());
        AdjustParams sampledParams = this.adjustParams;
        adjustEditPanel.selectedKey = key;
        adjustEditPanel.params.copyValue(sampledParams);
        adjustEditPanel.refreshState(updateValueOnly);

        adjustEditPanel.listener = new AdjustEditPanel.AdjustListener() {
            @Override
            public void onAdjustStart(String key, String adjustTypeName, AdjustParams adjustParams, float percent) {
                activity.showSpeedToast(adjustTypeName, percent);
            }

            // Live change: playback pauses, a key frame is ensured, and the value is written to
            // the clip without an op.
            @Override
            public void onAdjustProgress(String key, String adjustTypeName, AdjustParams adjustParams, float percent) {
                activity.playbackController.pause();
                ensureKeyFrame(ClipEditMenu.this);
                editorData.overlayEditor.setClipAdjust(currentClip,
                        keyFrameSelected, keyFrameTime,
                        adjustParams,
                        key
                );
                activity.showSpeedToast(adjustTypeName, percent);
            }

            // Commits the whole drag as one op with the panel's old and new values, then closes
            // all menus.
            @Override
            public void onAdjustEnd(String key, AdjustParams oldAdjustParams, AdjustParams adjustParams, float percent) {
                opManager.execute(new UpdateClipAdjustOp(currentClip.id, keyFrameSelected, keyFrameTime,
                        oldAdjustParams, adjustParams, key));
                activity.hideAllMenus();
            }

            // A single-step change that is committed at once as an op, after ensuring a key frame.
            @Override
            public void onAdjustApplied(String key, AdjustParams oldAdjustParams, AdjustParams newAdjustParams) {
                ensureKeyFrame(ClipEditMenu.this);
                opManager.execute(new UpdateClipAdjustOp(currentClip.id, keyFrameSelected, keyFrameTime,
                        oldAdjustParams, newAdjustParams, key));
            }

            @Override
            public void onReset() {
                if (activity != null) {
                    PreviewPlayer player = activity.playbackController;
                    if (player != null) {
                        player.pause();
                    }
                }
            }
        };
    }

    /**
     * Passes the clip's animation parameters and its global duration to the panel and installs the
     * callback that previews and commits animation changes.
     */
    public final void updateAnimPanel() {
        AnimEditPanel2 animEditPanel2 = (AnimEditPanel2) panelMap.get(ANIMATION_ITEM);
        if (animEditPanel2 == null) {
            return;
        }
        Project project = editorData.timelineEditor.project;
        float wm = project.prw,
                hm = project.prh;

        VisibilityParams.getVPAtGlbTime(this.visibilityParams, this.currentClip, keyFrameSelected
                ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                : this.activity.timeLineView.getCurrentTime());

        AreaF cArea = this.visibilityParams.area;

        fitArea.fitCenter(wm, hm, cArea.aspect());

        cArea.area();
        fitArea.area();
        cArea.cx();
        cArea.cy();
        cArea.r();

        animEditPanel2.setParams(this.currentClip.getAnimParams(), this.currentClip.getGlbDuration());
        animEditPanel2.cb = new AnimEditPanel2.EditCallback() {
            // Commits a finished animation choice as an op and previews that animation type.
            @Override
            public void onAnimChanged(AnimParams oldParams, AnimParams newParams, String animType) {
                opManager.execute(new UpdateClipAnimOp(currentClip.id, oldParams, newParams));
                playAnimPreview(animType);
            }

            // keepChange true pauses playback and writes the change to the clip live without an
            // op; false commits an op from the clip's current animation to the new one.
            @Override
            public void onAnimEdited(AnimParams newParams, boolean keepChange, String animType) {
                AnimParams oldParams = currentClip.getAnimParams();

                if (keepChange) {
                    PreviewPlayer player = activity.playbackController;
                    if (player != null) {
                        player.pause();
                    }
                    editorData.overlayEditor.setClipAnim(currentClip.id, newParams, ClipEditMenu.this);
                } else {
                    opManager.execute(new UpdateClipAnimOp(currentClip.id, oldParams, newParams));
                    if (newParams.animIdOfAnimType(animType) != "") {
                        activity.ignoreTimeUpdates = false;
                        playAnimPreview(animType);
                    }
                }
            }

            @Override
            public void onAnimSelected(String anim) {
            }

            // Switching tabs keeps the key frame UI hidden, as on the animation page, and previews
            // the newly selected tab.
            @Override
            public void onTabChanged(String oldAnim, String newAnim) {
                activity.timeLineView.setClipKeyframeFlagsVisibility(currentClip.id, View.INVISIBLE);

                updateInterpolationButtons();

                activity.ivBtnKeyframeNavPre.setVisibility(View.INVISIBLE);
                activity.ivBtnKeyframeNavNext.setVisibility(View.INVISIBLE);
                activity.refreshKeyFrameControls();
                activity.compositionView.setInterpTarget(currentClip, false);

                playAnimPreview(animEditPanel2.currentTab);
            }
        };
    }

    /**
     * Copies the clip background into the panel and maps blur, clamped to 0..1, onto a 0..100 seek
     * bar. Example: blur 0.37 gives 37, and 1.4 is clamped to 100.
     */
    public final void updateBackgroundPanel(boolean updateValueOnly) {
        BackgroundEditPanel bgEditPanel = (BackgroundEditPanel) panelMap.get(BACKGROUND_ITEM);
        if (bgEditPanel == null) {
            return;
        }
        bgEditPanel.clipBg.copyValue(currentClip.clipBg);
        int progress = (int) (MathUtils.clampFloat(bgEditPanel.clipBg.blur, 0.0F, 1.0F) * 100.0F);
        bgEditPanel.seekBar.setProgress(progress);

        bgEditPanel.listener = new BgPanelCallback();
    }

    /** What the background panel reports: a changed background, applied live or as an op. */
    public class BgPanelCallback implements BackgroundEditPanel.BackgroundEditPanelListener {
        public final ClipEditMenu menu = ClipEditMenu.this;

        /**
         * Unlike the mask listener, keepChange true here commits an op and false writes the
         * background live. The last op argument is 1 for background type 0 and 2 otherwise.
         */
        public void onBgChanged(ClipBg clipBg, boolean keepChange) {
            if (keepChange) {
                opManager.execute(new UpdateClipBgOp(currentClip.id, currentClip.clipBg, clipBg, clipBg.type == 0 ? 1 : 2));
            } else {
                editorData.overlayEditor.setClipBg(currentClip, clipBg);
            }
        }
    }

    /**
     * Passes the clip's own chroma parameters to the panel; only CanChroma clips are handled.
     */
    public final void updateChromaPanel() {
        if (!(currentClip instanceof CanChroma)) {
            return;
        }
        ChromaEditPanel chromaEditPanel = (ChromaEditPanel) panelMap.get(CHROMA_ITEM);
        if (chromaEditPanel == null) {
            return;
        }

        ChromaParams chromaParams = currentClip.getChromaParams();

        chromaEditPanel.applyParams(chromaParams);
        chromaEditPanel.listener = new ChromaEditPanel.ChromaEditCallback() {
            @Override
            public void onSeekStart(ChromaParams params, int id, float f) {
                // A colour picked with the circle went straight to the clip: the drag starts from it.
                params.copyValue(currentClip.getChromaParams());
                // Id 1 shows the chroma toast with false and id 2 with true; other ids show
                // nothing.
                chromaEditPanel.params.copyValue(params);
                if (id == 1) {
                    activity.showChromaToast(false, f);
                } else if (id == 2) {
                    activity.showChromaToast(true, f);
                }
            }

            // isProgressOrTip true writes the value live without an op. False commits an op with a
            // type derived from id: 1 gives 2, 2 gives 3, 3 gives 4, anything else 0.
            @Override
            public void onSeekProgress(ChromaParams params, boolean isProgressOrTip, int id, float f) {
                if (isProgressOrTip) {
                    editorData.overlayEditor.setClipChroma(currentClip.id, params, ClipEditMenu.this);

                    // 当相关参数调整时，显示tip
                    if (id == 1) {
                        activity.showChromaToast(false, f);
                    } else if (id == 2) {
                        activity.showChromaToast(true, f);
                    }
                } else {
                    int type = 0;
                    if (id == 1) {
                        type = 2;
                    } else if (id == 2) {
                        type = 3;
                    } else if (id == 3) {
                        type = 4;
                    }

                    opManager.execute(new UpdateClipChromaOp(currentClip.id, currentClip.getChromaParams(), params, type));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // Commits the finished drag; here id 1 gives type 2 and id 2 gives 3, while any other
            // id, including 3, gives 0. All menus close afterwards.
            @Override
            public void onSeekEnd(ChromaParams oldParams, ChromaParams newParams, int id, float f) {
                int type = 0;
                if (id == 1) {
                    type = 2;
                } else if (id == 2) {
                    type = 3;
                }

                opManager.execute(new UpdateClipChromaOp(currentClip.id, oldParams, newParams, type));

                activity.hideAllMenus();
            }
        };
    }

    /**
     * Lists funcList with two view types: 2 for the volume item, which shows a number, and 0 for
     * the rest, which show icon and label. Any other type throws in onCreateViewHolder.
     */
    public class FuncListRvAdapter extends RecyclerView.Adapter {
        /** The enclosing ClipEditMenu. */
        public final ClipEditMenu menu = ClipEditMenu.this;

        /**
         * Set by selectFunc; the row whose item matches it is drawn as selected.
         */
        public FuncItem selectedFunc;

        @Override
        public int getItemCount() {
            return funcList.size();
        }

        @Override
        public int getItemViewType(int position) {
            FuncItem item = funcList.get(position);
            if (item == VOLUME_ITEM) {
                return 2;
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            BaseViewHolder holder;
            if (type == 0) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.e6, viewGroup, false);
                holder = new ItemViewHolder(itemView);
            } else if (type == 2) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dl, viewGroup, false);
                holder = new VHVolume(itemView);
            } else {
                throw new RuntimeException("???" + type);
            }
            return holder;
        }

        /**
         * The volume row shows the sampled volume times 100, truncated, or "0" when muted or when
         * the clip is not a video. Example: 0.756 shows "75". Enabled items get a click listener
         * with their item and position; disabled ones are drawn disabled.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rvh, int pos) {
            BaseViewHolder vh = (BaseViewHolder) rvh;
            FuncItem item = funcList.get(pos);

            if (getItemViewType(pos) == 2) {
                VHVolume vhv = ((VHVolume) vh);
                if (currentClip instanceof VideoClip) {
                    VolumeParams.getVPAtGlbTime(volumeParams, currentClip, keyFrameSelected
                            ? TimelineEditor.srcTimeToGlbTime(currentClip, keyFrameTime)
                            : activity.timeLineView.getCurrentTime());
                    String s = "";
                    if (!volumeParams.mute) {
                        vhv.tvVolumeValue.setText(s + (int) (volumeParams.volume * 100));
                    } else {
                        vhv.tvVolumeValue.setText("0");
                    }
                } else {
                    vhv.tvVolumeValue.setText("0");
                }
            } else {
                VH0 vh1 = (VH0) vh;
                vh1.ivIcon.setImageResource(item.iconRes);
                vh1.tvName.setText(item.labelRes);
            }

            if (item.enabled) {
                vh.itemView.setEnabled(true);
                if (getItemViewType(pos) == 2) {
                    VHVolume vhv = ((VHVolume) vh);
                    vhv.tvVolumeFuncName.setEnabled(true);
                    vhv.tvVolumeValue.setEnabled(true);
                } else {
                    VH0 vh1 = (VH0) vh;
                    vh1.ivIcon.setEnabled(true);
                    vh1.tvName.setEnabled(true);
                }
                boolean selected = StringUtils.isEqual(selectedFunc, item);

                if (getItemViewType(pos) == 2) {
                    VHVolume vhv = ((VHVolume) vh);
                    vhv.tvVolumeValue.setSelected(selected);
                    vhv.tvVolumeFuncName.setSelected(selected);
                } else {
                    VH0 vh1 = (VH0) vh;
                    vh1.ivIcon.setSelected(selected);
                    vh1.tvName.setSelected(selected);
                }

                vh.itemView.setOnClickListener(new ClipFuncClickListener(this, item, pos));
            } else {
                // A disabled motion blur row keeps its item view enabled and gets its own click
                // listener, while other disabled rows have their item view disabled so they cannot
                // be clicked.
                if (item == MOTION_BLUR_ITEM) {
                    VH0 vh1 = (VH0) vh;
                    vh1.ivIcon.setEnabled(false);
                    vh1.ivIcon.setSelected(false);
                    vh1.tvName.setEnabled(false);
                    vh1.tvName.setSelected(false);

                    vh.itemView.setOnClickListener(
                            new DispatchClickListener2(this, 3)
                    );
                } else if (getItemViewType(pos) == 2) {
                    VHVolume vhv = ((VHVolume) vh);
                    vhv.tvVolumeFuncName.setEnabled(false);
                    vhv.tvVolumeFuncName.setSelected(false);
                    vhv.tvVolumeValue.setEnabled(false);
                    vhv.tvVolumeValue.setSelected(false);

                    vh.itemView.setEnabled(false);
                } else {
                    VH0 vh1 = (VH0) vh;
                    vh1.ivIcon.setEnabled(false);
                    vh1.ivIcon.setSelected(false);
                    vh1.tvName.setEnabled(false);
                    vh1.tvName.setSelected(false);

                    vh.itemView.setEnabled(false);
                }
            }
        }

        /**
         * Holder for view type 0; it inherits the icon and label fields from VH0.
         */
        public class ItemViewHolder extends VH0 {
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public class VHVolume extends BaseViewHolder {
            @BindView(R.id.tv_volume_func_name)
            public TextView tvVolumeFuncName;
            @BindView(R.id.tv_volume_value)
            public TextView tvVolumeValue;

            public VHVolume(@NonNull View itemView) {
                super(itemView);
            }
        }

        public class VH0 extends BaseViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;
            @BindView(R.id.tv_name)
            public TextView tvName;

            public VH0(@NonNull View itemView) {
                super(itemView);
            }
        }

        public class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    static {
        // Video clips get the full list; list order is the order shown in the menu.
        clipFuncsByType.put(VideoClip.class,
                Arrays.asList(BASIC_ITEM, MOTION_BLUR_ITEM, DURATION_ITEM, CHROMA_ITEM, FILTER_ITEM, ADJUST_ITEM, FX_EFFECT_ITEM, OPACITY_ITEM, SPEED_ITEM, VOLUME_ITEM, REVERSE_ITEM, DETACH_AUDIO_ITEM, FREEZE_ITEM, BACKGROUND_ITEM, ANIMATION_ITEM, MOVE_TO_ANO_TRACK_ITEM, CROP_ITEM, MIRROR_ITEM, MASK_ITEM, COPY_ITEM, DELETE_ITEM));

        // Image clips leave out speed, volume, reverse, detach audio and freeze.
        clipFuncsByType.put(ImageClip.class,
                Arrays.asList(BASIC_ITEM, MOTION_BLUR_ITEM, DURATION_ITEM, CHROMA_ITEM, FILTER_ITEM, ADJUST_ITEM, FX_EFFECT_ITEM, OPACITY_ITEM, BACKGROUND_ITEM, ANIMATION_ITEM, MOVE_TO_ANO_TRACK_ITEM, CROP_ITEM, MIRROR_ITEM, MASK_ITEM, COPY_ITEM, DELETE_ITEM));

        // GIF clips keep speed but leave out volume, reverse, detach audio and freeze.
        clipFuncsByType.put(GifClip.class,
                Arrays.asList(BASIC_ITEM, MOTION_BLUR_ITEM, DURATION_ITEM, CHROMA_ITEM, FILTER_ITEM, ADJUST_ITEM, FX_EFFECT_ITEM, OPACITY_ITEM, SPEED_ITEM, BACKGROUND_ITEM, ANIMATION_ITEM, MOVE_TO_ANO_TRACK_ITEM, CROP_ITEM, MIRROR_ITEM, MASK_ITEM, COPY_ITEM, DELETE_ITEM));
    }
}
