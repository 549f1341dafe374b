/*
 * Drives the bottom editing panel for a single filter or fx attachment. editMode (1 or 2) picks
 * whether filterEffect or fxEffect is edited, and which resource list, tab row and strength bar
 * are visible. Picking a resource, dragging the strength bar, toggling lock, copying, deleting or
 * setting key frames each builds an operation and runs it through opManager, whose history
 * undoRedoView exposes while the menu is shown. EventBus handlers on the main thread refresh the
 * panel when the attachment, playhead, trim or key frames change elsewhere. The matching effect
 * field must be set before onShow, and editMode must be 1 or 2, since getCurrentEffect throws for
 * any other mode.
 */
package com.prinevio.videoeditor.activity.edit.menus.effect;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.anim.effect.SwitchingCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttFilterChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttFxChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttLevelChangeEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.DuplicateAttOp;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttFilterOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttFxOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttLockStateOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Effect;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.callback2.MultiTypeListener;
import app.callback2.TextStyleCallback;
import app.callback2.MultiTaskRunnable;

import app.anim.reveal.CallbackAdapter;
import app.anim.reveal.TaskRunnable;

import app.editor.listeners.EditMenuBase;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

import app.preview.PreviewPlayer;

import app.util.DisplayUtils;
import app.util.ToastUtils;

import editor.area.AreaTransform;

import util.StringUtils;

import math.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Panel state lives in plain fields that click handlers, seek bar callbacks and main-thread events
 * all read and update. keyFrameActive and keyFrameTime are shared by parameter sampling, key frame
 * ops and the strength bar alike.
 */
public class EffectEditMenu extends EditMenuBase {
    /**
     * 1: 滤镜编辑
     * 2: 特效编辑
     */
    public int editMode;

    @BindView(R.id.top_btn_level)
    public LinearLayout levelBtn;
    @BindView(R.id.iv_lock_icon)
    public ImageView ivLockIcon;
    @BindView(R.id.lock_text_tv)
    public TextView lockTV;
    @BindView(R.id.top_seek_bar)
    public PopTextSeekBar topSeekBar;
    @BindView(R.id.res_display_view_filter)
    public ResConfigDisplayView3<FilterConfig> resConfigDisplayViewFilter;
    @BindView(R.id.tab_layout_filter)
    public CustomConfigTabLayout tabLayoutFilter;
    @BindView(R.id.filter_seek_bar)
    public PopTextSeekBar filterSeekBar;
    @BindView(R.id.res_display_view_fx)
    public ResConfigDisplayView3<FxConfig> resConfigDisplayViewFx;
    @BindView(R.id.tab_layout_fx)
    public CustomConfigTabLayout tabLayoutFx;
    @BindView(R.id.iv_btn_none)
    public ImageView ivBtnNone;
    @BindView(R.id.top_view)
    public RelativeLayout topView;
    @BindView(R.id.btn_nav_back)
    public View btnNavBack;
    @BindView(R.id.iv_btn_open_select_interpolation_func_panel)
    public View ivBtnOpenSelectInterpolationPanel;
    @BindView(R.id.iv_btn_open_select_pos_interpolation_type)
    public View ivBtnOpenSelectPosInterpolationSmooth;
    @BindView(R.id.iv_btn_contrast)
    public ImageView ivBtnContrast; // 滤镜编辑时的对比按钮
    @BindView(R.id.keyframe_view)
    public KeyFrameView keyFrameView;
    /**
     * Supplies the filter editor used for live previews and duplication, the project's clip list
     * for lock targets, and the timeline editor's project for canvas size.
     */
    public EditorSession editorModel;

    @BindView(R.id.undo_redo_view)
    public UndoRedoView undoRedoView;
    @BindView(R.id.v_click_handler_when_kf_disabled)
    public View vClickHandlerWhenKFDisabled;

    /**
     * Operations executed here are what undoRedoView can undo; it is bound to this manager in
     * onShow and released in onHide. The strength bar's live previews bypass the manager until the
     * drag ends.
     */
    public OpManager opManager;

    // 当前是否选中了关键帧，以及选中关键帧的时间
    public boolean keyFrameActive;
    /**
     * Held in the effect's source time; srcTimeToGlbTime converts it whenever params are sampled
     * on the global timeline.
     */
    public long keyFrameTime;

    public ViewGroup rootView;

    /**
     * Inflates the panel, binds views, and fills both the filter and the fx tabs and lists;
     * updateConfigPanel later decides which pair is shown. It then wires the list, tab, seek bar
     * and key frame callbacks, and hides the two interpolation buttons for this menu.
     */
    public EffectEditMenu(CompositionActivity activity) {
        super(activity);
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fx, null);
        ButterKnife.bind(this, rootView);
        tabLayoutFilter.setData(FilterConfig.getGroups());
        resConfigDisplayViewFilter.setData(FilterConfig.getConfigsMap(), true, false, MyApplication.context.getString(R.string.wr));
        tabLayoutFx.setData(FxConfig.getGroups());
        resConfigDisplayViewFx.setData(FxConfig.getConfigsMap(), true, false, MyApplication.context.getString(R.string.wt));
        resConfigDisplayViewFx.setItemSelectedCb(new ResItemCb() {
            @Override
            public void onItemSelected(View view, Object itemData, int position) {
                FxConfig fxConfig = (FxConfig) itemData;
                // The press-and-hold hint is toasted only the first time an fx item is chosen,
                // tracked under the "FxConfig" key.
                if (!FavoriteResHelper.hasPopPressAndHoldTip("FxConfig")) {
                    FavoriteResHelper.setHasPopPressAndHoldTip("FxConfig", true);
                    ToastUtils.showToast(MyApplication.context.getString(R.string.wu));
                }

                // Copies the current params so the op gets separate before and after objects.
                // Example: picking the entry whose id is empty makes the op's last argument 2, the
                // same value the None button passes for fx.
                FxParams fxParams = new FxParams(fxEffect.fxParams);
                String newId = fxParams.id = fxConfig.id;
                opManager.execute(new UpdateAttFxOp(fxEffect.id, fxEffect.fxParams, fxParams, (StringUtils.isEqual(newId, "")) ? 2 : 1));

                // 更新轨道图标
                activity.timeLineView.setAttachmentVisibility(fxEffect.id, (StringUtils.isEqual(fxEffect.fxParams.id, "")) ? View.INVISIBLE : View.VISIBLE);

                // Only a non-empty id starts a preview: the play button is set to state 1 and
                // playback runs from the effect's global begin time to its end time. An empty id
                // leaves playback alone.
                if (!StringUtils.isEqual(fxEffect.fxParams.id, "") && activity.playbackController != null) {
                    activity.ivBtnPlayPause.setState(1);
                    activity.ignoreTimeUpdates = false;
                    activity.playbackController.play(fxEffect.glbBeginTime, fxEffect.getGlbEndTime());
                }
            }

            // Keeps the Favorite group in sync after an item is starred or unstarred. When the
            // last favorite is removed while the Favorite tab is open, it scrolls to the selected
            // item's group, or to the first Glitch item if no real item is selected. It then
            // aligns the tab with the shown group and sets the pager to page 1.
            @Override
            public void onItemFavoriteChanged(Object itemData) {
                FxConfig fxConfig = (FxConfig) itemData;
                resConfigDisplayViewFx.updateSpecificGroupData("Favorite", FxConfig.getByCategory("Favorite", true));
                List<FxConfig> favoriteItems = FxConfig.getByCategory("Favorite", true);
                boolean isMarkCanceled = !fxConfig.isFavorite();
                if (isMarkCanceled) {
                    // 如果降级时没有选中标签，就不要去管标签
                    if (TextUtils.equals(tabLayoutFx.getCurSelectedId(), "Favorite")
                            && (favoriteItems == null || favoriteItems.isEmpty())) {
                        // 恢复标记前的ui状态
                        FxConfig curSelectedItem = resConfigDisplayViewFx.getCurSelected();
                        if (curSelectedItem != null && !StringUtils.isEqual(curSelectedItem.id, "")) {
                            resConfigDisplayViewFx.scrollToItem(curSelectedItem, curSelectedItem.groupId);
                        } else {
                            List<FxConfig> fxConfigs = FxConfig.getByCategory("Glitch", true);
                            if (fxConfigs != null && !fxConfigs.isEmpty()) {
                                resConfigDisplayViewFx.scrollToItem(fxConfigs.get(0), null);
                            }
                        }
                        tabLayoutFx.setSelectedItem(resConfigDisplayViewFx.getCurDisplayGroupId());
                        resConfigDisplayViewFx.setCurVpPage(1);
                    }
                } else {
                    // Starring an item only shows a toast; the list position is left as it is.
                    ToastUtils.showToast(MyApplication.context.getString(R.string.wp));
                }
            }
        });

        resConfigDisplayViewFilter.setItemSelectedCb(new ResItemCb() {
            @Override
            public void onItemSelected(View view, Object itemData, int position) {
                FilterConfig filterConfig = (FilterConfig) itemData;
                // Same first-use hint as the fx list, tracked separately under the "FilterConfig"
                // key.
                if (!FavoriteResHelper.hasPopPressAndHoldTip("FilterConfig")) {
                    FavoriteResHelper.setHasPopPressAndHoldTip("FilterConfig", true);
                    ToastUtils.showToast(MyApplication.context.getString(R.string.ws));
                }

                FilterParams filterParams = new FilterParams(filterEffect.filterParams);
                String newId = filterParams.id = filterConfig.filterId;
                // Passes false and 0 as the key frame flag and time, whereas the strength bar
                // passes keyFrameActive and keyFrameTime. An empty id gives 3, the same value the
                // None button passes for a filter.
                opManager.execute(new UpdateAttFilterOp(filterEffect.id, false, 0L, filterEffect.filterParams, filterParams, (StringUtils.isEqual(newId, "") ? 3 : 2)));

                // 更新轨道图标
                activity.timeLineView.setAttachmentVisibility(filterEffect.id, (StringUtils.isEqual(filterEffect.filterParams.id, "")) ? View.INVISIBLE : View.VISIBLE);

                // Unlike fx, a filter is not played. Instead the player and timeline jump to the
                // effect's start, and the key frame controls are refreshed for that position.
                if (!StringUtils.isEqual(filterEffect.filterParams.id, "") && activity.playbackController != null) {
                    long nearestFrameTime = filterEffect.glbBeginTime;
                    activity.playbackController.playerCore.seekTo(nearestFrameTime);
                    activity.timeLineView.seekAndScroll(filterEffect.glbBeginTime, true);
                    activity.updateKeyFrameState();
                    activity.refreshKeyFrameControls();
                }
            }

            @Override
            public void onItemFavoriteChanged(Object itemData) {
                FilterConfig filterConfig = (FilterConfig) itemData;
                resConfigDisplayViewFilter.updateSpecificGroupData("Favorite", FilterConfig.getByCategory("Favorite", true));
                // Mirrors the fx favorite handler: unstarring matters only while the Favorite tab
                // is open and the group has become empty. Here the fallback target is the first
                // item of the "Filter" group.
                if (!filterConfig.isFavorite()) {
                    if (!TextUtils.equals(tabLayoutFilter.getCurSelectedId(), "Favorite")) {
                        // 如果没有选中标签，就不管了
                    } else {
                        List<FilterConfig> favoritesResItemsNow = FilterConfig.getByCategory("Favorite", true);
                        // 恢复标记前的ui状态
                        if (favoritesResItemsNow == null || favoritesResItemsNow.isEmpty()) {
                            FilterConfig curSelectedItem = resConfigDisplayViewFilter.getCurSelected();
                            if (curSelectedItem != null && !StringUtils.isEqual(curSelectedItem.filterId, "")) {
                                resConfigDisplayViewFilter.scrollToItem(curSelectedItem, curSelectedItem.groupId);
                            } else {
                                List<FilterConfig> filterFilters = FilterConfig.getByCategory("Filter", true);
                                if (filterFilters != null && !filterFilters.isEmpty()) {
                                    resConfigDisplayViewFilter.scrollToItem(filterFilters.get(0), null);
                                }
                            }
                            tabLayoutFilter.setSelectedItem(resConfigDisplayViewFilter.getCurDisplayGroupId());
                            resConfigDisplayViewFilter.setCurVpPage(1);
                        }
                    }
                } else {
                    ToastUtils.showToast(MyApplication.context.getString(R.string.wp));
                }
            }
        });

        resConfigDisplayViewFx.setPageChangeCb(new CallbackAdapter(this, 0));

        tabLayoutFilter.setCb(new androidx.core.view.inputmethod.a_2(this, 2));

        resConfigDisplayViewFilter.setPageChangeCb(new MultiTypeListener(this, 2));

        tabLayoutFx.setCb(new SwitchingCallback(this, 1));

        // The listener keeps the params at drag start and the running values, so a whole drag
        // becomes one op from startParams to currentParams.
        filterSeekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            FilterParams startParams;
            FilterParams currentParams;

            // Samples the params at the active key frame's global time if one is selected,
            // otherwise at the playhead, so the drag starts from the value currently shown.
            @Override
            public void onStartTrackingTouch(PopTextSeekBar bar) {
                startParams = new FilterParams();
                FilterParams.getFPAtGlbTime(startParams, filterEffect, (keyFrameActive) ? TimelineEditor.srcTimeToGlbTime(filterEffect, keyFrameTime) : activity.timeLineView.getCurrentTime());
                currentParams = new FilterParams(startParams);
                activity.showPercentToast(startParams.progress);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar bar, int progress, float percent, boolean fromUser) {
                if (fromUser) {
                    if (editMode == 1) {
                        Effect effect = getCurrentEffect();
                        if (TimelineEditor.hasKeyFrameInSrcRange(effect) && !keyFrameActive) { // 在已经有关键帧的时间内，我选中它！
                            // When the effect already has key frames but none is selected, a key
                            // frame op is run first at the playhead's source time. From then on
                            // the drag's previews and its final op carry that key frame time.
                            long tSrc = TimelineEditor.glbTimeToSrcTime(effect, activity.timeLineView.getCurrentTime());
                            keyFrameActive = true;
                            keyFrameTime = tSrc;
                            opManager.execute(new SetAttItemKeyFrameOp(effect.id, tSrc, true, null));
                        }

                        // 播放预览
                        currentParams.progress = progress / 100f;
                        // This only previews and records nothing. Undo history is written once, in
                        // onStopTrackingTouch.
                        editorModel.filterEditor.setFilterParams(filterEffect.id, keyFrameActive, keyFrameTime, currentParams);

                        // The bar's progress is stored as a fraction, so 65 becomes 0.65, and the
                        // toast shows that fraction.
                        activity.showPercentToast(currentParams.progress);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar bar, int progress, float percent) {
                // A stop with no recorded start commits nothing, for example one not preceded by
                // onStartTrackingTouch.
                if (startParams == null) {
                    return;
                }
                // The single undo entry for the drag uses startParams as the old value and the
                // last previewed currentParams as the new one. It carries the same key frame state
                // the previews used.
                opManager.execute(new UpdateAttFilterOp(filterEffect.id, keyFrameActive, keyFrameTime, startParams, currentParams, 1));
                activity.delayHideTip();
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar bar, int progress, float percent, boolean fromUser) {

            }
        });

        // Key frame toggle callbacks; each ends by refreshing the key frame view so the toggle
        // matches keyFrameActive.
        keyFrameView.setCb(new KeyFrameView.KeyFrameCallback() {
            @Override
            public void onSelect() {
                if (keyFrameActive) { // 取消选择时，保存props
                    try {
                        Effect atta = getCurrentEffect();
                        // getVAtSrcTime fills the clone with the effect's values at keyFrameTime.
                        // The clone is handed to the op together with false, after which no key
                        // frame is active.
                        Effect finalProps = atta.clone();
                        atta.getVAtSrcTime(finalProps, keyFrameTime);

                        opManager.execute(new SetAttItemKeyFrameOp(atta.id, keyFrameTime, false, finalProps));
                        keyFrameActive = false;
                    } catch (CloneNotSupportedException ex) {
                        throw new RuntimeException(ex);
                    }
                }
                updateKeyFrameView(); // 取消选择/选择时，都要更新显示
            }

            @Override
            public void onDeselect() {
                keyFrameActive = true;
                TimelineItemBase currentEffect = getCurrentEffect();
                // glbTimeToSrcTimeClamped maps the playhead into the effect's source time. That
                // time becomes the active key frame and is passed to the op with true.
                keyFrameTime = TimelineEditor.glbTimeToSrcTimeClamped(currentEffect, activity.timeLineView.getCurrentTime(), true);
                opManager.execute(new SetAttItemKeyFrameOp(currentEffect.id, keyFrameTime, true, null));
                updateKeyFrameView(); // 取消选择/选择时，都要更新显示
            }
        });

        // The interpolation controls are hidden in both modes of this menu.
        ivBtnOpenSelectInterpolationPanel.setVisibility(View.INVISIBLE);
        ivBtnOpenSelectPosInterpolationSmooth.setVisibility(View.INVISIBLE);
    }

    /**
     * Reports a pro resource the current effect uses but the user cannot access, adding its key
     * both to the caller's pros list and to the returned list. Only editMode 1 or 2 reaches
     * getCurrentEffect, which throws otherwise. A null effect, or an id with no config, yields an
     * empty list.
     */
    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> pros, ArrayList<String> matthes, ArrayList<String> foucuVaryingFeatures) {
        ArrayList<String> effectProFeatures = new ArrayList<>();
        Effect effect = editMode == 1 || editMode == 2 ? getCurrentEffect() : null;
        if (effect == null) {
            return effectProFeatures;
        }
        if (effect instanceof FilterEffect) {
            FilterParams filterParams = ((FilterEffect) effect).filterParams;
            FilterConfig filterConfig = FilterConfig.getConfig(filterParams.id);
            if (filterConfig != null && filterConfig.isPro() && !filterConfig.isProAvailable()) {
                effectProFeatures.add("SKU_FILTER");
                pros.add("SKU_FILTER");
            }
        } else if (effect instanceof FxEffect) {
            FxParams fxParams = ((FxEffect) effect).fxParams;
            FxConfig fxConfig = FxConfig.getConfig(fxParams.id);
            if (fxConfig != null && fxConfig.isPro() && !fxConfig.isProAvailable()) {
                effectProFeatures.add("SKU_EFFECT");
                pros.add("SKU_EFFECT");
            }
        }
        return effectProFeatures;
    }

    @Override
    public void onHide() {
        super.onHide();

        filterSeekBar.setVisibility(View.INVISIBLE);

        // An effect left with an empty id, because None was chosen or nothing was picked, is
        // removed through deleteCurrentEffect when the panel closes.
        Effect effect = getCurrentEffect();
        if (effect instanceof FxEffect) {
            String fxId = ((FxEffect) effect).getFxParams().id;
            if (StringUtils.isEqual(fxId, "")) { // 删除ID空的特效
                deleteCurrentEffect();
            }
        } else if (effect instanceof FilterEffect) {
            String fxId = ((FilterEffect) effect).getFilterParams().id;
            if (StringUtils.isEqual(fxId, "")) { // 删除ID空的滤镜
                deleteCurrentEffect();
            }
        }

        // Detaches the undo/redo view from this menu's manager and drops the activity's selection
        // before the key frame state is recomputed.
        undoRedoView.resetOpManager(null);
        activity.selectedItem = null;
        activity.updateKeyFrameState();

        if (effect != null) {
            effect = (Effect) editorModel.filterEditor.getById(effect.id);
        }

        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();
        activity.setupPlayPauseDefault();
        activity.setupTimelineJump();
        // Shows the key frame navigation buttons again, which updateKeyFrameView hides in fx mode.
        activity.ivBtnKeyframeNavPre.setVisibility(View.VISIBLE);
        activity.ivBtnKeyframeNavNext.setVisibility(View.VISIBLE);

        // Resets the key frame selection so the next onShow starts from what findKeyFrameAt
        // reports.
        keyFrameActive = false;
        keyFrameTime = 0;

        // Only an active menu clears the timeline selection and returns to the editor's screen
        // (not the fullscreen preview).
        if (restoreOnHide) {
            activity.timeLineView.clearSelection();
            activity.enterFullscreenPreview(false);
        }
    }

    /**
     * Both modes use a 100 dp panel; any other editMode throws.
     */
    @Override
    public int getPanelHeight() {
        switch (editMode) {
            case 2:
                return DisplayUtils.dpToPx(100.0F);
            case 1:
                return DisplayUtils.dpToPx(100.0F);
            default:
                throw new RuntimeException("??? " + editMode);
        }
    }

    /**
     * Restores this menu's state in order: undo history, key frame selection, panel contents,
     * activity selection, then list data and the selected resource.
     */
    @Override
    public void onShow() {
        // 恢复undoRedoView的操作句柄
        undoRedoView.bindOpManager(opManager, opManager.undoSize(), true);

        Effect effect = getCurrentEffect();

        // 恢复关键帧状态
        long tSrc = TimelineEditor.glbTimeToSrcTime(effect, activity.timeLineView.getCurrentTime());
        long[] tEx = new long[1];
        // findKeyFrameAt writes the exact key frame time into tEx[0], a one-element out-parameter.
        // This has to run before updateConfigPanel, which reads keyFrameActive and keyFrameTime.
        keyFrameActive = activity.timeLineView.findKeyFrameAt(effect.id, tSrc, tEx);
        keyFrameTime = tEx[0];

        // Shows this mode's list (the last menu may have been the other mode) and its bar.
        updateConfigPanel();

        // 恢复时间轴ui状态
        activity.compositionView.setTouchMode(0);
        activity.selectedItem = effect;
        activity.updateKeyFrameState();
        activity.refreshKeyFrameControls();

        // 最后恢复部分ui状态
        resConfigDisplayViewFilter.setData(FilterConfig.getConfigsMap(), true, false, MyApplication.context.getString(R.string.wr));
        resConfigDisplayViewFx.setData(FxConfig.getConfigsMap(), true, false, MyApplication.context.getString(R.string.wt));
        // One-element arrays carry the resolved config into the task posted on the tab layout,
        // which runs on the main thread after onShow returns.
        final FxConfig[] currFx = new FxConfig[1];
        FilterConfig[] currFilter = new FilterConfig[1];

        switch (editMode) {
            case 2: {
                currFx[0] = FxConfig.getConfig(fxEffect.fxParams.id);
                String targetGroup = "Glitch";
                // If the Glitch list holds an equal config, that list's own instance replaces the
                // looked-up one before selecting and scrolling. If none is equal, the looked-up
                // config is kept.
                List<FxConfig> byCategory = FxConfig.getByCategory(targetGroup, false);
                int i = byCategory.indexOf(currFx[0]);
                if (i >= 0) {
                    currFx[0] = byCategory.get(i);
                }
                resConfigDisplayViewFx.setSelectedItem(currFx[0]);
                if (currFx[0] != null) {
                    resConfigDisplayViewFx.scrollToItem(currFx[0], currFx[0].groupId);
                }

                tabLayoutFx.post(new TaskRunnable(this, currFx, 0));
                break;
            }

            case 1: {
                currFilter[0] = FilterConfig.getConfig(filterEffect.filterParams.id);
                // Same substitution for filters against the "Filter" group; a null group skips it.
                List<FilterConfig> filters = FilterConfig.getByCategory("Filter", false);
                if (filters != null) {
                    int i = filters.indexOf(currFilter[0]);
                    if (i >= 0) {
                        currFilter[0] = filters.get(i);
                    }
                }

                resConfigDisplayViewFilter.setSelectedItem(currFilter[0]);
                if (currFilter[0] != null) {
                    resConfigDisplayViewFilter.scrollToItem(currFilter[0], currFilter[0].groupId);
                }

                tabLayoutFilter.post(new MultiTaskRunnable(this, currFilter, 1));
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Deletes through the op manager so the removal can be undone; nothing happens when no effect
     * is set.
     */
    @Override
    public void onDelete() {
        Effect currentEffect = getCurrentEffect();
        if (currentEffect != null) {
            opManager.execute(new DeleteAttOp(currentEffect));
        }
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

    @Override
    public PopTextSeekBar getTopSeekBar() {
        return topSeekBar;
    }

    @OnClick({
            R.id.iv_btn_none,
            R.id.btn_nav_back,
            2131231964,
            R.id.top_btn_pre_list,
            R.id.top_btn_copy,
            R.id.btn_list_back,
            R.id.top_btn_delete,
            R.id.top_btn_level,
            R.id.top_btn_lock
    })
    public void onViewClicked(View view) {
        // Lock, copy and delete return early when no effect is set.
        switch (view.getId()) {
            case R.id.iv_btn_none: {
                Effect effectNow = getCurrentEffect();
                if (effectNow instanceof FilterEffect) {
                    // None clears the resource id only when one is set, so a repeated tap adds no
                    // extra op to the history. It also hides the attachment's icon on the
                    // timeline.
                    if (!Objects.equals(filterEffect.filterParams.id, "")) {
                        FilterParams newOne = new FilterParams(filterEffect.filterParams);
                        newOne.id = "";
                        opManager.execute(new UpdateAttFilterOp(filterEffect.id, false, 0L, filterEffect.filterParams, newOne, 3));

                        // 滤镜尾标
                        activity.timeLineView.setAttachmentVisibility(filterEffect.id, View.INVISIBLE);
                    }
                } else if (effectNow instanceof FxEffect) {
                    if (!Objects.equals(fxEffect.fxParams.id, "")) {
                        FxParams newOne = new FxParams(fxEffect.fxParams);
                        newOne.id = "";
                        opManager.execute(new UpdateAttFxOp(fxEffect.id, fxEffect.fxParams, newOne, 2));
                        activity.timeLineView.setAttachmentVisibility(fxEffect.id, View.INVISIBLE);
                    }
                }
                break;
            }

            // List-back and pre-list swap between the top bar and the strength bar; the bar is
            // only shown in filter mode.
            case R.id.btn_list_back: {
                topView.setVisibility(View.VISIBLE);
                filterSeekBar.setVisibility(View.GONE);
                break;
            }

            case R.id.top_btn_pre_list: {
                topView.setVisibility(View.INVISIBLE);
                if (editMode == 1) {
                    filterSeekBar.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.top_btn_lock: {
                Effect current = getCurrentEffect();
                if (current == null) {
                    return;
                }

                // Locking ties the effect to the clip found at its position, or to
                // NO_TARGET_CLIP_ID when no clip is found. Unlocking always clears the target. The
                // op receives both the old and the new lock state and target.
                boolean newLockState = !current.lockEnabled;
                TimelineItemBase currentClip = TimelineEditor.findClipAt(editorModel.project.clips, current);
                int newClipId;

                if (newLockState) {
                    if (currentClip == null) { // 找不到clip
                        newClipId = TimelineEditor.NO_TARGET_CLIP_ID;
                    } else {
                        newClipId = currentClip.id;
                    }
                } else {
                    newClipId = TimelineEditor.NO_TARGET_CLIP_ID;
                }
                opManager.execute(new UpdateAttLockStateOp(current.id, current.lockEnabled, current.lockingTargetClipId, newLockState, newClipId));
                // After the op, the timeline and the lock button are refreshed from the effect's
                // lock state.
                activity.timeLineView.updateLockState(current);
                updateLockState();
                break;
            }
            case R.id.top_btn_level: {
                activity.showLayerAdjustPanel(getCurrentEffect());
                break;
            }
            case R.id.top_btn_copy: {
                Effect current = getCurrentEffect();
                if (current == null) {
                    return;
                }

                // The copy is made first and, when the effect is Visible, moved by nudgeArea
                // within project.prw and project.prh. Only then is it executed as a DuplicateAttOp
                // keyed by the copy's id.
                AttachmentBase clone = editorModel.filterEditor.duplicateAttachment(current);
                if (current instanceof Visible) {
                    Project project = editorModel.timelineEditor.project;
                    AreaTransform.nudgeArea(project.prw, project.prh, clone);
                }

                opManager.execute(new DuplicateAttOp(clone, clone.id));
                break;
            }
            case R.id.top_btn_delete: {
                Effect current = getCurrentEffect();
                if (current == null) {
                    return;
                }

                // The panel closes after deleting, since no effect is left to edit.
                opManager.execute(new DeleteAttOp(current));
                hide();
                break;
            }
            case R.id.btn_nav_back: {
                // Back asks the callback to refresh the timeline before the panel is hidden.
                if (callback != null) {
                    ((TextStyleCallback) callback).refreshTimeline();
                }
                Runnable action = new androidx.activity.c_2(this, 3);
                hide(action, action, false);
                break;
            }
        }
    }

    /**
     * Deletes whichever effect field matches editMode; any other mode does nothing.
     */
    public final void deleteCurrentEffect() {
        if (editMode == 2) {
            opManager.execute(new DeleteAttOp(fxEffect));
        } else if (editMode == 1) {
            opManager.execute(new DeleteAttOp(filterEffect));
        }
    }

    /**
     * Callers rely on editMode being 1 or 2; any other value throws instead of returning null. It
     * may still return null when the matching field has not been set.
     */
    public final Effect getCurrentEffect() {
        if (editMode == 1) {
            return filterEffect;
        } else if (editMode == 2) {
            return fxEffect;
        } else {
            throw new RuntimeException("???");
        }
    }

    /**
     * Enables the lock icon and label, and shows the lock state as their selected state and label
     * text. With no effect it returns without touching them.
     */
    public final void updateLockState() {
        AttachmentBase att = this.getCurrentEffect();
        if (att == null) {
            return;
        } else {
            ivLockIcon.setEnabled(true);
            lockTV.setEnabled(true);
        }

        ivLockIcon.setSelected(att.lockEnabled);
        lockTV.setSelected(att.lockEnabled);
        lockTV.setText(att.lockEnabled ? activity.getString(R.string.bz) : activity.getString(R.string.bw));
    }

    /**
     * Only the field matching editMode is read; attachment-change events replace these fields.
     */
    public FilterEffect filterEffect;
    public FxEffect fxEffect;
    /**
     * Receives a copy of the filter params when the compare button is pressed.
     */
    public final FilterParams contrastBackupParams = new FilterParams();
    /**
     * A reused buffer that getFPAtGlbTime fills with the params at the shown time;
     * updateConfigPanel and updateFilterSeekBar both use it.
     */
    public final FilterParams displayFilterParams = new FilterParams();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttLevelChangeEvent(AttLevelChangeEvent event) {
        if (isHidden) {
            return;
        }
        // Example: with the effect spanning global times 2000 to 8000 and three attachments at
        // 5000, an event at 5000 enables the layer button. An event at 9000 counts 0 and disables
        // it.
        TimelineItemBase currentItem = getCurrentEffect();
        long curGlbTime = event.curGlbTime;
        // 当前时间处叠加的素材数量，多于一个时才能调整层级
        int itemCount = curGlbTime >= currentItem.glbBeginTime && curGlbTime <= currentItem.getGlbEndTime()
                ? ((ArrayList) activity.projectSession.filterEditor.getAttachmentsAt(event.curGlbTime)).size() : 0;
        levelBtn.setEnabled(itemCount > 1);
    }

    /**
     * Keeps the preview on the current effect by clamping the playhead into the effect's global
     * range and seeking player and timeline there. Example: with the effect at 2000–8000, a
     * playhead at 9500 seeks to 8000, while one at 5000 stays at 5000. Nothing happens without a
     * player or an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent event) {
        TimelineItemBase currentClip = getCurrentEffect();
        if (currentClip == null) {
            return;
        }
        long nearestFrameTime = MathUtils.clamp(activity.timeLineView.getCurrentTime(), currentClip.glbBeginTime, currentClip.getGlbEndTime());
        if (activity.playbackController != null) {
            activity.playbackController.playerCore.seekTo(nearestFrameTime);
            activity.timeLineView.seekAndScroll(nearestFrameTime, true);
            activity.updateKeyFrameState();
            activity.refreshKeyFrameControls();
        }
    }

    /**
     * Adopts the changed filter attachment from the event unless this menu published it. It then
     * refreshes the panel and the timeline icon, which is hidden for an empty id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttFilterChangedEvent(AttFilterChangedEvent event) {
        if (event.publisher == this) {
            return;
        }
        filterEffect = (FilterEffect) event.att;
        updateConfigPanel();
        activity.timeLineView.setAttachmentVisibility(filterEffect.id, (StringUtils.isEqual(filterEffect.filterParams.id, "")) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The fx counterpart of onReceiveAttFilterChangedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttFxChangedEvent(AttFxChangedEvent event) {
        if (event.publisher == this) {
            return;
        }
        fxEffect = (FxEffect) event.att;
        updateConfigPanel();
        activity.timeLineView.setAttachmentVisibility(fxEffect.id, (StringUtils.isEqual(fxEffect.fxParams.id, "")) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Playhead moves re-sample the strength bar; in fx mode updateFilterSeekBar does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGlbTimeChangedEvent(GlbTimeChangedEvent event) {
        updateFilterSeekBar();
    }

    /**
     * Press-and-hold comparison for filters. Other effect types, and touch actions other than down
     * and up, return false.
     */
    @OnTouch({R.id.iv_btn_contrast})
    public boolean onViewTouched(View view, MotionEvent event) {
        switch (view.getId()) {
            default: {
                return false;
            }

            case R.id.iv_btn_contrast: {
                Effect ce = getCurrentEffect();
                if (!(ce instanceof FilterEffect)) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    // On press, the current params are copied into contrastBackupParams, and the
                    // player is given a clone whose filter id is emptied, then refreshed.
                    // Returning true lets the ACTION_UP of the same gesture reach this listener.
                    case MotionEvent.ACTION_DOWN: {
                        FilterEffect fe = (FilterEffect) ce;
                        contrastBackupParams.copyValue(fe.getFilterParams());
                        try {
                            FilterEffect noneFilterClone = fe.clone();
                            noneFilterClone.filterParams.id = "";
                            PreviewPlayer player = activity.playbackController;
                            if (player != null) {
                                player.removeAttachment(noneFilterClone);
                                player.refresh();
                            }
                        } catch (CloneNotSupportedException ex) {
                            throw new RuntimeException(ex);
                        }
                        ivBtnContrast.setSelected(true);
                        return true;
                    }
                    // On release, the player is given the current effect again and refreshed, and
                    // the button leaves its selected state.
                    case MotionEvent.ACTION_UP: {
                        PreviewPlayer player = activity.playbackController;
                        if (player != null) {
                            player.removeAttachment(getCurrentEffect());
                            player.refresh();
                        }
                        ivBtnContrast.setSelected(false);
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * A removal at exactly the active key frame time clears the selection, and any key frame event
     * then refreshes the panel. Example: with key frame 3000 active, a removal at 3000 clears it,
     * while a removal at 4000 keeps it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSetKeyFrameEvent(ItemKeyFrameSetEvent event) {
        if (!event.add && keyFrameActive && keyFrameTime == event.kfTime) {
            keyFrameActive = false;
        }
        updateConfigPanel();
    }

    /**
     * Only events for the current effect count. Selecting any key frame makes it active. A
     * deselect clears the selection only when its time equals keyFrameTime, so deselecting another
     * key frame leaves the active one in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTimelineViewKeyFrameFlagEvent(TimelineViewKeyFrameFlagEvent event) {
        TimelineItemBase currItem = getCurrentEffect();
        if (event.timelineItemBase.id != currItem.id) {
            return;
        }
        if (event.selected) { // 选中的关键帧
            keyFrameActive = true;
            keyFrameTime = event.timeUs;
        } else if (event.timeUs == keyFrameTime) { // 取消选中的关键帧
            keyFrameActive = false;
        }
        updateKeyFrameView();
    }

    /**
     * Trims re-sample the strength bar as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTrimAttEvent(AttTrimEvent event) {
        updateFilterSeekBar();
    }

    /**
     * Brings the visible controls in line with editMode and the current effect. It swaps which
     * list, tab row and compare button are shown, syncs the None button, and selects the effect's
     * resource in the list. It reads keyFrameActive and keyFrameTime, so those must already be
     * current, and it ends by refreshing the key frame view.
     */
    public final void updateConfigPanel() {
        if (editMode == 1) {
            tabLayoutFilter.setVisibility(View.VISIBLE);
            resConfigDisplayViewFilter.setVisibility(View.VISIBLE);
            tabLayoutFx.setVisibility(View.GONE);
            resConfigDisplayViewFx.setVisibility(View.GONE);

            ivBtnContrast.setVisibility(View.VISIBLE);

            updateNoneButtonState();

            // Samples at the active key frame's global time, or at the playhead when none is
            // active.
            FilterParams.getFPAtGlbTime(displayFilterParams, filterEffect, (keyFrameActive) ? TimelineEditor.srcTimeToGlbTime(filterEffect, keyFrameTime) : activity.timeLineView.getCurrentTime());

            if (StringUtils.isEqual(displayFilterParams.id, "")) { // 未配置滤镜
                resConfigDisplayViewFilter.setSelectedItem(null);
                filterSeekBar.setProgress(0.0F); // 滤镜强度条
            } else {
                FilterConfig currentSelectedFilterConfig = FilterConfig.getConfig(displayFilterParams.id);
                FilterConfig selectedFilterConfig = resConfigDisplayViewFilter.getCurSelected();

                // The list is moved only when its selection differs from the shown id, so a list
                // that already matches is not scrolled again on each refresh.
                if (selectedFilterConfig == null || !StringUtils.isEqual(selectedFilterConfig.filterId, displayFilterParams.id)) {
                    // resView定位到滤镜item
                    resConfigDisplayViewFilter.setSelectedItem(currentSelectedFilterConfig);
                    resConfigDisplayViewFilter.scrollToItem(currentSelectedFilterConfig);
                }
                // Example: progress 0.657 gives 65.7, which the cast truncates to 65.
                filterSeekBar.setProgress((int) (displayFilterParams.progress * 100)); // 滤镜强度条
            }
        } else if (editMode == 2) {
            tabLayoutFilter.setVisibility(View.GONE);
            resConfigDisplayViewFilter.setVisibility(View.GONE);
            tabLayoutFx.setVisibility(View.VISIBLE);
            resConfigDisplayViewFx.setVisibility(View.VISIBLE);

            // The strength bar is filter-only and is hidden in this mode.
            filterSeekBar.setVisibility(View.GONE);

            ivBtnContrast.setVisibility(View.GONE);

            updateNoneButtonState();

            if (StringUtils.isEqual(fxEffect.fxParams.id, "")) {
                resConfigDisplayViewFx.setSelectedItem(null);
            } else {
                FxConfig currentSelectedFxConfig = FxConfig.getConfig(fxEffect.fxParams.id);
                FxConfig resFx = resConfigDisplayViewFx.getCurSelected();
                if (resFx == null || !resFx.id.equals(fxEffect.fxParams.id)) {
                    // resView定位到特效item
                    resConfigDisplayViewFx.setSelectedItem(currentSelectedFxConfig);
                    resConfigDisplayViewFx.scrollToItem(currentSelectedFxConfig);
                }
            }
        }

        updateKeyFrameView();
    }

    /**
     * The None button shows as selected while a resource id is set, and unselected once the id is
     * empty.
     */
    public final void updateNoneButtonState() {
        Effect effect = getCurrentEffect();
        if (effect instanceof FilterEffect) {
            FilterEffect filterEffect = (FilterEffect) effect;
            ivBtnNone.setSelected(!filterEffect.filterParams.id.equals(""));
        } else if (effect instanceof FxEffect) {
            FxEffect fxEffect = (FxEffect) effect;
            ivBtnNone.setSelected(!fxEffect.fxParams.id.equals(""));
        }
    }

    /**
     * Only filter mode has a strength bar to update. The sampling time follows the same rule as
     * updateConfigPanel: the active key frame, else the playhead.
     */
    public final void updateFilterSeekBar() {
        if (editMode == 1) {
            FilterParams.getFPAtGlbTime(displayFilterParams, filterEffect, (keyFrameActive) ? TimelineEditor.srcTimeToGlbTime(filterEffect, keyFrameTime) : activity.timeLineView.getCurrentTime());
            filterSeekBar.setProgress((int) (displayFilterParams.progress * 100)); // 滤镜强度条
        }
    }

    /**
     * The key frame toggle appears only in filter mode with a filter chosen, in state 1 while a
     * key frame is active. The activity's key frame navigation buttons are shown in filter mode
     * and hidden otherwise.
     */
    public final void updateKeyFrameView() {
        KeyFrameView kfView = keyFrameView;
        if (editMode == 1 && filterEffect != null && !"".equals(filterEffect.filterParams.id)) {
            kfView.setVisibility(View.VISIBLE);
            kfView.setState(keyFrameActive ? 1 : 0);
        } else {
            kfView.setVisibility(View.INVISIBLE);
        }

        int keyframeNavBtnVisibility = (editMode == 1) ? View.VISIBLE : View.INVISIBLE;
        activity.ivBtnKeyframeNavPre.setVisibility(keyframeNavBtnVisibility);
        activity.ivBtnKeyframeNavNext.setVisibility(keyframeNavBtnVisibility);
    }
}
